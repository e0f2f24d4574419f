/*
 * Installs MultiDex by reflection while the base context is attached, trying the android.support
 * class first and the androidx class only if that attempt throws. It then initializes the optional
 * oaid helper. Each step catches Throwable and logs it, so a missing library only produces an
 * error log line.
 */
package com.belrevex.open.fastaccess.channel.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class BaseApplication extends Application{

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        //先尝试android.support的MultiDex，失败再尝试androidx
        try{
            Class<?> multiDex= Class.forName("android.support.multidex.MultiDex");
            Method method =  multiDex.getMethod("install",Context.class);
            // install is static, so the invoke target is null.
            method.invoke(null,base);
        }catch (Throwable e){
            Log.e("fastaccess","android.support MultiDex install err:"+e.getMessage());
            try{
                // Also reached when the support class exists but its install call throws.
                Class<?> multiDex= Class.forName("androidx.multidex.MultiDex");
                Method method =  multiDex.getMethod("install",Context.class);
                method.invoke(null,base);
            }catch (Throwable ee) {
                Log.e("fastaccess","androidx MultiDex install err:"+ee.getMessage());
            }
        }

        //oaid获取渠道报名，适用于尝试获取oaid的版本
        try{
            // The oaid module is optional. When it is absent the error is logged and startup
            // continues.
            Class<?> miitHelper= Class.forName("com.belrevex.open.fastaccess.channel.msa.MiitHelper");
            // This needs a no-arg constructor, and init is called on that instance rather than
            // statically.
            Object instance=miitHelper.newInstance();
            Method method =  miitHelper.getMethod("init",Context.class);
            method.invoke(instance,base);
        }catch (Throwable e){
            Log.e("fastaccess","no add oaid module,ignore err:"+e.getMessage());
        }
    }
}
