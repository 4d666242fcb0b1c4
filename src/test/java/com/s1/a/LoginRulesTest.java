/*
 * Tests the rules the login requests and account storage rest on, with Robolectric and a
 * StandInServer that is restarted for each test. setUp gives every test a new activity with app id
 * "1001" and APP_KEY stored through TokenUtil. The request tests go through answer, which sends a
 * request and returns "ok" or the first failure message. PageRequest reuses the app's BaseRequest
 * against whatever path the static pagePath holds when the URL is built. Other tests call
 * AccountUtil directly, or drive the dialog from DialogFactory by clicking its views.
 */
package com.s1.a;

import static com.s1.a.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.zaltaro.nativesdk.DialogFactory;
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.network.NetworkCallBack;
import com.zaltaro.nativesdk.request.*;
import com.zaltaro.nativesdk.utils.*;
import com.zaltaro.nativesdk.view.UpgradeAccountAndChangePwdDialog;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import standin.StandInServer;

/** The rules the login paths rest on: request signing, error messages, random accounts, saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    /**
     * Used both to configure the app and to recompute the expected sign, so the two must match;
     * errorsBecomeMessages changes it and then sets it back.
     */
    private static final String APP_KEY = "7d9a4b7e83349745";
    /**
     * Static because the static PageRequest reads it in getRequestUrl; set it before each answer
     * call that uses PageRequest.
     */
    private static String pagePath;
    private StandInServer srv;
    private Activity activity;

    @Before
    public void setUp() {
        // Stopping first means start begins from no running server, whatever the previous test
        // left behind.
        StandInServer.stop();
        srv = StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "1001" is the app_id value that requestsCarrySignedCommonParameters expects in the
        // query.
        TokenUtil.setAppId(activity, "1001");
        TokenUtil.setAppKey(activity, APP_KEY);
    }

    @Test
    public void requestsCarrySignedCommonParameters() throws Exception {
        // The same login key goes on the server account and into the app's storage, so the fast
        // login at the end of this test is accepted.
        StandInServer.Account a = srv.addAccount("signer1", "signer1pw");
        a.loginKey = "key1";
        TokenUtil.saveLoginKey(activity, "key1");
        TokenUtil.saveOpenId(activity, String.valueOf(a.openId));
        Map<String, String> keys = new HashMap<>();
        keys.put("login_key", "key1");
        keys.put("open_id", String.valueOf(a.openId));

        // GET: every parameter in the query, signed as MD5 of the sorted pairs (without sign and _t) + app key
        Map<String, String> q = query(new FastLoginRequest(activity, keys, false, null).getUrl());
        assertTrue(q.keySet().containsAll(Arrays.asList("mk", "format", "version", "channel_key", "_t", "login_key", "open_id")));
        assertEquals("1001", q.get("app_id"));
        assertEquals(BucketUtil.getCustomDeviceId(activity), q.get("mk"));
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys, so e.g. {b=2, a=1, sign=x, _t=9} gives "a=1&b=2&"; the trailing '&'
        // stays before the app key is appended.
        for (Map.Entry<String, String> e : new TreeMap<>(q).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().equals("_t")) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        assertEquals(BucketUtil.getMD5Hex(sb + APP_KEY), q.get("sign"));
        // Sending the same request shows the server accepts that signature.
        assertEquals("ok", answer(cb -> new FastLoginRequest(activity, keys, false, cb)));

        // POST: the session in the query, the common parameters in the form body
        LoginRequest post = new LoginRequest(activity, Collections.singletonMap("username", "signer1"), null);
        Map<String, String> pq = query(post.getUrl());
        assertEquals("key1", pq.get("login_key"));
        assertEquals(String.valueOf(a.openId), pq.get("open_id"));
        // The body is form-encoded, so prefixing "?" lets the same Uri query parser read it.
        Map<String, String> body = query("?" + new String(post.getBody(), "UTF-8"));
        assertTrue(body.keySet().containsAll(Arrays.asList("app_id", "mk", "format", "version", "channel_key", "_t", "username")));
    }

    @Test
    public void errorsBecomeMessages() {
        // A wrong key makes the sign differ from what the server computes, which yields the
        // signature-error message.
        TokenUtil.setAppKey(activity, "wrongkey");
        assertEquals("签名错误", answer(cb -> new FastLoginRequest(activity, null, false, cb)));
        TokenUtil.setAppKey(activity, APP_KEY);
        // The message was also toasted while the wrong key was set; restoring the key first does
        // not change the toast already shown.
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        // A real page that is not an API reply gives the parse-failure message, a missing page
        // gives the bad-link message, and a stopped server gives the network message.
        pagePath = "/static/tx_customer_service.html";
        assertEquals("数据解析失败", answer(cb -> new PageRequest(activity, cb)));
        pagePath = "/static/none.html";
        assertEquals("请求链接或参数有误", answer(cb -> new PageRequest(activity, cb)));
        StandInServer.stop();
        assertEquals("请检查网络连接", answer(cb -> new FastLoginRequest(activity, null, false, cb)));
    }

    @Test
    public void randomAccountsFitTheServerRules() {
        Set<Integer> nameLengths = new HashSet<>();
        Set<Integer> pwdLengths = new HashSet<>();
        // With 2000 draws, every length from 7 to 10 is expected to appear; 'g' plus 6 to 9
        // characters gives names of 7 to 10.
        for (int i = 0; i < 2000; i++) {
            String[] ap = AccountUtil.getRandomAccountAndPwd();
            assertTrue(ap[0], ap[0].matches("g[0-9a-z]{6,9}"));
            assertTrue(ap[1], ap[1].matches("[0-9a-z]{7,10}"));
            nameLengths.add(ap[0].length());
            pwdLengths.add(ap[1].length());
        }
        assertEquals(new HashSet<>(Arrays.asList(7, 8, 9, 10)), nameLengths);
        assertEquals(new HashSet<>(Arrays.asList(7, 8, 9, 10)), pwdLengths);
    }

    @Test
    public void savedAccountStorage() {
        // Empty storage gives an empty list, and deleting a name that is absent must not throw.
        assertEquals(List.of(), AccountUtil.getAllAccountName(activity));
        AccountUtil.deleteAccount(activity, "nobody");
        AccountUtil.saveCurrentAccount(activity, "anna", "pw1");
        AccountUtil.saveCurrentAccount(activity, "ben", "pw2");
        assertEquals("ben", AccountUtil.getCurrentAccount(activity));
        // Saving an existing name again replaces its password and makes it current without adding
        // a second entry, so the count stays 2.
        AccountUtil.saveCurrentAccount(activity, "anna", "pw3");
        assertEquals("anna", AccountUtil.getCurrentAccount(activity));
        assertEquals("pw3", AccountUtil.getPasswordByAccount(activity, "anna"));
        assertEquals(2, AccountUtil.getAllAccountName(activity).size());
        AccountUtil.deleteAccount(activity, "ben");
        assertEquals(List.of("anna"), AccountUtil.getAllAccountName(activity));
        // A deleted account's password reads as "", not null.
        assertEquals("", AccountUtil.getPasswordByAccount(activity, "ben"));
        AccountUtil.savePhoneNum(activity, "13100000001");
        AccountUtil.savePhoneNum(activity, "13100000002");
        // Phone numbers are listed newest first.
        assertEquals(List.of("13100000002", "13100000001"), AccountUtil.getAllPhoneNum(activity));
    }

    @Test
    public void realNameDialogChecksItsFields() {
        StandInServer.Account a = srv.addAccount("real1", "real1pw");
        a.loginKey = "rk1";
        TokenUtil.saveLoginKey(activity, "rk1");
        TokenUtil.saveOpenId(activity, String.valueOf(a.openId));
        DialogFactory.dismissAllDialog();
        // The cast requires the factory to return an UpgradeAccountAndChangePwdDialog for type 6;
        // with flag 2 the test expects name and ID checks.
        UpgradeAccountAndChangePwdDialog d = (UpgradeAccountAndChangePwdDialog) DialogFactory.getDialogByType(activity, 6);
        d.setFlag(2);
        List<String> done = new CopyOnWriteArrayList<>();
        d.setUpgradeAccountAndChangePwdCallback(() -> done.add("ok"));
        d.show();
        // With both fields empty, the name check fails first.
        click(root(d), "bt_upgrade");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) view(root(d), "et_upgrade_one")).setText("李四");
        click(root(d), "bt_upgrade");
        assertEquals("身份证号码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) view(root(d), "et_upgrade_two")).setText("110101199013011234");
        click(root(d), "bt_upgrade");
        assertTrue(waitFor(() -> "请输入正确的身份证号码".equals(ShadowToast.getTextOfLatestToast())));
        // The 300 ms wait returns false because the callback never runs; the server's idCard stays
        // "".
        assertFalse(waitFor(() -> !done.isEmpty(), 300));
        assertEquals("", a.idCard);
        assertEquals(View.GONE, view(root(d), "iv_upgrade_back").getVisibility());
    }

    // ---- helpers ----

    /** Sends the request; "ok" on success, else the message the app shows. */
    private static String answer(Function<NetworkCallBack<LoginBean>, BaseRequest<LoginBean>> make) {
        // A thread-safe list because the callback may run on another thread while waitFor polls.
        List<String> out = new CopyOnWriteArrayList<>();
        make.apply(new NetworkCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean result) {
                out.add("ok");
            }

            @Override
            public void onFailed(String msg) {
                out.add(msg);
            }
        }).requestGo();
        assertTrue(waitFor(() -> !out.isEmpty()));
        // Only the first callback counts; a later second call is ignored.
        return out.get(0);
    }

    /**
     * Keeps one value per name, so repeated parameters collapse to the first value.
     */
    private static Map<String, String> query(String url) {
        Uri u = Uri.parse(url);
        Map<String, String> m = new HashMap<>();
        for (String k : u.getQueryParameterNames()) {
            m.put(k, u.getQueryParameter(k));
        }
        return m;
    }

    /** A GET request of the app's own request class to a page that is not an API reply. */
    private static class PageRequest extends BaseRequest<LoginBean> {
        PageRequest(Context context, NetworkCallBack<LoginBean> cb) {
            // Passes null parameters and false, matching the FastLoginRequest calls above.
            super(context, null, false, cb);
        }

        @Override
        protected String getRequestUrl() {
            return StandInServer.BASE + pagePath;
        }

        @Override
        protected Class<LoginBean> getResponseClass() {
            return LoginBean.class;
        }

        @Override
        protected int getRequestMethod() {
            return Method.GET;
        }
    }
}
