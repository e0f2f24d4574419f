/*
 * Tells the SDK to log out for the current activity, always passing the fixed string "logout1"
 * because no ActionScript arguments are read, and returns null at once.
 */
package com.belrevex.open.fastaccess.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

public class LogoutFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		LogUtil.d(SDKContext.TAG, ">>>>>>>LogoutFunction<<<<<<<<" + "1");
		FastSdk.logout(context.getActivity(),"logout1");
		LogUtil.d(SDKContext.TAG, ">>>>>>>LogoutFunction<<<<<<<<"  + "2");
		return null;
	}

}
