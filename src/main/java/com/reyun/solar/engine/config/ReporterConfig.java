/*
 * Answers typed lookups from one JSONObject given at construction. When that object is null, every
 * getter returns its default. The scalar getters use the org.json opt methods, which also return
 * the default when the key exists but its value cannot be converted to the requested type.
 */
package com.reyun.solar.engine.config;

import com.reyun.solar.engine.utils.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReporterConfig extends BaseConfig{

    private final JSONObject configJSONObject;

    public ReporterConfig(JSONObject configJSONObject) {
        this.configJSONObject = configJSONObject;
    }

    @Override
    public int getInteger(String key, int defaultValue) {
        return Objects.isNull(configJSONObject) ? defaultValue : configJSONObject.optInt(key,defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return Objects.isNull(configJSONObject) ? defaultValue : configJSONObject.optLong(key,defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return Objects.isNull(configJSONObject) ? defaultValue : configJSONObject.optString(key,defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return Objects.isNull(configJSONObject) ? defaultValue : configJSONObject.optBoolean(key,defaultValue);
    }

    @Override
    public double getDouble(String key,float defaultValue) {
        return Objects.isNull(configJSONObject) ? defaultValue : configJSONObject.optDouble(key,defaultValue);
    }

    @Override
    public JSONObject getJSONObject(String key, JSONObject defaultValue) {
        // has decides the fallback. An absent key gives defaultValue, but a key whose value is not
        // a JSONObject gives null from optJSONObject.
        return Objects.isNull(configJSONObject) ? defaultValue : configJSONObject.has(key) ? configJSONObject.optJSONObject(key) : defaultValue;
    }

    @Override
    public JSONArray getJSONArray(String key, JSONArray defaultValue) {
        // Same rule as the object lookup: a present key holding a non-array value yields null, not
        // defaultValue.
        return Objects.isNull(configJSONObject) ? defaultValue :  configJSONObject.has(key) ? configJSONObject.optJSONArray(key) : defaultValue;
    }
}
