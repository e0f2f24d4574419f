/*
 * Reports payment success or failure, each with one string parameter.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 支付回调
 */
public interface PayCallback {

	void onSuccess(String param);

	void onFail(String param);
}
