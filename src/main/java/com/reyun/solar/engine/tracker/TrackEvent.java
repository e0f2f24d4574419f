package com.reyun.solar.engine.tracker;

import com.reyun.solar.engine.SpManager;

import org.json.JSONObject;

import java.util.UUID;

/**
 * One event on its way through Director: what the caller gave, and the record its tracker builds.
 */
public final class TrackEvent {

    private final TrackEventType trackEventType;

    private String customEventName;

    private JSONObject customData;

    private JSONObject trackEventData;

    private final long trackTime = System.currentTimeMillis();

    private final String uuid = UUID.randomUUID().toString();

    private String userSetType;

    private JSONObject userSetProperties;

    private int deleteCount;

    /**
     * The third argument is not used; callers pass null.
     */
    public TrackEvent(TrackEventType trackEventType, String customEventName, Object unused, JSONObject customData) {
        this.trackEventType = trackEventType;
        this.customEventName = customEventName;
        this.customData = customData;
    }

    /**
     * A user record: the operation (userUpdate, userInit ...) and its properties.
     */
    public TrackEvent(TrackEventType trackEventType, String userSetType, JSONObject userSetProperties) {
        this.trackEventType = trackEventType;
        this.userSetType = userSetType;
        this.userSetProperties = userSetProperties;
    }

    /**
     * The event a message carries, or null when it carries none.
     */
    public static TrackEvent wrapTrackEvent(Object object) {
        return object instanceof TrackEvent ? (TrackEvent) object : null;
    }

    public TrackEventType getTrackEventType() {
        return trackEventType;
    }

    public String getCustomEventName() {
        return customEventName;
    }

    public void setCustomEventName(String customEventName) {
        this.customEventName = customEventName;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public JSONObject getTrackEventData() {
        return trackEventData;
    }

    public void setTrackEventData(JSONObject trackEventData) {
        this.trackEventData = trackEventData;
    }

    public long getTrackTime() {
        return trackTime;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUserSetType() {
        return userSetType;
    }

    public JSONObject getUserSetProperties() {
        return userSetProperties;
    }

    /**
     * Each call counts one more log of the day (see SpManager).
     */
    public int getLogCount() {
        return SpManager.getInstance().getLogCount(trackEventType);
    }

    public void setDeleteCount(int deleteCount) {
        this.deleteCount = deleteCount;
    }
}
