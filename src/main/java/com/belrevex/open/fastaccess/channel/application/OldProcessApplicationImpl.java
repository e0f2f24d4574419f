/*
 * Forwards application lifecycle events to channel-specific classes found by reflection, chosen by
 * the channel name in the channel_config.json asset. Each hook reads the config again and compares
 * the channel name case-insensitively with fixed names. On a match it calls a static method
 * through invokeOnApplicationMethod, which rethrows any lookup or call failure unchecked. One
 * channel can fire several branches: a name ending in "_offline" with the integration_Sms flag set
 * also triggers the unipay and ydpay onCreate calls and the mmarket attachBaseContext0 call.
 * getBuildPackageInfo is shared with the selector and the BI code.
 */
package com.belrevex.open.fastaccess.channel.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.sdk.common.Constants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class OldProcessApplicationImpl extends AbstractApplicationImpl{
	@Override
	public boolean isInheritedChannelApplication(Application application) {
		return false;
	}

    //具体子渠道执行onCreate逻辑
    @Override
    public void onApplicationCreate(Application application) {
        // If the config cannot be parsed, getChannelName throws unchecked, so no channel call
        // runs.
        String channel = getChannelName(application);
        // aiwangyou
        if ("aiwangyou".equalsIgnoreCase(channel)) {
            // The method name and parameter types must match each target exactly, or getMethod
            // fails. aiwangyou and tt use onAppCreate, and aiwangyou and wandoujia declare a
            // Context parameter rather than an Application.
            invokeOnApplicationMethod(channel, "com.bp.sdkplatform.application.BPApplication", "onAppCreate", new Class<?>[] { Context.class }, application);
        }
        // baidu
        if ("baidu".equalsIgnoreCase(channel)) {
            invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.baidu.BAIDUCustomProcess", "onCreate", new Class<?>[] { Application.class }, application);
        }

        // wandoujia
        if ("wandoujia".equalsIgnoreCase(channel)) {
            invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.wandoujia.MarioPluginApplication", "onCreate", new Class<?>[] { Context.class }, application);
        }
        //mumayi
        if ("mumayi".equalsIgnoreCase(channel)) {
            invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.mumayi.MUMAYICustomProcess", "onCreate", new Class<?>[] { Application.class }, application);
        }
        //kaopu
        if ("kaopu".equalsIgnoreCase(channel)) {
            invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.kaopu.KaopuCusApp", "onCreate", new Class<?>[] { Application.class }, application);
        }
        //unipay
        if ("unipay".equalsIgnoreCase(channel) || (isIntegration_Sms(application) && channel.endsWith("_offline"))) {
            invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.unipay.ApplicationProcess", "onCreate", new Class<?>[] { Application.class }, application);
        }
        //YDPay
        if ("ydpay".equalsIgnoreCase(channel)|| (isIntegration_Sms(application) && channel.endsWith("_offline"))) {
            invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.ydpay.MyTestApplication", "onCreate", new Class<?>[] { Application.class }, application);
       
        }

        if ("amigo_offline".equalsIgnoreCase(channel)) {
            invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.amigo_offline.AmigoApplication", "onCreate", new Class<?>[] { Application.class }, application);
        }
        //qmdy
        if ("qmdy".equalsIgnoreCase(channel)) {
            invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.qmdy.QMDYApplication", "onCreate", new Class<?>[] { Application.class }, application);
        }
        //tt
        if ("tt".equalsIgnoreCase(channel)) {
            invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.tt.TTApplication", "onAppCreate", new Class<?>[] { Application.class }, application);
        }
    }

    @Override
    public void onApplicationTerminate(Application application) {
        String channel= getChannelName(application);
        if ("aiwangyou".equalsIgnoreCase(channel)) {
            invokeOnApplicationMethod(channel, "com.bp.sdkplatform.application.BPApplication", "onAppTerminate", new Class<?>[] { Context.class }, application);
        }
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
        String channel = getChannelName(base);

        // mmarket
        if ("mmarket".equalsIgnoreCase(channel)|| (isIntegration_Sms(application) && channel.endsWith("_offline"))) {
            // This target takes both contexts; the kaopu and wandoujia targets below take only
            // base.
            invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.mmarket.MyTestApplication", "attachBaseContext0", new Class<?>[] { Application.class, Context.class }, application, base);
        }
        //kaopu
        if ("kaopu".equalsIgnoreCase(channel)) {
            invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.kaopu.KaopuCusApp", "attachBaseContext0", new Class<?>[] { Context.class}, base);
        }
        //wandoujia
        if ("wandoujia".equalsIgnoreCase(channel)) {
            invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.wandoujia.MarioPluginApplication", "attachBaseContext0", new Class<?>[] { Context.class }, base);
        }

    }

    @Override
    public void onConfigurationChanged(Application application,Configuration newConfig) {
        String channel = getChannelName(application);
        //kaopu
        if ("kaopu".equalsIgnoreCase(channel)) {
            // Only the Configuration is forwarded; the application is not passed.
            invokeOnApplicationMethod(channel, "com.belrevex.open.fastaccess.channel.impl.kaopu.KaopuCusApp", "onConfigurationChanged0", new Class<?>[] { Configuration.class}, newConfig);
        }

    }

	/**
     * 获取豌豆荚游戏实例
     * @return 获取失败时返回null
     */
	public static Object getWandouGamesApi(){
	    Object api = null;
	    try {
	        // A null parameterTypes array looks up the no-argument method, and no varargs means it
	        // is called with no arguments. Any failure, such as the class being absent, is logged
	        // and yields null.
	        api = invokeOnApplicationMethod("wandoujia", "com.belrevex.open.fastaccess.channel.impl.wandoujia.MarioPluginApplication", "getWandouGamesApi", null);
        } catch (Exception e) {
            Log.i("fastaccess", "getWandouGamesApi failed", e);
        }
	    return api;
	}

    private static String getChannelName(Context context) {
		try {
			// Every call re-reads and re-parses the asset; nothing is cached between hooks.
			return getBuildPackageInfo(context).getChannelInfo().getChannel();
		} catch (Exception e) {
			throw new RuntimeException("自定义application处理" + " failed", e);
		}
	}

    /**
     * A missing extendInfo or integration_Sms key reads as false. Parse failures are rethrown
     * unchecked.
     */
    private static boolean isIntegration_Sms(Context context) {
        try
        {
            String extendInfo= getBuildPackageInfo(context).getChannelInfo().getExtendInfo();
            JSONObject jObj = JSON.parseObject(extendInfo);
            return jObj != null && jObj.getBooleanValue("integration_Sms");
        } catch (Exception e) {
            throw new RuntimeException("自定义application处理" + " failed", e);
        }
    }
	
	/**
	 * Reads the asset line by line, joins the lines with no separators and parses the result into
	 * BuildPackageInfo. If the asset is missing or fails while being read, the built-in
	 * Constants.defaultJsonConfig is parsed instead. Only a parse failure throws.
	 */
	public static BuildPackageInfo getBuildPackageInfo(Context context){
	    String jsonStr = null;
	    try (InputStream is = context.getAssets().open("channel_config.json")) {
		    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is,"utf-8"));
		    String line = null;
		    StringBuilder sb = new StringBuilder();
		    while((line = bufferedReader.readLine())!=null){
		        sb.append(line);
		    }
		    jsonStr = sb.toString();
	    }catch( Exception e ){
	        jsonStr = Constants.defaultJsonConfig;
        }
	    try{
            return JSON.parseObject(jsonStr, BuildPackageInfo.class);
	    }catch (Exception e) {
			throw new RuntimeException("自定义application处理" + " failed", e);
		}
	}
	
	/**
	 * Returns the flag asset's lines joined with no separators, or an empty string if the asset is
	 * missing or unreadable, so an absent file and an empty one look the same.
	 */
	public static String getFlagData(Context context){
		try (InputStream is = context.getAssets().open("flag")) {
		    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is,"utf-8"));
		    String line = null;
		    StringBuilder sb = new StringBuilder();
		    while((line = bufferedReader.readLine())!=null){
		        sb.append(line);
			}
			return sb.toString();
	    }catch( Exception e ){
	        return "";
	    }
	}

	/**
	 * Looks up a public method by name and exact parameter types and invokes it with the Class
	 * object as the receiver. That receiver works only for static methods, so every target must be
	 * static. Reflection and target exceptions are wrapped in a RuntimeException that names the
	 * channel.
	 */
	private static Object invokeOnApplicationMethod(String channel,String className, String methodName, Class<?>[] parameterTypes, Object... args) {
		Object result ;
		try {
			Class<?> c = Class.forName(className);
			Method m = c.getMethod(methodName, parameterTypes);
			result = m.invoke(c, args);
			
		} catch (Exception e) {
			throw new RuntimeException(channel+"自定义application处理" + " failed", e);
		}
		return result;
	}
}
