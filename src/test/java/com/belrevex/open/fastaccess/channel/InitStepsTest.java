/*
 * Checks what init does once the server's config arrives, by handing the config over with deliver
 * and draining the main looper. initWith bundles onCreate, consent, config delivery and the idle.
 * splashStarted then scans the started Activities for the splash screen and keeps its Intent in
 * the splash field, so once found it keeps returning true. Tests cover when the splash starts
 * relative to the permission request and the update notice, and the permission queue in
 * PermissionUtil. They also cover the splash's own run, the analytics start, the crash handler
 * chain and the download started by an update.
 */
package com.belrevex.open.fastaccess.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.analysys.AnalysysAgent;
import com.belrevex.open.fastaccess.UpdateService;
import com.belrevex.open.fastaccess.channel.crash.CrashHandler;
import com.belrevex.open.fastaccess.channel.impl.fastaccess.FASTACCESSSplashActivity;
import com.belrevex.open.fastaccess.channel.permission.Permission;
import com.belrevex.open.fastaccess.channel.permission.PermissionUtil;
import com.belrevex.open.fastaccess.splash.Splash;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** The steps init takes after the server's config: permissions, splash, analytics, crash handler, update notice. */
public class InitStepsTest extends SdkTestBase {

    /**
     * Permission names as raw strings, so requested arrays can be compared directly.
     */
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String MICROPHONE = "android.permission.RECORD_AUDIO";

    /** FastSdk.onCreate, consent, then the init config (these fields) handed behind the host check. */
    private void initWith(String fields) throws Exception {
        onCreateAndAgree();
        // fields is pasted into the value object right after biChannel, so it must be empty or
        // begin with a comma, as the string built in updateNotice does.
        deliver("/login/getInitConfig.hl", "{\"code\":\"SUCCESS\",\"value\":{\"biChannel\":\"fastaccess_1\"" + fields + "}}");
        // Runs the main-thread tasks the config posted, so the dialogs and screens it brings up
        // are there for the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Splash Intent captured by splashStarted; null until the splash screen has been started.
     */
    private Intent splash;

    /** Whether init has started the splash; other screens (the permission request) are passed over. */
    private boolean splashStarted() {
        // Reads started screens until the splash is found or the queue is empty; every other
        // screen is consumed and dropped, so a later call cannot see it again.
        for (IntentForResult next; splash == null && (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (new ComponentName(activity, FASTACCESSSplashActivity.class).equals(next.intent.getComponent())) {
                splash = next.intent;
            }
        }
        return splash != null;
    }

    @Test
    public void initAsksForTheGamesPermissionsAndGoesOnOnlyOnceAnswered() throws Exception {
        // setPermissions gives the game's permission and its description before init, which then
        // requests it.
        FastSdk.setPermissions(CAMERA, "拍照");
        initWith("");
        assertFalse(latestDialog().isShowing());
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {CAMERA}, asked.requestedPermissions);
        // A resume before any answer must not move init on to the splash.
        FastSdk.onResume(activity);
        assertFalse(splashStarted());
        // Even a denied answer lets init go on to the splash.
        FastSdk.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(splashStarted());
    }

    @Test
    public void onlyTheOppoChannelExplainsBeforeAsking() throws Exception {
        FastSdk.setPermissions(CAMERA, "拍照需要相机");
        // With this channel value, requestPermission first shows the permission's description in
        // an alert and makes no system request yet.
        ChannelInfo oppo = new ChannelInfo();
        oppo.setChannel("oppo");
        PermissionUtil.requestPermission(activity, new Permission() {
            @Override protected void setPermissionsDetails(Map<String, String> permissionsMap) { }
            @Override public void callBack() { }
        }, oppo);
        AlertDialog explanation = (AlertDialog) latestDialog();
        assertEquals("拍照需要相机", shadowOf(explanation).getMessage().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Cancelling the alert and idling the looper lead to the system request for the same
        // permission.
        explanation.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[] {CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    /** A request for the game's permissions plus extra (when given); its callBack adds name to done. */
    private static Permission request(List<String> done, String name, String extra) {
        // Each request asks for the game's permissions from setPermissions; a non-null extra adds
        // one more entry, with a fixed description, to the map the SDK passes in.
        return new Permission() {
            @Override protected void setPermissionsDetails(Map<String, String> permissionsMap) {
                if (extra != null) permissionsMap.put(extra, "录音");
            }
            @Override public void callBack() { done.add(name); }
        };
    }

    @Test
    public void aSecondRequestWaitsForTheFirstAnswerThenAsksItsOwnPermission() throws Exception {
        FastSdk.setPermissions(CAMERA, "拍照");
        List<String> done = new ArrayList<>();
        PermissionUtil.requestPermissions(activity, request(done, "first", null));
        PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // Made while the first request is still unanswered; the last requested permission staying
        // the same object shows the second was queued, not sent.
        PermissionUtil.requestPermissions(activity, request(done, "second", MICROPHONE));
        assertSame(first, shadowOf(activity).getLastRequestedPermission());
        // Answering the first and then resuming runs the first's callBack and only then sends the
        // second request, which asks for MICROPHONE alone and not CAMERA again.
        PermissionUtil.onRequestPermissionsResult(activity, first.requestCode, first.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        PermissionUtil.onResume(activity);
        assertEquals(Collections.singletonList("first"), done);
        assertArrayEquals(new String[] {MICROPHONE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void theSplashShowsItsImageThenReportsOk() throws Exception {
        initWith("");
        assertTrue(splashStarted());
        // Starts the splash Activity with the captured Intent, as init would.
        Activity screen = Robolectric.buildActivity(FASTACCESSSplashActivity.class, splash).setup().get();
        ImageView image = find(screen.getWindow().getDecorView(), ImageView.class, null);
        // The image view must hold a decoded bitmap, not just an empty drawable.
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        // Advancing the clock by Splash.DURATION lets the splash finish itself with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Splash.DURATION));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void analyticsStartsWithInitWhenTheChannelHasAnArkKey() throws Exception {
        // tracked is a static list, cleared so that index 0 is this test's first event.
        AnalysysAgent.tracked.clear();
        // With an app key and scheme on the channel info, init configures analytics with them and
        // tracks open_app with the channel name.
        FastSdk.getChannelInfo().setFzAppKey("ark-key");
        FastSdk.getChannelInfo().setFzScheme(base);
        initWith("");
        assertEquals("ark-key", AnalysysAgent.config.appKey);
        assertEquals(base, AnalysysAgent.uploadURL);
        assertEquals("open_app", AnalysysAgent.tracked.get(0).getKey());
        assertEquals("fastaccess", AnalysysAgent.tracked.get(0).getValue().get("channel"));
    }

    @Test
    public void initInstallsTheCrashHandlerWhichHandsCrashesOnOnce() throws Exception {
        List<Throwable> seen = new ArrayList<>();
        // The default handler is saved and replaced by one that records what it gets, so the test
        // sees what CrashHandler passes on; finally puts the saved one back for other tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> seen.add(e));
        try {
            initWith("");
            // Init has made CrashHandler the default handler.
            assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
            // Crash reporting is started before the crash, and the crash thread's exception must
            // still reach the earlier handler exactly once.
            BuglyUtil.initCrashReport(activity, "fastaccess_1", "id");
            RuntimeException crash = new RuntimeException("crash");
            Thread thread = new Thread(() -> { throw crash; });
            thread.start();
            // join waits up to five seconds for the thread to die and its handler to run.
            thread.join(5000);
            assertEquals(Collections.singletonList(crash), seen);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private AlertDialog updateNotice(int type) throws Exception {
        // Current version 100 against updateVersion 101 gives the notice text checked below.
        FastSdk.initWithParms(activity, Collections.singletonMap("currentVersionCode", "100"));
        // channelName.CN names this channel, and updateType is what the two tests below vary.
        initWith(",\"channelName.CN\":\"fastaccess\",\"updateVersion\":\"101\",\"updateMsg\":\"修复\",\"updateType\":" + type
                + ",\"updateUrl\":\"" + base + "/update/fastaccess.apk\"");
        AlertDialog notice = (AlertDialog) latestDialog();
        assertEquals("将版本100升级到101\n修复", shadowOf(notice).getMessage().toString());
        // While the notice is up, init holds back the splash.
        assertFalse(splashStarted());
        return notice;
    }

    @Test
    public void updateType2CanBePutOff() throws Exception {
        // Type 2 offers a put-off button; clicking it lets init go on to the splash, and no
        // download service is started.
        assertTrue(click(updateNotice(2).getWindow().getDecorView(), "下次再说"));
        until(this::splashStarted);
        assertTrue(splashStarted());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void updateType3DownloadsTheUpdateAndHoldsInit() throws Exception {
        // Type 3's update button leaves the notice showing and the splash unstarted, and starts
        // UpdateService with a download Intent.
        AlertDialog notice = updateNotice(3);
        assertTrue(click(notice.getWindow().getDecorView(), "更新"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notice.isShowing());
        assertFalse(splashStarted());
        Intent download = shadowOf(activity).getNextStartedService();
        // Resolving through the package manager checks that the manifest maps this Intent to
        // UpdateService.
        assertEquals(UpdateService.class.getName(),
                activity.getPackageManager().resolveService(download, 0).serviceInfo.name);
        // The service is run by hand with startId 1, because Robolectric records startService
        // calls but does not run the service.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        File apk = new File(activity.getFilesDir(), "fastaccess.apk");
        // Waits until the download has written something to the file.
        until(() -> apk.length() > 0);
        // The file holds the server's reply body, read back as UTF-8, which names the requested
        // path.
        assertEquals("package /update/fastaccess.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
