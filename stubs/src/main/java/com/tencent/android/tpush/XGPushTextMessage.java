// Stand-in for the push service's SDK (XGPushTextMessage), which Maven Central does not serve: a
// pass-through message, read from the "text" broadcast (see XGPushBaseReceiver).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage {

    private final Intent intent;

    XGPushTextMessage(Intent intent) {
        this.intent = intent;
    }

    public String getTitle() {
        return intent.getStringExtra("title");
    }

    public String getContent() {
        return intent.getStringExtra("content");
    }

    public String getCustomContent() {
        return intent.getStringExtra("customContent");
    }

    @Override
    public String toString() {
        return "XGPushTextMessage" + intent.getExtras();
    }
}
