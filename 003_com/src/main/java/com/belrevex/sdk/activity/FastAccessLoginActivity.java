/*
 * Builds a test login screen in code, with account and password fields, a simulated-login button,
 * a register button and a scrolling note. Login posts passport, password and productId to the url
 * carried in the launching Intent's extras, and a usable response goes to handler, which returns
 * it with the typed credentials as RESULT_OK and finishes. Register opens a dialog whose commit
 * listener checks the typed name and posts it, with the fixed default password, to a register
 * endpoint built from the channel's BuildPackageInfo, filling both fields on success. The fields
 * start from demo credentials kept in the channel's SharedPreferences, and Back returns
 * RESULT_CANCELED.
 */
package com.belrevex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.impl.fastaccess.FASTACCESSChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.HttpTask;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FastAccessLoginActivity extends Activity {
	private EditText editText_account;
	private EditText editText_password;
	/**
	 * Replaced on each Register click and read by mRegisterCommitListener, so the listener reads
	 * the field of the most recently opened dialog.
	 */
	private EditText mEtAccount = null;
	private final String defaultAccount = "";
	/**
	 * Serves three roles: the initial password, the fallback when no demo password is stored, and
	 * the password sent on registration and named in the dialog title.
	 */
	private final String defaultPassword = "abcdef";

	/**
	 * Scales by screen density and truncates the fraction; e.g. 100 dip at density 2.0 gives 200
	 * px.
	 */
	private int dipToPx(float dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}
	
	/**
	 * Uses the scaled density, which includes the user's font scale, so padding set with it grows
	 * with larger system text.
	 */
	private int spToPx(float sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(0xffeeeeee);
		{
			RelativeLayout relativeLayout = new RelativeLayout(this);
			relativeLayout.setBackgroundColor(0xffffffff);
			relativeLayout.setPadding(0, 21, 0, 10);
			{
				// Ids 1 and 2 exist so each label can be aligned to its field inside its own
				// RelativeLayout.
				int id = 1;
				editText_account = new EditText(this);
				editText_account.setId(id);
				editText_account.setInputType(InputType.TYPE_CLASS_TEXT);
				// The wide left padding keeps typed text clear of the label, which is drawn over
				// the field's left edge.
				editText_account.setPadding(spToPx(80), 0, 0, 0);
				editText_account.setText(defaultAccount);
				editText_account.setTextColor(0xff000000);
				editText_account.setSaveEnabled(true);
				
				RelativeLayout.LayoutParams editText_user_r = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				editText_user_r.setMargins(0, 0, dipToPx(1), 0);
				relativeLayout.addView(editText_account, editText_user_r);
				
				
				TextView textView_user = new TextView(this);
				textView_user.setText("用户名：");
				textView_user.setGravity(Gravity.CENTER_VERTICAL);
				textView_user.setTextColor(0xff3f3f3f);
				textView_user.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				textView_user.setPadding(dipToPx(7), 0, 0, 0);
				RelativeLayout.LayoutParams textView_user_r = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Aligning both top and bottom to the field gives the label the field's height, so
				// CENTER_VERTICAL centres its text against the field.
				textView_user_r.addRule(RelativeLayout.ALIGN_BOTTOM, id);
				textView_user_r.addRule(RelativeLayout.ALIGN_TOP, id);
				relativeLayout.addView(textView_user, textView_user_r);
			}
			LinearLayout.LayoutParams relativeLayout_r = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels rather than dipToPx values, so their visible size
            // changes with screen density.
            relativeLayout_r.setMargins(15, 62, 15, 0);
			linearLayout.addView(relativeLayout, relativeLayout_r); // add to linearLayout
		}
		{
			RelativeLayout relativeLayout = new RelativeLayout(this);
			relativeLayout.setBackgroundColor(0xffffffff);
			relativeLayout.setPadding(0, 21, 0, 10);
			{
				int id = 2;
				editText_password = new EditText(this);
				editText_password.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				editText_password.setId(id);
				editText_password.setPadding(spToPx(80), 0, 0, 0);
				editText_password.setText(defaultPassword);
				editText_password.setTextColor(0xff000000);
				editText_password.setSaveEnabled(true);
				RelativeLayout.LayoutParams editText_password_r = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				editText_password_r.setMargins(0, 0, dipToPx(1), 0);
				relativeLayout.addView(editText_password, editText_password_r);
				
				TextView textView_password = new TextView(this);
				textView_password.setText("密    码：");
				textView_password.setGravity(Gravity.CENTER_VERTICAL);
				textView_password.setTextColor(0xff3f3f3f);
				textView_password.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				textView_password.setPadding(dipToPx(7), 0, 0, 0);
				RelativeLayout.LayoutParams textView_password_r = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				textView_password_r.addRule(RelativeLayout.ALIGN_BOTTOM, id);
				textView_password_r.addRule(RelativeLayout.ALIGN_TOP, id);
				relativeLayout.addView(textView_password, textView_password_r);
			}
			LinearLayout.LayoutParams relativeLoayout2_rl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			relativeLoayout2_rl.setMargins(15, 0, 15, 0);
			linearLayout.addView(relativeLayout, relativeLoayout2_rl); // add to linearLayout
		}
		
		
		{
			LinearLayout linearLayout_btn = new LinearLayout(this);
			linearLayout_btn.setOrientation(LinearLayout.HORIZONTAL);
			
			Button btn_login = new Button(this);
			btn_login.setGravity(Gravity.CENTER);
			btn_login.setText("模拟登录");
			btn_login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btn_login.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String account = editText_account.getText().toString();
					String pwd = editText_password.getText().toString();
					
					// The launching Intent must carry extras holding url and productId; without
					// any extras, bundle is null and the next line throws.
					Bundle bundle = getIntent().getExtras();
					String url = bundle.getString("url");
					String productId = bundle.getString("productId");

					Map<String, String> params = new HashMap<String, String>();
					params.put("passport", account);
					params.put("password", pwd);
					params.put("productId", productId);
					
					new HttpTask(FastAccessLoginActivity.this, new AsyncHttpResponse(){

						@Override
						public void getMsg(int what, String result) {
							// A reply counts only when what is 1, result is non-null and it does
							// not begin with the connection-failure text; anything else shows a
							// timeout toast and the screen stays open.
							if ((1 == what) && (result != null)
									&& !result.startsWith("failed to connect to")) {
								Log.d("fastaccess", "登录请求结果：" + result);
								Bundle data = new Bundle();
								data.putString("value", result);
								data.putString("passport", account);
								data.putString("password", pwd);
								
								Message msg = new Message();
								msg.setData(data);
								// handleMessage is called directly rather than through
								// sendMessage, so the result is set and the activity finishes
								// inside this callback.
								handler.handleMessage(msg);
								
							} else {
								Toast.makeText(FastAccessLoginActivity.this, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
							}
						}
					}).setUrl(url).setParams(params).execute();
				}
			});
			// Each button is 100 dip wide with 2 dip margins, and the row wraps its content and is
			// centred below the fields.
			LinearLayout.LayoutParams btn_r = new LinearLayout.LayoutParams(dipToPx(100), LinearLayout.LayoutParams.WRAP_CONTENT);
			btn_r.setMargins(dipToPx(2), dipToPx(2), dipToPx(2), dipToPx(2));
			linearLayout_btn.addView(btn_login, btn_r); // add to linearLayout
			
			Button btn_register = new Button(this);
			btn_register.setText("注册");
			btn_register.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btn_register.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A new EditText is made for every dialog because a view can have only one
					// parent, and the previous dialog still holds the old one.
					mEtAccount = new EditText(FastAccessLoginActivity.this);

					// The dialog cannot be cancelled, so it closes only through Commit, which runs
					// mRegisterCommitListener.
					new AlertDialog.Builder(FastAccessLoginActivity.this)
							.setTitle("请输入用户名，密码默认为" + defaultPassword)
							.setCancelable(false).setView(mEtAccount)
							.setPositiveButton("Commit", mRegisterCommitListener)
							.show();
				}
			});
			LinearLayout.LayoutParams btn_r2 = new LinearLayout.LayoutParams(dipToPx(100), LinearLayout.LayoutParams.WRAP_CONTENT);
			btn_r2.setMargins(dipToPx(2), dipToPx(2), dipToPx(2), dipToPx(2));
			linearLayout_btn.addView(btn_register, btn_r2); // add to linearLayout
			
			LinearLayout.LayoutParams linearLayout_btn_r = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayout_btn_r.gravity = Gravity.CENTER;
			linearLayout.addView(linearLayout_btn, linearLayout_btn_r);
		}
		
		{
			ScrollView scrollview = new ScrollView(this);
            scrollview.setBackgroundColor(0xffeeeeee);
            // MATCH_PARENT height inside the vertical layout lets the note take the space left
            // below the buttons and scroll if it does not fit.
            LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ll2.setMargins(dipToPx(15), dipToPx(15), dipToPx(15), dipToPx(15));
            linearLayout.addView(scrollview, ll2);
            {
                TextView tv = new TextView(this);
                tv.setText("说明：\n\n"
                		+ "1.此界面为测试渠道登录界面，仅会出现在游戏母包中，在打出的渠道包中此界面会被替换成各个渠道的登录界面\n\n"
                		+ "2.登录成功后，会回调onLoginSuccess\n\n"
                		+ "3.登录失败或取消登录后，通常情况下会回调onLoginFailed，但有部分渠道不会进行回调；所以为了兼容所有渠道，"
                		+ "建议游戏添加登录按钮，同时勿在登陆界面做阻塞操作");
                LinearLayout.LayoutParams tv_r = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                scrollview.addView(tv, tv_r);
            }
		}
		
		ViewGroup.LayoutParams linearLayout_r = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(linearLayout, linearLayout_r);

		// Stored demo credentials override the defaults set while building the views; a missing
		// key falls back to defaultAccount or defaultPassword. This needs the channel
		// implementation's instance to exist before the activity starts.
		SharedPreferences shareedPreferences = FASTACCESSChannelInterfaceImpl.instance.getSharedPreferences();
		editText_account.setText(shareedPreferences.getString("demoUserName", defaultAccount));
		editText_password.setText(shareedPreferences.getString("demoPassword", defaultPassword));
		shareedPreferences.getInt("demoType", -1);
	}
	
	/**
	 * Handles Commit in the register dialog by checking the typed name, then sending it with
	 * defaultPassword to the register endpoint; an invalid name only shows a toast.
	 */
	private DialogInterface.OnClickListener mRegisterCommitListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE: {
				String account = mEtAccount.getText().toString().trim();
				// Accepts one or more ASCII letters, digits or underscores with no underscore at
				// either end; e.g. a_b1 passes, while _ab and ab_ fail. The two lookaheads test
				// both ends before the character class consumes the whole name.
				if (!TextUtils.isEmpty(account) && Pattern.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_]+$", account)) {
					BuildPackageInfo bpi = FASTACCESSChannelInterfaceImpl.instance.getBuildPackageInfo();
					
					Map<String, String> params = new HashMap<String, String>();
					params.put("account", account);
					params.put("password", defaultPassword);
					// Appending an empty string turns whatever getProductId returns into text for
					// the form parameters.
					params.put("productId", bpi.getProductId() + "");
					
					new HttpTask(FastAccessLoginActivity.this, new AsyncHttpResponse(){

						@Override
						public void getMsg(int what, String result) {
							if ((1 == what) && (result != null)
									&& !result.startsWith("failed to connect to")) {
								Log.d("fastaccess", "登录请求结果：" + result);
								// The reply must be JSON with a code field; only the exact value
								// SUCCESS counts as registered, and any other code goes through
								// createFailInfo.
								JSONObject jsonObject = JSON.parseObject(result);
								String code = jsonObject.getString("code");
								Log.d("fastaccess", "登录结果code：" + code);
								if ("SUCCESS".equals(code)) {
									Toast.makeText(FastAccessLoginActivity.this, "注册成功！", Toast.LENGTH_LONG).show();
									// Filling the new account and the default password lets the
									// user press Login straight away.
									editText_account.setText(account);
									editText_password.setText(defaultPassword);
								} else {
									Toast.makeText(FastAccessLoginActivity.this, createFailInfo(jsonObject),Toast.LENGTH_LONG).show();
								}
								
							} else {
								Toast.makeText(FastAccessLoginActivity.this, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
							}
						}
					}).setUrl(bpi.getAccessOpenApiUrl() + "/login/register.hl").setParams(params).execute();
					break;
				} else {
					Toast.makeText(FastAccessLoginActivity.this,
							"请输入合法的账号！\n账号必须只有字母、数字和下划线且不能以下划线开头和结尾",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * Returns the reply's desc, and for SYSTEM_EXCEPTION in any letter case appends the
	 * exceptionId; e.g. desc SYSTEM_EXCEPTION with exceptionId 42 gives SYSTEM_EXCEPTION,ID=42.
	 */
	private String createFailInfo(JSONObject jsonObject) {
		String desc = jsonObject.getString("desc");
		if ("SYSTEM_EXCEPTION".equalsIgnoreCase(desc)) {
			desc = desc + ",ID=" + jsonObject.getString("exceptionId");
		}
		return desc;
	}

	@Override
	public void onBackPressed() {
		// Marks the result as cancelled before the default Back handling finishes the activity.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
	
	/**
	 * Copies value, passport and password from the message data into the result Intent, sets
	 * RESULT_OK and finishes; the caller reads those three extras.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			Intent intent = new Intent();
			intent.putExtra("value", bundle.getString("value"));
			intent.putExtra("passport", bundle.getString("passport"));
			intent.putExtra("password", bundle.getString("password"));
			setResult(RESULT_OK, intent);
			finish();
		}
		
	};
}
