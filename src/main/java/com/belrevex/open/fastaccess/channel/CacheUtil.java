/*
 * Reads the udid cache file from the app's external files directory. getCachePath builds the
 * package-specific file path and passes it to readCacheFile, which returns the first non-empty
 * line or an empty string, so callers never receive null.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.text.TextUtils;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 读取 udid缓存文件
 */
public class CacheUtil {

    /**
     * For package com.example.game the file is udid_file_com.example.game.dll in the external
     * files root; the value read is returned, not the path.
     */
    public static String getCachePath(Context context) {
        String udidFileAbsolutePath = context.getExternalFilesDir("").getAbsolutePath() +
                "/udid_file_" + context.getApplicationContext().getPackageName() + ".dll";
        return readCacheFile(udidFileAbsolutePath);
    }

    /**
     * Returns an empty string for an empty path, a missing file, a file whose lines are all empty,
     * or a read error, whose trace is printed; both readers close through try-with-resources.
     */
    public static String readCacheFile(String cachePath) {
        LogUtil.i("CacheUtil", "cachePath:" + cachePath);
        if (TextUtils.isEmpty(cachePath)) {
            return "";
        }
        File file = new File(cachePath);
        if (file.exists()) {
            try (FileInputStream inputStream = new FileInputStream(file);
                 BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
                String line = "";
                // 返回第一行非空内容
                while ((line = bufferedReader.readLine()) != null) {
                    if (!TextUtils.isEmpty(line)) {
                        return line;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
