// Stand-in for the push service's SDK (XGPushBaseReceiver), which Maven Central does not serve: the
// app's receiver of push events. Each event is one broadcast with the action ACTION, whose extra
// "type" names the event and whose other extras carry its fields:
//   "register"   code (int), token               -> onRegisterResult (sent by XGPushManager.registerPush)
//   "unregister" code (int)                      -> onUnregisterResult (sent by XGPushManager.unregisterPush)
//   "text"       title, content, customContent   -> onTextMessage
//   "clicked"    title, content, customContent, activityName, msgId (long) -> onNotificationClickedResult
//   "showed"     title, content, customContent, activity, msgId (long), notificationActionType (int),
//                pushChannel (int), notifactionId (int), traceId, templateId -> onNotificationShowedResult
// There is no push server here: the host (a test or an example) sends the message events itself.
// The app declares its subclass in the manifest with an intent-filter for ACTION.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.tencent.android.tpush.action.PUSH_EVENT";

    static Intent intent(Context context, String type) {
        return new Intent(ACTION).setPackage(context.getPackageName()).putExtra("type", type);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        int code = intent.getIntExtra("code", 0);
        if ("register".equals(type)) {
            onRegisterResult(context, code, new XGPushRegisterResult(intent));
        } else if ("unregister".equals(type)) {
            onUnregisterResult(context, code);
        } else if ("text".equals(type)) {
            onTextMessage(context, new XGPushTextMessage(intent));
        } else if ("clicked".equals(type)) {
            onNotificationClickedResult(context, new XGPushClickedResult(intent));
        } else if ("showed".equals(type)) {
            onNotificationShowedResult(context, new XGPushShowedResult(intent));
        }
    }

    public abstract void onRegisterResult(Context context, int code, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int code);

    public abstract void onSetTagResult(Context context, int code, String tag);

    public abstract void onDeleteTagResult(Context context, int code, String tag);

    public abstract void onSetAccountResult(Context context, int code, String account);

    public abstract void onDeleteAccountResult(Context context, int code, String account);

    public abstract void onSetAttributeResult(Context context, int code, String tag);

    public abstract void onQueryTagsResult(Context context, int code, String tag, String queryName);

    public abstract void onDeleteAttributeResult(Context context, int code, String tag);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);
}
