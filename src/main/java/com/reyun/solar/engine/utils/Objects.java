/*
 * Provides the null and empty checks used by the validation code, plus builders that turn event
 * arguments into JSONObject payloads for ad-impression and purchase events. The builders put fixed
 * underscore-prefixed keys. When org.json rejects a value they return null instead of throwing, so
 * callers have to check the result for null.
 */
package com.reyun.solar.engine.utils;

import android.text.TextUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> 工具类，本类所提供的方法主要解决一些和空对象有关的操作 </p>
 */
public final class Objects {

    // 检查指定对象是否为空对象
    public static boolean isNull(Object obj) {
        return obj == null;
    }

    // 检查指定对象是否为非空对象
    public static boolean isNotNull(Object obj) {
        return !isNull(obj);
    }

    // 检查指定字符串是否为空(null 或 "")
    public static boolean isEmpty(String str) {
        // TextUtils.isEmpty is true for null or a length of 0, so " " counts as not empty.
        return TextUtils.isEmpty(str);
    }

    // 检查指定字符串是否为非空
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    // 返回指定参数的哈希码值，如果多个参数，则将它们组合起来作为哈希结果
    public static int hash(Object... values) {
        // The arguments are combined in order, so hash(a, b) usually differs from hash(b, a). A
        // call with no arguments returns 1, the Arrays.hashCode of an empty array.
        return Arrays.hashCode(values);
    }

    public static JSONObject createApplicationImpression(String adnetworkplatform,int adtype,String adnetworkappid,
                                                         String adnetworkadid,double adecpm, String currencytype,int isrenderd) {
        JSONObject json = new JSONObject();
        try {
            json.put("_ad_platform", adnetworkplatform);
            json.put("_ad_appid", adnetworkappid);
            json.put("_ad_id", adnetworkadid);
            // Int fields are stored as strings (adtype 2 becomes "2"), while ecpm stays a number.
            // org.json throws JSONException on a NaN or infinite double, so adecpm = Double.NaN
            // makes this method return null.
            json.put("_ad_type", String.valueOf(adtype));
            json.put("_ad_ecpm", adecpm);
            json.put("_currency_type", currencytype);
            json.put("_is_rendered", String.valueOf(isrenderd));
        } catch (JSONException e) {
            json = null;
        }

        return json;
    }

    public static JSONObject createAppPurchase(String adnetworkplatform,int adtype,String adnetworkappid,
                                               String adnetworkadid,int adecpm, String currencytype,int isrenderd) {
        JSONObject json = new JSONObject();
        try {
            json.put("_ad_platform", adnetworkplatform);
            json.put("_ad_appid", adnetworkappid);
            json.put("_ad_id", adnetworkadid);
            json.put("_ad_type", String.valueOf(adtype));
            // ecpm is an int here, so it is stored as a number and can never be NaN. The keys are
            // the same ones the impression builder uses.
            json.put("_ad_ecpm", adecpm);
            json.put("_currency_type", currencytype);
            json.put("_is_rendered", String.valueOf(isrenderd));
        } catch (JSONException e) {
            json = null;
        }

        return json;
    }

    public static JSONObject createApplicationPurchase(String orderid,double payamount, String currencytype,String paytype,String productid,
                                                      String productname,int productnum, int paystatus,String failreason) {
        JSONObject json = new JSONObject();
        try {
            json.put("_order_id", orderid);
            // The amount is stored as text: 9.9 becomes "9.9" and 10 becomes "10.0". Because it is
            // turned into a string, a NaN amount does not throw here.
            json.put("_pay_amount", String.valueOf(payamount));
            json.put("_currency_type", currencytype);
            json.put("_pay_type", paytype);
            json.put("_product_id", productid);
            json.put("_product_name", productname);
            json.put("_product_num", String.valueOf(productnum));
            json.put("_pay_status", String.valueOf(paystatus));
            // In org.json, putting a null value removes the key, so a null failreason leaves
            // _fail_reason out of the payload.
            json.put("_fail_reason", failreason);
        } catch (JSONException e) {
            json = null;
        }

        return json;
    }
}
