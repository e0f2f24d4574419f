/*
 * Holds one channel's record as plain bean fields with getters and setters, alongside process-wide
 * static reporting settings that any code can read or overwrite. getBiUrl is the only method with
 * logic: it looks up a report endpoint by key in BI_COLLECTION and falls back to BI_URL.
 */
package com.belrevex.open.fastaccess.channel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Channel record filled at init. The static BI_* and HL_* fields are process-wide settings shared
 * by every instance, and Java serialization skips them.
 */
public class ChannelInfo implements Serializable {
    /**
     * Id and productId are boxed Integers, so they stay null until set, and unboxing them before
     * that throws a NullPointerException.
     */
    private Integer id;
    private String channel;
    private String channelName;
    private Integer productId;
    private String packageName;
    private String icon;
    private String extendInfo;
    /**
     * Built from the channel name and channel id, for example "belrevex_12" or "belrevex_global_12".
     */
    private String biChannel;
    /**
     * Holds the same JSON string that ConvertMaker passes to onInitSuccess.
     */
    private String initParams;
    private String biGameId;
    /**
     * The fz values are kept as raw strings, and this class neither parses nor validates them,
     * fzDebug included.
     */
    private String fzDebug;
    private String fzAppKey;
    private String fzScheme;
    /*****************自定义数据上报接口***************************/
    public static String BI_URL = "https://tracking.example/tracking/";
    /**
     * Maps report keys to endpoint URLs. getBiUrl reads it, and a key missing from it means BI_URL
     * is used.
     */
    public static JSONObject BI_COLLECTION = new JSONObject();
    public static String BI_SNID = "200";
    /**
     * This static starts empty and is separate from the instance field biGameId; nothing in this
     * class copies one into the other.
     */
    public static String BI_GAME_ID = "";
    public static String BI_METRIC = "equipment";
    public static String BI_CLIENTID = "0";
    public static String BI_ZONE_ID = "";
    public static String BI_ROLE_ID = "";
    public static String BI_IP = "";
    public static String BI_DATE = "";
    /**
     * Both maps are static and mutable, so an entry put by any caller is visible to every other
     * caller for the life of the process.
     */
    public static HashMap<String, Object> BI_MAP = new HashMap<>();
    public static HashMap<String, Object> BI_EXTRA = new HashMap<>();

    /*****************自定义数据上报接口***************************/

    /*****************hl_beat***************************/
    //相对路径
    public static String HL_BEAT_PATH = "/collection/beat.hl";
    public static long HL_BEAT_TIME = 60;
    /**
     * The switches only hold defaults here; other code reads them and may change them at run time.
     */
    public static boolean HL_BEAT_SWITCH = true;
    /*****************hl_beat***************************/

    /*****************hl_bi***************************/
    public static boolean HL_BI_SWITCH = true;
    /*****************hl_bi***************************/

    //热云
    public static boolean HL_REYUN_SWITCH = false;

    public static boolean HL_ANALYSYSAGENT_SWITCH = false;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getBiChannel() {
        return biChannel;
    }

    public void setBiChannel(String biChannel) {
        this.biChannel = biChannel;
    }

    public String getInitParams() {
        return initParams;
    }

    public void setInitParams(String initParams) {
        this.initParams = initParams;
    }

    public String getBiGameId() {
        return biGameId;
    }

    public void setBiGameId(String biGameId) {
        this.biGameId = biGameId;
    }

    public static String getBiUrl(String key) {
        String biUrl = BI_COLLECTION.getString(key);
        if (!TextUtils.isEmpty(biUrl)) {
            // The cleaned string is rebuilt for the log line, so the logged URL matches the
            // returned one exactly.
            LogUtil.d("url: " + biUrl.trim().replace(" ", ""));
            return biUrl.trim().replace(" ", "");
        }
        return BI_URL;
    }

    public String getFzDebug() {
        return fzDebug;
    }

    public void setFzDebug(String fzDebug) {
        this.fzDebug = fzDebug;
    }

    public String getFzAppKey() {
        return fzAppKey;
    }

    public void setFzAppKey(String fzAppKey) {
        this.fzAppKey = fzAppKey;
    }

    public String getFzScheme() {
        return fzScheme;
    }

    public void setFzScheme(String fzScheme) {
        this.fzScheme = fzScheme;
    }
}
