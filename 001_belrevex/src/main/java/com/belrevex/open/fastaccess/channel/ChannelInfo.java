/*
 * Holds one channel's identity and settings as a serializable bean, and also a set of static
 * fields that act as process-wide reporting settings. The static strings and maps are read and
 * rewritten by EquipmentDataSender for every report, so changing them affects all later reports.
 * getBiUrl chooses an endpoint per key from BI_COLLECTION and falls back to BI_URL.
 */
package com.belrevex.open.fastaccess.channel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Instance fields have plain getters and setters with no checks, and the boxed Integer fields may
 * be null.
 */
public class ChannelInfo implements Serializable{

    /**
     * EquipmentDataSender concatenates getId() into its channelId field, so a null id is reported
     * as the text "null".
     */
    private Integer id;

    private String channel;

    private String channelName;

    private Integer productId;

    private String packageName;

    private String icon;

    /**扩展信息*/
    private String extendInfo;

    /**Bi*/
    private String biChannel;
    private String initParams;
    private String biGameId;
    /**
     * Returned by getBiUrl whenever BI_COLLECTION has no non-empty entry for the key.
     */
    public static String BI_URL = "http://bi.example/tracking/";
    /**
     * Keyed by action name when used by EquipmentDataSender; it starts empty, so every lookup
     * falls back to BI_URL until entries are added.
     */
    public static JSONObject BI_COLLECTION = new JSONObject();
    public static String BI_SNID = "200";
    public static String BI_GAME_ID = "";
    public static String BI_METRIC = "equipment";
    public static String BI_CLIENTID = "0";
    public static String BI_IP = "";
    public static String BI_DATE = "";
    /**
     * Shared mutable maps that are serialized whole into each report: each report overwrites its
     * own keys, and any other keys put here by other code are sent with every later report.
     */
    public static HashMap<String,Object> BI_MAP = new HashMap<>();
    public static HashMap<String,Object> BI_EXTRA = new HashMap<>();
    public static String HL_BEAT_PATH = "/collection/beat.hl";
    public static long HL_BEAT_TIME = 60;
    public static boolean HL_BEAT_SWITCH = true;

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

    /**
     * A non-empty value is trimmed and has every space removed, so " a b " becomes "ab". A missing
     * key, null or empty value returns BI_URL unchanged.
     */
    public static String getBiUrl(String key){
        String biUrl = ChannelInfo.BI_COLLECTION.getString(key);
        if(!TextUtils.isEmpty(biUrl)){
            LogUtil.bi("url: " + biUrl.trim().replace(" ",""));
            return biUrl.trim().replace(" ","");
        }
        LogUtil.bi("defaultUrl: " + ChannelInfo.BI_URL);
        return ChannelInfo.BI_URL;
    }
}
