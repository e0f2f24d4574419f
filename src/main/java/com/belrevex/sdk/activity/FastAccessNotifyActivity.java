/*
 * Shows a payment test screen. It lays out the order details passed in the launching Intent, then
 * asks in a non-cancelable dialog for the game server's callback address and puts that address
 * into the Intent's "data" string. The resulting URL is kept in the data field, shown on screen
 * and written to app-private storage, so the next launch can prefill the dialog from it. Three
 * buttons then act on that URL: one requests it over HTTP and reports success to the channel's pay
 * callback only when the reply is "ok", one copies it to the clipboard, and one reports a cancel
 * and closes.
 */
package com.belrevex.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.impl.fastaccess.FASTACCESSChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.SysUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Description: 快速对接匹配游戏服务端
 */

public class FastAccessNotifyActivity extends Activity {
	/**
	 * Built at the end of onCreate and placed in the address dialog; the commit listener reads the
	 * typed address from it.
	 */
	private EditText mEtNotifyUrl = null;
	/**
	 * Relative name passed to openFileOutput and openFileInput, so the file sits in the app's
	 * private files directory and not on shared storage.
	 */
	private String fileName="notify.txt";
	/**
	 * Final request URL. It is set only by the commit listener and shared by the request and copy
	 * buttons. Because the dialog can't be cancelled and comes back when the address is empty,
	 * these buttons are normally used after it is set.
	 */
	private String data;
	private TextView notifyUrlView; 
	/**
	 * Converts dp to whole pixels by truncation; for example 100 dp at density 2.0 gives 200 px.
	 */
	private int dipToPx(float dip, Context context) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  
				dip, context.getResources().getDisplayMetrics()); 
	}
	
	/**
	 * Same truncating conversion for sp, which also follows the user's font scale.
	 */
	private int spToPx(float sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,  
				sp, getResources().getDisplayMetrics()); 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SysUtil.setFullScreen(this);
		LinearLayout lLayout = new LinearLayout(this);
		lLayout.setOrientation(LinearLayout.VERTICAL);

		// The order arrives as a JSON string extra. A missing or unparsable value leaves payParams
		// null, and then the item ID and extension lines stay empty.
		String payParamsStr = getIntent().getStringExtra("payParams");
		PayParams payParams = JSON.parseObject(payParamsStr, PayParams.class);

		String name0 = "";
		String value0 = "";
		String name1 = "";
		String value1 = "";
		String name2 = "";
		String value2 = "";
		String name3 = "";
		String value3 = "";
		String currency = "";
		// The extension text is built only when an item ID is present, so without one the currency
		// stays empty and the amount falls back to the ￥ sign.
		if (payParams != null && !TextUtils.isEmpty(payParams.getItemId())) {
			name0 = "产品ID（海外版必审核）：";
			value0 = payParams.getItemId() + "\n";
			name1 = "\n扩展信息：";
			currency = payParams.getExtendParam("currency");
			if (!TextUtils.isEmpty(currency)) {
				value1 += "币种="+currency+",\n    ";
			}
			String payType = payParams.getExtendParam("payType");
			if (!TextUtils.isEmpty(payType)) {
				// payType "1" and a missing payType both get the wallet label, "2" gets the card
				// and SMS label, and any other value gets the error label.
				if("1".equals(payType)) {
					value1 += "支付方式=钱包,\n    ";
				} else if("2".equals(payType)) {
					value1 += "支付方式=钱点卡短代类,\n    ";
				} else {
					value1 += "支付方式错误,\n    ";
				}
			} else {
				value1 += "支付方式=钱包,\n    ";
			}
			String isSupportThirdPayment = payParams.getExtendParam("isSupportThirdPayment");
			// Only the exact string "false" shows false; a missing value or any other string shows
			// true.
			if ("false".equals(isSupportThirdPayment)) {
				value1 += "显示第三方支付=false";
			} else {
				value1 += "显示第三方支付=true";
			}
		}

		name2 = "产品名称：";
		value2 = getIntent().getStringExtra("itemName");
		name3 = "\n支付金额：";
		// The amount extra is in hundredths and defaults to 0. For example 1999 with no currency
		// shows "￥19.99", and with currency "USD" it shows "USD19.99".
		value3 = (TextUtils.isEmpty(currency)?"￥":currency) + getIntent().getIntExtra("amount", 0) / 100f;
		String notifyUrl = getIntent().getStringExtra("NOTIFY_URL_KEY");
		String name4 = "\n1、默认产品密钥为：";
		String value4 = "aaabbbccc";
		String name5 = "\n2、下面地址默认也会存放在手机根目录的notifyUrl.txt文件中";
		// The order of the pieces here sets the span offsets below, so the setSpan calls must
		// follow the same order: name0, value0, name2, value2, name3, value3, name1, value1,
		// name4, value4, name5.
		SpannableStringBuilder spannableString = new SpannableStringBuilder(name0 + value0 + name2 + value2 + name3 + value3
				+ name1 + value1+ name4 + value4 + name5);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan defSpan = new ForegroundColorSpan(0xff3f3f3f);
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
		ForegroundColorSpan orangeSpan = new ForegroundColorSpan(0xffe58c37);
		// Each setSpan starts at the running offset, and `startIndex += len` advances it past the
		// piece just coloured. With name0 of length 14 the first range is 0 to 14, and the next
		// piece starts at 14.
		int startIndex = 0;
		spannableString.setSpan(defSpan, startIndex, startIndex += name0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(redSpan, startIndex, startIndex += value0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(defSpan, startIndex, startIndex += name2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(blueSpan, startIndex, startIndex += value2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(defSpan, startIndex, startIndex += name3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(orangeSpan, startIndex, startIndex += value3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(defSpan, startIndex, startIndex += name1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(orangeSpan, startIndex, startIndex += value1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(defSpan, startIndex, startIndex += name4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(redSpan, startIndex, startIndex += value4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(defSpan, startIndex, startIndex + name5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView description = new TextView(this);
		description.setBackgroundColor(Color.WHITE);
		description.setText(spannableString);
		description.setTextColor(0xff3f3f3f);
		description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		description.setPadding(spToPx(7), spToPx(7), 0, spToPx(7));
		LayoutParams tvParams = new LayoutParams
				(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// setMargins takes raw pixels, so these margins aren't scaled by density the way the
		// button sizes are.
		tvParams.setMargins(15, 62, 15, 0);
		lLayout.addView(description, tvParams);
		
		
		notifyUrlView = new TextView(this);
		notifyUrlView.setBackgroundColor(Color.WHITE);
		notifyUrlView.setTextColor(0xff3f3f3f);
		notifyUrlView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		notifyUrlView.setPadding(spToPx(7), spToPx(7), 0, spToPx(7));
		LayoutParams tvParams2 = new LayoutParams
				(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tvParams2.setMargins(15, 15, 15, 0);
		lLayout.addView(notifyUrlView, tvParams2);
		
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		

		Button btn = new Button(this);
		btn.setText("直接访问");
		btn.setGravity(Gravity.CENTER);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				// Sends the request to the URL in data; the response callback below settles the
				// outcome.
				new HttpTask(FastAccessNotifyActivity.this, new AsyncHttpResponse() {

					@Override
					public void getMsg(int stateCode, String msg) {
						// A success status whose text begins with "failed to connect to" counts as
						// a failure, so both that case and a non-success status show the timeout
						// toast.
						if (AsyncHttpResponse.STATUS_SUCCESS == stateCode && msg != null && !msg.startsWith("failed to connect to")) {
							 Toast.makeText(FastAccessNotifyActivity.this,msg,Toast.LENGTH_SHORT).show();
							 // Any other reply is shown as a toast but leaves the screen open.
							 // Only "ok", in any letter case, reports success to the pay callback
							 // and closes the screen.
							 if("ok".equalsIgnoreCase(msg)){
								 //返回ok才认为订单有效
								 FASTACCESSChannelInterfaceImpl.instance.getPayCallback().onSuccess("");
								 FastAccessNotifyActivity.this.finish();
							 }
						
						} else {
							 Toast.makeText(FastAccessNotifyActivity.this,"请求超时，请稍后再试！",Toast.LENGTH_LONG).show();
						}
					}}).setUrl(data)
				.executeOnHttpTaskExecutor();

			}
		});
		LayoutParams btnParams = new LayoutParams(dipToPx(100, this),LayoutParams.WRAP_CONTENT);
		btnParams.setMargins(dipToPx(2, this), dipToPx(2, this), dipToPx(2, this), dipToPx(2, this));
		linearLayout.addView(btn, btnParams);

		Button btn2 = new Button(this);
		btn2.setText("复制地址");
		btn2.setGravity(Gravity.CENTER);
		btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					

				ClipboardManager  cmb = (ClipboardManager ) getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(data); 
				Toast.makeText(FastAccessNotifyActivity.this,"成功复制到剪切板！",Toast.LENGTH_SHORT).show();

			}
		});
		LayoutParams btnParams1 = new LayoutParams(dipToPx(100, this),LayoutParams.WRAP_CONTENT);
		btnParams1.setMargins(dipToPx(2, this), dipToPx(2, this), dipToPx(2, this), dipToPx(2, this));
		linearLayout.addView(btn2, btnParams1);


		Button btn3 = new Button(this);
		btn3.setText("关闭");
		btn3.setGravity(Gravity.CENTER);
		btn3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		btn3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closing always reports a failure with "Pay Cancel" before finishing, so the
				// payment flow is never left without a result.
				FASTACCESSChannelInterfaceImpl.instance.getPayCallback().onFail("Pay Cancel");
				FastAccessNotifyActivity.this.finish();
			}
		});
		LayoutParams btnParams3 = new LayoutParams(dipToPx(100, this),LayoutParams.WRAP_CONTENT);
		btnParams3.setMargins(dipToPx(2, this), dipToPx(2, this), dipToPx(2, this), dipToPx(2, this));
		linearLayout.addView(btn3, btnParams3);
		LayoutParams lButton = new LayoutParams
				(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lLayout.addView(linearLayout, lButton);
		
		ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(lLayout, lParams);
		setContentView(scroll, lParams);
		mEtNotifyUrl = new EditText(this);
		mEtNotifyUrl.setHint("这里输入回调地址(由游戏服务端开发提供)");
		if (!TextUtils.isEmpty(notifyUrl)) {
			mEtNotifyUrl.setText(notifyUrl);
		}
		// A saved file is read after the notifyUrl extra is set, so a saved address takes
		// precedence over the extra.
		String text = readFile();
		if (text != null) {
			mEtNotifyUrl.setText(text.split("\\?")[0]);
		}
		new AlertDialog.Builder(this)
				.setTitle("请输入回调地址(由游戏服务端开发提供)")
				.setCancelable(false)
				.setView(mEtNotifyUrl)
				.setPositiveButton("Commit", mNotifyUrlCommitListener).show();
	}
	
	
	/**
	 * MODE_PRIVATE replaces any earlier contents, so the file holds only the most recent URL.
	 * Write errors are printed and close errors are ignored.
	 */
	private void writeFile(String data){
		FileOutputStream fos = null;
		try {
			fos = openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(data.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(fos!=null){
					fos.close();
				}
			} catch (Exception e) {
				
			}
		}
		
	}

	/**
	 * Reads the whole file in 100-byte chunks. Any exception, including a file that doesn't exist
	 * yet on first launch, makes it return null, so the caller leaves the field as it was.
	 */
	public String readFile() {
		FileInputStream fin=null;
		try {
			StringBuilder sb=new StringBuilder();
			byte[] buffer=new byte[100];
			int count=0;
			fin=openFileInput(fileName);
			while((count=fin.read(buffer))!=-1){
				sb.append(new String(buffer,0,count));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			try {
				if(fin!=null){
					fin.close();
				}
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * Positive button of the address dialog; it builds the URL the three buttons use.
	 */
	private DialogInterface.OnClickListener mNotifyUrlCommitListener =
			new DialogInterface.OnClickListener() {
		public void onClick(final DialogInterface dialog, int whichButton) {
			switch (whichButton) {
			case DialogInterface.BUTTON_POSITIVE:
				String callBackUrl = mEtNotifyUrl.getText().toString().trim();
				if (!TextUtils.isEmpty(callBackUrl)) {					
					if(!callBackUrl.startsWith("http://") && !callBackUrl.startsWith("https://")){
						callBackUrl = "http://"+callBackUrl;
					}
					data = getIntent().getStringExtra("data");
					// Every occurrence of the literal text "notifyUrl" in the Intent's data string
					// is replaced by the address; the result is then shown and saved.
					data = data.replace("notifyUrl", callBackUrl);
					notifyUrlView.setText(data);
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
			
			default:
				break;

			}
		}
	};

}
