// Plays the game's part for the SDK, in Robolectric: a game Activity starts the SDK with
// FastSdk.onCreate(activity, InitCallback) and forwards its results to FastSdk; then the player
// logs in, pays, asks for the server list and exits, answering the SDK's dialogs and screens, and
// every callback is printed. It runs against the stand-in server started on this machine.
// Run: mvn -B -q test -Dtest=GameExample
// The host check refuses the init and login requests on any host we have: the example says so and
// goes on from behind it as the tests do, handing the server's reply to the request's own callback.
package com.belrevex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.GetServerListCallback;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.SdkTestBase;
import com.belrevex.open.fastaccess.channel.ServerInfos;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.callback.LoginCallback;
import com.belrevex.sdk.activity.FastAccessLoginActivity;
import com.belrevex.sdk.activity.FastAccessNotifyActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameExample extends SdkTestBase {

    static int callbacks;

    static void print(String line) {
        callbacks++;
        System.out.println("    callback " + line);
    }

    /** The game's Activity: starts the SDK and hands it the results of the screens it opens. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FastSdk.onCreate(this, new InitCallback() {
                @Override public void onInitSuccess(String message) { print("onInitSuccess " + message); }
                @Override public void onInitFail(String message) { print("onInitFail " + message); }
            });
            FastSdk.setLoginCallback(new LoginCallback() {
                @Override public void onLoginFailed(String desc) { print("onLoginFailed " + desc); }
                @Override public void onLoginSuccess(UserLoginResponse user) { print("onLoginSuccess uid=" + user.getUid()); }
                @Override public void onLogout(Object... params) { print("onLogout"); }
            });
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            FastSdk.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Test
    public void run() throws Exception {
        System.out.println("the game starts: FastSdk.onCreate");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        System.out.println("    (first start: the consent dialog, answered 同意)");
        click(latestDialog().getWindow().getDecorView(), "同意");
        settle(1);
        System.out.println("    (the host check refused getInitConfig.hl; the stand-in's init config is handed to the request's callback)");
        deliver("/login/getInitConfig.hl", null);
        until(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        IntentForResult splash = shadowOf(game).getNextStartedActivityForResult();
        System.out.println("    (the splash screen shows, then returns RESULT_OK)");
        shadowOf(game).receiveResult(splash.intent, Activity.RESULT_OK, null);
        shadowOf(game).clearNextStartedActivities(); // the splash is answered: the next screen is the one the player opens
        settle(2);

        System.out.println("the player logs in: FastSdk.login");
        FastSdk.login(game, null);
        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Activity login = Robolectric.buildActivity(FastAccessLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        find(login.getWindow().getDecorView(), EditText.class, null).setText("player1");
        click(login.getWindow().getDecorView(), "模拟登录");
        settle(3);
        System.out.println("    (the host check refused login.hl; the server's answer for player1 is handed to the screen's request)");
        deliver("/login/login.hl", null);
        settle(4);

        System.out.println("the player buys 60 gems: FastSdk.pay");
        PayParams params = new PayParams();
        params.setItemName("60 gems");
        params.setAmount(600);
        params.setCallbackInfo("order-1");
        params.setExtend(Collections.singletonMap("NOTIFY_URL_KEY", base + "/notify"));
        FastSdk.pay(game, params, new PayCallback() {
            @Override public void onSuccess(String param) { print("pay onSuccess " + param); }
            @Override public void onFail(String param) { print("pay onFail " + param); }
        });
        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Activity notify = Robolectric.buildActivity(FastAccessNotifyActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        System.out.println("    (the notify screen: the player commits the notify URL and taps 直接访问)");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(0);
        click(notify.getWindow().getDecorView(), "直接访问");
        settle(5);

        System.out.println("the game asks for its servers: FastSdk.getServerList");
        FastSdk.getServerList(game, "1.0", new GetServerListCallback() {
            @Override public void onSuccess(ServerInfos servers) { print("getServerList onSuccess " + servers.getServerList().size() + " servers"); }
            @Override public void onFail(String code, String desc) { print("getServerList onFail " + code + " " + desc); }
        });
        settle(6);

        System.out.println("the player leaves: FastSdk.exit");
        FastSdk.exit(game, null, new ExitCallback() {
            @Override public void onExitSuccess(String message) { print("onExitSuccess " + message); }
            @Override public void onCustomExit(String message) { print("onCustomExit " + message); }
        });
        System.out.println("    (the exit dialog, answered 模拟渠道无自己的退出界面)");
        click(latestDialog().getWindow().getDecorView(), "模拟渠道无自己的退出界面");
        settle(7);
    }

    /** Lets the SDK work until that many callbacks have come. */
    private static void settle(int count) throws Exception {
        until(() -> callbacks >= count);
    }
}
