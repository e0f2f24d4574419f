/*
 * Holds one static set of device and build headers plus one synchronous and one asynchronous HTTP
 * client, and attaches those headers to each request it forwards. init must run first, because it
 * fills the shared header map and creates both clients, and only the first call does any work.
 * Every request passes through mergeHeader, which adds clientTime when differTime is positive.
 * When a caller passes its own headers, the common ones are copied over them, so a shared key
 * always wins.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belrevex.open.fastaccess.channel.util.APNUtil;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpService;
import com.belrevex.open.fastaccess.channel.util.Loadding;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.OpenUDID.OpenUDID_manager;

/**
 * 
 * 自动附带 公共变量 如:机器码等等
 * 
 */
public class AccessHttpService {
	/**
	 * Shared by every request. The overloads without extra headers pass this map itself to
	 * mergeHeader, so any clientTime written there stays in it for later requests.
	 */
	private static Map<String, String> headers = new HashMap<String, String>();
	private static HttpService httpService;
	private static AsyncHttpService asyncHttpService;
	private static Boolean isInit = Boolean.valueOf(false);
	/**
	 * Offset subtracted from System.currentTimeMillis to give clientTime; mergeHeader sends
	 * clientTime only while this is above zero.
	 */
	private static long differTime;


	public static synchronized void init(Context context, BuildPackageInfo info, int readTimeout, int connectTimeout, int triedCount) {
		if (isInit.booleanValue()) {
			return;
		}
		// The flag is set before the work, so if anything below throws, a later init still returns
		// at once and the headers keep only what was put before the failure.
		isInit = Boolean.valueOf(true);
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService("phone");
			httpService = new HttpService(readTimeout, connectTimeout, triedCount);
			asyncHttpService = new AsyncHttpService(readTimeout, connectTimeout, triedCount);
			OpenUDID_manager.sync(context);

			// The device id read throws without the phone permission; it then counts as none.
			String deviceId = null;
			try {
				deviceId = mTelephonyMgr.getDeviceId();
			} catch (Exception e1) {
			}
			// udid falls back in order: OpenUDID when initialised, then the telephony device id,
			// then the secure Android id.
			String udid = null;
			if (OpenUDID_manager.isInitialized()) {
				udid = OpenUDID_manager.getOpenUDID();
			}
			if (udid == null) {
				udid = deviceId;
				if (udid == null) {
					udid = Settings.Secure.getString(context.getContentResolver(), "android_id");
				}
			}
			headers.put("clientVersion", getVersionCode(context) + "");
			headers.put("udid", udid);
			headers.put("imei", deviceId);
			headers.put("channel", info.getChannelInfo().getChannel());
			headers.put("developerUid", String.valueOf(info.getDeveloperUid()));
			headers.put("productId", String.valueOf(info.getProductId()));
			headers.put("channelId", String.valueOf(info.getChannelInfo().getId()));
			headers.put("os", "android");
			headers.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
			headers.put("model", Build.MODEL);
			headers.put("version", String.valueOf(info.getVersion()));
			headers.put("packageId", String.valueOf(info.getBuildPackageId()));

			// The carrier name is URL-encoded as UTF-8, so a space becomes '+'. If this throws,
			// the outer catch ends init with every header but networkType already set.
			headers.put("operator", URLEncoder.encode(mTelephonyMgr.getNetworkOperatorName(), "UTF-8"));
			// Network type is optional: a failure only logs a warning and leaves the networkType
			// header out.
			try {
				String netWorkType = APNUtil.getNetworkType(context);
				headers.put("networkType", netWorkType);
			} catch (Exception e2) {
				Log.w("fastaccess", "APNUtil.getNetworkType失败," + e2.getMessage());
			}
		} catch (Exception e) {
			Log.e("fastaccess", "AccessHttpService初始化失败", e);
		}
	}

	/**
	 * Returns the manifest versionCode of the running package, or 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return 0;
	}

	/**
	 * Null before init, or when every udid source gave null.
	 */
	public static String getUDID() {
		return headers.get("udid");
	}

	/**
	 * Returns the live shared map, so a caller's changes reach every later request.
	 */
	public static Map<String, String> getHeaders() {
		return headers;
	}


	public static String doGet(String url) {
		return httpService.doGet(url, mergeHeader(headers));
	}

	/**
	 * Uses the caller's HttpService with the shared headers and ignores the static client.
	 */
	public static String doGet(HttpService httpService, String url) {
		return httpService.doGet(url, mergeHeader(headers));
	}
	
	public static void doAsyncGet(String url,Loadding loadding, AsyncHttpResponse asyncHttpResponse){
		asyncHttpService.doGet(url, null, mergeHeader(headers), loadding, asyncHttpResponse);
	}
	
	/**
	 * Joins pairs as key=value with '&' and no URL-encoding, in the map's iteration order; {a=1,
	 * b=x} gives "a=1&b=x". params must not be null.
	 */
	public static void doAsyncGet(String url, Map<String, String> params,Loadding loadding, AsyncHttpResponse asyncHttpResponse ){
		StringBuilder paramData = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (paramData.length() != 0){
				paramData.append("&");
			}
			paramData.append(entry.getKey()).append("=").append(entry.getValue());
		}
		asyncHttpService.doGet(url, paramData.toString(), mergeHeader(headers), loadding, asyncHttpResponse);
	}

	public static String doGet(String url, Map<String, String> _headers) {
		return httpService.doGet(url, mergeHeader(merge(_headers)));
	}

	public static String doGet(String url, Map<String, String> params, Map<String, String> _headers) {
		return httpService.doGet(url, params, mergeHeader(merge(_headers)));
	}

	/**
	 * Copies the common headers into the caller's own map and returns that same map, so the
	 * caller's map is changed and a null gets a fresh one.
	 */
	private static Map<String, String> merge(Map<String, String> _headers) {
		if (_headers == null) {
			_headers = new HashMap<String, String>();
		}
		_headers.putAll(headers);
		return _headers;
	}

	public static String doPost(String url, String postData, Map<String, String> _headers) {
		return httpService.doPost(url, postData, mergeHeader(merge(_headers)));
	}

	public static String doPost(String url, Map<String, String> params, Map<String, String> _headers) {
		return httpService.doPost(url, params, mergeHeader(merge(_headers)));
	}

	public static String doPost(String url, String postData) {
		return httpService.doPost(url, postData, mergeHeader(headers));
	}

	public static String doPost(String url, Map<String, String> params) {
		return httpService.doPost(url, params, mergeHeader(headers));
	}


	/**
	 * Writes clientTime into the given map: now 1000500 with differTime 500 gives "1000000".
	 */
	private static Map<String, String> mergeHeader(Map<String, String> header) {
		if (header == null) {
			header = new HashMap<String, String>();
		}
		if (differTime > 0L) {
			header.put("clientTime", (System.currentTimeMillis() - differTime) + "");
		}
		return header;
	}
}
