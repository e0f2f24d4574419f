/*
 * Builds the payload for user-set events. trackEvent only stores and logs the payload; unlike the
 * event trackers, it sets no event name and does not update first-time state. composeProperties
 * marks the type as "userset" and records the event's user-set type. It attaches the user-set
 * properties directly, without merging original or custom data.
 */
package com.reyun.solar.engine.tracker;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.TrackEventUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class TrackerEventUserSetEvent extends BaseTracker {

    private static final String TAG = "TrackerEventUserSetEvent";
    private static final TrackEventType TRACK_EVENT_TYPE = TrackEventType.TRACK_EVENT_TYPE_USER_SET;


    @Override
    protected TrackEventType getTrackEventType() {
        return TRACK_EVENT_TYPE;
    }

    @Override
    protected TrackEvent trackEvent(TrackEvent event) {

        event.setTrackEventData(composeProperties(event));

        // 打印数据
        Global.getInstance().getLogger().logDebug(TAG, event.getTrackEventData().toString());

        return event;
    }

    private JSONObject composeProperties(TrackEvent event) {
        JSONObject userSetEventJq = new JSONObject();
        try {
            userSetEventJq.put("_type", "userset");
            userSetEventJq.put("_ts", event.getTrackTime());
            userSetEventJq.put("_event_id", event.getUuid());
            TrackEventUtil.composeEventData(userSetEventJq);
            userSetEventJq.put("_userset_type", event.getUserSetType());

            JSONObject userSetPropertiesJq = event.getUserSetProperties();
            // A null properties object is sent as an empty string, keeping the properties key
            // present.
            if (Objects.isNull(userSetPropertiesJq)) {
                userSetEventJq.put("properties", "");
            } else {
                TrackEventUtil.setProperties(userSetEventJq, userSetPropertiesJq);
            }
        } catch (JSONException e) {
            Global.getInstance().getLogger().logError(e);
            // Returning null on a JSON error leaves the event with no payload rather than a
            // partial one.
            userSetEventJq = null;
        }
        return userSetEventJq;
    }

}
