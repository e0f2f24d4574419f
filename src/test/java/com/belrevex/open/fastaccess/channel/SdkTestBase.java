package com.belrevex.open.fastaccess.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrevex.open.fastaccess.channel.callback.LoginCallbackProxy;
import com.belrevex.open.fastaccess.channel.msa.OaidFunctaion;
import com.belrevex.open.fastaccess.channel.permission.Permission;
import com.belrevex.open.fastaccess.channel.permission.PermissionUtil;
import com.belrevex.open.fastaccess.channel.impl.fastaccess.FASTACCESSSplashActivity;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.HttpTaskResult;
import com.belrevex.open.fastaccess.channel.util.LoginControlUtil;
import com.belrevex.open.fastaccess.channel.util.SPUtils;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.StandInServer;

/**
 * A game's start for the SDK's tests: fresh SDK statics, the stand-in server, one game Activity,
 * and the channel built from the asset config with its URLs pointed at the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdkTestBase.ShadowHttpTask.class)
public abstract class SdkTestBase {

    protected StandInServer server;
    protected Activity activity;
    protected String base;
    protected final List<String> initResults = new ArrayList<>();
    /** The game's init callback: "success", or the failure's message, into initResults. */
    protected final InitCallback initCallback = new InitCallback() {
        @Override public void onInitSuccess(String message) { initResults.add("success"); }
        @Override public void onInitFail(String message) { initResults.add(message); }
    };

    @Before
    public void startSdk() throws Exception {
        set(FastSdk.class, "channelInterface", null);
        set(AbstractChannelInterfaceImpl.class, "singleton", null);
        AbstractChannelInterfaceImpl.userLoginResponse = null;
        AbstractChannelInterfaceImpl.initConfigResponse = null;
        AbstractChannelInterfaceImpl.parms = null;
        set(AccessHttpService.class, "isInit", false);
        set(SingleOaidCache.class, "instance", null);
        set(OaidFunctaion.class, "answered", false);
        set(LoginCallbackProxy.class, "handler", null);
        ChannelInterfaceProxy.stop = false;
        ShadowHttpTask.tasks.clear();
        Permission.getPermission().clear();
        set(PermissionUtil.class, "mHasCurrentPermissionsRequest", false);
        ((Map<?, ?>) get(PermissionUtil.class, "permissionCallBacks")).clear();
        ((Map<?, ?>) get(SPUtils.class, "SP_UTILS_MAP")).clear();
        for (Object limit : (Set<?>) get(LoginControlUtil.class, "set")) {
            ((Queue<?>) get(limit, "queue")).clear();
        }
        server = new StandInServer();
        base = "http://127.0.0.1:" + server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FastSdk.init(activity);
        AbstractChannelInterfaceImpl.buildPackageInfo.setAccessOpenApiUrl(base + "/access_open_api");
        AbstractChannelInterfaceImpl.buildPackageInfo.setChargeOpenApiUrl(base + "/charge_open_api");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A field's value: owner is the Class for a static field, else the object. */
    protected static Object get(Object owner, String name) throws Exception {
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    /** Runs the main looper until the condition holds, letting background requests finish. */
    protected static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the game Activity started next, once it has, built and shown. */
    protected Activity started(Class<? extends Activity> screen) throws Exception {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(screen.getName(), shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
        return Robolectric.buildActivity(screen, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** FastSdk.onCreate as a game calls it, consent agreed, until the first init result (the host check's refusal). */
    protected void onCreateAndAgree() throws Exception {
        FastSdk.onCreate(activity, initCallback);
        assertTrue(click(latestDialog().getWindow().getDecorView(), "同意"));
        until(() -> !initResults.isEmpty());
    }


    /**
     * Hands a reply to the callback of the latest request whose URL holds urlPart, as the server would
     * give it; for requests that the host check refuses before they are sent. A null reply is
     * fetched from the stand-in server with a plain GET of the request's own URL and parameters.
     */
    protected static void deliver(String urlPart, String reply) throws Exception {
        for (int i = ShadowHttpTask.tasks.size() - 1; i >= 0; i--) {
            HttpTask task = ShadowHttpTask.tasks.get(i);
            String url = (String) get(task, "url");
            if (url.contains(urlPart)) {
                if (reply == null) {
                    String params = (String) get(task, "params");
                    String query = params == null ? "" : (url.contains("?") ? "&" : "?") + params;
                    try (Scanner in = new Scanner(new URL(url + query).openStream(), "UTF-8")) {
                        reply = in.useDelimiter("\\A").next();
                    }
                }
                ((AsyncHttpResponse) get(task, "iResponse")).getMsg(1, reply);
                return;
            }
        }
        throw new AssertionError("no request to " + urlPart);
    }

    /**
     * The game's start through to onInitSuccess: the init config (the stand-in's own answer when
     * configValue is null) is handed to the refused request's callback, then the splash returns.
     */
    protected void initBehindTheCheck(String configValue) throws Exception {
        onCreateAndAgree();
        deliver("/login/getInitConfig.hl", configValue == null ? null : "{\"code\":\"SUCCESS\",\"value\":" + configValue + "}");
        until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(FASTACCESSSplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(activity).clearNextStartedActivities();
        FastSdk.onActivityResult(activity, 2, Activity.RESULT_OK, null);
        until(() -> initResults.contains("success"));
    }

    /** Clicks the first view under root whose text is the given one; false when there is none. */
    protected static boolean click(View root, String text) {
        TextView view = find(root, TextView.class, text);
        return view != null && view.performClick();
    }

    /** The first view under root of the given type, with the given text unless text is null. */
    protected static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Keeps each HttpTask the code makes, so a test can hand the server's reply to the request's
     * own callback where the host check refuses the request itself.
     */
    @Implements(HttpTask.class)
    public static class ShadowHttpTask extends ShadowPausedAsyncTask<Void, Void, HttpTaskResult> {
        static final List<HttpTask> tasks = new ArrayList<>();
        @RealObject HttpTask real;

        @Implementation
        protected void __constructor__(Activity activity, AsyncHttpResponse response) {
            tasks.add(real);
            Shadow.invokeConstructor(HttpTask.class, real, ClassParameter.from(Activity.class, activity),
                    ClassParameter.from(AsyncHttpResponse.class, response));
        }
    }
}
