/*
 * Static native entry points, bodies provided by a native library. Java adapters such as
 * InitCallBackNativeImpl and LoginCallBackNativeImpl call them to pass initialisation, login,
 * payment, exit, server-list, server-selection and data-reporting results to native code. prepared
 * hands over the activity and the channel interface. Calling any of these before the library that
 * provides them is loaded throws UnsatisfiedLinkError.
 */
package com.belrevex.open.fastaccess.proxy;

import android.app.Activity;

import com.belrevex.open.fastaccess.channel.ChannelInterface;

public class JniHelper {

	public native static void prepared(Activity activity, ChannelInterface i);
	public native static void onLoginSuccess(User user, Object customParam);
	public native static void onLoginFailed(String msg,Object customParam);
	public native static void onLogout(Object msg);

	public native static void payCallBackSuccess(String message);
	public native static void payCallBackFail(String message);

	public native static void exitCallBackOnExit(String message);
	public native static void exitCallBackOnCustomExit(String message);

	public native static void onInitSuccess(String message);
	public native static void onInitFail(String message);

	public native static void onGetServerListSuccess(ServerInfoNative[] lists, ServerInfoNative[] lastList);
	public native static void onGetServerListFail(String message, String rawMessage);

	public native static void onSelectServerSuccess();
	public native static void onSelectServerFail(String message, String rawMessage);

	public native static void onSendBIDataResult(String message);
}
