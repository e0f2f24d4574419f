package com.reyun.solar.engine.infos;

import android.content.Context;

import com.reyun.solar.engine.AuthorizeManager;
import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Command.SPKEY;
import com.reyun.solar.engine.utils.store.NetworkUtils;
import com.reyun.solar.engine.utils.store.SPUtils;

/**
 * Reads IDs from SharedPreferences, so every value reflects what was last stored, not a value
 * cached in this object.
 */
public abstract class BaseDeviceInfo implements IDeviceInfo {

    private final AuthorizeManager gdprManager;

    public BaseDeviceInfo() {
        gdprManager = Global.getInstance().getAuthorizeManager();
    }

    @Override
    public String getUUID() {
        String sp_uuid = "";
        // The result is discarded. The call stays ahead of the SPUtils read.
        Global.getInstance().getSharedPreferences();
        // The empty default stands for a UUID that was never stored.
        sp_uuid = SPUtils.getString(SPKEY.SP_UUID, "");
        return sp_uuid;
    }

    @Override
    public String getOneID() {
        String sp_OneId = "";
        Global.getInstance().getSharedPreferences();
        // GetOneIDService writes this key after a response with status 0. Until then this returns
        // an empty string.
        sp_OneId = SPUtils.getString(SPKEY.ONE_ID, "");
        return sp_OneId;
    }

    @Override
    public int getNetworkType() {
        // 获取网络类型
        Context context = Global.getInstance().getContext();
        return NetworkUtils.getNetworkConnectionState(context);
    }
}
