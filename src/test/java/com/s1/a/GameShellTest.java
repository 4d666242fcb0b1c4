/*
 * Drives the H5 game shell with Robolectric, starting from a launcher whose SDK agreement is
 * already accepted and which then starts MainActivity. The shell's own agreement dialog gates
 * loading the game page. Agreeing stores 100 under "agreement_state" in the
 * "jy_game_agreement_state" preferences, and a later start reads that value to skip the dialog.
 * Other tests call the JavaScript bridges of two GKPriAgreement classes, the DownLoadManagerUtils
 * completion handling, the DialogUtils alert, and the exit path through
 * PoolProxyChannel.onDestroy. Helpers treat the content view's first child as the game WebView and
 * its last child as any overlay added on top.
 */
package com.s1.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.branefen.wyhnc.mian.PrivacyActivity;
import com.common.game.utils.DialogUtils;
import com.game.view.SdkAgreementContentDialog;
import com.game.view.SdkAgreementDialog;
import com.game.view.SdkRefuseAgreementDialog;
import com.jalrevex.sdk.down.DownLoadManagerUtils;
import com.jalrevex.sdk.js.GKPriAgreement;
import com.jalrevex.sdk.js.MainActivity;
import com.zaltaro.nativesdk.DialogFactory;
import com.sybevio.app.sdk.PoolProxyChannel;
import com.zaltaro.nativesdk.VelbeTorCallBack;
import com.zaltaro.nativesdk.floatboll.FloatImageView;
import com.zaltaro.nativesdk.floatboll.MyWindowManager;
import com.zaltaro.nativesdk.floatboll.VelbeTorManager;
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.utils.AccountUtil;
import com.zaltaro.nativesdk.utils.TokenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppTask;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** The H5 game shell (MainActivity and its agreement), the calls it offers, and the SDK's exit work. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    /**
     * The asset page the shell loads once its agreement is in place; tests compare it exactly
     * against the WebView's last loaded URL.
     */
    private static final String GAME_URL = "file:///android_asset/game/index.html";
    /**
     * The Robolectric application through which the tests read preferences, system services,
     * resources and assets.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    // ---- first start ----

    @Test
    public void firstStartShowsAgreementWithLinksAndAgreeOpensGamePage() throws Exception {
        // launchShell goes through PrivacyActivity, so the shell here is the one a real start
        // would reach.
        MainActivity shell = launchShell();
        Dialog dialog = TestSupport.latestDialog();
        assertTrue(dialog instanceof SdkAgreementDialog && dialog.isShowing());
        View root = TestSupport.root(dialog);
        assertTrue(TestSupport.texts(root).contains(str("jy_game_sdk_agreement_content")));
        // Nothing is loaded yet: the game page waits on the agreement, so a null last URL proves
        // the gate holds.
        assertNull(shadowOf(gamePage(shell)).getLastLoadedUrl());

        // Both links sit in the same text view; openLink taps each one and closes the page it
        // opens, and the agreement dialog must still be showing afterwards.
        TextView content = TestSupport.view(root, "sdk_agreement_content_tv");
        openLink(content, "jy_game_sdk_user_agreement", "用户协议", "user_agreement.html");
        openLink(content, "jy_game_sdk_private_agreement", "隐私协议", "privacy_agreement.html");
        assertTrue(dialog.isShowing());

        // Agreeing does three things that the next lines check: it dismisses the dialog, loads
        // GAME_URL and stores 100.
        TestSupport.click(root, "sdk_agree_agreement_bt");
        assertFalse(dialog.isShowing());
        assertEquals(GAME_URL, shadowOf(gamePage(shell)).getLastLoadedUrl());
        // The default of 0 makes a missing key fail this check instead of passing silently.
        assertEquals(100, state().getInt("agreement_state", 0));
    }

    @Test
    public void refusingStoresNothingThinkAgainReturnsAndQuitFinishesTheAppTasks() throws Exception {
        MainActivity shell = launchShell();
        Dialog first = TestSupport.latestDialog();
        // Refusing replaces the agreement dialog with the refuse dialog rather than stacking the
        // two.
        TestSupport.click(TestSupport.root(first), "sdk_refuse_agreement_bt");
        Dialog refuse = TestSupport.latestDialog();
        assertTrue(refuse instanceof SdkRefuseAgreementDialog && refuse.isShowing());
        assertFalse(first.isShowing());
        // the warning text carries the same two links
        openLink(TestSupport.view(TestSupport.root(refuse), "sdk_refuse_tip_content_tv"),
                "jy_game_sdk_private_agreement", "隐私协议", "privacy_agreement.html");

        // "Think again" builds a fresh agreement dialog, which assertNotSame confirms, instead of
        // reshowing the first one.
        TestSupport.click(TestSupport.root(refuse), "sdk_think_bt");
        Dialog again = TestSupport.latestDialog();
        assertTrue(again instanceof SdkAgreementDialog && again.isShowing());
        assertNotSame(first, again);
        assertFalse(refuse.isShowing());

        TestSupport.click(TestSupport.root(again), "sdk_refuse_agreement_bt");
        Dialog refuse2 = TestSupport.latestDialog();
        // Two app tasks are registered before quitting, so the loop below proves that quitting
        // finishes every task and not only the first.
        List<ActivityManager.AppTask> tasks = Arrays.asList(ShadowAppTask.newInstance(), ShadowAppTask.newInstance());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(tasks);
        TestSupport.click(TestSupport.root(refuse2), "sdk_quit_game_bt");
        assertFalse(refuse2.isShowing());
        for (ActivityManager.AppTask task : tasks) {
            assertTrue(shadowOf(task).isFinishedAndRemoved());
        }
        // Refusing writes no key at all; contains distinguishes an absent key from a stored 0.
        assertFalse(state().contains("agreement_state"));
        assertNull(shadowOf(gamePage(shell)).getLastLoadedUrl());
    }

    // ---- next start ----

    @Test
    public void storedAgreementOpensGamePageAtOnce() throws Exception {
        // commit writes synchronously, so the value is on record before the shell reads it at
        // start.
        state().edit().putInt("agreement_state", 100).commit();
        MainActivity shell = launchShell();
        // latestDialog may be null or some other dialog; instanceof is false for null, so the
        // check holds in both cases.
        assertFalse(TestSupport.latestDialog() instanceof SdkAgreementDialog);
        assertEquals(GAME_URL, shadowOf(gamePage(shell)).getLastLoadedUrl());
    }

    // ---- the offered calls ----

    @Test
    public void shellAgreementPageStoresAgreeAndLaterCallsAnswerAtOnce() throws Exception {
        Activity shell = agreedShell();
        List<String> calls = new ArrayList<>();
        // Each call is recorded as "state:action", so one list comparison checks order, state and
        // action together.
        GKPriAgreement.AgreementCallBack callback = (s, action) -> calls.add(s + ":" + action);
        new GKPriAgreement(shell).showAgreementPage("file:///android_asset/user_agreement.html", callback);
        // The agreement page is appended as the last child of the content view, and the WebView
        // carrying the bridge is its first child.
        ViewGroup overlay = overlay(shell);
        WebView page = (WebView) overlay.getChildAt(0);
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(page).getLastLoadedUrl());

        // A refusal reports REFUSE but leaves the overlay attached, so the player can still agree.
        js(page, "poolAgreement", "refuse");
        assertEquals(Arrays.asList("REFUSE:refuse"), calls);
        assertNotNull(overlay.getParent());

        js(page, "poolAgreement", "agree");
        assertEquals(Arrays.asList("REFUSE:refuse", "AGREE:agree"), calls);
        // Agreeing reports AGREE and detaches the overlay from the content view.
        assertNull(overlay.getParent());

        // a new offer (even from a new object) with AGREE stored answers at once and shows nothing
        int children = content(shell).getChildCount();
        // A fresh GKPriAgreement object still answers at once, so the stored AGREE is read from
        // shared state and not from the first object's fields.
        new GKPriAgreement(shell).showAgreementPage("file:///android_asset/user_agreement.html", callback);
        // Index 2 is the third entry, which must already be present when the call returns, with no
        // page shown first.
        assertEquals("AGREE:agree", calls.get(2));
        // An unchanged child count shows that no overlay was added.
        assertEquals(children, content(shell).getChildCount());
    }

    @Test
    public void sdkAgreementPageReportsThroughItsBridgeWithoutStoring() throws Exception {
        Activity shell = agreedShell();
        List<String> calls = new ArrayList<>();
        // The nativesdk GKPriAgreement is a separate class; its bridge is registered under the
        // name "poolArgeement", exactly as spelled.
        com.zaltaro.nativesdk.GKPriAgreement offer = new com.zaltaro.nativesdk.GKPriAgreement();
        offer.showAgreementPage(shell, "file:///android_asset/privacy_agreement.html", (s, msg) -> calls.add(s + ":" + msg));
        ViewGroup overlay = overlay(shell);
        WebView page = (WebView) overlay.getChildAt(0);
        assertEquals("file:///android_asset/privacy_agreement.html", shadowOf(page).getLastLoadedUrl());

        js(page, "poolArgeement", "refuse");
        assertEquals(Arrays.asList("REFUSE:refuse"), calls);
        assertNotNull(overlay.getParent());
        js(page, "poolArgeement", "agree");
        assertEquals(Arrays.asList("REFUSE:refuse", "AGREE:agree"), calls);
        // The object's own state turns to AGREE after agreeing.
        assertEquals(com.zaltaro.nativesdk.GKPriAgreement.AgreementState.AGREE, offer.getState());
        assertNull(overlay.getParent());
        // A fresh object starts at REFUSE, so this class keeps the choice per instance and shares
        // nothing between objects.
        assertEquals(com.zaltaro.nativesdk.GKPriAgreement.AgreementState.REFUSE,
                new com.zaltaro.nativesdk.GKPriAgreement().getState());
    }

    @Test
    public void downloadReportsItsSavedPathOnceItsOwnDownloadSucceeds() throws Exception {
        Activity shell = agreedShell();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        List<String> results = new ArrayList<>();
        String url = "http://127.0.0.1:18080/static/game.apk";
        new DownLoadManagerUtils().down(shell, url, (status, path) -> results.add(status + ":" + path));
        // The request the shadow DownloadManager recorded is looked up by id, and its URI must be
        // the URL that was passed in.
        long id = lastDownloadId(dm);
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals(url, shadowOf(request).getUri().toString());

        // another download's completion, and this one's while it still runs, report nothing
        complete(id + 100);
        // The download's own id while its status is still RUNNING must not report either, so the
        // receiver checks the status as well as the id.
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        complete(id);
        assertTrue(results.isEmpty());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // With the status SUCCESSFUL, exactly one result arrives, carrying DOWNLOAD_SUCCESS and
        // the request's destination path.
        complete(id);
        File saved = new File(shadowOf(request).getDestination().getPath());
        assertEquals(Arrays.asList(DownLoadManagerUtils.DownloadListener.DOWNLOAD_SUCCESS + ":" + saved.getPath()), results);
        // The file is saved under the app's external files directory, in "tstar_download".
        assertTrue(saved.getPath().startsWith(app.getExternalFilesDir(null).getPath() + "/tstar_download/"));
        // A repeated completion broadcast for the same id adds nothing, so success is reported
        // only once.
        complete(id);
        assertEquals(1, results.size());
    }

    @Test
    public void dialogUtilsShowsTStarDialogWhoseButtonsReachTheListener() throws Exception {
        Activity shell = agreedShell();
        List<String> calls = new ArrayList<>();
        DialogUtils.DialogListener listener = new DialogUtils.DialogListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
        DialogUtils.showDialog(shell, "提示", "发现新版本", listener);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        assertEquals("发现新版本", shadowOf(dialog).getMessage().toString());
        // The dialog cannot be cancelled, so only its buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());
        // The dialog's theme resolves colorAccent to the SDK's jy_sdk_bt_color, which is the
        // colour of the buttons.
        TypedArray a = dialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        assertEquals(app.getColor(app.getResources().getIdentifier("jy_sdk_bt_color", "color", app.getPackageName())),
                a.getColor(0, 0));
        a.recycle();
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the click posted, including the dismissal.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // A second dialog is needed because the first one is gone once confirmed.
        DialogUtils.showDialog(shell, "提示", "发现新版本", listener);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel sits on the neutral button, not the negative one, so the test looks it up there.
        assertEquals("取消", second.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        second.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
        // Each button reached its own listener method once, in the order the buttons were clicked.
        assertEquals(Arrays.asList("confirm", "cancel"), calls);
    }

    // ---- exit ----

    @Test
    public void exitDismissesSdkDialogsReportsLogoutAndRemovesFloatBall() throws Exception {
        // The server is stopped and then fetched again through TestSupport so this test starts
        // from fresh server state.
        StandInServer.stop();
        StandInServer server = TestSupport.server();
        server.forceAuth = 1;
        state().edit().putInt("agreement_state", 100).commit();
        // Forgetting the stored login makes the guest login below go to the server.
        TestSupport.forgetLogin();
        MainActivity shell = launchShell();
        // A one-element array lets the callback, which runs later, set a flag the test can read.
        boolean[] in = {false};
        VelbeTorManager.guestLogin(shell, new VelbeTorCallBack() {
            @Override
            public void loginSuccess(LoginBean loginBean) {
                in[0] = true;
            }
        });
        assertTrue(TestSupport.waitFor(() -> in[0]));
        // A successful login attaches the float ball to a window, so it has a parent before exit.
        FloatImageView ball = MyWindowManager.getIv_float();
        assertNotNull(ball.getParent());
        // The detail view and a login dialog are opened so that exit can be seen closing each of
        // them.
        MyWindowManager.openDetail(true);
        assertTrue(MyWindowManager.isDetailOpen());
        Dialog login = DialogFactory.getDialogByType(shell, DialogFactory.TYPE_LOGIN);
        login.show();
        assertTrue(login.isShowing());
        // The openId is read before exit, because the server must afterwards have recorded
        // "openId:logout".
        String openId = TokenUtil.getOpenId(shell);

        // the pool framework hands the activity's end to the channel, which hands it to VelbeTorManager.onDestroy
        PoolProxyChannel.getInstance().onDestroy(shell);
        assertFalse(login.isShowing());
        assertNull(ball.getParent());
        assertNull(MyWindowManager.getIv_float());
        assertFalse(MyWindowManager.isDetailOpen());
        // The logout report arrives asynchronously, so the test waits for it instead of checking
        // at once.
        assertTrue(TestSupport.waitFor(() -> server.loginStatus.contains(openId + ":logout")));
    }

    // ---- helpers ----

    /** The launcher with the SDK's own agreement already accepted, up to the game shell it opens. */
    private MainActivity launchShell() throws Exception {
        // The server must be running for the launcher's startup work.
        TestSupport.server();
        // Storing "1" marks the SDK's agreement as accepted, so the launcher goes straight on to
        // start the shell.
        AccountUtil.saveIsPrivateProtocolAgree(app, "1");
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // Startup is asynchronous; the test waits until the launcher has actually started its next
        // activity.
        assertTrue(TestSupport.waitFor(() -> shadowOf(privacy).peekNextStartedActivity() != null));
        return TestSupport.startNext(privacy);
    }

    /** The shell as a returning player sees it (agreement stored), where the game makes its calls. */
    private Activity agreedShell() {
        // 100 is the value the shell stores on agreeing, as the first test checks.
        state().edit().putInt("agreement_state", 100).commit();
        // Building MainActivity directly skips the launcher and its server work.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private SharedPreferences state() {
        return app.getSharedPreferences("jy_game_agreement_state", Context.MODE_PRIVATE);
    }

    /**
     * Strings are looked up by name at runtime, so the test needs no compile-time resource ids
     * from the app.
     */
    private String str(String name) {
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * This only holds while overlays are appended after the game page and never inserted before
     * it.
     */
    private static WebView gamePage(Activity shell) {
        return (WebView) content(shell).getChildAt(0);
    }

    /**
     * Valid right after a call that appends a view, since the newest child is last.
     */
    private static ViewGroup overlay(Activity activity) {
        ViewGroup content = content(activity);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /** Taps the named link in the text and checks the content dialog it opens on the asset page. */
    private void openLink(TextView text, String nameRes, String title, String asset) throws Exception {
        Spanned spanned = (Spanned) text.getText();
        // The link is found by its resource text; spans covering that text's first character must
        // be exactly one ClickableSpan.
        int at = spanned.toString().indexOf(str(nameRes));
        ClickableSpan[] spans = spanned.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(text);
        // Idling lets the dialog that the click posted actually show.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog page = TestSupport.latestDialog();
        assertTrue(page instanceof SdkAgreementContentDialog && page.isShowing());
        View root = TestSupport.root(page);
        assertEquals(title, ((TextView) TestSupport.view(root, "sdk_agreement_content_title_tv")).getText().toString());
        WebView web = TestSupport.view(root, "sdk_agreement_content_wv");
        assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
        // Opening the asset confirms the page file exists; AssetManager.open throws if it does
        // not.
        app.getAssets().open(asset).close();
        TestSupport.click(root, "sdk_confirm_bt");
        assertFalse(page.isShowing());
    }

    /** Calls a bridge method as the page's script would: by its name, on a thread of its own. */
    private static void js(WebView page, String bridgeName, String method) throws Exception {
        // The bridge is looked up under the name it was registered with on the WebView.
        Object bridge = shadowOf(page).getJavascriptInterface(bridgeName);
        Method m = bridge.getClass().getMethod(method);
        // Without @JavascriptInterface the page's script could not reach the method, so its
        // presence is part of what is tested.
        assertNotNull(m.getAnnotation(JavascriptInterface.class));
        // setAccessible lets reflection call the public method even when the bridge's class itself
        // is not public.
        m.setAccessible(true);
        Throwable[] failure = {null};
        // WebView calls bridge methods off the main thread, so running them on a separate thread
        // checks that they post their UI work.
        Thread t = new Thread(() -> {
            try {
                m.invoke(bridge);
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        t.start();
        // join waits for the call to finish; any failure is rethrown on the test thread, where
        // JUnit sees it.
        t.join();
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        // Runs the UI work the bridge posted, such as detaching the overlay or showing a view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long lastDownloadId(DownloadManager dm) {
        try (Cursor c = dm.query(new DownloadManager.Query())) {
            // The loop keeps the id of the last row, and -1 when there are no downloads.
            long id = -1;
            while (c.moveToNext()) {
                id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
            }
            return id;
        }
    }

    /** The system's broadcast at the end of a download. */
    private void complete(long id) {
        // Sends the same broadcast the system sends when a download ends, then idles the main
        // looper so the receiver runs before the caller checks.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
