// Stand-in for the Adobe AIR runtime's FRE API (FREContext), which can't be had here: an
// extension's context. The host playing the runtime (an example or a test) gives it the activity
// with setActivity and sees the status events through setStatusListener; they are handed on at
// once, on the dispatching thread.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

    public interface StatusListener {
        void onStatusEvent(String code, String level);
    }

    private Activity activity;
    private StatusListener statusListener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        if (statusListener != null) {
            statusListener.onStatusEvent(code, level);
        }
    }
}
