/*
 * Has a single abstract method, so a lambda or anonymous class can implement it.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 特殊函数的通用回调，结果以字符串返回
 */
public interface CommonCallback {

	void process(String data);
}
