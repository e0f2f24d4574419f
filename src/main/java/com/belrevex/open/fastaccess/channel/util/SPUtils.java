/*
 * Keeps one shared instance over the app's private preferences file, so every caller reads and
 * writes the same store. The first getInstance call builds it from the Context that
 * AppUtils.getApp returns. Writes go through apply, so they are visible at once in memory and
 * reach disk in the background.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一使用SPUtils存取SharedPreferences，统一存储位置
 */
public class SPUtils {

    private static final String PREFERENCE_NAME = "belrevex_sp";
    /**
     * Cache keyed by the preferences name; only one key is ever put, so it holds at most one
     * instance.
     */
    private static final Map<String, SPUtils> SP_UTILS_MAP = new HashMap<>();

    private final SharedPreferences sharedPreferences;

    /**
     * The second lookup under the class lock means that two threads which both miss the first
     * check still create the instance only once.
     */
    public static SPUtils getInstance() {
        SPUtils spUtils = SP_UTILS_MAP.get(PREFERENCE_NAME);
        if (spUtils == null) {
            synchronized (SPUtils.class) {
                spUtils = SP_UTILS_MAP.get(PREFERENCE_NAME);
                if (spUtils == null) {
                    spUtils = new SPUtils();
                    SP_UTILS_MAP.put(PREFERENCE_NAME, spUtils);
                }
            }
        }
        return spUtils;
    }

    private SPUtils() {
        sharedPreferences = AppUtils.getApp().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }


    public void setStatus(String prefName, boolean val) {
        sharedPreferences.edit().putBoolean(prefName, val).apply();
    }

    /**
     * A key that was never set reads as false.
     */
    public boolean getStatus(String prefName) {
        return sharedPreferences.getBoolean(prefName, false);
    }

    public void setStringValue(String prefName, String value) {
        sharedPreferences.edit().putString(prefName, value).apply();
    }

    /**
     * A key that was never set reads as the empty string.
     */
    public String getStringValue(String prefName) {
        return sharedPreferences.getString(prefName, "");
    }
}
