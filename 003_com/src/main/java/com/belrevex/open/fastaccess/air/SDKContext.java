/*
 * Extension context that ActionScript talks to. getFunctions maps each callable name to an
 * FREFunction, and the event constants name the status events those functions dispatch back. When
 * it is built, the context registers with the activity wrapper, so Android lifecycle changes and
 * activity results are forwarded to FastSdk's channel interface; dispose removes those listeners.
 * The function-name strings are what ActionScript must call, so changing a value breaks that side.
 */
package com.belrevex.open.fastaccess.air;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.HLActivityResultCallback;
import com.adobe.air.HLStateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.belrevex.open.fastaccess.channel.FastSdk;

import java.util.HashMap;
import java.util.Map;

public class SDKContext extends FREContext implements HLStateChangeCallback,HLActivityResultCallback{

	/**
	 * Obtained when the context is built and set to null by dispose. That null check lets a second
	 * dispose do nothing.
	 */
	private AndroidActivityWrapper aaw = AndroidActivityWrapper.GetAndroidActivityWrapper(); 
	
	//------------------------------  Function  ---------------------------------
	static final public String FN_LOGIN = "login";
	static final public String FN_LOGOUT = "logout";
	static final public String FN_INIT = "init";
	static final public String FN_PAY = "pay";
	static final public String FN_LOG = "log";
	static final public String FN_EXIT = "exit";
	static final public String FN_GET_META = "getMetaDataConfig";
	static final public String FN_SET_ROLE_DATA = "setExtRoleData";
	/**
	 * ActionScript must call this exact string, getChannelLable.
	 */
	static final public String FN_GET_CHANNEL_LABEL = "getChannelLable";
	static final public String FN_RELEASE = "release";
	static final public String FN_GET_SERVER_LIST = "getServerList";
	static final public String FN_SELECT_SERVER = "selectServer";
	static final public String FN_SEND_BI_DATA = "sendBIData";

	
	//------------------------------  Event  ---------------------------------
	
	static final public String INIT_SUCCESS = "init_success";
	static final public String INIT_FAILURE = "init_fail";
	static final public String LOGIN_SUCCESS =  "login_success";
	static final public String LOGIN_FAIL =  "login_fail";
	/**
	 * This holds the same string as FN_LOGOUT, so the function name and the event name share one
	 * value.
	 */
	static final public String LOGOUT =  "logout";
	static final public String PAY_SUCCESS = "pay_success";
	static final public String PAY_FAIL = "pay_fail";
	static final public String EXIT_BY_CHANNEL = "exit_by_channel";
	static final public String EXIT_BY_GAME = "exit_by_game";
	
	static final public String GETSERVERLIST_SUCCESS = "getServerList_success";
	static final public String GETSERVERLIST_FAIL = "getServerList_fail";
	static final public String SELECTSERVER_SUCCESS = "selectServer_success";
	static final public String SELECTSERVER_FAIL = "selectServer_fail";
	
	/**
	 * SendBIFunction sends this for every BI result, with no separate success or failure event.
	 */
	static final public String SENDBI_RESULT = "sendBI_result";
	
	public SDKContext()
	{
		// Both listeners are added here, so each context receives lifecycle and result callbacks
		// until dispose runs.
		aaw.addActivityResultListener(this);
		aaw.addActivityStateChangeListner(this);
		SDKExtension.log("HLSDKExtension****<<<<<>>>>>>>SDKContext");
	}
	
	@Override
	public void dispose() {
		if (aaw != null)
		{
			aaw.removeActivityResultListener(this);
			aaw.removeActivityStateChangeListner(this);
			aaw = null;
		}
	}
	

	@Override
	public Map<String, FREFunction> getFunctions() {

		// A fresh map with fresh function objects is built on each call, so per-function state
		// such as InitFunction's init guard is tied to one map.
		Map<String,FREFunction> map = new HashMap<String, FREFunction>();
		map.put(FN_INIT, new InitFunction());
		map.put(FN_LOGIN, new LoginFunction());
		map.put(FN_LOGOUT, new LogoutFunction());
		map.put(FN_PAY, new PayFunction());
		map.put(FN_LOG, new LogFunction());
		map.put(FN_EXIT, new ExitFunction());
		map.put(FN_SET_ROLE_DATA, new SetRoleDataFunction());
		map.put(FN_GET_META, new GetMetaDataFunction());
		map.put(FN_GET_CHANNEL_LABEL, new GetChannelLabelFunction());
		map.put(FN_RELEASE, new ReleaseFunction());
		map.put(FN_GET_SERVER_LIST, new GetServerListFunction());
		map.put(FN_SELECT_SERVER, new SelectServerFunction());
		map.put(FN_SEND_BI_DATA, new SendBIFunction());
		return map;
	}

	@Override
	public void onActivityStateChanged(AndroidActivityWrapper.ActivityState activityState) {
		
		// Each listed state is forwarded to the matching channel hook with the context's activity.
		// Any other state falls to default and is ignored.
		Activity ac = getActivity();
		SDKExtension.log("onActivityStateChanged");
		switch( activityState )
        {
            case STARTED:
                FastSdk.getChannelInterface().onStart(ac);
                SDKExtension.log("HLSDKExtension****<<<<<STARTED");
                break;

            case RESTARTED:
                FastSdk.getChannelInterface().onRestart(ac);
                SDKExtension.log("HLSDKExtension****<<<<<RESTARTED");
                break;

            case RESUMED:
                FastSdk.getChannelInterface().onResume(ac);
                SDKExtension.log("HLSDKExtension****<<<<<RESUMED");
                break;

            case PAUSED:
                FastSdk.getChannelInterface().onPause(ac);
                SDKExtension.log("HLSDKExtension****<<<<<PAUSED");
                break;

            case STOPPED:
                FastSdk.getChannelInterface().onStop(ac);
                SDKExtension.log("HLSDKExtension****<<<<<STOPPED");
                break;

            case DESTROYED:
                FastSdk.getChannelInterface().onDestroy(ac);
                SDKExtension.log("HLSDKExtension****<<<<<DESTROYED");
                break;

            default:
                break;
        }
	}

	@Override
	public void onConfigurationChanged(Configuration arg0) {
		// Configuration changes are only logged and are not forwarded to the channel.
		SDKExtension.log("HLSDKExtension****<<<<<onConfigurationChanged");
        
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SDKExtension.log("HLSDKExtension<<<<<onActivityResult:"+requestCode+" "+resultCode+" "+data);
		// The request code, result code and intent are passed to the channel unchanged, together
		// with the context's activity.
		FastSdk.getChannelInterface().onActivityResult(getActivity(), requestCode, resultCode, data);
		
	}

}
