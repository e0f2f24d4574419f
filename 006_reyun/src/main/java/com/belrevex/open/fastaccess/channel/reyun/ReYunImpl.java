/*
 * Static facade that forwards app calls to the SolarEngineManager singleton. init sets the SDK up
 * with a key, an id and a config. The super-property methods remove properties for a context, and
 * the track methods send payment, ad and custom events. The tracking methods are synchronized on
 * the class, so concurrent calls from different threads reach the SDK one at a time; init and the
 * super-property methods take no lock.
 */
package com.belrevex.open.fastaccess.channel.reyun;

import android.content.Context;

import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;

import org.json.JSONObject;

public class ReYunImpl {
    /**
     * 热云配置
     * @param context
     * @param appKey
     * @param appId
     */
    public static  void init(Context context,String appKey,String appId){
	// The builder always turns on debug mode, and no other option is set before build.
	SolarEngineConfig config = new SolarEngineConfig.Builder()
                .withDebug()
                .build();
        // init SDK
        SolarEngineManager.getInstance().initialize(context, appKey, appId, config);
    }

    /**
     * 解除超级属性
     * @param context
     * @param key
     */
    public static void unsetSuperProperty(Context context, String key) {
        SolarEngineManager.getInstance().unsetSuperProperty(context, key);
    }

    /**
     * 清除超级属性
     *
     * @param context
     */
    public static void clearSuperProperties(Context context) {
        SolarEngineManager.getInstance().clearSuperProperties(context);
    }
    /**
     * 支付事件
     * @param orderId 订单id
     * @param payAmount 支付金额
     * @param currencyType 货币类型
     * @param payType 支付类型
     */
    public static synchronized void trackPay(String orderId, double payAmount, String currencyType,String payType, String productId,
                                             String productName, int productNum, int payStatus, String failReason) {
        // All nine arguments are passed through unchanged and in the same order, with no checks on
        // payStatus or failReason.
        SolarEngineManager.getInstance().track(orderId, payAmount, currencyType,payType, productId,
                productName, productNum, payStatus, failReason);

    }
    /**
     * 广告事件
     */
    public static synchronized void trackAdInfo(String platform, int adType, String adNetworkAppID,String adNetworkADID, float ecpm,
                                             String currencyType, int isRenderSuccess) {
        // Forwards to a different track overload than trackPay, chosen by this argument list, with
        // ecpm kept as a float.
        SolarEngineManager.getInstance().track(platform,adType, adNetworkAppID,adNetworkADID, ecpm,
                currencyType, isRenderSuccess);

    }

    /**
     * 自定义事件
     */
    public static  synchronized void track(String event, JSONObject data) {
        SolarEngineManager.getInstance().track(event, data);
    }
    public static  synchronized void track(String event) {
        // Passes an empty JSONObject rather than null, so the event goes through the same
        // two-argument overload with no properties.
        SolarEngineManager.getInstance().track(event, new JSONObject());
    }
}
