package com.reyun.solar.engine.config;

/**
 * The common type of the named configs that SolarEngineConfig.Builder.withConfig takes.
 */
public abstract class BaseConfig implements IConfig {
}
