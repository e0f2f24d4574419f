/*
 * Hashes a string to a lowercase hex MD5 digest.
 */
package com.belrevex.open.fastaccess.channel.util;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * UTF-8 字节的 MD5，32位小写十六进制
     */
    public static String toMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // ORing with 0x100 always produces three hex digits, so byte 0x0A gives "10a" and
                // substring(1, 3) keeps "0a". Each byte therefore yields exactly two digits,
                // including any leading zero.
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("toMD5", e);
            // Any failure, such as a null input, returns an empty string.
            return "";
        }
    }
}
