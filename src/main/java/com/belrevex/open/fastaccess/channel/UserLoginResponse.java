/*
 * Holds a login result: uid, access token, nickname, channel identifiers, last server and an
 * extendInfo map. The three binding checks do not read their fields directly. Each one parses a
 * JSON string stored under "logininfo" in extendInfo and stores the result in its field on every
 * call.
 */
package com.belrevex.open.fastaccess.channel;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class UserLoginResponse {

	private Long uid;
	private String accessToken;
	private ServerInfo lasteServerInfo;
	
	private String nickName;
	
	private Map<String, Object> extendInfo;
	
	private String channelUid;
	
	private String channel;
	
	private boolean bindPhone;
	
	private boolean bindEmail;
	
	private boolean bingAccount;

	public UserLoginResponse() {
	}

	/**
	 * Leaves channel, channelUid and lasteServerInfo null and the binding flags false.
	 */
	public UserLoginResponse(Long uid, String accessToken, String nickName, Map<String, Object> extendInfo) {
		this.uid = uid;
		this.accessToken = accessToken;
		this.nickName = nickName;
		this.extendInfo = extendInfo;
	}
	

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public ServerInfo getLasteServerInfo() {
		return lasteServerInfo;
	}

	public void setLasteServerInfo(ServerInfo lasteServerInfo) {
		this.lasteServerInfo = lasteServerInfo;
	}
	
	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Map<String, Object> getExtendInfo() {
		return extendInfo;
	}

	public void setExtendInfo(Map<String, Object> extendInfo) {
		this.extendInfo = extendInfo;
	}
	
	public String getChannelUid() {
		return channelUid;
	}

	public void setChannelUid(String channelUid) {
		this.channelUid = channelUid;
	}


	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}


	public boolean isBindPhone() {
		if (extendInfo == null) {
			return false;
		}
		// The value must be a String, or the cast throws ClassCastException; malformed JSON makes
		// parseObject throw. Example: logininfo {"phone":"123"} gives true, while a logininfo
		// without a phone key gives false.
		String loginInfo = (String) extendInfo.get("logininfo");
		if (loginInfo == null) {
			return false;
		}
		String phone = JSON.parseObject(loginInfo).getString("phone");
		// Recomputed from extendInfo on each call, so this getter does not return a value stored
		// by setBindPhone.
		bindPhone = phone != null;
		return bindPhone;
	}

	public void setBindPhone(boolean bindPhone) {
		this.bindPhone = bindPhone;
	}

	public boolean isBindEmail() {
		if (extendInfo == null) {
			return false;
		}
		String loginInfo = (String) extendInfo.get("logininfo");
		if (loginInfo == null) {
			return false;
		}
		// Same rule as isBindPhone, keyed on "email".
		String email = JSON.parseObject(loginInfo).getString("email");
		this.bindEmail = email != null;
		return bindEmail;
	}

	public void setBindEmail(boolean bindEmail) {
		this.bindEmail = bindEmail;
	}

	public boolean isBingAccount() {
		if (extendInfo == null) {
			return false;
		}
		String loginInfo = (String) extendInfo.get("logininfo");
		if (loginInfo == null) {
			return false;
		}
		// Same rule keyed on "account"; a JSON null value counts as unbound because getString
		// returns null for it.
		String account = JSON.parseObject(loginInfo).getString("account");
		this.bingAccount = account != null;
		return bingAccount;
	}

	public void setBingAccount(boolean bingAccount) {
		this.bingAccount = bingAccount;
	}
	
}
