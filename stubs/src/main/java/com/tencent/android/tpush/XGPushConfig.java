// Stand-in for the push service's SDK (XGPushConfig), which Maven Central does not serve: the
// settings are kept in this install's SharedPreferences ("xg_push_stub"), beside the token that
// XGPushManager.registerPush makes.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("xg_push_stub", Context.MODE_PRIVATE);
    }

    public static void enableDebug(Context context, boolean debug) {
        prefs(context).edit().putBoolean("debug", debug).apply();
    }

    public static void enableOtherPush(Context context, boolean enable) {
        prefs(context).edit().putBoolean("otherPush", enable).apply();
    }

    public static void enableShowInMsg(Context context, boolean enable) {
        prefs(context).edit().putBoolean("showInMsg", enable).apply();
    }

    public static void enablePullUpOtherApp(Context context, boolean enable) {
        prefs(context).edit().putBoolean("pullUpOtherApp", enable).apply();
    }

    /** The token of the last registerPush, or null when not registered. */
    public static String getToken(Context context) {
        return prefs(context).getString("token", null);
    }
}
