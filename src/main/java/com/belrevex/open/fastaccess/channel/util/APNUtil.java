/*
 * Reads the active network from ConnectivityManager through one shared helper and turns it into
 * strings: an availability flag, an access-point name and a generation label. The first two
 * methods catch any exception and fall back to false or "unknown". getNetworkType catches nothing,
 * so exceptions from the system service reach its caller.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * 当前网络（接入点）信息
 */
public class APNUtil {

    /**
     * Returns null when there is no connectivity service or no active network, so callers must
     * treat null as offline.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 有已连接的网络时为 true；取不到网络状态时为 false
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo info = getActiveNetworkInfo(context);
            return info != null && info.isConnected();
        } catch (Exception e) {
            LogUtil.w("isNetworkAvailable", e);
            return false;
        }
    }

    /**
     * 接入点：wifi，移动网络时为 APN 名称（如 cmnet，取不到为 mobile），无网络或出错为 unknown
     */
    public static String getNetwork(Context context) {
        try {
            NetworkInfo info = getActiveNetworkInfo(context);
            // A network that exists but is not yet connected counts as "unknown", the same as
            // having no network.
            if (info == null || !info.isConnected()) {
                return "unknown";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // For a mobile network the extra info holds the access point name. It is lowercased
            // with a fixed locale, so "CMNET" becomes "cmnet" whatever the device language.
            String apn = info.getExtraInfo();
            return Strings.isNullOrEmpty(apn) ? "mobile" : apn.toLowerCase(Locale.US);
        } catch (Exception e) {
            LogUtil.w("getNetwork", e);
            return "unknown";
        }
    }

    /**
     * 网络类型：none、wifi、2g、3g、4g、5g，其他移动网络为网络类型名（小写）
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // The mobile subtype decides the generation; for example, LTE gives "4g". Any subtype not
        // listed falls to the default branch and returns the type name instead.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                // The type name is lowercased with Locale.US, so for example "MOBILE" becomes
                // "mobile".
                return info.getTypeName().toLowerCase(Locale.US);
        }
    }
}
