package com.belrevex.open.fastaccess.channel;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * Forwards exit results to the wrapped callback, posted to the GL thread like the other callback
 * proxies. A null wrapped callback is allowed: the result is then only logged.
 */
public class ExitCallbackProxy implements ExitCallback {

	private ExitCallback actualImpl;

	public ExitCallbackProxy(Context context, ExitCallback actualImpl) {
		this.actualImpl = actualImpl;
	}

	@Override
	public void onExitSuccess(final String data) {
		ChannelInterfaceProxy.runGlThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("ExitCallback onExitSuccess");
				if (actualImpl != null) {
					actualImpl.onExitSuccess(data);
				}
			}
		});
	}

	@Override
	public void onCustomExit(final String data) {
		ChannelInterfaceProxy.runGlThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.d("ExitCallback onCustomExit");
				if (actualImpl != null) {
					actualImpl.onCustomExit(data);
				}
			}
		});
	}
}
