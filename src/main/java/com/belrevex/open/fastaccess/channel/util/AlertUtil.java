/*
 * Builds an alert dialog from views made in code rather than from a layout file, and shows it
 * immediately. The dialog holds a padded vertical column of message texts followed by a row of up
 * to two equal-width buttons. Closing the dialog is left to the caller through the returned
 * instance.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertUtil {

    /**
     * 显示提示框：每条 message 一段文字，下方为左右两个按钮（文字为 null 的按钮不显示）。
     * 按钮只调用各自的 listener，不会关闭对话框；cancelable 为 false 时返回键也关不掉。
     *
     * @return 已显示的对话框
     */
    public static AlertDialog showAlertDialog(Activity context, boolean cancelable, String title,
                                              View.OnClickListener leftListener, String leftText,
                                              View.OnClickListener rightListener, String rightText,
                                              String... messages) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The padding is converted from dp so it looks the same at any screen density; at density
        // 2 it is 30px.
        int padding = DensityUtil.dp2px(context, 15);
        layout.setPadding(padding, padding, padding, padding);
        // Each message string gets its own TextView. Passing no messages leaves only the buttons.
        for (String message : messages) {
            TextView textView = new TextView(context);
            textView.setText(message);
            layout.addView(textView);
        }
        LinearLayout buttons = new LinearLayout(context);
        addButton(buttons, leftText, leftListener);
        addButton(buttons, rightText, rightListener);
        // The row is added only when at least one button has text, so when both texts are null
        // there is no empty row.
        if (buttons.getChildCount() > 0) {
            layout.addView(buttons);
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(layout)
                .setCancelable(cancelable).create();
        dialog.show();
        return dialog;
    }

    private static void addButton(LinearLayout buttons, String text, View.OnClickListener listener) {
        if (text == null) {
            return;
        }
        Button button = new Button(buttons.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 shares the row equally: a single button fills it, and two buttons
        // take half each.
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
