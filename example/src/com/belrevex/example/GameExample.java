// Plays the game's part for the SDK, in Robolectric: a game Activity calls FastSdk as a game does
// (onCreate with its InitCallback, setLoginCallback, login, pay, getServerList, exit) against the
// stand-in server started on this machine, answers the SDK's screens as a player would, and prints
// each callback.
// Run: mvn -B -q test -Dtest=GameExample
// On this machine the host check refuses the init request, so init ends in onInitFail and login
// takes the not-initialised path; pay, the server list and exit run to their callbacks.
package com.belrevex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.GetServerListCallback;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.ServerInfos;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.callback.LoginCallback;
import com.belrevex.sdk.activity.FastAccessNotifyActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GameExample {

    private int callbacks;

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer();
        String base = "http://127.0.0.1:" + server.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FastSdk.init(game);
        // The config's URLs point at the stand-in server on this machine.
        AbstractChannelInterfaceImpl.buildPackageInfo.setAccessOpenApiUrl(base + "/access_open_api");
        AbstractChannelInterfaceImpl.buildPackageInfo.setChargeOpenApiUrl(base + "/charge_open_api");

        System.out.println("FastSdk.onCreate");
        FastSdk.onCreate(game, new InitCallback() {
            @Override public void onInitSuccess(String message) { print("onInitSuccess " + message); }
            @Override public void onInitFail(String message) { print("onInitFail " + message); }
        });
        System.out.println("    (first start: the consent dialog, answered 同意)");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        settle(1, 500);

        FastSdk.setLoginCallback(new LoginCallback() {
            @Override public void onLoginFailed(String desc) { print("onLoginFailed " + desc); }
            @Override public void onLoginSuccess(UserLoginResponse user) { print("onLoginSuccess uid=" + user.getUid()); }
            @Override public void onLogout(Object... params) { print("onLogout"); }
        });
        System.out.println("FastSdk.login");
        FastSdk.login(game, null);
        System.out.println("    toast: " + ShadowToast.getTextOfLatestToast());

        System.out.println("FastSdk.pay 600 for 60 gems");
        PayParams params = new PayParams();
        params.setItemName("60 gems");
        params.setAmount(600);
        params.setCallbackInfo("order-1");
        params.setExtend(Collections.singletonMap("NOTIFY_URL_KEY", base + "/notify"));
        FastSdk.pay(game, params, new PayCallback() {
            @Override public void onSuccess(String param) { print("pay onSuccess " + param); }
            @Override public void onFail(String param) { print("pay onFail " + param); }
        });
        for (int i = 0; i < 500 && shadowOf(game).peekNextStartedActivity() == null; i++) {
            settle(0, 1);
        }
        Intent notify = shadowOf(game).getNextStartedActivity();
        System.out.println("    the notify screen opens; the player commits the notify URL and taps 直接访问");
        Activity screen = Robolectric.buildActivity(FastAccessNotifyActivity.class, notify).setup().get();
        int before = callbacks;
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(0, 1);
        click(screen.getWindow().getDecorView(), "直接访问");
        settle(before + 1, 500);

        System.out.println("FastSdk.getServerList");
        FastSdk.getServerList(game, "1.0", new GetServerListCallback() {
            @Override public void onSuccess(ServerInfos serverInfos) { print("getServerList onSuccess " + serverInfos); }
            @Override public void onFail(String code, String desc) { print("getServerList onFail " + code + " " + desc); }
        });
        settle(callbacks + 1, 100);

        System.out.println("FastSdk.exit");
        FastSdk.exit(game, null, new ExitCallback() {
            @Override public void onExitSuccess(String message) { print("onExitSuccess " + message); }
            @Override public void onCustomExit(String message) { print("onCustomExit " + message); }
        });
        System.out.println("    (the exit dialog, answered 模拟渠道无自己的退出界面)");
        before = callbacks;
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "模拟渠道无自己的退出界面");
        settle(before + 1, 100);
        server.stop();
    }

    private void print(String line) {
        callbacks++;
        System.out.println("    callback " + line);
    }

    /** Runs the main looper until that many callbacks came or the rounds (10 ms each) are over. */
    private void settle(int count, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && callbacks < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
