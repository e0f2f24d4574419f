/*
 * Keeps per-install launch records in the SPUtils store and sends the launch-time tracking events.
 * init runs doFirstIn before sendEvent, so on a fresh install the install event is handed to track
 * before the start event. doFirstIn writes the first-day date, the daily date, a counter and a
 * random UUID once, then clears the first-day flag on a later day. getLogCount reads and advances
 * that daily counter.
 */
package com.reyun.solar.engine;

import android.annotation.SuppressLint;

import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public final class SpManager {

    private static final String TAG = "SpManager";

    private static final class ClassHolder {
        private static final SpManager INSTANCE = new SpManager();
    }

    private SpManager() {
    }

    public static SpManager getInstance() {
        return ClassHolder.INSTANCE;
    }

    public void init(){
        doFirstIn();
        sendEvent();
    }


    @SuppressLint("SimpleDateFormat")
    private void doFirstIn(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        // A missing key reads as true, so an empty store counts as the first day.
        boolean isFirstDay = SPUtils.getBoolean("is_frist_day",true);
        String firstDayStartDate = SPUtils.getString("frist_day_start_time","");


        // True only while no start date is stored. Storing the date below makes this false on
        // every later call, so the UUID and install event are produced once.
        if(isFirstDay && Objects.isEmpty(firstDayStartDate)){
            SPUtils.putBoolean("is_frist_day", true);
            //UUID 只会在此创建一次
            Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
            String nowDay = formatter.format(curDate);
            SPUtils.putString("frist_day_start_time",nowDay);
            SPUtils.putString("current_date",nowDay);
            SPUtils.putInt("log_count",1);
            SPUtils.putString("UUID",UUID.randomUUID().toString());
            // The install event is skipped when the host app tracks install itself.
            if (!Global.getInstance().isTrackInstallEventManually() ){
                SolarEngineManager.getInstance().track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_INSTALL,"",null,null));
            }

        }

        // This is not an else branch, but it cannot run in the same call as the block above,
        // because firstDayStartDate holds the value read before those writes. Example: first
        // launch on day D stores D; later launches on D keep the flag; the first launch on another
        // day sets it to false.
        if(isFirstDay && Objects.isNotEmpty(firstDayStartDate)){
            String firstDay = SPUtils.getString("frist_day_start_time","");
            Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
            String nowDay = formatter.format(curDate);
            // Days are compared as yyyy-MM-dd strings in the device's default time zone.
            if(!nowDay.equals(firstDay)){
                SPUtils.putBoolean("is_frist_day", false);
            }
        }

    }

    /**
     * 发起启动事件
     */
    private void sendEvent(){
        SolarEngineManager.getInstance().track(new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_START,"",null,null));
        Global.getInstance().setStartTime(System.currentTimeMillis());
    }

    /**
     * START_SINGLE and USER_SET return 0 and leave storage alone. Example: stored date is today
     * with count 3, which returns 3 and stores 4. A stored earlier day returns 1, stores 2 and
     * moves the date to today. With no stored date, the stored count (default 1) is returned and
     * nothing is written.
     */
    @SuppressLint("SimpleDateFormat")
    public int getLogCount(TrackEventType trackEventType){
        int logCount = 0;
        if(trackEventType == TrackEventType.TRACK_EVENT_TYPE_APPLICATION_START_SINGLE || trackEventType == TrackEventType.TRACK_EVENT_TYPE_USER_SET){
            return logCount;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        String nowDay = formatter.format(curDate);
        String spDate = SPUtils.getString("current_date", "");
        logCount = SPUtils.getInt("log_count",1);
        if(Objects.isNotEmpty(spDate)){
            if(!nowDay.equals(spDate)){//如果第二天登录，则重置
                SPUtils.putString("current_date", nowDay);
                logCount = 1;
                SPUtils.putInt("log_count",logCount+1);
            }else if(nowDay.equals(spDate)){
                SPUtils.putInt("log_count",logCount+1);
            }
        }

        return logCount;

    }


}
