/*
 * Builds one shared, process-wide map of device, app and channel headers and attaches it to every
 * synchronous and asynchronous HTTP call made through the static helpers. init must run first: it
 * creates the two HTTP services and fills the map, so calling any doGet or doPost before it fails
 * on the unset services. Each request gets a fresh copy of the map, plus a clientTime header when
 * differTime is positive. The map can later change through putHeader, setDeviceId and a background
 * DNS lookup. Those writers hold the class lock, as does getHeaders when it copies the map.
 */
package com.belrevex.open.fastaccess.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
	 * Static and shared by every caller. It is guarded by the class lock in the synchronized
	 * methods, and requests only ever see copies of it.
	 */
	private static Map<String, String> headers = new HashMap<String, String>();
	private static HttpService httpService;
	private static AsyncHttpService asyncHttpService;

	/**
	 * Set before any work is done, so an init that throws part way is never retried and the
	 * headers it had not reached stay missing.
	 */
	private static Boolean isInit = false;
	private static long differTime;
    private static final String DEFAULT_DEVICE_ID = "unknown";

	/**
	 * 必须要先初始化
	 * 
	 * @param context 需要Activity的context
	 */
	public static synchronized void init(final Context context, final BuildPackageInfo buildPackageInfo, int readTimeout, int connectTimeout, int triedCount) {
		if (isInit) {
			return;
		}
		// The context must be an Activity, because getDeviceId0 and getExtra cast it. Any other
		// context throws a ClassCastException, which the outer catch swallows, leaving every
		// header from imei onward unset.
		isInit = true;
		HttpUtil.createSSLSocketFactory(context);
		try {
			// Only the "belrevex" channel sends the flag header, and only when it is non-empty.
			if (TextUtils.equals(buildPackageInfo.getChannelInfo().getChannel(), "belrevex")) {
				String flag = OldProcessApplicationImpl.getFlagData(context);
				if (!TextUtils.isEmpty(flag)) {
					LogUtil.i("flag:" + flag);
					headers.put("flag", flag);
				}
			}
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			httpService = new HttpService(readTimeout, connectTimeout, triedCount);
			asyncHttpService = new AsyncHttpService(readTimeout, connectTimeout, triedCount);
			// If the secure setting lookup throws or returns null, the device id falls back to
			// "unknown".
			String androidId = "unknown";
			try {
				androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Throwable e) {
			}
			if (androidId == null) {
				androidId = DEFAULT_DEVICE_ID;
			}
			headers.put("androidId", androidId);
			String udid = null;
			// The first cached udid wins for good. Only when the cache is empty is OpenUDID asked,
			// then androidId used as a fallback, and the result saved so later launches reuse it.
			String udidPath = CacheUtil.getCachePath(context, "udid_file_");
			Vector<String> cachedUdids = CacheUtil.readCacheObjArgs(udidPath);
			if (null != cachedUdids && cachedUdids.size() > 0) {
				udid = cachedUdids.get(0);
			} else {
				OpenUDID_manager.sync(context);
				if (OpenUDID_manager.isInitialized()) {
					udid = OpenUDID_manager.getOpenUDID();
				}
				if (Strings.isNullOrEmpty(udid)) {
					udid = androidId;
				}
				LogUtil.i("保存udid:" + udid);
				CacheUtil.saveCacheObj(udidPath, udid);
			}
			headers.put("clientVersion", getVersionName(context) + "");
			headers.put("udid", udid);
			// An androidId starting with seven zeros is replaced in the header by the udid. The
			// earlier put at 81 is overwritten.
			if (androidId.startsWith("0000000")) {
				headers.put("androidId", udid);
			}
			// udid is already in the map at this point, so for oversea builds getDeviceId0 returns
			// it through getUDID.
			String imei = getDeviceId0((Activity) context, buildPackageInfo);
			LogUtil.d("udid=" + udid + ",imei=" + imei);
			headers.put("imei", imei);
			headers.put("channel", buildPackageInfo.getChannelInfo().getChannel());
			headers.put("developerUid", String.valueOf(buildPackageInfo.getDeveloperUid()));
			headers.put("productId", String.valueOf(buildPackageInfo.getProductId()));
			headers.put("channelId", String.valueOf(buildPackageInfo.getChannelInfo().getId()));
			headers.put("os", "android");
			headers.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
			headers.put("model", Build.MODEL);
			headers.put("version", String.valueOf(buildPackageInfo.getVersion()));
			headers.put("sdkVersion", FastSdk.getSdkVersion(context));
			headers.put("packageId", String.valueOf(buildPackageInfo.getBuildPackageId()));
			String operator = tm.getNetworkOperatorName();
			if (!TextUtils.isEmpty(operator)) {
				headers.put("operator", URLEncoder.encode(Strings.fixValue(operator), "UTF-8"));
			}
			headers.put("runtimeId", UUID.randomUUID().toString());
			// Gives, for example, "en-US". putLanguageHeader at 154 runs later and overrides this
			// with a saved hl_language preference when one exists.
			headers.put("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
			headers.put("isRoot", SysUtil.isRootSystem() + "");
			headers.put("isEmulator", SysUtil.isEmulatorByLightSensor(context) + "");
			try {
				// -- 获取屏幕大小 --
				int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
				// The header is true for the LARGE and XLARGE screen size classes.
				boolean isPad = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
				headers.put("isPad", isPad + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				headers.put("networkType", APNUtil.getNetworkType(context));
			} catch (Exception e) {
				LogUtil.w("fastaccess", "APNUtil.getNetworkType失败," + e.getMessage());
			}
			try {
				TimeZone tz = TimeZone.getDefault();
				// The offset is cut to whole minutes by integer division before the hours are
				// computed. For example, 19800000 ms becomes 330 minutes and then 5.5, sent as
				// "+5.5"; -28800000 ms is sent as "-8". A zero offset gets no plus sign.
				double v = tz.getRawOffset() / 1000 / 60 / 60.0D;
				BigDecimal bd = new BigDecimal(String.valueOf(v));
				String s = bd.stripTrailingZeros().toPlainString();
				headers.put("timeZoneGMT", v > 0 ? "+" + s : s);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An extra header already placed through putHeader before init is kept, and the device
			// summary is appended after a comma.
			if (headers.get("extra") == null) {
				headers.put("extra", getExtra((Activity) context));
			} else {
				String extra = headers.get("extra");
				headers.put("extra", extra + "," + getExtra((Activity) context));
			}
			headers.put("brand", Build.BRAND);
			setDnsIp();
			putLanguageHeader(context);
			setOaid(context);

		} catch (Exception e) {
			LogUtil.e("fastaccess", "AccessHttpService初始化失败", e);
		}
	}

	private static synchronized void setDnsIp(String ip) {
		headers.put("dnsip", ip);

	}

	/**
	 * The lookup runs on its own thread so init never blocks on DNS. Requests made before it
	 * finishes carry no dnsip header, and a failed lookup stores "".
	 */
	private static void setDnsIp() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String ip = getIpByDomain("access.example");
				setDnsIp(ip);
			}
		}).start();
	}

	private static void putLanguageHeader(Context context) {
		String hlglanguage = PreferencesUtils.getString(context, "hl_language");
		if (!Strings.isNullOrEmpty(hlglanguage)) {
			putLanguageHeader(hlglanguage);
		}
	}

	/**
	 * Synchronized because it writes the shared map. It shares the class lock with getHeaders.
	 */
	private static synchronized void putLanguageHeader(String hlglanguage) {
		headers.put("Accept-Language", hlglanguage);
	}

	private static String getIpByDomain(String domainName) {
		try {

			InetAddress inetAddress = InetAddress.getByName(domainName);
			return inetAddress.getHostAddress();
		} catch (Exception e) {
			LogUtil.e(e.getMessage(), e);
			return "";
		}
	}

	/**
	 * 获取设备标识（海外包返回udid）
	 */
	@SuppressLint("MissingPermission")
    public static String getDeviceId0(Activity activity, BuildPackageInfo buildPackageInfo) {
        //判断海外，直接调用udid
        if (buildPackageInfo.isOversea()) {
            // Returns whatever udid the map holds now, which may be null if init has not yet
            // stored one.
            return getUDID();
        }
		String channel = buildPackageInfo.getChannelInfo().getChannel();
        // Every channel other than these two gets "unknown" without touching TelephonyManager.
        if (!TextUtils.equals(channel, "belrevex") && !TextUtils.equals(channel, "belrevex_global")) {
            return DEFAULT_DEVICE_ID;
        }
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			return tm.getDeviceId();
		} catch (Exception e) {
			return DEFAULT_DEVICE_ID;
		}
	}

    /**
     * 当udid或imei为unknown时，进行重置设置值。
     */
    public static synchronized void setDeviceId(Activity activity, BuildPackageInfo buildPackageInfo) {
        // Only header values that are exactly "unknown" are replaced, so real values already
        // stored are never overwritten.
        String deviceId = getDeviceId0(activity, buildPackageInfo);
        if (DEFAULT_DEVICE_ID.equals(getUDID())) {
            headers.put("udid", deviceId);
        }
        if (DEFAULT_DEVICE_ID.equals(getIMEI())) {
            headers.put("imei", deviceId);
        }
    }

	/**
	 * Builds a comma-separated list of name:value pairs, such as "phone_ratio:…,phone_mem:…". Each
	 * value passes through removeSpecialChar so it cannot add stray separators. Every value except
	 * phone_ratio is also URL-encoded. Any exception drops the whole list to "".
	 */
	private static String getExtra(Activity act) {
		StringBuilder sb = new StringBuilder();
		try {
			String mem = "phone_mem:";
			String availmem = "phone_avail_mem:";
			String cpu = "phone_cpu:";
			String maxdisk = "phone_maxdisk:";
			String network = "phone_network:";
			String[] memoryInfo = SysUtil.getMemoryInfo(act);
			mem += URLEncoder.encode(removeSpecialChar(memoryInfo[0]));
			availmem += URLEncoder.encode(removeSpecialChar(memoryInfo[1] == null ? "unknown" : memoryInfo[1]));
			cpu += URLEncoder.encode(removeSpecialChar(SysUtil.getCpuInfo()));
			maxdisk += URLEncoder.encode(removeSpecialChar(SysUtil.getSDCardMemory(act, 0)));
			network += URLEncoder.encode(removeSpecialChar(APNUtil.getNetwork(act)));
			sb.append("phone_ratio:").append(removeSpecialChar(SysUtil.getRatio(act))).append(",");
			sb.append(mem).append(",");
			sb.append(availmem).append(",");
			sb.append(cpu).append(",");
			sb.append(maxdisk).append(",");
			sb.append(network);
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 移除特殊字符
	 */
	public static String removeSpecialChar(String val) {
		// Null or empty input is returned unchanged. Otherwise ASCII and full-width commas and
		// colons become spaces, so "1,024 MB: free" turns into "1 024 MB  free".
		if (!Strings.isNullOrEmpty(val)) {
			return val.replace(",", " ").replace("，", " ").replace(":", " ").replace("：", " ");
		}
		return val;
	}

	public static String getVersionName(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "unknown";
		}
	}

	/**
	 * Mutates and returns the map it is given. If reading the signature fails after packageName is
	 * stored, for example on an empty signatures array, the map keeps packageName without sha256.
	 */
	public static Map<String, String> setSignInfo(Context ctx, Map<String, String> headers) {
		String packageName = ctx.getPackageName();
		try {
			Signature[] signatures;
			signatures = ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			headers.put("packageName", packageName);
			headers.put("sha256", getSignatureString(signatures[0], "SHA256"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return headers;
	}

	/**
	 * @param type
	 *            （SHA1、SHA256）
	 */
	public static String getSignatureString(Signature sig, String type) {
		byte[] hexBytes = sig.toByteArray();
		// This value is returned if the digest algorithm cannot be created.
		String fingerprint = "error!";
		try {
			MessageDigest digest = MessageDigest.getInstance(type);
			if (digest != null) {
				byte[] digestBytes = digest.digest(hexBytes);
				StringBuilder sb = new StringBuilder();
				for (byte digestByte : digestBytes) {
					// OR-ing with 0x100 forces three hex digits, and the substring keeps the last
					// two. This keeps leading zeros: byte 0x0a becomes "10a" and then "0a".
					sb.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
				}
				fingerprint = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fingerprint;
	}

	public static String getUDID() {
		return headers.get("udid");
	}

	public static String getIMEI() {
		return headers.get("imei");
	}

	public synchronized static Map<String, String> getHeaders() {
		// Returns a copy, so callers may add entries without touching the shared map.
		return new HashMap<String, String>(headers);
	}

	public static String doGet(String url) {
		return httpService.doGet(url, addClientTime2Headers());
	}

	public static String doGet(HttpService httpService, String url) {
		return httpService.doGet(url, addClientTime2Headers());
	}

	public static void doAsyncGet(String url, Loadding loadding, AsyncHttpResponse asyncHttpResponse) {
		asyncHttpService.doGet(url, null, addClientTime2Headers(), loadding, asyncHttpResponse);
	}

	/**
	 * params must be non-null. Keys and values are joined as k=v&k=v exactly as given, with no URL
	 * encoding, and passed to the async GET as its query data.
	 */
	public static void doAsyncGet(String url, Map<String, String> params, Loadding loadding, AsyncHttpResponse asyncHttpResponse) {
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

	public static String doGet(String url, Map<String, String> params, Map<String, String> _headers) {
		return httpService.doGet(url, params, merge(_headers));
	}

	/**
	 * Adds the shared headers into the caller's own map and returns it. Shared keys overwrite the
	 * caller's: a caller "channel" entry is replaced by the init value.
	 */
	private static Map<String, String> merge(Map<String, String> _headers) {
		if (_headers == null) {
			_headers = new HashMap<String, String>();
		}
		_headers.putAll(addClientTime2Headers());
		return _headers;
	}

	public static String doPost(String url, String postData, Map<String, String> _headers) {
		return httpService.doPost(url, postData, merge(_headers));
	}

	public static String doPost(String url, Map<String, String> params, Map<String, String> _headers) {
		return httpService.doPost(url, params, merge(_headers));
	}

	public static String doPost(String url, String postData) {
		LogUtil.bi("请求地址：" + url);
		return httpService.doPost(url, postData, addClientTime2Headers());
	}

	public static String doPost(String url, Map<String, String> params) {
		return httpService.doPost(url, params, addClientTime2Headers());
	}

	private static Map<String, String> addClientTime2Headers() {
		Map<String, String> map = getHeaders();
		// differTime is the offset subtracted from the local clock. When it is zero or negative,
		// no clientTime header is sent.
		if (differTime > 0) {
			map.put("clientTime", (System.currentTimeMillis() - differTime) + "");
		}
		return map;
	}

	public static synchronized void putHeader(String key, String value) {
		// An empty or null key or value leaves the map unchanged.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
		} else {
			headers.put(key, value);
		}
	}

	private static void setOaid(Context context) {
	}

	public static String getData(String key) {
		// An empty or null key returns null without reading the map.
		if (Strings.isNullOrEmpty(key)) {
			return null;
		}
		return headers.get(key);
	}

}
