package com.belrevex.open.fastaccess.channel.impl.fastaccess;

import android.os.Bundle;

import com.belrevex.open.fastaccess.splash.SplashActivity;

/**
 * The channel's splash, started for result by FASTACCESSChannelInterfaceImpl.applicationInit
 * (ACTIVITY_SPLASH); its RESULT_OK reports init success there.
 */
public class FASTACCESSSplashActivity extends SplashActivity {

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        initView();
    }
}
