/*
 * Plain data holder with only getters and setters. Every field is a boxed type, so unset values
 * read back as null, and nothing here checks or links the fields, so any mix of set and unset
 * fields is kept as given.
 */
package com.belrevex.fataccess.socketcommon.vo;

/**
 * 登录数据: what the pay-notify socket client sends with the login command (Commands.login).
 */
public class LoginData {
	/**
	 * Because uid is a Long, an unset uid is null, not 0.
	 */
	private Long uid;
	private String accessToken;
	private String channel;
	private String channelUid;
	private Integer productId;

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

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getChannelUid() {
		return channelUid;
	}

	public void setChannelUid(String channelUid) {
		this.channelUid = channelUid;
	}

	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}
}
