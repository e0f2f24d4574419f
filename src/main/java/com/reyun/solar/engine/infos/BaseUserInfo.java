package com.reyun.solar.engine.infos;

/**
 * The visitor and account ids that go into every record.
 */
public abstract class BaseUserInfo {

    public abstract void setVisitorID(String visitor_id);

    public abstract String getVisitorID();

    public abstract String getAccountID();

    public abstract void clearAccountID();
}
