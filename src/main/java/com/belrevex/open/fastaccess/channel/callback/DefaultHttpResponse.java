/*
 * Logs only the status code, not the body, and then hands the call to actualImpl on the same
 * thread.
 */
package com.belrevex.open.fastaccess.channel.callback;

import android.app.Activity;

import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * HttpTask的响应包装：记录每个请求的状态，再原样交给调用方的响应。
 */
public class DefaultHttpResponse implements AsyncHttpResponse {

    private AsyncHttpResponse actualImpl;

    public DefaultHttpResponse(Activity activity, AsyncHttpResponse actualImpl) {
        this.actualImpl = actualImpl;
    }

    @Override
    public void getMsg(int status, String messageBody) {
        LogUtil.d("fastaccess", "http response status=" + status);
        // The log line comes first, so the status is recorded even if actualImpl throws.
        actualImpl.getMsg(status, messageBody);
    }
}
