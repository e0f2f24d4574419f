// Stand-in for the push service's SDK (XGPushManager), which Maven Central does not serve. There
// is no push server here. registerPush makes a token for this install (kept in SharedPreferences
// until unregisterPush), answers it to the callback and broadcasts the result to the app's
// XGPushBaseReceiver; the tags are kept in SharedPreferences, and queryTags answers them as
// {"tags":[...]} (sorted, from offset, at most limit). Callbacks are called at once, on the
// calling thread; a tag operation answers its operateName as data.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.tencent.tpns.baseapi.core.net.HttpRequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class XGPushManager {

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        if (token == null) {
            // The token is a random UUID without its dashes (32 hex characters), kept and reused
            // until unregisterPush, whereas the real SDK gets its token from the push service.
            token = UUID.randomUUID().toString().replace("-", "");
            XGPushConfig.prefs(context).edit().putString("token", token).apply();
        }
        callback.onSuccess(token, 0);
        context.sendBroadcast(XGPushBaseReceiver.intent(context, "register").putExtra("token", token));
    }

    public static void unregisterPush(Context context) {
        XGPushConfig.prefs(context).edit().remove("token").apply();
        context.sendBroadcast(XGPushBaseReceiver.intent(context, "unregister"));
    }

    public static void uploadLogFile(Context context, HttpRequestCallback callback) {
        // Always answers failure with code -1 and sends nothing, unlike the real SDK, which
        // uploads its log file to the push service and reports success when that upload completes.
        callback.onFailure(-1, "no log server in this stand-in");
    }

    public static void cancelAllNotifaction(Context context) {
        notificationManager(context).cancelAll();
    }

    public static void createNotificationChannel(Context context, String channelId, String channelName,
            boolean vibration, boolean light, boolean sound, Uri soundUri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(vibration);
        channel.enableLights(light);
        if (!sound) {
            channel.setSound(null, null);
        } else if (soundUri != null) {
            channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }
        notificationManager(context).createNotificationChannel(channel);
    }

    public static void clearAndAppendTags(Context context, String operateName, Set<String> tags, XGIOperateCallback callback) {
        saveTags(context, tags, operateName, callback);
    }

    public static void appendTags(Context context, String operateName, Set<String> tags, XGIOperateCallback callback) {
        Set<String> all = tags(context);
        all.addAll(tags);
        saveTags(context, all, operateName, callback);
    }

    public static void delTags(Context context, String operateName, Set<String> tags, XGIOperateCallback callback) {
        Set<String> all = tags(context);
        all.removeAll(tags);
        saveTags(context, all, operateName, callback);
    }

    public static void clearTags(Context context, String operateName, XGIOperateCallback callback) {
        saveTags(context, Collections.<String>emptySet(), operateName, callback);
    }

    public static void queryTags(Context context, String operateName, int offset, int limit, XGIOperateCallback callback) {
        List<String> all = new ArrayList<String>(tags(context));
        List<String> page = all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()));
        callback.onSuccess(new JSONObject(Collections.singletonMap("tags", new JSONArray(page))).toString(), 0);
    }

    private static Set<String> tags(Context context) {
        return new TreeSet<String>(XGPushConfig.prefs(context).getStringSet("tags", Collections.<String>emptySet()));
    }

    private static void saveTags(Context context, Set<String> tags, String operateName, XGIOperateCallback callback) {
        XGPushConfig.prefs(context).edit().putStringSet("tags", new HashSet<String>(tags)).apply();
        callback.onSuccess(operateName, 0);
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
