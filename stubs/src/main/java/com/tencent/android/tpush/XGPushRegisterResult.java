// Stand-in for the push service's SDK (XGPushRegisterResult), which Maven Central does not serve:
// a register result, read from the "register" broadcast (see XGPushBaseReceiver).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushRegisterResult {

    private final Intent intent;

    XGPushRegisterResult(Intent intent) {
        this.intent = intent;
    }

    public String getToken() {
        return intent.getStringExtra("token");
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult" + intent.getExtras();
    }
}
