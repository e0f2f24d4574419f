/*
 * Supplies one shared SmsPayInterface for the process. On first request it tries to load
 * com.belrevex.open.fastaccess.channel.SmsPayUtil by reflection and create it with its public
 * no-argument constructor. If that fails, it falls back to this implementation, whose pay only
 * checks connectivity and then forwards to the given channel implementation. The chosen instance
 * is cached in a static field and reused for later calls.
 */
package com.belrevex.open.fastaccess.channel.sms;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.util.APNUtil;

import java.lang.reflect.Constructor;

/**
 * 这是一个空实现。当引用的SmsPayUtil不存在时，则使用此类作为实现。
 */
public class SmsPayVoidImpl implements com.belrevex.open.fastaccess.channel.sms.SmsPayInterface {

	private SmsPayVoidImpl() {

	}

	/**
	 * Cached result of getEffectInstance; it is null until getInstance is first called.
	 */
	private static SmsPayInterface smsPayInterface;

	public static SmsPayInterface getInstance() {

		// The lookup runs only on the first call; later calls return the cached object, whichever
		// implementation it is.
		if (smsPayInterface == null) {
			smsPayInterface = getEffectInstance();
		}

		return smsPayInterface;
	}

	/**
	 * 获得有效的实例
	 */
	private static SmsPayInterface getEffectInstance() {

		// A missing class, a missing public no-argument constructor or a constructor that throws
		// is caught here, and a new SmsPayVoidImpl is used instead.
		try {
			String className = "com.belrevex.open.fastaccess.channel.SmsPayUtil";

			Class<?> clazz = Class.forName(className);		
			
			Constructor<?> constructor = clazz.getConstructor();
			
			// The loaded class must implement SmsPayInterface; otherwise the cast throws
			// ClassCastException, which the same catch handles.
			return (SmsPayInterface) constructor.newInstance();
		} catch (Exception e) {
			Log.d("fastaccess", e.getMessage());
			return new SmsPayVoidImpl();
		}

	}

	@Override
	public void init(Context context, InitCallback initCallback, PayCallback payCallback) {

	}

	public void pay(Context context, String userId, String itemName, Integer amount,
			String payId, String callBackInfo, AbstractChannelInterfaceImpl actualImpl) {
		
		// With no network, a long toast asks the user to connect and retry, and the payment is
		// dropped without calling any callback.
		if (!APNUtil.isNetworkAvailable(context)){
			Toast.makeText(context, "请联网后重试", Toast.LENGTH_LONG).show();
			return;
		}
		
		// Otherwise the payment goes straight to the channel implementation with the same
		// arguments, minus the fallback itself.
		actualImpl.pay(context, userId, itemName, amount, payId, callBackInfo);
	}

	public void onResume(Context context) {

	}

	public void onPause(Context context) {

	}

	@Override
	public void exit(Context context, Object customParam, ExitCallback exitCallback) {

	}
}
