/*
 * Contract for handing a single TrackEvent to a reporter.
 */
package com.reyun.solar.engine.net.api;

import com.reyun.solar.engine.tracker.TrackEvent;

public interface IApi {

    void reportEvent(TrackEvent trackEvent);
}
