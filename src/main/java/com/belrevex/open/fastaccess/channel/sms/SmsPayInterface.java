/*
 * Contract for an SMS payment backend: init registers the init and pay callbacks, pay receives the
 * order details plus a channel implementation, onPause and onResume follow the activity lifecycle,
 * and exit reports through a callback.
 */
package com.belrevex.open.fastaccess.channel.sms;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;

public interface SmsPayInterface {

	public void init(Context context, InitCallback initCallback, PayCallback payCallback);
	
	/**
	 * actualImpl is a channel implementation that the backend may hand the payment to, as
	 * SmsPayVoidImpl does.
	 */
	public void pay(Context context, String userId, String itemName, Integer amount, String payId,
			String callBackInfo, AbstractChannelInterfaceImpl actualImpl);

	public void onPause(Context context);

	public void onResume(Context context);

	public void exit(Context context, Object data, ExitCallback cb);
}
