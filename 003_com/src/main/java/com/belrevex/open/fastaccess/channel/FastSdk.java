/*
 * Single static entry point that forwards each call to one ChannelInterface, which
 * AbstractChannelInterfaceImpl.getCurrentSingleton supplies and channelInterface caches. Methods
 * taking a Context create that instance on first use. Methods without a Context only read the
 * cache and fall back to EmptyChannelInterfaceImpl.EMPTY_IMPL until something has created it.
 * initWithParms stores its map on AbstractChannelInterfaceImpl before init runs. init optionally
 * registers a GL thread runner, then checks the network and shows a dialog if it is down.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.belrevex.open.fastaccess.channel.bi.BiInterface;
import com.belrevex.open.fastaccess.channel.push.PushInterface;
import com.belrevex.open.fastaccess.channel.util.APNUtil;
import com.belrevex.open.fastaccess.proxy.HandlerThreadRunner;
import com.belrevex.open.fastaccess.proxy.JniHelper;

import java.util.Map;

/**
 * 唯一入口，门面模式
 * 
 */
public class FastSdk {

	public static final String CURRENT_VERSION_CODE = "currentVersionCode";
	public static final String XG_V2_ACCESS_ID = "xg_v2_access_id";
	public static final String XG_V2_ACCESS_KEY = "xg_v2_access_key";
	public static final String CRASH_REPORT_APP_ID = "crashReportAppID";

	/**
	 * Written under the class lock by getChannelInterface(Context) and init; read without the lock
	 * by the context-free methods.
	 */
	private static ChannelInterface channelInterface;

	/**
	 * The first caller with a context decides the instance; every later context is ignored for
	 * creation.
	 */
	private static synchronized ChannelInterface getChannelInterface(Context context) {
		if (channelInterface == null) {
			channelInterface = AbstractChannelInterfaceImpl.getCurrentSingleton(context);
		}
		return channelInterface;
	}

	/**
	 * Passes no GL runner, so only the channel lookup and the network check run.
	 */
	public static synchronized void init(Context context) {
		init(context, null);
	}

	/**
	 * parms is assigned before init, so it is already set when init first fetches the channel.
	 */
	public static synchronized void initWithParms(Context context, java.util.Map<java.lang.String,java.lang.String> parms) {
		AbstractChannelInterfaceImpl.parms = parms;
		init(context);
	}
	
	public static synchronized void initWithParms(Context context, HandlerThreadRunner glRunner, Map<String, String> parms) {
		AbstractChannelInterfaceImpl.parms = parms;
		init(context, glRunner);
	}
	
	public static synchronized void init(Context context, HandlerThreadRunner glRunner) {
		Log.d("fastaccess", "init 接口调用！");
		channelInterface = getChannelInterface(context);
		if (glRunner != null) {
			// 注册渠道上下文 和 glContext
			channelInterface.setGLRunner(glRunner);
			// The context is cast to Activity on the GL thread, so with a runner it must be an
			// Activity.
			final Context activityContext = context;
			// JniHelper.prepared runs on the runner's thread, not the caller's, and reads the
			// cached channel at the moment it runs.
			glRunner.runOnThread(new Runnable() {
				@Override
				public void run() {
					JniHelper.prepared((Activity) activityContext, channelInterface);
				}
			});
		}
		// When the network is down, this shows the dialog; init has no further steps either way.
		if (!checkNetwork(context)) {
			return;
		}
	}

	/**
	 * 检查网络
	 */
	private static boolean checkNetwork(final Context context) {
		// Needs an Activity context: the dialog is built with it, and Settings is launched from it
		// with request code 0.
		if (!APNUtil.isNetworkAvailable(context)) {
			AlertDialog.Builder ab = new AlertDialog.Builder(context);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent("android.settings.SETTINGS");
					((Activity) context).startActivityForResult(intent, 0);
				}
			});

			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Quit ends the whole process with status 0; the channel's exit flow is not
					// run.
					System.exit(0);
				}
			});
			ab.show();
			// Returns false right after show, without waiting for a button.
			return false;
		}
		return true;
	}


	/**
	 * Never returns null. Until a Context-taking method has created the channel, it returns the
	 * shared empty implementation, which is not cached.
	 */
	@Deprecated
	public static ChannelInterface getChannelInterface() {
		if (channelInterface == null) {
			return EmptyChannelInterfaceImpl.EMPTY_IMPL;
		} else {
			return channelInterface;
		}
	}

	public static void onCreate(Context context) {
		getChannelInterface(context).onCreate(context);
	}

	/**
	 * Passes all three callbacks; the overload below has no login callback.
	 */
	public static void applicationInit(Context context, InitCallback initCallback, LoginCallback loginCallback, PayCallback payCallback) {
		getChannelInterface(context).applicationInit(context, initCallback, loginCallback, payCallback);
	}

	public static void applicationInit(Context context, InitCallback initCallback, PayCallback payCallback) {
		getChannelInterface(context).applicationInit(context, initCallback, payCallback);
	}
	
	public static PushInterface getPushInterface(Context context) {
		return getChannelInterface(context).getPushInterface(context);
	}

	public static BiInterface getBiInterface(Context context) {
		return getChannelInterface(context).getBiInterface(context);
	}

	public static void login(Context context, Object customParam) {
		getChannelInterface(context).login(context, customParam);
	}

	public static void logout(Context context, Object customParam) {
		getChannelInterface(context).logout(context, customParam);
	}

	public static void exit(Context context, Object customParam, ExitCallback exitCallback) {
		getChannelInterface(context).exit(context, customParam, exitCallback);
	}

	public static void accountManage(Context context, Object customParam) {
		getChannelInterface(context).accountManage(context, customParam);
	}

	/**
	 * This context-free lookup never creates the channel, so before init the answer comes from the
	 * empty implementation.
	 */
	public static boolean hasAccountManage() {
		return getChannelInterface().hasAccountManage();
	}

	public static void community(Context context, Object customParam) {
		getChannelInterface(context).community(context, customParam);
	}

	public static boolean hasCommunity() {
		return getChannelInterface().hasCommunity();
	}

	public static void pay(Context context, String itemName, Integer amount, String callBackInfo) {
		getChannelInterface(context).pay(context, itemName, amount, callBackInfo);
	}

	public static void pay(Context context, String userId, String itemName, Integer amount, String callBackInfo) {
		getChannelInterface(context).pay(context, userId, itemName, amount, callBackInfo);
	}

	public static void pay(Context context, String userId, String itemName, Integer amount, String payId, String callBackInfo) {
		getChannelInterface(context).pay(context, userId, itemName, amount, payId, callBackInfo);
	}

	/**
	 * This and the lifecycle forwards down to onConfigurationChanged take a Context, so the first
	 * one called creates the channel if init has not.
	 */
	public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		getChannelInterface(context).onActivityResult(context, requestCode, resultCode, data);
	}

	public static void onDestroy(Context context) {
		getChannelInterface(context).onDestroy(context);
	}

	public static void onPause(Context context) {
		getChannelInterface(context).onPause(context);
	}

	public static void onRestart(Context context) {
		getChannelInterface(context).onRestart(context);
	}

	public static void onResume(Context context) {
		getChannelInterface(context).onResume(context);
	}

	public static void onStop(Context context) {
		getChannelInterface(context).onStop(context);
	}

	public static void onStart(Context context) {
		getChannelInterface(context).onStart(context);
	}

	public static void onConfigurationChanged(Context context, Configuration newConfig) {
		getChannelInterface(context).onConfigurationChanged(context, newConfig);
	}

	public static void setUserExtData(Context context, Map<String, String> userExtData) {
		getChannelInterface(context).setUserExtData(context, userExtData);
	}

	/**
	 * Like the other context-free forwards, this reaches the empty implementation when no channel
	 * exists yet.
	 */
	public static void onNewIntent(Intent intent) {
		getChannelInterface().onNewIntent(intent);
	}

	public static void onSaveInstanceState(Bundle outState) {
		getChannelInterface().onSaveInstanceState(outState);
	}

	public static void onBackPressed() {
		getChannelInterface().onBackPressed();
	}

	public static ChannelInfo getChannelInfo() {
		return getChannelInterface().getChannelInfo();
	}

	public static void getServerList(Context context, String version, GetServerListCallback callback) {
		getChannelInterface(context).getServerList(context, version, callback);
	}

	public static void selectServer(Context context, String serverId, SelectServerCallback callback) {
		getChannelInterface(context).selectServer(context, serverId, callback);
	}
	
	public static int getBalance(){
		return getChannelInterface().getBalance();
	}

	public static String getSdkVersion() {
		return getChannelInterface().getSdkVersion();
	}

	/**
	 * Takes a Context, so unlike getSdkVersion above it creates the channel if needed.
	 */
	public static String getMetaDataConfig(Context context, String key) {
		return getChannelInterface(context).getMetaDataConfig(context, key);
	}
	
	public static void setBindPhoneCallback(BindPhoneCallback callback){
		getChannelInterface().setBindPhoneCallback(callback);
	}

	public static void setServerPayCallback(ServerPayCallback serverPayCallback) {
		getChannelInterface().setServerPayCallback(serverPayCallback);
	}

	public static ServerPayCallback getServerPayCallback() {
		return getChannelInterface().getServerPayCallback();
	}

}
