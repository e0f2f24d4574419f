/*
 * Small string helpers: a null-or-empty check, trimming that turns null into empty text, and UTF-8
 * URL encoding of a phone model.
 */
package com.belrevex.open.fastaccess.channel.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Strings {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null 转为 ""，其余去掉首尾空白
     */
    public static String fixValue(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * 手机型号按 UTF-8 做 URL 编码（型号中可能有空格、中文），null 为 ""
     */
    public static String formatPhoneString(String phone) throws UnsupportedEncodingException {
        // The value is trimmed before encoding, so " A B " becomes A+B, because URLEncoder writes
        // spaces as plus signs.
        return URLEncoder.encode(fixValue(phone), "UTF-8");
    }
}
