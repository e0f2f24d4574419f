/*
 * Declares crash-report setup, which takes a context, channel, app ID and uncaught-exception
 * handler, and a setter for the user id.
 */
package com.belrevex.open.fastaccess.channel.bugly;

import android.content.Context;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * 崩溃上报接口。BuglyDefaultImpl.getInstance在BuglyRealImpl存在时用它，否则用BuglyDefaultImpl。
 */
public interface BuglyInterface {

	void initCrashReport(Context context, String appChannel, String crashReportAppID, UncaughtExceptionHandler uncaughtExceptionHandler);

	void setUserId(String uid);
}
