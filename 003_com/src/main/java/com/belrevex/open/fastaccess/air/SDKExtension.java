/*
 * Entry point the AIR runtime uses to create the context, plus static helpers that the functions
 * use to log and to send status events to ActionScript.
 */
package com.belrevex.open.fastaccess.air;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class SDKExtension implements FREExtension {

	/**
	 * Holds the most recently created context. callback needs it set, so dispatching before
	 * createContext throws NullPointerException.
	 */
	public static SDKContext context;

	@Override
	public FREContext createContext(String arg0) {
		Log.d("fastaccess", "SDKExtension create");
		context = new SDKContext();
		return context;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}

	public static void callback(String fun , String msg){
		Log.d("fastaccess", "前 fun:" + fun + " msg: " + msg);

		// A null message becomes an empty string before dispatch. fun travels as the event code
		// and msg as its level.
		if (msg==null)
		{
			msg = "";
		}
		
		context.dispatchStatusEventAsync(fun, msg);
		
		Log.d("fastaccess", "fun:" + fun + " msg: " + msg);
	}
	
	public static void log(String tag,String msg){
		Log.d(tag, msg);
	}
	
	public static void log(String msg){
		log("fastaccess", msg);
	}
}
