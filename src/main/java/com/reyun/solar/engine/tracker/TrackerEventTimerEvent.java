/*
 * trackEvent keeps the event's own name, stores the JSON body built by composeProperties, calls
 * TrackEventUtil.updateIsFirstTime and logs the body. composeProperties writes _type, _ts and
 * _event_id, lets TrackEventUtil.composeEventData add fields, writes the caller's event name, then
 * merges the original properties with the event's custom data through TrackEventUtil.composeJson.
 */
package com.reyun.solar.engine.tracker;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.TrackEventUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Caller-named event tracked under TRACK_EVENT_TYPE_TIMER_EVENT, with the same body and
 * merge as the custom event tracker.
 */
public class TrackerEventTimerEvent extends BaseTracker {

    private static final String TAG = "TrackerEventTimerEvent";
    private static final TrackEventType TRACK_EVENT_TYPE = TrackEventType.TRACK_EVENT_TYPE_TIMER_EVENT;

    @Override
    protected TrackEventType getTrackEventType() {
        return TRACK_EVENT_TYPE;
    }

    @Override
    protected TrackEvent trackEvent(TrackEvent event) {
        // Sets the name to the value it already has, so the name stays whatever the caller gave.
        event.setCustomEventName(event.getCustomEventName());

        //获取事件体数据
        event.setTrackEventData(composeProperties(event));

        //业务参数跟 应用安装，更新状态
        TrackEventUtil.updateIsFirstTime(event);

        //打印数据
        Global.getInstance().getLogger().logDebug(TAG, event.getTrackEventData().toString());

        return event;
    }

    /**
     * Returns the body, or null when a JSON put throws; a null merge result gives an empty
     * properties string.
     */
    private JSONObject composeProperties(TrackEvent event) {
        JSONObject trackEventJq = new JSONObject();
        try {
            trackEventJq.put("_type", "event");
            trackEventJq.put("_ts", event.getTrackTime());
            trackEventJq.put("_event_id", event.getUuid());
            TrackEventUtil.composeEventData(trackEventJq);
            // Comes after composeEventData, so the caller's name replaces any _event_name that
            // call wrote.
            trackEventJq.put("_event_name", event.getCustomEventName());
            JSONObject originalProperty = TrackEventUtil.getOriginalProperties(event);
            JSONObject customProperty = event.getCustomData();

            /**
             * 与用户添加的自定义事件属性合并
             */
            JSONObject composeData = TrackEventUtil.composeJson(originalProperty, customProperty);

            if (Objects.isNull(composeData)) {
                trackEventJq.put("properties", "");
            } else {
                TrackEventUtil.setProperties(trackEventJq, composeData);
            }
        } catch (JSONException e) {
            Global.getInstance().getLogger().logError(e);
            // Null replaces the body on any JSON failure, so the event carries no event data.
            trackEventJq = null;
        }
        // This value, possibly null, is what trackEvent stores as the event data.
        return trackEventJq;
    }

}
