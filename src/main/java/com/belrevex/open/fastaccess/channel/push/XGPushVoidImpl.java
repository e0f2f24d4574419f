package com.belrevex.open.fastaccess.channel.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belrevex.open.fastaccess.channel.push.model.LocalMessage;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

/**
 * 推送入口。打包了推送插件（xgpush的XGUtils）时交给它处理，否则是空实现。
 */
public class XGPushVoidImpl {

	private static final String XG_UTILS = "com.belrevex.open.fastaccess.xgpush.XGUtils";

	private static final String XG_PUSH_CALLBACK = "com.belrevex.open.fastaccess.xgpush.XGPushCallback";

	private static XGPushVoidImpl instance;

	/**
	 * XGUtils, or null when the push plug-in is not packaged.
	 */
	private Class<?> xgUtils;

	private PushCallbackInterface pushCallback;

	private XGPushVoidImpl() {

	}

	/**
	 * The first call looks for the plug-in. Later calls return that same instance.
	 */
	public static XGPushVoidImpl getInstance() {

		if (instance == null) {
			instance = new XGPushVoidImpl();
			instance.xgUtils = getEffectClass();
		}

		return instance;
	}

	private static Class<?> getEffectClass() {
		try {
			// Throws when the plug-in is not packaged, which leaves the void implementation.
			return Class.forName(XG_UTILS);
		} catch (Exception e) {
			Log.d("fastaccess", e.getMessage());
			return null;
		}
	}

	/**
	 * Registers the device. The plug-in reads its account from the manifest, so accessId and
	 * accessKey are only logged. The plug-in gets a callback that hands each event to the push
	 * callback set at that time, when it also implements the plug-in's XGPushCallback, so one set
	 * after this call is reached too.
	 */
	public void regist(Context context, long accessId, String accessKey, int productId, int channelId, String channel) {
		LogUtil.d("push regist accessId=" + accessId + ", productId=" + productId + ", channelId=" + channelId + ", channel=" + channel);
		if (xgUtils == null) {
			return;
		}
		try {
			final Class<?> callbackClass = Class.forName(XG_PUSH_CALLBACK);
			Method register = xgUtils.getMethod("register", Context.class, callbackClass);
			register.invoke(null, context, Proxy.newProxyInstance(callbackClass.getClassLoader(),
					new Class<?>[] { callbackClass }, new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
							return callbackClass.isInstance(pushCallback) ? method.invoke(pushCallback, args) : null;
						}
					}));
		} catch (Exception e) {
			LogUtil.e("XGUtils.register", e);
		}
	}

	/**
	 * After the game has chosen a server, the device is tagged with the server and the user, e.g.
	 * "serverId:12" and "uid:1001".
	 */
	public void regist(Context context, long accessId, String accessKey, int productId, int channelId, String channel,
			String serverId, Long uid) {
		LogUtil.d("push regist serverId=" + serverId + ", uid=" + uid);
		Set<String> tags = new HashSet<String>();
		tags.add("serverId:" + serverId);
		tags.add("uid:" + uid);
		invoke("appendTags", new Class<?>[] { Context.class, String.class, Set.class }, context, "hoolaisdk", tags);
	}

	public void onPause(Context context) {

	}

	public void onResume(Context context) {

	}

	public void onNewIntent(Context context, Intent intent) {

	}

	public void setPushCallback(PushCallbackInterface pushCallback) {
		this.pushCallback = pushCallback;
	}

	/**
	 * The plug-in has no local notifications, so none is added and -1 is returned.
	 */
	public long addLocalNotification(Context context, LocalMessage localMsg) {
		return -1;
	}

	public void clearLocalNotifications(Context context) {
		invoke("cancelAllNotifaction", new Class<?>[] { Context.class }, context);
	}

	/**
	 * Calls a static XGUtils method; does nothing without the plug-in. Failures are only logged.
	 */
	private void invoke(String name, Class<?>[] types, Object... args) {
		if (xgUtils == null) {
			return;
		}
		try {
			xgUtils.getMethod(name, types).invoke(null, args);
		} catch (Exception e) {
			LogUtil.e("XGUtils." + name, e);
		}
	}
}
