/*
 * Drives PoolProxyChannel's pay flow under Robolectric against a StandInServer. Each test starts
 * from a logged-in channel, opens the PayDialog and submits orders. It then checks the server's
 * recorded game orders and orders, the pay page loaded in GKInnerSdk, and the callbacks gathered
 * in one shared list. The listeners installed in setup append strings such as "paid:result",
 * "failed:custom:msg" or "code:msg", so assertions compare that list's contents and order. Tests
 * advance the main looper by hand to let the SDK's order polling run, and the helpers space out
 * pays by more than two seconds, because the channel drops a second pay inside that window.
 */
package com.s1.a;

import static com.s1.a.TestSupport.click;
import static com.s1.a.TestSupport.latestDialog;
import static com.s1.a.TestSupport.root;
import static com.s1.a.TestSupport.view;
import static com.s1.a.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolLoginListener;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayListener;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSDKCallBackListener;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.zaltaro.nativesdk.data.SdkData;
import com.zaltaro.nativesdk.floatboll.GKInnerSdk;
import com.zaltaro.nativesdk.utils.AccountUtil;
import com.zaltaro.nativesdk.view.FastLoginDialog;
import com.zaltaro.nativesdk.view.PayDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/** Pay, order polling, purchases, bind-phone state and role reports through PoolProxyChannel. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Time the last PayDialog appeared; static, so showPayDialog also sees the pay time left by an
     * earlier test method, not only this instance's.
     */
    private static long lastPay;
    /**
     * Listeners append from whatever thread fires them while waitFor reads from the test thread,
     * which is why the list is copy-on-write.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private StandInServer s;
    private Activity act;
    private PoolProxyChannel ch;

    /** A host activity that has inited the channel (agreed state "1") and logged in (one-key sign-in on mobile data). */
    @Before
    public void loggedIn() {
        // Stops any StandInServer an earlier test left running before taking the one this test
        // uses.
        StandInServer.stop();
        s = TestSupport.server();
        s.forceAuth = 1;
        AccountUtil.saveIsPrivateProtocolAgree(RuntimeEnvironment.getApplication(), "1");
        act = Robolectric.buildActivity(Activity.class).setup().get();
        PoolSdkConfig.readPoolSdkConfigData(act);
        ch = PoolProxyChannel.getInstance();
        // One listener for every code:message result, set both as the channel's field and as the
        // init callback, so init, query and state results all land in calls.
        PoolSDKCallBackListener cb = (code, msg) -> calls.add(code + ":" + msg);
        ch.callBackListener = cb;
        ch.payListenter = new PoolPayListener() {
            public void onPaySuccess(String result) {
                calls.add("paid:" + result);
            }

            public void onPayFailed(String custom, String msg) {
                calls.add("failed:" + custom + ":" + msg);
            }
        };
        ch.loginListener = new PoolLoginListener() {
            public void onLoginSuccess(PoolLoginInfo info) {
                calls.add("login");
            }

            public void onLoginFailed(String msg) {
                calls.add("loginFailed:" + msg);
            }
        };
        // onCreate comes before initChannelSDK2, and login is only issued once the init callback
        // has reported "11:success".
        ch.onCreate(act);
        ch.initChannelSDK2(act, cb);
        assertTrue(waitFor(() -> calls.contains("11:success")));
        ch.login(act, "c1");
        if (latestDialog() instanceof FastLoginDialog && latestDialog().isShowing()) {
            click(root(latestDialog()), "bt_fast_login"); // a session of an earlier test: switch account
        }
        assertTrue(waitFor(() -> calls.contains("login")));
        // Drops the init and login entries so each test's assertions see only the callbacks its
        // own actions cause.
        calls.clear();
    }

    @Test
    public void payShowsChannelsAndOpensPayPage() throws Exception {
        View pay = showPayDialog("6");
        assertEquals("6元", ((TextView) view(pay, "tv_pay_amount")).getText().toString());
        ListView lv = view(pay, "lv_pay");
        // populateItems lays out the adapter's rows so rows() has child views to read; it is
        // called again after the click so the new checked state is read.
        shadowOf(lv).populateItems();
        // The first channel starts checked; clicking position 1 moves the check to the second row,
        // so only one row is checked at a time.
        assertEquals("支付宝 true|微信支付 false", rows(lv));
        shadowOf(lv).performItemClick(1);
        shadowOf(lv).populateItems();
        assertEquals("支付宝 false|微信支付 true", rows(lv));
        click(pay, "bt_pay");
        // The server-side order is created asynchronously after bt_pay, so the test waits before
        // reading the single entry.
        assertTrue(waitFor(() -> !s.orders.isEmpty()));
        StandInServer.Order o = s.orders.values().iterator().next();
        assertEquals("2 60 6 gem60 r1", o.payChannelId + " " + o.gameAmount + " " + o.money + " " + o.productId + " " + o.roleId);
        // The pay order points back at the game order the server recorded first, through that game
        // order's queryId.
        assertEquals(s.gameOrders.get(0).get("queryId"), o.gameOrderId);
        // the pay page opens in GKInnerSdk; its WeChat link without WeChat installed says so
        WebView wv = payPage();
        assertEquals(StandInServer.BASE + "/static/pay.html?trade_id=" + o.tradeId, shadowOf(wv).getLastLoadedUrl());
        // For this WeChat link the client handles the URL itself, shows the install-WeChat toast
        // and starts nothing; in paidOrderReachesGameAndPlugins the first channel's link does
        // start an activity.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, appLinkOn(o)));
        assertEquals("请先安装微信再操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void paidOrderReachesGameAndPlugins() throws Exception {
        // AppLog.EVENTS is static and keeps events from earlier tests, so it is emptied before
        // this test counts its purchase.
        AppLog.EVENTS.clear();
        StandInServer.Order o = payOrder("6");
        WebView wv = payPage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the pay's own order query
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, appLinkOn(o)));
        Intent alipay = shadowOf(act).getNextStartedActivity();
        assertEquals(appLinkOn(o), alipay.getDataString());
        // Before markPaid the polling finds nothing paid, so no callback arrives within 1.5 s.
        assertFalse(waitFor(() -> !calls.isEmpty(), 1500));
        s.markPaid(o.tradeId);
        // Advancing the main looper by 3 s lets the next poll run and pick up the paid trade.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(waitFor(() -> !calls.isEmpty()));
        // The pay listener gets JSON whose callback field holds the game order id.
        assertTrue(calls.get(0), calls.get(0).startsWith("paid:") && calls.get(0).contains("\"callback\":\"" + o.gameOrderId + "\""));
        // The same paid order is also tracked as an AppLog purchase with currency_amount 6.
        assertTrue(AppLog.EVENTS.toString(), AppLog.EVENTS.toString().contains("purchase:") && AppLog.EVENTS.toString().contains("\"currency_amount\":6}"));
        // reported once: later polls find nothing new
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(waitFor(() -> calls.size() > 1, 1500));
    }

    @Test
    public void payRules() throws Exception {
        // the game's amount is cut to whole yuan; the channels may answer with their app's own link
        for (StandInServer.PayType t : s.payTypes) {
            t.appLink = true;
        }
        View pay = showPayDialog("6.99");
        assertEquals("6元", ((TextView) view(pay, "tv_pay_amount")).getText().toString());
        // With checkActivities on, starting an activity that nothing resolves fails, so the
        // alipays link ends in the install toast instead of a started activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(pay, "bt_pay");
        assertTrue(waitFor(() -> "请先安装支付宝再操作".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(6, s.orders.values().iterator().next().money);
        // Turned off again so the WeChat link later in this test counts as a started activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // a second pay within 2 s is dropped: the dialog keeps the first game order
        pay = showPayDialog("6");
        // This pay still reaches the server as a third game order (after the 6.99 and 6 pays), but
        // the open dialog keeps showing 6元.
        ch.pay(act, payInfo("30"));
        assertTrue(waitFor(() -> s.gameOrders.size() == 3));
        TextView amount = view(pay, "tv_pay_amount");
        assertFalse(waitFor(() -> !"6元".equals(amount.getText().toString()), 1000));
        ListView lv = view(pay, "lv_pay");
        shadowOf(lv).populateItems();
        shadowOf(lv).performItemClick(1);
        click(pay, "bt_pay");
        assertTrue(waitFor(() -> s.orders.size() == 2));
        // The order paid from the reused dialog links to the second game order (the 6 pay), not
        // the third (the 30 pay), and keeps game amount 60.
        StandInServer.Order o = (StandInServer.Order) s.orders.values().toArray()[1];
        assertEquals(s.gameOrders.get(1).get("queryId") + " 60", o.gameOrderId + " " + o.gameAmount);
        assertTrue(waitFor(() -> shadowOf(act).peekNextStartedActivity() != null));
        // With appLink on and activity checking off, the second channel's link starts an activity
        // directly.
        assertEquals("weixin://wap/pay?prepayid=" + o.tradeId, shadowOf(act).getNextStartedActivity().getDataString());
        // a game order the server refuses reaches the game's pay listener
        ch.pay(act, payInfo("0"));
        assertTrue(waitFor(() -> !calls.isEmpty()));
        assertEquals("[failed:cp-1:金额不正确]", calls.toString());
    }

    @Test
    public void purchasesQueryAndConsume() throws Exception {
        StandInServer.Order o = payOrder("6");
        s.markPaid(o.gameOrderId);
        // The query answers through the callback listener under 1701, with a JSON list of paid,
        // unconsumed orders.
        ch.queryPurchaseProducts("");
        assertTrue(waitFor(() -> !calls.isEmpty()));
        assertEquals("1701:[{\"id\":\"" + o.tradeId + "\",\"pay_amount\":6,\"product_id\":\"gem60\"}]", calls.remove(0));
        // the same id twice (the second is already consumed) and an unknown one: one consumed, two failed
        String item = "{\"id\":\"" + o.tradeId + "\"}";
        ch.consumePurchaseProducts("{\"consume\":[" + item + "," + item + ",{\"id\":\"x9\"}]}");
        assertTrue(waitFor(() -> calls.size() == 2));
        // Consumed items come back under 1721 and failed ones under 1731, each as a JSON list of
        // the submitted items.
        assertEquals("1721:[" + item + "]", calls.get(0));
        assertTrue(calls.get(1), calls.get(1).startsWith("1731:[") && calls.get(1).contains(item) && calls.get(1).contains("x9"));
        assertTrue(s.orders.get(o.tradeId).consumed);
        calls.clear();
        ch.queryPurchaseProducts("");
        assertTrue(waitFor(() -> !calls.isEmpty()));
        // Once consumed, the order is no longer listed.
        assertEquals("1701:[]", calls.get(0));
    }

    @Test
    public void bindPhoneState() {
        StandInServer.Account a = s.accounts.values().iterator().next();
        a.phone = "13800000000";
        // The method returns an empty string at once; the state arrives later through the
        // callback, 1 while the account has a phone and 0 after it is emptied.
        assertEquals("", ch.getBindPhoneState(new HashMap<>()));
        assertTrue(waitFor(() -> !calls.isEmpty()));
        a.phone = "";
        ch.getBindPhoneState(new HashMap<>());
        assertTrue(waitFor(() -> calls.size() == 2));
        assertEquals("[1112:{\"state\":1}, 1112:{\"state\":0}]", calls.toString());
    }

    @Test
    public void roleReports() throws Exception {
        // Call types "", "2" and "3" yield only two reports, so the empty type is not sent;
        // 1700000000 seconds is reported as 1700000000000 ms, while 1700000000123 is kept as is.
        ch.submitRoleData(act, role("", 1700000000L));
        ch.submitRoleData(act, role("2", 1700000000L));
        ch.submitRoleData(act, role("3", 1700000000123L));
        assertTrue(waitFor(() -> s.roleReports.size() == 2));
        // Role name and server id are stored in SdkData's getKeFuInfoParams as well as reported.
        assertEquals("Hero s1 2", SdkData.getInstance().getKeFuInfoParams().getPlayer_name() + " "
                + SdkData.getInstance().getKeFuInfoParams().getServer_id() + " " + s.roleReports.size());
        // entering the game reports the role and asks for paid orders not yet reported
        StandInServer.Order o = payOrder("30");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the pay's own order query
        assertFalse(waitFor(() -> !calls.isEmpty(), 1000));
        s.markPaid(o.tradeId);
        // Call type "1" is reported as enter; the looper advance after it lets the paid-order
        // query deliver the pay callback.
        ch.submitRoleData(act, role("1", 1700000000L));
        assertTrue(waitFor(() -> s.roleReports.size() == 3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(waitFor(() -> !calls.isEmpty()));
        assertTrue(calls.get(0), calls.get(0).contains(o.gameOrderId));
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> r : s.roleReports) {
            sb.append(r.get("action_type")).append(' ').append(r.get("create_time")).append(' ')
                    .append(r.get("role_id")).append(' ').append(r.get("open_id")).append('|');
        }
        // Every report carries the order's openId.
        String id = o.openId + "|";
        assertEquals("create 1700000000000 r1 " + id + "update 1700000000123 r1 " + id + "enter 1700000000000 r1 " + id, sb.toString());
    }

    /** Waits out the 2 s double-pay window, pays, and returns the PayDialog's view. */
    private View showPayDialog(String amount) throws InterruptedException {
        // Sleeps until 2.1 s after the last dialog: if it appeared 1000 ms ago, this sleeps 1100
        // ms; if more than 2.1 s has passed, it sleeps 0.
        Thread.sleep(Math.max(0, lastPay + 2100 - System.currentTimeMillis()));
        ch.pay(act, payInfo(amount));
        assertTrue(waitFor(() -> latestDialog() instanceof PayDialog && latestDialog().isShowing()));
        // Recorded once the dialog is showing, so the next wait counts from after this pay was
        // accepted.
        lastPay = System.currentTimeMillis();
        return root(latestDialog());
    }

    /** Pays with the first channel and returns the SDK server's order. */
    private StandInServer.Order payOrder(String amount) throws InterruptedException {
        int n = s.orders.size();
        click(showPayDialog(amount), "bt_pay");
        assertTrue(waitFor(() -> s.orders.size() > n));
        // Index n, the order count before the click, selects the first order added by this pay.
        return (StandInServer.Order) s.orders.values().toArray()[n];
    }

    /** The pay page that the last pay opened in GKInnerSdk. */
    private WebView payPage() {
        assertTrue(waitFor(() -> shadowOf(act).peekNextStartedActivity() != null));
        Intent next = shadowOf(act).getNextStartedActivity();
        // The pay page must be launched as GKInnerSdk; building that activity from the same intent
        // lets its WebView load the URL.
        assertEquals(GKInnerSdk.class.getName(), next.getComponent().getClassName());
        GKInnerSdk page = Robolectric.buildActivity(GKInnerSdk.class, next).setup().get();
        return find(page.getWindow().getDecorView(), WebView.class);
    }

    /** The pay app's link on the order's pay page, as the page shows it. */
    private static String appLinkOn(StandInServer.Order o) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.BASE + "/static/pay.html?trade_id=" + o.tradeId).openConnection();
        // The \A delimiter makes next() return the whole response body in one token.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            Matcher m = Pattern.compile("href=\"((alipays|weixin)://[^\"]+)\"").matcher(in.next());
            assertTrue(m.find());
            return m.group(1);
        }
    }

    private static PoolRoleInfo role(String callType, long createTime) {
        PoolRoleInfo r = new PoolRoleInfo();
        r.setCallType(callType);
        r.setRoleCTime(createTime);
        r.setRoleID("r1");
        r.setRoleName("Hero");
        r.setRoleLevel("5");
        r.setServerID("s1");
        r.setServerName("Server 1");
        r.setVipLevel("2");
        return r;
    }

    private PoolPayInfo payInfo(String amount) {
        PoolPayInfo p = new PoolPayInfo();
        p.setAmount(amount);
        p.setProductId("gem60");
        p.setProductName("60 gems");
        p.setCustom("cp-1");
        p.setServerID("s1");
        p.setServerName("Server 1");
        p.setRoleID("r1");
        p.setRoleName("Hero");
        return p;
    }

    /** Each pay row as "name checked", joined by "|". */
    private static String rows(ListView lv) {
        StringBuilder sb = new StringBuilder();
        // Reads only laid-out children, so populateItems must run before this.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            sb.append(i == 0 ? "" : "|").append(((TextView) view(row, "tv_pay_name")).getText()).append(' ')
                    .append(((CheckBox) view(row, "cb_pay_type")).isChecked());
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
