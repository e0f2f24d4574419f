// Stand-in for the Analysys analytics SDK's AnalysysAgent, which no registry serves: it sends
// nothing, and keeps what it is given in public static fields a host (a test) can read: the
// settings, the user profile, and each tracked event as (name, copy of its properties) in
// tracked.
package com.analysys;

import android.content.Context;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalysysAgent {

    public static int debugMode;
    public static AnalysysConfig config;
    public static String aliasId;
    public static String uploadURL;
    public static final Map<String, Object> profile = new HashMap<String, Object>();
    public static final List<Map.Entry<String, Map<String, Object>>> tracked =
            new CopyOnWriteArrayList<Map.Entry<String, Map<String, Object>>>();

    public static void setDebugMode(Context context, int debugMode) {
        AnalysysAgent.debugMode = debugMode;
    }

    public static void init(Context context, AnalysysConfig config) {
        AnalysysAgent.config = config;
    }

    public static void alias(Context context, String aliasId) {
        AnalysysAgent.aliasId = aliasId;
    }

    public static void setUploadURL(Context context, String url) {
        uploadURL = url;
    }

    public static synchronized void profileSet(Context context, String key, Object value) {
        profile.put(key, value);
    }

    public static synchronized void profileSet(Context context, Map<String, Object> property) {
        profile.putAll(property);
    }

    public static void track(Context context, String eventName, Map<String, Object> properties) {
        tracked.add(new AbstractMap.SimpleEntry<String, Map<String, Object>>(eventName,
                new HashMap<String, Object>(properties)));
    }
}
