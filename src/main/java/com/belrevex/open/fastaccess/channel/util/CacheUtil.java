/*
 * Writes cache values as one UTF-8 line ending in a newline, and reads them back as a Vector
 * holding at most one value.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * 缓存文件（如 udid）：路径为 <externalFilesDir>/<prefix><packageName>.dll。
 * 读取交给 channel.CacheUtil（同一个 udid 文件，取第一行非空内容），这里只写入。
 */
public class CacheUtil {

    /**
     * 只返回路径，不检查文件是否存在
     */
    public static String getCachePath(Context context, String prefix) {
        // For example, prefix "udid" and package "a.b" give "<dir>/udida.b.dll", with no separator
        // between the prefix and the package name.
        return context.getExternalFilesDir("").getAbsolutePath() + "/" + prefix
                + context.getApplicationContext().getPackageName() + ".dll";
    }

    /**
     * 文件中第一行非空内容；文件不存在、读不到或为空时返回空的 Vector
     */
    public static Vector<String> readCacheObjArgs(String cachePath) {
        Vector<String> args = new Vector<String>();
        String value = com.belrevex.open.fastaccess.channel.CacheUtil.readCacheFile(cachePath);
        if (!TextUtils.isEmpty(value)) {
            args.add(value);
        }
        return args;
    }

    /**
     * 以一行文本覆盖写入，缺少的目录一并创建；写入失败只记日志
     */
    public static void saveCacheObj(String cachePath, String value) {
        FileOutputStream output = null;
        try {
            File file = new File(cachePath);
            // Creates any missing parent folders first. The result of mkdirs is ignored because
            // opening the stream below reports any failure.
            file.getParentFile().mkdirs();
            output = new FileOutputStream(file);
            // The stream truncates the old file, so the value replaces the previous content
            // instead of being appended.
            output.write((value + "\n").getBytes("UTF-8"));
        } catch (Exception e) {
            LogUtil.e("saveCacheObj", e);
        } finally {
            // output stays null when opening failed, so close is only attempted on a stream that
            // was opened.
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    LogUtil.e("saveCacheObj", e);
                }
            }
        }
    }
}
