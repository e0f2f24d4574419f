package com.reyun.solar.engine.tracker;

/**
 * One tracker per event type: it turns a queued event into the record that is stored and reported.
 */
public abstract class BaseTracker {

    protected abstract TrackEventType getTrackEventType();

    /**
     * Returns the event with its record set, or null to stop it there.
     */
    protected abstract TrackEvent trackEvent(TrackEvent event);
}
