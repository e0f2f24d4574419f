/*
 * Carries a string error code alongside the message or cause, so callers can branch on getCode
 * instead of on the message text.
 */
package com.belrevex.open.fastaccess.channel.util;

/**
 * 带错误码的请求异常：服务端返回的code，或网络异常时的 NETWORK_EXCEPTION
 */
public class BelrevexException extends Exception {

	public static final String NETWORK_EXCEPTION = "NETWORK_EXCEPTION";

	private String code;

	public BelrevexException(String msg, String code) {
		super(msg);
		this.code = code;
	}

	public BelrevexException(Exception e, String code) {
		super(e);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
