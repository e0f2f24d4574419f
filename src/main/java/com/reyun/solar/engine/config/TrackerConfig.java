/*
 * Reads tracker settings from a single JSONObject, which may be null. A null object makes each
 * getter return the caller's default unchanged. For scalar values the org.json opt calls fall back
 * to that default for keys that are missing or hold values of an unconvertible type.
 */
package com.reyun.solar.engine.config;

import com.reyun.solar.engine.utils.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackerConfig extends BaseConfig{

    private final JSONObject trackerConfigJSON;

    public TrackerConfig(JSONObject trackerConfigJSON) {
        this.trackerConfigJSON = trackerConfigJSON;
    }

    @Override
    public int getInteger(String key, int defaultValue) {
        return Objects.isNull(trackerConfigJSON) ? defaultValue : trackerConfigJSON.optInt(key,defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return Objects.isNull(trackerConfigJSON) ? defaultValue : trackerConfigJSON.optLong(key,defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return Objects.isNull(trackerConfigJSON) ? defaultValue : trackerConfigJSON.optString(key,defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return Objects.isNull(trackerConfigJSON) ? defaultValue : trackerConfigJSON.optBoolean(key,defaultValue);
    }

    @Override
    public double getDouble(String key,float defaultValue) {
        return Objects.isNull(trackerConfigJSON) ? defaultValue : trackerConfigJSON.optDouble(key,defaultValue);
    }

    @Override
    public JSONObject getJSONObject(String key, JSONObject defaultValue) {
        // The caller's default is used only when the key is missing. A key mapped to something
        // other than a JSONObject returns null.
        return Objects.isNull(trackerConfigJSON) ? defaultValue : trackerConfigJSON.has(key) ? trackerConfigJSON.optJSONObject(key) : defaultValue;
    }

    @Override
    public JSONArray getJSONArray(String key, JSONArray defaultValue) {
        // A key that exists with a non-array value returns null here rather than the supplied
        // default.
        return Objects.isNull(trackerConfigJSON) ? defaultValue : trackerConfigJSON.has(key) ? trackerConfigJSON.optJSONArray(key) : defaultValue;
    }

}
