package com.belrevex.open.fastaccess.proxy;

import com.belrevex.open.fastaccess.channel.bi.SendBICallback;

/**
 * Forwards the BI collector's answer, or the failure text, to native code through JniHelper.
 */
public class SendBICallBackNativeImpl implements SendBICallback {

	@Override
	public void onResult(String resultMsg) {
		JniHelper.onSendBIDataResult(resultMsg);
	}

}
