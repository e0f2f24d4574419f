// Stand-in for the push service's SDK (XGPushShowedResult), which Maven Central does not serve: a
// shown notification, read from the "showed" broadcast (see XGPushBaseReceiver).
package com.tencent.android.tpush;

import android.content.Intent;

/**
 * Wraps the showed-notification broadcast Intent and reads each field from its extras on every
 * call; a missing numeric extra gives 0, a missing text extra gives null.
 */
public class XGPushShowedResult {

    private final Intent intent;

    XGPushShowedResult(Intent intent) {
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

    public String getActivity() {
        return intent.getStringExtra("activity");
    }

    public long getMsgId() {
        return intent.getLongExtra("msgId", 0);
    }

    public int getNotificationActionType() {
        return intent.getIntExtra("notificationActionType", 0);
    }

    public int getPushChannel() {
        return intent.getIntExtra("pushChannel", 0);
    }

    public int getNotifactionId() {
        return intent.getIntExtra("notifactionId", 0);
    }

    public String getTraceId() {
        return intent.getStringExtra("traceId");
    }

    public String getTemplateId() {
        return intent.getStringExtra("templateId");
    }

    @Override
    public String toString() {
        return "XGPushShowedResult" + intent.getExtras();
    }
}
