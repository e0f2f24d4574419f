/*
 * Keeps one boolean consent flag per permission key in shared preferences. Every read and write
 * goes through the static SPUtils methods.
 */
package com.reyun.solar.engine;

import com.reyun.solar.engine.utils.store.SPUtils;

public class AuthorizeManager {

    public static final String GDPR_CONFIG_ACCESS_NETWORK_STATE = "gdpr_config_access_network_state";

    public static final String GDPR_CONFIG_ACCESS_UUID = "gdpr_config_access_uuid";

    public static final String GDPR_CONFIG_ACCESS_ONE_ID = "gdpr_config_access_one_id";

    public static final String GDPR_CONFIG_ACCESS_G_SE_A_SE_I_SE_D = "gdpr_config_access_g_se_a_se_i_se_d";

    private SPUtils sePreferences;

    /**
     * Global.initialize builds this object right after SPUtils.init, so the preferences wrapper it
     * reads here is already set.
     */
    public AuthorizeManager() {
        sePreferences = Global.getInstance().getSharedPreferences();
    }

    /**
     * 用同一个默认值初始化所有授权项
     */
    public void initializeWithDefault(boolean isAllow) {
        // All four keys get the same value. A later addGDPRConfig call can change any single one
        // of them.
        addGDPRConfig(GDPR_CONFIG_ACCESS_NETWORK_STATE, isAllow);
        addGDPRConfig(GDPR_CONFIG_ACCESS_UUID, isAllow);
        addGDPRConfig(GDPR_CONFIG_ACCESS_ONE_ID, isAllow);
        addGDPRConfig(GDPR_CONFIG_ACCESS_G_SE_A_SE_I_SE_D, isAllow);
    }

    public void addGDPRConfig(String key, boolean isAllow) {
        SPUtils.putBoolean(key, isAllow);
    }

    public void removeGDPRConfig(String key) {
        SPUtils.remove(key);
    }

    public boolean isAllowed(String key) {
        // Passes false as the default, so an item counts as denied unless a value was stored for
        // it.
        return isAllowed(key, false);
    }

    public boolean isAllowed(String key, boolean defaultValue) {
        return SPUtils.getBoolean(key, defaultValue);
    }
}
