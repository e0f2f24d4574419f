/*
 * Checks init's request for the server config and how each outcome reaches the init callback,
 * collected in initResults. On the test host the host check refuses the request. The first result
 * is therefore the network error text, and the server records nothing. Other tests hand replies
 * over with deliver to reach success, failure texts, the maintenance notice or a closed pay. One
 * test drives the older entry points.
 */
package com.belrevex.open.fastaccess.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;

import com.belrevex.open.fastaccess.channel.util.HttpTask;

import com.belrevex.sdk.common.RStrings;

import java.util.Collections;

import org.junit.Test;

public class InitTest extends SdkTestBase {

    @Test
    public void theHostCheckRefusesTheInitRequestOnTheStandInServerAndARetryRunsInitOnce() throws Exception {
        onCreateAndAgree();
        // The host check refuses before anything is sent, so the server has no request.
        assertEquals(RStrings.get("Key_Network_Error"), initResults.get(0));
        assertTrue(server.requests.isEmpty());
        // A second onCreate retries init; counting recorded HttpTasks whose url contains
        // getInitConfig.hl shows two attempts, one per call.
        FastSdk.onCreate(activity, initCallback);
        until(() -> initResults.size() > 1);
        assertEquals(Collections.nCopies(2, RStrings.get("Key_Network_Error")), initResults);
        int requests = 0;
        for (HttpTask task : ShadowHttpTask.tasks) {
            requests += ((String) get(task, "url")).contains("/login/getInitConfig.hl") ? 1 : 0;
        }
        assertEquals(2, requests);
    }

    @Test
    public void behindTheCheckTheServersInitConfigLeadsThroughTheSplashToSuccess() throws Exception {
        initBehindTheCheck(null);
        // Index 0 holds the refusal from the host check, index 1 the result once the delivered
        // config has led through the splash.
        assertEquals("success", initResults.get(1));
        assertEquals("channel_1", FastSdk.getChannelInfo().getBiChannel());
        // BI channel and IP come from the init config that initBehindTheCheck hands over.
        assertEquals("127.0.0.1", ChannelInfo.BI_IP);
    }

    @Test
    public void aDeviceWithoutAnAndroidIdStillSendsEveryHeader() throws Exception {
        // With ANDROID_ID set to null, the androidId header falls back to unknown and the channel
        // header is still set.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        onCreateAndAgree();
        assertEquals("unknown", AccessHttpService.getData("androidId"));
        assertEquals("fastaccess", AccessHttpService.getData("channel"));
    }

    @Test
    public void aBadInitConfigEndsInFailureOrTheMaintenanceNotice() throws Exception {
        onCreateAndAgree();
        // Three replies in turn: HTML that fails JSON parsing, a maintaining code whose desc
        // becomes the dialog message, and a success whose package white list does not hold this
        // app.
        deliver("/login/getInitConfig.hl", "<html>");
        deliver("/login/getInitConfig.hl", "{\"code\":\"maintaining\",\"desc\":\"back at 10\"}");
        assertEquals("back at 10", shadowOf((AlertDialog) latestDialog()).getMessage());
        deliver("/login/getInitConfig.hl", "{\"code\":\"SUCCESS\",\"value\":{\"packageNameWhileList\":[\"other.game\"]}}");
        assertEquals("[" + RStrings.get("Key_Network_Error") + ", initServerConfig JSONException res=<html>, packageNameWhileList error]",
                initResults.toString());
    }

    @Test
    public void payCloseInTheInitConfigClosesPay() throws Exception {
        onCreateAndAgree();
        // A payClose of TRUE makes pay fail at once with the pay-closed text, at index 1 after the
        // init refusal.
        deliver("/login/getInitConfig.hl", "{\"code\":\"SUCCESS\",\"value\":{\"payClose\":\"TRUE\"}}");
        FastSdk.pay(activity, new PayParams(), new PayCallback() {
            @Override public void onSuccess(String param) { initResults.add(param); }
            @Override public void onFail(String param) { initResults.add(param); }
        });
        assertEquals(RStrings.get("Key_Pay_Close"), initResults.get(1));
    }

    @Test
    public void theOlderFormsTakeTheStartToTheInitRequest() throws Exception {
        // Sets the version code through initWithParms, then uses the Context overload of onCreate
        // and the applicationInit forms; the consent click lets the first applicationInit reach
        // the request.
        FastSdk.initWithParms(activity, Collections.singletonMap(FastSdk.CURRENT_VERSION_CODE, "300"));
        FastSdk.onCreate((Context) activity);
        FastSdk.applicationInit(activity, initCallback, null, null);
        assertTrue(click(latestDialog().getWindow().getDecorView(), "同意"));
        until(() -> initResults.size() == 1);
        // The second form, with a single PayCallback, also ends in the network error text.
        FastSdk.applicationInit(activity, initCallback, (PayCallback) null);
        until(() -> initResults.size() >= 2);
        assertEquals(Collections.nCopies(2, RStrings.get("Key_Network_Error")), initResults.subList(0, 2));
    }
}
