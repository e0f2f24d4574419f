/*
 * Stores and reads the visitor and account IDs in shared preferences via SPUtils. Setters store an
 * empty string for empty input, getters return an empty string when nothing is stored, and
 * clearing overwrites the account ID with an empty string, so an empty string marks a missing ID
 * throughout.
 */
package com.reyun.solar.engine.infos;

import android.text.TextUtils;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Command.SPKEY;
import com.reyun.solar.engine.utils.store.SPUtils;

public class UserInfo extends BaseUserInfo {

    public UserInfo() {
        // empty
    }

    @Override
    public void setVisitorID(String visitor_id) {
        Global.getInstance().getSharedPreferences();
        // TextUtils.isEmpty treats null as empty, so a null ID is stored as an empty string and
        // never passed to SPUtils.
        SPUtils.putString(SPKEY.VISITOR_ID, TextUtils.isEmpty(visitor_id) ? "" : visitor_id);
    }

    public void setAccountId(String account_id) {
        Global.getInstance().getSharedPreferences();
        SPUtils.putString(SPKEY.ACCOUNT_ID, TextUtils.isEmpty(account_id) ? "" : account_id);
    }

    @Override
    public String getAccountID() {
        Global.getInstance().getSharedPreferences();
        return SPUtils.getString(SPKEY.ACCOUNT_ID, "");
    }

    @Override
    public String getVisitorID() {
        Global.getInstance().getSharedPreferences();
        return SPUtils.getString(SPKEY.VISITOR_ID, "");
    }

    @Override
    public void clearAccountID() {
        Global.getInstance().getSharedPreferences();
        SPUtils.putString(SPKEY.ACCOUNT_ID, "");
    }
}
