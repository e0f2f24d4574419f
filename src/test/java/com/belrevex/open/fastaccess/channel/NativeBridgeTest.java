/*
 * Plays the game engine against the channel the SDK hands to its native bridge. ShadowJniHelper
 * takes the place of JniHelper's natives: it keeps the ChannelInterface from prepared and records
 * each native callback as one line in a static list. The test drives that channel with
 * executeMethod, using the method names and native callback objects the engine passes, and it
 * feeds server replies and screen results in the order a real start would give them. It then
 * compares slices of the recorded list, so both which callbacks arrive and their order are
 * checked. The list and ChannelInterfaceProxy's runner are static, so they are cleared after each
 * test.
 */
package com.belrevex.open.fastaccess.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belrevex.open.fastaccess.channel.impl.fastaccess.FASTACCESSChannelInterfaceImpl;
import com.belrevex.open.fastaccess.proxy.ExitCallBackNativeImpl;
import com.belrevex.open.fastaccess.proxy.GetServerListCallBackNativeImpl;
import com.belrevex.open.fastaccess.proxy.InitCallBackNativeImpl;
import com.belrevex.open.fastaccess.proxy.JniHelper;
import com.belrevex.open.fastaccess.proxy.LoginCallBackNativeImpl;
import com.belrevex.open.fastaccess.proxy.PayCallBackNativeImpl;
import com.belrevex.open.fastaccess.proxy.SelectServerCallBackNativeImpl;
import com.belrevex.open.fastaccess.proxy.SendBICallBackNativeImpl;
import com.belrevex.open.fastaccess.proxy.ServerInfoNative;
import com.belrevex.open.fastaccess.proxy.User;
import com.belrevex.sdk.activity.FastAccessNotifyActivity;
import com.belrevex.sdk.common.RStrings;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;


/** The game engine's part: its library's natives recorded by a shadow, its calls made here. */
@Config(shadows = NativeBridgeTest.ShadowJniHelper.class)
public class NativeBridgeTest extends SdkTestBase {

    /**
     * Its fields are static and outlive a test: channel is overwritten on each prepared call, and
     * calls is emptied by dropRunner.
     */
    @Implements(JniHelper.class)
    public static class ShadowJniHelper {
        /**
         * Each native callback adds exactly one line, and assertions read it by position, so an
         * extra or missing callback shifts every later index.
         */
        static final List<String> calls = new ArrayList<>();
        static ChannelInterface channel;

        @Implementation
        protected static void prepared(Activity activity, ChannelInterface i) {
            // Keeping the interface lets the test call the same object the SDK gave the engine;
            // the test checks it is FastSdk's own channel.
            channel = i;
        }

        @Implementation
        protected static void onInitFail(String message) {
            calls.add("initFail " + message);
        }

        @Implementation
        protected static void onInitSuccess(String message) {
            calls.add("initSuccess");
        }

        @Implementation
        protected static void onLoginSuccess(User user, Object customParam) {
            // The assertion expects "login 1001 1": the user id from the login response, then
            // product id 1.
            calls.add("login " + user.getUserID() + " " + user.getProductId());
        }

        @Implementation
        protected static void onGetServerListSuccess(ServerInfoNative[] lists, ServerInfoNative[] lastList) {
            // Only the first server's name and the length of the last-server list are kept, so an
            // empty lists array would throw here.
            calls.add("servers " + lists[0].getServerName() + " " + lastList.length);
        }

        @Implementation
        protected static void onGetServerListFail(String message, String rawMessage) {
            calls.add("serversFail " + rawMessage);
        }

        @Implementation
        protected static void onSelectServerSuccess() {
            calls.add("selected");
        }

        @Implementation
        protected static void onSendBIDataResult(String message) {
            calls.add("bi " + message);
        }

        @Implementation
        protected static void exitCallBackOnCustomExit(String message) {
            calls.add("customExit " + message);
        }

        @Implementation
        protected static void payCallBackFail(String message) {
            calls.add("payFail " + message);
        }
    }

    /**
     * Clears ChannelInterfaceProxy's static glRunner and the recorded calls so the next test
     * starts with neither.
     */
    @After
    public void dropRunner() throws Exception {
        set(ChannelInterfaceProxy.class, "glRunner", null);
        ShadowJniHelper.calls.clear();
    }

    @Test
    public void theEngineDrivesTheChannelAndItsNativeCallbacksAnswer() throws Exception {
        // Runnable::run makes any task handed to the runner execute at once on the calling thread.
        FastSdk.init(activity, Runnable::run);
        ChannelInterface channel = ShadowJniHelper.channel;
        assertSame(FastSdk.getChannelInterface(), channel);
        // Once consent is agreed, the first native result is initFail carrying the localized
        // network-error text, because the init config request is refused before it is sent.
        channel.executeMethod("applicationInit", activity, new InitCallBackNativeImpl(), new LoginCallBackNativeImpl(), new PayCallBackNativeImpl());
        assertTrue(click(latestDialog().getWindow().getDecorView(), "同意"));
        until(() -> !ShadowJniHelper.calls.isEmpty());
        assertEquals("initFail " + RStrings.get("Key_Network_Error"), ShadowJniHelper.calls.get(0));

        // The config reply goes to the refused request's own callback. Its collection entry maps
        // the metric lv to a tracking path on the local server, which sendBIData uses later.
        deliver("/login/getInitConfig.hl", "{\"code\":\"SUCCESS\",\"value\":{\"collection\":{\"lv\":\"" + base + "/tracking/\"}}}");
        until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Request code 2 with RESULT_OK stands for the splash screen returning; only after this
        // does initSuccess follow.
        FastSdk.onActivityResult(activity, 2, Activity.RESULT_OK, null);
        // Called before any login, so the recorded answer is serversFail with the message "Please
        // Login First!".
        channel.executeMethod("getServerList", activity, "1.0", new GetServerListCallBackNativeImpl(), null);
        // the login screen's result, as it hands it on
        UserLoginResponse user = new UserLoginResponse(1001L, "token", "nick", null);
        FASTACCESSChannelInterfaceImpl.instance.getLoginCallback().onLoginSuccess(user);
        // The same call after login succeeds. The recorded line ends in 0, meaning the last-server
        // list is empty.
        channel.executeMethod("getServerList", activity, "1.0", new GetServerListCallBackNativeImpl(), null);
        // More than four entries means indexes 0 to 4 exist: initFail, then the four lines
        // compared by subList(1, 5).
        until(() -> ShadowJniHelper.calls.size() > 4);
        assertEquals("[initSuccess, serversFail Please Login First!, login 1001 1, servers S1 1.0 0]",
                ShadowJniHelper.calls.subList(1, 5).toString());

        // select server, BI data, exit and pay, each answering through its native callback
        channel.executeMethod("selectServer", activity, "102", new SelectServerCallBackNativeImpl(), null);
        until(() -> ShadowJniHelper.calls.size() > 5);
        // The metric name lv matches the collection key from the delivered config, and the result
        // reported back is {"metric":"lv"}.
        channel.executeMethod("sendBIData", activity, "lv", "{}", new SendBICallBackNativeImpl());
        until(() -> ShadowJniHelper.calls.size() > 6);
        // The channel shows its own dialog instead of an exit screen; clicking its button reports
        // customExit with the channel's message.
        channel.executeMethod("exit", activity, null, new ExitCallBackNativeImpl(), null);
        assertTrue(click(latestDialog().getWindow().getDecorView(), "模拟渠道无自己的退出界面"));
        // a pay of the game's own before the engine's: each reports to its own callback
        shadowOf(activity).clearNextStartedActivities();
        PayParams params = new PayParams();
        params.setItemName("gem");
        params.setAmount(600);
        List<String> gamePay = new ArrayList<>();
        // The game's own pay has its own PayCallback; closing the notify screen cancels it, so
        // "Pay Cancel" is added to gamePay.
        FastSdk.pay(activity, params, new PayCallback() {
            @Override public void onSuccess(String param) { gamePay.add(param); }
            @Override public void onFail(String param) { gamePay.add(param); }
        });
        closeNotifyScreen();
        Thread.sleep(5000); // the pay cooldown
        // The engine's pay of the same item is cancelled in the same way, but its answer must go
        // only to the native payCallBackFail.
        channel.executeMethod("pay", activity, "gem", 600, "c1");
        closeNotifyScreen();
        // A single entry shows the engine's cancel did not also reach the game's callback.
        assertEquals("[Pay Cancel]", gamePay.toString());
        assertEquals("[selected, bi {\"metric\":\"lv\"}, customExit 自定义退出代码, payFail Pay Cancel]",
                ShadowJniHelper.calls.subList(5, 9).toString());
    }

    /**
     * Waits for FastAccessNotifyActivity to be started from the game Activity, builds and shows
     * it, then clicks its close button; it fails if no such screen or button appears.
     */
    private void closeNotifyScreen() throws Exception {
        assertTrue(click(started(FastAccessNotifyActivity.class).getWindow().getDecorView(), "关闭"));
    }
}
