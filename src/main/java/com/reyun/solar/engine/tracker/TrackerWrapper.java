/*
 * Wraps another tracker and forwards both calls to it, logging each received event before
 * delegating.
 */
package com.reyun.solar.engine.tracker;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Objects;

public final class TrackerWrapper extends BaseTracker {

    private static final String TAG = "TrackerWrapper";

    private final BaseTracker baseTracker;

    public TrackerWrapper(BaseTracker tracker) {
        this.baseTracker = tracker;
    }

    @Override
    public TrackEventType getTrackEventType() {
        // A wrapper built around null reports no event type instead of failing.
        if (Objects.isNotNull(baseTracker)) {
            return baseTracker.getTrackEventType();
        }
        return null;
    }

    @Override
    public TrackEvent trackEvent(TrackEvent trackEvent) {
        // Null is returned when either the event or the wrapped tracker is missing, so in that
        // case nothing is logged or tracked.
        if (Objects.isNotNull(trackEvent) && Objects.isNotNull(baseTracker)) {
            Global.getInstance().getLogger().logDebug(TAG, "receive event: " + trackEvent.toString());
            return baseTracker.trackEvent(trackEvent);
        }
        return null;
    }
}
