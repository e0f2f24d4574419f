package com.reyun.solar.engine.infos;

/**
 * The device facts Global hands out; all of them come from BaseDeviceInfo.
 */
public final class DeviceInfo extends BaseDeviceInfo {
}
