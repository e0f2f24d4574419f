/*
 * Static facade over the push SDK for registration, token lookup, log upload, notification
 * channels and tag management. register enables debug logging and vendor channels, starts
 * registration and stores the listener that XGReceiver later reads through getPushCallback. Once
 * registration succeeds, the device's tags are replaced with one tag built from the system
 * language. Tag helpers turn string arrays into sets, so duplicates collapse, and pass them to the
 * SDK with an operation name. queryTags converts the SDK's reply into a JSONArray for its own
 * callback, and most other SDK outcomes are only logged or ignored.
 */
package com.belrevex.open.fastaccess.xgpush;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.tpns.baseapi.core.net.HttpRequestCallback;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XGUtils {

    static private final String TAG = "accessSdk";
    /**
     * Shared with XGReceiver through getPushCallback; it is written by register and by the lazy
     * default, and read for every forwarded message.
     */
    static private XGPushCallback pushCallback;

    /**
     * 注册信鸽推送
     * @param context
     */
    public static void register(final Context context, XGPushCallback callback){
        Log.i(TAG,"开始初始化信鸽推送服务");

        // 开启信鸽调试日志
        XGPushConfig.enableDebug(context, true);
        // 开启厂商推送通道
        XGPushConfig.enableOtherPush(context, true);

        // The outcome arrives through the callback below rather than as a return value; on failure
        // only a log line is written.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.i(TAG,"信鸽注册成功，设备token为："+data);

                //获取系统语言
                Locale locale = context.getResources().getConfiguration().locale;
                // 系统语言
                String language = locale.getLanguage();

                // For example, a device whose locale language is "en" gets the single tag "语言:en",
                // which replaces the tags set before.
                String[] tagNames = new String[]{
                        "语言:"+language
                };
                clearAndAppendTags(context.getApplicationContext(),tagNames);
            }
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.i(TAG,"信鸽注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });

        // Stored after registration is started; passing null here leaves getPushCallback to
        // install its do-nothing listener on first use.
        pushCallback = callback;

    }

    /**
     * 获取信鸽推送token
     * @param context
     * @return
     */
    public static String getXGToken(Context context){
        // Reads the token from the SDK's configuration instead of waiting for registration, and
        // also writes it to the log.
        String token = XGPushConfig.getToken(context);
        Log.i(TAG, "获取信鸽推送token:"+token);
        return token;
    }

    /**
     * 上传信鸽推送日志
     * @param context
     */
    public static void uploadXGLog(Context context){
        Log.i(TAG, "上传信鸽推送日志");
        // Upload results are only logged; callers get no return value or notification.
        XGPushManager.uploadLogFile(context, new HttpRequestCallback() {
            /**
             * 成功回调
             * @param data 上传成功后返回的文件地址
             */
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "XGPush上传成功，文件地址：" + data);
            }

            /**
             * 失败回调
             * @param statusCode 错误码
             * @param msg 失败原因
             */
            @Override
            public void onFailure(int statusCode, String msg) {
                Log.i(TAG, "XGPush上传失败，错误码：" + statusCode + ",错误信息：" + msg);
            }
        });
    }

    /**
     * 清除所有推送通知
     * @param context
     */
    public static void cancelAllNotifaction(Context context){
        XGPushManager.cancelAllNotifaction(context);
    }

    /**
     * 反注册信鸽推送
     * @param context
     */
    public static void unregister(Context context){
        Log.i(TAG, "反注册信鸽推送");
        XGPushManager.unregisterPush(context);
    }

    public static void createNotificationChannel(Context context, String channelId, String channelName, boolean vibration, boolean light, boolean sound, Uri soundUri){
        XGPushManager.createNotificationChannel(context, channelId, channelName, vibration, light, sound, soundUri);

    }

    /**
     * 通知栏展示的通知的消息是否同步到消息盒子
     * @param context
     * @param isOpen
     */
    public static void enableShowInMsg(Context context,boolean isOpen){
        XGPushConfig.enableShowInMsg(context,isOpen);
    }

    /**
     * Creates a listener with empty methods when none is set, so callers such as XGReceiver never
     * get null; it stays in place until register stores another.
     */
    public static XGPushCallback getPushCallback(){
        if(pushCallback==null)
            pushCallback=new XGPushCallback() {
                @Override
                public void onTextMessage(XGPushTextMessage pushTextMessage) {}

                @Override
                public void onNotifactionClickedResult(XGPushNotifactionResult pushClickedResult) {}

                @Override
                public void onNotifactionMessage(XGPushNotifactionMessage pushShowedResult) {}

            };
        return pushCallback;
    }

    public static void pullUp(final Context context, boolean flag){
        XGPushConfig.enablePullUpOtherApp(context,flag);
    }

    /**
     * 覆盖标签
     * @param context
     * @param tagNames 标签内容
     */
    public static void clearAndAppendTags(Context context, String[] tagNames) {
        // A set drops duplicate names, so {"a","a","b"} is sent as two tags; a null array would
        // throw before any SDK call.
        Set<String> tags = new HashSet<String>();
        for (String tagName : tagNames) {
            tags.add(tagName);
        }
        Log.i(TAG, "信鸽更新标签:"+tags.toString());
        // The operation name is fixed at "3"; the outcome is only logged.
        XGPushManager.clearAndAppendTags(context,"3", tags,new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.i(TAG, "信鸽更新标签成功");
            }

            @Override
            public void onFail(Object data, int flag, String msg) {
                Log.i(TAG, "信鸽更新失败:"+msg);
            }
        });
    }

    /**
     * 新增标签
     * @param context
     * @param operateName
     * @param tags
     */
    public static void appendTags(Context context, String operateName, Set<String> tags){
        // tags must be non-null, since it is logged with toString before the SDK call.
        Log.i(TAG, "新增标签:"+tags.toString());
        XGPushManager.appendTags(context, operateName, tags, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.i(TAG, "新增标签成功:"+data.toString()+",int值:"+flag);
            }

            @Override
            public void onFail(Object data, int flag, String msg) {
                Log.i(TAG, "新增标签失败:"+data.toString()+",str值:"+msg);
            }
        });
    }

    /**
     * 删除标签
     * @param context
     * @param tagNames 待删除的标签列表字串
     */
    public static void delTags(Context context, String[] tagNames){
        // Duplicate entries in tagNames become a single tag before deletion.
        Set<String> tags = new HashSet<String>();
        for (String tag: tagNames) {
            tags.add(tag);
        }
        // Array callers always use the operation name "hoolaisdk", and the SDK's outcome is
        // discarded by the overload below.
        delTags(context, "hoolaisdk", tags);
    }

    public static void delTags(Context context, String operateName, Set<String> tags){
        // Both callbacks are empty, so failures are silent.
        XGPushManager.delTags(context, operateName, tags, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {}

            @Override
            public void onFail(Object data, int flag, String msg) {}
        });

    }

    /**
     * 清除标签
     * @param context
     */
    public static void clearTags(Context context){
        clearTags(context, "hoolaisdk");
    }

    public static void clearTags(Context context, String operateName){
        XGPushManager.clearTags(context,operateName, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {

            }

            @Override
            public void onFail(Object data, int flag, String msg) {

            }
        });
    }

    public static void queryTags(Context context, String operateName, final XGPushTagsCallback tagsCallback){
        // Requests tags from offset 0 with a limit of 100, so at most the first 100 are asked for.
        XGPushManager.queryTags(context, operateName, 0 , 100, new XGIOperateCallback() {
            @Override

            public void onSuccess(Object data, int flag) {
                JSONObject result;
                try {
                    // A null reply produces no callback at all, and neither does a reply that
                    // fails to parse or lacks a "tags" key, since get throws JSONException.
                    if(null != data){
                        result = new JSONObject(data.toString());
                        JSONArray jsonArray = new JSONArray();
                        // The tags value is wrapped as one element rather than spread out: a reply
                        // {"tags":["a","b"]} reaches the caller as [["a","b"]].
                        jsonArray.put(result.get("tags"));
                        tagsCallback.onTagsResult(jsonArray);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object data, int flag, String msg) {
                Log.i(TAG, "信鸽查询标签失败:"+data+", str:"+msg);
                // On failure the caller receives an empty array, not null.
                tagsCallback.onTagsResult(new JSONArray());
            }
        });
    }
}
