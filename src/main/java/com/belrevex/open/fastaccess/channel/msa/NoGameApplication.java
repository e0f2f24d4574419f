/*
 * Hands this instance, plus the base context or new configuration where Android supplies one, to
 * static BelrevexApplication hooks once BaseApplication has handled each event.
 */
package com.belrevex.open.fastaccess.channel.msa;

import android.content.Context;
import android.content.res.Configuration;

import com.belrevex.open.fastaccess.channel.BelrevexApplication;
import com.belrevex.open.fastaccess.channel.application.BaseApplication;

/**
 * Forwards each Application lifecycle callback to BelrevexApplication, always after the superclass
 * call.
 */
public class NoGameApplication extends BaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		BelrevexApplication.onApplicationCreate(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Android calls onTerminate only in emulated processes, so this hook may never run on real
		// devices.
		BelrevexApplication.onApplicationTerminate(this);
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// The super call sets the base context before onCreate runs, so this hook can already use
		// this instance as a Context.
		BelrevexApplication.attachBaseContext(this, base);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		BelrevexApplication.onConfigurationChanged(this, newConfig);
	}

}
