package com.adobe.air;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * The add and remove methods keep no reference to the listener, so registering one here never
 * leads to a callback.
 */
public class AndroidActivityWrapper {

    public enum ActivityState {
        STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
    }

    /**
     * The getter returns whatever is held here; nothing in this class assigns it.
     */
    private static AndroidActivityWrapper sActivityWrapper = null;

    public static AndroidActivityWrapper GetAndroidActivityWrapper() {
        return sActivityWrapper;
    }

    interface StateChangeCallback {
        void onActivityStateChanged(ActivityState newState);
        void onConfigurationChanged(Configuration newConfig);
    }

    interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public void addActivityStateChangeListner(StateChangeCallback listner){
        //dummy method
    }

    public void removeActivityStateChangeListner(StateChangeCallback listner){
        //dummy method
    }

    public void addActivityResultListener(ActivityResultCallback listner){
        //dummy method
    }

    public void removeActivityResultListener(ActivityResultCallback listner){
        //dummy method
    }

}
