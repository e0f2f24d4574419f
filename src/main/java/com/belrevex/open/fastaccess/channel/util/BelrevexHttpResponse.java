/*
 * Typed result callback: parsed data to onSuccess, failures to onError.
 */
package com.belrevex.open.fastaccess.channel.util;

public interface BelrevexHttpResponse<T> {
	void onSuccess(T t);

	void onError(BelrevexException e);
}
