package com.belrevex.open.fastaccess.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

/**
 * One splash image: shown in imageView for DURATION ms, then listener.onFinish is called once.
 */
public abstract class Splash {

	public static final long DURATION = 2000;

	protected View rootView;
	protected ImageView imageView;

	public Splash(View rootView, ImageView imageView) {
		this.rootView = rootView;
		this.imageView = imageView;
	}

	/**
	 * puts this splash's image into imageView
	 */
	protected abstract void showImage(Activity context);

	public void play(final Activity context, final SplashListener listener) {
		showImage(context);
		// the root view starts INVISIBLE in SplashActivity.initView()
		rootView.setVisibility(View.VISIBLE);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				listener.onFinish();
			}
		}, DURATION);
	}
}
