package com.belrevex.open.fastaccess.channel;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.bugly.BuglyDefaultImpl;
import com.belrevex.open.fastaccess.channel.util.CrashSightUtils;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * Hands on to the crash-report implementation that BuglyDefaultImpl picks; a crash is first
 * reported through CrashSightUtils.
 */
public class BuglyUtil {

	public static void initCrashReport(final Context context, String appChannel, String crashReportAppID) {
		BuglyDefaultImpl.getInstance().initCrashReport(context, appChannel, crashReportAppID, new UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				CrashSightUtils.report(context, ex);
			}
		});
	}

	public static void setUserId(String uid) {
		BuglyDefaultImpl.getInstance().setUserId(uid);
	}

}
