/*
 * Adapts login events to native code. Logout and failure pass fixed labels; success builds a User
 * from the login response plus the active channel's product id and then calls JniHelper.
 */
package com.belrevex.open.fastaccess.proxy;

import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;

public class LoginCallBackNativeImpl implements LoginCallback {

	@Override
	public void onLogout(Object customParams) {
		JniHelper.onLogout("onLogout");
	}

	@Override
	public void onLoginFailed(ReturnValue<?> returnValue,Object customParam) {
		// The ReturnValue is not forwarded; customParam is sent as its string form, or "" when it
		// is null.
		JniHelper.onLoginFailed("onLoginFailed",customParam==null?"":customParam.toString());
	}

	@Override
	public void onLoginSuccess(UserLoginResponse userLoginResponse,Object customParam) {
		
		// Concatenating with "" turns the uid, and the product id below, into text; a null
		// reference becomes "null".
		String uid = userLoginResponse.getUid() + "";
		String productId = FastSdk.getChannelInterface().getChannelInfo().getProductId() + "";
		User user = new User(uid,
				userLoginResponse.getChannel(),
				userLoginResponse.getAccessToken(),
				userLoginResponse.getNickName(),
				userLoginResponse.getChannelUid(),
				productId);
		
		JniHelper.onLoginSuccess(user, "onLoginSuccess");
	}

}
