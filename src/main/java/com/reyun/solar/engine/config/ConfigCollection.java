/*
 * Maps config names to BaseConfig objects and is seeded from an optional map; a null map is
 * ignored. getConfig returns the caller's default when the name is absent. ConcurrentHashMap
 * throws NullPointerException for null keys or values.
 */
package com.reyun.solar.engine.config;

import com.reyun.solar.engine.utils.Objects;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigCollection {

    private final ConcurrentHashMap<String, BaseConfig> configs = new ConcurrentHashMap<>();

    public ConfigCollection(Map<String, BaseConfig> configs) {
        if (Objects.isNotNull(configs)) {
            this.configs.putAll(configs);
        }
    }

    public void addConfig(String configName, BaseConfig baseConfig) {
        configs.put(configName, baseConfig);
    }

    public BaseConfig getConfig(String configName, BaseConfig defaultConfig) {
        BaseConfig config = configs.get(configName);
        return Objects.isNull(config) ? defaultConfig : config;
    }

}
