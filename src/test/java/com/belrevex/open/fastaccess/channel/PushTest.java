/*
 * Checks the push path after init. An init config that carries push credentials registers the
 * device and yields a token. Role data from setUserExtData, together with the logged-in user,
 * becomes device tags. A text broadcast to the push receiver then reaches the game's callback.
 * Results go into got in arrival order, so index 0 holds the tags and index 1 holds the message.
 */
package com.belrevex.open.fastaccess.channel;

import static org.junit.Assert.*;

import android.content.Intent;

import com.belrevex.open.fastaccess.channel.push.PushCallbackInterface;
import com.belrevex.open.fastaccess.xgpush.XGPushCallback;
import com.belrevex.open.fastaccess.xgpush.XGPushNotifactionMessage;
import com.belrevex.open.fastaccess.xgpush.XGPushNotifactionResult;
import com.belrevex.open.fastaccess.xgpush.XGPushTextMessage;
import com.belrevex.open.fastaccess.xgpush.XGUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PushTest extends SdkTestBase {

    /**
     * Holds the queried tag list first and then the forwarded text message; the assertions read
     * them by index.
     */
    private final List<String> got = new ArrayList<>();

    /** The game's push callback, for the SDK and for the plug-in. */
    class GameCallback implements PushCallbackInterface, XGPushCallback {
        /**
         * Only text messages are recorded; the test sends no notification, so the other two
         * callbacks do nothing.
         */
        @Override public void onTextMessage(XGPushTextMessage m) { got.add(m.getTitle() + ": " + m.getContent()); }
        @Override public void onNotifactionClickedResult(XGPushNotifactionResult r) { }
        @Override public void onNotifactionMessage(XGPushNotifactionMessage m) { }
    }

    @Test
    public void initRegistersRoleDataTagsAndTheReceiverForwardsAMessage() throws Exception {
        onCreateAndAgree();
        // The app id and key in tripartitleAccount are what trigger push registration; without
        // them getXGToken has nothing to return.
        deliver("/login/getInitConfig.hl", "{\"code\":\"SUCCESS\",\"value\":{\"tripartitleAccount\":"
                + "{\"androidXgAppid\":\"2100\",\"androidXgAppkey\":\"AKEY\"}}}");
        assertNotNull(XGUtils.getXGToken(activity));
        FastSdk.getPushInterface(activity).setPushCallback(new GameCallback()); // after registration, as a game does

        // Set directly so the uid tag reads 1001 without a login screen.
        AbstractChannelInterfaceImpl.userLoginResponse = new UserLoginResponse(1001L, "token", "nick", null);
        Map<String, String> role = new HashMap<>();
        role.put("ZONE_ID", "12");
        // ZONE_ID 12 becomes the serverId:12 tag; the expected list also holds a language tag, en.
        FastSdk.setUserExtData(activity, role);
        XGUtils.queryTags(activity, "hoolaisdk", tags -> got.add(tags.toString()));
        assertEquals("[[\"serverId:12\",\"uid:1001\",\"语言:en\"]]", got.get(0));

        // setPackage limits the broadcast to this app's receiver; type "text" makes it a text
        // message with the given title and content.
        activity.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).setPackage(activity.getPackageName())
                .putExtra("type", "text").putExtra("title", "Event").putExtra("content", "double gold"));
        // The receiver forwards asynchronously, so the test waits for a second entry before
        // reading it.
        until(() -> got.size() > 1);
        assertEquals("Event: double gold", got.get(1));
    }
}
