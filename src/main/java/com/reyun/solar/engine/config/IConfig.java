/*
 * Typed lookups by key over a configuration source. Each lookup takes the value to return when the
 * key cannot be answered; getDouble takes that default as a float.
 */
package com.reyun.solar.engine.config;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IConfig {

    int getInteger(String key,int defaultValue);

    long getLong(String key,long defaultValue);

    String getString(String key,String defaultValue);

    boolean getBoolean(String key,boolean defaultValue);

    double getDouble(String key,float defaultValue);

    JSONObject getJSONObject(String key, JSONObject defaultValue);

    JSONArray getJSONArray(String key, JSONArray defaultValue);


}
