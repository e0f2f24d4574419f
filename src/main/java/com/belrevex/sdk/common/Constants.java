/*
 * Holds static SDK settings: a crash-report app ID, three update-status codes, and a default JSON
 * configuration string built once when the class loads.
 */
package com.belrevex.sdk.common;

public class Constants {

    public static final String crashReportAppID = "YOUR_CRASH_REPORT_APP_ID";
    public static String defaultJsonConfig = "";

    /**
     * Read only by the static block below, so flipping it affects the config only after
     * recompiling; true selects the test endpoints.
     */
    private static boolean test = false;

    public static final int NOT_UPDATE = 1;    //已经是最新版本，不需要更新
    public static final int TIP_UPDATE = 2;    //有更新，给与提醒
    public static final int FORCE_UPDATE = 3;    //有更新，如果继续使用旧版本需要强制更新

    static {
        defaultJsonConfig += "{\"channelInfo\":{";
        defaultJsonConfig += "\"channel\":\"fastaccess\",";
        defaultJsonConfig += "\"id\":1,";
        // extendInfo holds a JSON string inside JSON, so its inner quotes are escaped twice, once
        // for Java and once for JSON.
        defaultJsonConfig += "\"extendInfo\":\"{\\\"ali_Channel\\\":\\\"alipay\\\"}\",";
        defaultJsonConfig += "\"productId\":1";
        defaultJsonConfig += "},";

        if (test) {
            //测试环境
            defaultJsonConfig += "\"accessOpenApiUrl\":\"https://203.0.113.10:50010/access_open_api\",";
            defaultJsonConfig += "\"chargeOpenApiUrl\":\"https://203.0.113.10:50010/charge_open_api\"";
        } else {
            //正式或灰度环境
            defaultJsonConfig += "\"accessOpenApiUrl\":\"https://access.gamesdk.example/access_open_api\",";
            defaultJsonConfig += "\"chargeOpenApiUrl\":\"https://access.gamesdk.example/charge_open_api\"";
        }


        // The leading comma is needed because both URL branches end without one; productId appears
        // again here at the top level.
        defaultJsonConfig += ",\"productId\":1";
        defaultJsonConfig += "}";
    }

}
