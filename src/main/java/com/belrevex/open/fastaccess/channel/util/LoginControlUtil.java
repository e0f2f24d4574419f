/*
 * Rate-limits login attempts with sliding windows of recent attempt times, 3 in 10 seconds and 8
 * in 60 seconds. check() first tests every window and records the current time only when all of
 * them allow it. The windows are static and shared by every caller in the process.
 */
package com.belrevex.open.fastaccess.channel.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;

public class LoginControlUtil {

    private static Set<Data> set = new HashSet<>();

    static {
        //10秒内不能超过3次
        set.add(new Data(10000, 3));
        //1分钟内不能超过8次
        set.add(new Data(60000, 8));
    }

    public static boolean check() {
        long curTime = System.currentTimeMillis();
        for (Data data : set) {
            // If any one window is full and still inside its interval, the attempt is rejected.
            if (!check(curTime, data)) {
                return false;
            }
        }
        // Times are recorded only after every window has passed, so a rejected attempt does not
        // count against either limit.
        for (Data data : set) { //更新队列数据
            updateQueue(curTime, data);
            printQueue(curTime, data);
        }
        return true;
    }

    private static boolean check(long curTime, Data data) {
        // Example: with 10000 ms and times 0, 2000, 4000 stored, a call at 9000 fails because
        // 0+10000 > 9000. A call at 11000 passes, and updateQueue then drops 0.
        if (data.queue.size() == data.limitTimes) {
            Long oldTime = data.queue.peek();
            if ((oldTime + data.timeInterval) > curTime) {
                return false;   //同一个时间段内登录次数超限，不允许登录
            }
        }
        return true;
    }

    private static void updateQueue(long curTime, Data data) {
        if (data.queue.size() == data.limitTimes) {
            // The deque's capacity equals limitTimes, so the oldest entry has to be removed first;
            // otherwise offer would fail on a full deque and the new time would be lost.
            data.queue.poll();
        }
        data.queue.offer(curTime);
    }

    private static class Data {
        int timeInterval;   //队列时间间隔
        int limitTimes;     //队列限制次数
        Queue<Long> queue;  //队列

        Data(int timeInterval, int limitTimes) {
            this.timeInterval = timeInterval;
            this.limitTimes = limitTimes;
            this.queue = new LinkedBlockingDeque<>(limitTimes);
        }
    }

    private static void printQueue(long curTime, Data data) {
        // The "ss" pattern prints only the second within the minute, so the log shows short
        // timings, not full timestamps.
        SimpleDateFormat format = new SimpleDateFormat("ss", Locale.US);
        StringBuilder sb = new StringBuilder();
        for (Long time : data.queue) {
            sb.append(format.format(new Date(time)) + ",");
        }
        LogUtil.d("ABCC", sb.toString() + " 当前时间:" + format.format(new Date(curTime)));
    }
}
