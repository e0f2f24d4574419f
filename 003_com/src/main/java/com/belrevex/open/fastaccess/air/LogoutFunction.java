/*
 * Asks the channel to log out with the fixed custom parameter "logout1". ActionScript's arguments
 * are ignored, and the logout event comes from InitFunction's login callback.
 */
package com.belrevex.open.fastaccess.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belrevex.open.fastaccess.channel.FastSdk;

public class LogoutFunction implements FREFunction{

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		SDKExtension.log(">>>>>>>LogoutFunction<<<<<<<<1");
		FastSdk.getChannelInterface().logout(context.getActivity(),"logout1");
		SDKExtension.log(">>>>>>>LogoutFunction<<<<<<<<2");
		
		return null;
	}

}
