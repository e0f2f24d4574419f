/*
 * Runs a payment-notification test screen that first asks, in a dialog, for a callback address
 * prefilled from a file on external storage. Committing puts that address in place of the text
 * notifyUrl inside the Intent's data extra, shows the result and writes it back to the file. The
 * buttons then request that URL directly, copy it to the clipboard, or close the screen. A reply
 * of ok in any letter case reports success through the channel's pay callback, while Close reports
 * failure with Pay Cancel.
 */
package com.belrevex.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrevex.open.fastaccess.channel.impl.fastaccess.FASTACCESSChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.HttpTask;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FastAccessNotifyActivity extends Activity {
	private EditText mEtNotifyUrl = null;
	private TextView notifyUrlView;
	
	/**
	 * Does the same conversion as spToPx, but with plain density and the given context's
	 * resources.
	 */
	private int dipToPx(float dip, Context mContext) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, mContext.getResources().getDisplayMetrics());
	}
	
	private int spToPx(float sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		{
			TextView textView = new TextView(this);
			textView.setBackgroundColor(0xffffffff);
			textView.setText("1、默认产品密钥为：aaabbbccc\n2、下面地址默认也会存放在手机根目录的notifyUrl.txt文件中");
			textView.setTextColor(0xff3f3f3f);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			textView.setPadding(spToPx(7), spToPx(7), 0, spToPx(7));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, not dp, so their visible size depends on screen
			// density.
			layoutParams.setMargins(15, 62, 15, 0);
			linearLayout.addView(textView, layoutParams);
		}
		
		{
			notifyUrlView = new TextView(this);
			notifyUrlView.setBackgroundColor(0xffffffff);
			notifyUrlView.setTextColor(0xff3f3f3f);
			notifyUrlView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			notifyUrlView.setPadding(spToPx(7), spToPx(7), 0, spToPx(7));
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams2.setMargins(15, 15, 15, 0);
			linearLayout.addView(notifyUrlView, layoutParams2);
		}
		
		{
			LinearLayout linearLayout2 = new LinearLayout(this);
			linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout2.setGravity(Gravity.CENTER);
			
			Button btn_login = new Button(this);
			btn_login.setText("直接访问");
			btn_login.setGravity(Gravity.CENTER);
			btn_login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btn_login.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sends data, the committed URL, with no parameters; data stays null until an
					// address has been committed.
					new HttpTask(FastAccessNotifyActivity.this, new AsyncHttpResponse(){

						@Override
						public void getMsg(int what, String result) {
							if ((1 == what) && (result != null)
									&& !result.startsWith("failed to connect to")) {
								Toast.makeText(FastAccessNotifyActivity.this, result, Toast.LENGTH_SHORT).show();
								
								// Only an ok reply, ignoring case, counts as payment success; any
								// other reply is shown in the toast and the screen stays open.
								if ("ok".equalsIgnoreCase(result)) {
									FASTACCESSChannelInterfaceImpl.instance.getPayCallback().onSuccess("");
									FastAccessNotifyActivity.this.finish();
								}
							} else {
								Toast.makeText(FastAccessNotifyActivity.this, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
							}
						}
					}).setUrl(data).execute();
				}
			});
			LinearLayout.LayoutParams btn_r = new LinearLayout.LayoutParams(dipToPx(100, this), LinearLayout.LayoutParams.WRAP_CONTENT);
			btn_r.setMargins(dipToPx(2, this), dipToPx(2, this), dipToPx(2, this), dipToPx(2, this));
			linearLayout2.addView(btn_login, btn_r);
			
			Button btn_register = new Button(this);
			btn_register.setText("复制地址");
			btn_register.setGravity(Gravity.CENTER);
			btn_register.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btn_register.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ClipboardManager cmb = (ClipboardManager) FastAccessNotifyActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
					// Copies the full committed URL, including any query string, which the next
					// launch strips when prefilling.
					cmb.setText(data);
					Toast.makeText(FastAccessNotifyActivity.this, "成功复制到剪切板！", Toast.LENGTH_SHORT).show();
				}
			});
			LinearLayout.LayoutParams btn_r2 = new LinearLayout.LayoutParams(dipToPx(100, this), LinearLayout.LayoutParams.WRAP_CONTENT);
			btn_r2.setMargins(dipToPx(2, this), dipToPx(2, this), dipToPx(2, this), dipToPx(2, this));
			linearLayout2.addView(btn_register, btn_r2);
			
			Button btn_close = new Button(this);
			btn_close.setText("关闭");
			btn_close.setGravity(Gravity.CENTER);
			btn_close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			btn_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reports a cancelled payment to the channel's pay callback before closing, so
					// the caller hears back on this path too.
					FASTACCESSChannelInterfaceImpl.instance.getPayCallback().onFail("Pay Cancel");
					finish();
				}
			});
			LinearLayout.LayoutParams btn_r3 = new LinearLayout.LayoutParams(dipToPx(100, this), LinearLayout.LayoutParams.WRAP_CONTENT);
			btn_r3.setMargins(dipToPx(2, this), dipToPx(2, this), dipToPx(2, this), dipToPx(2, this));
			linearLayout2.addView(btn_close, btn_r3);
			
			LinearLayout.LayoutParams linearLayout_r2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearLayout.addView(linearLayout2, linearLayout_r2);
		}
		
		ViewGroup.LayoutParams linearLayout_r = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(linearLayout, linearLayout_r);
		
		mEtNotifyUrl = new EditText(this);
		mEtNotifyUrl.setHint("这里输入回调地址");
		
		String fileContext = readFile();
		if (fileContext != null) {
			mEtNotifyUrl.setText(fileContext.split("\\?")[0]);
		}
		
		// The dialog cannot be cancelled, so the screen stays behind it until a non-empty address
		// is committed.
		new AlertDialog.Builder(this)
				.setTitle("请输入回调地址")
				.setCancelable(false).setView(mEtNotifyUrl)
				.setPositiveButton("Commit", mNotifyUrlCommitListener).show();
	}
	
	/**
	 * Both writeFile and readFile use this name, resolved under /sdcard, so the file written on
	 * commit is the one read on the next launch.
	 */
	private String fileName = "notify.txt";;
	
	@SuppressLint("SdCardPath")
	private void writeFile(String data) {
		// FileWriter replaces any earlier content; a write error is printed and otherwise ignored.
		try (FileWriter fw = new FileWriter("/sdcard/" + fileName)) {
			fw.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("SdCardPath")
	private String readFile() {
		try (FileReader fr = new FileReader("/sdcard/" + fileName)) {
			int numRead = 0;
			char[] buffer = new char[1000];
			numRead = fr.read(buffer);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < numRead; i++) {
				sb.append(buffer[i]);
			}
			return sb.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Holds the committed URL that the access and copy buttons use; it is set only by
	 * mNotifyUrlCommitListener.
	 */
	private String data;
	private DialogInterface.OnClickListener mNotifyUrlCommitListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(final DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE: {
				String callBackUrl = mEtNotifyUrl.getText().toString().trim(); // 用户填的回调地址
				if (!TextUtils.isEmpty(callBackUrl)) {
					// Each commit reads the data extra afresh, so the typed address replaces every
					// occurrence of notifyUrl in the original text rather than in an earlier
					// result.
					data = getIntent().getStringExtra("data");
					data = data.replace("notifyUrl", callBackUrl);
					notifyUrlView.setText(data);
					// Saving the URL lets the next launch prefill the dialog with it.
					writeFile(data);
				} else {
					// An empty address is asked for again once this click has closed the dialog.
					mEtNotifyUrl.post(new Runnable() {
						@Override
						public void run() {
							((AlertDialog) dialog).show();
						}
					});
				}
			}
			default:
				break;
			}
		}
	};
}
