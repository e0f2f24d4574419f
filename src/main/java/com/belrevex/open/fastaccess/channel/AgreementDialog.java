/*
 * Builds a two-button agreement dialog entirely in code, with a bold one-line title, scrollable
 * spannable text whose links can be tapped, and "同意"/"不同意" buttons. The Builder collects the
 * title, text and listeners, then create() lays out the views, shows the dialog and calls
 * refresh() to size its window in dp for the current orientation. The context must be an Activity,
 * since both create and refresh cast it to reach the window manager. The dialog cannot be
 * cancelled by back or outside taps. The buttons only forward to their listeners, so those
 * listeners must close it.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

public class AgreementDialog extends Dialog {

	public AgreementDialog(Context context) {
		super(context);
	}

	public AgreementDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {

		private Context context;
		private String title;
		private SpannableStringBuilder content;
		private OnClickListener confirmClickListener, cancelClickListener;
		/**
		 * Set by create() and read by refresh(). refresh does nothing before create has run.
		 */
		AgreementDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(SpannableStringBuilder content) {
			this.content = content;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		//确定按钮
		public Builder setPositiveButton(
				OnClickListener listener) {
			this.confirmClickListener = listener;
			return this;
		}
		//取消按钮
		public Builder setNegativeButton(
				OnClickListener listener) {
			this.cancelClickListener = listener;
			return this;
		}

		/**
		 * Can be called again after a rotation to resize the shown dialog. It sets 300x360 dp in
		 * portrait and 360x260 dp otherwise; at density 2 that is 600x720 px in portrait.
		 */
		public void refresh(){
			if(null!=dialog){
				DisplayMetrics metric = new DisplayMetrics();
				((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);
				int metricWidth = metric.widthPixels;
				int metricHeight = metric.heightPixels;
				LogUtil.i("屏幕宽高："+metricWidth+"，"+metricHeight);
				Window window= dialog.getWindow();
				WindowManager.LayoutParams params=window.getAttributes();
				if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){//竖屏
					params.width=dpToPx(300);
					params.height=dpToPx(360);
				}else{
					params.width=dpToPx(360);
					params.height=dpToPx(260);
				}
				window.setAttributes(params);
				// A transparent window background lets the rounded, stroked background of the root
				// layout show as the visible edge.
				window.setBackgroundDrawableResource(android.R.color.transparent);
			}
		}

		public AgreementDialog create() {
			DisplayMetrics metric = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);
			final float density = metric.density;
			LogUtil.i("屏幕密度："+density);
			dialog = new AgreementDialog(context,android.R.style.Theme_NoTitleBar);
			/**
			 * 整体布局
			 */
			LinearLayout parentLayout = new LinearLayout(context);
			parentLayout.setOrientation(LinearLayout.VERTICAL);
			parentLayout.setPadding(dpToPx(16),dpToPx(16),dpToPx(16),dpToPx(16));//内边距
			parentLayout.setBackgroundColor(Color.WHITE);//背景色
			parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			// The stroke and corner radius are scaled by density, so at density 3 the border is 6
			// px and the corner radius is 24 px.
			parentLayout.setBackground(createRectangleDrawable(Color.parseColor("#ffffff"),Color.parseColor("#BCCED7"),(int)(2*density),(int)(8*density)));
			/**
			 * 标题
			 */
			LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			TextView mTitleTv = new TextView(context);
			mTitleTv.setText(title);
			mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			mTitleTv.setMaxLines(1);
			mTitleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			mTitleTv.setTextColor(Color.BLACK);
			// The title height is a fixed 12 dp worth of pixels, for example 36 px at density 3.
			mTitleTv.setHeight((int) (12*density));
			mTitleTv.setMaxLines(1);
			mTitleTv.setGravity(Gravity.CENTER);
			lp0.setMargins(0, getPXValue(2,density), 0, getPXValue(20,density)); //(左,上,右,下)
			mTitleTv.setLayoutParams(lp0);
			parentLayout.addView(mTitleTv);
			/**
			 * 内容ScrollView
			 */
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// The scroll area takes weight 1 so it fills whatever height the title and button row
			// leave over. This keeps the buttons on screen for long agreement text.
			lp.weight = 1.0f;
			ScrollView scrollView = new ScrollView(context);
			scrollView.setScrollbarFadingEnabled(true);
			scrollView.setLayoutParams(lp);

			TextView mContentTv = new TextView(context);
			mContentTv.setText(content, TextView.BufferType.SPANNABLE);
			mContentTv.setLineSpacing(1.0f,1.2f);
			mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
			mContentTv.setTextColor(Color.BLACK);
			// Needed for ClickableSpans in the spannable content to respond to taps.
			mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
			scrollView.addView(mContentTv);
			parentLayout.addView(scrollView);
			/**
			 * 按钮layout
			 */
			LinearLayout btnLayout = new LinearLayout(context);
			btnLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			btnLayout.setLayoutParams(btnLayoutParams);

			/**
			 * 确定按钮
			 */
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			Button mConfirmBtn = new Button(context);
			mConfirmBtn.setText("同意");
			mConfirmBtn.setTextColor(Color.WHITE);
			mConfirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
			mConfirmBtn.setBackground(createRectangleDrawable(Color.parseColor("#0e97db"),Color.parseColor("#0e97db"),1,80));
			mConfirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// There is no null check, so setPositiveButton must have been called before
					// the user taps. Without it the tap throws.
					confirmClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			lp1.width = getPXValue(120,density);
			lp1.height = getPXValue(100,density);
			lp1.weight = 1.0f;
			lp1.setMargins(10, 20, 10, 20); //(左,上,右,下)
			mConfirmBtn.setLayoutParams(lp1);

			btnLayout.addView(mConfirmBtn);
			/**
			 * 取消按钮
			 */
			Button mCancelBtn = new Button(context);
			mCancelBtn.setText("不同意");
			mCancelBtn.setTextColor(Color.BLACK);
			mCancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
			mCancelBtn.setBackground(createRectangleDrawable(Color.parseColor("#dfe0e5"),Color.parseColor("#dfe0e5"),1,80));
			mCancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same rule for setNegativeButton: tapping before a listener is set throws.
					cancelClickListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
				}
			});

			lp1.width = getPXValue(120,density);
			lp1.height = getPXValue(100,density);
			lp1.weight = 1.0f;
			lp1.setMargins(10, 20, 10, 20); //(左,上,右,下)
			mCancelBtn.setLayoutParams(lp1);

			btnLayout.addView(mCancelBtn);
			/**
			 * 在整体layout中添加按钮layout
			 */
			parentLayout.addView(btnLayout);
			dialog.setContentView(parentLayout);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			// The window is shown before refresh so the width and height it sets apply to the
			// shown window.
			dialog.show();
			refresh();
			return dialog;
		}

		/**
		 * A radius of 80 px with short buttons gives pill-shaped ends. If building the drawable
		 * throws, a plain default GradientDrawable is returned instead.
		 */
		public static GradientDrawable createRectangleDrawable(int fillColor,int  strokeColor,
															   int  strokeWidth,float radius) {
			GradientDrawable fillDrawable=null;
			try {
				fillDrawable = new GradientDrawable();
				fillDrawable.setShape(GradientDrawable.RECTANGLE);
				//设置填充颜色
				fillDrawable.setColor(fillColor);
				//设置边框宽度，颜色
				fillDrawable.setStroke(strokeWidth,strokeColor);
				//设置四个角的弧度
				fillDrawable.setCornerRadius(radius);
				return fillDrawable;
			} catch (Exception e) {
				fillDrawable = new GradientDrawable();
			}
			return fillDrawable;
		}

		/**
		 * Scales size by density/3: resultDensity is (density-3)/3, so the result equals
		 * size*density/3, truncated. At density 3, 20 stays 20; at density 2, 120 becomes 80.
		 */
		private int getPXValue(int size,float density){
			float above = density;
			float last = 3;
			above-=last;
			float resultDensity = above/last;
			return (int)(size+size*resultDensity);
		}

		/**
		 * The multiplier steps with density: 0.8 up to 2, 1.0 up to 3, 1.2 up to 4, and 1.5 above
		 * that.
		 */
		private float getTextSize(int size, float density){
			if(density<=2){
				return size*0.8f;
			}
			if(density<=3){
				return size;
			}
			if(density<=4){
				return size*1.2f;
			}
			return size*1.5f;
		}

		private int dpToPx(int dp){
			// Converts with the context's current display metrics, so 300 dp at density 2.75 gives
			// 825 px.
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,context.getResources().getDisplayMetrics());
		}
	}

}
