/*
 * Picks, once per process, the object that the application's lifecycle callbacks are forwarded to.
 * It builds a class name from the package channel read by
 * OldProcessApplicationImpl.getBuildPackageInfo and creates that class through its no-argument
 * constructor. If any step fails, it falls back to OldProcessApplicationImpl. If the loaded class
 * reports an inherited channel application, a no-op instance is used instead. The four lifecycle
 * hooks do nothing unless a subclass overrides them.
 */
package com.belrevex.open.fastaccess.channel.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.lang.reflect.Constructor;

public abstract class AbstractApplicationImpl {
	private static AbstractApplicationImpl mInstance = null;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance. Later calls return the
	 * cached instance, whatever application they pass.
	 */
	public static synchronized AbstractApplicationImpl getInstance(Application application){
		if(null == mInstance){
			try{
				String className = "com.belrevex.open.fastaccess.channel.impl."+OldProcessApplicationImpl.getBuildPackageInfo(application).getPackageChannel()+".AccessChannelApplication";
				
				Class<?> applicationClass = Class.forName(className);
				
				Constructor<?> constructor = applicationClass.getConstructor();
				mInstance = (AbstractApplicationImpl)constructor.newInstance();
				
				if(mInstance.isInheritedChannelApplication(application)){
					mInstance = new VoidApplicationImpl();
					return mInstance;
				}
			}catch(Exception e){
				mInstance = new OldProcessApplicationImpl();
			}
		}
		return mInstance;
	}

	public void onApplicationCreate(Application application){}
	public void onApplicationTerminate(Application application){}
	public void attachBaseContext(Application application , Context base){}
	public void onConfigurationChanged(Application application, Configuration newConfig){}
	public abstract boolean isInheritedChannelApplication(Application application);
	
	private static class VoidApplicationImpl extends AbstractApplicationImpl {
		@Override
		public boolean isInheritedChannelApplication(Application application) {
			return false;
		}
	}
}
