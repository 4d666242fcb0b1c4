/*
 * Drives the launcher PrivacyActivity against a local StandInServer that is started fresh before
 * each test. The server's fields (agreements, showAgreement, appVersion, minAppVersion,
 * domainPool) decide whether the launcher shows an update dialog, the SdkAgreementDialog2 flow, or
 * starts MainActivity at once. The outcome is read back through AccountUtil's stored value: "1"
 * after agreeing, "" after quitting, and "2" when the server asked for no agreement. Other tests
 * cover AgreementModule's local dialog, the host check as it appears in log lines, and
 * HandlerDataUtils' joining of agreement titles. The helpers wait for dialogs, tap links over
 * their exact text, and check which activity the launcher started.
 */
package com.s1.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.branefen.wyhnc.mian.PrivacyActivity;
import com.jalrevex.sdk.js.MainActivity;
import com.zaltaro.nativesdk.data.HandlerDataUtils;
import com.zaltaro.nativesdk.data.SdkData;
import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.function.AgreementModule;
import com.zaltaro.nativesdk.module.AgreementItem;
import com.zaltaro.nativesdk.utils.AccountUtil;
import com.zaltaro.nativesdk.view.SdkAgreementContentDialog;
import com.zaltaro.nativesdk.view.SdkAgreementDialog;
import com.zaltaro.nativesdk.view.SdkAgreementDialog2;
import com.zaltaro.nativesdk.view.SdkRefuseAgreementDialog;
import com.zaltaro.nativesdk.view.SdkRefuseAgreementDialog2;
import com.zaltaro.nativesdk.view.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import standin.StandInServer;

/** SDK init from the launcher, the update check, the agreement dialogs and the host check. */
@RunWith(RobolectricTestRunner.class)
public class InitAgreementTest {
    /**
     * The server's root address; expected agreement and download URLs are built as BASE plus a
     * path.
     */
    private static final String BASE = StandInServer.BASE;
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        // Stopping before starting ensures no settings changed by an earlier test carry over.
        StandInServer.stop();
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    // ---- init, update, agreements and host check ----

    @Test
    public void serverAgreementsLinkOpenAndAgreeStartsGame() {
        // With two agreements, the dialog text joins their names with "和", as the next assertion
        // expects.
        server.agreements = new ArrayList<>(Arrays.asList(new StandInServer.Agreement("《服务条款》", "/static/agreement/user_agreement.html"),
                new StandInServer.Agreement("《隐私政策》", "/static/agreement/privacy_agreement.html")));
        Activity privacy = launch();
        Dialog d = await(SdkAgreementDialog2.class);
        TextView content = TestSupport.view(TestSupport.root(d), "sdk_agreement_content_tv");
        assertTrue(content.getText().toString().contains("《服务条款》和《隐私政策》"));

        // Tapping a name opens a content page titled with that name and loading BASE plus its
        // path.
        tapLink(content, "《隐私政策》");
        Dialog page = await(SdkAgreementContentDialog.class);
        assertContentPage(page, "《隐私政策》", BASE + "/static/agreement/privacy_agreement.html");
        TestSupport.click(TestSupport.root(page), "sdk_confirm_bt");
        assertFalse(page.isShowing());

        // Agreeing stores "1" before the launcher goes on to start MainActivity.
        TestSupport.click(TestSupport.root(d), "sdk_agree_agreement_bt");
        assertEquals("1", agreed());
        assertTrue(TestSupport.waitFor(() -> gameStarted(privacy)));
    }

    @Test
    public void refuseThinkAgainQuit() {
        // The app task is registered before launch so that quitting can later be checked as
        // finishing it.
        ActivityManager.AppTask task = appTask();
        Activity privacy = launch();
        TestSupport.click(TestSupport.root(await(SdkAgreementDialog2.class)), "sdk_refuse_agreement_bt");
        Dialog refuse = await(SdkRefuseAgreementDialog2.class);
        TestSupport.click(TestSupport.root(refuse), "sdk_think_bt");
        assertFalse(refuse.isShowing());
        TestSupport.click(TestSupport.root(await(SdkAgreementDialog2.class)), "sdk_refuse_agreement_bt");
        TestSupport.click(TestSupport.root(await(SdkRefuseAgreementDialog2.class)), "sdk_quit_game_bt");
        // Quitting finishes the task but stores nothing, so the value stays "".
        assertTrue(finished(task));
        assertEquals("", agreed());
        assertFalse(gameStarted(privacy));
    }

    @Test
    public void noAgreementAsked_successAtOnce() {
        // an agreed state already stored: LaunchTest
        server.showAgreement = 0;
        // With showAgreement set to 0, the game starts with no dialog shown at all, and "2" is
        // stored.
        Activity second = launch();
        assertTrue(TestSupport.waitFor(() -> gameStarted(second)));
        assertNull(TestSupport.latestDialog());
        assertEquals("2", agreed());
    }

    @Test
    public void updateMayThenMust() {
        // An appVersion of 2.0 above the app's own 1.0 offers an optional update, and the text
        // shows both versions.
        server.appVersion = "2.0";
        Activity first = launch();
        Dialog may = await(UpdateDialog.class);
        assertTrue(TestSupport.texts(TestSupport.root(may)).contains("发现新版本 2.0（当前 1.0）"));
        // On an optional update this button cancels, and the agreement dialog follows.
        TestSupport.click(TestSupport.root(may), "wq_sdk_update_cancel_or_quit_bt");
        assertFalse(may.isShowing());
        await(SdkAgreementDialog2.class);

        // Raising minAppVersion to 2.0 makes the update mandatory, and the same button now reads
        // as quit.
        server.minAppVersion = "2.0";
        ActivityManager.AppTask task = appTask();
        Activity second = launch();
        Dialog must = await(UpdateDialog.class);
        TextView quit = TestSupport.view(TestSupport.root(must), "wq_sdk_update_cancel_or_quit_bt");
        assertEquals(string("sdk_quit_game"), quit.getText().toString());
        // With labelRes set to 0 the label comes from nonLocalizedLabel, and the check below
        // expects it as the download title.
        app.getApplicationInfo().labelRes = 0; // a host whose label is plain text
        app.getApplicationInfo().nonLocalizedLabel = "S1";
        TestSupport.click(TestSupport.root(must), "wq_sdk_update_bt");
        TestSupport.click(TestSupport.root(must), "wq_sdk_update_bt"); // tapped again while it stays
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Two taps enqueue two requests, but only one completion receiver may be registered.
        assertEquals(2, shadowOf(dm).getRequestCount());
        long id = 0;
        try (Cursor c = dm.query(new DownloadManager.Query())) {
            while (c.moveToNext()) {
                assertEquals(BASE + "/download/app-2.0.apk", c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
                assertEquals("S1", c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE)));
                // Every row must share the URL and title; the largest id belongs to the latest
                // request.
                id = Math.max(id, c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
            }
        }
        assertEquals(1, downloadReceivers());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestSupport.waitFor(() -> true, 0);
        // After the completion broadcast the receiver is gone.
        assertEquals(0, downloadReceivers());
        // The mandatory dialog stays open after the download, so quitting is the only way out.
        assertTrue(must.isShowing());
        quit.performClick();
        assertTrue(finished(task));
        // Neither launch may have started the game, whether the update was optional or mandatory.
        assertFalse(gameStarted(first) || gameStarted(second));
    }

    @Test
    public void serverDown_defaultAgreementsAndSuccess() {
        // With the server down and the cached list cleared, the agreements fall back to the two
        // resource names, and the game still starts.
        StandInServer.stop();
        SdkData.getInstance().setAgreementItemList(null);
        Activity privacy = launch();
        assertTrue(TestSupport.waitFor(() -> gameStarted(privacy)));
        assertEquals(Arrays.asList(string("sdk_user_agreement"), string("sdk_private_agreement")),
                names(SdkData.getInstance().getAgreementItemList()));
    }

    @Test
    public void successInitialisesOneKeySignIn() {
        // The test reads and resets JVerificationInterface's initialized and preLoginCount fields
        // directly.
        JVerificationInterface.initialized = false;
        int preLogins = JVerificationInterface.preLoginCount;
        launch();
        Dialog d = await(SdkAgreementDialog2.class);
        // One-key sign-in is not set up while the dialog is open; agreeing initialises it and
        // causes exactly one pre-login.
        assertFalse(JVerificationInterface.initialized);
        TestSupport.click(TestSupport.root(d), "sdk_agree_agreement_bt");
        assertTrue(JVerificationInterface.initialized);
        assertTrue(TestSupport.waitFor(() -> JVerificationInterface.preLoginCount == preLogins + 1));
    }

    @Test
    public void localAgreementDialog() {
        ActivityManager.AppTask task = appTask();
        // A plain Activity is enough to show AgreementModule's local dialog without the launcher.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AgreementModule.showAgreement(activity);
        Dialog d = await(SdkAgreementDialog.class);
        tapLink(TestSupport.view(TestSupport.root(d), "sdk_agreement_content_tv"), string("sdk_user_agreement"));
        Dialog page = await(SdkAgreementContentDialog.class);
        // The local dialog's links point at pages under BASE + "/static/sdk2_0_0/".
        assertContentPage(page, "用户协议", BASE + "/static/sdk2_0_0/s1_user_agreement.html");
        TestSupport.click(TestSupport.root(page), "sdk_confirm_bt");

        TestSupport.click(TestSupport.root(d), "sdk_refuse_agreement_bt");
        Dialog refuse = await(SdkRefuseAgreementDialog.class);
        // The refuse dialog's text carries the privacy link too.
        tapLink(TestSupport.view(TestSupport.root(refuse), "sdk_refuse_tip_content_tv"), string("sdk_private_agreement"));
        assertContentPage(await(SdkAgreementContentDialog.class), "隐私协议", BASE + "/static/sdk2_0_0/s1_privacy_agreement.html");
        TestSupport.click(TestSupport.root(refuse), "sdk_think_bt");
        Dialog again = await(SdkAgreementDialog.class);
        TestSupport.click(TestSupport.root(again), "sdk_refuse_agreement_bt");
        TestSupport.click(TestSupport.root(await(SdkRefuseAgreementDialog.class)), "sdk_quit_game_bt");
        assertTrue(finished(task));

        // Showing the dialog again on the same activity after quitting still works, and agreeing
        // stores "1".
        AgreementModule.showAgreement(activity);
        TestSupport.click(TestSupport.root(await(SdkAgreementDialog.class)), "sdk_agree_agreement_bt");
        assertEquals("1", agreed());
    }

    @Test
    public void hostCheck_validHostOrDomainPool() {
        // A resolvable host is logged as valid once per launch, and the game starts.
        Constant.setServerUrl2Sp(app, "localhost");
        Activity first = launch();
        assertTrue(TestSupport.waitFor(() -> logged("code:1msg:host valid") == 1 && gameStarted(first)));
        // A bracketed IPv6 address must also pass, raising the count of valid-host entries to two.
        Constant.setServerUrl2Sp(app, "[::1]"); // an IPv6 address
        Activity v6 = launch();
        assertTrue(TestSupport.waitFor(() -> logged("code:1msg:host valid") == 2 && gameStarted(v6)));

        // No ping on this machine: the saved host and every pool host fail to answer.
        ShadowLog.clear();
        // Two pool hosts give the expected three pings: one for the saved host and one for each
        // pool host.
        server.domainPool = new ArrayList<>(Arrays.asList("127.0.0.1", "localhost"));
        Constant.setServerUrl2Sp(app, "nohost.invalid");
        Activity second = launch();
        // Each failure code is logged once, and the game still starts.
        assertTrue(TestSupport.waitFor(() -> logged("code:0") == 1 && logged("code2:0") == 1 && gameStarted(second)));
        // one ping for the saved host, then one for each pool host
        assertTrue(TestSupport.waitFor(() -> logged("status1:") == 3));
        // The saved host is left unchanged when no pool host answers.
        assertEquals("nohost.invalid", Constant.getServerUrlBySp(app));
    }

    // ---- agreement titles and stored state ----

    @Test
    public void titleJoining() {
        // A third agreement is added; the dialog joins the first names with "、" and the last one
        // with "和".
        server.agreements.add(new StandInServer.Agreement("《儿童隐私》", "/static/agreement/child_agreement.html"));
        launch();
        TextView content = TestSupport.view(TestSupport.root(await(SdkAgreementDialog2.class)), "sdk_agreement_content_tv");
        assertTrue(content.getText().toString().contains("用户协议、隐私政策和《儿童隐私》"));
        tapLink(content, "《儿童隐私》");
        assertContentPage(await(SdkAgreementContentDialog.class), "《儿童隐私》", BASE + "/static/agreement/child_agreement.html");

        // A single name stands alone, while an empty list and null both give "".
        assertEquals("A", HandlerDataUtils.getAgreementTitleString(Collections.singletonList(new AgreementItem("A", "/a"))));
        assertEquals("", HandlerDataUtils.getAgreementTitleString(new ArrayList<AgreementItem>()));
        assertEquals("", HandlerDataUtils.getAgreementTitleString(null));
    }

    @Test
    public void storedStateTwoIsNotAgreement() {
        // "2" (the server asked for none before) shows the dialog once the server asks; agreeing stores "1".
        AccountUtil.saveIsPrivateProtocolAgree(app, "2");
        // With "2" stored, the launcher still shows the dialog and waits before starting the game.
        Activity privacy = launch();
        Dialog d = await(SdkAgreementDialog2.class);
        assertFalse(gameStarted(privacy));
        TestSupport.click(TestSupport.root(d), "sdk_agree_agreement_bt");
        assertEquals("1", agreed());
        assertTrue(TestSupport.waitFor(() -> gameStarted(privacy)));
    }

    @Test
    public void fallbackWhenServerListHasNoAgreement() {
        // An item of type "notice" is not an agreement, so the list counts as empty and the
        // default names and local page URLs are used.
        StandInServer.Agreement notice = new StandInServer.Agreement("公告", "/static/notice.html");
        notice.type = "notice";
        server.agreements = new ArrayList<>(Collections.singletonList(notice));
        launch();
        TextView content = TestSupport.view(TestSupport.root(await(SdkAgreementDialog2.class)), "sdk_agreement_content_tv");
        assertFalse(content.getText().toString().contains("公告"));
        tapLink(content, string("sdk_private_agreement"));
        assertContentPage(await(SdkAgreementContentDialog.class), string("sdk_private_agreement"),
                BASE + "/static/sdk2_0_0/s1_privacy_agreement.html");
    }

    // ---- helpers ----

    /** Starts the launcher; activities that earlier launchers started are taken off the record first. */
    private Activity launch() {
        // Draining the recorded activity starts means gameStarted on a new launcher sees only what
        // that launcher started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop
        }
        return Robolectric.buildActivity(PrivacyActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T await(Class<T> cls) {
        // The failure message names the dialog class the test waited for.
        assertTrue("no " + cls.getSimpleName(), TestSupport.waitFor(() -> {
            Dialog d = TestSupport.latestDialog();
            return cls.isInstance(d) && d.isShowing();
        }));
        return (T) TestSupport.latestDialog();
    }

    private static boolean gameStarted(Activity launcher) {
        // peek leaves the intent in place, so repeated checks, including those inside waitFor, see
        // the same start.
        Intent next = shadowOf(launcher).peekNextStartedActivity();
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    /** Taps the link over the first occurrence of name, as a finger on the text would. */
    private static void tapLink(TextView tv, String name) {
        Spanned text = (Spanned) tv.getText();
        int at = text.toString().indexOf(name);
        // The span must start and end exactly on the first occurrence of the name.
        ClickableSpan[] spans = text.getSpans(at, at + name.length(), ClickableSpan.class);
        assertEquals("link on " + name, 1, spans.length);
        assertEquals(at, text.getSpanStart(spans[0]));
        assertEquals(at + name.length(), text.getSpanEnd(spans[0]));
        spans[0].onClick(tv);
        TestSupport.waitFor(() -> true);
    }

    private static void assertContentPage(Dialog page, String title, String url) {
        View root = TestSupport.root(page);
        assertEquals(title, ((TextView) TestSupport.view(root, "sdk_agreement_content_title_tv")).getText().toString());
        assertEquals(url, shadowOf((WebView) TestSupport.view(root, "sdk_agreement_content_wv")).getLastLoadedUrl());
    }

    private ActivityManager.AppTask appTask() {
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        // This one task replaces any tasks registered before.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
        return task;
    }

    private static boolean finished(ActivityManager.AppTask task) {
        // Reads the shadow's private "isFinished" field by reflection.
        return ReflectionHelpers.<Boolean>getField(Shadow.extract(task), "isFinished");
    }

    private String agreed() {
        // Returns the value stored through AccountUtil: "1", "2" or "".
        return AccountUtil.getIsPrivateProtocolAgree(app);
    }

    private String string(String name) {
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    private static List<String> names(List<AgreementItem> items) {
        List<String> out = new ArrayList<>();
        for (AgreementItem i : items) {
            out.add(i.getName());
        }
        return out;
    }

    /**
     * Counts the registered receivers whose filter includes ACTION_DOWNLOAD_COMPLETE.
     */
    private long downloadReceivers() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.getIntentFilter().hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count();
    }

    private static long logged(String prefix) {
        // Counts the log messages under the tag "dog-" that start with prefix; the callers compare
        // exact counts, which is why the host check clears the log first.
        return ShadowLog.getLogsForTag("dog-").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }
}
