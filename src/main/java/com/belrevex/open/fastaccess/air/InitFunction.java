/*
 * Backs the AIR init function. The first call on an instance initialises FastSdk with the
 * context's activity, and every call then registers init, login and pay callbacks through
 * applicationInit. Each callback turns its result into a status event via SDKExtension.callback
 * with an SDKContext code, and channel and user data are sent as JSON strings. The function
 * returns null to ActionScript, so results arrive only as those events.
 */
package com.belrevex.open.fastaccess.air;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.ChannelInfo;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.Strings;

public class InitFunction implements FREFunction {

    /**
     * This flag belongs to the instance, so a repeated init call skips FastSdk.init and onCreate
     * but still registers the callbacks again.
     */
    private boolean isInit = false;

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Activity activity = context.getActivity();
        LogUtil.d(SDKContext.TAG, ">>>>>>>HLSDKContext<<<<<<<<" + "INIT" + activity);
        if (!isInit) {
            FastSdk.init(activity);
            FastSdk.onCreate(activity);
            isInit = true;
        }
        FastSdk.applicationInit(context.getActivity(), new InitCallback() {
            @Override
            public void onInitSuccess(String message) {
                LogUtil.d(SDKContext.TAG, ">>>>>>>HLSDKContext<<<<<<<<" + "onInitSuccess");
                JSONObject jo = new JSONObject();
                // The id is concatenated with "" so the event carries it as a string. productId
                // below is treated the same way, unlike the login event, where both stay numbers.
                jo.put("channelId", FastSdk.getChannelInfo().getId() + "");
                jo.put("channel", FastSdk.getChannelInfo().getChannel());
                // A null or empty BI channel is reported as "unknown", so the init payload always
                // has a biChannel value.
                String biChannel = Strings.isNullOrEmpty(FastSdk.getChannelInfo().getBiChannel()) ? "unknown"
                                : FastSdk.getChannelInfo().getBiChannel();
                jo.put("biChannel", biChannel);
                jo.put("productId", FastSdk.getChannelInfo().getProductId() + "");
                LogUtil.d(SDKContext.TAG, ">>>>>>>HLSDKContext<<<<<<<<" + "INIT2");
                SDKExtension.callback(SDKContext.INIT_SUCCESS, jo.toJSONString());

            }

            @Override
            public void onInitFail(String message) {
                LogUtil.d(SDKContext.TAG, ">>>>>>>HLSDKContext<<<<<<<<" + "onInitFail");
                SDKExtension.callback(SDKContext.INIT_FAILURE, message);
            }
        }, new LoginCallback() {

            @Override
            public void onLogout(Object customObj) {
                SDKExtension.callback(SDKContext.LOGOUT, "");
            }

            @Override
            public void onLoginSuccess(UserLoginResponse userLoginResponse, Object customObj) {
                // Channel id and product id come from the SDK's channel info, while channel and
                // channelUid come from the login response.
                ChannelInfo chanInfo = FastSdk.getChannelInfo();
                JSONObject obj = new JSONObject();
                obj.put("uid", userLoginResponse.getUid());
                obj.put("userName", userLoginResponse.getNickName());
                obj.put("token", userLoginResponse.getAccessToken());
                obj.put("channelId", chanInfo.getId());
                obj.put("channel", userLoginResponse.getChannel());
                obj.put("productId", chanInfo.getProductId());
                obj.put("channelUid",userLoginResponse.getChannelUid());
                SDKExtension.callback(SDKContext.LOGIN_SUCCESS, obj.toJSONString());
            }

            @Override
            public void onLoginFailed(ReturnValue<?> returnValue,Object customObj) {
                // The failure's ReturnValue is dropped, so AIR only learns that login failed, with
                // an empty payload.
                SDKExtension.callback(SDKContext.LOGIN_FAIL, "");
            }
        }, new PayCallback() {
            @Override
            public void onSuccess(String param) {
                // The pay result string is passed through unchanged as the event payload.
                SDKExtension.callback(SDKContext.PAY_SUCCESS, param);
            }

            @Override
            public void onFail(String param) {
                SDKExtension.callback(SDKContext.PAY_FAIL, param);
            }
        });
        return null;
    }

}
