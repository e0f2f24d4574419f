/*
 * Wraps a game's InitCallback so that each init result is wrapped in a Runnable, handed to
 * ChannelInterfaceProxy.runGlThread, logged, and then forwarded to the wrapped callback.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

public class InitCallbackProxy implements InitCallback {

	private AbstractChannelInterfaceImpl abstractChannelInterfaceImpl;
	
	private InitCallback actualImpl;

	public InitCallbackProxy(Context context, InitCallback actualImpl, AbstractChannelInterfaceImpl abstractChannelInterfaceImpl) {
		this.actualImpl = actualImpl;
		this.abstractChannelInterfaceImpl = abstractChannelInterfaceImpl;
	}

	@Override
	public void onInitFail(final String message) {
		ChannelInterfaceProxy.runGlThread(new Runnable(){
			@Override
			public void run() {
				LogUtil.d("onInitFail");
				actualImpl.onInitFail(message);
			}
		});
	}

	@Override
	public void onInitSuccess(final String message) {
		ChannelInterfaceProxy.runGlThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("onInitSuccess");
				// Tells the channel implementation that init succeeded before the wrapped callback
				// hears of it, so the implementation's state is updated first.
				abstractChannelInterfaceImpl.initSuccess();
				actualImpl.onInitSuccess(message);
			}
		});
	}
}
