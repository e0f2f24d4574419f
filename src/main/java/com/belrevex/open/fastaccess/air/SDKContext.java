/*
 * Bridges the AIR extension context to the SDK. It registers each ActionScript-callable function
 * under a name, and it relays the host activity's lifecycle changes and activity results to
 * FastSdk. Constructing it subscribes to the AIR activity wrapper for both kinds of events, and
 * dispose removes those subscriptions. The FN_ constants are the names ActionScript uses to call
 * functions. The other string constants are the event codes that SDKExtension.callback sends back,
 * and the function classes repeat them as literals.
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
import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class SDKContext extends FREContext implements HLStateChangeCallback, HLActivityResultCallback {

    public static final String TAG = "fastaccess_Ane";
    /**
     * Kept so dispose can unregister from the same wrapper the constructor registered with; it is
     * null after dispose.
     */
    private AndroidActivityWrapper activityWrapper;

    public static final String FN_LOGIN = "login";
    public static final String FN_LOGOUT = "logout";
    public static final String FN_INIT = "init";
    public static final String FN_PAY = "pay";
    public static final String FN_LOG = "log";
    public static final String FN_EXIT = "exit";
    public static final String FN_GET_META = "getMetaDataConfig";
    public static final String FN_SET_ROLE_DATA = "setExtRoleData";
    /**
     * ActionScript must use exactly the value "getChannelLable" to reach GetChannelLabelFunction.
     */
    public static final String FN_GET_CHANNEL_LABEL = "getChannelLable";
    public static final String FN_RELEASE = "release";
    public static final String FN_GET_SERVER_LIST = "getServerList";
    public static final String FN_SELECT_SERVER = "selectServer";
    public static final String FN_SEND_BI_DATA = "sendBIData";

    /**
     * These are event codes sent to ActionScript through SDKExtension.callback; the function
     * classes send the same text as literals, so both places must change together.
     */
    public static final String INIT_SUCCESS = "init_success";
    public static final String INIT_FAILURE = "init_fail";
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String LOGIN_FAIL = "login_fail";
    public static final String LOGOUT = "logout";
    public static final String PAY_SUCCESS = "pay_success";
    public static final String PAY_FAIL = "pay_fail";
    public static final String EXIT_BY_CHANNEL = "exit_by_channel";
    public static final String EXIT_BY_GAME = "exit_by_game";
    public static final String GETSERVERLIST_SUCCESS = "getServerList_success";
    public static final String GETSERVERLIST_FAIL = "getServerList_fail";
    public static final String SELECTSERVER_SUCCESS = "selectServer_success";
    public static final String SELECTSERVER_FAIL = "selectServer_fail";
    public static final String SENDBI_RESULT = "sendBI_result";

    public SDKContext() {
        // Because registration happens in the constructor, lifecycle events reach FastSdk from the
        // moment the context exists.
        activityWrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
        activityWrapper.addActivityResultListener(this);
        activityWrapper.addActivityStateChangeListner(this);
        LogUtil.d(TAG, "HLSDKExtension****<<<<<>>>>>>>" + "SDKContext");
    }

    @Override
    public void dispose() {
        LogUtil.d(TAG, "HLSDKExtension****<<<<<>>>>>>>" + "dispose2");
        // The null check turns a second dispose into a no-op, since the first one clears the
        // field.
        if (activityWrapper != null) {
            activityWrapper.removeActivityResultListener(this);
            activityWrapper.removeActivityStateChangeListner(this);
            activityWrapper = null;
        }
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // Each call builds a fresh map with fresh function instances; the keys are the FN_
        // constants, so renaming a constant's value changes the name ActionScript must call.
        Map<String, FREFunction> map = new HashMap<String, FREFunction>();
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
    public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state) {
        // The activity is read at event time, so the SDK receives whichever activity the context
        // reports when the state changes.
        Activity ac = getActivity();
        LogUtil.d(TAG, "onActivityStateChanged,state=" + state + ",Activity=" + ac);
        // Each lifecycle state goes to the FastSdk hook of the same name, and any other state is
        // ignored.
        switch (state) {
            case DESTROYED:
                FastSdk.onDestroy(ac);
                LogUtil.d(TAG, "HLSDKExtension****<<<<<" + "DESTROYED");
                break;
            case PAUSED:
                FastSdk.onPause(ac);
                LogUtil.d(TAG, "HLSDKExtension****<<<<<" + "PAUSED");
                break;
            case RESTARTED:
                FastSdk.onRestart(ac);
                LogUtil.d(TAG, "HLSDKExtension****<<<<<" + "RESTARTED");
                break;
            case RESUMED:
                FastSdk.onResume(ac);
                LogUtil.d(TAG, "HLSDKExtension****<<<<<" + "RESUMED");
                break;
            case STARTED:
                FastSdk.onStart(ac);
                LogUtil.d(TAG, "HLSDKExtension****<<<<<" + "STARTED");
                break;
            case STOPPED:
                FastSdk.onStop(ac);
                LogUtil.d(TAG, "HLSDKExtension****<<<<<" + "STOPPED");
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        LogUtil.d(TAG, "HLSDKExtension****<<<<<" + "onConfigurationChanged");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data may be null, so it is logged as "null" instead of calling toString on it; it is
        // then forwarded to FastSdk unchanged, together with both codes.
        LogUtil.d(TAG, "HLSDKExtension<<<<<" + "onActivityResult:requestCode=" + requestCode + ",resultCode="
                        + resultCode + ",Intent=" + (data == null ? "null" : data.toString()));
        FastSdk.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

}
