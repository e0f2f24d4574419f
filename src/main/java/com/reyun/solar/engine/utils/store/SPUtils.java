/*
 * Wraps one SharedPreferences file in static getters and setters. init stores the file handle that
 * every other method reads, so init has to run before any of them.
 */
package com.reyun.solar.engine.utils.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.reyun.solar.engine.utils.Command.SPKEY;

/**
 * The SDK's store, the preferences file solar_engine_sp; init binds it to the application.
 */
public final class SPUtils {

    /**
     * Null until init; any get or put before then throws NullPointerException.
     */
    private static SharedPreferences preferences;

    private SPUtils() {
    }

    public static SPUtils init(Context context) {
        // Each call replaces the handle. The returned instance carries no state.
        preferences = context.getSharedPreferences(SPKEY.SOLAR_ENGINE_SP, Context.MODE_PRIVATE);
        return new SPUtils();
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but later getters see the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
