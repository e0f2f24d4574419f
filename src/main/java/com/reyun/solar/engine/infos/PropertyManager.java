/*
 * Each change reads the stored JSON text, edits it as a JSONObject and writes the whole object
 * back with apply, so properties survive restarts. Stored text that no longer parses is treated as
 * empty, and the next set or unset overwrites it.
 */
package com.reyun.solar.engine.infos;

import android.content.Context;
import android.content.SharedPreferences;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Command.SPKEY;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Super properties: one JSON object under se_user_property in solar_engine_sp, which
 * TrackEventUtil merges into every event.
 */
public final class PropertyManager {

    private final SharedPreferences preferences;

    public PropertyManager(Context context) {
        preferences = context.getSharedPreferences(SPKEY.SOLAR_ENGINE_SP, Context.MODE_PRIVATE);
    }

    /**
     * Takes every value the setSuperProperties overloads of SolarEngineManager pass.
     */
    public void setSuperProperties(String key, Object value) {
        try {
            // put replaces an existing key, and a null value removes it. A non-finite number
            // throws JSONException, which is logged and leaves storage unchanged.
            save(read().put(key, value));
        } catch (JSONException e) {
            Global.getInstance().getLogger().logError(e);
        }
    }

    public void unsetSuperProperty(String key) {
        JSONObject properties = read();
        properties.remove(key);
        save(properties);
    }

    public void clearSuperProperties() {
        // This removes the whole entry instead of writing {}; read then falls back to its default
        // "{}".
        preferences.edit().remove(SPKEY.SE_USER_PROPERTY).apply();
    }

    private JSONObject read() {
        try {
            return new JSONObject(preferences.getString(SPKEY.SE_USER_PROPERTY, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void save(JSONObject properties) {
        preferences.edit().putString(SPKEY.SE_USER_PROPERTY, properties.toString()).apply();
    }
}
