/*
 * Wraps a login callback so login results reach it on the GL thread, while static state tracks the
 * login and drives a blocking alert dialog through a main-looper handler. setContext must be
 * called with a channel interface first, or the context and handler stay null and dialog buttons
 * do nothing. The dialog's buttons post message 5 (log out through FastSdk) or message 6 (go home
 * and kill the process). After a login success for product id 1026, an adult real-name query
 * starts with this proxy as its callback.
 */
package com.belrevex.open.fastaccess.channel.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.ChannelInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterfaceProxy;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.util.AlertUtil;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.RealNameCallBack;

public class LoginCallbackProxy implements com.belrevex.open.fastaccess.channel.callback.LoginCallback {

	/**
	 * Static, so the most recently constructed proxy's wrapped callback receives every forwarded
	 * event from all instances.
	 */
	public static LoginCallback actualImpl;
	private static AbstractChannelInterfaceImpl channelInterface;
	private static Context context;
	private static Handler handler;
	private static boolean isStart = false;

	public static AlertDialog alertDialog;

	public LoginCallbackProxy(LoginCallback actualImpl) {
		LoginCallbackProxy.actualImpl = actualImpl;
	}

	public static void setContext(AbstractChannelInterfaceImpl channelInterface, String initConfigResponse) {
		if (channelInterface == null) {
			return;
		}
		LoginCallbackProxy.channelInterface = channelInterface;
		LoginCallbackProxy.context = channelInterface.getCurrentContext();
		// The handler is built only once; later calls swap the context, and the handler's code
		// reads the static context each time it runs.
		if (context != null && handler == null) {
			handler = new Handler(context.getMainLooper(),
					new Handler.Callback() {

						@Override
						public boolean handleMessage(Message msg) {

							if (msg.what == 1) {			
								// While isStart is false, message 1 is rerun as message 2, which
								// clears the flag; while isStart is true, message 1 is ignored.
								if (!isStart) {
									// 未开始时按消息 2 处理
									msg.what = 2;
									handleMessage(msg);
								}
							} else if (msg.what == 2) {
								isStart = false;
							} else if (msg.what == 3) {
								String tips = "";
								// Text from msg.obj is used only when it is a String; otherwise
								// the dialog shows an empty message.
								if (msg.obj != null && msg.obj instanceof String) {
									tips = (String) msg.obj;
								}
								// Casts context to Activity, so message 3 needs an Activity
								// context.
								alertDialog = AlertUtil
										.showAlertDialog(
												(Activity) context,
												false,
												"提示",
												logout,
												"返回登陆",
												exit,
												"退出游戏",
												tips);
							} else if (msg.what == 5) {
								if (alertDialog != null && alertDialog.isShowing()) {
									alertDialog.dismiss();
								}
								if (handler != null) {
									// Drops queued messages 1 and 2 so they cannot run after the
									// logout.
									handler.removeMessages(1);
									handler.removeMessages(2);
								}
								
								// A failing logout is only printed, so the dismiss below still
								// runs.
								try {
									FastSdk.logout(context, null);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (alertDialog != null && alertDialog.isShowing()) {
									alertDialog.dismiss();
								}

							} else if (msg.what == 6) {
								((Activity) context).moveTaskToBack(true);
								((Activity) context).finish();
								Intent intent = new Intent(Intent.ACTION_MAIN);
								intent.addCategory(Intent.CATEGORY_HOME);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
								// Kills this app's own process right after asking for the home
								// screen.
								android.os.Process.killProcess(android.os.Process.myPid());
							} 
							return true;
						}
					});
		}
	}

	private static View.OnClickListener exit = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(handler != null) {
				handler.sendEmptyMessage(6);
			}
		}
	};

	private static View.OnClickListener logout = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(handler != null) {
				handler.sendEmptyMessage(5);
			}
		}
	};

	/**
	 * Set true on success and cleared on failure and logout.
	 */
	private static boolean isLoginSuccess = false;
	

	@Override
	public void onLoginFailed(final String desc) {
		ChannelInterfaceProxy.runGlThread(new Runnable() {
			@Override
			public void run() {

				LogUtil.d("onLoginFailed");
				isLoginSuccess = false;
				if (actualImpl != null) {
					actualImpl.onLoginFailed(desc);
				}
			}
		});
	}

	@Override
	public void onLoginSuccess(final UserLoginResponse userLoginResponse) {
		ChannelInterfaceProxy.runGlThread(new Runnable() {
					@Override
					public void run() {
						LogUtil.d("onLoginSuccess");
						if(userLoginResponse != null) {
							// A null response keeps the previously stored one but is still
							// forwarded to the wrapped callback.
							AbstractChannelInterfaceImpl.userLoginResponse = userLoginResponse;
						}

						isLoginSuccess = true;

						if (actualImpl != null) {
							actualImpl.onLoginSuccess(userLoginResponse);
						}
						if(AbstractChannelInterfaceImpl.buildPackageInfo != null){
							ChannelInfo channel = AbstractChannelInterfaceImpl.buildPackageInfo.getChannelInfo();
							if(channel != null){
								// equals(1026) compares against a boxed Integer, so it matches
								// only when the product id is an Integer of that value.
								if(channel.getProductId() != null && channel.getProductId().equals(1026)){
									// 请求实名认证
									RealNameCallBack.queryAdult((Activity)context, userLoginResponse, LoginCallbackProxy.this);
								}
							}
						}
						

					}
				});
	}

	@Override
	public void onLogout(Object...objects) {
		// Cleared at once on the calling thread, before the GL-thread work runs.
		isStart = false;
		ChannelInterfaceProxy.runGlThread(new Runnable() {
			@Override
			public void run() {

				LogUtil.d("onLogout");
				isLoginSuccess = false;
				if(actualImpl != null){
					actualImpl.onLogout(objects);
				}

				// Real-name state is reset after the wrapped callback has been told.
				RealNameCallBack.onLogout();
			}
		});
	}

}
