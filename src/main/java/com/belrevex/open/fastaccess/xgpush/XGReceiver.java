/*
 * Broadcast receiver that the push SDK calls back with operation results and incoming messages.
 * Registration and unregistration outcomes are only logged, and the tag, account and attribute
 * results are ignored. Text messages, notification clicks and shown notifications are copied into
 * this package's own message classes and handed to the listener returned by
 * XGUtils.getPushCallback. That method substitutes a do-nothing listener when none was registered,
 * so these forwards need no null check.
 */
package com.belrevex.open.fastaccess.xgpush;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;

public class XGReceiver extends XGPushBaseReceiver {


    public XGReceiver() {
        super();
    }

    // 注册结果
    @Override
    public void onRegisterResult(Context context, int code, XGPushRegisterResult result) {
        // A code of 0 means success; any other code is logged together with the result object, and
        // no listener is told of either outcome.
        if (code == 0) {
            Log.i("accessSdk", "注册成功, token:" + result.getToken());
        }else{
            Log.i("accessSdk", "注册失败，"+" 错误码:" + code + "，失败原因：" + result);
        }

    }
    // 注销结果
    @Override
    public void onUnregisterResult(Context context, int code) {
        if (code == 0) {
            Log.i("accessSdk", "反注册成功");
        }else {
            Log.i("accessSdk", "反注册失败");
        }

    }

    // 设置tag结果
    @Override
    public void onSetTagResult(Context context, int code, String tag) {

    }

    // 删除tag结果
    @Override
    public void onDeleteTagResult(Context context, int code,String tag) {

    }

    // 设置账号结果
    @Override
    public void onSetAccountResult(Context context, int code, String account) {

    }

    // 删除账号结果
    @Override
    public void onDeleteAccountResult(Context context, int code, String account) {

    }

    // 设置属性结果
    @Override
    public void onSetAttributeResult(Context context, int code, String tag) {

    }

    // 查询标签结果
    @Override
    public void onQueryTagsResult(Context context, int code, String tag, String queryName) {

    }

    // 删除属性结果
    @Override
    public void onDeleteAttributeResult(Context context, int code, String tag) {

    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, com.tencent.android.tpush.XGPushTextMessage pushTextMessage) {
        Log.i("accessSdk", "XGReceiver.onTextMessage:"+pushTextMessage.toString());
        // The SDK's text message shares its simple name with this package's class, hence the fully
        // qualified parameter type; only the title, content and custom content are carried over.
        XGUtils.getPushCallback().onTextMessage(new XGPushTextMessage(pushTextMessage.getTitle(),pushTextMessage.getContent(), pushTextMessage.getCustomContent()));
    }

    // 通知点击回调
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult pushClickedResult) {
        Log.i("accessSdk", "XGReceiver.ClickResult:" + pushClickedResult.toString());
        // Click results are rebuilt from the activity name, content, custom content, message id
        // and title, in the order the constructor takes them.
        XGUtils.getPushCallback().onNotifactionClickedResult(
            new XGPushNotifactionResult(pushClickedResult.getActivityName(), pushClickedResult.getContent(),
            pushClickedResult.getCustomContent(), pushClickedResult.getMsgId(), pushClickedResult.getTitle()));
    }

    // 通知展示
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult pushShowedResult) {
        Log.i("accessSdk", "XGReceiver.Notification:"+pushShowedResult.toString());
        XGPushNotifactionMessage msg = new XGPushNotifactionMessage(pushShowedResult.getTitle(),
                pushShowedResult.getContent(), pushShowedResult.getCustomContent(),pushShowedResult.getActivity());

        // Fields that the constructor does not take are copied by setters before the message is
        // handed on, so the listener sees them all set.
        msg.setNotificationActionType(pushShowedResult.getNotificationActionType());
        msg.setPushChannel(pushShowedResult.getPushChannel());
        msg.setTraceId(pushShowedResult.getTraceId());
        msg.setTemplateId(pushShowedResult.getTemplateId());
        msg.setNotifactionId(pushShowedResult.getNotifactionId());
        msg.setMsgId(pushShowedResult.getMsgId());

        XGUtils.getPushCallback().onNotifactionMessage(msg);
    }

}
