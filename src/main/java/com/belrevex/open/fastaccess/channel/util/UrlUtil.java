/*
 * Helpers for building request URLs and checking them. Values are URL-encoded into a parameter
 * map, which is then joined onto a base URL. A listed set of endpoint paths must be on a host
 * whose name verifies against an RSA-signed whitelist.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.text.TextUtils;

import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.sdk.common.RStrings;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

public class UrlUtil {
    public static void putAndUrlEncode(Map<String, String> data, String key, String value) {
        try {
            // Empty or null values are skipped, so the key is absent from the map, not present
            // with an empty value.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            // URLEncoder uses form encoding, so a space becomes "+".
            data.put(key, URLEncoder.encode(value, "utf-8"));
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage());
        }
    }

    public static String getCompleteUrl(String url, Map<String, String> getParams) {
        StringBuilder builder = new StringBuilder();
        // No "?" is added, so the base URL must already end with one: a base ending in "?" plus
        // {a=1, b=2} gives "...?a=1&b=2", in the map's iteration order. An empty map returns the
        // URL unchanged.
        for (Map.Entry<String, String> entry : getParams.entrySet()) {
            if (builder.length() != 0) {
                builder.append("&");
            }
            builder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return url + builder.toString();
    }

    public static String addUUID(String url) {
        // The "&" assumes the URL already has a query parameter.
        return url + "&reqUuid=" + UUID.randomUUID().toString();
    }

    /* 以下路径的url需要校验域名是否合法，其余url直接通过 */
    public static boolean checkUrl(String url) throws Exception {
        // A malformed URL throws MalformedURLException to the caller.
        URL netUrl = new URL(url);

        String[] legalProject = {"/login/getInitConfig.hl", "/login/sendEquipment.hl", "/login/loginByChannel.hl", "/login/saveGameInfo.hl", "/saveCallbackInfo.hl", "/login/login.hl"};

        String urlPath = netUrl.getPath();
        if (TextUtils.isEmpty(urlPath)) {
            return true;
        }
        for (String project : legalProject) {
            // The match is on the path suffix, so a listed endpoint under any prefix path still
            // has its host checked.
            if (urlPath.endsWith(project)) {
                //针对以上url，检查域名是否合法
                if (isLegalHost(netUrl.getHost())) {
                    return true;
                } else {
                    // A failed host check throws instead of returning false, so this method
                    // returns true whenever it returns normally.
                    throw new BelrevexException(RStrings.get("Key_Network_Error"), "5");
                }
            }
        }
        return true;
    }

    //进行域名检测
    public static boolean isLegalHost(String field) {
        String[] sign = {"yADo966sW+7hxRUD1ekUcB9J8FAzORKEV+XJ6fBB5fF/VxL0x2LDhaFsjtqu3CgI7MTbsfkj/5SMUfmHXrOZHeE0OKYbiENnPZ6H+9vojh0U7586DuLTisGe3MXyjpo+Ej7HNEog1dQaZV+2rpuU8E4Px7pgi1ZTzwI2GSmOos5i+URh7bRI4UEFE7m9UzliZpBA6Dws4rrdFHfGmBjYB4CSmfshbEw0nw7RCmT30f4Imv4J7YTIlwaUB/tYBcVo7tdESQAd5cGHdBYcOmDj0BKowwPW+RP0NPQwh7Nefdmmz83yon2NbgzeVDMuvtHlTQ4BeVzyY68zY0+P4oD/7A==",
                "ordtJCova+nbRzhVeCis5qSWmeiuHSlMEPuMFGNDBWKZ06iSwBPQnX5TgYzO9cmEUlvqSPRqDK2vFCsJjmvkSy0uLB5epk6wlnIh9YW3UaJOwOrSqq+QRISFf2g9zws0fp2lbLB+Fi+qWXrjIwemce3+zn4Jgc90SbHuS5XoIOqYFKJ3fPTSuaYWR/SqgEYVE61GQXrN2uL9fxz0G+NHW4YDAtKNwMZa9LsFN/bnBXSC2RYnkcVnenVF9G3zKzTr4qhKlomQlMkzBQSfQs9erzaSJlC2jmAAg9GkOSOI/Vqg14IUknZS7iTEsfZ+v/zwy7SXOx8zlFUqYi6jXN6pMQ==",
                "ICjy1vAOxNB1yDp6lDWfd46hmaaJGmJL5SjfSUyzhp4zr4MoM1n6tpfLyo4gd/BoF9RexFRGWrjuYIiiyirPEflMva+S67QtbEEjMokLXA0m3ww0StAQHNR2ob9LqSO3YQe5O65vF6eOYbQ6Jpzw0E8qzYc4D5+soMXnTsOqkWMwV3r+CS2XMP2s2q36oN9QXit4CkWHxTYMsoTQqVZfK4D/rn9F4+RAyYJC923IfM/hSntV/lLJqEk8nnhQJTDzswfuTIzLwSdwNMu6TSmB8cznaLNmtvTBlYberBu1NfryJ0VfGSygifowjucvloXwbpuXcAULSjtKGY9d6cpQPQ==",
                "n7Gfl4hkamHfHbyXkJrNkzIu2/df7d9qud6ShSBGtoT8oI4Sv+x853RQppKCbyQooRuMCwB5HG/d91oT5IE5ktBHlic5EYc1nswaNOzO77JJXFZlQoOtFFDBsoVXesTgRhfjxfnDcSuv12Z51hcy2fmymuc59Ad6ysFwfTLA9BZ+7g0sfuUXalvY1qz9yKFw6/J1KJtuHsHMuf+IS5Uds4QSzyh53B+7pYON8+lkYXA75DFtnyCgal3lk0SPRUvkYEwJQ4AKiR2KKkZaDb3QHptKFXlkLqAYgIIYlJbXha8xpx9x7Jw6N7YqS3/KgCLjHYwskYMPHpxaYPGwttPNtA=="};

        // A non-empty access-domain signature from the build info replaces the built-in list with
        // the access and charge signatures.
        if (AbstractChannelInterfaceImpl.buildPackageInfo != null && !TextUtils.isEmpty(AbstractChannelInterfaceImpl.buildPackageInfo.getAccessDomainSign())) {
            sign = new String[]{AbstractChannelInterfaceImpl.buildPackageInfo.getAccessDomainSign(), AbstractChannelInterfaceImpl.buildPackageInfo.getChargeDomainSign()};
        }

        for (String number : sign) {
            // The host string itself is the signed text, so it must match exactly what was signed;
            // an empty or null signature simply fails to verify.
            if (RsaUtil.verify(field, number, RsaUtil.AccessPublicKey)) {
                return true;
            }
        }
        return false;
    }
}
