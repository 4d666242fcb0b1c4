/*
 * Walks PrivacyActivity's first launch step by step, waiting after each step for the next screen.
 * It shows the privacy screen, then the first dialog, which it agrees to; then the activity that
 * screen queues, then the second dialog, which it also agrees to; then the page left when that
 * dialog is gone. awaitDialog tells a new dialog from an old one by comparing it with the dialog
 * it is given. find walks the view tree for a WebView so its last loaded URL can be printed. show
 * idles the main looper before it reads texts and draws, so each capture shows the settled screen.
 */
package com.s1.a;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.branefen.wyhnc.mian.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The app's start: launches PrivacyActivity under Robolectric with the stand-in server running and goes
 * through the first run as a new user would. Each screen's texts are printed and drawn to target/screens/.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land")
public class AppStart {

    @Test
    public void firstRun() throws Exception {
        StandInServer.start();
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        show("1-privacy", privacy.getWindow().getDecorView());

        // No earlier dialog exists yet, so passing null lets any dialog that is showing count.
        Dialog sdkAgreement = awaitDialog(null);
        show("2-sdk-agreement", sdkAgreement.getWindow().getDecorView());
        System.out.println("user taps: agree");
        TestSupport.click(sdkAgreement.getWindow().getDecorView(), "sdk_agree_agreement_bt");

        // Robolectric records the intents passed to startActivity without launching them, so this
        // only waits until one is queued before TestSupport.startNext is asked for the new
        // activity.
        TestSupport.waitFor(() -> shadowOf(privacy).peekNextStartedActivity() != null);
        Activity game = TestSupport.startNext(privacy);
        if (game == null) {
            throw new AssertionError("the launcher started no game activity");
        }
        show("3-game-shell", game.getWindow().getDecorView());

        // ShadowDialog.getLatestDialog keeps returning the SDK agreement until another dialog
        // shows, so it is passed in to be skipped rather than taken again.
        Dialog gameAgreement = awaitDialog(sdkAgreement);
        show("4-game-agreement", gameAgreement.getWindow().getDecorView());
        System.out.println("user taps: agree");
        TestSupport.click(gameAgreement.getWindow().getDecorView(), "sdk_agree_agreement_bt");
        // Waiting for the dialog to go means the fifth capture shows the page beneath it, not the
        // dialog.
        TestSupport.waitFor(() -> !gameAgreement.isShowing());
        show("5-game-page", game.getWindow().getDecorView());
        WebView page = find(game.getWindow().getDecorView());
        System.out.println("game page: " + (page == null ? "none" : shadowOf(page).getLastLoadedUrl()));
    }

    /**
     * Polls until the latest dialog is a different one and is showing, then reads it again; the
     * check after the wait fails the test with a clear message if the latest dialog is still null
     * or is still the one given.
     */
    private static Dialog awaitDialog(Dialog previous) {
        TestSupport.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != previous && d.isShowing();
        });
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || d == previous) {
            throw new AssertionError("no dialog showed");
        }
        return d;
    }

    /**
     * Depth-first in child order: returns the view itself if it is a WebView, otherwise the first
     * WebView found in its subtree, or null when there is none.
     */
    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = find(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Prints what the screen shows and writes it to target/screens/NAME.png. */
    private static void show(String name, View root) throws Exception {
        // Runs work posted to the main looper, such as layout passes and dialog shows, so the
        // texts and the drawing match what the screen settles to.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== screen " + name + ":\n" + TestSupport.texts(root));
        // Bitmap.createBitmap throws on a zero size, so a view not yet laid out (0 by 0) is drawn
        // into a 1 by 1 bitmap instead.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
