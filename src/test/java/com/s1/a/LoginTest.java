/*
 * Drives every login path from PoolProxyChannel.login through its dialogs against a StandInServer,
 * and checks what follows a successful login. setUp clears the static state that survives between
 * tests (heartbeat looper, stored keys, open dialogs, protocol flag, alert shadows). It then
 * restarts the server with forceAuth 1, sets the network to Wi-Fi, initialises the channel and
 * waits for init and carrier pre-login. The listener it installs collects successes into logins
 * and failures into failures, which the tests poll. Timers are driven by advancing the main looper
 * clock with later, and server state (accounts, codes, flags) is set directly on srv.
 */
package com.s1.a;

import static com.s1.a.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.net.*;
import android.os.*;
import android.text.Spanned;
import android.text.method.*;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import cn.jiguang.verifysdk.api.*;

import com.sybevio.app.sdk.PoolProxyChannel;
import com.sybevio.app.sdk.framework.*;
import com.zaltaro.nativesdk.*;
import com.zaltaro.nativesdk.floatboll.*;
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.utils.*;
import com.zaltaro.nativesdk.view.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.time.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

/** Every login path from PoolProxyChannel.login, and what follows a login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StandInServer srv;
    private Activity activity;
    private final List<PoolLoginInfo> logins = new CopyOnWriteArrayList<>();
    private final List<String> failures = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The heartbeat thread of a previous test's login must end before the server is restarted.
        stopHeartbeat();
        StandInServer.stop();
        srv = StandInServer.start();
        srv.forceAuth = 1;
        TestSupport.forgetLogin();
        DialogFactory.dismissAllDialog();
        VelbeTorManager.isShowLoginView = false;
        // Leaves the agreement checkboxes unchecked, which is why the tests click cb_protocol
        // before submitting.
        GKNativeSdk.getInstance().setProtocolAgree(false);
        ShadowAlertDialog.reset();
        // On Wi-Fi the choose-login dialog hides the phone option; carrierOneKeyLoginOnMobileData
        // switches to mobile data.
        network(ConnectivityManager.TYPE_WIFI);
        AccountUtil.saveIsPrivateProtocolAgree(RuntimeEnvironment.getApplication(), "1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PoolSdkConfig.readPoolSdkConfigData(activity);
        PoolProxyChannel channel = PoolProxyChannel.getInstance();
        channel.onCreate(activity);
        List<Integer> codes = new CopyOnWriteArrayList<>();
        channel.initChannelSDK2(activity, (code, msg) -> codes.add(code));
        // Login must not start before init has reported code 11 and carrier pre-login has run at
        // least once.
        assertTrue(waitFor(() -> codes.contains(11) && JVerificationInterface.preLoginCount > 0));
        channel.loginListener = new PoolLoginListener() {
            @Override
            public void onLoginSuccess(PoolLoginInfo info) {
                logins.add(info);
            }

            @Override
            public void onLoginFailed(String msg) {
                failures.add(msg);
            }
        };
    }

    // ---- choose-login on wifi, account login ----

    @Test
    public void accountLoginOnWifi() {
        StandInServer.Account a = srv.addAccount("player1", "secret1");
        Dialog choose = login();
        assertTrue(choose instanceof ChooseLoginDialog);
        assertEquals(View.GONE, view(root(choose), "login_phone").getVisibility());
        click(root(choose), "login_account");
        Dialog login = latestDialog();
        assertTrue(login instanceof LoginDialog);
        View r = root(login);
        fill(r, "et_login_count", "player1");
        fill(r, "et_login_pwd", "wrong1");
        click(r, "login_now");
        // The protocol box is still unchecked, so no request is sent yet.
        assertEquals("请先阅读并勾选同意用户协议和隐私协议", toast());
        click(r, "cb_protocol");
        click(r, "login_now");
        assertTrue(waitFor(() -> "账号或密码错误".equals(toast())));
        // A rejected password must not count as a login on the server.
        assertEquals(0, a.loginCount);
        fill(r, "et_login_pwd", "secret1");
        click(r, "login_now");
        assertTrue(waitFor(() -> !logins.isEmpty()));
        PoolLoginInfo info = logins.get(0);
        assertEquals(String.valueOf(a.openId), info.getOpenID());
        assertEquals(a.token, info.getToken());
        // "c1" is the custom value that the login helper passes, returned unchanged in the info.
        assertEquals("c1", info.getCustom());
        assertTrue(info.getPluginInfo().contains("\"username\":\"player1\""));
        assertEquals(a.loginKey, TokenUtil.getLoginKey(activity));
        assertEquals("secret1", AccountUtil.getPasswordByAccount(activity, "player1"));
        assertFalse(login.isShowing());
        // force_auth 1: no real-name step, heartbeat or login report
        assertTrue(srv.heartbeats.isEmpty() && srv.loginStatus.isEmpty());
    }

    @Test
    public void savedAccountsPopupAndEyeButton() {
        AccountUtil.saveCurrentAccount(activity, "alice", "pw1111");
        AccountUtil.saveCurrentAccount(activity, "bob", "pw2222");
        click(root(login()), "login_account");
        View r = root(latestDialog());
        // The account saved last is prefilled.
        assertEquals("bob", text(r, "et_login_count"));
        click(r, "ib_account_more");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView lv = view(pop.getContentView(), "lv_account_more");
        assertEquals(2, lv.getAdapter().getCount());
        int alice = row(lv, "alice");
        // performItemClick needs a row view, so one is built from the adapter.
        lv.performItemClick(lv.getAdapter().getView(alice, null, lv), alice, 0);
        assertEquals("alice", text(r, "et_login_count"));
        assertEquals("pw1111", text(r, "et_login_pwd"));
        assertFalse(pop.isShowing());

        click(r, "ib_account_more");
        lv = view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "lv_account_more");
        // The delete button sits inside the row view, and deleting updates both the list and
        // storage.
        click(lv.getAdapter().getView(row(lv, "bob"), null, lv), "ib_account_delete");
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(List.of("alice"), AccountUtil.getAllAccountName(activity));

        EditText pwd = view(r, "et_login_pwd");
        click(r, "ib_view_password");
        // The eye button switches between a visible and a hidden password on each click.
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(r, "ib_view_password");
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    // ---- register from LoginDialog ----

    @Test
    public void registerFromLoginDialog() throws Exception {
        click(root(login()), "login_account");
        View r = root(latestDialog());
        click(r, "cb_protocol");
        click(r, "login_register");
        assertEquals("账号或密码不能为空", toast());
        fill(r, "et_login_count", "newuser1");
        fill(r, "et_login_pwd", "newpass1");
        click(r, "login_register");
        // Registration is a server round trip, so the test polls for the next dialog.
        assertTrue(waitFor(() -> latestDialog() instanceof RegisterDialog));
        View reg = root(latestDialog());
        assertEquals("newuser1", text(reg, "tv_register_count"));
        assertEquals("newpass1", text(reg, "tv_register_pwd"));
        click(reg, "bt_register_login");
        assertTrue(waitFor(() -> !logins.isEmpty()));
        assertEquals(String.valueOf(srv.accountByName("newuser1").openId), logins.get(0).getOpenID());

        // back before the countdown ends: no login follows
        clearKeys();
        click(root(login()), "login_account");
        r = root(latestDialog());
        fill(r, "et_login_count", "newuser2");
        fill(r, "et_login_pwd", "newpass2");
        click(r, "cb_protocol");
        click(r, "login_register");
        assertTrue(waitFor(() -> latestDialog() instanceof RegisterDialog && latestDialog().isShowing()));
        assertEquals("newuser2", text(root(latestDialog()), "tv_register_count"));
        click(root(latestDialog()), "iv_back");
        // Six seconds passes the countdown that logs in after a one-key registration, so no login
        // here shows that pressing back cancelled it.
        later(6);
        assertFalse(waitFor(() -> logins.size() > 1, 1000));
    }

    // ---- one-key guest register ----

    @Test
    public void oneKeyGuestRegisterLogsInAfterCountdown() {
        View choose = root(login());
        click(choose, "cb_protocol");
        click(choose, "login_oneKey");
        assertTrue(waitFor(() -> latestDialog() instanceof RegisterDialog));
        String name = text(root(latestDialog()), "tv_register_count");
        // A one-key guest name follows the same rule as AccountUtil.getRandomAccountAndPwd.
        assertTrue(name, name.matches("g[0-9a-z]{6,9}"));
        assertEquals(name, AccountUtil.getCurrentAccount(activity));
        StandInServer.Account a = srv.accountByName(name);
        assertTrue(a.guest);
        assertEquals(a.password, AccountUtil.getPasswordByAccount(activity, name));
        // Login only follows after the countdown has run out.
        later(6);
        assertTrue(waitFor(() -> !logins.isEmpty()));
        assertEquals(String.valueOf(a.openId), logins.get(0).getOpenID());
    }

    // ---- phone login with SMS code ----

    @Test
    public void phoneLoginWithSmsCode() {
        String phone = "13800138000";
        click(root(login()), "login_verify");
        Dialog d = latestDialog();
        assertTrue(d instanceof PhoneLoginDialog);
        View r = root(d);
        fill(r, "et_login_count", phone);
        click(r, "tv_send_phone");
        assertEquals("请先同意用户协议和隐私协议", toast());
        // No code must reach the server before the agreement is accepted.
        assertEquals(null, srv.lastSmsCode(phone));
        click(r, "cb_protocol");
        click(r, "tv_send_phone");
        // 60 or 59 depending on whether one tick has run yet; the button is disabled while
        // counting.
        assertTrue(waitFor(() -> srv.lastSmsCode(phone) != null && text(r, "tv_send_phone").matches("(60|59)s后重试")));
        assertFalse(view(r, "tv_send_phone").isEnabled());
        later(30);
        assertTrue(text(r, "tv_send_phone").matches("(30|29)s后重试"));
        // 30 plus 31 seconds passes the 60-second countdown, so the button resets and is enabled
        // again.
        later(31);
        assertEquals("发送验证码", text(r, "tv_send_phone"));
        assertTrue(view(r, "tv_send_phone").isEnabled());
        String code = srv.lastSmsCode(phone);
        // Chooses a code that surely differs from the real one.
        fill(r, "et_verify_code", code.equals("000000") ? "111111" : "000000");
        click(r, "login_now");
        assertTrue(waitFor(() -> "验证码错误或已过期".equals(toast())));
        assertTrue(logins.isEmpty());
        fill(r, "et_verify_code", code);
        click(r, "login_now");
        assertTrue(waitFor(() -> !logins.isEmpty()));
        // logins carries the open id, which keys srv.accounts.
        StandInServer.Account a = srv.accounts.get(Integer.parseInt(logins.get(0).getOpenID()));
        assertEquals(phone, a.phone);
    }

    @Test
    public void phoneDropDownRemembersChoosesAndForgetsNumbers() throws Exception {
        // Three logins with two distinct numbers; the list must hold each number once.
        phoneLogin(phoneDialog(), "13800138001");
        phoneLogin(phoneDialog(), "13800138002");
        phoneLogin(phoneDialog(), "13800138001");
        View r = phoneDialog();
        ListView lv = phoneNumbers(r);
        assertEquals(2, lv.getAdapter().getCount());
        int first = row(lv, "13800138001");
        lv.performItemClick(lv.getAdapter().getView(first, null, lv), first, 0);
        assertEquals("13800138001", text(r, "et_login_count"));
        phoneLogin(r, null);
        // logins index 3 is the fourth login, the one made with the chosen number.
        assertEquals("13800138001", srv.accounts.get(Integer.parseInt(logins.get(3).getOpenID())).phone);

        lv = phoneNumbers(phoneDialog());
        click(lv.getAdapter().getView(row(lv, "13800138002"), null, lv), "ib_account_delete");
        lv = phoneNumbers(phoneDialog());
        assertEquals(1, lv.getAdapter().getCount());
        row(lv, "13800138001");
    }

    // ---- carrier one-key login on mobile data ----

    @Test
    public void carrierOneKeyLoginOnMobileData() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // Cleared so the page read next is the one this login configured.
        JVerificationInterface.portraitConfig = null;
        PoolProxyChannel.getInstance().login(activity, "c1");
        JVerifyUIConfig page = JVerificationInterface.portraitConfig;
        assertEquals("本机号码一键登录", page.getSetting("LogBtnText"));
        assertTrue(waitFor(() -> !logins.isEmpty()));
        StandInServer.Account a = srv.accounts.get(Integer.parseInt(logins.get(0).getOpenID()));
        assertTrue(a.phone.matches("1\\d{10}"));
        // the carrier knows the device's number: the same device reaches the same account
        clearKeys();
        PoolProxyChannel.getInstance().login(activity, "c1");
        assertTrue(waitFor(() -> logins.size() == 2));
        assertEquals(String.valueOf(a.openId), logins.get(1).getOpenID());

        // next time, with no stored key: the page's "other login" button opens the choose-login dialog
        clearKeys();
        PoolProxyChannel.getInstance().login(activity, "c1");
        page = JVerificationInterface.portraitConfig;
        int other = 0;
        // Finds the custom view whose text is the other-login label; it throws if none matches.
        while (!texts(page.getCustomViews().get(other)).equals("其他方式登录\n")) {
            other++;
        }
        page.getCustomViewCallback(other).onClicked(activity, page.getCustomViews().get(other));
        Dialog choose = latestDialog();
        assertTrue(choose instanceof ChooseLoginDialog && choose.isShowing());
        // On mobile data the choose-login dialog shows the phone option.
        assertEquals(View.VISIBLE, view(root(choose), "login_phone").getVisibility());

        // off mobile data the carrier cannot verify: the choose-login dialog comes back
        waitFor(() -> true, 0);
        network(ConnectivityManager.TYPE_WIFI);
        click(root(choose), "login_phone");
        // Clicking the phone option off mobile data leaves the choose-login dialog showing.
        assertTrue(waitFor(choose::isShowing));
    }

    // ---- fast login with a stored key ----

    @Test
    public void fastLoginWithStoredKey() {
        StandInServer.Account a = storedKey();
        Dialog fast = login();
        assertTrue(fast instanceof FastLoginDialog);
        assertTrue(texts(root(fast)).startsWith("欢迎您"));
        // Fast login proceeds after two seconds without a tap.
        later(2);
        assertTrue(waitFor(() -> !logins.isEmpty()));
        assertEquals(String.valueOf(a.openId), logins.get(0).getOpenID());

        // Tapping during the wait switches to choose-login; the stored key remains, so the next
        // login opens fast login again.
        click(root(login()), "bt_fast_login");
        assertTrue(latestDialog() instanceof ChooseLoginDialog);
        assertTrue(login() instanceof FastLoginDialog);
        // the server does not answer: the choose-login dialog follows
        StandInServer.stop();
        later(2);
        assertTrue(waitFor(() -> latestDialog() instanceof ChooseLoginDialog && latestDialog().isShowing()));
    }

    @Test
    public void staleStoredKeyEndsOnChooseLoginAndAccountLoginWorks() {
        StandInServer.Account a = storedKey();
        // The server key no longer matches the stored one, so fast login is rejected.
        a.loginKey = "replaced";
        assertTrue(login() instanceof FastLoginDialog);
        later(2);
        assertTrue(waitFor(() -> latestDialog() instanceof ChooseLoginDialog && latestDialog().isShowing()));
        click(root(latestDialog()), "login_account");
        View r = root(latestDialog());
        fill(r, "et_login_count", "keeper1");
        fill(r, "et_login_pwd", "keeper1pw");
        click(r, "cb_protocol");
        click(r, "login_now");
        assertTrue(waitFor(() -> !logins.isEmpty()));
        assertEquals(String.valueOf(a.openId), logins.get(0).getOpenID());
        // Account login replaces the stale stored key with the server's current one.
        assertEquals(a.loginKey, TokenUtil.getLoginKey(activity));
    }

    // ---- guest login (singleGame "1") ----

    @Test
    public void guestLoginRegistersRefreshesAndFails() throws Exception {
        // With singleGame "1", login registers or reuses a guest account without any dialog.
        config("singleGame", "1");
        PoolProxyChannel.getInstance().login(activity, "g1");
        assertTrue(waitFor(() -> !logins.isEmpty()));
        StandInServer.Account a = srv.accounts.get(Integer.parseInt(logins.get(0).getOpenID()));
        assertTrue(a.guest);
        assertEquals(a.username, AccountUtil.getCurrentAccount(activity));
        assertEquals(a.loginKey, TokenUtil.getLoginKey(activity));

        PoolProxyChannel.getInstance().login(activity, "g1");
        assertTrue(waitFor(() -> logins.size() == 2));
        assertEquals(String.valueOf(a.openId), logins.get(1).getOpenID());
        // A second login reuses the same guest, so the server still holds one account.
        assertEquals(1, srv.accounts.size());

        StandInServer.stop();
        List<String> failed = new CopyOnWriteArrayList<>();
        // Calling guestLogin directly with the server stopped shows that the failure reaches the
        // callback with the network message.
        VelbeTorManager.guestLogin(activity, new VelbeTorCallBack() {
            @Override
            public void loginSuccess(LoginBean bean) {
                failed.add("success");
            }

            @Override
            public void loginFail(String msg) {
                failed.add(msg);
            }
        });
        assertTrue(waitFor(() -> !failed.isEmpty()));
        assertEquals("请检查网络连接", failed.get(0));
    }

    // ---- what follows a login ----

    @Test
    public void realNameThenHeartbeatReportFloatAndKefu() {
        // forceAuth 2 adds the real-name step after fast login; kefuSwitch "1" is expected to turn
        // on Constant.isShowKefu.
        srv.forceAuth = 2;
        srv.kefuSwitch = "1";
        Constant.isShowKefu = false;
        StandInServer.Account a = storedKey();
        login();
        later(2);
        assertTrue(waitFor(() -> latestDialog() instanceof UpgradeAccountAndChangePwdDialog));
        View r = root(latestDialog());
        assertEquals("实名认证", text(r, "tv_upgrade_title"));
        fill(r, "et_upgrade_one", "张三");
        fill(r, "et_upgrade_two", "110101199001011234");
        click(r, "bt_upgrade");
        assertTrue(waitFor(() -> !logins.isEmpty()));
        // The birthday comes from digits 7 to 14 of the ID: "110101199001011234" gives 19900101,
        // stored as "1990-01-01".
        assertEquals("1990-01-01", a.birthday);
        assertFalse(latestDialog().isShowing());
        // Heartbeat and login report only start after the real-name step succeeds.
        assertTrue(waitFor(() -> srv.heartbeats.containsKey(a.openId) && srv.loginStatus.contains(a.openId + ":login")));
        assertNotNull(MyWindowManager.getIv_float().getParent());
        assertTrue(Constant.isShowKefu);
    }

    @Test
    public void govCheckReasksEveryThreeSeconds() {
        srv.forceAuth = 2;
        // While govCheck is 1 the login is held and asked again; each loop checks for 800 ms, then
        // advances three seconds.
        srv.govCheck = 1;
        StandInServer.Account a = storedKey();
        a.birthday = "1990-01-01";
        login();
        later(2);
        for (int i = 0; i < 2; i++) {
            assertFalse(waitFor(() -> !logins.isEmpty(), 800));
            later(3);
        }
        srv.govCheck = 0;
        // Once govCheck is 0, the next three-second check lets the login through.
        later(3);
        assertTrue(waitFor(() -> !logins.isEmpty()));
    }

    @Test
    public void underAgeAccountGetsExitDialog() throws Exception {
        srv.forceAuth = 2;
        srv.kefuSwitch = "0";
        StandInServer.Account a = storedKey();
        // A birthday ten years ago makes the account under age, so an exit alert follows the
        // login.
        a.birthday = LocalDate.now().minusYears(10).toString();
        login();
        later(2);
        assertTrue(waitFor(() -> !logins.isEmpty()));
        assertFalse(Constant.isShowKefu);
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(exit).getMessage().toString().contains("未成年人"));
        assertEquals("退出", exit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The heartbeat started by this login is stopped here, before the next setUp.
        stopHeartbeat();
    }

    @Test
    public void failedCheckReachesOnLoginFailed() throws Exception {
        // Port 1 on localhost is not expected to answer, so the check after fast login fails and
        // must reach onLoginFailed.
        config("poolServerUrl", "http://127.0.0.1:1");
        storedKey();
        login();
        later(2);
        assertTrue(waitFor(() -> !failures.isEmpty()));
        assertTrue(logins.isEmpty());
    }

    // ---- agreement links ----

    @Test
    public void agreementLinksOpenAgreementPages() {
        Dialog choose = login();
        links(choose);
        click(root(choose), "login_account");
        Dialog login = latestDialog();
        links(login);
        click(root(login), "iv_back");
        click(root(latestDialog()), "login_verify");
        links(latestDialog());
    }

    /**
     * Expects exactly two agreement spans; each one opens an agreement dialog whose title and
     * loaded URL match srv.agreements at the same index, and confirm closes it.
     */
    private void links(Dialog d) {
        TextView tv = view(root(d), "dialog_tv_protocol");
        ClickableSpan[] spans = ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(tv);
            Dialog page = latestDialog();
            assertTrue(page instanceof SdkAgreementContentDialog && page.isShowing());
            StandInServer.Agreement item = srv.agreements.get(i);
            assertEquals(item.name, text(root(page), "sdk_agreement_content_title_tv"));
            WebView wv = view(root(page), "sdk_agreement_content_wv");
            assertEquals(StandInServer.BASE + item.url, shadowOf(wv).getLastLoadedUrl());
            click(root(page), "sdk_confirm_bt");
        }
    }

    // ---- helpers ----

    private Dialog login() {
        PoolProxyChannel.getInstance().login(activity, "c1");
        // Idling the main looper runs the posted dialog display before latestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return latestDialog();
    }

    /** An account whose login key the app has stored from an earlier run. */
    private StandInServer.Account storedKey() {
        StandInServer.Account a = srv.addAccount("keeper1", "keeper1pw");
        // Key and token are derived from the open id, so each account gets distinct values.
        a.loginKey = "k" + a.openId;
        a.token = "t" + a.openId;
        TokenUtil.saveLoginKey(activity, a.loginKey);
        TokenUtil.saveOpenId(activity, String.valueOf(a.openId));
        return a;
    }

    /** The phone-code login dialog of a new login, as after 切换账号. */
    private View phoneDialog() throws Exception {
        // Clearing keys makes login open choose-login, from which the phone option is taken.
        clearKeys();
        click(root(login()), "login_verify");
        return root(latestDialog());
    }

    /** Sends a code to the number in the field (after filling it with {@code phone}) and logs in with it. */
    private void phoneLogin(View r, String phone) {
        if (phone != null) {
            fill(r, "et_login_count", phone);
        }
        // Clicking toggles the box, so it is only clicked while unchecked.
        if (!((CheckBox) view(r, "cb_protocol")).isChecked()) {
            click(r, "cb_protocol");
        }
        click(r, "tv_send_phone");
        // The button is disabled once sending has started, so the code can be read next.
        assertTrue(waitFor(() -> !view(r, "tv_send_phone").isEnabled()));
        // Reads the code for the number in the field, so a null phone uses the number already
        // chosen.
        fill(r, "et_verify_code", srv.lastSmsCode(text(r, "et_login_count")));
        int before = logins.size();
        click(r, "login_now");
        assertTrue(waitFor(() -> logins.size() > before));
    }

    private static ListView phoneNumbers(View r) {
        click(r, "ib_account_more");
        return view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "lv_account_more");
    }

    /** Ends the heartbeat thread of the last login (it polls until its activity finishes). */
    private static void stopHeartbeat() throws Exception {
        // Reads AntiUtil's private static handler by reflection and quits its looper, if one
        // exists.
        Field anti = AntiUtil.class.getDeclaredField("antiHandler");
        anti.setAccessible(true);
        if (anti.get(null) != null) {
            ((Handler) anti.get(null)).getLooper().quit();
        }
    }

    private void clearKeys() throws Exception {
        TestSupport.forgetLogin();
        // Clearing the token preferences removes the stored login key and open id.
        activity.getSharedPreferences("file_token", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static void later(int seconds) {
        // Moves the main looper's clock ahead, running timers due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @SuppressWarnings("unchecked")
    private static void config(String key, String value) throws Exception {
        // Writes into PoolSdkConfig's private static map by reflection, so the value is read by
        // later config lookups.
        Field f = PoolSdkConfig.class.getDeclaredField("config");
        f.setAccessible(true);
        ((Map<String, String>) f.get(null)).put(key, value);
    }

    private static void fill(View root, String id, String value) {
        ((EditText) view(root, id)).setText(value);
    }

    private static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    private static int row(ListView lv, String account) {
        ListAdapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            // The row's text must start with the account followed by a newline; if no row matches,
            // an AssertionError is thrown.
            if (texts(ad.getView(i, null, lv)).startsWith(account + "\n")) {
                return i;
            }
        }
        throw new AssertionError("no row " + account);
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected active network of the given type, which decides which login dialog
        // appears.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

}
