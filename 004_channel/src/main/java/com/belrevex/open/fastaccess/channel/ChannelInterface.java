/*
 * Declares the contract a channel implementation fulfils for the game: application and activity
 * initialisation with an init callback, login, logout and payment requests, user data upload, and
 * forwarding of the host activity's lifecycle, result, intent, back, key, touch and permission
 * events. Each event arrives as a plain call, with the activity passed as a Context, and the two
 * dispatch methods hand a boolean back to the caller.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belrevex.open.fastaccess.channel.callback.LoginCallback;

import java.util.Map;

/**
 * 统一渠道接口
 */
public interface ChannelInterface {

    /**
     * Deprecated form that also hands over the init and pay callbacks; the overload below takes
     * only the context.
     */
    @Deprecated
    void applicationInit(Context context, InitCallback initCallback, PayCallback payCallback);

    void applicationInit(Context context);

    /**
     * 初始化
     */
    void onCreate(Context activity, InitCallback initCallback);
    /**
     * Registers the callback that receives the outcomes of login and logout.
     */
    void setLoginCallback(LoginCallback callback);
    void login(Context activity, Object customParam);
    void logout(Context activity, Object customParam);
    @Deprecated
    void pay(Context activity, String orderID, Integer amount, String customParam);
    void setUserExtData(Context context, Map<String, String> userExtData);
    @Deprecated
    void exit();
    @Deprecated
    void switchAccount(Context activity);

    void onActivityResult(Context activity, int requestCode, int resultCode, Intent data);
    void onCreate(Context activity);
    void onDestroy(Context activity);
    void onPause(Context activity);
    void onRestart(Context activity);
    void onResume(Context activity);
    void onStop(Context activity);
    void onStart(Context activity);
    void onConfigurationChanged(Context activity, Configuration newConfig);
    void onNewIntent(Intent intent);
    void onSaveInstanceState(Bundle outState);
    void onBackPressed();
    boolean dispatchKeyEvent(KeyEvent event);
    boolean dispatchTouchEvent(MotionEvent event);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
