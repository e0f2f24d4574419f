/*
 * Reads the announcement settings from the init config JSON with fastjson. The announcement type
 * decides whether a dialog is shown and whether init may continue.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 初始化配置中的公告
 */
public class AnnouncementUtil {

    /**
     * 公告字段在 value 中：announcementType（1 可关闭的公告，2 不可关闭的公告），announcementTitle，announcementContent。
     * 类型为 1 时弹出可关闭的公告，初始化继续；为 2 时弹出关不掉的公告（如停服），初始化不能继续；
     * 没有公告（类型缺失或为其他值）时不弹窗。
     *
     * @param initConfigResponse getInitConfig.hl 的完整返回
     * @return 初始化能否继续
     */
    public static boolean checkAnnouncementType(Activity activity, String initConfigResponse) {
        // A response without a "value" object makes getJSONObject return null, and the next line
        // then fails with a NullPointerException.
        JSONObject value = JSON.parseObject(initConfigResponse).getJSONObject("value");
        Integer type = value.getInteger("announcementType");
        if (type == null || (type != 1 && type != 2)) {
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(value.getString("announcementTitle"))
                .setMessage(value.getString("announcementContent"))
                .setCancelable(type == 1);
        if (type == 1) {
            builder.setPositiveButton("关闭", null);
        }
        builder.show();
        // Type 1 continues once the dialog is shown. Type 2 stops init while its dialog stays on
        // screen.
        return type == 1;
    }
}
