/*
 * Shows one blocking alert for an illegal package name. The exit button's text is looked up
 * through RStrings by key.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belrevex.sdk.common.RStrings;

public class CustomDialogUtil {

    /**
     * 包名不在服务端白名单内：提示且不可取消，点击退出关闭当前 Activity
     */
    public static void packageNameIllegal(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("当前应用包名不合法，请联系客服")
                .setCancelable(false)
                .setPositiveButton(RStrings.get("Key_Exit"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only an Activity can be finished. With any other Context the dialog just
                        // closes and nothing else happens.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
    }
}
