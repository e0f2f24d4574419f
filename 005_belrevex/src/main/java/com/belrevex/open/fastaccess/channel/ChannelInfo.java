/*
 * Holds one channel's settings as a serializable bean, together with static settings for BI data
 * collection and heartbeat reporting. The instance fields only have plain getters and setters. The
 * static fields are mutable globals that the whole process shares, not copies held by each
 * instance. getBiUrl reads the per-method URL table and falls back to the default URL.
 */
package com.belrevex.open.fastaccess.channel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Any field may stay null, because no constructor or setter checks its value.
 */
public class ChannelInfo implements Serializable{
	private Integer id;
	
	private String channel;
	
	private String channelName;
	
	private Integer productId;
	
	private String packageName;
	
	private String icon;
	
	private String extendInfo;
	
	private String biChannel;
	
	private String initParams;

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
	
	private String biGameId;
	
	public String getBiGameId() {
		return biGameId;
	}

	public void setBiGameId(String biGameId) {
		this.biGameId = biGameId;
	}	

	/**
	 * Default collection URL, which getBiUrl returns when the table has no non-empty entry for the
	 * requested method.
	 */
	public static String BI_URL = "https://bi-collect.example/tracking/";
	
	/**
	 * Maps a method name to its collection URL. It starts empty, so getBiUrl returns BI_URL until
	 * entries are put into it.
	 */
	public static JSONObject BI_COLLECTION = new JSONObject();
	
	public static String BI_SNID = "200";
	
	public static String BI_GAME_ID = "";
	
	public static String BI_METRIC = "equipment";
	
	public static String BI_CLIENTID = "0";
	
	public static String BI_ZONE_ID = "";
	
	public static String BI_ROLE_ID = "";
	
	public static String BI_IP = "";
	
	public static String BI_DATE = "";
	
	public static HashMap<String, Object> BI_MAP = new HashMap<String, Object>();
	
	public static HashMap<String, Object> BI_EXTRA = new HashMap<String, Object>();
	
	/**修改心跳地址*/
	public static String HL_BEAT_PATH = "/collection/beat.hl";
	/**修改心跳时间*/
	public static long HL_BEAT_TIME = 60;
	
	public static boolean HL_BEAT_SWITCH = true;
	
	public static boolean HL_BI_SWITCH = true;
	
	public static boolean HL_REYUN_SWITCH = false;
	
	public static String getBiUrl(String method){
		String biUrl = BI_COLLECTION.getString(method);
		if(!TextUtils.isEmpty(biUrl)){
			LogUtil.bi("url: " + biUrl.trim().replace(" ", ""));
			return biUrl.trim().replace(" ", "");
		}
		return BI_URL;
	}
}
