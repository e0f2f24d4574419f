/*
 * Receives login success, logout and failure events, each with an extra customObj value.
 */
package com.belrevex.open.fastaccess.channel;

public interface LoginCallback {
	
	void onLoginSuccess(UserLoginResponse loginResult, Object customObj);
	
	void onLogout(Object customObj);
	
	void onLoginFailed(ReturnValue<?> returnValue, Object customObj);
}
