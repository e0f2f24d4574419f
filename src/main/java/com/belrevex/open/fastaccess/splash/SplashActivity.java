/*
 * Shows a full-screen run of splash images, then returns RESULT_OK and closes. initView builds a
 * root layout with one ImageView and calls addSplash. addSplash queues the asset images for the
 * chosen orientation and then the numbered drawables into a SplashSequence. Each onResume plays
 * that sequence, and its finish callback goes to onSplashStop. onCreate here only removes the
 * title bar, so images are queued only when initView is called, for example by a subclass after
 * super.onCreate.
 */
package com.belrevex.open.fastaccess.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.io.IOException;
import java.util.Arrays;

public abstract class SplashActivity extends Activity {
    public static final String BACKGROUNDCOLOR_KEY = "backgroundColor";
    public static final String ORIENTATION_KEY = "orientationKey";

    private SplashSequence sequence = new SplashSequence();

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Window features must be requested before any setContentView, which is why this sits in
        // onCreate ahead of initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected void initView() {
        // 全屏显示
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout relativeLayout = new RelativeLayout(this);

        int backgroundColor = getBackgroundColor();
        relativeLayout.setBackgroundColor(backgroundColor);
        relativeLayout.setVisibility(View.INVISIBLE);

        //全屏显示
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(imageView, layoutParam);

        Intent intent = getIntent();
        // When the launching intent has no orientation extra, the landscape image folder is used.
        boolean orientationLandscape = intent.getBooleanExtra(ORIENTATION_KEY, true);

        addSplash(orientationLandscape, relativeLayout, imageView);

        setContentView(relativeLayout, params);
    }

    /**
     * Asset images are queued before drawables, and drawable numbering continues from the asset
     * count. For example, with a.png and b.png in hl_splash_images/landscape, two asset splashes
     * are added and index ends at 2. The lookup then tries hl_splash_image_2, hl_splash_image_3
     * and so on, and hl_splash_image_0 is never tried.
     */
    protected void addSplash(boolean orientationLandscape, View rootView, ImageView imageView) {
        String imagePrefix = "hl_splash_images";
        if (orientationLandscape) {
            imagePrefix += "/landscape";
        } else {
            imagePrefix += "/portrait";
        }
        // Starting from an empty array means a failed listing leaves zero asset splashes, and the
        // drawable lookup starts at index 0.
        String[] assetPaths = new String[0];
        try {
            assetPaths = getAssets().list(imagePrefix);
        } catch (IOException e) {
            Log.e("XM", "load assets splash error", e);
        }
        Log.d("XM", "assetsPaths size " + assetPaths.length);
        int index = 0;

        // Sorting by file name sets the display order; names compare as text, so 10.png comes
        // before 2.png.
        Arrays.sort(assetPaths);

        for (String assetPath : assetPaths) {
            Log.d("XM", "assets splash " + assetPath);
        }

        String resourcePrefix = "hl_splash_image_";
        for (index = 0; index < assetPaths.length; ++index) {
            AssetSpash splash = new AssetSpash(rootView, imageView, imagePrefix + "/" + assetPaths[index]);
            sequence.addSplash(splash);
        }

        // 资源图片的序号接在assets图片数量之后
        while (true) {
            int resId = getResources().getIdentifier(resourcePrefix + index, "drawable", getPackageName());
            // getIdentifier returns 0 when no drawable has that name, so the first gap in the
            // numbering ends the lookup.
            if (resId == 0) {
                return;
            }
            sequence.addSplash(new ResSplash(rootView, imageView, resId));
            ++index;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("XM", "onresume");
        sequence.play(this, new SplashListener() {
            @Override
            public void onFinish() {
                onSplashStop();
            }
        });
    }

    /**
     * Subclasses override this to change the root layout colour behind the images.
     */
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public void onSplashStop() {
        Log.d("fastaccess_XM", "AccessSplashActivity: onSplashStop");
        LogUtil.e("onSplashStop,Orientation1:" + getResources().getConfiguration().orientation);
        // The result is set before finish() so a caller that used startActivityForResult receives
        // RESULT_OK.
        this.setResult(Activity.RESULT_OK);
        this.finish();
    }


    /**
     * The empty body ignores the back key, so it cannot close the splash early.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("onDestroy,Orientation1:" + getResources().getConfiguration().orientation);
    }

    public SplashSequence getSequence() {
        return sequence;
    }
}
