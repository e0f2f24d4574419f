/*
 * Initializes FastSdk once, then calls applicationInit with three callbacks that turn channel
 * init, login and pay outcomes into status events for ActionScript. In this code, login_success,
 * login_fail, logout, pay_success and pay_fail are dispatched only from these callbacks.
 * LoginFunction and PayFunction themselves return nothing. A successful init also drives the
 * channel's onCreate and onResume before init_success is sent.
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

public class InitFunction implements FREFunction {
    /**
     * Guards FastSdk.init per InitFunction instance. SDKContext.getFunctions builds a new instance
     * each time it runs, so the guard holds only within one function map.
     */
    private boolean isInit = false;

    public InitFunction() {
    }

    public FREObject call(FREContext freContext, FREObject[] freObjects) {
        SDKExtension.log(">>>>>>>HLSDKContext<<<<<<<<INIT");
        final Activity activity = freContext.getActivity();
        if (!this.isInit) {
            FastSdk.init(activity);
            this.isInit = true;
        }

        // applicationInit runs on every call, even when FastSdk.init was skipped, so each repeated
        // init hands the channel fresh callbacks.
        FastSdk.getChannelInterface().applicationInit(freContext.getActivity(), new InitCallback() {
            public void onInitSuccess(String customParam) {
                SDKExtension.log(">>>>>>>HLSDKContext<<<<<<<<onInitSuccess");
                // The channel gets onCreate and then onResume with the captured activity before
                // init_success is dispatched.
                FastSdk.getChannelInterface().onCreate(activity);
                FastSdk.getChannelInterface().onResume(activity);
                SDKExtension.log(">>>>>>>HLSDKContext<<<<<<<<INIT2");
                SDKExtension.callback("init_success", customParam);
            }

            public void onInitFail(String customParam) {
                SDKExtension.log(">>>>>>>HLSDKContext<<<<<<<<onInitFail");
                SDKExtension.callback("init_fail", customParam);
            }
        }, new LoginCallback() {
            // The logout event carries an empty payload, and customParam is ignored.
            public void onLogout(Object customParam) {
                SDKExtension.callback("logout", "");
            }

            // Merges the login response with channel info into one JSON string. For example, the
            // keys are uid, userName (the nick name), token (the access token), channelId and
            // productId from channel info, and channel and channelUid from the response.
            public void onLoginSuccess(UserLoginResponse data, Object customParam) {
                ChannelInfo info = FastSdk.getChannelInterface().getChannelInfo();
                JSONObject sdkJson = new JSONObject();
                sdkJson.put("uid", data.getUid());
                sdkJson.put("userName", data.getNickName());
                sdkJson.put("token", data.getAccessToken());
                sdkJson.put("channelId", info.getId());
                sdkJson.put("channel", data.getChannel());
                sdkJson.put("productId", info.getProductId());
                sdkJson.put("channelUid", data.getChannelUid());
                SDKExtension.callback("login_success", sdkJson.toJSONString());
            }

            // The failure detail in ret is not forwarded, so login_fail always carries an empty
            // payload.
            public void onLoginFailed(ReturnValue<?> ret, Object customParam) {
                SDKExtension.callback("login_fail", "");
            }
        }, new PayCallback() {
            public void onSuccess(String customParam) {
                SDKExtension.callback("pay_success", customParam);
            }

            public void onFail(String customParam) {
                SDKExtension.callback("pay_fail", customParam);
            }
        });
        return null;
    }
}
