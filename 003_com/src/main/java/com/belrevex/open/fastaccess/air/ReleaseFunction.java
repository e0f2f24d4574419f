/*
 * Tears down the channel for the current activity by sending onDestroy and then
 * applicationDestroy.
 */
package com.belrevex.open.fastaccess.air;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.belrevex.open.fastaccess.channel.FastSdk;

public class ReleaseFunction implements FREFunction{

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		SDKExtension.log(">>>>>>>LJSDKContext<<<<<<<<Release");
		Activity activity = context.getActivity();
	    // onDestroy runs before applicationDestroy, the reverse of InitFunction, where onCreate
	    // follows a successful applicationInit.
	    FastSdk.getChannelInterface().onDestroy(activity);
	    FastSdk.getChannelInterface().applicationDestroy(activity);
		SDKExtension.log(">>>>>>>LJSDKContext<<<<<<<<Release2");
		return null;
	}

}
