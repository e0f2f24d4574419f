/*
 * Reads device facts for reporting: screen size, memory, external storage, CPU name, whether su
 * files exist and whether a light sensor exists. Most readers catch their own exceptions, log them
 * through LogUtil and fall back to unknown, Build.HARDWARE or false. The class also keeps one
 * piece of shared state, the time of the last accepted click, and has a helper that hides the
 * title bar and goes full screen.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 设备信息：分辨率、内存、存储、CPU、root/模拟器判断等；取不到的信息记为 unknown
 */
public class SysUtil {

    /**
     * Returned, or left in place, when a value can't be read.
     */
    private static final String UNKNOWN = "unknown";

    /**
     * Time in ms of the last click that isFastDoubleClick let through; it starts at 0, so the
     * first call passes.
     */
    private static long lastClickTime;

    /**
     * 屏幕分辨率，如 320*480
     */
    public static String getRatio(Context context) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.widthPixels + "*" + dm.heightPixels;
        } catch (Exception e) {
            LogUtil.w("getRatio", e);
            return UNKNOWN;
        }
    }

    /**
     * [0] 总内存，[1] 可用内存，如 "3.70 GB"
     */
    public static String[] getMemoryInfo(Context context) {
        // Both slots start as unknown, so if an exception occurs partway, any slot not yet filled
        // stays unknown.
        String[] memoryInfo = {UNKNOWN, UNKNOWN};
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            // formatFileSize turns the raw byte count into localized text with a unit.
            memoryInfo[0] = Formatter.formatFileSize(context, info.totalMem);
            memoryInfo[1] = Formatter.formatFileSize(context, info.availMem);
        } catch (Exception e) {
            LogUtil.w("getMemoryInfo", e);
        }
        return memoryInfo;
    }

    /**
     * SD卡（外部存储）空间：type 0 为总空间，1 为剩余空间
     */
    public static String getSDCardMemory(Context context, int type) {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Any type other than 0, such as 1 or 5, reads the available bytes.
            long bytes = type == 0 ? statFs.getTotalBytes() : statFs.getAvailableBytes();
            return Formatter.formatFileSize(context, bytes);
        } catch (Exception e) {
            LogUtil.w("getSDCardMemory", e);
            return UNKNOWN;
        }
    }

    /**
     * /proc/cpuinfo 中的处理器型号（Hardware、model name 或 Processor），读不到时为 Build.HARDWARE
     */
    public static String getCpuInfo() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // index > 0 skips lines with no colon and lines that start with one. The first
                // matching key wins, so "model name : Foo rev 1" returns "Foo rev 1".
                int index = line.indexOf(':');
                if (index > 0 && (line.startsWith("Hardware") || line.startsWith("model name")
                        || line.startsWith("Processor"))) {
                    return line.substring(index + 1).trim();
                }
            }
        } catch (Exception e) {
            LogUtil.w("getCpuInfo", e);
        } finally {
            // This finally block also closes the reader after the early return inside the loop.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    LogUtil.w("getCpuInfo", e);
                }
            }
        }
        // Reached when the file can't be read or no line matches.
        return Build.HARDWARE;
    }

    /**
     * 常见位置存在 su 时视为已 root
     */
    public static boolean isRootSystem() {
        // Only checks that the file exists, not whether it can run; the first path found returns
        // true.
        String[] paths = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/", "/su/bin/"};
        for (String path : paths) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 真机都有光线传感器，没有时视为模拟器
     */
    public static boolean isEmulatorByLightSensor(Context context) {
        try {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // A missing SensorManager also counts as an emulator. An exception returns false, the
            // real-device answer.
            return sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
        } catch (Exception e) {
            LogUtil.w("isEmulatorByLightSensor", e);
            return false;
        }
    }

    /**
     * 距上一次点击不足 1 秒时为 true（防止重复打开页面）
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 无标题栏全屏，须在 setContentView 之前调用
     */
    public static void setFullScreen(Activity activity) {
        try {
            // requestWindowFeature throws once content is set. The catch then logs it, and the
            // setFlags call is skipped as well.
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            LogUtil.w("setFullScreen", e);
        }
    }
}
