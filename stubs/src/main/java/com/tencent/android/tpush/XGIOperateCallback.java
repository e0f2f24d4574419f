// Stand-in for the push service's SDK (XGIOperateCallback), which Maven Central does not serve:
// the result of a register or tag operation of XGPushManager.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
