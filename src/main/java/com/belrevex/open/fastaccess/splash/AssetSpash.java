/*
 * A Splash whose image is decoded from a file under the app's assets, given as a path relative to
 * the assets root.
 */
package com.belrevex.open.fastaccess.splash;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * a splash image from assets, e.g. "hl_splash_images/landscape/1.png"
 */
public class AssetSpash extends Splash {

	private String assetPath;

	public AssetSpash(View rootView, ImageView imageView, String assetPath) {
		super(rootView, imageView);
		this.assetPath = assetPath;
	}

	@Override
	protected void showImage(Activity context) {
		try {
			// The inner try closes the stream even when decoding throws. A failure to open is
			// logged and leaves imageView as it was, and data that can't be decoded gives a null
			// bitmap, which clears the image.
			InputStream in = context.getAssets().open(assetPath);
			try {
				imageView.setImageBitmap(BitmapFactory.decodeStream(in));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("XM", "load assets splash error " + assetPath, e);
		}
	}
}
