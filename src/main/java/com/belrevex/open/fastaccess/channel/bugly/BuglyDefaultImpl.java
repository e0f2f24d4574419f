/*
 * Picks a crash-report implementation on first use. It tries to build BuglyRealImpl by reflection
 * through its public no-argument constructor. If that fails, it logs the error and falls back to
 * this class, which only installs the shared CrashHandler and ignores user ids.
 */
package com.belrevex.open.fastaccess.channel.bugly;

import android.content.Context;
import android.util.Log;

import com.belrevex.open.fastaccess.channel.crash.CrashHandler;

import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Constructor;

public class BuglyDefaultImpl implements BuglyInterface{

	private static BuglyInterface buglyInterface = null;
	
	public static BuglyInterface getInstance() {
		if (buglyInterface == null) {
			buglyInterface = getEffectInstance();
		}
		return buglyInterface;
	}
	
	private static BuglyInterface getEffectInstance() {
		try {
			String className = "com.belrevex.open.fastaccess.channel.bugly.BuglyRealImpl";
			Class<?> buglyInterImplClass = Class.forName(className);
			Constructor<?> constructor = buglyInterImplClass.getConstructor();
			// A loaded class that is not a BuglyInterface throws ClassCastException here, which
			// the catch turns into the fallback as well.
			return (BuglyInterface) constructor.newInstance();
		} catch (Exception e) {
			Log.d("fastaccess", e.toString());
			return new BuglyDefaultImpl();
		}
	}
	
	private BuglyDefaultImpl() {
	}

	public void initCrashReport(Context context, String appChannel, String crashReportAppID, UncaughtExceptionHandler uncaughtExceptionHandler) {
    	CrashHandler.getInstance().init(context, uncaughtExceptionHandler);
	}

	public void setUserId(String uid) {
		
	}

}
