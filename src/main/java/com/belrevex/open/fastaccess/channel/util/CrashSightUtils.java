/*
 * Routes crash-reporting calls to the implementation chosen by BuglyDefaultImpl, except caught
 * exceptions.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.bugly.BuglyDefaultImpl;

/**
 * 崩溃上报的入口，交给 BuglyDefaultImpl 选出的实现
 */
public class CrashSightUtils {

    /**
     * 已捕获的异常：崩溃上报接口没有上报捕获异常的方法，这里只记日志
     */
    public static void report(Context context, Throwable e) {
        LogUtil.e("CrashSightUtils", "report", e);
    }

    /**
     * Passes the id straight to the chosen implementation's setUserId.
     */
    public static void setUserId(String uid) {
        BuglyDefaultImpl.getInstance().setUserId(uid);
    }
}
