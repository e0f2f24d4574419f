/*
 * Looks up a metadata config value by key for ActionScript. The key is read from the first
 * argument and passed with the activity to getMetaDataConfig, and the result is returned right
 * away as a string.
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

public class GetMetaDataFunction implements FREFunction {

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		String key = null;
		// Any failure reading the key is logged and rethrown unchecked, so getMetaDataConfig is
		// never called with an unread key. A missing first argument throws
		// ArrayIndexOutOfBoundsException, which none of these catches handle.
		try {
			key = arg1[0].getAsString();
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
		try {
			// Wrapping the result also needs the runtime thread, and a wrong-thread failure is
			// wrapped the same way.
			return FREObject.newObject(FastSdk.getChannelInterface().getMetaDataConfig(arg0.getActivity(), key));
		} catch (FREWrongThreadException e) {
			Log.e("fastaccess", "error", e);
			throw new IllegalStateException(e);
		}
	}

}
