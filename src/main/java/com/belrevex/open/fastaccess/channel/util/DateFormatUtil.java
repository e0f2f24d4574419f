/*
 * Formats the current moment as separate date and time strings in the default time zone. Locale.US
 * keeps the digits ASCII on every device.
 */
package com.belrevex.open.fastaccess.channel.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * BI 上报用的当前日期、时间（每次新建 SimpleDateFormat，可在任意线程调用）
 */
public class DateFormatUtil {

    /**
     * 当前日期，如 2020-01-31
     */
    public static String getSdfDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * 当前时间，如 08:05:09
     */
    public static String getSdfTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
    }
}
