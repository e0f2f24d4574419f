/*
 * Static helpers for the SDK: a JSON object built from key names, a URL prefix check, and
 * permission and network checks. There are also helpers that find the Activity behind a Context
 * and read its title.
 */
package com.reyun.solar.engine.utils.store;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Command;
import com.reyun.solar.engine.utils.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

    private Util() {
    }

    /**
     * The names userUnset removes, as the keys of a JSON object with empty values.
     */
    public static JSONObject alterableStringToJson(String... keys) {
        // For example, keys "a", "b" give {"a":"","b":""}. A repeated key collapses into one
        // entry.
        JSONObject json = new JSONObject();
        try {
            for (String key : keys) {
                json.put(key, "");
            }
        } catch (JSONException e) {
            // On an exception the object keeps the keys put so far and is still returned.
            Global.getInstance().getLogger().logError(e);
        }
        return json;
    }

    public static boolean isURL(String url) {
        return Objects.isNotEmpty(url) && (url.startsWith(Command.HTTP) || url.startsWith(Command.HTTPS));
    }

    public static boolean checkPermission(Context context, String permission) {
        // A null context counts as not granted.
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the active network is connected.
     */
    public static boolean checkInternet(Context context) {
        // Without the permission this reports offline even when a network is up.
        if (!checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Activity getActivityFromContext(Context context) {
        // Unwraps the ContextWrapper chain until an Activity is found. An application context ends
        // the loop and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static String getActivityTitle(Activity activity) {
        if (activity == null || activity.getTitle() == null) {
            return "";
        }
        return activity.getTitle().toString();
    }
}
