/*
 * Checks the plugins that PoolSdkHelper lists for the host and what each one reports: the jrtt
 * plugin's events in AppLog.EVENTS, and XYPlatReportPlugin's events posted to a StandInServer.
 * Setup restarts the server, zeroes its scores, resets the SDK through ReportSdkTest.freshSdk and
 * clears AppLog.EVENTS, so each test counts only its own events. Tests take plugins from
 * getPlugins by position, jrtt first and the report plugin second, and advance the main looper to
 * release the report plugin's delayed start. The report plugin's events arrive out of order, so
 * they are compared after sorting by kind.
 */
package com.s1.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.applog.AppLog;
import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.jrtt.PoolPluginJrtt;
import com.sybevio.app.sdk.plugin.type.PoolTypePlugin;
import com.sybevio.app.sdk.xingyun.XYPlatReportPlugin;
import com.zaltaro.nativesdk.floatboll.PayConfirmPolling;
import com.zaltaro.nativesdk.module.NotifyResponseBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private Activity activity;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        StandInServer.stop();
        server = StandInServer.start();
        server.scores.replaceAll((k, v) -> 0);
        ReportSdkTest.freshSdk();
        AppLog.EVENTS.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void hostHandsAppStartAndPaidOrderToListedPlugins() throws Exception {
        List<Class<?>> kinds = new ArrayList<>();
        for (PoolTypePlugin p : PoolSdkHelper.getPlugins(activity)) {
            kinds.add(p.getClass());
        }
        // Order matters: the other tests pick plugins by index 0 and 1.
        assertEquals(Arrays.asList(PoolPluginJrtt.class, XYPlatReportPlugin.class), kinds);
        // The jrtt plugin has already logged applicationStart under the PoolSDK tag.
        assertTrue(logged("PoolSDK", "jrtt:applicationStart"));

        // A paid order that the SDK reports reaches the channel, which tracks af_purchase through the helper.
        PoolProxyChannel channel = PoolProxyChannel.getInstance();
        channel.onCreate(activity);
        // pollingListener is private, so reflection hands it a paid-order report directly instead
        // of waiting for a poll.
        Field f = PoolProxyChannel.class.getDeclaredField("pollingListener");
        f.setAccessible(true);
        NotifyResponseBean paid = new NotifyResponseBean();
        NotifyResponseBean.ModelListBean order = new NotifyResponseBean.ModelListBean();
        order.setId("T77");
        order.setGame_amount("65");
        paid.setModel_list(Collections.singletonList(order));
        ((PayConfirmPolling.PayConfirmPollingListener) f.get(channel)).reportPayCallBack(paid);
        assertEquals(1, AppLog.EVENTS.size());
        // A game amount of "65" reaches AppLog exactly once, as a purchase with currency_amount 6.
        assertTrue(AppLog.EVENTS.get(0), AppLog.EVENTS.get(0).startsWith("purchase:") && AppLog.EVENTS.get(0).endsWith("\"currency_amount\":6}"));
    }

    @Test
    public void jrttReportsToAppLog() {
        PoolPluginJrtt jrtt = (PoolPluginJrtt) PoolSdkHelper.getPlugins(activity).get(0);
        jrtt.init(activity);
        // init passes the configured aid and channel to AppLog's init config.
        assertEquals("300001", AppLog.initConfig.getAid());
        assertEquals("10001", AppLog.initConfig.getChannel());

        // The repeated id 100001 sends no second register; 100002 sends one and replaces
        // userUniqueId.
        jrtt.loginSuccess(activity, login("100001"));
        jrtt.loginSuccess(activity, login("100001"));
        assertEquals("100001", AppLog.userUniqueId);
        jrtt.loginSuccess(activity, login("100002"));
        assertEquals("100002", AppLog.userUniqueId);
        // 12.99 is sent as check_out with currency_amount 12.
        jrtt.createOrderSuccess(activity, new PoolPayOrderInfo("G1", "gold", "12.99"));
        // Call type "3" sends update_level with the level, "1" sends create_gamerole with the role
        // id, and "2" sends nothing.
        jrtt.submitRoleData(activity, role("3", "7"));
        jrtt.submitRoleData(activity, role("2", "1"));
        jrtt.submitRoleData(activity, role("1", "1"));
        assertEquals(Arrays.asList("register", "register", "check_out", "update_level", "create_gamerole"), names());
        assertTrue(AppLog.EVENTS.get(2).contains("\"content_id\":\"gold\"") && AppLog.EVENTS.get(2).endsWith("\"currency_amount\":12}"));
        assertTrue(AppLog.EVENTS.get(3).endsWith("{\"level\":7}"));
        assertTrue(AppLog.EVENTS.get(4).endsWith("{\"gamerole_id\":\"R1\"}"));
    }

    @Test
    public void jrttRules() throws Exception {
        PoolPluginJrtt jrtt = new PoolPluginJrtt();
        // Amounts: a string is cut at the point, an int kept, a float cut; a double counts as 0.
        Object[] amounts = {"9.99", "30", 45, 12.9f, 5.5d};
        for (Object a : amounts) {
            jrtt.trackEvent(activity, "af_purchase", Collections.singletonMap("af_revenue", a));
        }
        jrtt.trackEvent(activity, "af_login", Collections.singletonMap("af_revenue", "3"));
        jrtt.trackEvent(activity, "af_purchase", new HashMap<>());
        jrtt.trackEvent(activity, "af_purchase", null);
        List<String> got = new ArrayList<>();
        for (String e : AppLog.EVENTS) {
            // Reduces each event to the digits after currency_amount.
            got.add(e.replaceAll(".*\"currency_amount\":(\\d+)}", "$1"));
        }
        // Only the five purchases produced events; the af_login call, the empty map and the null
        // map added none.
        assertEquals(Arrays.asList("9", "30", "45", "12", "0"), got);

        // An order amount that is no number sends no checkout and does not throw.
        jrtt.createOrderSuccess(activity, new PoolPayOrderInfo("G2", "gold", "abc"));
        jrtt.createOrderSuccess(activity, new PoolPayOrderInfo("G3", "gold", null));
        // Role data whose level is empty sends no event and does not throw.
        jrtt.submitRoleData(activity, role("3", ""));
        // Still five: neither bad order amount nor the empty level added an event.
        assertEquals(5, AppLog.EVENTS.size());

        // No channelparameter1: AppLog gets the channel "channel".
        Field f = PoolSdkConfig.class.getDeclaredField("config");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).remove("channelparameter1");
        try {
            jrtt.init(activity);
            assertEquals("channel", AppLog.initConfig.getChannel());
        } finally {
            PoolSdkConfig.readPoolSdkConfigData(activity);
        }
    }

    @Test
    public void xingYunStartsReportSdkAndReportsHooks() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        StandInServer.Account player = verified("2015-06-01");
        String openId = String.valueOf(player.openId);
        XYPlatReportPlugin xy = (XYPlatReportPlugin) PoolSdkHelper.getPlugins(activity).get(1);
        xy.init(activity);
        // The plugin's start is delayed: at 2.9 s no device has reached the server, and 100 ms
        // more releases the open event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(TestSupport.waitFor(() -> !server.devices.isEmpty(), 500));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(TestSupport.waitFor(() -> actions().contains("open")));
        String[] oaid = new String[1];
        // Reads the OAID from MdidSdkHelper so the open event's oaid can be compared with it.
        MdidSdkHelper.InitSdk(activity, false, (ok, supplier) -> oaid[0] = supplier.getOAID());
        Map<String, Object> open = server.events.get(0);
        assertEquals(oaid[0], open.get("oaid"));
        assertEquals("10001", open.get("channel_key"));
        assertEquals(server.devices.keySet().iterator().next(), open.get("device_id"));

        xy.loginSuccess(activity, login(openId));
        xy.submitRoleData(activity, role("2", "1"));
        xy.submitRoleData(activity, role("1", "1"));
        xy.submitRoleData(activity, role("3", "2"));
        xy.createOrderSuccess(activity, new PoolPayOrderInfo("G1", "gold", "12.99"));
        xy.paymentSuccess(activity, "{\"id\":\"T9\",\"amount\":1995,\"istfsdk\":1}");
        xy.onResume(activity);
        xy.onStop(activity);
        // Nine events: loginSuccess yields login and create_account, call type "2" yields
        // create_role and bind_idcard, "1" enter_game, "3" upgrade, the order post_pay and the
        // payment pay.
        assertTrue(TestSupport.waitFor(() -> server.events.size() >= 9));
        assertEquals(Arrays.asList("open", "login", "create_account", "create_role", "bind_idcard", "enter_game", "upgrade",
                "post_pay", "pay"), sorted(actions(), "open", "login", "create_account", "create_role", "bind_idcard",
                "enter_game", "upgrade", "post_pay", "pay"));
        assertEquals("0", value("bind_idcard", "value"));
        assertEquals("12", value("post_pay", "value"));
        // post_pay carries 12 from 12.99 and pay carries 199 from amount 1995; bind_idcard is 0
        // for this 2015 birthday.
        assertEquals("199", value("pay", "value"));
        assertEquals(openId, value("pay", "user_id"));
        assertTrue(logged("poolsdk.TFSdk", "onResume") && logged("poolsdk.TFSdk", "onStop"));
    }

    @Test
    public void xingYunRules() {
        StandInServer.Account adult = verified("1990-01-01");
        XYPlatReportPlugin xy = (XYPlatReportPlugin) PoolSdkHelper.getPlugins(activity).get(1);
        xy.init(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(TestSupport.waitFor(() -> actions().contains("open")));
        // create_account once per open id; the real-name report once, for an adult "1".
        xy.loginSuccess(activity, login(String.valueOf(adult.openId)));
        xy.loginSuccess(activity, login(String.valueOf(adult.openId)));
        xy.submitRoleData(activity, role("2", "1"));
        assertTrue(TestSupport.waitFor(() -> actions().contains("bind_idcard")));
        xy.submitRoleData(activity, role("2", "1"));
        // Only a payment carrying istfsdk is reported; a call type outside 1-3 reports nothing.
        xy.paymentSuccess(activity, "{\"id\":\"T1\",\"amount\":100}");
        xy.submitRoleData(activity, role("4", "1"));
        xy.paymentSuccess(activity, "{\"id\":\"T2\",\"amount\":100,\"istfsdk\":0}");
        assertTrue(TestSupport.waitFor(() -> actions().contains("pay")));
        // Waits a further 500 ms so that any late event is in the list before it is checked.
        TestSupport.waitFor(() -> false, 500);
        // Two logins give two login events but one create_account, two type-2 submits give two
        // create_role but one bind_idcard, and only the T2 payment appears.
        assertEquals(Arrays.asList("open", "login", "login", "create_account", "create_role", "create_role", "bind_idcard", "pay"),
                sorted(actions(), "open", "login", "create_account", "create_role", "bind_idcard", "pay"));
        assertEquals("1", value("bind_idcard", "value"));
        assertEquals("T2", value("pay", "unique"));
    }

    private StandInServer.Account verified(String birthday) {
        // The account name is built from the birthday, so each birthday used gives its own
        // account.
        StandInServer.Account a = server.addAccount("p" + birthday.replace("-", ""), "secret01");
        a.realName = "张三";
        a.idCard = "11010119900101123X";
        a.birthday = birthday;
        return a;
    }

    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) {
            if (msg.equals(l.msg)) {
                return true;
            }
        }
        return false;
    }

    private List<String> actions() {
        List<String> a = new ArrayList<>();
        for (Map<String, Object> e : server.events) {
            a.add(String.valueOf(e.get("action_name")));
        }
        return a;
    }

    /** The events arrive from a thread pool: compare them in a fixed order of kinds. */
    private static List<String> sorted(List<String> got, String... order) {
        List<String> o = Arrays.asList(order);
        // Kinds missing from order get index -1 and sort first; List.sort is stable, so repeats
        // keep their arrival order.
        got.sort((x, y) -> Integer.compare(o.indexOf(x), o.indexOf(y)));
        return got;
    }

    /**
     * Returns the key from the first event of that action, or null when there is none.
     */
    private String value(String action, String key) {
        for (Map<String, Object> e : server.events) {
            if (action.equals(e.get("action_name"))) {
                return String.valueOf(e.get(key));
            }
        }
        return null;
    }

    private static List<String> names() {
        List<String> n = new ArrayList<>();
        for (String e : AppLog.EVENTS) {
            // Each event string starts with its name, up to the first colon.
            n.add(e.substring(0, e.indexOf(':')));
        }
        return n;
    }

    private static PoolLoginInfo login(String openId) {
        PoolLoginInfo info = new PoolLoginInfo();
        info.setOpenId(openId);
        return info;
    }

    private static PoolRoleInfo role(String callType, String level) {
        PoolRoleInfo r = new PoolRoleInfo();
        r.setCallType(callType);
        r.setRoleID("R1");
        r.setRoleLevel(level);
        r.setServerID("1");
        r.setVipLevel("0");
        r.setDiamond("0");
        return r;
    }
}
