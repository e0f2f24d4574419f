/*
 * Calls ActivityThread.currentApplication by reflection, so code with no Context at hand can still
 * reach the Application.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Application;

public class AppUtils {

    /**
     * 当前进程的 Application（由 ActivityThread.currentApplication 取得），取不到时返回 null
     */
    public static Application getApp() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            LogUtil.e("AppUtils getApp", e);
            return null;
        }
    }
}
