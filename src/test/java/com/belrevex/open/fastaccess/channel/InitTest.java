package com.belrevex.open.fastaccess.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belrevex.open.fastaccess.channel.impl.fastaccess.FASTACCESSSplashActivity;
import com.belrevex.sdk.common.RStrings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class InitTest extends SdkTestBase {

    private final List<String> results = new ArrayList<>();

    private void onCreateAndAgree() throws Exception {
        FastSdk.onCreate(activity, new InitCallback() {
            @Override public void onInitSuccess(String message) { results.add("success"); }
            @Override public void onInitFail(String message) { results.add(message); }
        });
        assertTrue(click(latestDialog().getWindow().getDecorView(), "同意"));
        until(() -> !results.isEmpty());
    }

    @Test
    public void theHostCheckRefusesTheInitRequestOnTheStandInServer() throws Exception {
        onCreateAndAgree();
        assertEquals(RStrings.get("Key_Network_Error"), results.get(0));
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void behindTheCheckTheInitConfigLeadsThroughTheSplashToSuccess() throws Exception {
        onCreateAndAgree();
        deliver("/login/getInitConfig.hl", "{\"code\":\"SUCCESS\",\"value\":{\"biChannel\":\"fastaccess_1\",\"payClose\":\"true\"}}");
        until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(FASTACCESSSplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        FastSdk.onActivityResult(activity, 2, Activity.RESULT_OK, null);
        until(() -> results.size() > 1);
        assertEquals("success", results.get(1));
        assertEquals("fastaccess_1", FastSdk.getChannelInfo().getBiChannel());
    }
}
