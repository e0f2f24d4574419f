package com.belrevex.open.fastaccess.channel;

import android.content.Context;

/**
 * Both methods have empty bodies, so calls to them have no effect.
 */
public class BuglyUtil {

	public static void initCrashReport(Context context, String appChannel, String crashReportAppID) {
	}

	public static void setUserId(String uid) {
	}

}
