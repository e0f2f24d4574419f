/*
 * Wraps a game LoginCallback and sends every login result to it through
 * ChannelInterfaceProxy.runGlThread. Each method posts a Runnable that logs the event name and
 * then passes the same arguments on unchanged.
 */
package com.belrevex.open.fastaccess.channel;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * Each result is posted to the GL thread, so actualImpl runs there later, not on the thread the
 * channel reported from.
 */
public class LoginCallbackProxy implements LoginCallback {
	private LoginCallback actualImpl;

	public LoginCallbackProxy(LoginCallback actualImpl) {
		this.actualImpl = actualImpl;
	}

	@Override
	public void onLoginSuccess(final UserLoginResponse loginResult, final Object customObj) {
		// The anonymous Runnable captures the parameters, which is why they are declared final.
		ChannelInterfaceProxy.runGlThread(new Runnable(){
			@Override
			public void run() {
				LogUtil.d("LoginCallback onLoginSuccess");
				actualImpl.onLoginSuccess(loginResult, customObj);
			}
		});
	}

	@Override
	public void onLogout(final Object customObj) {
		ChannelInterfaceProxy.runGlThread(new Runnable(){
			@Override
			public void run() {
				LogUtil.d("LoginCallback onLogout");
				actualImpl.onLogout(customObj);
			}
		});
	}

	@Override
	public void onLoginFailed(final ReturnValue<?> returnValue, final Object customObj) {
		ChannelInterfaceProxy.runGlThread(new Runnable(){
			@Override
			public void run() {
				LogUtil.d("LoginCallback onLoginFailed");
				actualImpl.onLoginFailed(returnValue, customObj);
			}
		});
	}
}
