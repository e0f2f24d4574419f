/*
 * Each constant holds the name stored beside its rows and picks the tracker that builds the
 * record: getTracker switches on the constant and returns a fresh BaseTracker subclass, which the
 * event pipeline then calls with the queued event. The names come from Command, except the
 * user-set type, which uses a literal.
 */
package com.reyun.solar.engine.tracker;

import com.reyun.solar.engine.utils.Command;

/**
 * The kinds of event, each with the name stored beside its rows and the tracker that builds it.
 */
public enum TrackEventType {

    TRACK_EVENT_TYPE_APPLICATION_START_SINGLE(Command.TRACK_EVENT_NAME_APPLICATION_START_SINGLE),
    TRACK_EVENT_TYPE_APPLICATION_START(Command.TRACK_EVENT_NAME_APP_START),
    TRACK_EVENT_TYPE_APPLICATION_QUIT(Command.TRACK_EVENT_NAME_APP_END),
    TRACK_EVENT_TYPE_APPLICATION_INSTALL(Command.TRACK_EVENT_NAME_APP_INSTALL),
    TRACK_EVENT_TYPE_APPLICATION_IMPRESSION(Command.TRACK_EVENT_NAME_APP_IMPRESSION),
    TRACK_EVENT_TYPE_APPLICATION_PURCHASE(Command.TRACK_EVENT_NAME_APP_PURCHASE),
    TRACK_EVENT_TYPE_CUSTOM_EVENT(Command.TRACK_EVENT_NAME_CUSTOM_EVENT),
    // Timer events are caller-named like custom events; user records are "userset" records.
    TRACK_EVENT_TYPE_TIMER_EVENT(Command.TRACK_EVENT_NAME_CUSTOM_EVENT),
    /**
     * The only name not taken from Command, so it cannot be changed there.
     */
    TRACK_EVENT_TYPE_USER_SET("userset"),
    TRACK_EVENT_TYPE_DELETE(Command.TRACK_EVENT_NAME_DELETE);

    private final String trackEventName;

    TrackEventType(String trackEventName) {
        this.trackEventName = trackEventName;
    }

    /**
     * Not unique: two constants return "custom_event", so a stored name cannot be mapped back to a
     * single type.
     */
    public String getTrackEventName() {
        return trackEventName;
    }

    /**
     * A new tracker for this type.
     */
    public BaseTracker getTracker() {
        // Every call builds a new tracker instance, so no tracker state is shared between events.
        switch (this) {
            case TRACK_EVENT_TYPE_APPLICATION_START_SINGLE:
                return new TrackerEventApplicationStartSingle();
            case TRACK_EVENT_TYPE_APPLICATION_START:
                return new TrackerEventAppStart();
            case TRACK_EVENT_TYPE_APPLICATION_QUIT:
                return new TrackerEventAppQuit();
            case TRACK_EVENT_TYPE_APPLICATION_INSTALL:
                return new TrackerEventAppInstall();
            case TRACK_EVENT_TYPE_APPLICATION_IMPRESSION:
                return new TrackerEventAppImpression();
            case TRACK_EVENT_TYPE_APPLICATION_PURCHASE:
                return new TrackerEventAppPurchase();
            case TRACK_EVENT_TYPE_CUSTOM_EVENT:
                return new TrackerEventCustomEvent();
            case TRACK_EVENT_TYPE_TIMER_EVENT:
                return new TrackerEventTimerEvent();
            case TRACK_EVENT_TYPE_USER_SET:
                return new TrackerEventUserSetEvent();
            // The default covers TRACK_EVENT_TYPE_DELETE, and also any constant added later
            // without its own case, which would get a delete tracker.
            default:
                return new TrackerEventDelete();
        }
    }
}
