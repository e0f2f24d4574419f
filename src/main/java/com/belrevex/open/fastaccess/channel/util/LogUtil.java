/*
 * Wraps android.util.Log with a default tag of "fastaccess" and filters each level for that tag
 * through Log.isLoggable. A marker file on external storage switches most calls to warn-level
 * output: debug, info, error and the "bi" and "reyun" helpers then all end up in w(tag, msg). The
 * marker is checked on every call, and no state is kept between calls.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.File;

public class LogUtil {
    /**
     * Each one-argument overload passes the default tag, so its output depends on the isLoggable
     * gate for "fastaccess" in the two-argument version it calls.
     */
    public static void v(String msg) {
        LogUtil.v("fastaccess", msg);
    }

    public static void d(String msg) {
        LogUtil.d("fastaccess", msg);
    }

    public static void i(String msg) {
        LogUtil.i("fastaccess", msg);
    }

    public static void w(String msg) {
        LogUtil.w("fastaccess", msg);
    }

    public static void w(String msg, Throwable tr) {
        LogUtil.w("fastaccess", msg, tr);
    }

    public static void e(String msg) {
        LogUtil.e("fastaccess", msg);
    }

    public static void e(String msg, Throwable tr) {
        LogUtil.e("fastaccess", msg, tr);
    }

    public static void v(String tag, String msg) {
        // Only the default tag is gated; any other tag always reaches Log.v. Verbose output never
        // checks the warn marker.
        if ("fastaccess".equals(tag) && !Log.isLoggable("fastaccess", Log.VERBOSE)) {
            return;
        }
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        // The thread name is added before the marker check, so it appears at either level; for
        // example "start" on the main thread becomes "start-main".
        msg += "-" + Thread.currentThread().getName();
        // In warn mode the message goes to w(tag, msg), which still drops it for the default tag
        // unless WARN is loggable for "fastaccess".
        if (pWarnLog()) {
            w(tag, msg);
        } else {
            if (!"fastaccess".equals(tag) || Log.isLoggable("fastaccess", Log.DEBUG)) {
                Log.d(tag, msg);
            }
        }
    }

    public static void i(String tag, String msg) {
        if (pWarnLog()) {
            w(tag, msg);
        } else {
            if ("fastaccess".equals(tag) && !Log.isLoggable("fastaccess", Log.INFO)) {
                return;
            }
            Log.i(tag, msg);
        }
    }

    /**
     * This overload never checks the marker, so every rerouted call ends here and there is no loop
     * back into the reroute.
     */
    public static void w(String tag, String msg) {
        if ("fastaccess".equals(tag) && !Log.isLoggable("fastaccess", Log.WARN)) {
            return;
        }
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        // In warn mode the throwable is dropped and only the message is written.
        if (pWarnLog()) {
            w(tag, msg);
        } else {
            if ("fastaccess".equals(tag) && !Log.isLoggable("fastaccess", Log.WARN)) {
                return;
            }
            Log.w(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (pWarnLog()) {
            w(tag, msg);
        } else {
            if ("fastaccess".equals(tag) && !Log.isLoggable("fastaccess", Log.ERROR)) {
                return;
            }
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (pWarnLog()) {
            w(tag, msg);
        } else {
            if ("fastaccess".equals(tag) && !Log.isLoggable("fastaccess", Log.ERROR)) {
                return;
            }
            Log.e(tag, msg, tr);
        }
    }

    public static void bi(String msg) {
        // This tag is never "fastaccess", so the isLoggable check below always passes and the
        // message is logged at debug unless the marker reroutes it.
        String tag = "hl_bi";
        msg += "    -" + Thread.currentThread().getName();
        if (pWarnLog()) {
            w(tag, msg);
        } else {
            if (!"fastaccess".equals(tag) || Log.isLoggable("fastaccess", Log.DEBUG)) {
                Log.d(tag, msg);
            }
        }
    }

    public static void bi(String msg, Throwable throwable) {
        String tag = "bi";
        // With the marker present this goes through e(tag, msg), which reroutes to w again, so the
        // throwable is not logged.
        if (pWarnLog()) {
            e(tag, msg);
        } else {
            if ("fastaccess".equals(tag) && !Log.isLoggable("fastaccess", Log.WARN)) {
                return;
            }
            Log.e(tag, msg, throwable);
        }
    }

    public static void reyun(String msg) {
        String tag = "hl_reyun";
        // A fixed label and the thread name are appended, so "ok" sent from the main thread ends
        // with the label followed by "    -main".
        msg += "热云报送" + "    -" + Thread.currentThread().getName();
        if (pWarnLog()) {
            w(tag, msg);
        } else {
            if (!"fastaccess".equals(tag) || Log.isLoggable("fastaccess", Log.DEBUG)) {
                Log.d(tag, msg);
            }
        }
    }

    //存在该标记文件时，所有日志改为警告级别输出
    @SuppressLint("SdCardPath")
    private static boolean pWarnLog() {
        // The file is looked up on every call, so creating or deleting it changes the level of
        // later calls while the app is running.
        String fileName = "log_flag.belrevex.w";
        File file = new File("/sdcard/"+fileName);
        return file.exists();
    }
}
