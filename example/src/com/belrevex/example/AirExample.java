// Plays the Adobe AIR runtime's part for the SDK's AIR extension (air.SDKExtension), in
// Robolectric: it makes the extension's context, gives it the game's activity, calls each function
// by name as ActionScript would and prints what comes back and the status events.
// Run: mvn -B -q test -Dtest=AirExample
// On this machine the host check refuses the init request, so init ends in init_fail and the
// later calls take the SDK's not-initialised and not-logged-in paths.
package com.belrevex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.belrevex.open.fastaccess.air.SDKExtension;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AirExample {

    private final List<String> events = new ArrayList<>();
    private FREContext context;

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = new SDKExtension().createContext("");
        context.setActivity(activity);
        context.setStatusListener((code, level) -> {
            events.add(code);
            System.out.println("    status event " + code + ": " + level);
        });

        call("init");
        System.out.println("    (first start: the consent dialog, answered 同意)");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        settle(1, 500);
        call("log", FREObject.newObject("hello from ActionScript"));
        call("getChannelLable");
        call("getMetaDataConfig", FREObject.newObject("fastaccess_channel"));
        call("setExtRoleData", FREObject.newObject("{\"ZONE_ID\":\"1\",\"ROLE_ID\":\"7\",\"ROLE_NAME\":\"hero\"}"));
        call("login", FREObject.newObject("from AIR"));
        call("pay", FREObject.newObject(600), FREObject.newObject("60 gems"), FREObject.newObject("order-1"));
        call("getServerList", FREObject.newObject("1.0"));
        call("selectServer", FREObject.newObject("1"));
        call("sendBIData", FREObject.newObject("level_up"), FREObject.newObject("{\"level\":2}"));
        call("logout");
        call("exit");
        System.out.println("    (the exit dialog, answered 模拟渠道无自己的退出界面)");
        int before = events.size();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "模拟渠道无自己的退出界面");
        settle(before + 1, 100);
        call("release");
        context.dispose();
    }

    private void call(String name, FREObject... args) throws Exception {
        System.out.println("call " + name);
        int before = events.size();
        FREObject result = context.getFunctions().get(name).call(context, args);
        if (result != null) {
            System.out.println("    returns " + result.getAsString());
        }
        settle(before + 1, 50);
    }

    /** Runs the main looper until that many events came or the rounds (10 ms each) are over. */
    private void settle(int eventCount, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && events.size() < eventCount; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
