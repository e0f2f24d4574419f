/*
 * Forwards Android Application lifecycle events to hooks chosen by the channel name in the
 * channel_config.json asset. Each entry point reads that config again through getChannelName or
 * isIntegration_Sms and compares the channel. For a matching channel it calls a static method on
 * the hook class by reflection through invokeOnApplicationMethod. A hook class that cannot be
 * loaded, or a hook that throws, surfaces as a RuntimeException, so the classes for the configured
 * channel must be in the build.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.application.AbstractApplicationImpl;
import com.belrevex.sdk.common.Constants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class BelrevexApplication {

	/**
	 * The checks are separate ifs, not else-ifs, so one channel can run several hooks. With
	 * integration_Sms true, "amigo_offline" ends with "_offline" and runs the unipay, ydpay and
	 * amigo_offline hooks in that order.
	 */
	public static void onApplicationCreate(Application context) {
		String channel = getChannelName(context);
		if ("aiwangyou".equalsIgnoreCase(channel)) {
			invokeOnApplicationMethod(
					channel,
					"com.bp.sdkplatform.application.BPApplication",
					"onAppCreate", new Class<?>[] { Context.class }, context);
		}
		if ("baidu".equalsIgnoreCase(channel)) {
				
			invokeOnApplicationMethod(
					channel,
					"com.belrevex.open.fastaccess.channel.impl.baidu.BAIDUCustomProcess",
					"onCreate", new Class<?>[] { Application.class }, context);
		}
		
		if ("wandoujia".equalsIgnoreCase(channel)) {//MarioPluginApplication
			invokeOnApplicationMethod(
					channel,
					"com.belrevex.open.fastaccess.channel.impl.wandoujia.MarioPluginApplication",
					"onCreate", new Class<?>[] { Context.class }, context);
		}
		
		if ("mumayi".equalsIgnoreCase(channel)) {
			invokeOnApplicationMethod(
					channel,
					"com.belrevex.open.fastaccess.channel.impl.mumayi.MUMAYICustomProcess",
					"onCreate", new Class<?>[] { Application.class }, context);
		}
		
		if ("unipay".equalsIgnoreCase(channel) || (isIntegration_Sms(context) && channel.endsWith("_offline"))) {
			invokeOnApplicationMethod(
					channel,
					"com.belrevex.open.fastaccess.channel.impl.unipay.ApplicationProcess",
					"onCreate", new Class<?>[] { Application.class }, context);
		}
		
		if ("ydpay".equalsIgnoreCase(channel) || (isIntegration_Sms(context) && channel.endsWith("_offline"))) {
			invokeOnApplicationMethod(
					channel,
					"com.belrevex.open.fastaccess.channel.impl.ydpay.MyTestApplication",
					"onCreate", new Class<?>[] { Application.class }, context);
		}
		if ("amigo_offline".equalsIgnoreCase(channel)) {
			invokeOnApplicationMethod(
					channel,
					"com.belrevex.open.fastaccess.channel.impl.amigo_offline.AmigoApplication",
					"onCreate", new Class<?>[] { Application.class }, context);
		}
	}

	
	/**
	 * Only the aiwangyou channel has a termination hook; every other channel does nothing here.
	 */
	public static void onApplicationTerminate(Application context){
		String channel = getChannelName(context);
		if ("aiwangyou".equalsIgnoreCase(channel)) {
			invokeOnApplicationMethod(
					channel,
					"com.bp.sdkplatform.application.BPApplication",
					"onAppTerminate", new Class<?>[] { Context.class }, context);
		}
	}
	
	public static void onConfigurationChanged(Application context, Configuration newConfig) {
		AbstractApplicationImpl.getInstance(context).onConfigurationChanged(context, newConfig);
	}

	/**
	 * @deprecated use {@link #attachBaseContext(Application, Context)}
	 * @param baseContext
	 */
	@Deprecated
	public static void attachBaseContext(Context baseContext){
		// Only wandoujia hooks in at this stage, and it receives the base context, not the
		// Application.
		String channel = getChannelName(baseContext);
		if ("wandoujia".equalsIgnoreCase(channel)) {//MarioPluginApplication
			invokeOnApplicationMethod(channel,
					"com.belrevex.open.fastaccess.channel.impl.wandoujia.MarioPluginApplication",
					"attachBaseContext0", new Class<?>[] { Context.class }, baseContext);
		}
	}
	
	/**
	 * Calls the single-argument overload first, so the wandoujia hook runs before the mmarket one.
	 * The channel is read through baseContext, while the integration_Sms flag is read through the
	 * Application.
	 */
	public static void attachBaseContext(Application context,Context baseContext){
		attachBaseContext(baseContext);
		String channel = getChannelName(baseContext);
		if ("mmarket".equalsIgnoreCase(channel) || (isIntegration_Sms(context) && channel.endsWith("_offline"))) {
			invokeOnApplicationMethod(channel,
					"com.belrevex.open.fastaccess.channel.impl.mmarket.MyTestApplication",
					"attachBaseContext0", new Class<?>[] { Application.class, Context.class }, context,baseContext);
		}
	}
	
	/**
	 * 获取豌豆荚接口
	 */
	public static Object getWandouGamesApi(){
		// Null parameter types and no arguments select the no-argument static method. A failure is
		// logged and null is returned rather than rethrown.
		try{
			return invokeOnApplicationMethod("wandoujia",
					"com.belrevex.open.fastaccess.channel.impl.wandoujia.MarioPluginApplication",
					"getWandouGamesApi", null);
		}catch(Exception e){
			Log.i("fastaccess", "getWandouGamesApi failed", e);
		}
		return null;
	}


	/**
	 * Each call reads and parses the whole config again; a config that cannot be parsed becomes a
	 * RuntimeException.
	 */
	private static String getChannelName(Context context) {
		try {
			BuildPackageInfo buildPackageInfo = getBuildPackageInfo(context);
			return buildPackageInfo.getChannelInfo().getChannel();
		} catch (Exception e) {
			throw new RuntimeException("自定义application处理 failed", e);
		}

	}
	
	private static boolean isIntegration_Sms(Context context) {
		try {
			BuildPackageInfo buildPackageInfo = getBuildPackageInfo(context);
			String extendInfo = buildPackageInfo.getChannelInfo().getExtendInfo();
			// extendInfo holds a JSON string. getBooleanValue gives false when the integration_Sms
			// key is absent, but any parse or lookup exception is rethrown rather than treated as
			// false.
			JSONObject jObj=JSON.parseObject(extendInfo);
			return jObj.getBooleanValue("integration_Sms");
		} catch (Exception e) {
			throw new RuntimeException("自定义application处理 failed", e);
		}
	}
	
	private static BuildPackageInfo getBuildPackageInfo(Context context){
		BufferedReader bufferedReader = null;
		String jsonStr = null;
		try {
			// Any failure opening or reading the asset falls back to Constants.defaultJsonConfig,
			// so a build without the asset still resolves a channel.
			InputStream is = context.getAssets().open(
					"channel_config.json");
			bufferedReader = new BufferedReader(new InputStreamReader(is,
					"utf-8"));
			String line = null;
			StringBuilder sb = new StringBuilder();
			// Lines are joined without separators, which JSON tolerates because newlines are only
			// whitespace between tokens.
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
			jsonStr = sb.toString();

		} catch (Exception e) {
			jsonStr = Constants.defaultJsonConfig;
		} finally {
			if (bufferedReader != null) {
				// Close errors are swallowed so they cannot replace the JSON text already chosen.
				try {
					bufferedReader.close();
				} catch (Exception e) {
				}
			}
		}

		try {
			return JSON.parseObject(jsonStr,
					BuildPackageInfo.class);
		} catch (Exception e) {
			throw new RuntimeException("自定义application处理 failed", e);
		}
	}
	
	private static Object invokeOnApplicationMethod(String channel, String className,
			String methodName, Class<?>[] parameterTypes, Object... args) {
		try {

			Class<?> c = Class.forName(className);

			Method m = c.getMethod(methodName, parameterTypes);

			// The Class object is passed as the receiver, and Method.invoke ignores the receiver
			// only for static methods. Every target must therefore be a public static method whose
			// parameter types exactly match the given ones, since getMethod finds only public
			// methods.
			return m.invoke(c, args);

		} catch (Exception e) {
			throw new RuntimeException(channel + "自定义application处理 failed", e);
		}
	}


}
