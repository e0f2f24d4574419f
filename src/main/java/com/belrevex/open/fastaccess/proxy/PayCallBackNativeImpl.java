package com.belrevex.open.fastaccess.proxy;

import com.belrevex.open.fastaccess.channel.PayCallback;

/**
 * Forwards pay results to native code through JniHelper, passing the message unchanged.
 */
public class PayCallBackNativeImpl implements PayCallback {

	@Override
	public void onSuccess(String param) {
		JniHelper.payCallBackSuccess(param);
	}

	@Override
	public void onFail(String param) {
		JniHelper.payCallBackFail(param);
	}

}
