/*
 * Splash activity configured by the intent that starts it. It reads a background color and an
 * orientation flag before the base SplashActivity's onCreate runs and serves that color through
 * getBackgroundColor. When the splash stops, it returns RESULT_OK and finishes.
 */
package com.belrevex.open.fastaccess.splash;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

public class AccessSplashActivity extends SplashActivity {
	public static final String BACKGROUNDCOLOR_KEY = "backgroundColor";
	public static final String ORIENTATION_KEY = "orientationKey";

	private int color = Color.TRANSPARENT;

	/**
	 * call get getBackgroundColor() to retrive the color of background
	 */
	@Override
	protected void onCreate(Bundle savedInstance) {
		Log.d("fastaccess_XM", "AccessSplashActivity: onCreate");
		
		// If the extra is missing, the color becomes Color.WHITE, not the field's transparent
		// default.
		color = getIntent().getIntExtra(BACKGROUNDCOLOR_KEY, Color.WHITE);
		
		// If the flag is absent, it defaults to true, which means landscape.
		boolean orientationHorizontal = getIntent().getBooleanExtra(ORIENTATION_KEY,true);
		if (orientationHorizontal){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// Color and orientation are set before this call, so they are already in place when the
		// base class runs its setup.
		super.onCreate(savedInstance);
		initView();
	}

	@Override
	public int getBackgroundColor() {

		return color;
	}

	@Override
	public void onSplashStop() {
		
		Log.d("fastaccess_XM", "AccessSplashActivity: onSplashStop");

		setResult(Activity.RESULT_OK);

		finish();

	}

}
