/*
 * Builds the payload for the app-install event. trackEvent names the event "_appInstall", fills
 * its data from composeProperties and updates the first-time state through TrackEventUtil, then
 * logs the payload. It also records in shared preferences that install was tracked when manual
 * install tracking is on. composeProperties writes the fixed header keys, adds the shared event
 * data, then attaches the original properties or an empty string.
 */
package com.reyun.solar.engine.tracker;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.SPUtils;
import com.reyun.solar.engine.utils.store.TrackEventUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackerEventAppInstall extends BaseTracker {

    private static final String TAG = "TrackerEventAppInstall";
    private static final TrackEventType TRACK_EVENT_TYPE = TrackEventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL;

    @Override
    protected TrackEventType getTrackEventType() {
        return TRACK_EVENT_TYPE;
    }

    @Override
    protected TrackEvent trackEvent(TrackEvent event) {
        event.setCustomEventName("_appInstall");
        event.setTrackEventData(composeProperties(event));
        TrackEventUtil.updateIsFirstTime(event);

        // 打印数据
        Global.getInstance().getLogger().logDebug(TAG, event.getTrackEventData().toString());

        // The "is_track_appinstall" preference defaults to false and is only set to true, so it is
        // written at most once, and only while the global manual-install switch is on.
        boolean isTrackAppInstall = SPUtils.getBoolean("is_track_appinstall", false);
        // 打开过开关，isManually 为true
        if (Global.getInstance().isTrackInstallEventManually() && !isTrackAppInstall) {
            SPUtils.putBoolean("is_track_appinstall", true);
        }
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
            trackEventJq.put("_event_name", "_appInstall");
            JSONObject originalProperty = TrackEventUtil.getOriginalProperties(event);

            if (Objects.isNull(originalProperty)) {
                trackEventJq.put("properties", "");
                return trackEventJq;
            } else {
                TrackEventUtil.setProperties(trackEventJq, originalProperty);
            }
        } catch (JSONException e) {
            Global.getInstance().getLogger().logError(e);
            // On a JSON error the whole payload is dropped and null is returned, so the caller
            // gets either a complete object or nothing.
            trackEventJq = null;
        }
        return trackEventJq;
    }
}
