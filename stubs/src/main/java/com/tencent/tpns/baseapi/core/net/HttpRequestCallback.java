// Stand-in for the push service's SDK (HttpRequestCallback), which Maven Central does not serve:
// the result of XGPushManager.uploadLogFile.
package com.tencent.tpns.baseapi.core.net;

public interface HttpRequestCallback {
    void onSuccess(String data);

    void onFailure(int statusCode, String msg);
}
