/*
 * Base for the network services, with empty requestOneID and reportEvent bodies, so each subclass
 * overrides only what it handles.
 */
package com.reyun.solar.engine.net.api;

import com.reyun.solar.engine.tracker.TrackEvent;

abstract class BaseApi implements IApi {

    protected static final String TAG = "Api";

    public abstract boolean isCanUseNetWork();

    public void requestOneID() {
    }

    @Override
    public void reportEvent(TrackEvent trackEvent) {
    }

}
