/*
 * Bridges an AIR extension call to the channel layer. The first argument is read as a JSON object
 * string and flattened into a string-to-string map. That map goes to setUserExtData on whatever
 * channel FastSdk currently holds, with the extension's activity as context. Any failure reading
 * the argument is logged under the fastaccess tag and rethrown unchecked, and the call returns
 * null to the AIR side.
 */
package com.belrevex.open.fastaccess.air;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.FastSdk;

import java.util.HashMap;
import java.util.Map;

public class SetRoleDataFunction implements FREFunction {
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		String content = null;
		try {
			content = args[0].getAsString();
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

		// This uses the no-argument getChannelInterface, so it never creates the channel; before
		// anything has created one, the data goes to EmptyChannelInterfaceImpl.EMPTY_IMPL.
		FastSdk.getChannelInterface().setUserExtData(ctx.getActivity(), stringToMap(content));
		return null;
	}

	private Map<String, String> stringToMap(String content) {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonObj = JSON.parseObject(content);
		for (Map.Entry<String, Object> entry : jsonObj.entrySet()) {
			// Each value is kept as its text: numbers and booleans as written, null as null.
			map.put(entry.getKey(), jsonObj.getString(entry.getKey()));
		}
		return map;
	}
}
