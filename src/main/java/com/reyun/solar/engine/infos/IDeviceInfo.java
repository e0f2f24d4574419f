/*
 * Contract for reading device identifiers and the current network type.
 */
package com.reyun.solar.engine.infos;

public interface IDeviceInfo {

    String getUUID();

    String getOneID();

    int getNetworkType();
}
