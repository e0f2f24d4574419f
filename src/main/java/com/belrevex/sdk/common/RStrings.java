/*
 * Supplies user-facing SDK messages by key. A static block reads the default locale once at class
 * load, fills one shared map with either the Chinese or the English text, and get then reads from
 * that map; a later change of default locale is not picked up.
 */
package com.belrevex.sdk.common;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class RStrings {
	/**
	 * Each key's value equals its own name, which is what get echoes back when a key has no text.
	 */
	public static final String Key_Setting = "Key_Setting";
	public static final String Key_Exit = "Key_Exit";
	public static final String Key_Network_Setting = "Key_Network_Setting";
	public static final String Key_Network_Error = "Key_Network_Error";
	public static final String Key_Not_Init = "Key_Not_Init";
	public static final String Key_Opt_Freq = "Key_Opt_Freq";
	public static final String Key_Pay_Close = "Key_Pay_Close";
	public static final String Key_Validate_Fail = "Key_Validate_Fail";
	public static final String Key_Request_Network = "Key_Request_Network";
	public static final String Key_Permission_Msg = "Key_Permission_Msg";
	
	/**
	 * Filled only by the static block; zh and en put the same ten keys.
	 */
	private static Map<String, String> stringMap = new HashMap<String, String>();
	
	static {
		String language = Locale.getDefault().getLanguage();
		// Compares only the language code, so any Chinese locale, such as zh_TW as well as zh_CN,
		// takes the Chinese table.
		if (language.equals(Locale.CHINA.getLanguage())) {
			zh();
		} else if (language.equals(Locale.ENGLISH.getLanguage())) {
			en();
		}else{
			en();
		}
	}

	private static void zh(){
		stringMap.put(Key_Setting, "设置");
		stringMap.put(Key_Exit, "退出");
		stringMap.put(Key_Network_Setting, "网络未连接,请设置网络");
		stringMap.put(Key_Network_Error, "网络异常，请确认网络连接正常后再试！");
		stringMap.put(Key_Not_Init, "sdk未初始化");
		stringMap.put(Key_Opt_Freq, "操作太频繁，请稍后再试");
		stringMap.put(Key_Pay_Close, "支付功能已关闭");
		stringMap.put(Key_Validate_Fail, "渠道验失败，请稍候再试!");
		stringMap.put(Key_Request_Network, "正在请求网络...");
		stringMap.put(Key_Permission_Msg, "请在设置中开启所需权限");
	}
	private static void en(){
		stringMap.put(Key_Setting, "Setting");
		stringMap.put(Key_Exit, "Exit");
		stringMap.put(Key_Network_Setting, "No network connection, please check your network settings");
		stringMap.put(Key_Network_Error, "Network error, please check your connection and try again!");
		stringMap.put(Key_Not_Init, "SDK not initialized");
		stringMap.put(Key_Opt_Freq, "Too many requests, please try again later");
		stringMap.put(Key_Pay_Close, "Payment is closed");
		stringMap.put(Key_Validate_Fail, "Channel verification failed, please try again later!");
		stringMap.put(Key_Request_Network, "Connecting...");
		stringMap.put(Key_Permission_Msg, "Please allow the required permissions in Settings");
	}
	
	public static String get(String key) {
		String string = stringMap.get(key);
		// A missing key yields, for example, "Foo=null" for "Foo", so get never returns null.
		if(string == null){
			string = key + "=null";
		}
		return string;
	}
	
}
