/*
 * Holder for a logged-in user's identifiers and token, with no setters. LoginCallBackNativeImpl
 * builds it and hands it to native code, which can read the values through the getters.
 */
package com.belrevex.open.fastaccess.proxy;

public class User {
	
	public String getChannelUserId() {
		return channelUserId;
	}

	public String getChannelID() {
		return channelID;
	}

	public String getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}

	public String getProductId(){
		return productId;
	}
	
	/**
	 * The argument order differs from the field order: userID, channelID, token, username,
	 * channelUserId, productId; callers must match this order.
	 */
	public User(String userID, 
			String channelID, 
			String token, 
			String username,
			String channelUserId,
			String productId) {
		this.channelID = channelID;
		this.userID = userID;
		this.username = username;
		this.token = token;
		this.channelUserId = channelUserId;
		this.productId = productId;
	}

	private String channelUserId;
	private String channelID;
	private String userID;
	private String username;
	private String token;
	private String productId;
}
