/*
 * Reports whether initialization succeeded, with a message string in either case.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 初始化回调
 */
public interface InitCallback {

	void onInitSuccess(String message);

	void onInitFail(String message);
}
