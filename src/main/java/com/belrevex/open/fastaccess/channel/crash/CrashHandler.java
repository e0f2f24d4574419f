/*
 * Chains uncaught-exception handling through one shared instance. On a crash it logs, runs the
 * custom handler, waits half a second, then passes the exception to the handler that was default
 * before init. Both handlers are called without null checks, so init must run first.
 */
package com.belrevex.open.fastaccess.channel.crash;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,先交给自定义处理器,再交给系统默认处理器.
 * 
 */
public class CrashHandler implements UncaughtExceptionHandler {

	// 系统默认的UncaughtException处理类
	private UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;
	private UncaughtExceptionHandler customCrashHandler;

	// CrashHandler实例
	private static CrashHandler instance = null;

	/** 保证只有一个CrashHandler实例 */
	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Context context, UncaughtExceptionHandler customCrashHandler) {
		mContext = context;
		// 获取系统默认的UncaughtException处理器（再次初始化时保留原来的，不指向自己）
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		this.customCrashHandler = customCrashHandler;
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtil.i("native oncrash");
		try {
			customCrashHandler.uncaughtException(thread, ex);
			// A failure in the custom handler or the pause is only logged, so the previous default
			// handler still runs below.
			Thread.sleep(500L);
		} catch (Exception e) {
			LogUtil.w("customeCrashHandler.uncaughtException occured exception,msg:" + e.getMessage());
		}
		mDefaultHandler.uncaughtException(thread, ex);
	}

}
