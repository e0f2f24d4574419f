/*
 * Validates the arguments of each public tracking call before an event is built. Each check method
 * tests its inputs in a fixed order, logs the matching Command.DebugMessage text through the
 * global logger for the first input that fails, and returns false. True means every input passed.
 * The class keeps no state besides its log tag, so the checks can be called in any order.
 */
package com.reyun.solar.engine.utils;

import com.reyun.solar.engine.Global;

import org.json.JSONObject;

/**
 * <p> 内部事件数据合法性判断类 </p>
 */
public final class CheckUtil {

    private static final String TAG = "CheckUtil";

    /**
     * Only the static checks are meant to be used, so no instance can be created.
     */
    private CheckUtil() { /* cannot be instantiated */ }

    // 发送AppPurchase的判断
    public static boolean isCanTrackPurchaseEvent(String orderid, String currencytype, String paytype,
                                                  String productid, String productname) {
        // orderid currencytype paytype productid productname 不为空
        if (Objects.isEmpty(orderid)) {
            // Objects.isEmpty treats null and "" alike, so both log this "cannot be null" text,
            // while a blank string such as " " passes. Only the first failing field is reported:
            // with orderid null and paytype "", only the orderid message is logged.
            Global.getInstance().getLogger().logDebug(TAG, Command.DebugMessage.ORDERID_CANNOT_BE_NULL);
            return false;
        }
        if (Objects.isEmpty(currencytype)) {
            Global.getInstance().getLogger().logDebug(TAG, Command.DebugMessage.CURRENCYTYPE_CANNOT_BE_NULL);
            return false;
        }
        if (Objects.isEmpty(paytype)) {
            Global.getInstance().getLogger().logDebug(TAG, Command.DebugMessage.PAYTYPE_CANNOT_BE_NULL);
            return false;
        }
        if (Objects.isEmpty(productid)) {
            Global.getInstance().getLogger().logDebug(TAG, Command.DebugMessage.PRODUCTID_CANNOT_BE_NULL);
            return false;
        }
        if (Objects.isEmpty(productname)) {
            Global.getInstance().getLogger().logDebug(TAG, Command.DebugMessage.PRODUCTNAME_CANNOT_BE_NULL);
            return false;
        }

        return true;
    }

    // 发送AppImpression的判断
    public static boolean isCanTrackImpressionEvent(String adnetworkplatform, String adnetworkappid,
                                                    String adnetworkadid, String currencytype) {
        // adnetworkplatform adnetworkappid adnetworkadid currencytype 不为空
        if (Objects.isEmpty(adnetworkplatform)) {
            // Only the four text fields of an impression are checked here; numeric values such as
            // ad type or ecpm are not looked at.
            Global.getInstance().getLogger().logDebug(TAG, Command.DebugMessage.ADNETWORKPLATFORM_CANNOT_BE_NULL);
            return false;
        }
        if (Objects.isEmpty(adnetworkappid)) {
            Global.getInstance().getLogger().logDebug(TAG, Command.DebugMessage.ADNETWORKAPPID_CANNOT_BE_NULL);
            return false;
        }
        if (Objects.isEmpty(adnetworkadid)) {
            Global.getInstance().getLogger().logDebug(TAG, Command.DebugMessage.ADNETWORKADID_CANNOT_BE_NULL);
            return false;
        }
        if (Objects.isEmpty(currencytype)) {
            Global.getInstance().getLogger().logDebug(TAG, Command.DebugMessage.CURRENCYTYPE_CANNOT_BE_NULL);
            return false;
        }

        return true;
    }

    // 发送TrackTimer事件的判断
    public static boolean isCanTrackTimerEvent(String eventname) {
        // eventname 不为空
        if (Objects.isEmpty(eventname)) {
            Global.getInstance().getLogger().logDebug(TAG, Command.DebugMessage.EVENTNAME_CANNOT_BE_NULL);
            return false;
        }

        return true;
    }

    // 发送CustomEvent事件的判断
    public static boolean isCanTrackCustomEvent(String customeventname) {
        // customeventname 不为空
        if (Objects.isEmpty(customeventname)) {
            Global.getInstance().getLogger().logDebug(TAG, Command.DebugMessage.CUSTOMEVENTNAME_CANNOT_BE_NULL);
            return false;
        }

        return true;
    }

    // 用户属性设置的判断
    public static boolean isCanTrackUserSet(JSONObject userproperties) {
        // userproperties 不为null
        if (Objects.isNull(userproperties)) {
            // Only null is rejected, so an empty JSONObject {} passes.
            Global.getInstance().getLogger().logDebug(TAG, Command.DebugMessage.USERPROPERTIES_CANNOT_BE_NULL);
            return false;
        }

        return true;
    }

    // 用户属性删除的判断
    public static boolean isCanTrackUserSet(String[] keys) {
        // keys 不为null且不为空数组
        if (Objects.isNull(keys) || keys.length <= 0) {
            // This overload is picked by the String[] argument and logs the userunset message. It
            // rejects null or a zero-length array, but an array holding null or "" entries still
            // passes.
            Global.getInstance().getLogger().logDebug(TAG, Command.DebugMessage.USERUNSET_KEYS_CANNOT_BE_NULL);
            return false;
        }

        return true;
    }
}
