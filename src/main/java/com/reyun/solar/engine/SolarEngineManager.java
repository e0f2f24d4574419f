/*
 * Public entry point of the SDK, held as one lazily created instance. initialize sets up Global
 * exactly once and sends a single start event. Each track overload and user method checks its
 * arguments through CheckUtil, wraps them in a TrackEvent of the matching type, and hands that to
 * the core track, which queues it on Global's Director. Visitor and account ids go to Global's
 * UserInfo, and super properties go to the PropertyManager. A track call made before initialize
 * fails, because the core track reads the Director from Global.
 */
package com.reyun.solar.engine;

import android.content.Context;
import android.util.Log;

import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.CheckUtil;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.SPUtils;
import com.reyun.solar.engine.utils.store.Util;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * manager 管理其他类
 */
public final class SolarEngineManager {

    private static final String TAG = "SolarEngine";

    /**
     * Switched from false to true once and never reset, so the SDK initializes at most once per
     * process.
     */
    private AtomicBoolean initialized;

    private SolarEngineManager() {
        initialized = new AtomicBoolean(false);
    }

    private static final class ClassHolder {
        private static final SolarEngineManager SOLAR_ENGINE_MANAGER = new SolarEngineManager();
    }

    public static SolarEngineManager getInstance() {
        return ClassHolder.SOLAR_ENGINE_MANAGER;
    }

    /**
     * 初始化
     */
    public synchronized void initialize(Context context, String appKey, String userId, SolarEngineConfig config) {
        // The flag flips before Global.initialize runs. If that call throws, for example on a null
        // context, the flag stays true and any retry only logs an error.
        if (initialized.compareAndSet(false, true)) {
            // A null config is replaced by one built from a fresh Builder, so every default
            // applies.
            Global.getInstance()
                    .initialize(context, appKey, userId, Objects.isNull(config) ? new SolarEngineConfig.Builder().build() : config);
            //上报单次启动事件
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_START_SINGLE, null, null, null));
        } else {
            Global.getInstance().getLogger().logError(TAG, "请不要重复调用 initialize");
        }
    }

    /**
     * 上报广告渲染和曝光
     *
     * @param adNetworkPlatform 广告平台
     * @param adType            广告类型
     * @param adNetworkAppID    广告平台应用ID
     * @param adNetworkADID     广告代码位ID
     * @param currencyType      货币类型
     * @param isRenderSuccess   渲染结果
     */
    public synchronized void track(String adNetworkPlatform, int adType, String adNetworkAppID, String adNetworkADID, double ecpm, String currencyType, int isRenderSuccess) {
        if (CheckUtil.isCanTrackImpressionEvent(adNetworkPlatform, adNetworkAppID, adNetworkADID, currencyType)) {
            // Calls that fail CheckUtil's test are dropped silently. Passing calls send an
            // impression event with an empty name, its properties built by
            // Objects.createApplicationImpression.
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_IMPRESSION, "", null, Objects.createApplicationImpression(adNetworkPlatform, adType, adNetworkAppID, adNetworkADID, ecpm, currencyType, isRenderSuccess)));
        }
    }

    /**
     * 上报付费事件
     *
     * @param orderID       订单ID
     * @param payAmount     原始金额
     * @param currencyType  货币类型
     * @param paymentType   支付方式
     * @param productID     商品ID
     * @param productName   商品名称
     * @param productNumber 商品数量
     * @param payStatus     订单状态
     * @param failReason    失败原因
     */
    public synchronized void track(String orderID,
                                   double payAmount,
                                   String currencyType,
                                   String paymentType,
                                   String productID,
                                   String productName,
                                   int productNumber, int payStatus, String failReason) {
        // Only the five string fields are checked. The amount, count, status and failure reason
        // pass through unchanged.
        if (CheckUtil.isCanTrackPurchaseEvent(orderID, currencyType, paymentType, productID, productName)) {
            //生成 track 事件
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_PURCHASE, "", null, Objects.createApplicationPurchase(orderID, payAmount, currencyType, paymentType, productID, productName, productNumber, payStatus, failReason)));
        }
    }

    /**
     * 自定义事件 track
     *
     * @param customEventName 自定义事件名称
     * @param properties      自定义事件属性
     */
    public synchronized void track(String customEventName, JSONObject properties) {
        // A custom event keeps the given name, and its properties are passed on as given.
        if (CheckUtil.isCanTrackCustomEvent(customEventName)) {
            //生成 track 事件
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_CUSTOM_EVENT, customEventName, null, properties));
        }
    }

    /**
     * 自行调用激活事件上报
     */
    public synchronized void trackAppInstall() {
        // The flag is only read here, never written. The early return needs both manual tracking
        // and a set flag. With automatic tracking (false), the condition is false and every call
        // sends an install event.
        boolean installFlag = SPUtils.getBoolean("is_track_appinstall", false);
        //如果是手动记录激活，并且已经记录过激活事件，那么不再上报，只做打印提示
        if (Global.getInstance().isTrackInstallEventManually() && installFlag) {
            Log.e("TAG", "已经上报");
            return;
        }
        //生成 track 事件
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL, "", null, null));
    }

    /**
     * 核心 track
     */
    public synchronized void track(TrackEvent trackEvent) {
        // Only hands the event to the Director, whose thread does the work. This returns before
        // the event is tracked or reported.
        Global.getInstance().getDirector().trackEvent(trackEvent);
    }


    /**
     * 创建计时事件
     */
    public synchronized TrackEvent createTimerEvent(String eventName, JSONObject properties) {
        TrackEvent trackEvent = null;
        // Returns null when the name fails CheckUtil. That null passed on to trackTimerEvent is
        // dropped by Director.trackEvent.
        if (CheckUtil.isCanTrackTimerEvent(eventName)) {
            trackEvent = new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_TIMER_EVENT, eventName, null, properties);
        }
        return trackEvent;
    }

    /**
     * 触发时长记录事件
     */
    public synchronized void trackTimerEvent(TrackEvent trackEvent) {
        track(trackEvent);
    }

    /**
     * user 类的 track 入口
     *
     * @param properties 用户属性
     */
    public synchronized void userUpdate(JSONObject properties) {
        if (CheckUtil.isCanTrackUserSet(properties)) {
            // Every user operation uses the USER_SET type and differs only by the operation name,
            // passed through the three-argument TrackEvent constructor.
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_USER_SET, "userUpdate", properties));
        }
    }

    /**
     * user 类的 track 入口
     *
     * @param properties 用户属性
     */
    public synchronized void userInit(JSONObject properties) {
        if (CheckUtil.isCanTrackUserSet(properties)) {
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_USER_SET, "userInit", properties));
        }
    }

    /**
     * user 类的 track 入口
     *
     * @param properties 用户属性
     */
    public synchronized void userAdd(JSONObject properties) {
        if (CheckUtil.isCanTrackUserSet(properties)) {
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_USER_SET, "userAdd", properties));
        }
    }

    /**
     * user 类的 track 入口
     *
     * @param properties 要移除的用户属性名
     */
    public synchronized void userUnset(String... properties) {
        if (CheckUtil.isCanTrackUserSet(properties)) {
            // The property names to remove are turned into a JSON object by
            // Util.alterableStringToJson before sending.
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_USER_SET, "userUnset", Util.alterableStringToJson(properties)));
        }
    }

    /**
     * user 类的 track 入口
     *
     * @param properties 用户属性
     */
    public synchronized void userAppend(JSONObject properties) {
        if (CheckUtil.isCanTrackUserSet(properties)) {
            track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_USER_SET, "userAppend", properties));
        }
    }

    /**
     * user 类的 track 入口
     */
    public synchronized void userDelete() {
        // No check and no properties: each call sends a userDelete operation.
        track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_USER_SET, "userDelete", null));
    }

    /**
     * 设置访问ID
     */
    public void setVisitorID(String visitorID) {
        // Unlike the track methods this is not synchronized. The id goes straight into Global's
        // UserInfo.
        Global.getInstance().getUserInfo().setVisitorID(visitorID);
    }

    public String getVisitorID() {
        return Global.getInstance().getUserInfo().getVisitorID();
    }

    /**
     * 设置账号ID
     */
    public void login(String accountID) {
        Global.getInstance().getUserInfo().setAccountId(accountID);
    }

    public String getAccountID() {
        return Global.getInstance().getUserInfo().getAccountID();
    }

    /**
     * 移除账号ID
     */
    public void logout() {
        // Clears the account id that login stored in UserInfo.
        Global.getInstance().getUserInfo().clearAccountID();
    }


    public void setSuperProperties(Context context, String key, int value) {
        // Each overload fetches the PropertyManager through Global with this context. If the first
        // call in the process passes a null context, getPropertyManager returns null and this line
        // throws NullPointerException.
        Global.getInstance().getPropertyManager(context).setSuperProperties(key, value);
    }

    public void setSuperProperties(Context context, String key, long value) {
        Global.getInstance().getPropertyManager(context).setSuperProperties(key, value);
    }

    public void setSuperProperties(Context context, String key, float value) {
        Global.getInstance().getPropertyManager(context).setSuperProperties(key, value);
    }

    public void setSuperProperties(Context context, String key, double value) {
        Global.getInstance().getPropertyManager(context).setSuperProperties(key, value);
    }

    public void setSuperProperties(Context context, String key, boolean value) {
        Global.getInstance().getPropertyManager(context).setSuperProperties(key, value);
    }

    public void setSuperProperties(Context context, String key, String value) {
        Global.getInstance().getPropertyManager(context).setSuperProperties(key, value);
    }

    public void setSuperProperties(Context context, String key, JSONArray value) {
        Global.getInstance().getPropertyManager(context).setSuperProperties(key, value);
    }

    public void setSuperProperties(Context context, String key, JSONObject value) {
        Global.getInstance().getPropertyManager(context).setSuperProperties(key, value);
    }

    public void unsetSuperProperty(Context context, String key) {
        // Goes through the same lazy PropertyManager as setSuperProperties, so the same
        // null-context rule applies.
        Global.getInstance().getPropertyManager(context).unsetSuperProperty(key);
    }

    public void clearSuperProperties(Context context) {
        Global.getInstance().getPropertyManager(context).clearSuperProperties();
    }


}
