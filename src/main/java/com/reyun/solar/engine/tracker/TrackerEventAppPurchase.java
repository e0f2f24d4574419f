/*
 * Builds the purchase event payload named "_appPur". trackEvent stores the result of
 * composeProperties on the event, updates the first-time state and logs the payload.
 * composeProperties writes the type, timestamp and event id and adds the shared event data. It
 * then merges the original properties with the caller's custom data before attaching them.
 */
package com.reyun.solar.engine.tracker;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.TrackEventUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackerEventAppPurchase extends BaseTracker {

    private static final String TAG = "TrackerEventAppPurchase";
    private static final TrackEventType TRACK_EVENT_TYPE = TrackEventType.TRACK_EVENT_TYPE_APPLICATION_PURCHASE;

    @Override
    public TrackEventType getTrackEventType() {
        return TRACK_EVENT_TYPE;
    }

    @Override
    public TrackEvent trackEvent(TrackEvent event) {
        event.setCustomEventName("_appPur");

        // 获取事件体数据
        event.setTrackEventData(composeProperties(event));

        // 业务参数跟应用安装，更新状态
        TrackEventUtil.updateIsFirstTime(event);

        // 打印数据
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
            // Put after composeEventData, so this name replaces any value that call may have
            // written under the same key.
            trackEventJq.put("_event_name", "_appPur");

            JSONObject originalProperty = TrackEventUtil.getOriginalProperties(event);
            JSONObject customProperty = event.getCustomData();

            JSONObject composedJsonData = TrackEventUtil.composeJson(originalProperty, customProperty);

            // A null merge result is sent as an empty-string properties field rather than an
            // omitted key.
            if (Objects.isNull(composedJsonData)) {
                trackEventJq.put("properties", "");
            } else {
                TrackEventUtil.setProperties(trackEventJq, composedJsonData);
            }
        } catch (JSONException e) {
            Global.getInstance().getLogger().logError(e);
            // Null signals the failure; no partial payload is kept.
            trackEventJq = null;
        }
        return trackEventJq;
    }
}
