/*
 * Runs SolarEngineManager against a local HTTP server. Before each test the shared singleton's
 * initialized flag and Global's cached preferences and property manager are reset, and then
 * initialize is called with a domain under a given path. received polls the server's recorded
 * bodies, which are JSON arrays of event records, for a record with a given key and value. It then
 * gives the engine's executor time to finish its follow-up work, so the database and session
 * checks read settled state. Lifecycle tests move an Activity through its states, and a raw socket
 * server exercises truncated gzip replies.
 */
package com.reyun.solar.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.reyun.solar.engine.db.EventInfo;
import com.reyun.solar.engine.db.SeDbManager;
import com.reyun.solar.engine.net.Okhttp3Loader;
import com.reyun.solar.engine.net.SeCallBack;
import com.reyun.solar.engine.net.SeExecutorService;
import com.reyun.solar.engine.net.SeRequest;
import com.reyun.solar.engine.net.SeResponse;
import com.reyun.solar.engine.net.UrlConnectionLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SolarEngineManagerTest {

    /**
     * A new server for each test, since JUnit builds a new instance for every test method.
     */
    private final StandInServer server = new StandInServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A process-wide singleton that carries state across tests, which is why init resets its
     * fields.
     */
    private final SolarEngineManager engine = SolarEngineManager.getInstance();
    /**
     * Set only by cutShort; closing it in stop makes accept throw and ends the answering thread's
     * loop.
     */
    private ServerSocket cut;

    @After
    public void stop() throws IOException {
        server.stop();
        if (cut != null) {
            cut.close();
        }
    }

    /** A fresh start on this test's application, reporting to the stand-in under path. */
    private void init(String path) throws Exception {
        // held by an installed app through its manifest; Robolectric grants it on request
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Cleared so initialize runs its setup again, as on a first start.
        Field f = SolarEngineManager.class.getDeclaredField("initialized");
        f.setAccessible(true);
        ((AtomicBoolean) f.get(engine)).set(false);
        // Nulled so Global builds them again for this test's application rather than keeping ones
        // from an earlier test.
        for (String name : new String[]{"sharedPreferences", "propertyManager"}) {
            f = Global.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(Global.getInstance(), null);
        }
        // server.start() returns the port; path is "" for a normal receiver and "/down" for one
        // that never answers 200.
        engine.initialize(app, "key", "user", new SolarEngineConfig.Builder()
                .setDomainName("http://127.0.0.1:" + server.start() + path).build());
    }

    /** The record the receiver got with key = value, once the request thread has gone quiet. */
    private JSONObject received(String key, String value) throws Exception {
        // 200 tries 50 ms apart, about ten seconds, before the test fails.
        for (int i = 0; i < 200; i++, Thread.sleep(50)) {
            for (StandInServer.Request r : server.requests) {
                // An empty body is read as an empty batch rather than failing to parse.
                JSONArray batch = new JSONArray(r.body.isEmpty() ? "[]" : r.body);
                for (int j = 0; j < batch.length(); j++) {
                    if (value.equals(batch.getJSONObject(j).optString(key))) {
                        // Five rounds, each handing the executor a countdown task and waiting up
                        // to ten seconds for it to run, so work the engine queued after the send
                        // has time to finish.
                        for (int k = 0; k < 5; k++) {
                            CountDownLatch idle = new CountDownLatch(1);
                            SeExecutorService.getInstance().execute(idle::countDown);
                            assertTrue(idle.await(10, TimeUnit.SECONDS));
                        }
                        return batch.getJSONObject(j);
                    }
                }
            }
        }
        throw new AssertionError(key + "=" + value + " never received");
    }

    @Test
    public void eventsAndPurchaseReachTheReceiverAndTheOneIdIsStored() throws Exception {
        init("");
        engine.track("level_up", new JSONObject().put("level", 3));
        engine.track("o-1", 6.0, "CNY", "alipay", "p-1", "金币", 1, 1, "");
        assertEquals(3, received("_event_name", "level_up").getJSONObject("properties").getInt("level"));
        assertEquals("金币", received("_event_name", "_appPur").getJSONObject("properties").getString("_product_name"));
        String oneId = Global.getInstance().getDeviceInfo().getOneID();
        assertFalse(oneId.isEmpty());
        assertEquals(oneId, engine.getVisitorID());
        // No rows are left once the receiver has taken the records.
        assertEquals(0, SeDbManager.getInstance().countAll());
    }

    @Test
    public void rowsStayWhileTheReceiverFails() throws Exception {
        init("/down");
        engine.track("lost", null);
        received("_event_name", "lost");
        // _appInstall, _appStart and lost: nothing answered 200
        assertEquals(3, SeDbManager.getInstance().countAll());
    }

    @Test
    public void superPropertiesJoinEventsButNotUserRecords() throws Exception {
        init("");
        engine.setSuperProperties(app, "vip", 5);
        engine.setSuperProperties(app, "tag", "x");
        // Unsetting tag must drop it from later events while vip stays.
        engine.unsetSuperProperty(app, "tag");
        engine.track("buy", new JSONObject());
        engine.userUpdate(new JSONObject().put("name", "Li"));
        JSONObject buy = received("_event_name", "buy").getJSONObject("properties");
        assertEquals(5, buy.getInt("vip"));
        assertFalse(buy.has("tag"));
        JSONObject user = received("_userset_type", "userUpdate");
        assertEquals("userset", user.getString("_type"));
        // The user record carries only its own properties, with no vip super property.
        assertEquals("{\"name\":\"Li\"}", user.get("properties").toString());
    }

    @Test
    public void aStayInTheBackgroundQuitsAndTheReturnOpensANewSession() throws Exception {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        init(""); // as the SDK does it, from the game's first screen
        String first = received("_event_name", "_appStart").getString("_session_id");
        // a screen over it that leaves it visible (a permission request) pauses and resumes it
        game.pause().resume().pause().stop();
        // Moves the looper clock 30 seconds while the game is stopped; this stay in the background
        // is what makes the engine send _appEnd.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(first, received("_event_name", "_appEnd").getString("_session_id"));
        // Coming back to the foreground must start a new session whose first record is _appStart.
        game.restart().resume();
        String second = Global.getInstance().getSessionId();
        assertNotEquals(first, second);
        assertEquals("_appStart", received("_session_id", second).getString("_event_name"));
    }

    @Test
    public void closingTheLastScreenQuits() throws Exception {
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        init(""); // as the SDK does it, from the game's first screen
        // Destroying the only Activity sends _appEnd without any wait on the clock.
        game.pause().stop().destroy();
        received("_event_name", "_appEnd");
    }

    @Test
    public void updateAllChangesTheStoredRowWhoseTmsIsNotItsTs() throws Exception {
        init("");
        // Waits for the start records first, so the engine's own startup reporting has settled
        // before the row is added.
        received("_event_name", "_appStart");
        SeDbManager db = SeDbManager.getInstance();
        // The two numeric arguments differ, as the test's name requires: the row's tms is not its
        // ts.
        EventInfo row = new EventInfo("{}", EventInfo.WAITING_REPORT, 1L, 2L, "stored");
        db.insert(row);
        db.updateAll(Collections.singletonList(row), EventInfo.REPORT_FAILED);
        assertEquals(EventInfo.REPORT_FAILED, db.findAllOrderByTms(1).get(0).state);
    }

    /** Answers every request 200 with a gzip body cut off halfway; returns its URL. */
    private String cutShort() throws IOException {
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write("{\"status\":0}".getBytes(StandardCharsets.UTF_8));
        }
        // Port 0 picks a free port; binding to loopback keeps the socket local.
        cut = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread answer = new Thread(() -> {
            while (!cut.isClosed()) {
                try (Socket s = cut.accept()) {
                    // Reads at most one buffer of the request and does not parse it; any request
                    // gets the same answer.
                    s.getInputStream().read(new byte[8192]);
                    // Content-Length gives the full gzip size but only half the bytes follow, and
                    // the socket then closes. Both clients therefore see a body that ends too
                    // early.
                    s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Encoding: gzip\r\nContent-Length: "
                            + gz.size() + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    s.getOutputStream().write(gz.toByteArray(), 0, gz.size() / 2);
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        // A daemon thread does not keep the JVM alive if the socket is never closed.
        answer.setDaemon(true);
        answer.start();
        return "http://127.0.0.1:" + cut.getLocalPort() + "/";
    }

    @Test
    public void aBodyCutShortIsAFailureForBothLoaders() throws Exception {
        init("");
        SeRequest request = SeRequest.create().url(cutShort()).get();
        // The synchronous loader must throw IOException for the truncated body instead of
        // returning a response.
        assertThrows(IOException.class, new UrlConnectionLoader(request)::syncLoad);
        CountDownLatch failed = new CountDownLatch(1);
        // onSuccess is left empty, so a success never counts down the latch and the await below
        // fails.
        new Okhttp3Loader(request).asyncLoad(new SeCallBack() {
            @Override
            public void onSuccess(SeRequest request, SeResponse response) {
            }

            @Override
            public void onFailed(SeRequest request, SeResponse response) {
                failed.countDown();
            }
        });
        // Waits up to ten seconds for onFailed from the OkHttp loader.
        assertTrue(failed.await(10, TimeUnit.SECONDS));
    }
}
