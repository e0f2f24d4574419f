/*
 * Requests the server list asynchronously. The first argument becomes customParams and goes with
 * the activity to getServerList, and the callback reports back as status events. On success the
 * ServerInfos object is turned into JSON with fastjson and sent as getServerList_success. On
 * failure only msg is sent as getServerList_fail and the err code is dropped.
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
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.GetServerListCallback;
import com.belrevex.open.fastaccess.channel.ServerInfos;

public class GetServerListFunction implements FREFunction {

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		// This empty default never reaches getServerList, since a failed read always rethrows.
		String customParams = "";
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
		
		FastSdk.getChannelInterface().getServerList(
				arg0.getActivity(), customParams, new GetServerListCallback() {
					@Override
					public void onSuccess(ServerInfos data) {
						SDKExtension.callback(SDKContext.GETSERVERLIST_SUCCESS, JSON.toJSONString(data));
					}
					
					@Override
					public void onFail(String err, String msg) {
						SDKExtension.callback(SDKContext.GETSERVERLIST_FAIL, msg);
					}
				});
		
		// Returns at once, so ActionScript must listen for the two status events to get the list.
		return null;
	}

}
