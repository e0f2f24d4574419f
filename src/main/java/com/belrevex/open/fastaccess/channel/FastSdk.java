/*
 * Static entry point for the SDK: almost every public method forwards to one cached
 * ChannelInterface and returns its result. The synchronized getChannelInterface(Context) creates
 * that instance on first use through AbstractChannelInterfaceImpl.getCurrentSingleton and keeps it
 * in a static field. The no-argument getChannelInterface() never creates it and returns
 * EmptyChannelInterfaceImpl.EMPTY_IMPL until then. So calls such as setLoginCallback,
 * getChannelInfo or onBackPressed reach the real channel only after a Context-taking call, for
 * example onCreate or init, has run. Permission setup skips the instance and goes straight to
 * Permission.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belrevex.open.fastaccess.channel.bi.BiInterface;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareType;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.belrevex.open.fastaccess.channel.callback.ThirdPayCallback;
import com.belrevex.open.fastaccess.channel.permission.Permission;
import com.belrevex.open.fastaccess.channel.pojo.FaceBookShareData;
import com.belrevex.open.fastaccess.channel.push.PushInterface;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.proxy.HandlerThreadRunner;
import com.belrevex.open.fastaccess.proxy.JniHelper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * sdk内部流转接着，也是外部接口集合
 *
 */
public class FastSdk {


	public final static String CURRENT_VERSION_CODE = "currentVersionCode";
	public final static String CRASH_REPORT_APP_ID = "crashReportAppID";
	public final static String XG_V2_ACCESS_ID = "xg_v2_access_id";
	public final static String XG_V2_ACCESS_KEY = "xg_v2_access_key";

	/**
	 * 使用ChannelInterface进行初始化
	 */
	private static ChannelInterface channelInterface;

	/**
	 * 获取渠道SDK接口实例
	 * @return
	 */
	private synchronized static ChannelInterface getChannelInterface(Context context) {
		// Created only once, so only the first caller's context is passed on; later contexts never
		// replace the instance.
		if (null == channelInterface) {
			channelInterface = AbstractChannelInterfaceImpl.getCurrentSingleton(context);
		}
		return channelInterface;
	}

	/**
	 * 初始化
	 */
	@Deprecated
	public synchronized static void init(Context context) {
		// Same as init with no GL runner, which only makes sure the instance exists.
		init(context, null);
	}

	/**
	 * 初始化
	 */
	@Deprecated
	public synchronized static void initWithParms(Context context, Map<String,String> parms) {
		// Stores the map in the shared AbstractChannelInterfaceImpl.parms before init runs; each
		// call replaces the map from the previous call.
		AbstractChannelInterfaceImpl.parms = parms;
		init(context);
	}

	@Deprecated
	public synchronized static void initWithParms(Context context, HandlerThreadRunner glRunner, Map<String,String> parms) {
		AbstractChannelInterfaceImpl.parms = parms;
		init(context,glRunner);
	}

	/**
	 * 初始化 SDK
	 *
	 * @param glRunner OpenGL线程启动器
	 */
	@Deprecated
	public synchronized static void init(Context context, HandlerThreadRunner glRunner) {
		LogUtil.d("fastaccess", "init 接口调用！");
		// getChannelInterface already caches, so this assignment keeps the same object.
		channelInterface = getChannelInterface(context);
		// With no runner the call ends once the instance exists.
		if (null != glRunner) {
			channelInterface.setGLRunner(glRunner);
			// JniHelper.prepared runs on the runner's thread, not the caller's; the cast means
			// context must be an Activity, or a ClassCastException is thrown on that thread.
			glRunner.runOnThread(new Runnable() {
				@Override
				public void run() {
					JniHelper.prepared((Activity) context, channelInterface);
				}
			});
		}
	}

	@Deprecated
	public static ChannelInterface getChannelInterface() {
		// Never creates the instance: before any Context-taking call it returns the shared empty
		// implementation, so what callers get depends on that earlier call.
		if (null == channelInterface) {
			return EmptyChannelInterfaceImpl.EMPTY_IMPL;
		} else {
			return channelInterface;
		}
	}

	/**
	 * 可以在Application入口调用，SDK启动优化
	 * @param context
	 */
	public static void onCreate(Context context){
		// Creates the instance if needed and forwards, so calling it early from the Application
		// lets the no-argument methods reach the real channel.
		getChannelInterface(context).onCreate(context);
	}

	public static void onCreate(Activity activity,InitCallback callback){
		getChannelInterface(activity).onCreate(activity,callback);
	}

	public static void setLoginCallback(com.belrevex.open.fastaccess.channel.callback.LoginCallback loginCallback){
		// Uses the no-argument lookup, so if called before any Context-taking method the callback
		// is handed to EMPTY_IMPL rather than to the channel instance.
		getChannelInterface().setLoginCallback(loginCallback);
	}

	/**
	 * 渠道接口初始化
	 *
	 * @param context
	 * @param initCallback
	 * @param loginCallback
	 * @param payCallback
	 */
	@Deprecated
	public static void applicationInit(final Context context,
									   final InitCallback initCallback,
									   final LoginCallback loginCallback,
									   final PayCallback payCallback) {
		// Creates the instance if needed; this overload also passes a login callback, unlike the
		// three-argument one below.
		getChannelInterface(context).applicationInit(context, initCallback, loginCallback, payCallback);
	}

	/**
	 * 渠道接口初始化
	 *
	 * @param context
	 * @param initCallback
	 * @param payCallback
	 */
	@Deprecated
	public static void applicationInit(final Context context,final InitCallback initCallback,final PayCallback payCallback) {
		getChannelInterface(context).applicationInit(context, initCallback, payCallback);
	}

	/**
	 * 获取推送接口
	 *
	 * @param context
	 * @return
	 */
	public static PushInterface getPushInterface(final Context context){
		return getChannelInterface(context).getPushInterface(context);
	}

	/**
	 * 获取BI接口
	 * @param context
	 * @return
	 */
	public static BiInterface getBiInterface(final Context context){
		return getChannelInterface(context).getBiInterface(context);
	}

	public static void login(final Context activity, final Object customParam) {
		// Parameter is named activity but typed Context; it is passed on unchanged and also
		// creates the instance if needed.
		getChannelInterface(activity).login(activity, customParam);
	}

	/**
	 * 登录接口，带维护回调
	 *
	 * @param activity
	 * @param customParam
	 * @param onMaintenanceCallback
	 */
	public static void login(final Context activity, final Object customParam,
			final OnMaintenanceCallback onMaintenanceCallback) {
		getChannelInterface(activity).login(activity, customParam, onMaintenanceCallback);
	}

	/**
	 * 登出接口
	 * @param activity
	 * @param customParam
	 */
	public static void logout(final Context activity, final Object customParam){
		getChannelInterface(activity).logout(activity,customParam);
	}

	/**
	 * 退出接口
	 *
	 * @param activity
	 * @param exitCallback
	 */
	public static void exit(final Context activity, final Object customParam, final ExitCallback exitCallback) {
		getChannelInterface(activity).exit(activity, customParam, exitCallback);
	}

	/**
	 * 账号管理接口
	 *
	 * @param activity
	 */
	public static void accountManage(final Context activity, final Object customParam) {
		getChannelInterface(activity).accountManage(activity, customParam);
	}

	/**
	 * 是否有账号管理接口
	 *
	 * @return
	 */
	public static boolean hasAccountManage() {
		// hasAccountManage, hasCommunity and hasCustomerService use the no-argument lookup, so
		// before the instance exists they answer for the empty implementation.
		return getChannelInterface().hasAccountManage();
	}

	/**
	 * 社区接口
	 *
	 * @param activity
	 */
	public static void community(final Context activity, final Object customParam) {
		getChannelInterface(activity).community(activity, customParam);
	}

	/**
	 * 是否有社区功能
	 *
	 * @return
	 */
	public static boolean hasCommunity() {
		return getChannelInterface().hasCommunity();
	}

	/**
	 * 客服中心
	 *
	 * @param activity
	 */
	public static void customerService(final Context activity) {
		getChannelInterface(activity).customerService(activity);
	}

	/**
	 * 是否有客服功能
	 *
	 * @return
	 */
	public static boolean hasCustomerService() {
		return getChannelInterface().hasCustomerService();
	}

	/**
	 * 支付接口
	 *
	 * @param activity
	 * @param itemName
	 * @param amount
	 * @param callBackInfo
	 */
	@Deprecated
	public static void pay(final Context activity, final String itemName, final Integer amount,
						   final String callBackInfo) {
		// The deprecated pay overloads pass amount as a boxed Integer unchanged, so a null amount
		// reaches the channel as null.
		getChannelInterface(activity).pay(activity, itemName, amount, callBackInfo);
	}

	/**
	 * 支付接口
	 *
	 * @param activity
	 * @param userId
	 *            用户ID，第三方平台平台Id或者第三方平台账号
	 * @param itemName
	 * @param amount
	 * @param callBackInfo
	 */
	@Deprecated
	public static void pay(final Context activity, final String userId, final String itemName,
						   final Integer amount, final String callBackInfo) {
		getChannelInterface(activity).pay(activity, userId, itemName, amount, callBackInfo);
	}

	/**
	 * 支付接口
	 *
	 * @param activity
	 * @param payParams
	 * @param payCallback
	 */
	public static void pay(final Context activity, final PayParams payParams, final PayCallback payCallback) {
		// Result arrives through payCallback rather than a return value.
		getChannelInterface(activity).pay(activity, payParams, payCallback);
	}

	/**
	 * 回调onActivityResult，一些渠道需要
	 *
	 * @param context
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		// Creates the instance if needed, so a result that arrives first still reaches the real
		// channel.
		getChannelInterface(context).onActivityResult(context, requestCode, resultCode, data);
	}

	/**
	 * 销毁时调用
	 *
	 * @param context
	 */
	public static void onDestroy(Context context) {
		getChannelInterface(context).onDestroy(context);
	}

	/**
	 * 暂停时调用
	 *
	 * @param context
	 */
	public static void onPause(Context context) {
		getChannelInterface(context).onPause(context);
	}

	/**
	 * 重新启动时调用
	 *
	 * @param context
	 */
	public static void onRestart(Context context) {
		getChannelInterface(context).onRestart(context);
	}

	/**
	 * 恢复时调用
	 *
	 * @param context
	 */
	public static void onResume(Context context) {
		getChannelInterface(context).onResume(context);
	}

	/**
	 * 停止时调用
	 */
	public static void onStop(Context context) {
		getChannelInterface(context).onStop(context);
	}

	/**
	 * 启动时调用
	 *
	 * @param context
	 */
	public static void onStart(Context context) {
		getChannelInterface(context).onStart(context);
	}

	public static void onConfigurationChanged(Context context, Configuration newConfig) {
		getChannelInterface(context).onConfigurationChanged(context, newConfig);
	}

	public static void setUserExtData(Context context, Map<String, String> userExtData) {
		getChannelInterface(context).setUserExtData(context, userExtData);
	}

	public static void onNewIntent(Intent intent){
		// onNewIntent through onRequestPermissionsResult use the no-argument lookup and never
		// create the instance; before creation they go to the empty implementation.
		getChannelInterface().onNewIntent(intent);
	}

	public static void onSaveInstanceState(Bundle outState){
		getChannelInterface().onSaveInstanceState(outState);
	}

	public static void onBackPressed(){
		getChannelInterface().onBackPressed();
	}

	public static boolean dispatchKeyEvent(KeyEvent keyEvent){
		// Returns the channel's handled flag, from the empty implementation before the instance
		// exists.
		return getChannelInterface().dispatchKeyEvent(keyEvent);
	}

	public static boolean dispatchTouchEvent(MotionEvent motionEvent){
		return getChannelInterface().dispatchTouchEvent(motionEvent);
	}

	public static void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
		getChannelInterface().onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	/**
	 * 获取渠道信息
	 *
	 * @return
	 */
	public static ChannelInfo getChannelInfo() {
		// Before the instance exists this is whatever EMPTY_IMPL returns.
		return getChannelInterface().getChannelInfo();
	}


	/**
	 * 获取大区列表接口
	 * @param activity Activity 上下文环境
	 * @param currentVersion 当前版本 如:0.0.9
	 * @param getServerListCallback   获取大区信息回调
	 */
	public static void getServerList(Context activity,String currentVersion,GetServerListCallback getServerListCallback){
		// Server list result arrives through the callback; its server id is what selectServer
		// expects.
		getChannelInterface(activity).getServerList(activity, currentVersion, getServerListCallback);
	}

	/**
	 * 打开大区切换页面的接口
	 * @param activity Activity 上下文环境
	 * @param serverId  当前大区的id 由getServerList回调中执行
	 * @param selectServerCallback  选择大区回调
	 */
	public static void selectServer(Context activity,String serverId,SelectServerCallback selectServerCallback){
		getChannelInterface(activity).selectServer(activity, serverId, selectServerCallback);
	}

	/**
	 * 取余额
	 */
	public static int getBalance(){
		 // getBalance and getSdkVersion() use the no-argument lookup, unlike
		 // getSdkVersion(Context), which creates the instance first.
		 return getChannelInterface().getBalance();
	}

	/**
	 * 获取当前sdk版本信息
	 * */
	public static String getSdkVersion(){
		return getChannelInterface().getSdkVersion();
	}

	public static String getSdkVersion(Context context){
		return getChannelInterface(context).getSdkVersion(context);
	}

	public static String getMetaDataConfig(Context context,String metaData){
		return getChannelInterface(context).getMetaDataConfig(context,metaData);
	}

	public static void setBindPhoneCallback(BindPhoneCallback bindPhoneCallback){
		getChannelInterface().setBindPhoneCallback(bindPhoneCallback);
	}

	/*************服务器支付回调*********************/
	public static void setServerPayCallback(ServerPayCallback serverPayCallback){
		getChannelInterface().setServerPayCallback(serverPayCallback);
	}

	public static ServerPayCallback getServerPayCallback(){
		// Returns the callback held by the current instance, so a callback set before creation is
		// the empty implementation's.
		return getChannelInterface().getServerPayCallback();
	}

	/*************特殊功能*********************/
	public static Map<Integer,String> getSpecialFunctionCodes(){
		return getChannelInterface().getSpecialFunctionCodes();
	}

	public static boolean hasFunctionCode(int functionCode){
		return getChannelInterface().hasFunctionCode(functionCode);
	}

	public static void invokeSpecialFunction(int functionCode,Object... params){
		// The varargs arrive as one array and are passed through as that array.
		getChannelInterface().invokeSpecialFunction(functionCode,params);
	}

	public static void getProductInfo(List<String> goodIds, ProductCallback productCallback) {
		getChannelInterface().getProductInfo(goodIds, productCallback);
	}

	/*************数据上报*********************/
	public static void reportData(String eventName,TreeMap<String,String> keyAndValues){
		// A TreeMap keeps keys in sorted order, so the channel sees the values sorted by key.
		getChannelInterface().reportData(eventName, keyAndValues);
	}

	public static void facebookShare(FacebookShareType facebookShareType,String path,FacebookShareCallback facebookShareCallback){
		getChannelInterface().facebookShare(facebookShareType,path,facebookShareCallback);
	}

	public static void facebookShare(FacebookShareType facebookShareType,FaceBookShareData data,FacebookShareCallback facebookShareCallback){
		getChannelInterface().facebookShare(facebookShareType, data,facebookShareCallback);
	}

	//统一的分期支付接口
	public static void supportShortterm(ThirdPayCallback thirdPayCallback){
		getChannelInterface().supportShortterm(thirdPayCallback);
	}

	/**
	 * 设置权限接口<br/>
	 * 在SDK初始化之前调用<br/>
	 * @param key 权限名
	 * @param description 权限描述
	 * 建议：如果需要多个权限设置，使用 setPermissions(Map<String, String> permissions)
	 * */
	public static void setPermissions(String key,String description){
		// Goes to Permission directly, so it works before the channel instance exists, as the
		// call-before-init rule requires.
		Permission.setPermissions(key, description);
	}

	/**
	 * 设置权限接口<br/>
	 * 在SDK初始化之前调用<br/>
	 * @param permissions  权限（key:权限名字；value:权限描述）
	 */
	public static void setPermissions(Map<String,String> permissions){
		// A null map is ignored; each entry is forwarded one by one in the map's iteration order.
		if(permissions != null){
			for(Map.Entry<String,String> permission : permissions.entrySet()){
				setPermissions(permission.getKey(),permission.getValue());
			}
		}
	}

	/**
	 * 获取支持的语言种类列表
	 * */
	public static Map<String,String> getSupportLanguages(Activity activity){
		// Returns the channel's map of language keys; one of those keys is what switchLanguage
		// expects.
		return getChannelInterface(activity).getSupportLanguages(activity);
	}

	/**
	 * 自定义语言设置接口
	 * @param activity Activity 主界面
	 * @param languageKey  接口获取的语言key
	 * @return true 成功 false 失败
	 */
	public static boolean switchLanguage(Activity activity,String languageKey){
		// Returns the channel's success flag unchanged.
		return getChannelInterface(activity).switchLanguage(activity,languageKey);
	}

	/**
	 * 获取实名认证接口
	 * @param activity
	 * @param realNameAuthCallBack 实名认证回调
	 * @param needRealNameAuth
	 */
	public static void getRealNameAuth(Activity activity, RealNameAuthCallBack realNameAuthCallBack,boolean needRealNameAuth){
		// Creates the instance if needed; needRealNameAuth and the callback are passed through
		// unchanged.
		getChannelInterface(activity).getRealNameAuth(activity,realNameAuthCallBack,needRealNameAuth);
	}

}
