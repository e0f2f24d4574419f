/*
 * trackEvent marks the event as "_delete", stores the JSON body built by composeProperties, calls
 * TrackEventUtil.updateIsFirstTime and logs the stored body. The body carries _type "event", the
 * track time, the event uuid, fields added by TrackEventUtil.composeEventData, the name and the
 * properties.
 */
package com.reyun.solar.engine.tracker;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.TrackEventUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the "_delete" event. Only the original properties are sent; caller custom data is
 * ignored.
 */
class TrackerEventDelete extends BaseTracker {

    private static final String TAG = "TrackerEventDelete";
    private static final TrackEventType TRACK_EVENT_TYPE = TrackEventType.TRACK_EVENT_TYPE_DELETE;

    @Override
    protected TrackEventType getTrackEventType() {
        return TRACK_EVENT_TYPE;
    }

    @Override
    protected TrackEvent trackEvent(TrackEvent event) {
        // The fixed name set here is the same one written as _event_name in the body.
        event.setCustomEventName("_delete");

        // 获取事件体数据
        event.setTrackEventData(composeProperties(event));

        // 业务参数跟应用安装，更新状态
        TrackEventUtil.updateIsFirstTime(event);

        // 打印数据
        Global.getInstance().getLogger().logDebug(TAG, event.getTrackEventData().toString());

        return event;
    }

    /**
     * Returns null when a JSON put throws. Otherwise "properties" is the original properties or
     * "".
     */
    private JSONObject composeProperties(TrackEvent event) {
        JSONObject trackEventJq = new JSONObject();
        try {
            trackEventJq.put("_type", "event");
            trackEventJq.put("_ts", event.getTrackTime());
            trackEventJq.put("_event_id", event.getUuid());
            TrackEventUtil.composeEventData(trackEventJq);
            // Written after composeEventData, so it overrides any _event_name that call put.
            trackEventJq.put("_event_name", "_delete");
            JSONObject originalProperty = TrackEventUtil.getOriginalProperties(event);

            // Both branches fall through to the return below, so missing original properties still
            // give a body, not null.
            if (Objects.isNull(originalProperty)) {
                trackEventJq.put("properties", "");
            } else {
                TrackEventUtil.setProperties(trackEventJq, originalProperty);
            }
        } catch (JSONException e) {
            Global.getInstance().getLogger().logError(e);
            // A failed put discards the partly built object instead of returning it half-filled.
            trackEventJq = null;
        }
        return trackEventJq;
    }
}
