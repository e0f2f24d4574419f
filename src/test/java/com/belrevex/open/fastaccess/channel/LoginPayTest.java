/*
 * Follows each game call after init from FastSdk through its screen and the server path back to
 * the game's callback, recording outcomes as strings in events. start runs init and installs a
 * LoginCallback that logs failures, successes and logouts. login drives the login screen and hands
 * over the login reply itself, since the host check refuses the real request. Static state in
 * RealNameCallBack and ChannelInfo.BI_COLLECTION is reset before each test, so an earlier test
 * cannot leave a handler, an age or collector paths behind. Results are checked against requests
 * the server recorded and events AnalysysAgent tracked.
 */
package com.belrevex.open.fastaccess.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.analysys.AnalysysAgent;
import com.belrevex.open.fastaccess.channel.callback.LoginCallback;
import com.belrevex.open.fastaccess.channel.util.PreferencesUtils;
import com.belrevex.open.fastaccess.channel.util.RealNameCallBack;
import com.belrevex.sdk.activity.FastAccessLoginActivity;
import com.belrevex.sdk.activity.FastAccessNotifyActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Issue 4: the calls a game makes after init, each from FastSdk to its screen, server path and callback. */
public class LoginPayTest extends SdkTestBase {

    /**
     * Copy-on-write, so callbacks can append from other threads while the test thread reads the
     * list inside until.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Success adds paid followed by the param, failure adds pay failed: followed by the reason.
     */
    private final PayCallback pay = new PayCallback() {
        @Override public void onSuccess(String param) { events.add("paid" + param); }
        @Override public void onFail(String param) { events.add("pay failed:" + param); }
    };

    @Before
    public void resetStatics() throws Exception {
        set(RealNameCallBack.class, "handler", null);
        set(RealNameCallBack.class, "age", 0);
        // Replaced by an empty object so collector paths set by an earlier test's config do not
        // carry over.
        ChannelInfo.BI_COLLECTION = new JSONObject();
    }

    private void start(String initConfig) throws Exception {
        // initConfig goes to initBehindTheCheck; tests pass {} or a config holding just the fields
        // they need.
        initBehindTheCheck(initConfig);
        FastSdk.setLoginCallback(new LoginCallback() {
            @Override public void onLoginFailed(String desc) { events.add("failed:" + desc); }
            @Override public void onLoginSuccess(UserLoginResponse user) { events.add("success:" + user.getUid()); }
            @Override public void onLogout(Object... params) { events.add("logout"); }
        });
    }

    /** Logs uid 7 in on the login screen: the host check refuses login.hl, so the server's reply is handed over behind it. */
    private Activity login(long serverTime) throws Exception {
        FastSdk.login(activity, null);
        Activity screen = started(FastAccessLoginActivity.class);
        // The count before the click lets the wait end on the first new event, the refused login,
        // before the reply is delivered.
        int before = events.size();
        click(screen.getWindow().getDecorView(), "模拟登录");
        until(() -> events.size() > before);
        // serverTime goes into extendInfo.stm; the minor test uses it to set the day its play time
        // is counted against.
        deliver("/login/login.hl", "{\"code\":\"SUCCESS\",\"value\":{\"uid\":7,\"accessToken\":\"t\",\"extendInfo\":{\"stm\":"
                + serverTime + "}}}");
        return screen;
    }

    private StandInServer.Request request(String path) {
        // Returns the first recorded request whose path ends with the given path, and throws
        // AssertionError when there is none, so a missing call fails the test.
        return server.requests.stream().filter(r -> r.path.endsWith(path)).findFirst().orElseThrow(AssertionError::new);
    }

    @Test
    public void loginIsRefusedOnOurHostAndSucceedsBehindTheCheck() throws Exception {
        start("{}");
        // The first event is the refused login, then success for uid 7 once the reply is
        // delivered; the login screen finishes and the static login response holds uid 7.
        Activity screen = login(System.currentTimeMillis());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AgreementDialog));
        assertTrue(events.get(0), events.get(0).startsWith("failed:host illegal"));
        assertEquals("success:7", events.get(1));
        assertTrue(screen.isFinishing());
        assertEquals(7L, (long) AbstractChannelInterfaceImpl.userLoginResponse.getUid());
    }

    @Test
    public void theRegisterButtonRegistersTheAccountAndFillsItIn() throws Exception {
        start("{}");
        FastSdk.login(activity, null);
        Activity screen = started(FastAccessLoginActivity.class);
        // The register button opens an alert whose view is an EditText; confirming it sends
        // register.hl with that account and fills the account field, the view with id 1.
        click(screen.getWindow().getDecorView(), "注册");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("player_1");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> "player_1".equals(((EditText) screen.findViewById(1)).getText().toString()));
        assertEquals("player_1", ((EditText) screen.findViewById(1)).getText().toString());
        assertEquals("player_1", request("/register.hl").param("account"));
    }

    /** A pay of 600 for "gem" with the stand-in's notify URL, after start: its notify screen. */
    private Activity payScreen() throws Exception {
        // Amount 600, callback info c1 and a notify URL on the test server; the notice test finds
        // c1 at the end of the server's callBackInfo.
        PayParams params = new PayParams();
        params.setItemName("gem");
        params.setAmount(600);
        params.setCallbackInfo("c1");
        params.setExtend(Collections.singletonMap("NOTIFY_URL_KEY", base + "/notify"));
        FastSdk.pay(activity, params, pay);
        return started(FastAccessNotifyActivity.class);
    }

    /** The analytics events tracked since analytics started (open_app), as "name key=value". */
    private static List<String> tracked(String key) {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> event : AnalysysAgent.tracked) {
            names.add(event.getKey() + (event.getValue().containsKey(key) ? " " + key + "=" + event.getValue().get(key) : ""));
        }
        // Keeps only events from the last open_app on, because tracked is static and still holds
        // earlier tests' events; an event shows key=value only if it has that key.
        return names.subList(names.lastIndexOf("open_app"), names.size());
    }

    @Test
    public void payValidatesTheOrderAndTheNotifyUrlsOkReportsSuccess() throws Exception {
        FastSdk.getChannelInfo().setFzAppKey("ark-key");
        start("{}");
        Activity screen = payScreen();
        // Confirms the order alert and runs the posted tasks, then makes the notify screen call
        // the notify URL directly; the server's answer leads to onSuccess, recorded as paid.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(screen.getWindow().getDecorView(), "直接访问");
        until(() -> !events.isEmpty());
        assertEquals("paid", events.get(0));
        // The first order in this test gets id 1-1; the notice test's second order gets 1-2.
        assertEquals("1-1", request("/notify").param("orderId"));
        // Analytics sees start_pay and then a payment event with pay_status success.
        assertEquals("[open_app, start_pay, payment pay_status=success]", tracked("pay_status").toString());
    }

    @Test
    public void closingTheNotifyScreenCancelsThePayAndASecondPayWithin5sIsRefused() throws Exception {
        FastSdk.getChannelInfo().setFzAppKey("ark-key");
        start("{}");
        // Closing the notify screen fails the pay with Pay Cancel, and a second pay right after is
        // refused by the five-second cooldown with the frequency text.
        click(payScreen().getWindow().getDecorView(), "关闭");
        until(() -> !events.isEmpty());
        assertEquals("pay failed:Pay Cancel", events.get(0));
        FastSdk.pay(activity, new PayParams(), pay);
        until(() -> events.size() > 1);
        assertEquals("pay failed:操作太频繁，请稍后再试", events.get(1));
        assertEquals("[open_app, start_pay, payment fail_reason=Pay Cancel]", tracked("fail_reason").toString());
    }

    @Test
    public void theServerNoticeBringsAnOrderOnlyOnceTheNotifyUrlConfirmsIt() throws Exception {
        // clientNotifyServer points the SDK at the server's notice port, where pay notices for
        // setServerPayCallback come from.
        start("{\"clientNotifyServer\":\"127.0.0.1:" + server.noticePort() + "\"}");
        login(System.currentTimeMillis());
        List<String> notices = new CopyOnWriteArrayList<>();
        FastSdk.setServerPayCallback(notices::add);
        // A first pay is closed to use up order 1-1; the wait after it lets the next pay through.
        click(payScreen().getWindow().getDecorView(), "关闭");
        Thread.sleep(5000); // the pay cooldown
        Activity screen = payScreen();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(screen.getWindow().getDecorView(), "直接访问");
        // The notice carries order 1-2, uid 7, amount 600 and a callBackInfo that starts with the
        // uid and ends with the game's c1.
        until(() -> !notices.isEmpty());
        JSONObject order = JSON.parseObject(notices.get(0));
        assertEquals("1-2", order.getString("orderId"));
        assertEquals(7L, order.getLongValue("uid"));
        assertEquals(600, order.getIntValue("amount"));
        assertTrue(order.getString("callBackInfo").startsWith("7|1|") && order.getString("callBackInfo").endsWith("|||c1"));
    }

    @Test
    public void roleDataKeepsZoneAndRoleForBiAndShowsTheChannelDialogThoughSaveGameInfoIsRefused() throws Exception {
        FastSdk.getChannelInfo().setFzAppKey("ark-key");
        start("{}");
        login(System.currentTimeMillis());
        Map<String, String> data = new HashMap<>();
        // ACTION 1 with a zone and a role: both are kept in ChannelInfo's BI statics and
        // enter_server is tracked, while no saveGameInfo.hl request reaches the server.
        data.put("ACTION", "1");
        data.put("ZONE_ID", "3");
        data.put("ROLE_ID", "r9");
        FastSdk.setUserExtData(activity, data);
        // Checks the channel's dialog by the start of its title; until repeats this check.
        Callable<Boolean> shown = () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().startsWith("用户扩展数据");
        until(shown);
        assertTrue(shown.call());
        assertEquals("3", ChannelInfo.BI_ZONE_ID);
        assertEquals("r9", ChannelInfo.BI_ROLE_ID);
        assertTrue(server.requests.stream().noneMatch(r -> r.path.endsWith("saveGameInfo.hl")));
        assertEquals("[open_app, login, enter_server zone_id=3]", tracked("zone_id").toString());
    }

    @Test
    public void aServerListThatFailsGivesNullAndTheNetworkText() throws Exception {
        start("{}");
        login(System.currentTimeMillis());
        // A 500 reply for the server list makes the synchronous getServerList return null and show
        // the network toast.
        server.on("/access_open_api/server/getServerList.hl", r -> StandInServer.json(500, "{}"));
        assertNull(FastSdk.getChannelInterface().getServerList(activity, "1.0"));
        assertEquals("网络异常！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerIsSelectedOnlyFromTheListFetchedBefore() throws Exception {
        start("{}");
        login(System.currentTimeMillis());
        SelectServerCallback select = new SelectServerCallback() {
            @Override public void onSuccess() { events.add("selected"); }
            @Override public void onFail(String code, String desc) { events.add("select failed:" + code); }
        };
        // Selecting before any list is fetched fails with serverId not exist; after the list of
        // two arrives the same id is selected, and selectServer.hl carries uid 7.
        FastSdk.selectServer(activity, "102", select);
        FastSdk.getServerList(activity, "1.0", new GetServerListCallback() {
            @Override public void onSuccess(ServerInfos infos) { events.add("servers:" + infos.getServerList().size()); }
            @Override public void onFail(String code, String error) { events.add("list failed:" + code); }
        });
        // events already holds the refused and the successful login, so more than three means both
        // the failed select and the list answer are in.
        until(() -> events.size() > 3);
        FastSdk.selectServer(activity, "102", select);
        until(() -> events.size() > 4);
        assertEquals("[select failed:serverId not exist, servers:2, selected]", events.subList(2, 5).toString());
        assertEquals("7", request("/selectServer.hl").param("uid"));
    }

    @Test
    public void biDataGetsTheCollectorsAnswerOffTheCallersThreadOrAFailureText() throws Exception {
        // The config maps metric custom to the server's /tracking/ path, while other keeps the
        // default collector.
        start("{\"collection\":{\"custom\":\"" + base + "/tracking/\"}}");
        login(System.currentTimeMillis());
        List<String> answers = new CopyOnWriteArrayList<>();
        // Answers come back off the caller's thread, so the list is still empty right after both
        // calls; the custom answer is the server's reply, the other a failure text.
        FastSdk.getBiInterface(activity).sendBIData("custom", "{\"lv\":2}", answers::add);
        FastSdk.getBiInterface(activity).sendBIData("other", "{}", answers::add); // the default collector, refused here
        assertTrue(answers.isEmpty());
        until(() -> answers.size() > 1);
        assertTrue(answers.toString(), answers.contains("{\"metric\":\"custom\"}") && answers.contains("network probleam! status=2"));
        // The collected record's jsonString carries the logged-in uid as userid.
        assertEquals(7, JSON.parseObject(request("/tracking/").param("jsonString")).getIntValue("userid"));
    }

    @Test
    public void aMinorOfProduct1026IsTimedByTheHolidayTableAndPayLimited() throws Exception {
        start("{}");
        // Product id 1026 on the channel info is the case this test checks, with play time timed
        // by the holiday table.
        AbstractChannelInterfaceImpl.buildPackageInfo.getChannelInfo().setProductId(1026);
        long nationalDay = 1601524800000L; // 2020-10-01, a rest day (limit 180 minutes, not 90)
        // 170 minutes already played on that day, under the key built from uid 7 and the day.
        PreferencesUtils.putInt(activity, "7_20201001", 170);
        for (int i = 0; i < 2; i++) { // the test channel answers adult for the first login, minor for the second
            // Each login idles 100 ms; after the first, adult login a pay of 12000 goes through
            // with no limit, and the second, minor login is timed against the day's limit.
            login(nationalDay);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (i == 0) { // the adult's answer is kept: no pay limit
                RealNameCallBack.checkPay(activity, 12000, AbstractChannelInterfaceImpl.buildPackageInfo, AbstractChannelInterfaceImpl.userLoginResponse, pay);
                assertEquals("[paid成年无限制]", events.subList(events.size() - 1, events.size()).toString());
            }
        }
        // The stored count for the day has grown from 170 to 175 during the minor's login.
        assertEquals(175, PreferencesUtils.getInt(activity, "7_20201001", 0));
        // For the minor, 12000 fails with the over-100 single-payment text while 8000 passes,
        // after a getPaymentLimit.hl request carrying uid 7.
        RealNameCallBack.checkPay(activity, 12000, AbstractChannelInterfaceImpl.buildPackageInfo, AbstractChannelInterfaceImpl.userLoginResponse, pay);
        RealNameCallBack.checkPay(activity, 8000, AbstractChannelInterfaceImpl.buildPackageInfo, AbstractChannelInterfaceImpl.userLoginResponse, pay);
        until(() -> events.contains("paid"));
        assertTrue(events.contains("pay failed:不到18岁单次超100"));
        assertEquals("7", request("/getPaymentLimit.hl").param("uid"));
    }

    @Test
    public void aMinorsPlayTimeCountsAsItPassesAndEndsAtTenAtNight() throws Exception {
        Calendar nine = Calendar.getInstance();
        nine.set(2020, Calendar.OCTOBER, 9, 21, 0, 0); // a working day (90 minutes), 21:00
        // A user whose stm is the chosen time, so the working-day limit and the ten o'clock stop
        // both apply to this session.
        UserLoginResponse user = new UserLoginResponse(8L, "t", null, Collections.singletonMap("stm", nine.getTimeInMillis()));
        RealNameCallBack.init(activity, true);
        RealNameCallBack.startTiming(user, false, 15, new LoginCallback() {
            @Override public void onLoginFailed(String desc) { events.add("failed"); }
            @Override public void onLoginSuccess(UserLoginResponse response) { events.add("success"); }
            @Override public void onLogout(Object... params) { }
        });
        // After 59 minutes of looper time the stored count for uid 8 on that day is 55, with one
        // success callback so far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        assertEquals(55, PreferencesUtils.getInt(activity, "8_20201009", 0));
        assertEquals("[success]", events.toString());
        // Two more minutes take the clock from 21:59 past 22:00, which brings the dialog with the
        // night-time rule.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertNotNull(find(latestDialog().getWindow().getDecorView(), TextView.class, "    ●每日的22时至次日8时暂停向未成年人提供游戏服务"));
    }

    @Test
    public void theConsentLinksOpenTheAgreementPages() throws Exception {
        // onCreate with no callback still shows the consent dialog; its first clickable span opens
        // a WebViewDialog on the agreement URL, and the back button closes it.
        FastSdk.onCreate(activity, null);
        TextView text = find(find(latestDialog().getWindow().getDecorView(), ScrollView.class, null), TextView.class, null);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        View page = latestDialog().getWindow().getDecorView();
        assertTrue(latestDialog() instanceof WebViewDialog);
        assertEquals("http://www.agreement-host.example/server", shadowOf(find(page, WebView.class, null)).getLastLoadedUrl());
        assertTrue(click(page, "返回"));
        assertFalse(latestDialog().isShowing());
    }
}
