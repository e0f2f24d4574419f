// Stand-in for the Adobe AIR runtime's AndroidActivityWrapper, which can't be had here: one
// instance that keeps its listeners and hands them the activity states and results that the host
// (an example or a test, playing the AIR runtime) passes in with dispatchActivityState /
// dispatchActivityResult.
package com.adobe.air;

import android.content.Intent;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidActivityWrapper {

    public enum ActivityState {
        STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
    }

    private static AndroidActivityWrapper sActivityWrapper = new AndroidActivityWrapper();

    private final List<StateChangeCallback> stateListeners = new CopyOnWriteArrayList<StateChangeCallback>();
    private final List<ActivityResultCallback> resultListeners = new CopyOnWriteArrayList<ActivityResultCallback>();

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
        stateListeners.add(listner);
    }

    public void removeActivityStateChangeListner(StateChangeCallback listner){
        stateListeners.remove(listner);
    }

    public void addActivityResultListener(ActivityResultCallback listner){
        resultListeners.add(listner);
    }

    public void removeActivityResultListener(ActivityResultCallback listner){
        resultListeners.remove(listner);
    }

    public void dispatchActivityState(ActivityState state) {
        for (StateChangeCallback listner : stateListeners) {
            listner.onActivityStateChanged(state);
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultCallback listner : resultListeners) {
            listner.onActivityResult(requestCode, resultCode, data);
        }
    }

}
