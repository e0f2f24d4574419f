/*
 * Declares the push operations an implementation provides: setting the message callback, clearing
 * local notifications, and adding a local notification.
 */
package com.belrevex.open.fastaccess.channel.push;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.push.model.LocalMessage;

/**
 * 推送接口
 */
public interface PushInterface {

	void setPushCallback(PushCallbackInterface pushCallback);

	void clearLocalNotifications(Context context);

	/**
	 * @return 本地通知的id，失败时为负数
	 */
	long addLocalNotification(Context context, LocalMessage localMsg);
}
