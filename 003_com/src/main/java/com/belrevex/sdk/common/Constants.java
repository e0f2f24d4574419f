/*
 * Holds numeric update-mode codes and a default JSON configuration string, assembled once when the
 * class loads.
 */
package com.belrevex.sdk.common;

public class Constants {

	public final static int NOT_UPDATE = 1;
	public final static int TIP_UPDATE = 2;
	public final static int FORCE_UPDATE = 3;
	
	public final static String crashReportAppID = "YOUR_CRASH_REPORT_APP_ID";
	public static String defaultJsonConfig="";
	//测试时打开，即启用本地服务器
	private static boolean test=false;
	
	static {
		// The pieces join into one JSON object; extendInfo holds a JSON string, so its inner
		// quotes are escaped twice.
		defaultJsonConfig+="{\"channelInfo\":{";
		defaultJsonConfig+="\"channel\":\"fastaccess\",";
		defaultJsonConfig+="\"id\":1,";
		defaultJsonConfig+="\"extendInfo\":\"{\\\"ali_Channel\\\":\\\"alipay\\\"}\",";
		defaultJsonConfig+="\"productId\":1";
		defaultJsonConfig+="},";
		// test is false, so the else branch's remote endpoints are used.
		if (test) {//这里是本地服务器
			
			defaultJsonConfig+="\"accessOpenApiUrl\":\"http://203.0.113.10:11116/access_open_api\",";
			defaultJsonConfig+="\"chargeOpenApiUrl\":\"http://203.0.113.10:11116/charge_open_api\"";
		} else {
			defaultJsonConfig+="\"accessOpenApiUrl\":\"http://access.sdk-provider.example/access_open_api\",";
			defaultJsonConfig+="\"chargeOpenApiUrl\":\"http://access.sdk-provider.example/charge_open_api\"";
		}
		// Adds a top-level productId alongside the one inside channelInfo.
		defaultJsonConfig+=",\"productId\":1";
		defaultJsonConfig+="}";
	}

}
