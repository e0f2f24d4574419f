/*
 * Wraps a game-supplied LoginCallback so that SDK login results pass through shared static state
 * before reaching it. setContext has to run first. It records the channel interface and its
 * current context, and builds a main-looper Handler once, which drives an alert dialog. Message 3
 * shows the dialog, message 5 returns to login and message 6 exits the game. Each of the success,
 * failure and logout callbacks is posted through ChannelInterfaceProxy.runGlThread, updates the
 * login flag and then forwards to the wrapped callback; success and logout also start or stop the
 * BI heartbeat and real-name handling.
 */
package com.belrevex.open.fastaccess.channel.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.ChannelInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterfaceProxy;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.analy.AnalyseSysUtil;
import com.belrevex.open.fastaccess.channel.bi.BiHeartImpl;
import com.belrevex.open.fastaccess.channel.util.AlertUtil;
import com.belrevex.open.fastaccess.channel.util.CrashSightUtils;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.RealNameCallBack;

import java.util.HashMap;

public class LoginCallbackProxy implements LoginCallback
{

    /**
     * This is static, so every proxy instance forwards to whichever target was passed to the most
     * recently constructed proxy.
     */
    public static LoginCallback actualImpl;
    private static boolean isLoginSuccess = false;

    /**
     * The handler and context are shared by all instances and stay null until setContext finds a
     * non-null context, so dialog messages cannot be handled before then.
     */
    private static Handler handler;
    private static Context context;
    private static AbstractChannelInterfaceImpl channelInterface;
    private static boolean isStart = false;
    /**
     * The dialog's exit button only posts message 6, so the shutdown runs on the handler's looper
     * rather than inside the click callback.
     */
    private static View.OnClickListener exit = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (handler != null) handler.sendEmptyMessage(6);
        }
    };

    //注销
    private static View.OnClickListener logout = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (handler != null) handler.sendEmptyMessage(5);
        }
    };

    public static AlertDialog alertDialog;

    /**
     * Assigning through this still writes the static field, replacing the target for earlier
     * proxies as well.
     */
    public LoginCallbackProxy(LoginCallback actualImpl)
    {
        this.actualImpl = actualImpl;
    }


    /**
     * A null channel interface leaves all previous state untouched. A later call updates the
     * interface and context, but the handler is never rebuilt.
     */
    public static void setContext(AbstractChannelInterfaceImpl channelInterface, String initConfigResponse){
        if(channelInterface == null) return;
        LoginCallbackProxy.channelInterface = channelInterface;
        context = LoginCallbackProxy.channelInterface.getCurrentContext();
        if(context != null && handler == null) {
            handler = new Handler(context.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {


                    // Message 1 is handled only while isStart is false. It is rewritten to 2 and
                    // handled again at once, which clears isStart.
                    if (msg.what == 1 && !isStart) {
                        msg.what = 2;
                        this.handleMessage(msg);
                    } else if (msg.what == 2) {
                        isStart = false;
                    } else if (msg.what == 3) {
                        // A non-string or missing payload leaves the dialog message empty. The
                        // activity cast means the current context must be an Activity.
                        String str = "";
                        if (msg != null && msg.obj != null && msg.obj instanceof String)
                            str = (String) msg.obj;
                        alertDialog = AlertUtil.showAlertDialog((Activity) context, false, "提示", logout, "返回登陆", exit, "退出游戏", str);
                    } else if (msg.what == 5) {
                        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
                        // Pending 1 and 2 messages are dropped before logging out, so they cannot
                        // run after the user has chosen to return to login.
                        if (handler != null) {
                            handler.removeMessages(1);
                            handler.removeMessages(2);
                        }
                        // A failing logout is only printed. Afterwards the dialog is dismissed
                        // again, in case it is still showing once the logout call returns.
                        try {
                            FastSdk.logout(context, null);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
                    } else if (msg.what == 6) {
                        ((Activity) context).moveTaskToBack(true);
                        ((Activity) context).finish();
                        // After finishing the activity, the home screen is launched and the
                        // process is killed, so nothing after this branch runs in this process.
                        Intent home = new Intent(Intent.ACTION_MAIN);
                        home.addCategory(Intent.CATEGORY_HOME);
                        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(home);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                    return true;
                }
            });
        }
    }



    @Override
    public void onLoginFailed(String desc)
    {
        // The delegate is always called on the GL thread, not on the caller's thread.
        ChannelInterfaceProxy.runGlThread(new Runnable()
        {
            @Override
            public void run()
            {
                LogUtil.d("onLoginFailed");
                isLoginSuccess = false;
                if(actualImpl != null) actualImpl.onLoginFailed(desc);
            }
        });
    }

    @Override
    public void onLoginSuccess(final UserLoginResponse userLoginResponse)
    {
        ChannelInterfaceProxy.runGlThread(new Runnable()
        {
            @Override
            public void run()
            {
                LogUtil.d("onLoginSuccess");
                if (userLoginResponse != null)
                {
                    // The response is kept globally only when it is non-null, but the delegate is
                    // still called with a null response.
                    AbstractChannelInterfaceImpl.userLoginResponse = userLoginResponse;
                    CrashSightUtils.setUserId(userLoginResponse.getUid()+"");
                }

                // The flag is set before the delegate runs, so the delegate already sees the
                // logged-in state.
                LoginCallbackProxy.isLoginSuccess = true;
                if (LoginCallbackProxy.actualImpl != null)
                {
                    actualImpl.onLoginSuccess(userLoginResponse);
                }
                // 请求实名认证：只对产品1026
                ChannelInfo channel = AbstractChannelInterfaceImpl.buildPackageInfo == null ? null : AbstractChannelInterfaceImpl.buildPackageInfo.getChannelInfo();
                // Real-name verification is requested only for product 1026. Because the
                // comparison uses equals, a missing product id does not match.
                if (channel != null && Integer.valueOf(1026).equals(channel.getProductId()))
                {
                    RealNameCallBack.queryAdult((Activity) context, userLoginResponse, LoginCallbackProxy.this);
                }
                //开启心跳
                BiHeartImpl.getInterface().startHeart((Activity)context);
                // This is epoch milliseconds, stored as a decimal string.
                long time = System.currentTimeMillis();
                //记录最近登录时间
                AnalyseSysUtil.getInstance().setUserProfile(context, "last_login_date", time + "");

                //触发login 事件
                HashMap<String, Object> event = new HashMap<>();
                // The login event is tracked with an empty property map.
                AnalyseSysUtil.getInstance().track(context, "login", event);
            }
        });
    }

    /**
     * 用户成功登出（比如：切换了账号/注销了账号）
     */
    @Override
    public void onLogout(Object... params)
    {
        // isStart is cleared immediately on the calling thread, while the rest of the logout runs
        // later on the GL thread.
        isStart = false;
        ChannelInterfaceProxy.runGlThread(new Runnable()
        {
            @Override
            public void run()
            {
                LogUtil.d("onLogout");
                //停止心跳
                BiHeartImpl.getInterface().stopHeart(context);
                isLoginSuccess = false;
                if (LoginCallbackProxy.actualImpl != null)
                {
                    actualImpl.onLogout(params);
                }
                // Real-name state is reset only after the delegate has handled the logout.
                RealNameCallBack.onLogout();
            }
        });
    }
}
