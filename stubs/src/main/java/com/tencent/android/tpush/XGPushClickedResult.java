// Stand-in for the push service's SDK (XGPushClickedResult), which Maven Central does not serve: a
// clicked notification, read from the "clicked" broadcast (see XGPushBaseReceiver).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {

    private final Intent intent;

    XGPushClickedResult(Intent intent) {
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

    public String getActivityName() {
        return intent.getStringExtra("activityName");
    }

    public long getMsgId() {
        return intent.getLongExtra("msgId", 0);
    }

    @Override
    public String toString() {
        return "XGPushClickedResult" + intent.getExtras();
    }
}
