/*
 * Reads device and app facts from Android (ids, boot time, package, screen, locale) through static
 * methods with no state of their own. Where Android gives nothing, or throws a handled exception,
 * the methods return "" or 0 instead. composeDeviceId is the one method that reads the SDK store.
 */
package com.reyun.solar.engine.utils.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.reyun.solar.engine.utils.Command.SPKEY;
import com.reyun.solar.engine.utils.Objects;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Device and app facts read from Android; "" or 0 where Android gives none.
 */
public final class OsUtil {

    private OsUtil() {
    }

    public static String getSessionId() {
        // A new random value on every call; nothing is stored, so the caller must keep it to reuse
        // one session.
        return UUID.randomUUID().toString();
    }

    /**
     * The Android id, or the SDK's stored UUID when there is none.
     */
    public static String composeDeviceId(Context context) {
        String androidId = getAndroidID(context);
        // The store is read only when the Android id is empty, and SPUtils.init must have run
        // first. Without a stored UUID the result is "".
        return Objects.isEmpty(androidId) ? SPUtils.getString(SPKEY.SP_UUID, "") : androidId;
    }

    /**
     * Wall-clock time of the last boot, in milliseconds.
     */
    public static long getSystemStartupTime() {
        // elapsedRealtime counts milliseconds since boot, sleep included. For example, now =
        // 1,000,000 and elapsed = 400,000 gives a boot time of 600,000. Changing the wall clock
        // moves the result.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * "" when the app may not read it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context, int slotIndex) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 and above use getImei. Only a SecurityException is handled, so a missing
            // phone permission yields "".
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei(slotIndex) : tm.getDeviceId(slotIndex);
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The manifest meta-data value under key, or "".
     */
    public static String getAppChannel(Context context, String key) {
        try {
            // metaData is null when the manifest declares no meta-data, which is why it is checked
            // before get.
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf keeps non-string entries, so an integer entry of 100 gives "100".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info.loadLabel(context.getPackageManager()).toString();
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 stands for both a missing package and a real code of 0.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionString(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra package details, only the version fields used above.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isTablet(Context context) {
        // The size bits are masked out of screenLayout. LARGE (3) and XLARGE (4) count as tablet,
        // while NORMAL (2) does not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLocalLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getUserAgent() {
        // The "http.agent" system property, or "" when it is unset.
        return System.getProperty("http.agent", "");
    }
}
