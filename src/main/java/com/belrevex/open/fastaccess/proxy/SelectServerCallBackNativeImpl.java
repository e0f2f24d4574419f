package com.belrevex.open.fastaccess.proxy;

import com.belrevex.open.fastaccess.channel.SelectServerCallback;

/**
 * Forwards the select-server result to native code through JniHelper.
 */
public class SelectServerCallBackNativeImpl implements SelectServerCallback {

	@Override
	public void onSuccess() {
		JniHelper.onSelectServerSuccess();
	}

	@Override
	public void onFail(String code, String desc) {
		JniHelper.onSelectServerFail(code, desc);
	}

}
