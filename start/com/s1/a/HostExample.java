/*
 * Plays the host of the pool SDK plug-ins inside a Robolectric test. It fixes ANDROID_ID,
 * registers a player account on StandInServer, fetches the plug-ins from PoolSdkHelper.getPlugins
 * and drives them through login, role, order, payment and lifecycle calls. Each step goes through
 * hook, which notes the sizes of AppLog.EVENTS and server.events, runs the step, and waits until
 * the server has at least the expected number of new events. printNew then prints only the entries
 * added after those sizes were noted. The server and plugins fields are set at the start of
 * hostRun; each and hook read them, so no hook can run before that.
 */
package com.s1.a;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.bytedance.applog.AppLog;
import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.plugin.type.PoolTypePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import standin.StandInServer;

/**
 * The pool framework's part, done once by hand: this class is the host of the channel and the two plug-ins
 * that poolsdk.xml lists, and calls their hooks in the order a host does. After each hook it prints what
 * the AppLog stand-in recorded and which report SDK events the stand-in server received (decrypted).
 * Run: mvn test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private StandInServer server;
    private List<PoolTypePlugin> plugins;

    @Test
    public void hostRun() {
        StandInServer.stop();
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The MdidSdkHelper and JVerificationInterface stubs derive their ids from ANDROID_ID, so
        // fixing it here makes the device ids the same on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f2a3b4c5d6e7f");
        StandInServer.Account player = server.addAccount("player01", "secret01");
        player.realName = "张三";
        player.idCard = "110101199001011234";
        player.birthday = "1990-01-01";

        System.out.println("== application start: PoolSDKApplication.onCreate -> PoolSdkHelper.applicationStart");
        // Robolectric creates the Application before the test body runs, so whatever it logged
        // under the "PoolSDK" tag is read here afterwards.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("PoolSDK")) {
            System.out.println("   log: " + l.msg);
        }
        plugins = PoolSdkHelper.getPlugins(app);
        // A bare Activity is enough to serve as the host activity handed to the channel and to
        // every plug-in hook.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PoolProxyChannel channel = PoolProxyChannel.getInstance();
        channel.onCreate(activity);

        // hook idles the main looper for 3 seconds only for steps whose name starts with "init",
        // so this label must keep that prefix or the delayed report SDK start never runs.
        hook("init (report SDK starts 3 s later)", 1, () -> each(p -> p.init(activity)));
        System.out.println("   AppLog: app id " + AppLog.initConfig.getAid() + ", channel " + AppLog.initConfig.getChannel()
                + "; report SDK device " + server.devices);

        PoolLoginInfo login = new PoolLoginInfo();
        // The open id comes from the account registered above, so the login ties the plug-ins to
        // that server-side player.
        login.setOpenId(String.valueOf(player.openId));
        hook("loginSuccess", 2, () -> each(p -> p.loginSuccess(activity, login)));
        System.out.println("   AppLog user id: " + AppLog.userUniqueId);

        // The same role goes through call types "2", "1" and "3" in that order, with the level
        // raised from 1 to 12 at the third call.
        hook("submitRoleData 2 (role created, real name looked up)", 2, () -> each(p -> p.submitRoleData(activity, role("2", "1"))));
        hook("submitRoleData 1 (enter game)", 1, () -> each(p -> p.submitRoleData(activity, role("1", "1"))));
        hook("submitRoleData 3 (level up)", 1, () -> each(p -> p.submitRoleData(activity, role("3", "12"))));
        hook("createOrderSuccess", 1, () -> each(p -> p.createOrderSuccess(activity, new PoolPayOrderInfo("G1", "gold60", "6.80"))));
        // The payment details reach every plug-in as one JSON string, and this step waits for two
        // new server events instead of one.
        hook("paymentSuccess", 2, () -> each(p -> p.paymentSuccess(activity, "{\"id\":\"T1001\",\"amount\":68,\"istfsdk\":1}")));

        Map<String, Object> purchase = new HashMap<>();
        purchase.put("af_revenue", "6.80");
        // With 0 expected events the wait in hook is met at once, so this step only prints what
        // AppLog and the server received.
        hook("PoolSdkHelper.trackEvent af_purchase", 0, () -> PoolSdkHelper.trackEvent(activity, "af_purchase", purchase));

        // The channel is resumed before the plug-ins; AppLog.resumed is printed after onResume and
        // again after onStop so its state can be compared across the two.
        channel.onResume(activity);
        hook("onResume", 0, () -> each(p -> p.onResume(activity)));
        System.out.println("   AppLog resumed: " + AppLog.resumed);
        hook("onStop", 0, () -> each(p -> p.onStop(activity)));
        System.out.println("   AppLog resumed: " + AppLog.resumed);
        hook("onDestroy", 0, () -> each(p -> p.onDestroy(activity)));
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("poolsdk.TFSdk")) {
            System.out.println("   report SDK log: " + l.msg);
        }
        StandInServer.stop();
    }

    /**
     * Calls go to the plug-ins in the order getPlugins returned them; an exception from one stops
     * the rest and fails the test.
     */
    private void each(Consumer<PoolTypePlugin> call) {
        for (PoolTypePlugin p : plugins) {
            call.accept(p);
        }
    }

    /** Runs one step of the host, then prints what AppLog and the server got from it. */
    private void hook(String name, int serverEvents, Runnable step) {
        System.out.println("== " + name);
        int logs = AppLog.EVENTS.size();
        int events = server.events.size();
        step.run();
        if (name.startsWith("init")) {
            // idleFor moves Robolectric's paused main-looper clock ahead and runs whatever falls
            // due in those 3 seconds, such as work posted with a delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        TestSupport.waitFor(() -> server.events.size() >= events + serverEvents);
        printNew(logs, events);
    }

    private void printNew(int logs, int events) {
        // The condition is never true, so this call only lets time pass, giving late events a
        // chance to arrive before the lists are read.
        TestSupport.waitFor(() -> false, 300);
        // subList from the noted size to the current size prints only this step's entries; for
        // example, a noted size of 4 and a size of 6 give entries 4 and 5.
        for (String e : AppLog.EVENTS.subList(logs, AppLog.EVENTS.size())) {
            System.out.println("   AppLog event: " + e);
        }
        for (Map<String, Object> e : server.events.subList(events, server.events.size())) {
            // A key the event lacks prints as "null", because Map.get returns null and string
            // concatenation shows it as that word.
            System.out.println("   report server got: " + e.get("action_name") + " value=" + e.get("value")
                    + " unique=" + e.get("unique") + " user=" + e.get("user_id") + " device=" + e.get("device_id"));
        }
    }

    /**
     * Every call uses the same role id, name and server, so only the call type and the level
     * differ between the submitRoleData steps.
     */
    private static PoolRoleInfo role(String callType, String level) {
        PoolRoleInfo r = new PoolRoleInfo();
        r.setCallType(callType);
        r.setRoleID("R9001");
        r.setRoleName("剑客");
        r.setRoleLevel(level);
        r.setServerID("1");
        r.setServerName("一区");
        r.setVipLevel("0");
        r.setDiamond("0");
        return r;
    }
}
