/*
 * The message is set at construction, and because cancelling is turned off, the back key cannot
 * close the dialog.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 请求网络时的等待框：转圈加提示文字，不可取消，由发起方 dismiss
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Activity activity, String msg) {
		super(activity);
		setMessage(msg);
		setCancelable(false);
	}
}
