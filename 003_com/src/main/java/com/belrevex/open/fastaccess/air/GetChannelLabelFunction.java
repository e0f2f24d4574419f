/*
 * Returns the current channel label to ActionScript as a string right away, read from FastSdk's
 * channel info.
 */
package com.belrevex.open.fastaccess.air;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.belrevex.open.fastaccess.channel.FastSdk;

public class GetChannelLabelFunction implements FREFunction {

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		try {
			return FREObject.newObject(FastSdk.getChannelInterface().getChannelInfo().getChannel());
		} catch (FREWrongThreadException e) {
			// newObject throws FREWrongThreadException off the runtime's thread, and call() cannot
			// declare it, so it is logged and rethrown as IllegalStateException.
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		}
	}

}
