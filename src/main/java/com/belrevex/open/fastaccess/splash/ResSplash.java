/*
 * A Splash that sets its image from a drawable resource id, with no stream to open or close.
 */
package com.belrevex.open.fastaccess.splash;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

/**
 * a splash image from a drawable resource (hl_splash_image_N)
 */
public class ResSplash extends Splash {

	private int resId;

	public ResSplash(View rootView, ImageView imageView, int resId) {
		super(rootView, imageView);
		this.resId = resId;
	}

	@Override
	protected void showImage(Activity context) {
		imageView.setImageResource(resId);
	}
}
