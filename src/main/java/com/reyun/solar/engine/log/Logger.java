package com.reyun.solar.engine.log;

/**
 * The SDK's log calls; LoggerWrapper prints them when debug is on.
 */
public interface Logger {

    void logError(String TAG, String msg, Throwable e);

    void logError(String TAG, String msg);

    void logError(Exception e);

    void logError(Throwable t);

    void logDebug(String TAG, String msg, Throwable e);

    void logDebug(String TAG, String msg);

    void logWarn(String TAG, String msg);

    void logWarn(String TAG, String msg, Throwable e);
}
