/*
 * Stores values in one private SharedPreferences file. Every write uses commit, which blocks the
 * calling thread until the write finishes and returns whether it succeeded.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的静态存取，与 SPUtils 用同一个存储位置
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "belrevex_sp";

    /**
     * The file is looked up on each call, but the platform caches one instance per name, so
     * repeated lookups share the same data.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        return getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * 没有该key时返回 null
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return getPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * 没有该key时返回 -1
     */
    public static int getInt(Context context, String key) {
        // A stored -1 cannot be told apart from a missing key. Use the three-argument form when -1
        // is a valid value.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static boolean remove(Context context, String key) {
        return getPreferences(context).edit().remove(key).commit();
    }
}
