/*
 * Drives the extension the way the host runtime would. It creates a context and binds it to the
 * test activity, then calls its functions by name. The status listener records each callback as
 * "code level" in arrival order, so the assertions read events by index.
 */
package com.belrevex.open.fastaccess.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.belrevex.open.fastaccess.air.SDKExtension;
import com.belrevex.sdk.common.RStrings;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The AIR runtime's part: a context from the extension, its functions called by name. */
public class AirExtensionTest extends SdkTestBase {

    private final List<String> events = new ArrayList<>();
    private FREContext context;

    /**
     * Looks the function up by name in the context's map and calls it with the context and the
     * arguments.
     */
    private FREObject call(String name, FREObject... args) {
        return context.getFunctions().get(name).call(context, args);
    }

    @Before
    public void createContext() {
        context = new SDKExtension().createContext("");
        context.setActivity(activity);
        // Each status callback is appended, which is what the index checks below rely on.
        context.setStatusListener((code, level) -> events.add(code + " " + level));
    }

    @After
    public void disposeContext() {
        context.dispose();
    }

    @Test
    public void initFailsAtTheHostCheckAndBehindItSucceedsThroughTheActivityWrapper() throws Exception {
        call("init");
        // Accepts the consent dialog through its "同意" button before init can go on.
        assertTrue(click(latestDialog().getWindow().getDecorView(), "同意"));
        until(() -> !events.isEmpty());
        // The first init attempt has no config response yet, so it reports the network error.
        assertEquals("init_fail " + RStrings.get("Key_Network_Error"), events.get(0));
        // the pay callback given to init answers a pay made before init succeeds
        call("pay", FREObject.newObject(6), FREObject.newObject("gem"), FREObject.newObject("cb"));
        // Index 1: a pay made after the failed init is refused through the status listener.
        assertEquals("pay_fail sdk未初始化，不能调用支付", events.get(1));

        // The config response maps the metric "lv" to the tracking URL that sendBIData uses below.
        deliver("/login/getInitConfig.hl", "{\"code\":\"SUCCESS\",\"value\":{\"biChannel\":\"fastaccess_1\",\"collection\":{\"lv\":\"" + base + "/tracking/\"}}}");
        until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Request code 2 with RESULT_OK goes through the activity wrapper, which completes init.
        AndroidActivityWrapper.GetAndroidActivityWrapper().dispatchActivityResult(2, Activity.RESULT_OK, null);
        until(() -> events.size() > 2);
        // Index 2: the success payload carries the config, including biChannel.
        assertTrue(events.get(2), events.get(2).startsWith("init_success {") && events.get(2).contains("\"biChannel\":\"fastaccess_1\""));
        assertEquals("fastaccess", call("getChannelLable").getAsString());
        call("sendBIData", FREObject.newObject("lv"), FREObject.newObject("{}"));
        until(() -> events.size() > 3);
        assertEquals("sendBI_result {\"metric\":\"lv\"}", events.get(3));
        call("setExtRoleData", FREObject.newObject("{\"ZONE_ID\":4,\"ROLE_ID\":\"r4\",\"ROLE_LEVEL\":12}"));
        // The numeric ZONE_ID 4 in the role data ends up as the string "4".
        assertEquals("4", ChannelInfo.BI_ZONE_ID);
    }
}
