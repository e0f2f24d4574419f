package com.belrevex.open.fastaccess.channel;

/**
 * 登录时的维护回调，由游戏通过FastSdk.login(Context, Object, OnMaintenanceCallback)交给渠道实现
 */
public interface OnMaintenanceCallback {
}
