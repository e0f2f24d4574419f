package com.belrevex.open.fastaccess.proxy;

import com.belrevex.open.fastaccess.channel.ExitCallback;

/**
 * Forwards exit results to native code through JniHelper, passing the message unchanged.
 */
public class ExitCallBackNativeImpl implements ExitCallback {

	@Override
	public void onExitSuccess(String data) {
		JniHelper.exitCallBackOnExit(data);
	}

	@Override
	public void onCustomExit(String data) {
		JniHelper.exitCallBackOnCustomExit(data);
	}

}
