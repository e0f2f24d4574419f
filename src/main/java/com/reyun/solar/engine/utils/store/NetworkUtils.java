/*
 * Maps the device's current connectivity to a small integer code or to booleans, using the
 * platform connectivity and telephony services. Each public method first checks the network-state
 * permission and logs a warning when it is missing. getNetworkConnectionState prefers Wi-Fi over
 * mobile data, and for mobile it hands off to getNetworkType to turn the radio technology into a
 * generation code. The class keeps no state of its own.
 */
package com.reyun.solar.engine.utils.store;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Command.NetState;

/**
 * 获取网络状态的类
 *
 * @see AndroidManifest.xml中申请权限为：android.permission.ACCESS_NETWORK_STATE
 */
public class NetworkUtils {

    private static final String TAG = "NetworkUtils";

    /**
     * 获取网络的连接状态：0 无网络，1 未知，2 2G，3 3G，4 4G，5 5G，9 Wifi
     */
    public static int getNetworkConnectionState(final Context context) {

        // Any throwable from the permission check or the system services is logged and reported as
        // UNKNOWN, so callers get a code instead of an exception.
        try {

            // 判断上下文是否有“读取网络状态”权限
            if (!Util.checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                Global.getInstance().getLogger().logWarn(TAG, "请在AndroidManifest.xml文件注册权限" + Manifest.permission.ACCESS_NETWORK_STATE);
                // A missing permission yields UNKNOWN rather than UNCONNECTED, because the
                // connection cannot be queried at all.
                return NetState.UNKNOWN;
            }

            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // 判断Wifi状态
            NetworkInfo networkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Wi-Fi is tested first, so a device connected to both Wi-Fi and mobile data reports
            // WIFI.
            if (networkInfo != null && networkInfo.isConnected())
                return NetState.WIFI;

            // 判断移动网络状态
            networkInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // When neither Wi-Fi nor mobile data is connected, control falls past the catch block
            // to UNCONNECTED, so other transports count as no network.
            if (networkInfo != null && networkInfo.isConnected())
                return getNetworkType(context);

        } catch (Throwable e) {
            Global.getInstance().getLogger().logError(TAG, e.toString());
            return NetState.UNKNOWN;
        }

        // 其他情况返回无网络
        return NetState.UNCONNECTED;
    }

    /**
     * 获取网络类型
     */
    private static int getNetworkType(Context context) {

        // Starts as UNKNOWN, so any radio type not matched below, such as HSPA, stays UNKNOWN.
        int networkType = NetState.UNKNOWN;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType1 = tm.getNetworkType();
        //判断网络类型
        if (networkType1 == TelephonyManager.NETWORK_TYPE_CDMA) {
            networkType = NetState.NETWORK_2G;
        } else if (networkType1 == TelephonyManager.NETWORK_TYPE_EDGE) {
            networkType = NetState.NETWORK_2G;
        } else if (networkType1 == TelephonyManager.NETWORK_TYPE_EVDO_0) {
            networkType = NetState.NETWORK_3G;
        } else if (networkType1 == TelephonyManager.NETWORK_TYPE_EVDO_A) {
            networkType = NetState.NETWORK_3G;
        } else if (networkType1 == TelephonyManager.NETWORK_TYPE_GPRS) {
            networkType = NetState.NETWORK_2G;
        } else if (networkType1 == TelephonyManager.NETWORK_TYPE_HSDPA) {
            networkType = NetState.NETWORK_3G;
        } else if (networkType1 == TelephonyManager.NETWORK_TYPE_UMTS) {
            networkType = NetState.NETWORK_3G;
        } else if (networkType1 == TelephonyManager.NETWORK_TYPE_LTE) {
            networkType = NetState.NETWORK_4G;
        } else if (networkType1 == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            networkType = NetState.UNKNOWN;
        } else if (networkType1 == TelephonyManager.NETWORK_TYPE_NR) {
            networkType = NetState.NETWORK_5G;
        }
        return networkType;
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isCanConnectionNetWork(Context ctx) {

        if (!Util.checkPermission(ctx, Manifest.permission.ACCESS_NETWORK_STATE)) {
            Global.getInstance().getLogger().logWarn(TAG, "请在AndroidManifest.xml文件注册权限" + Manifest.permission.ACCESS_NETWORK_STATE);
            return false;
        }

        // A null context gives false before any system service is requested.
        if (ctx == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo net = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts, so true can come before the link is
        // usable.
        if (net != null && net.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断Wi-Fi是否连接
     */
    public static boolean isWifiConnected(Context context) {

        if (!Util.checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            Global.getInstance().getLogger().logWarn(TAG, "请在AndroidManifest.xml文件注册权限" + Manifest.permission.ACCESS_NETWORK_STATE);
            return false;
        }

        if (context == null)
            return false;

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is examined, so a Wi-Fi link that is not the active network
        // gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            // The result reflects availability rather than connection state.
            return info.isAvailable();
        }
        return false;
    }
}
