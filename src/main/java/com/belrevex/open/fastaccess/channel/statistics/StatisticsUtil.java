/*
 * Keeps the key and channel in static fields shared by the whole process. Only onCreate's log line
 * reads them, so setting them after onCreate has no effect on anything already logged.
 */
package com.belrevex.open.fastaccess.channel.statistics;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * 统计入口。外部统计SDK未接入，这里只保存appKey和渠道，并记录生命周期日志。
 */
public class StatisticsUtil {

	private static String appKey;

	private static String channel;

	/**
	 * A later call replaces the earlier value. Null is stored as it is and logged as "null".
	 */
	public static void setAppKey(String appKey) {
		StatisticsUtil.appKey = appKey;
	}

	public static void setChannel(String channel) {
		StatisticsUtil.channel = channel;
	}

	public static void onCreate(Context context) {
		LogUtil.d("statistics onCreate, appKey=" + appKey + ", channel=" + channel);
	}

	public static void onResume(Context context) {
		LogUtil.d("statistics onResume");
	}

	public static void onPause(Context context) {
		LogUtil.d("statistics onPause");
	}

	public static void onKillProcess(Context context) {
		LogUtil.d("statistics onKillProcess");
	}
}
