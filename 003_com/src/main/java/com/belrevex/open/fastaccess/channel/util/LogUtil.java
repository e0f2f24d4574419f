/*
 * Static wrappers over android.util.Log at debug, info, warn and error levels; the one-argument
 * forms use the fixed tag "fastaccess" and the two-argument forms take the caller's tag.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.util.Log;

public class LogUtil {

	public static void d(String msg) {

		// Debug lines get the current thread's name after a dash, e.g. "start-main", so calls from
		// worker threads can be told apart; the other levels log the message unchanged.
		Log.d("fastaccess", msg + "-" + Thread.currentThread().getName());
	}

	public static void i(String msg) {
		Log.i("fastaccess", msg);
	}

	public static void w(String msg) {
		Log.w("fastaccess", msg);
	}

	public static void e(String msg) {
		Log.e("fastaccess", msg);
	}

	public static void e(String msg, Throwable e) {
		Log.e("fastaccess", msg, e);
	}

	public static void d(String tag, String msg) {

		Log.d(tag, msg + "-" + Thread.currentThread().getName());
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
