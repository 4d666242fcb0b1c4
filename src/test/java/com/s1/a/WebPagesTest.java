package com.s1.a;

import static com.s1.a.FloatBallTest.event;
import static com.s1.a.FloatBallTest.loadedUrl;
import static com.s1.a.FloatBallTest.loginGame;
import static com.s1.a.FloatBallTest.webView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.zaltaro.nativesdk.DialogFactory;
import com.zaltaro.nativesdk.data.SdkData;
import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.floatboll.DisposeReponseResult;
import com.zaltaro.nativesdk.floatboll.GKInnerSdk;
import com.zaltaro.nativesdk.floatboll.GKWVActivity;
import com.zaltaro.nativesdk.floatboll.KeFuRequestParams;
import com.zaltaro.nativesdk.floatboll.MyWindowManager;
import com.zaltaro.nativesdk.floatboll.VelbeTorManager;
import com.zaltaro.nativesdk.module.RoleBean;
import com.zaltaro.nativesdk.utils.AccountUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/** The SDK's pages in GKInnerSdk, their sdk:// links, the page bridge and load errors. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // freshServer is an instance method, so a throwaway FloatBallTest sets up the shared
        // static server that this class then uses.
        new FloatBallTest().freshServer();
        server = FloatBallTest.server;
    }

    /** GET (or POST of a form) to the stand-in server, as the page's WebView would; returns the body. */
    private static String fetch(String url, String form) throws Exception {
        // With a form, setDoOutput makes the connection send a POST; without one it is a plain
        // GET. Statuses of 400 and above are read from the error stream, so a refused request
        // still yields its body.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(),
                StandardCharsets.UTF_8);
    }

    /** The page's sdk:// link whose URL contains {@code part}. */
    private static String link(String page, String part) {
        Matcher m = Pattern.compile("href=\"(sdk://[^\"]*)\"").matcher(page);
        while (m.find()) {
            if (m.group(1).contains(part)) {
                return m.group(1).replace("&amp;", "&");
            }
        }
        throw new AssertionError("no " + part + " link in " + page);
    }

    private static WebViewClient client(Activity page) {
        return shadowOf(webView(page)).getWebViewClient();
    }

    /** Hands a link to the page's WebViewClient as the WebView does when the user taps it. */
    private static boolean follow(Activity page, String url) {
        // True means the client handled the link itself; false leaves it to the WebView. The
        // zero-time wait idles the main looper once, so work the client posted runs before the
        // caller asserts.
        boolean handled = client(page).shouldOverrideUrlLoading(webView(page), url);
        TestSupport.waitFor(() -> true, 0);
        return handled;
    }

    /** Calls a method of the page's {@code android} object as the page's script does. */
    private static void bridge(Activity page, String method, Object... args) throws Exception {
        call(page, method, args);
        TestSupport.waitFor(() -> true, 0);
    }

    private static void call(Activity page, String method, Object... args) throws Exception {
        // The bridge is the object registered under the name android; every public method with the
        // given name is invoked with the same arguments, and setAccessible is needed when the
        // declaring class is not public.
        Object js = shadowOf(webView(page)).getJavascriptInterface("android");
        for (Method m : js.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(js, args);
            }
        }
    }

    /** The page now shown in the view is {@code url}, as the WebView tells its client when a page starts. */
    private static void started(Activity page, String url) {
        // Tells the client which URL is current; the bridge's URI jump behaves differently
        // depending on it, as pageBridgeReportsBindStateJumpsAndBack shows.
        client(page).onPageStarted(webView(page), url, null);
    }

    private static Activity openUserCenter(Activity game) throws Exception {
        VelbeTorManager.openUserCenter(game);
        // startNext builds the page activity the SDK asked for; marking its own URL as started
        // makes the SDK page the current one.
        Activity center = TestSupport.startNext(game);
        started(center, loadedUrl(center));
        return center;
    }

    /** The showing upgrade / change-password dialog, its two fields filled in. */
    private static View upgradeDialog(String one, String two) {
        // Asked for with a null context, the factory must return the dialog already showing, which
        // the assertion checks; both fields are set on each call, so a test can refill the same
        // dialog between clicks.
        Dialog d = DialogFactory.getDialogByType(null, DialogFactory.TYPE_UPGRADE_ACCOUNT_AND_CHANGE_PWD);
        assertTrue(d.isShowing());
        View root = TestSupport.root(d);
        ((EditText) TestSupport.view(root, "et_upgrade_one")).setText(one);
        ((EditText) TestSupport.view(root, "et_upgrade_two")).setText(two);
        return root;
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        // getUrl returns the given URL, isForMainFrame the given flag, and every other method
        // null.
        return (WebResourceRequest) Proxy.newProxyInstance(WebPagesTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : m.getName().equals("isForMainFrame") ? mainFrame : null);
    }

    @Test
    public void userCenterCarriesLoginAndRoleAndChangeAccountLogsOut() throws Exception {
        Activity game = loginGame("player1", "secret1", false);
        StandInServer.Account a = server.accountByName("player1");
        RoleBean role = new RoleBean(); // as PoolProxyChannel.submitRoleData reports it
        role.setAction_type("enter");
        role.setRole_id("r7");
        role.setRole_name("hero");
        role.setServer_id("s3");
        role.setServer_name("east");
        role.setRole_level("12");
        role.setVip_level("2");
        VelbeTorManager.submitRoleData(game, role);
        Activity center = openUserCenter(game);
        String url = loadedUrl(center);
        // Expected order: app id and key, the account's open_id and login_key, isShowVerify=0,
        // then the role's ids, names and levels; the uuid differs per run, so only the prefix and
        // suffix are compared.
        assertTrue(url, url.startsWith(StandInServer.BASE + "/static/sdk2_0_0/user/index.html?action=user&app_id=1001"
                + "&app_key=7d9a4b7e83349745&open_id=" + a.openId + "&login_key=" + a.loginKey + "&isShowVerify=0"
                + "&role_id=r7&server_id=s3&role_name=hero&server_name=east&vip_level=2&role_level=12&uuid="));
        assertTrue(url, url.endsWith("&mode=native&event=0"));
        String page = fetch(url, null);
        assertTrue(page, page.contains("账号：player1"));

        // Change account is handled in the client: it closes the page, removes the float ball,
        // resets the customer-service params to app id 2001 with an empty player name, and reports
        // the change-account event.
        assertTrue(follow(center, link(page, "type=changeAccount")));
        assertTrue(center.isFinishing());
        assertNull(MyWindowManager.getIv_float());
        assertEquals("2001", SdkData.getInstance().getKeFuInfoParams().getApp_id());
        assertEquals("", SdkData.getInstance().getKeFuInfoParams().getPlayer_name());
        assertNotNull(event(GKInnerSdk.CHANGE_ACCOUNT_ACTION_CODE));
    }

    @Test
    public void upgradeAndChangePasswordDialogsPostToTheServer() throws Exception {
        // The true flag gives a guest login, the account the upgrade dialog turns into a named
        // one.
        Activity game = loginGame("g1a2b3c4", "guest12", true);
        Activity center = openUserCenter(game);
        String page = fetch(loadedUrl(center), null);
        assertTrue(follow(center, link(page, "type=highAccount")));
        View dialog = upgradeDialog("", "");
        assertTrue(TestSupport.texts(dialog).startsWith("升级账号"));
        TestSupport.click(dialog, "bt_upgrade"); // the server refuses
        // The toast follows the server's reply, so it is awaited rather than read at once.
        assertTrue(TestSupport.waitFor(() -> "新密码需为6-20位".equals(ShadowToast.getTextOfLatestToast())));
        // Refills the same dialog whose root the earlier call returned, so the click below still
        // targets it.
        upgradeDialog("realname1", "newpass1");
        TestSupport.click(dialog, "bt_upgrade");
        assertTrue(TestSupport.waitFor(() -> event(GKInnerSdk.CHANGE_ACCOUNT_ACTION_CODE) != null));
        StandInServer.Account a = server.accountByName("realname1");
        assertEquals("newpass1", a.password);
        // After the upgrade the server holds the new name with its password, and the local store
        // keeps only that account.
        assertEquals("{realname1=newpass1}", AccountUtil.getAllAccount(game).toString());

        // The change-password link comes from the page fetched earlier; following it in a newly
        // opened center shows the same dialog under another title.
        assertTrue(follow(openUserCenter(game), link(page, "type=changePassword")));
        upgradeDialog("", "newpass2");
        assertTrue(TestSupport.texts(dialog).startsWith("修改密码"));
        TestSupport.click(dialog, "bt_upgrade");
        // Read straight after the click without waiting: empty fields are refused before any
        // request.
        assertEquals("旧密码或新密码不能为空", ShadowToast.getTextOfLatestToast());
        upgradeDialog("wrong", "newpass2");
        TestSupport.click(dialog, "bt_upgrade");
        assertEquals("旧密码输入不正确", ShadowToast.getTextOfLatestToast());
        upgradeDialog("newpass1", "newpass2");
        TestSupport.click(dialog, "bt_upgrade");
        // Only a correct old password (newpass1) gets through; the server and the local store then
        // both hold newpass2.
        assertTrue(TestSupport.waitFor(() -> "newpass2".equals(AccountUtil.getPasswordByAccount(game, "realname1"))));
        assertEquals("newpass2", a.password);
    }

    @Test
    public void customerServicePageAndItsFileChooser() throws Exception {
        Activity game = loginGame("player4", "secret4", false);
        KeFuRequestParams kefu = new KeFuRequestParams();
        kefu.setApp_id("2001");
        kefu.setVip("3");
        kefu.setPlayer_name("Red Mage");
        kefu.setServer_name("west");
        VelbeTorManager.updateRoleInfo(kefu);
        VelbeTorManager.openCustomerService(game);
        Activity service = TestSupport.startNext(game);
        String url = loadedUrl(service);
        // Unset fields stay as empty pairs such as player_id=, and the space in the name is
        // percent-encoded as %20.
        assertTrue(url, url.startsWith(Constant.getConstomerServiceUrl(game) + "?app_id=2001&vip=3&player_id=&player_name=Red%20Mage&"));
        assertTrue(url, url.endsWith("&server_name=west&server_id=&channel_name=&mode=native"));
        assertTrue(fetch(url, null).contains("您好，Red Mage（west，VIP 3）"));

        WebView w = webView(service);
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;
        // The first chooser returns true and starts a GET_CONTENT pick; an OK result with data
        // delivers that one Uri. The second is cancelled and delivers null, so answers holds both
        // in call order.
        assertTrue(shadowOf(w).getWebChromeClient().onShowFileChooser(w, callback, null));
        Intent pick = shadowOf(service).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/1");
        shadowOf(service).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(w).getWebChromeClient().onShowFileChooser(w, callback, null);
        shadowOf(service).receiveResult(shadowOf(service).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Uri[]{photo}, answers.get(0));
        assertNull(answers.get(1));

        VelbeTorManager.updateRoleInfo(null);
        VelbeTorManager.openCustomerService(game);
        // Without role info the customer-service activity finishes as soon as it is built.
        assertTrue(TestSupport.startNext(game).isFinishing());
    }

    @Test
    public void loginDialogFindPasswordOpensTheRetrievePage() throws Exception {
        Activity game = loginGame("player5", "secret5", false);
        Dialog login = DialogFactory.getDialogByType(game, DialogFactory.TYPE_LOGIN);
        login.show();
        TestSupport.click(TestSupport.root(login), "dialog_tv_find_pwd");
        String url = loadedUrl(TestSupport.startNext(game));
        // The retrieve page gets app id, key and uuid but no login details.
        assertTrue(url, url.startsWith(StandInServer.BASE
                + "/static/sdk2_0_0/client.html?action=find_password&app_id=1001&app_key=7d9a4b7e83349745&uuid="));
        assertTrue(fetch(url, null).contains("<h3>找回密码</h3>"));
    }

    @Test
    public void webLoginSavesTheKeysAndReportsLogin() throws Exception {
        Activity game = loginGame("player6", "secret6", false);
        // With the server's switch at 0, the login below must leave the customer-service flag off.
        server.kefuSwitch = "0";
        Intent intent = new Intent(game, GKInnerSdk.class).putExtra("code", GKInnerSdk.LOGIN_ACTION_CODE);
        Activity page = Robolectric.buildActivity(GKInnerSdk.class, intent).setup().get();
        String url = loadedUrl(page);
        assertTrue(url, url.startsWith(StandInServer.BASE
                + "/static/sdk2_0_0/user/index.html?action=login&app_id=1001&app_key=7d9a4b7e83349745&uuid="));
        assertTrue(fetch(url, null).contains("action=\"/web/login\""));
        String done = fetch(StandInServer.BASE + "/web/login", "app_id=1001&username=player6&password=secret6");
        StandInServer.Account a = server.accountByName("player6");

        // Following it finishes the page, reports the login event whose intent carries open_id,
        // login_key and token, and saves openId and loginKey in params_info; the open id is
        // compared as text.
        assertTrue(follow(page, link(done, "action=login")));
        assertTrue(page.isFinishing());
        Intent data = (Intent) event(GKInnerSdk.LOGIN_ACTION_CODE)[1];
        assertEquals(String.valueOf(a.openId), data.getStringExtra("open_id"));
        assertEquals(a.loginKey, data.getStringExtra("login_key"));
        assertEquals(a.token, data.getStringExtra("token"));
        assertFalse(Constant.isShowKefu);
        Map<String, ?> saved = game.getSharedPreferences("params_info", Context.MODE_PRIVATE).getAll();
        assertEquals(String.valueOf(a.openId), saved.get("openId"));
        assertEquals(a.loginKey, saved.get("loginKey"));
    }

    @Test
    public void pageBridgeReportsBindStateJumpsAndBack() throws Exception {
        Activity game = loginGame("player7", "secret7", false);
        Activity center = openUserCenter(game);
        // Type 801 carries a bind state; these three messages, one with the state as text, end in
        // two 604 events and one 605 event.
        bridge(center, "sdkMessageHandler", "{\"type\":801,\"data\":{\"state\":1}}");
        bridge(center, "sdkMessageHandler", "{\"type\":801,\"data\":{\"state\":0}}");
        bridge(center, "sdkMessageHandler", "{\"type\":801,\"data\":{\"state\":\"1\"}}"); // a state sent as text
        // Type 901 forwards its data object as JSON text in the data extra.
        bridge(center, "sdkMessageHandler", "{\"type\":901,\"data\":{\"k\":\"v\"}}");
        assertEquals(2, FloatBallTest.events.stream().filter(e -> (int) e[0] == 604).count());
        assertNotNull(event(605));
        assertEquals("{\"k\":\"v\"}", ((Intent) event(901)[1]).getStringExtra("data"));
        // the bridge runs on its own thread; the upgrade dialog still opens on the main thread
        List<Throwable> thrown = new ArrayList<>();
        // Any throwable on the script thread is collected, so the empty-list assertion fails the
        // test instead of the error staying on that thread.
        Thread script = new Thread(() -> {
            try {
                call(center, "sdkMessageHandler", "{\"type\":2002,\"data\":{}}");
            } catch (Throwable t) {
                thrown.add(t);
            }
        });
        script.start();
        script.join();
        assertEquals("[]", thrown.toString());
        assertTrue(TestSupport.waitFor(() -> event(GKInnerSdk.UPGRADE_ACCOUNT_ACTION_CODE) != null));
        assertTrue(DialogFactory.getDialogByType(null, DialogFactory.TYPE_UPGRADE_ACCOUNT_AND_CHANGE_PWD).isShowing());
        DialogFactory.dismissAllDialog();

        // Opens GKWVActivity on the URI from Constant; the page fetched from it must show the
        // online service text.
        bridge(center, "jumpToTxCustomerService");
        Activity tx = TestSupport.startNext(center);
        assertTrue(tx instanceof GKWVActivity);
        assertEquals(Constant.getTxCustomerServiceUri(game), loadedUrl(tx));
        assertTrue(fetch(loadedUrl(tx), null).contains("在线客服"));
        started(center, "https://help.example.org/faq"); // a page of another site, reached inside the view
        // While another site's page is current the URI jump starts nothing; once the SDK's own
        // page is current again, it starts an intent with that URI as data.
        bridge(center, "jumpActivityByUri", "weixin://dl/business");
        assertNull(shadowOf(center).getNextStartedActivity());
        started(center, loadedUrl(center));
        bridge(center, "jumpActivityByUri", "weixin://dl/business");
        assertEquals("weixin://dl/business", shadowOf(center).getNextStartedActivity().getDataString());
        // The package is not installed in the shadow package manager, so only a toast appears and
        // the page stays open.
        bridge(center, "jumpActivityByPackageName", "com.tencent.mobileqq", "");
        assertEquals("请先安装QQ再操作", ShadowToast.getTextOfLatestToast());
        assertFalse(center.isFinishing());

        shadowOf(webView(center)).setCanGoBack(true);
        // Back with history moves the WebView back one page and is consumed without an exit event;
        // without history, the next press reports exit with CENTER_ACTION_CODE as action_code and
        // closes the page.
        assertTrue(center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView(center)).getGoBackInvocations());
        assertNull(event(GKInnerSdk.EXIT_ACTION_CODE));
        shadowOf(webView(center)).setCanGoBack(false);
        center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(GKInnerSdk.CENTER_ACTION_CODE, ((Intent) event(GKInnerSdk.EXIT_ACTION_CODE)[1]).getIntExtra("action_code", 0));
        assertTrue(center.isFinishing());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once the package is installed, the jump starts the named activity class and finishes the
        // page.
        shadowOf(game.getPackageManager()).installPackage(qq);
        Activity other = openUserCenter(game);
        bridge(other, "jumpActivityByPackageName", qq.packageName, "com.tencent.mobileqq.activity.SplashActivity");
        assertEquals("com.tencent.mobileqq.activity.SplashActivity",
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
        other = openUserCenter(game);
        // After setNextScheme registers the scheme, a link using it is handled in the client,
        // which starts an intent on the link and closes the page.
        bridge(other, "setNextScheme", "mqqapi://");
        assertTrue(follow(other, "mqqapi://card/show_pslcard?uin=1"));
        assertEquals("mqqapi://card/show_pslcard?uin=1", shadowOf(other).getNextStartedActivity().getDataString());
        assertTrue(other.isFinishing());
    }

    @Test
    public void pageLoadErrorsAreReported() throws Exception {
        Activity center = openUserCenter(loginGame("player8", "secret8", false));
        String missing = StandInServer.BASE + "/static/sdk2_0_0/missing.html";
        int status = ((HttpURLConnection) new URL(missing).openConnection()).getResponseCode();
        // Clearing the log leaves only the entries the three calls below write.
        ShadowLog.clear();
        client(center).onReceivedHttpError(webView(center), request(missing, true),
                new WebResourceResponse("text/html", "utf-8", status, "Not Found", null, null));
        client(center).onReceivedHttpError(webView(center), request(StandInServer.BASE + "/favicon.ico", false),
                new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null)); // not reported
        client(center).onReceivedError(webView(center), request(missing, true), new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        });
        // Two entries under GKNetManager: the main-frame HTTP error, whose code appears with
        // escaped quotes, and the connection error with its description.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GKNetManager");
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg, logs.get(0).msg.contains("\\\"ErrorCode\\\":\\\"404\\\""));
        assertTrue(logs.get(1).msg, logs.get(1).msg.contains("ERR_CONNECTION_REFUSED"));
    }

    @Test
    public void sdkLinkRulesAndPageUrlWithoutRole() throws Exception {
        // A lone pair gives null; otherwise each pair becomes a string extra, and pairs without =
        // or with an empty value are dropped.
        assertNull(DisposeReponseResult.disposeReponseResult("action=user"));
        Intent i = DisposeReponseResult.disposeReponseResult("action=user&type=changeAccount&flag&empty=");
        assertEquals("user", i.getStringExtra("action"));
        assertEquals("changeAccount", i.getStringExtra("type"));
        assertFalse(i.hasExtra("flag") || i.hasExtra("empty"));

        Activity game = loginGame("player9", "secret9", false);
        // With no role, the user center URL goes straight from isShowVerify=0 to uuid.
        SdkData.getInstance().setRoleBean(null);
        Activity center = openUserCenter(game);
        assertTrue(loadedUrl(center), loadedUrl(center).contains("&isShowVerify=0&uuid="));
        assertFalse(follow(center, StandInServer.BASE + "/static/sdk2_0_0/user/index.html")); // the WebView loads it
        assertTrue(follow(center, "sdk://event?name=open"));
        assertFalse(center.isFinishing());
        assertTrue(follow(center, "sdk://exit?action=user")); // a single pair is dropped: the page only closes
        assertTrue(center.isFinishing());
        // Exit reports no change-account event and leaves the float ball in place.
        assertNull(event(GKInnerSdk.CHANGE_ACCOUNT_ACTION_CODE));
        assertNotNull(MyWindowManager.getIv_float());
    }
}
