/*
 * Game-side listener for login results: failure gives a description, success gives a
 * UserLoginResponse, and logout takes varargs.
 */
package com.belrevex.open.fastaccess.channel.callback;

import com.belrevex.open.fastaccess.channel.UserLoginResponse;

/**
 * 登录回调
 */
public interface LoginCallback {

    void onLoginFailed(String desc);

    void onLoginSuccess(UserLoginResponse userLoginResponse);

    /**
     * 用户登出（比如：切换了账号/注销了账号）
     */
    void onLogout(Object... params);
}
