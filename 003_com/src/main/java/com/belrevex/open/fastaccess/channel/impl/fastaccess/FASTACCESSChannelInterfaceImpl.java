/*
 * Implements the channel interface as a demo channel that fakes login, payment, role-data
 * reporting, logout and exit with local dialogs and activities. applicationInit must run first,
 * because it stores the login and pay callbacks and opens the preferences that logout and the
 * login-result handler write to. login starts a login activity with request code 1, and
 * onActivityResult with that code parses the returned JSON, saves the credentials and fires the
 * login callback. pay asks the charge server for an order and opens a notify activity with the
 * payload it returns. Most entry points, each lifecycle hook included, first pass their name and
 * arguments to test, which reports them to the access server.
 */
package com.belrevex.open.fastaccess.channel.impl.fastaccess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.sdk.activity.FastAccessLoginActivity;
import com.belrevex.sdk.activity.FastAccessNotifyActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

@SuppressLint("InflateParams")
public class FASTACCESSChannelInterfaceImpl extends AbstractChannelInterfaceImpl implements ChannelInterface{

	/**
	 * Reports one interface call as a GET to the access server's test endpoint, with the call
	 * name, the product id and each param URL-encoded as a repeated params value. For example,
	 * name "pay" with product id 7 gives
	 * ".../test/testInvokeMethod.hl?name=pay&productId=7&params=..." with one params entry per
	 * argument. The context must be an Activity because HttpTask is built from one, and the empty
	 * response handler means the reply is ignored.
	 */
	private void test(@SuppressWarnings("hiding") Context activity, String name, String... params) {
		if (activity == null) {
			return;
		}
		long productId = getProductId(activity);
		// A missing meta-data key reads as 0 and a failed lookup returns -1, so in both cases
		// nothing is sent.
		if (productId <= 1) {
			return;
		}
		String url = buildPackageInfo.getAccessOpenApiUrl() + "/test/testInvokeMethod.hl?";
		url += "name=" + name;
		url += "&productId=" + productId;
		try {
			for (String string : params) {
				url += "&params=" + URLEncoder.encode(string, "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		new HttpTask((Activity)activity, new AsyncHttpResponse() {
			@Override
			public void getMsg(int status, String msg) {
			}
		}).setUrl(url).execute();
	}
	
	/**
	 * Reads the integer meta-data entry game_package_product_id from this application's manifest.
	 * Any exception, including a missing meta-data bundle, is logged and turned into -1.
	 */
	private long getProductId(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			int productId = appInfo.metaData.getInt("game_package_product_id");
			return productId;
		} catch (Exception e) {
			LogUtil.e("getProductId: ", e);
		}
		return -1;
	}

	/**
	 * Preference keys for the saved demo login: a type flag, the user name and the password, all
	 * stored in the demoUserInfo preferences.
	 */
	public static final String SP_LOGIN_TYPE = "demoType";
	public static final String SP_LOGIN_UN_KEY = "demoUserName";
	public static final String SP_LOGIN_PWD_KEY = "demoPassword";
	
	/**
	 * Set by the constructor, so it points at the most recently built instance.
	 */
	public static FASTACCESSChannelInterfaceImpl instance = null;
	/**
	 * Only assigned in applicationInit, so the logout and login-result paths that edit it depend
	 * on that call having run.
	 */
	private SharedPreferences sp;
	
	public BuildPackageInfo getBuildPackageInfo() {
		return buildPackageInfo;
	}
	
	public FASTACCESSChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
		super(buildPackageInfo);
		instance = this;
	}

	public PayCallback getPayCallback() {
		return payCallback;
	}

	@Override
	public void applicationInit(Context context, final InitCallback initCallback, LoginCallback loginCallback, PayCallback payCallback) {
		
		test(context, "applicationInit");
		
		this.loginCallback = loginCallback;
		this.payCallback = payCallback;
		sp = context.getSharedPreferences("demoUserInfo", Context.MODE_PRIVATE);
		
		new AlertDialog.Builder(context).setTitle("提醒")
		.setMessage("请确保游戏UI在Fastsdk.getChannelInterfaceImpl.applicationInit的初始化成功以后执行(有些渠道需要将渠道的闪屏显示在最前面)")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				initCallback.onInitSuccess(null);
			}
		}).setCancelable(false).show();
	}
	
	@Override
	public void applicationInit(Context context, InitCallback initCallback, PayCallback payCallback) {
		// Delegates with a null login callback, so the login and logout paths have no callback to
		// call after this variant.
		applicationInit(context, initCallback, null, payCallback);
	}
	
	/**
	 * Guards against starting a second login activity while one is open, and is reset only when
	 * onActivityResult gets request code 1.
	 */
	private boolean isLogining = false;
	@Override
	public void login(Context context, Object customParams) {
		test(context, "login");
		Log.d("fastaccess", "login customParams=" + (customParams == null? null : customParams.toString()));
		if (isLogining) {
			return;
		}
		isLogining = true;
		Bundle bundle = new Bundle();
		bundle.putString("url",
				buildPackageInfo.getAccessOpenApiUrl() + "/login/login.hl");
		bundle.putString("productId", buildPackageInfo.getChannelInfo().getProductId() + "");
		Intent intent = new Intent(context, FastAccessLoginActivity.class);
		intent.putExtras(bundle);
		((Activity) context).startActivityForResult(intent, 1);
	}
	
	@Override
	public void pay(Context context, String itemName, Integer amount, @SuppressWarnings("hiding") String callBackInfo) {
		pay(context, null, itemName, amount, callBackInfo);
	}

	@Override
	public void pay(final Context context, String userId, String itemName, Integer amount, @SuppressWarnings("hiding") String callBackInfo) {
		test(context, "pay", "userId=" + userId, "itemName=" + itemName, "amount=" + amount, "callBackInfo=" + callBackInfo);
		Log.d("fastaccess", "测试充值传入参数：userId=" + userId + ",itemName=" + itemName + ",callBackInfo=" + callBackInfo + ",amount=" + amount);
		
		String url = buildPackageInfo.getChargeOpenApiUrl();
		if (userId == null) {
			callBackInfo = getCallBackInfo(callBackInfo);
		}else {
			callBackInfo = getCallBackInfo(userId, callBackInfo);
		}
		Integer productId = buildPackageInfo.getChannelInfo().getProductId();
		try {
			itemName = URLEncoder.encode(itemName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url += "/validate_belrevex.hl?" + "productId=" + productId + "&amount=" + amount + "&itemName=" + itemName + "&callBackInfo=" + callBackInfo;
		Log.d("fastaccess", "充值获取订单信息URL："+url);

		new HttpTask((Activity) context, new AsyncHttpResponse() {

			@Override
			public void getMsg(int success, String data) {

				// A reply counts as received only when the status is 1, the data is non-null and
				// it is not a connection-failure message, and anything else shows a timeout toast.
				if (1 == success && data != null && !data.startsWith("failed to connect to")) {

					if (data.startsWith("ok")) {
						// The reply has the form "ok||payload", so splitting on the escaped "||"
						// gives the payload at index 1; for example, "ok||abc" passes "abc" to the
						// notify activity.
						String strs[] = data.split("\\|\\|");
						Intent intent = new Intent(context, FastAccessNotifyActivity.class);
						intent.putExtra("data", strs[1]);
						((Activity) context).startActivity(intent);
					} else {
						Toast.makeText(context, "失败！", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(context, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
				}
			}

		}).setUrl(url).execute();
	}
	
	@Override
	protected void setUserExtData0(Context context, Map<String, String> params) {
		super.setUserExtData0(context, params);
		
		String ACTION = params.get("ACTION");
		String actionDes = "";
		if ("3".equals(ACTION)) {
			actionDes = "创建角色";
		} else if ("1".equals(ACTION)) {
			actionDes = "进入游戏";
		} else if ("2".equals(ACTION)) {
			actionDes = "角色升级";
		} else {
			Toast.makeText(context, "ACTION输入错误！", Toast.LENGTH_LONG).show();
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("ACTION").append("=").append(actionDes).append("\n");
		sb.append("ROLE_ID").append("=").append(params.get("ROLE_ID")).append("\n");
		sb.append("ROLE_NAME").append("=").append(params.get("ROLE_NAME")).append("\n");
		sb.append("ROLE_LEVEL").append("=").append(params.get("ROLE_LEVEL")).append("\n");
		sb.append("PARTY_NAME").append("=").append(params.get("PARTY_NAME")).append("\n");
		sb.append("BALANCE").append("=").append(params.get("BALANCE")).append("\n");
		sb.append("VIP").append("=").append(params.get("VIP")).append("\n");
		sb.append("ZONE_ID").append("=").append(params.get("ZONE_ID")).append("\n");
		sb.append("ZONE_NAME").append("=").append(params.get("ZONE_NAME")).append("\n");
		
		// The report drops the newlines so the whole block goes as a single params value, while
		// the dialog below keeps one field per line.
		test(context, "setUserExtData", sb.toString().replace("\n", ""));
		
		String title = "用户扩展数据：（请检查以下值是否正确）";
		TextView textView = new TextView(context);
		textView.setText(sb.toString());
		textView.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
		new AlertDialog.Builder(context).setTitle(title).setCancelable(false).setView(textView).setNegativeButton("确定", null).show();
	}

	@Override
	public void logout(Context context, Object customParam) {
		test(context, "logout");
		new AlertDialog.Builder(context).setTitle("登出二次确认").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FASTACCESSChannelInterfaceImpl.this.processSharedPreferencesClear();
				FASTACCESSChannelInterfaceImpl.this.loginCallback.onLogout("登出SDK");
			}
		}).setCancelable(false).show();
	}
	
	/**
	 * Converts density-independent pixels to pixels for this display and truncates the result, so
	 * 20 dip at density 2.0 gives 40 and at density 1.5 gives 30.
	 */
	private int dipToPx(float dip, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public void exit(final Context context, Object customParam, final ExitCallback exitCallback) {
		test(context, "exit");
		Log.i("fastaccess", "退出SDK");
		
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is replaced at the end of this method, so
		// the custom layout takes the place of the default alert content.
		alertDialog.show();
		
		//主布局
		{
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(0xFFEEEEEE);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			
			//标题
			{
				TextView textView = new TextView(context);
				textView.setText("退出逻辑");
				textView.setTextColor(0xFF000000);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, dipToPx(20, context), 0, 0);
				layout.addView(textView, layoutParams);
			}
			
			//提示文本
			{
				TextView textView = new TextView(context);
				textView.setText("请选择要模拟的退出行为");
				textView.setTextColor(0xFF3F3F3F);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, dipToPx(20, context), 0, 0);
				layout.addView(textView, layoutParams);
			}
			
			//模拟游戏UI退出
			{
				Button button = new Button(context);
				button.setText("模拟渠道无自己的退出界面");
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						exitCallback.onCustomExit("自定义退出代码");
					}
				});
				LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(dipToPx(10, context), dipToPx(20, context), dipToPx(10, context), 0);
				layout.addView(button, layoutParams);
			}
			
			//模拟渠道UI退出
			{
				Button button = new Button(context);
				button.setText("模拟渠道有自己的退出界面");
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(context).setTitle("渠道二次确认").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								exitCallback.onExitSuccess("渠道退出成功");
							}
						}).setCancelable(false).show();
					}
				});
				LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(dipToPx(10, context), dipToPx(10, context), dipToPx(10, context), 0);
				layout.addView(button, layoutParams);
			}
			
			//说明文本
			{
				// The explanation sits in a scroll view so a long text stays reachable on small
				// screens without pushing the buttons off.
				ScrollView scrollview = new ScrollView(context);
				scrollview.setBackgroundColor(0xFFEEEEEE);
				
				LayoutParams layoutParams1 = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams1.setMargins(dipToPx(15, context), dipToPx(15, context), dipToPx(15, context), dipToPx(15, context));
				layout.addView(scrollview, layoutParams1);
				
				TextView textView = new TextView(context);
				textView.setText("关于退出界面：\n" + 
						"\n" +
						"1.部分渠道要求，玩家触发退出逻辑时，必须弹出渠道的退出界面，玩家由渠道的退出界面退出游戏\n" +
						"\n" +
						"2.其他渠道没有自己的退出界面，这些渠道要求，当玩家触发退出逻辑时，必须弹出游戏的退出界面，玩家由游戏的退出界面退出\n" +
						"\n" +
						"3.所以在接入时，退出接口的两种回调都要由游戏实现；此界面只会在母包中出现，在最终打出的渠道包中，我方SDK会根据不同渠道调用退出接口对应的回调，弹出渠道或者游戏的退出界面");
				LayoutParams layoutParams2 = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				scrollview.addView(textView, layoutParams2);
			}
			
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
			);
			alertDialog.getWindow().setContentView(layout, layoutParams);
		}
	}

	@Override
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(context, requestCode, resultCode, intent);
		
		test(context, "onActivityResult");
		
		Log.d("fastaccess", "requestCode=" + requestCode + ",resultCode=" + resultCode);
		if (requestCode == 1) {
			isLogining = false;
			if (resultCode == Activity.RESULT_OK) {
				String doGet = intent.getStringExtra("value");
				Log.d("fastaccess", "doGet=" + doGet);
				@SuppressWarnings("unchecked")
				ReturnValue<UserLoginResponse> returnValue = JSON.parseObject(doGet, ReturnValue.class);
				if (returnValue.isSuccess()) {
					// 成功处理逻辑
					Editor editor = sp.edit();
					// Type 1 together with the passport and password extras returned by the login
					// activity records a successful demo login.
					editor.putInt(SP_LOGIN_TYPE, 1);
					editor.putString(SP_LOGIN_UN_KEY, intent.getStringExtra("passport"));
					editor.putString(SP_LOGIN_PWD_KEY, intent.getStringExtra("password"));
					editor.commit();
					UserLoginResponse data = JSON.parseObject(doGet).getObject("value", UserLoginResponse.class);
					userLoginResponse = data;
					loginCallback.onLoginSuccess(data, null);
				} else {
					// A rejected login also wipes any credentials saved earlier, then shows the
					// server's description and passes the whole result to the failure callback.
					processSharedPreferencesClear();
					Toast.makeText(context, returnValue.getDesc(), Toast.LENGTH_LONG).show();
					loginCallback.onLoginFailed(returnValue, null);
				}
			} else {
				loginCallback.onLoginFailed(null, null);
			}
		}
	}

	/**
	 * Removes the login type and password but leaves the user name key in place; commit writes the
	 * change synchronously.
	 */
	private void processSharedPreferencesClear() {
		Editor editor = sp.edit();
		editor.remove(SP_LOGIN_TYPE);
		editor.remove(SP_LOGIN_PWD_KEY);
		editor.commit();
	}

	@Override
	public void switchAccount(Context context) {
		// Switching accounts goes through the same confirmation and logout path, so a new login
		// has to follow.
		logout(context, null);
	}
	
	public SharedPreferences getSharedPreferences() {
		return sp;
	}
	
	@Override
	public void onCreate(Context context) {
		super.onCreate(context);
		test(context, "onCreate");
	}
	
	@Override
	public void onStart(Context context) {
		super.onStart(context);
		test(context, "onStart");
	}
	
	@Override
	public void onRestart(Context context) {
		super.onRestart(context);
		test(context, "onRestart");
	}
	
	@Override
	public void onResume(Context context) {
		super.onResume(context);
		test(context, "onResume");
	}
	
	@Override
	public void onPause(Context context) {
		super.onPause(context);
		test(context, "onPause");
	}
	
	/**
	 * No context is passed to this hook, so the report uses the context from getCurrentContext.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		test(getCurrentContext(), "onNewIntent");
	}
	
	@Override
	public void onConfigurationChanged(Context context, Configuration newConfig) {
		super.onConfigurationChanged(context, newConfig);
		test(context, "onConfigurationChanged");
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		test(getCurrentContext(), "onSaveInstanceState");
	}
	
	@Override
	public void onStop(Context context) {
		super.onStop(context);
		test(context, "onStop");
	}
	
	@Override
	public void onDestroy(Context context) {
		super.onDestroy(context);
		test(context, "onDestroy");
	}
}
