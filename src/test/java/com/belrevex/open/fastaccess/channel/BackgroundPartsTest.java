/*
 * Drives background SDK features under Robolectric and checks what reaches the server, dialogs and
 * toasts. A before/after pair points the static ChannelInfo.BI_URL at the server's /tracking/ path
 * and then puts it back. With that in place, collected() can pick out collector records by path
 * and body text. Each test starts a feature through its public entry point: FeedBack,
 * GameInfoUtil, FastSdk, BiHeartImpl, EquipmentDataSender or the manifest application. It then
 * polls with until for a visible result before asserting.
 */
package com.belrevex.open.fastaccess.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevex.open.fastaccess.channel.application.AbstractApplicationImpl;
import com.belrevex.open.fastaccess.channel.application.BaseApplication;
import com.belrevex.open.fastaccess.channel.application.OldProcessApplicationImpl;
import com.belrevex.open.fastaccess.channel.bi.BiHeartImpl;
import com.belrevex.open.fastaccess.channel.msa.NoGameApplication;
import com.belrevex.open.fastaccess.channel.util.GameInfoUtil;
import com.belrevex.open.fastaccess.feedback.FeedBack;
import com.belrevex.sdk.common.RStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer.Request;

/** Feedback, role creation time, login rate limit, BI heartbeat, action data and the application hooks. */
public class BackgroundPartsTest extends SdkTestBase {

    /**
     * Holds the static BI_URL as it was before each test, because a static outlives the test and
     * later tests would otherwise post to this test's server.
     */
    private String biUrl;

    @Before
    public void pointTheCollectorHere() {
        biUrl = ChannelInfo.BI_URL;
        // Collector records then land on the test server under /tracking/, the exact path
        // collected() filters on.
        ChannelInfo.BI_URL = base + "/tracking/";
    }

    @After
    public void restore() {
        ChannelInfo.BI_URL = biUrl;
    }

    /**
     * Root view of the most recent dialog, re-read on every call because each step of the feedback
     * flow can bring up a new dialog.
     */
    private static View shown() {
        return latestDialog().getWindow().getDecorView();
    }

    /** The bodies of the records posted to the BI collector that hold the given text. */
    private List<String> collected(String text) {
        // A request counts only if its path is exactly /tracking/, and its body is kept if it
        // contains the text anywhere, so a test can match a metric name or a JSON fragment alike.
        return server.requests.stream().filter(r -> r.path.equals("/tracking/")).map(r -> r.body)
                .filter(body -> body.contains(text)).collect(Collectors.toList());
    }

    /**
     * A login response with only the uid set; every other field keeps its default.
     */
    private static UserLoginResponse user(long uid) {
        UserLoginResponse user = new UserLoginResponse();
        user.setUid(uid);
        return user;
    }

    @Test
    public void feedbackListsTheTypesAndSubmitsFreeText() throws Exception {
        FeedBack.feedback(activity);
        until(() -> find(shown(), ListView.class, null) != null);
        // Clicks list position 2 with row id 2; the submitted feedbackType is expected to be "2",
        // so the clicked position decides the type.
        find(shown(), ListView.class, null).performItemClick(null, 2, 2);
        find(shown(), EditText.class, null).setText("crash on start");
        // click's boolean result is asserted, so the test stops here if the submit button could
        // not be clicked.
        assertTrue(click(shown(), "提交"));
        String thanks = "感谢您的反馈，祝您游戏愉快！";
        until(() -> find(shown(), TextView.class, thanks) != null);
        assertNotNull(find(shown(), TextView.class, thanks));
        // The submit is taken to be the last request the server recorded, read only after the
        // thank-you text has appeared.
        Request submit = server.requests.get(server.requests.size() - 1);
        assertEquals("crash on start", submit.param("content"));
        assertEquals("2", submit.param("feedbackType"));
        // A second Activity is set up and the first finished, to check that a later feedback
        // dialog is built on the Activity passed in, not on the one from the first call.
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        activity.finish();
        FeedBack.feedback(second);
        until(() -> find(shown(), ListView.class, null) != null);
        // The dialog's context wraps the Activity, so its base context is compared with the second
        // Activity.
        assertSame(second, ((ContextWrapper) latestDialog().getContext()).getBaseContext());
    }

    @Test
    public void theRoleCreationTimeComesFromTheServerAndAMissingOneFails() throws Exception {
        List<Object> got = new ArrayList<>();
        GameInfoUtil.CreateRoleTimeCallback callback = new GameInfoUtil.CreateRoleTimeCallback() {
            @Override public void onSuccess(long createRoleTimeInSec) { got.add(createRoleTimeInSec); }
            @Override public void onFile(String msg) { got.add(msg); }
        };
        // Seconds since the epoch taken before the call, so the creation time reported by the
        // server must be at least this value.
        long before = System.currentTimeMillis() / 1000;
        Map<String, String> role = new HashMap<>();
        role.put("ROLE_ID", "r1");
        // With a ROLE_ID in the role map, the server's answer reaches onSuccess as a Long.
        GameInfoUtil.getCreateRoleTime(activity, AbstractChannelInterfaceImpl.buildPackageInfo, user(7), role, callback);
        until(() -> got.size() == 1);
        assertTrue((Long) got.get(0) >= before);
        // With the role map emptied, the same call ends in onFile with a message string instead.
        role.clear();
        GameInfoUtil.getCreateRoleTime(activity, AbstractChannelInterfaceImpl.buildPackageInfo, user(7), role, callback);
        until(() -> got.size() == 2);
        assertTrue(got.get(1) instanceof String);
    }

    @Test
    public void aFourthLoginWithinTenSecondsIsRefused() throws Exception {
        ((ChannelInterfaceProxy) get(AbstractChannelInterfaceImpl.class, "singleton")).actualImpl.initSuccess();
        // Marks init as done so login goes ahead, then calls login four times in a row; three
        // started screens and the frequency toast mean the fourth call is refused.
        for (int i = 0; i < 4; i++) {
            FastSdk.login(activity, null);
        }
        int screens = 0;
        // Drains the queue of started Activities, counting one screen per login that got through.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            screens++;
        }
        assertEquals(3, screens);
        assertEquals(RStrings.get(RStrings.Key_Opt_Freq), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHeartbeatBeatsOnlyForALoggedInUser() throws Exception {
        // Sets up the HTTP service the heartbeat posts through before any beat is started.
        AccessHttpService.init(activity, AbstractChannelInterfaceImpl.buildPackageInfo, 2000, 2000, 1);
        set(BiHeartImpl.class, "biInterface", null);
        // Threads alive before the heart starts, so only a biHeartbeat thread created by this test
        // is interrupted below.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        BiHeartImpl.getInterface().startHeart(activity);
        // The first start runs with no logged-in user, and the pause gives it time to act before a
        // user is set.
        Thread.sleep(300);
        // Setting the static login response lets the second start see uid 7, which the beat must
        // carry as userid.
        AbstractChannelInterfaceImpl.userLoginResponse = user(7);
        BiHeartImpl.getInterface().startHeart(activity);
        for (Thread beat : Thread.getAllStackTraces().keySet()) { // the heartbeat's thread, woken before its next beat
            if (beat.getName().equals("biHeartbeat") && !running.contains(beat)) {
                beat.interrupt();
            }
        }
        until(() -> !collected("metric=beat").isEmpty());
        // Exactly one beat record, so the start without a user sent none.
        assertEquals(1, collected("metric=beat").size());
        assertTrue(collected("metric=beat").get(0).contains("\"userid\":7"));
    }

    @Test
    public void actionDataReachesTheCollectorUnencoded() throws Exception {
        Map<String, String> action = new HashMap<>();
        action.put("ACTION", "show_permission_alertDialog");
        action.put("CLASSFIELD", "show_1,CAMERA,");
        // CLASSFIELD holds commas and a trailing comma; the record must keep them as sent, under
        // the lower-case key classfield.
        EquipmentDataSender.send(action);
        until(() -> !collected("show_permission_alertDialog").isEmpty());
        assertTrue(collected("show_permission_alertDialog").get(0).contains("\"classfield\":\"show_1,CAMERA,\""));
    }

    @Test
    public void theManifestApplicationRunsTheChannelHooks() {
        Application application = RuntimeEnvironment.getApplication();
        // The Application Robolectric builds from the manifest must be both a NoGameApplication
        // and a BaseApplication.
        assertTrue(application instanceof NoGameApplication && application instanceof BaseApplication);
        // A configuration change is passed through the application hooks, after which getInstance
        // must resolve to OldProcessApplicationImpl for this application.
        application.onConfigurationChanged(new Configuration(application.getResources().getConfiguration()));
        assertTrue(AbstractApplicationImpl.getInstance(application) instanceof OldProcessApplicationImpl);
    }
}
