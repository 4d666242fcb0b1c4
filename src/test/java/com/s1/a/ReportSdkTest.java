package com.s1.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sybevio.app.sdk.xingyun.XYPlatReportPlugin;
import com.velbetor.tfsdk.TFSdkManagerNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReportSdkTest {
    private Activity activity;
    private StandInServer server;

    /** The report SDK as a new process finds it: its singleton keeps no state of an earlier run. */
    static void freshSdk() throws Exception {
        // The manager is shut down first; the inner singleton is then patched by reflection, so
        // that no in-memory device id, kbi flag, open count, score maps or queued events from a
        // previous start reach the next one.
        TFSdkManagerNew.onDestroy();
        Class<?> c = Class.forName("com.velbetor.tfsdk.TFSdkInnerNew");
        Object sdk = field(c, "instance").get(null);
        field(c, "mServerDeviceId").set(sdk, null);
        field(c, "isAlreadyReportKbi").set(sdk, false);
        field(c, "openCount").set(sdk, 0);
        ((Map<?, ?>) field(c, "eventToScoreMap").get(sdk)).clear();
        ((Map<?, ?>) field(c, "eventToTypeMap").get(sdk)).clear();
        ((Collection<?>) field(c, "tempEventList").get(sdk)).clear();
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Before
    public void setUp() throws Exception {
        // Any server still running is stopped before a new one starts, so each test works against
        // the server it started itself.
        StandInServer.stop();
        server = StandInServer.start();
        freshSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void registersAndSendsSignedEncryptedBatch() throws Exception {
        start();
        String di = prefs("info1").getString("device_id", "");
        assertTrue(server.devices.containsKey(di));
        assertTrue(prefs("info1").getString("score_config", "").contains("\"login\""));
        Map<String, Object> open = server.events.get(0);
        assertEquals("4001", open.get("_appId"));
        assertEquals(di, open.get("_di"));
        assertEquals(di, open.get("device_id"));
        // The first recorded event is the open with index 1; the server's record holds numbers as
        // doubles, so it is compared as 1.0.
        assertEquals(1.0, open.get("index"));

        // The next run keeps its device id and its cached score config (login stays at 10: no kbi).
        server.devices.clear();
        server.scores.put("login", 100);
        freshSdk();
        start();
        TFSdkManagerNew.event("login", "", "");
        assertTrue(TestSupport.waitFor(() -> count("login") == 1));
        // A condition that never holds just pumps the main looper for 300 ms, so that a late
        // registration or kbi would arrive before the negative checks.
        TestSupport.waitFor(() -> false, 300);
        assertTrue(server.devices.isEmpty());
        assertEquals(0, count("kbi"));
        // events.get(1) is this run's open: its index is 2, so the counter continues across runs,
        // and it carries the first run's device id.
        assertEquals(2.0, server.events.get(1).get("index"));
        assertEquals(di, server.events.get(1).get("_di"));
    }

    @Test
    public void scoresKbiAndOneTime() throws Exception {
        server.scores.replaceAll((k, v) -> 0);
        server.scores.put("open", 40);
        server.scores.put("create_role", 30);
        server.scores.put("login", 40);
        server.scores.put("online", 2);
        start();
        TFSdkManagerNew.event("create_role", "R1", "");
        TFSdkManagerNew.event("create_role", "R2", "");
        // Open 40 plus the first create_role 30 gives 70; the second role adds nothing, and the
        // stored create_role flag marks that one-time score as taken.
        assertEquals(70, prefs("info2").getInt("total_score", 0));
        TFSdkManagerNew.event("online", "", ""); // online time counts five times its score
        assertEquals(80, prefs("info2").getInt("total_score", 0));
        assertTrue(prefs("info2").getBoolean("create_role", false));
        TFSdkManagerNew.event("login", "", "");
        // Login adds 40, taking the total from 80 to 120, and a kbi event arrives together with
        // the action events.
        assertTrue(TestSupport.waitFor(() -> count("kbi") == 1 && count("login") == 1 && count("create_role") == 2));

        // A new run reads the sent kbi before its own "open" event counts.
        freshSdk();
        start();
        TFSdkManagerNew.event("login", "", "");
        assertTrue(TestSupport.waitFor(() -> count("login") == 2));
        TestSupport.waitFor(() -> false, 300);
        // Still one kbi over both runs, although the second run's open and login add their scores
        // again.
        assertEquals(1, count("kbi"));
    }

    @Test
    public void eventsWaitForDeviceIdAndFailedSendsAreKept() throws Exception {
        StandInServer.stop();
        new XYPlatReportPlugin().init(activity);
        // Advancing the main looper's clock by three seconds lets the plugin's delayed SDK start
        // run; with the server down, no device id is obtained.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.waitFor(() -> false, 1000);
        TFSdkManagerNew.event("login", "early", "");
        assertTrue(prefs("info3").getString("temp_event_array", "").contains("early"));

        server = StandInServer.start();
        freshSdk();
        start();
        assertTrue(TestSupport.waitFor(() -> count("login") == 1));
        // The early login is delivered with the same device id as the new run's open.
        assertEquals(server.events.get(0).get("_di"), server.events.get(1).get("_di"));

        server.signKey = "not-the-app-key";
        TFSdkManagerNew.event("enter_game", "R1", "");
        assertTrue(TestSupport.waitFor(() -> prefs("info3").getString("temp_event_array", "").contains("enter_game")));
        server.signKey = "tfsign2026";
        // With the signing key restored but a different DES key, the server cannot read the batch,
        // and the upgrade event is kept as well.
        server.desKey = "OTHERKEY";
        TFSdkManagerNew.event("upgrade", "R1", "");
        assertTrue(TestSupport.waitFor(() -> prefs("info3").getString("temp_event_array", "").contains("upgrade")));
        server.desKey = "YOUR_KEY_SEED";
        TFSdkManagerNew.event("post_pay", "6", "");
        assertTrue(TestSupport.waitFor(() -> count("enter_game") == 1 && count("upgrade") == 1 && count("post_pay") == 1));
        // Exactly five: the open, the early login, and the three later events, each once, so no
        // kept event is sent twice.
        assertEquals(5, server.events.size());
    }

    @Test
    public void d1OnlyOnTheDayAfterFirstOpen() throws Exception {
        long now = System.currentTimeMillis();
        // Local day number: milliseconds since the epoch, shifted by the zone offset, divided by
        // 86400000 ms per day; for example 864000000 ms at offset 0 gives day 10.
        int today = (int) ((now + TimeZone.getDefault().getOffset(now)) / 86400000L);
        start();
        assertTrue(TestSupport.waitFor(() -> prefs("info4").getInt("report_d1", 0) == today));

        // With the stored day set to yesterday, the next run sends d1 once and writes -1, so it is
        // not sent again.
        prefs("info4").edit().putInt("report_d1", today - 1).commit();
        freshSdk();
        start();
        assertTrue(TestSupport.waitFor(() -> count("d1") == 1));
        assertEquals(-1, prefs("info4").getInt("report_d1", 0));

        // Two days back is not the day after the first open, so no further d1 is sent, yet
        // report_d1 is still set to -1.
        prefs("info4").edit().putInt("report_d1", today - 2).commit();
        freshSdk();
        start();
        TestSupport.waitFor(() -> false, 300);
        assertEquals(1, count("d1"));
        assertEquals(-1, prefs("info4").getInt("report_d1", 0));
    }

    /** Starts the report SDK as XingYun does (3 s after its init) and waits for its "open" event. */
    private void start() {
        // The open count is taken before init, so the wait below needs exactly one new open and
        // cannot be met by one left from an earlier run.
        int opens = count("open");
        new XYPlatReportPlugin().init(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(TestSupport.waitFor(() -> count("open") == opens + 1));
    }

    private int count(String action) {
        int n = 0;
        for (Map<String, Object> e : server.events) {
            if (action.equals(e.get("action_name"))) {
                n++;
            }
        }
        return n;
    }

    private SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, 0);
    }
}
