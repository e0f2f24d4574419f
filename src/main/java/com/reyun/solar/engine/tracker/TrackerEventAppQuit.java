/*
 * Builds the record for an app-quit event. trackEvent names it "_appEnd", fills its record through
 * composeProperties, updates the first-time state through TrackEventUtil and logs the record.
 * composeProperties writes the same header fields as the impression tracker but takes "properties"
 * from the original properties alone.
 */
package com.reyun.solar.engine.tracker;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.TrackEventUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the "_appEnd" event from the original properties only, whose _duration runs from the
 * start time. Caller custom data is not merged here.
 */
final class TrackerEventAppQuit extends BaseTracker {

    private static final String TAG = "TrackerEventAppQuit";
    private static final TrackEventType TRACK_EVENT_TYPE = TrackEventType.TRACK_EVENT_TYPE_APPLICATION_QUIT;

    @Override
    public TrackEventType getTrackEventType() {
        return TRACK_EVENT_TYPE;
    }

    @Override
    public TrackEvent trackEvent(TrackEvent event) {
        event.setCustomEventName("_appEnd");
        event.setTrackEventData(composeProperties(event));
        TrackEventUtil.updateIsFirstTime(event);
        Global.getInstance().getLogger().logDebug(TAG, event.getTrackEventData().toString());
        return event;
    }

    private JSONObject composeProperties(TrackEvent event) {
        JSONObject trackEventJq = new JSONObject();
        try {
            trackEventJq.put("_type", "event");
            trackEventJq.put("_ts", event.getTrackTime());
            trackEventJq.put("_event_id", event.getUuid());
            TrackEventUtil.composeEventData(trackEventJq);
            // Put after composeEventData, so "_appEnd" stands even if that call set the same key.
            trackEventJq.put("_event_name", "_appEnd");
            // The event's custom data is never read here, so values a caller attaches to a quit
            // event do not reach the record.
            JSONObject originalProperty = TrackEventUtil.getOriginalProperties(event);

            // With no original properties, "properties" is an empty string. The early return hands
            // back the same header-only record that the end of the method would.
            if (Objects.isNull(originalProperty)) {
                trackEventJq.put("properties", "");
                return trackEventJq;
            } else {
                TrackEventUtil.setProperties(trackEventJq, originalProperty);
            }
        } catch (JSONException e) {
            Global.getInstance().getLogger().logError(e);
            // A JSON failure yields a null record rather than a partial one.
            trackEventJq = null;
        }
        return trackEventJq;
    }
}
