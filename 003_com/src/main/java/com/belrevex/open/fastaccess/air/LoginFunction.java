/*
 * Starts the channel login with a custom parameter read from the first argument. The result
 * arrives later as login events from the callbacks registered by InitFunction.
 */
package com.belrevex.open.fastaccess.air;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belrevex.open.fastaccess.channel.FastSdk;

public class LoginFunction implements FREFunction{

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		SDKExtension.log(">>>>>>>LoginFunction<<<<<<<<1");
		String customParams = null;
		
		// Unlike the other functions, a failed read is only logged, so login still runs with
		// customParams left null. A missing argument throws ArrayIndexOutOfBoundsException, which
		// is not caught.
		try{
			customParams = args[0].getAsString(); 
		} catch (IllegalStateException e) {
			Log.e("fastaccess", "error", e);
		} catch (FRETypeMismatchException e) {
			Log.e("fastaccess", "error", e);
		} catch (FREInvalidObjectException e) {
			Log.e("fastaccess", "error", e);
		} catch (FREWrongThreadException e) {
			Log.e("fastaccess", "error", e);
		}
		
		FastSdk.getChannelInterface().login(context.getActivity(), customParams);
		SDKExtension.log(">>>>>>>LoginFunction<<<<<<<<2");
		
		
		return null;
	}
	

}
