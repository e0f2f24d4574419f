/*
 * IOException raised for no-network and non-2xx failures, carrying only the message; in debug mode
 * the constructor also logs the message, status code and network flag, none of which are stored.
 */
package com.reyun.solar.engine.net;

import com.reyun.solar.engine.Global;

import java.io.IOException;

/**
 * 网络请求过程中的异常类
 */
public class SeResponseException extends IOException {
    private static final String TAG = "SeResponseException";

    public SeResponseException(String message,int code,boolean isHasNet){
        super(message);
        if(!Global.getInstance().isDebug()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("ErrorMessage = ").append(message).append("\n").append("ErrorHttpCode = ").append(code).append("\n").append("IsHasNet = ").append("\n").append(isHasNet);

        Global.getInstance().getLogger().logError(TAG,TAG +" -------- "+ builder.toString());
    }
}
