/*
 * Builds the JSON pieces of a tracked event: identity and device identifiers written into the
 * event object, a normalised properties block, and per-event system properties merged with stored
 * super properties. Values come from the Global singleton, OsUtil and the SPUtils preference
 * store, which also holds the per-event first-occurrence flags. The JSON-building methods catch
 * JSONException themselves, so callers receive whatever was built before a failure.
 * getOriginalProperties reads the first-time flag that updateIsFirstTime later clears.
 */
package com.reyun.solar.engine.utils.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.Command;
import com.reyun.solar.engine.utils.Objects;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件信息格式
 */
public final class TrackEventUtil {

    private static final String TAG = "TrackEventUtil";

    /**
     * Key passed to OsUtil.getAppChannel when looking up the value stored as _channel.
     */
    private static final String UMENG_CHANNEL = "UMENG_CHANNEL";
    private static final String SOURCE_TYPE = "sdk"; // 数据的来源类型

    private TrackEventUtil() {
    }

    /**
     * Writes identity fields into the caller's object in place, overwriting keys of the same name.
     * If a put throws JSONException, the fields written before it stay and the rest are skipped.
     */
    public static void composeEventData(JSONObject eventData) {

        try {
            eventData.put("_appkey", Global.getInstance().getAppKey());
            eventData.put("_source_type", SOURCE_TYPE);
            eventData.put("_account_id", Global.getInstance().getUserInfo().getAccountID());
            final String visitorId = Global.getInstance().getUserInfo().getVisitorID();
            Log.e("TAG", "visitorId: " + visitorId);
            eventData.put("_visitor_id", Global.getInstance().getUserInfo().getVisitorID());
            eventData.put("_session_id", Global.getInstance().getSessionId());
            eventData.put("_one_id", Global.getInstance().getDeviceInfo().getOneID());
            eventData.put("_uuid", Global.getInstance().getDeviceInfo().getUUID());
            eventData.put("_imei", OsUtil.getIMEI(Global.getInstance().getContext(), 0));
            eventData.put("_imei2", OsUtil.getIMEI(Global.getInstance().getContext(), 1));
            // Always written as an empty string, so consumers cannot get a value from this field.
            eventData.put("_gaid", ""); // 预留参数
            eventData.put("_oaid", SensitiveDataUtil.getOaid(Global.getInstance().getContext()));//OAID
            eventData.put("_android_id", OsUtil.getAndroidID(Global.getInstance().getContext()));
            eventData.put("_ua", OsUtil.getUserAgent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every key of properties into a fresh object and stores it under "properties",
     * replacing any earlier value there. properties must not be null, since only JSONException is
     * caught here.
     */
    public static void setProperties(JSONObject eventData, JSONObject properties) {

        final JSONObject propertiesJson = new JSONObject();
        try {
            for (Iterator<String> iter = properties.keys(); iter.hasNext(); ) {
                final String key = iter.next();
                Object value = properties.get(key);
                // Evaluates as (non-empty-check on String) or isNull. An empty string is rewritten
                // to an identical empty string, so in effect only the isNull case changes a value.
                if (value instanceof String && value.equals("") || Objects.isNull(value)) {
                    propertiesJson.put(key, "");
                } else {
                    propertiesJson.put(key, value);
                }
            }
            eventData.put("properties", propertiesJson);
        } catch (JSONException ex) {
            Global.getInstance().getLogger().logError(ex);
        }
    }

    /**
     * 组装SP和自定义属性
     */
    public static JSONObject composeJson(JSONObject eventProperties, JSONObject superProperties) {

        // Returns null only when both inputs are null. Otherwise it returns a new merged object,
        // which may be partial if a JSONException interrupts the copy.
        final JSONObject properties = new JSONObject();

        try {
            if (Objects.isNull(eventProperties) && Objects.isNull(superProperties)) {
                return null;
            }

            if (!Objects.isNull(eventProperties)) {
                for (Iterator<String> iter = eventProperties.keys(); iter.hasNext(); ) {
                    final String key = iter.next();
                    Object value = eventProperties.get(key);
                    if (value instanceof String && value.equals("") || Objects.isNull(value)) {
                        properties.put(key, "");
                    } else {
                        properties.put(key, value);
                    }
                }
            }

            // Super properties are copied second, so on a shared key they overwrite the event
            // value: event {"k":1} with super {"k":2} yields {"k":2}.
            if (!Objects.isNull(superProperties)) {
                for (Iterator<String> iter = superProperties.keys(); iter.hasNext(); ) {
                    final String key = iter.next();
                    final Object value = superProperties.get(key);
                    if (value instanceof String && value.equals("") || Objects.isNull(value)) {
                        properties.put(key, "");
                    } else {
                        properties.put(key, value);
                    }
                }
            }


        } catch (JSONException ex) {
            Global.getInstance().getLogger().logError(ex);
        }
        return properties;
    }

    /**
     * 获取每条事件都统一上报的事件属性
     */
    public static JSONObject getOriginalProperties(TrackEvent trackEvent) {

        // context serves the device and app lookups. activity is taken from the reference held by
        // Global and supplies the page title and the page name.
        final Context context = Global.getInstance().getContext();
        final Context activity = Global.getInstance().getContextReference().get();
        final JSONObject originalProperties = new JSONObject();

        try {
            originalProperties.put("_language", OsUtil.getLocalLanguage());
            originalProperties.put("_time_zone", OsUtil.getTimeZone());
            originalProperties.put("_log_count",trackEvent.getLogCount());
            originalProperties.put("_manufacturer", OsUtil.getManufacturer());
            originalProperties.put("_platform", Command.Common.PLATFORM_ANDROID);
            originalProperties.put("_os_version", OsUtil.getOSVersion());
            originalProperties.put("_screen_height", OsUtil.getHeight(context));
            originalProperties.put("_screen_width", OsUtil.getWidth(context));
            originalProperties.put("_density", OsUtil.getDensity(context));
            originalProperties.put("_device_model", OsUtil.getDeviceModel());
            originalProperties.put("_device_type", OsUtil.isTablet(context) ? Command.Common.ANDROID_TABLE : Command.Common.ANDROID_PHONE);
            // The network call reports UNKNOWN on a missing permission or error rather than
            // throwing, so this field never aborts the build.
            originalProperties.put("_network_type", NetworkUtils.getNetworkConnectionState(context));
            originalProperties.put("_app_version", OsUtil.getAppVersionString(context));
            originalProperties.put("_app_version_code", String.valueOf(OsUtil.getAppVersionCode(context)));
            originalProperties.put("_package_name", OsUtil.getPackageName(context));
            originalProperties.put("_app_name", OsUtil.getAppName(context));
            originalProperties.put("_channel", OsUtil.getAppChannel(context, UMENG_CHANNEL));
            originalProperties.put("_lib", Command.Common.LIBS_ANDROID);
            originalProperties.put("_lib_version", "1.0.2");


            TrackEventType trackEventType = trackEvent.getTrackEventType();
            // The duration depends on event type: timer events measure from the event's own track
            // time, app-quit events from the global start time, and all others get an empty
            // string. For example, a timer event tracked at 1000 ms and built at 4000 ms records
            // 3000.
            if (trackEventType == TrackEventType.TRACK_EVENT_TYPE_TIMER_EVENT) {
                originalProperties.put("_duration", System.currentTimeMillis() - trackEvent.getTrackTime());
            } else if (trackEventType == TrackEventType.TRACK_EVENT_TYPE_APPLICATION_QUIT) {
                originalProperties.put("_duration", System.currentTimeMillis() - Global.getInstance().getStartTime());
            } else {
                originalProperties.put("_duration", "");
            }

            // Defaults to true while the preference has never been written, and nothing in this
            // class sets it.
            originalProperties.put("_is_first_day", SPUtils.getBoolean("is_frist_day", true)); // 是否是第一天
            // The flag is keyed by the custom event name and stays true until updateIsFirstTime
            // stores false. Building these properties first therefore reports the first occurrence
            // as true.
            originalProperties.put("_is_first_time", SPUtils.getBoolean(trackEvent.getCustomEventName(), true));//是否第一次

            //==================页面参数==================//
            originalProperties.put("_browser", "");                             // 浏览器信息
            originalProperties.put("_browser_version", "");                     // 浏览器版本信息
            originalProperties.put("_page_title", Util.getActivityTitle(Util.getActivityFromContext(activity))); // 页面标题（公共参数）
            originalProperties.put("_page_name", activity.getClass().getCanonicalName()); // 页面路径（公共参数）
            originalProperties.put("_referrer_title", "");                      // 上一页的页面标题
            originalProperties.put("_referrer_name", "");                       // 上一页面路径

            //组装SP
            final String superProperties = SPUtils.getString("se_user_property", "");
            // The stored super properties are parsed on every call. An empty value gives an empty
            // object, while malformed text throws JSONException, leaving the result with only the
            // fixed fields written above.
            JSONObject sp = null;
            if (TextUtils.isEmpty(superProperties)) {
                sp = new JSONObject();
            } else {
                sp = new JSONObject(superProperties);
            }
            // Super properties are written after the fixed fields, so a stored key such as
            // "_channel" replaces the computed value.
            for (Iterator<String> iter = sp.keys(); iter.hasNext(); ) {
                final String key = iter.next();
                Object value = sp.get(key);
                if (value instanceof String && value.equals("") || Objects.isNull(value)) {
                    originalProperties.put(key, "");
                } else {
                    originalProperties.put(key, value);
                }
            }

        } catch (JSONException ex) {
            Global.getInstance().getLogger().logError(ex);
        }
        return originalProperties;
    }

    /**
     * Clears the flag for the event's custom name on the first call. Later calls find false and
     * write nothing, so this class never sets the flag back to true.
     */
    public static void updateIsFirstTime(TrackEvent trackEvent) {
        boolean isFirstTime = SPUtils.getBoolean(trackEvent.getCustomEventName(), true);
        if (isFirstTime) {
            SPUtils.putBoolean(trackEvent.getCustomEventName(), false);
        }
    }
}
