/*
 * Keeps one process-wide map of request headers that describe the device, app build and channel,
 * and sends every HTTP call through shared sync and async services with a copy of it. init must
 * run first: it creates both services and fills the map, and until then the doGet, doPost and
 * doAsyncGet overloads have no service to call. Later writers (setDeviceId, putHeader, the
 * background DNS lookup) change the same map under the class lock. Each request gets a fresh copy,
 * optionally stamped with a clientTime, so per-request additions never reach the shared map.
 */
package com.belrevex.open.fastaccess.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.belrevex.open.fastaccess.channel.application.OldProcessApplicationImpl;
import com.belrevex.open.fastaccess.channel.util.APNUtil;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpService;
import com.belrevex.open.fastaccess.channel.util.CacheUtil;
import com.belrevex.open.fastaccess.channel.util.CrashSightUtils;
import com.belrevex.open.fastaccess.channel.util.HttpUtil;
import com.belrevex.open.fastaccess.channel.util.Loadding;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.PreferencesUtils;
import com.belrevex.open.fastaccess.channel.util.Strings;
import com.belrevex.open.fastaccess.channel.util.SysUtil;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.Vector;

import org.OpenUDID.OpenUDID_manager;

public class AccessHttpService {
    /**
     * Shared across threads; every read and write goes through a synchronized static method, which
     * locks on the class.
     */
    private static Map<String, String> headers = new HashMap<String, String>();
    private static HttpService httpService;
    private static AsyncHttpService asyncHttpService;
    /**
     * Set before any of the work below, so a second call returns at once even if the first one
     * threw partway through.
     */
    private static Boolean isInit = false;
    /**
     * Offset in milliseconds subtracted from the current time to form the clientTime header; a
     * value of zero or less leaves that header out.
     */
    private static long differTime;

    private static final String DEFAULT_DEVICE_ID = "unknown";

    /**
     * Runs its steps in a fixed order: the udid must be stored before getDeviceId0 is called, and
     * putLanguageHeader must run after the locale-based Accept-Language is set. Exceptions from
     * most steps are caught and reported rather than thrown to the caller, so the map may be left
     * partly filled.
     */
    public static synchronized void init(Context context,
                                         BuildPackageInfo buildPackageInfo, int readTimeout, int connectTimeout,
                                         int triedCount) {
        if (isInit) {
            return;
        }
        isInit = true;
        HttpUtil.createSSLSocketFactory(context);
        try {
            // The flag header is only attempted for the "belrevex" channel, and only added when
            // non-empty.
            if (TextUtils.equals(buildPackageInfo.getChannelInfo().getChannel(), "belrevex")) {
                String flag = OldProcessApplicationImpl.getFlagData(context);
                if (!TextUtils.isEmpty(flag)) {
                    LogUtil.i("flag:" + flag);
                    headers.put("flag", flag);
                }
            }
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            httpService = new HttpService(readTimeout, connectTimeout,
                    triedCount);
            asyncHttpService = new AsyncHttpService(readTimeout,
                    connectTimeout, triedCount);
            String androidId = DEFAULT_DEVICE_ID;
            try {
                androidId = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                CrashSightUtils.report(context, e);
            }
            if (androidId == null) {
                androidId = DEFAULT_DEVICE_ID;
            }
            headers.put("androidId", androidId);
            String udid = null;
            // The udid is cached in a file, so after the first run the same value is reused rather
            // than regenerated.
            String udidPath = CacheUtil.getCachePath(context, "udid_file_");
            Vector<String> cachedUdids = CacheUtil.readCacheObjArgs(udidPath);
            if (null != cachedUdids && cachedUdids.size() > 0) {
                udid = cachedUdids.get(0);
            } else {
                OpenUDID_manager.sync(context);
                if (OpenUDID_manager.isInitialized()) {
                    udid = OpenUDID_manager.getOpenUDID();
                }
                // When OpenUDID yields nothing, the androidId (possibly "unknown") becomes the
                // udid and is cached the same way.
                if (Strings.isNullOrEmpty(udid)) {
                    udid = androidId;
                }
                LogUtil.i("保存udid:" + udid);
                CacheUtil.saveCacheObj(udidPath, udid);
            }

            headers.put("udid", udid);
            // An androidId beginning with seven zeros is replaced in the headers by the udid.
            if (androidId.startsWith("0000000")) {
                headers.put("androidId", udid);
            }
            // For oversea builds getDeviceId0 returns the udid stored just above, so imei then
            // equals udid. The cast requires the context passed to init to be an Activity.
            String imei = getDeviceId0((Activity) context, buildPackageInfo);
            LogUtil.d("udid=" + udid + ",imei=" + imei);
            headers.put("imei", imei);
            headers.put("channel", buildPackageInfo.getChannelInfo()
                    .getChannel());
            headers.put("developerUid",
                    String.valueOf(buildPackageInfo.getDeveloperUid()));
            headers.put("productId",
                    String.valueOf(buildPackageInfo.getProductId()));
            headers.put("channelId",
                    String.valueOf(buildPackageInfo.getChannelInfo().getId()));
            headers.put("os", "android");
            headers.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
            headers.put("model", Build.MODEL);
            headers.put("version", String.valueOf(buildPackageInfo.getVersion()));
            headers.put("sdkVersion", FastSdk.getSdkVersion(context));
            headers.put("packageId",
                    String.valueOf(buildPackageInfo.getBuildPackageId()));
            String operator = tm.getNetworkOperatorName();
            if (!TextUtils.isEmpty(operator)) {
                // Only the operator name is URL-encoded here.
                headers.put("operator",
                        URLEncoder.encode(Strings.fixValue(operator), "UTF-8"));
            }
            // A new random value each time init actually runs, so it differs between process
            // starts.
            headers.put("runtimeId", UUID.randomUUID().toString());
            // Built from the default locale, for example "en-US". putLanguageHeader below may
            // replace it with a stored preference.
            headers.put("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            headers.put("isRoot", SysUtil.isRootSystem() + "");
            headers.put("isEmulator", SysUtil.isEmulatorByLightSensor(context) + "");
            try {
                // True for both large and xlarge screen-size buckets, because the size bits are
                // compared with >= LARGE.
                headers.put("isPad",
                        ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) + "");
            } catch (Exception e) {
                e.printStackTrace();
                CrashSightUtils.report(context, e);
            }
            try {
                headers.put("networkType", APNUtil.getNetworkType(context));
            } catch (Exception e) {
                CrashSightUtils.report(context, e);
                LogUtil.w("fastaccess", "APNUtil.getNetworkType失败," + e.getMessage());
            }
            try {
                TimeZone tz = TimeZone.getDefault();
                // Integer division drops the leftover seconds and minutes before the final
                // division by 60.0. For example, a raw offset of 19800000 ms gives 19800, then
                // 330, then 5.5, which is stored as "+5.5". An offset of -18000000 gives -5.0, and
                // stripping trailing zeros stores it as "-5".
                double gmt = tz.getRawOffset() / 1000 / 60 / 60.0;
                BigDecimal bd = new BigDecimal(String.valueOf(gmt));
                String gmtStr = bd.stripTrailingZeros().toPlainString();
                headers.put("timeZoneGMT", gmt > 0 ? ("+" + gmtStr) : gmtStr);
            } catch (Exception e) {
                CrashSightUtils.report(context, e);
                e.printStackTrace();
            }
            // An extra value that was already set, for example through putHeader before init, is
            // kept, and the device details are appended after a comma.
            if (headers.get("extra") == null) {
                headers.put("extra", getExtra((Activity) context));
            } else {
                String extra = headers.get("extra");
                StringBuilder sb = new StringBuilder();
                sb.append(extra).append(",").append(getExtra((Activity) context));
                headers.put("extra", sb.toString());
            }
            headers.put("brand", Build.BRAND);
            headers.put("clientVersion", getVersionName(context) + "");
            // Returns at once. The dnsip header appears later, once the lookup thread has
            // finished.
            setDnsIp();
            putLanguageHeader(context);
            setOaid(context);
        } catch (Exception e) {
            CrashSightUtils.report(context, e);
            LogUtil.e("fastaccess", "AccessHttpService初始化失败", e);
        }
    }

    /**
     * Synchronized because it runs on the lookup thread while other threads may read or copy the
     * map. Because it shares the class lock with init, it waits until init returns.
     */
    private static synchronized void setDnsIp(String ip) {
        headers.put("dnsip", ip);
    }

    private static void setDnsIp() {
        // Resolve off the calling thread; the lookup may block on the network
        new Thread(new Runnable() {

            @Override
            public void run() {
                // getIpByDomain returns an empty string when resolution fails, so dnsip is then
                // stored as "".
                String ip = getIpByDomain("access.vendor.example");
                setDnsIp(ip);
            }
        }).start();
    }

    /**
     * A non-empty "hl_language" preference overrides the locale-derived Accept-Language.
     */
    private static void putLanguageHeader(Context context) {
        String hlglanguage = PreferencesUtils.getString(context, "hl_language");
        if (!Strings.isNullOrEmpty(hlglanguage)) {
            putLanguageHeader(hlglanguage);
        }
    }

    private static synchronized void putLanguageHeader(String hlglanguage) {
        headers.put("Accept-Language", hlglanguage);
    }

    /**
     * Any lookup error is logged and turned into an empty string rather than thrown.
     */
    private static String getIpByDomain(String domainName) {
        String ip = "";
        try {
            InetAddress inetAddress = InetAddress.getByName(domainName);
            ip = inetAddress.getHostAddress();
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
        return ip;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId0(Activity activity,
                                      BuildPackageInfo buildPackageInfo) {
        // Oversea builds skip the telephony lookup and return whatever udid is currently in the
        // headers.
        if (buildPackageInfo.isOversea()) {
            return getUDID();
        }
        String channel = buildPackageInfo.getChannelInfo().getChannel();
        // Only the two listed channels query the telephony device id; any exception there, and
        // every other channel, yields "unknown".
        if (TextUtils.equals(channel, "belrevex") || TextUtils.equals(channel, "belrevex_global")) {
            TelephonyManager tm = (TelephonyManager) activity
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                return tm.getDeviceId();
            } catch (Exception e) {
                return DEFAULT_DEVICE_ID;
            }
        } else {
            return DEFAULT_DEVICE_ID;
        }

    }

    /**
     * Replaces udid and imei only where they currently hold the "unknown" placeholder; real values
     * are left alone.
     */
    public static synchronized void setDeviceId(Activity activity,
                                                BuildPackageInfo buildPackageInfo) {
        String deviceId = getDeviceId0(activity, buildPackageInfo);
        if (DEFAULT_DEVICE_ID.equals(getUDID())) {
            headers.put("udid", deviceId);
        }
        if (DEFAULT_DEVICE_ID.equals(getIMEI())) {
            headers.put("imei", deviceId);
        }
    }

    /**
     * Produces "key:value" pairs joined by commas, for example
     * "phone_ratio:...,phone_mem:...,...,phone_network:...". Any exception discards the partly
     * built text and returns "".
     */
    private static String getExtra(Activity activity) {
        StringBuilder sb = new StringBuilder();
        try {
            String[] memoryInfo = SysUtil.getMemoryInfo(activity);
            sb.append("phone_ratio:")
                    .append(removeSpecialChar(SysUtil.getRatio(activity)))
                    .append(",");
            sb.append("phone_mem:")
                    .append(URLEncoder.encode(removeSpecialChar(memoryInfo[0]))).append(",");
            sb.append("phone_avail_mem:")
                    .append(URLEncoder.encode(removeSpecialChar(memoryInfo[1] == null ? DEFAULT_DEVICE_ID
                            : memoryInfo[1]))).append(",");
            sb.append("phone_cpu:").append(URLEncoder.encode(removeSpecialChar(SysUtil.getCpuInfo()))).append(",");
            sb.append("phone_maxdisk:")
                    .append(URLEncoder.encode(removeSpecialChar(SysUtil.getSDCardMemory(activity, 0))))
                    .append(",");
            sb.append("phone_network:")
                    .append(URLEncoder.encode(removeSpecialChar(APNUtil.getNetwork(activity))));
            return sb.toString();
        } catch (Exception e) {
            CrashSightUtils.report(activity, e);
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Turns ASCII and full-width commas and colons into spaces, so a value cannot break the
     * "key:value," layout of the extra header. Null or empty input is returned unchanged.
     */
    public static String removeSpecialChar(String val) {
        if (!Strings.isNullOrEmpty(val)) {
            return val.replace(",", " ").replace("，", " ")
                    .replace(":", " ").replace("：", " ");
        }
        return val;
    }

    /**
     * The package's versionName; "unknown" when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown";
        }
    }

    /**
     * Writes packageName and the SHA-256 fingerprint of the first signing certificate into the
     * given map and returns that same map. If the package lookup fails, the map comes back without
     * either entry.
     */
    public static Map<String, String> setSignInfo(Context context,
                                                  Map<String, String> headers) {
        String packageName = context.getPackageName();
        try {
            Signature[] signature = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            headers.put("packageName", packageName);
            headers.put("sha256", getSignatureString(signature[0], "SHA256"));
        } catch (Exception e) {
            CrashSightUtils.report(context, e);
            e.printStackTrace();
        }

        return headers;
    }

    /**
     * Returns the lowercase hex digest, or "error!" when the algorithm cannot be obtained.
     */
    public static String getSignatureString(Signature sig, String type) {
        byte[] hexBytes = sig.toByteArray();
        String fingerprint = "error!";
        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            if (digest != null) {
                byte[] digestBytes = digest.digest(hexBytes);
                StringBuilder sb = new StringBuilder();
                for (byte digestByte : digestBytes) {
                    // OR-ing with 0x100 forces a three-digit hex string, and dropping its first
                    // digit keeps the leading zero. For example, byte 0x0A becomes 0x10A, then
                    // "10a", then "0a".
                    sb.append(Integer.toHexString((digestByte & 0xFF) | 0x100)
                            .substring(1, 3));
                }
                fingerprint = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fingerprint;
    }

    public static synchronized String getUDID() {
        return headers.get("udid");
    }

    public static synchronized String getIMEI() {
        return headers.get("imei");
    }

    /**
     * Returns a copy, so callers can add per-request entries without touching the shared map.
     */
    public static synchronized Map<String, String> getHeaders() {
        return new HashMap<String, String>(headers);
    }

    public static String doGet(String url) {
        return httpService.doGet(url, addClientTime2Headers());
    }

    public static String doGet(HttpService httpService, String url) {
        return httpService.doGet(url, addClientTime2Headers());
    }

    public static void doAsyncGet(String url, Loadding loadding,
                                   AsyncHttpResponse asyncHttpResponse) {
        asyncHttpService.doGet(url, null, addClientTime2Headers(), loadding, asyncHttpResponse);
    }

    /**
     * Joins params as key=value pairs separated by "&", without URL-encoding, in the map's
     * iteration order. For example, {a=1, b=2} can give "a=1&b=2". The one-argument overload
     * passes null in this position.
     */
    public static void doAsyncGet(String url, Map<String, String> params,
                                   Loadding loadding, AsyncHttpResponse asyncHttpResponse) {
        StringBuilder postData = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (postData.length() != 0) {
                postData.append("&");
            }
            postData.append(entry.getKey()).append("=").append(entry.getValue());
        }
        asyncHttpService.doGet(url, postData.toString(), addClientTime2Headers(), loadding, asyncHttpResponse);
    }

    public static String doGet(String url, Map<String, String> _headers) {
        return httpService.doGet(url, merge(_headers));
    }

    public static String doGet(String url, Map<String, String> params,
                               Map<String, String> _headers) {
        return httpService.doGet(url, params, merge(_headers));
    }

    /**
     * Fills the caller's own map (or a new one if null) with the shared headers and returns it. On
     * a duplicate key the shared header value wins.
     */
    private static Map<String, String> merge(Map<String, String> _headers) {
        if (_headers == null) {
            _headers = new HashMap<String, String>();
        }
        _headers.putAll(addClientTime2Headers());
        return _headers;
    }

    public static String doPost(String url, String postData,
                                Map<String, String> _headers) {
        return httpService.doPost(url, postData, merge(_headers));
    }

    public static String doPost(String url, Map<String, String> params,
                                Map<String, String> _headers) {
        return httpService.doPost(url, params, merge(_headers));
    }

    public static String doPost(String url, String postData) {
        LogUtil.bi("请求地址：" + url);
        return httpService.doPost(url, postData, addClientTime2Headers());
    }

    public static String doPost(String url, Map<String, String> params) {
        return httpService.doPost(url, params, addClientTime2Headers());
    }

    /**
     * Each call works on a fresh copy from getHeaders, so clientTime never stays in the shared
     * map.
     */
    private static Map<String, String> addClientTime2Headers() {
        //http请求头增加客户端时间
        Map<String, String> map = getHeaders();
        if (AccessHttpService.differTime > 0) {
            map.put("clientTime", (System.currentTimeMillis() - AccessHttpService.differTime) + "");
        }
        return map;
    }

    /**
     * Calls with an empty key or an empty value are ignored; otherwise an existing header with the
     * same key is overwritten.
     */
    public static synchronized void putHeader(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        headers.put(key, value);
    }

    private static void setOaid(Context context) {
    }

    /**
     * Returns null for an empty key; otherwise returns the current value of that header.
     */
    public static synchronized String getData(String key) {
        if (Strings.isNullOrEmpty(key)) {
            return null;
        }
        return headers.get(key);
    }
}
