/*
 * Tracker for the single application-start event type; trackEvent passes the event through
 * unchanged, adding no name, payload or logging.
 */
package com.reyun.solar.engine.tracker;

final class TrackerEventApplicationStartSingle extends BaseTracker {

    private static final String TAG = "TrackerEventApplicationStartSingle";
    private static final TrackEventType TRACK_EVENT_TYPE = TrackEventType.TRACK_EVENT_TYPE_APPLICATION_START_SINGLE;

    @Override
    public TrackEventType getTrackEventType() {
        return TRACK_EVENT_TYPE;
    }

    @Override
    public TrackEvent trackEvent(TrackEvent event) {

        return event;
    }

}
