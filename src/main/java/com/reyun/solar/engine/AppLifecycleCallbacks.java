package com.reyun.solar.engine;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.OsUtil;

/**
 * Counts activity events to notice the app going to the background and coming back. A background
 * stay longer than 30 s reports a quit, and the next qualifying resume opens a new session. The
 * engine is started from the game's first screen, after that screen's create, start and resume, so
 * both counters run one below the number of screens: -1 means that none is visible, or left.
 */
public final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppLifecycleCallbacks";

    /**
     * The timer runs 30 000 ms with 1 000 ms ticks, so the quit event fires 30 s after it starts
     * unless a resume cancels it.
     */
    private static final long MILLIS_IN_FUTURE = 30000L;
    private static final long COUNT_DOWN_INTERVAL = 1000L;

    private int startCounter;

    private int quitCounter;

    private TimingTask timingTask;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ++quitCounter;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startCounter++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

        // Cancel before the checks so that a resume inside the 30 s window stops the pending quit
        // report.
        if (Objects.isNotNull(timingTask)) {
            timingTask.cancel();
        }

        // A new session starts only when this is the one visible screen again (the counter is 0)
        // and the timer has already finished.
        if (startCounter == 0) {
            if (Objects.isNotNull(timingTask)) {
                if (timingTask.isExceed()) {
                    // Clear the flag first so that one expiry opens only one new session.
                    timingTask.setIsExceed(false);
                    //更新session
                    Global.getInstance().setSessionId(OsUtil.getSessionId());
                    //上报启动事件并更新启动时间
                    SolarEngineManager.getInstance()
                            .track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_START, "", null, null));
                    Global.getInstance().setStartTime(System.currentTimeMillis());
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        --startCounter;
        // The timer is created only when no screen is left visible after this stop. Each new timer
        // replaces the reference, so a resume cancels only the newest one.
        if (startCounter == -1) {
            //启动定时器
            timingTask = new TimingTask(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
            timingTask.start();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        --quitCounter;
        // Quit is reported here directly, with no timer, when the last created screen is destroyed.
        if (quitCounter == -1) {
            SolarEngineManager.getInstance()
                    .track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_QUIT, "", null, null));
        }
    }


    private static final class TimingTask extends CountDownTimer {

        private boolean isExceed = false;

        /**
         * @param millisInFuture    毫秒时长
         * @param countDownInterval 继续递减时长
         */
        public TimingTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Marks the expiry so that the next resume of the one visible screen opens a new session.
            isExceed = true;
            setIsExceed(isExceed);
            SolarEngineManager.getInstance()
                    .track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_QUIT, "", null, null));
        }

        public void setIsExceed(boolean isExceed) {
            this.isExceed = isExceed;
        }

        public boolean isExceed() {
            return isExceed;
        }
    }

}
