/*
 * Adapts the Logger interface to Android's Log, gated by a debug flag fixed at construction. In
 * debug mode each message goes to Log at the matching level under the caller's tag. Otherwise
 * tagged messages are dropped, while the two exception-only overloads still print the exception
 * text to System.err.
 */
package com.reyun.solar.engine.log;

import android.text.TextUtils;
import android.util.Log;

public class LoggerWrapper implements Logger {
    private boolean debug = false;
    private static final String SDK_SIGN = "Solar_Engin_SDK";

    public LoggerWrapper(boolean debug) {
        this.debug = debug;
    }

    @Override
    public void logError(String TAG, String msg, Throwable e) {
        // Only the exception's toString is appended after a newline, not its stack trace.
        if (debug) {
            Log.e(TAG, msg + "\n" + e.toString());
        }
    }

    @Override
    public void logError(String TAG, String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }

    @Override
    public void logError(Exception e) {
        // A null exception, or one whose toString is empty, is ignored even in debug mode.
        if (e == null || TextUtils.isEmpty(e.toString()))
            return;

        if (debug) {
            // Debug mode prints the full stack trace and also logs the one-line summary under the
            // SDK tag.
            e.printStackTrace();
            Log.e(SDK_SIGN, e.toString());
        } else {
            System.err.println(e.toString());
        }
    }

    @Override
    public void logError(Throwable t) {
        if (t == null || TextUtils.isEmpty(t.toString()))
            return;

        if (debug) {
            t.printStackTrace();
            Log.e(SDK_SIGN, t.toString());
        } else {
            System.err.println(t.toString());
        }
    }

    @Override
    public void logDebug(String TAG, String msg, Throwable e) {
        if (debug) {
            Log.d(TAG, msg + "\n" + e.toString());
        }
    }

    @Override
    public void logDebug(String TAG, String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    @Override
    public void logWarn(String TAG, String msg) {
        if (debug) {
            Log.w(TAG, msg);
        }
    }

    @Override
    public void logWarn(String TAG, String msg, Throwable e) {
        if (debug) {
            Log.w(TAG, msg + "\n" + e.toString());
        }
    }
}
