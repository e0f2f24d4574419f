/*
 * Verifies SHA256withRSA signatures against a base64 X.509 public key. It uses that check to gate
 * a test-payment override. changeTestPay reads a signature and a name from a file in the app's
 * external files directory. The signature must match the current UTC hour plus the channel's name,
 * code and id. When it matches, the callback info is replaced and the amount and item id may be
 * overridden from further marker files.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.ChannelInfo;
import com.belrevex.open.fastaccess.channel.PayParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class RsaUtil {
    //接入公钥
    public static final String AccessPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6EEsM1cPEjPfJdUC4lXWR7S8cbiIEbziiFZDpE5Myp+unNyaA2eHrrovkcPm1vTYQhJAgt8T5CCo29s461iST+fs2RrCReWHI+90mVSP7VablaiihE232+Ad6qoW1m6HmGAeJWK2BTbkfN+9o88j40jM2zK8dY/bVurISoUSCKPSX8SyVjKXD3RGySOZegyrYwS4jCtuqKovhTErJwaeY1uiEhjykA1GwZQo4kNOU4eusT5a9vHSz9pbn6j3fdHXiNunAGjRryZ4mwTkDNbiGz+5tYncGU5WIdzB0xko0yKuDqgA6FW92YkbQvwwxJWqsnjdQu6kKZlf49TJ38eVQwIDAQAB";
    public static boolean verify(String data, String sign, String publicKeyStr) {
        try {
            //获得publicKey对象
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // Any failure, such as bad base64, a bad key or a malformed signature, is caught and
            // returned as false, so callers cannot tell bad input from a mismatch.
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyStr, Base64.NO_WRAP)));
            //signature：签名，用于判断此数据的签名于公钥是否相匹配
            Signature signature = Signature.getInstance("Sha256WithRSA");
            signature.initVerify(publicKey);
            signature.update(data.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @param payParams 正式的订单对象
     * @return 修改后的订单对象
     */
    public static PayParams changeTestPay(Context context, PayParams payParams, AbstractChannelInterfaceImpl sdkObject) {

        // Each missing precondition (unmounted storage, no directory, unreadable file) returns the
        // order unchanged.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return payParams;
        }

        String fileName = "pay_flag.belrevex";
        File fileDir = context.getExternalFilesDir("belrevex_access");
        if (fileDir == null || !fileDir.exists()) {
            return payParams;
        }

        File file = new File(fileDir, "pay_flag.bin");
        if (!file.exists() || !file.canRead()) {
            return payParams;
        }

        String sign = "";
        String sName = "";
        boolean verified = false;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            // The first line is the signature and the second is the name; a missing line reads as
            // null, and a null signature makes verify return false.
            sign = bufferedReader.readLine();
            sName = bufferedReader.readLine();
            // The time is cut to the hour in UTC, so a signature made for hour 14 of a day stops
            // matching at hour 15.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH ", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            ChannelInfo info = sdkObject.getChannelInfo();
            String text = sdf.format(new Date()) + info.getChannelName() + "," + info.getChannel() + "," + info.getId();
            LogUtil.e(text);
            // Returning here still runs the finally block, which closes the reader.
            if (TextUtils.isEmpty(sName) || !verify(text, sign, AccessPublicKey)) {
                return payParams;
            }
            verified = true;
            // Any exception up to here is swallowed with verified still false, so no amount or
            // item change is applied.
            payParams.setCallbackInfo(sdkObject.getCallBackInfo(sName, true, payParams.getCallbackInfo()));
        } catch (Exception ignored) {
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException ee) {
            }
        }
        if (!verified) {
            return payParams;
        }
        // Only one amount applies, in the order .fen, then .mao, then the plain name. If none of
        // these exists, the amount is unchanged.
        if (new File(fileDir, fileName + ".fen").exists()) {
            payParams.setAmount(2);     //2分钱
        } else if (new File(fileDir, fileName + ".mao").exists()) {
            payParams.setAmount(10);    //1毛钱
        } else if (new File(fileDir, fileName).exists()) {
            payParams.setAmount(100);   //金额为1元
        }
        File[] files = fileDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file1 : files) {
                try {
                    if (file1.getName().startsWith("pay_flag_belrevex_item")) {
                        // The split pattern is a regex whose final dot matches any character; for
                        // example "pay_flag_belrevex_item.1001" yields "1001".
                        String[] split = file1.getName().split("pay_flag_belrevex_item.");
                        // A name with nothing after the prefix gives a one-element array, so this
                        // throws; the exception is caught and the next file is tried.
                        payParams.setItemId(split[1]);
                        break;
                    }
                } catch (Exception ignore) {
                }
            }
        }
        return payParams;
    }
}
