/*
 * Forwards channel initialisation results to native code by passing each message unchanged to the
 * matching JniHelper method.
 */
package com.belrevex.open.fastaccess.proxy;

import com.belrevex.open.fastaccess.channel.InitCallback;

public class InitCallBackNativeImpl implements InitCallback {

	@Override
	public void onInitFail(String message) {
		
		JniHelper.onInitFail(message);
	}

	@Override
	public void onInitSuccess(String message) {
		
		JniHelper.onInitSuccess(message);
	}

}
