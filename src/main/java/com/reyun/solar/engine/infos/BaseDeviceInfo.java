/*
 * Supplies device identifiers and network state for device-info implementations: the UUID and
 * one-ID are read from shared preferences through SPUtils, defaulting to an empty string when
 * unset. Network type comes from NetworkUtils using the global context.
 */
package com.reyun.solar.engine.infos;

import com.reyun.solar.engine.AuthorizeManager;
import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Command.SPKEY;
import com.reyun.solar.engine.utils.store.NetworkUtils;
import com.reyun.solar.engine.utils.store.SPUtils;

public abstract class BaseDeviceInfo implements IDeviceInfo {

    private final AuthorizeManager gdprManager;

    public BaseDeviceInfo() {
        gdprManager = Global.getInstance().getAuthorizeManager();
    }

    @Override
    public String getUUID() {
        // Global's shared preferences are requested before each SPUtils read; the returned value
        // is not used here.
        Global.getInstance().getSharedPreferences();
        return SPUtils.getString(SPKEY.SP_UUID, "");
    }

    @Override
    public String getOneID() {
        Global.getInstance().getSharedPreferences();
        return SPUtils.getString(SPKEY.ONE_ID, "");
    }

    @Override
    public int getNetworkType() {
        // 获取网络类型
        return NetworkUtils.getNetworkConnectionState(Global.getInstance().getContext());
    }
}
