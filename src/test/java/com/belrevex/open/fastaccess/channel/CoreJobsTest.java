/*
 * Exercises the SDK's main game-facing calls after a completed init. These are logout and account
 * switch, the exit dialog, product info and shares, special function codes, simple queries, and
 * forwarding of an Activity's lifecycle. Callbacks record their results as strings in the shared
 * seen list. One assertEquals on seen.toString() then checks both the values and the order they
 * arrived in. Dialogs are driven by clicking buttons, found by their text, in the latest dialog's
 * decor view.
 */
package com.belrevex.open.fastaccess.channel;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.belrevex.open.fastaccess.channel.callback.CommonCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareType;
import com.belrevex.open.fastaccess.channel.callback.LoginCallback;
import com.belrevex.open.fastaccess.channel.impl.fastaccess.FASTACCESSChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.pojo.FaceBookShareData;
import com.belrevex.open.fastaccess.channel.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CoreJobsTest extends SdkTestBase {

    /**
     * A fresh list for each test, since JUnit 4 builds a new test instance for every test method.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Runs init before every test, so each one starts with the channel ready for game calls.
        initBehindTheCheck(null);
    }

    @Test
    public void logoutAndSwitchAccountAfterTheConfirmReachTheGamesLoginCallback() throws Exception {
        FastSdk.setLoginCallback(new LoginCallback() {
            @Override public void onLoginFailed(String desc) { }
            @Override public void onLoginSuccess(UserLoginResponse response) { }
            @Override public void onLogout(Object... params) { seen.add("logout"); }
        });
        // A saved login type and password are stored first, so the test can check that the
        // confirmed logout clears both (getInt back to the -1 default, getString to null).
        PreferencesUtils.putInt(activity, FASTACCESSChannelInterfaceImpl.SP_LOGIN_TYPE, 1);
        PreferencesUtils.putString(activity, FASTACCESSChannelInterfaceImpl.SP_LOGIN_PWD_KEY, "secret");
        // logout and switchAccount each show a confirmation dialog, and clicking its confirm
        // button leads to one onLogout, giving two logout entries in total.
        FastSdk.logout(activity, null);
        assertTrue(click(latestDialog().getWindow().getDecorView(), "确定"));
        FastSdk.getChannelInterface().switchAccount(activity);
        assertTrue(click(latestDialog().getWindow().getDecorView(), "确定"));
        until(() -> seen.size() == 2);
        assertEquals("[logout, logout]", seen.toString());
        assertEquals(-1, PreferencesUtils.getInt(activity, FASTACCESSChannelInterfaceImpl.SP_LOGIN_TYPE, -1));
        assertNull(PreferencesUtils.getString(activity, FASTACCESSChannelInterfaceImpl.SP_LOGIN_PWD_KEY));
    }

    @Test
    public void theExitDialogsButtonsReachTheExitCallback() throws Exception {
        // The exit flow opens a chooser with two options: the first ends in onCustomExit, the
        // second opens the channel's own exit dialog, whose confirm leads to onExitSuccess.
        FastSdk.exit(activity, null, new ExitCallback() {
            @Override public void onExitSuccess(String data) { seen.add("exit " + data); }
            @Override public void onCustomExit(String data) { seen.add("custom " + data); }
        });
        android.app.Dialog chooser = latestDialog();
        assertTrue(click(chooser.getWindow().getDecorView(), "模拟渠道无自己的退出界面"));
        assertTrue(click(chooser.getWindow().getDecorView(), "模拟渠道有自己的退出界面"));
        assertTrue(click(latestDialog().getWindow().getDecorView(), "确定"));
        until(() -> seen.size() == 2);
        // custom comes before exit, matching the order of the two clicks.
        assertEquals("[custom 自定义退出代码, exit 渠道退出成功]", seen.toString());
        // Choosing an option dismisses the chooser dialog.
        assertFalse(chooser.isShowing());
    }

    @Test
    public void productsSharesAndSpecialFunctions() throws Exception {
        // Callbacks append what they get: the second product's price tag, each share's result text
        // and, for special functions, code, success flag and data length, as in 1 true 3 for code
        // 1.
        FastSdk.getProductInfo(Arrays.asList("a", "b"), products -> seen.add(products.get(1).getPriceTag()));
        FastSdk.facebookShare(FacebookShareType.LINK, "https://example.org", seen::add);
        FastSdk.facebookShare(FacebookShareType.IMAGE, new FaceBookShareData(), seen::add);
        CommonCallback callback = (code, success, data) -> seen.add(code + " " + success + " " + data.length);
        FastSdk.invokeSpecialFunction(1, "x", callback);
        // Code 100 is called through the overload without a string argument.
        FastSdk.invokeSpecialFunction(100, callback);
        FastSdk.invokeSpecialFunction(105, "/sdcard/a.png", callback);
        assertEquals("[USD 0.02, sucess-111, sucess-111, 1 true 3, 100 true 1, 105 true 1]", seen.toString());
        // Codes 1 and 100 to 106 are supported and 107 is not, as the sorted key set below
        // confirms.
        assertTrue(FastSdk.hasFunctionCode(106));
        assertFalse(FastSdk.hasFunctionCode(107));
        // Copying into a TreeMap sorts the keys, so the expected text does not depend on the map's
        // iteration order.
        assertEquals("[1, 100, 101, 102, 103, 104, 105, 106]", new TreeMap<>(FastSdk.getSpecialFunctionCodes()).keySet().toString());
    }

    @Test
    public void queriesAndScreens() throws Exception {
        // The three screen and report calls have no result to check; the asserts that follow cover
        // channel name, version string, a meta-data value, a zero balance and the two supported
        // languages.
        FastSdk.accountManage(activity, null);
        FastSdk.customerService(activity);
        FastSdk.reportData("level", new TreeMap<>());
        assertEquals("fastaccess", FastSdk.getChannelInfo().getChannel());
        assertEquals("v2.6", FastSdk.getSdkVersion());
        assertEquals("v2.6", FastSdk.getSdkVersion(activity));
        assertEquals("", FastSdk.getMetaDataConfig(activity, "game_package_product_id"));
        assertEquals(0, FastSdk.getBalance());
        assertEquals("{L1=测试1, L2=测试2}", new TreeMap<>(FastSdk.getSupportLanguages(activity)).toString());
        // switchLanguage returns false even for a language from the supported list.
        assertFalse(FastSdk.switchLanguage(activity, "L1"));
    }

    @Test
    public void aGamesLifecycleReachesTheChannel() throws Exception {
        // setup runs create, start and resume; the chain then walks the remaining lifecycle
        // callbacks so each forwarding method is reached at least once.
        ActivityController<Game> game = Robolectric.buildActivity(Game.class).setup();
        game.newIntent(new Intent()).saveInstanceState(new Bundle()).pause().stop().restart().start().resume();
        game.get().onConfigurationChanged(new Configuration());
        game.get().onRequestPermissionsResult(1, new String[0], new int[0]);
        game.get().onBackPressed();
        game.pause().stop().destroy();
        // getNotInvokedMethods lists channel methods never reached, so an empty list means every
        // forwarded callback arrived.
        assertEquals("[]", FASTACCESSChannelInterfaceImpl.instance.getNotInvokedMethods().toString());
    }

    /** A game's Activity that forwards its lifecycle to the SDK, as the SDK asks. */
    public static class Game extends Activity {
        /**
         * The cast selects the FastSdk.onCreate overload declared for a Context.
         */
        @Override protected void onCreate(Bundle state) { super.onCreate(state); FastSdk.onCreate((Context) this); }
        @Override protected void onStart() { super.onStart(); FastSdk.onStart(this); }
        @Override protected void onRestart() { super.onRestart(); FastSdk.onRestart(this); }
        @Override protected void onResume() { super.onResume(); FastSdk.onResume(this); }
        @Override protected void onPause() { super.onPause(); FastSdk.onPause(this); }
        @Override protected void onStop() { super.onStop(); FastSdk.onStop(this); }
        @Override protected void onDestroy() { super.onDestroy(); FastSdk.onDestroy(this); }
        /**
         * onNewIntent and onSaveInstanceState forward only the Intent or Bundle, not the Activity.
         */
        @Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); FastSdk.onNewIntent(intent); }
        @Override protected void onSaveInstanceState(Bundle out) { super.onSaveInstanceState(out); FastSdk.onSaveInstanceState(out); }
        @Override public void onConfigurationChanged(Configuration config) { super.onConfigurationChanged(config); FastSdk.onConfigurationChanged(this, config); }
        @Override public void onBackPressed() { super.onBackPressed(); FastSdk.onBackPressed(); }
        /**
         * No super call here; the codes, permissions and results go straight to FastSdk.
         */
        @Override public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
            FastSdk.onRequestPermissionsResult(code, permissions, results);
        }
    }
}
