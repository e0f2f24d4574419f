/*
 * Sends a BI event from ActionScript. The first argument is the event id and the second a custom
 * JSON string, and both go to the channel's BI interface. That interface reports back through a
 * single sendBI_result event.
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
import com.belrevex.open.fastaccess.channel.bi.SendBICallback;

public class SendBIFunction implements FREFunction {

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		String eventId = "";
		String eventCustomJson = "";
		
		// Both strings must be read without error. Any failure is logged and rethrown unchecked
		// before the BI interface is touched.
		try{
			eventId = arg1[0].getAsString();
			eventCustomJson = arg1[1].getAsString();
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
		
		// The BI interface is fetched on every call with the current activity, and the callback's
		// customParam is forwarded as the only payload.
		FastSdk.getChannelInterface().getBiInterface(arg0.getActivity()).sendBIData(eventId, eventCustomJson, new SendBICallback() {
			
			@Override
			public void onResult(String customParam) {
				SDKExtension.callback(SDKContext.SENDBI_RESULT, customParam);
			}
		});
		
		return null;
	}

}
