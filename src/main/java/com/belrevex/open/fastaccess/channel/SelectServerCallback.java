/*
 * Success carries no data. Failure reports a code and a description string.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 选择大区回调
 */
public interface SelectServerCallback {

	void onSuccess();

	void onFail(String code, String desc);
}
