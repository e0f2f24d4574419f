/*
 * Selects a game server through the channel, passing the first ActionScript argument as
 * customParams. The result comes back asynchronously as selectServer_success with an empty
 * payload, or as selectServer_fail carrying msg while the err code is dropped.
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
import com.belrevex.open.fastaccess.channel.SelectServerCallback;

public class SelectServerFunction implements FREFunction {

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		String customParams = "";
		// A failed read of the argument is logged and rethrown unchecked, so selectServer is
		// called only with a string that was read.
		try{
			customParams = arg1[0].getAsString();
		} catch (IllegalStateException e) {
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		} catch (FRETypeMismatchException e) {
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		} catch (FREInvalidObjectException e) {
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		} catch (FREWrongThreadException e) {
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		}
		
		FastSdk.getChannelInterface().selectServer(
				arg0.getActivity(), customParams, new SelectServerCallback() {
					@Override
					public void onSuccess() {
						SDKExtension.callback(SDKContext.SELECTSERVER_SUCCESS, "");
					}
					
					@Override
					public void onFail(String err, String msg) {
						SDKExtension.callback(SDKContext.SELECTSERVER_FAIL, msg);						
					}
				});
		
		// Returns immediately with nothing for ActionScript; the outcome comes only from the
		// status events.
		return null;
	}

}
