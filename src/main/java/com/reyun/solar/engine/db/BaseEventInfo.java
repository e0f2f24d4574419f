package com.reyun.solar.engine.db;

/**
 * 事件实体的抽象基类.
 */
public abstract class BaseEventInfo {



}
