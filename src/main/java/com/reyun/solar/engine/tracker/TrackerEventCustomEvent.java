/*
 * Builds the payload for a user-defined event whose name is already set on the event. trackEvent
 * fills the event data from composeProperties, updates the first-time state and logs the result.
 * composeProperties uses the event's own custom name as _event_name and merges the original
 * properties with the custom data. Built-in events and user-chosen names therefore share the same
 * payload shape.
 */
package com.reyun.solar.engine.tracker;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.TrackEventUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class TrackerEventCustomEvent extends BaseTracker {

    private static final String TAG = "TrackerEventCustomEvent";
    private static final TrackEventType TRACK_EVENT_TYPE = TrackEventType.TRACK_EVENT_TYPE_CUSTOM_EVENT;

    @Override
    public TrackEventType getTrackEventType() {
        return TRACK_EVENT_TYPE;
    }

    @Override
    public TrackEvent trackEvent(TrackEvent event) {
        event.setCustomEventName(event.getCustomEventName());


        // 获取事件体数据
        event.setTrackEventData(composeProperties(event));

        // 业务参数跟应用安装，更新状态
        TrackEventUtil.updateIsFirstTime(event);

        // 打印数据
        Global.getInstance().getLogger().logDebug(TAG, event.getTrackEventData().toString());
        return event;
    }

    /**
     * 组合json
     */
    private JSONObject composeProperties(TrackEvent event) {
        JSONObject trackEventJq = new JSONObject();
        try {
            trackEventJq.put("_type", "event");
            trackEventJq.put("_ts", event.getTrackTime());
            trackEventJq.put("_event_id", event.getUuid());
            TrackEventUtil.composeEventData(trackEventJq);
            // Unlike the built-in trackers, the name comes from the event itself; since it is put
            // after composeEventData, it overrides any same-named key that call wrote.
            trackEventJq.put("_event_name", event.getCustomEventName());
            JSONObject originalProperty = TrackEventUtil.getOriginalProperties(event);
            JSONObject customProperty = event.getCustomData();

            /**
             * 与用户添加的自定义事件属性合并
             */
            JSONObject composeData = TrackEventUtil.composeJson(originalProperty, customProperty);

            // Missing merged properties become an empty-string properties value, so the key is
            // always present.
            if (Objects.isNull(composeData)) {
                trackEventJq.put("properties", "");
            } else {
                TrackEventUtil.setProperties(trackEventJq, composeData);
            }
        } catch (JSONException e) {
            Global.getInstance().getLogger().logError(e);
            // A JSON error drops the whole payload and returns null.
            trackEventJq = null;
        }
        return trackEventJq;
    }
}
