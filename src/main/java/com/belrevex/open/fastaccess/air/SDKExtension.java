/*
 * Entry point of the AIR native extension. It creates the SDKContext and offers a static callback
 * that sends an event code and a message to ActionScript through that context.
 */
package com.belrevex.open.fastaccess.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

public class SDKExtension implements FREExtension {

    /**
     * Set by createContext, and each call there replaces it; callback needs it, so no event can be
     * sent before AIR has created a context.
     */
    public static SDKContext context;

    @Override
    public FREContext createContext(String contextType) {
        LogUtil.d(SDKContext.TAG, "createContext: FREExtension");
        context = new SDKContext();
        return context;

    }

    public static void callback(String fun, String msg) {
        // the login result carries the access token, keep it out of the log
        String logMsg = SDKContext.LOGIN_SUCCESS.equals(fun) ? "<hidden>" : msg;
        LogUtil.d(SDKContext.TAG, "前 fun:" + fun + " msg: " + logMsg);
        // A null message is sent as an empty string, while the log line above still shows the
        // original value.
        if (msg == null)
            msg = "";
        // dispatchStatusEventAsync uses fun as the event code and msg as the event level that
        // ActionScript receives.
        context.dispatchStatusEventAsync(fun, msg);
        LogUtil.d(SDKContext.TAG, "fun:" + fun + " msg: " + (logMsg == null ? "" : logMsg));
    }

    @Override
    public void dispose() {
        LogUtil.d(SDKContext.TAG, "HLSDKExtension****<<<<<>>>>>>>" + "dispose");
    }

    @Override
    public void initialize() {
        LogUtil.d(SDKContext.TAG, "HLSDKExtension****<<<<<>>>>>>>" + "initialize");
    }

}
