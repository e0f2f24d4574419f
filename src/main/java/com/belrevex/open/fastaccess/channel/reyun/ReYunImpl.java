package com.belrevex.open.fastaccess.channel.reyun;

import android.content.Context;

import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;

import org.json.JSONObject;

/**
 * Static wrappers over the SolarEngineManager singleton. The report methods are synchronized on
 * this class, so they run one at a time. init, unsetSuperProperty and clearSuperProperties are not
 * synchronized.
 */
public class ReYunImpl {

    /**
     * 初始化
     *
     * @param context 上下文
     * @param appId   appId
     * @param appKey  appKey
     */
    public static void init(Context context, String appId, String appKey) {
        SolarEngineConfig solarEngineConfig = new SolarEngineConfig.Builder().withDebug().build();
        SolarEngineManager.getInstance().initialize(context, appKey, appId, solarEngineConfig);

    }

    /**
     * 取消预置属性
     *
     * @param context 上下文
     * @param key     预置属性
     */
    public static void unsetSuperProperty(Context context, String key) {
        SolarEngineManager.getInstance().unsetSuperProperty(context, key);
    }

    /**
     * 清空预置属性
     *
     * @param context 上下文
     */
    public static void clearSuperProperties(Context context) {
        SolarEngineManager.getInstance().clearSuperProperties(context);

    }

    /**
     * 上报支付信息
     *
     * @param orderId      订单id
     * @param payAmount    金额
     * @param currencyType 货币类型
     * @param payType      支付类型
     * @param productId    商品id
     * @param productName  商品名称
     * @param productNum   数量
     * @param payStatus    状态
     * @param failReason   失败原因
     */
    public static synchronized void trackPay(
            String orderId,
            double payAmount,
            String currencyType,
            String payType,
            String productId,
            String productName,
            int productNum,
            int payStatus,
            String failReason) {
        // All pay fields are passed through unchanged and in the same order. Amount and currency
        // are not checked or converted here.
        SolarEngineManager.getInstance().track(orderId, payAmount, currencyType, payType, productId, productName, productNum, payStatus, failReason);
    }

    /**
     * 上报广告展示信息
     *
     * @param platform        广告平台
     * @param adType          广告类型
     * @param adNetworkAppID  广告平台应用id
     * @param adNetworkADID   广告位id
     * @param ecpm            广告价格
     * @param currencyType    价格的货币类型
     * @param isRenderSuccess 广告是否展示成功
     */
    public static synchronized void trackAdInfo(String platform, int adType, String adNetworkAppID, String adNetworkADID, float ecpm, String currencyType, int isRenderSuccess) {
        SolarEngineManager.getInstance().track(platform, adType, adNetworkAppID, adNetworkADID, ecpm, currencyType, isRenderSuccess);
    }


    /**
     * 上报自定义事件
     *
     * @param event 事件
     * @param data  数据
     */
    public static synchronized void track(String event, JSONObject data) {
        SolarEngineManager.getInstance().track(event, data);
    }

    /**
     * 上报自定义事件
     *
     * @param event 事件
     */
    public static synchronized void track(String event) {
        // Passes an empty JSONObject rather than null, so the event is sent with no properties.
        SolarEngineManager.getInstance().track(event, new JSONObject());
    }
}
