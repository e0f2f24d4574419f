/*
 * Listener that receives text messages, notification clicks and shown notifications, already
 * converted into this package's message classes.
 */
package com.belrevex.open.fastaccess.xgpush;

public interface XGPushCallback {
    public void onTextMessage(XGPushTextMessage pushTextMessage);
    public void onNotifactionClickedResult(XGPushNotifactionResult pushClickedResult);
    public void onNotifactionMessage(XGPushNotifactionMessage pushShowedResult);
}
