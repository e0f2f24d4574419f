/*
 * Wraps a PayCallback so each success or failure is logged and forwarded, with its original
 * string, inside a Runnable given to ChannelInterfaceProxy.runGlThread.
 */
package com.belrevex.open.fastaccess.channel;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

public class PayCallbackProxy implements PayCallback{
	private PayCallback actualImpl;
	
	public PayCallbackProxy(PayCallback actualImpl) {
		this.actualImpl = actualImpl;
	}

	@Override
	public void onSuccess(final String param) {
		// param is final so the anonymous Runnable can capture it for the deferred call.
		ChannelInterfaceProxy.runGlThread(new Runnable(){
			@Override
			public void run() {
				LogUtil.d("PayCallback onSuccess");
				actualImpl.onSuccess(param);
			}			
		});
	}

	@Override
	public void onFail(final String param) {
		ChannelInterfaceProxy.runGlThread(new Runnable(){
			@Override
			public void run() {
				LogUtil.d("PayCallback onFail");
				actualImpl.onFail(param);
			}			
		});
	}
	
	

}
