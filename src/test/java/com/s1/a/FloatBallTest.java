/*
 * Robolectric tests that run the SDK against StandInServer. loginGame initialises the SDK, waits
 * for init success, adds an account and logs in through the login dialogs, after which the ball
 * exists. The tests drive the ball with synthetic touches and advance the main looper's clock to
 * reach the tuck timer. They read window positions from layout params and find the menu among the
 * shadow WindowManager's views. Static fields are reset before each test because the SDK and these
 * helpers keep static state.
 */
package com.s1.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zaltaro.nativesdk.VelbeTorCallBack;
import com.zaltaro.nativesdk.floatboll.FloatImageView;
import com.zaltaro.nativesdk.floatboll.GKInnerSdk;
import com.zaltaro.nativesdk.floatboll.KeFuRequestParams;
import com.zaltaro.nativesdk.floatboll.MyWindowManager;
import com.zaltaro.nativesdk.floatboll.VelbeTorManager;
import com.zaltaro.nativesdk.module.LoginBean;
import com.zaltaro.nativesdk.utils.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The float ball after a login, its drag, snap, tuck and menu. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    /** What the SDK reported to the game's init listener: code and data, in order. */
    static final List<Object[]> events = new ArrayList<>();
    static StandInServer server;

    /**
     * Each test gets a new server with showAgreement and forceAuth set to 0, an empty event list
     * and float type 0, so earlier tests leave nothing behind.
     */
    @Before
    public void freshServer() {
        StandInServer.stop();
        server = TestSupport.server();
        server.showAgreement = 0;
        server.forceAuth = 0;
        events.clear();
        VelbeTorManager.setFloatType(0);
    }

    /** A game activity with the SDK initialised (as the game calls it) and the user logged in by the login dialog. */
    static Activity loginGame(String user, String pwd, boolean guest) {
        // setup() runs create, start and resume, so the activity has a window the ball can attach
        // to.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connectivity checks in the SDK see a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        VelbeTorManager.init(game, "1001", "7d3f9c2a5b8e4f10", "sdk2_0_0", "2001",
                (code, data) -> events.add(new Object[]{code, data}));
        // waitFor polls until the init success event arrives; with showAgreement 0, no agreement
        // dialog stands in the way.
        assertTrue(TestSupport.waitFor(() -> event(GKInnerSdk.INIT_SUCCESS_CODE) != null));
        server.addAccount(user, pwd).guest = guest;
        final LoginBean[] done = new LoginBean[1];
        VelbeTorManager.isShowLoginView = true;
        VelbeTorManager.login(game, new VelbeTorCallBack() {
            @Override
            public void loginSuccess(LoginBean b) {
                done[0] = b;
            }
        });
        // Idling the main looper lets the first login dialog appear before latestDialog looks it
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // The first dialog's login_account opens the account dialog, whose fields are filled next.
        TestSupport.click(TestSupport.root(TestSupport.latestDialog()), "login_account");
        View login = TestSupport.root(TestSupport.latestDialog());
        ((EditText) TestSupport.view(login, "et_login_count")).setText(user);
        ((EditText) TestSupport.view(login, "et_login_pwd")).setText(pwd);
        ((CheckBox) TestSupport.view(login, "cb_protocol")).setChecked(true);
        // login_now is clicked only after the name, password and protocol box are set, as a player
        // would.
        TestSupport.click(login, "login_now");
        // Login is done when the callback receives its LoginBean; the ball is created by then.
        assertTrue(TestSupport.waitFor(() -> done[0] != null));
        return game;
    }

    /**
     * Returns the first event with the code, or null; later events with the same code are ignored.
     */
    static Object[] event(int code) {
        for (Object[] e : events) {
            if ((int) e[0] == code) {
                return e;
            }
        }
        return null;
    }

    /** The WebView of a GKInnerSdk or GKWVActivity page (the only child of its root layout). */
    static WebView webView(Activity page) {
        // content view, then the page's root layout, then the WebView as its first child, matching
        // how those pages nest it.
        return (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    static String loadedUrl(Activity page) {
        return shadowOf(webView(page)).getLastLoadedUrl();
    }

    private static void touch(View ball, int action, float rawX, float rawY) {
        // obtain sets both the raw and the local position to rawX, rawY. offsetLocation then moves
        // only the local position, so getRawX and getRawY keep the screen point the ball code
        // reads.
        MotionEvent e = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        e.offsetLocation(10 - rawX, 10 - rawY); // the finger 10 px inside the ball
        ball.dispatchTouchEvent(e);
        // Idling runs whatever the view posted, so positions can be checked right after each
        // touch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(View ball, float x0, float y0, float x1, float y1) {
        touch(ball, MotionEvent.ACTION_DOWN, x0, y0);
        touch(ball, MotionEvent.ACTION_MOVE, x1, y1);
        touch(ball, MotionEvent.ACTION_UP, x1, y1);
    }

    private static void tap(View ball, float x, float y) {
        touch(ball, MotionEvent.ACTION_DOWN, x, y);
        touch(ball, MotionEvent.ACTION_UP, x, y);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Ball and menu are windows, so their layout params are WindowManager params with x and y in
     * screen pixels.
     */
    private static WindowManager.LayoutParams at(View v) { // window position
        return (WindowManager.LayoutParams) v.getLayoutParams();
    }

    /** The float menu window of the game, or null. */
    private static View menu(Activity game) {
        ShadowWindowManagerImpl wm = Shadow.extract(game.getWindowManager());
        for (View v : wm.getViews()) {
            // The menu is the only window holding a tv_uc view; the ball window has none.
            if (TestSupport.view(v, "tv_uc") != null) {
                return v;
            }
        }
        return null;
    }

    private static int drawable(View ball) {
        // The resource id the current drawable was made from tells the icon variants apart.
        return shadowOf(((FloatImageView) ball).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void ballDragsSnapsTucksAndItsMenuOpensThePages() throws Exception {
        Activity game = loginGame("player1", "secret1", false);
        FloatImageView ball = MyWindowManager.getIv_float();
        assertNotNull(ball);
        int size = ball.getFloatSize();
        int width = game.getResources().getDisplayMetrics().widthPixels;

        // The finger is 10 px inside the ball, so it ends at (240, 290). x 240 lies in the right
        // half, so the ball snaps to x = width - size, while y stays 290.
        drag(ball, 20, 200, 250, 300);
        assertEquals(width - size, at(ball).x); // snapped to the nearer (right) edge
        assertEquals(290, at(ball).y);
        assertEquals(1f, ball.getAlpha(), 0);
        // Four seconds of looper time pass the tuck timer. In type 0 the ball moves a quarter of
        // its size past the edge and dims to alpha 0.5.
        idle(4);
        assertEquals(width - size * 3 / 4, at(ball).x); // tucked, a quarter off-screen, dimmed
        assertEquals(0.5f, ball.getAlpha(), 0);

        // A tap on the tucked ball brings it back to the edge at full alpha and opens the menu.
        tap(ball, 300, 300);
        View menu = menu(game);
        assertNotNull(menu);
        assertEquals(1f, ball.getAlpha(), 0);
        assertEquals(width - size, at(ball).x);
        // The ball is on the right, so openDetail measured the menu and placed it to end at the
        // ball's left edge.
        assertEquals(width - size - menu.getMeasuredWidth(), at(menu).x); // beside the ball, on its left
        assertEquals(View.VISIBLE, TestSupport.view(menu, "tv_cs").getVisibility());
        // A second tap closes the menu, and the following idle shows the tuck timer running again.
        tap(ball, 300, 300);
        assertNull(menu(game));
        idle(4);
        assertEquals(width - size * 3 / 4, at(ball).x);

        tap(ball, 300, 300);
        // The user center item closes the menu and starts GKInnerSdk on the user page.
        TestSupport.click(menu(game), "tv_uc");
        assertNull(menu(game));
        Activity center = TestSupport.startNext(game);
        assertTrue(center instanceof GKInnerSdk);
        assertTrue(loadedUrl(center), loadedUrl(center).contains("/user/index.html?action=user&"));

        // The customer service page must open at StandInServer's /kefu/index.html with app_id=2001
        // once this role info is set.
        KeFuRequestParams kefu = new KeFuRequestParams();
        kefu.setApp_id(StandInServer.KEFU_APP_ID);
        VelbeTorManager.updateRoleInfo(kefu);
        tap(ball, 300, 300);
        TestSupport.click(menu(game), "tv_cs");
        Activity service = TestSupport.startNext(game);
        assertTrue(loadedUrl(service), loadedUrl(service).startsWith(StandInServer.BASE + "/kefu/index.html?app_id=2001&"));

        // Requests go out side by side: the logout report of onDestroy does not wait for the bind-state
        // reply, which is handed on only when the main looper runs (not run here).
        VelbeTorManager.getBindPhoneState(game);
        VelbeTorManager.onDestroy(game);
        // Waits at most 100 × 50 ms = 5 s for the server's loginStatus list to get an entry.
        for (int i = 0; i < 100 && server.loginStatus.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Exactly one entry, from onDestroy.
        assertEquals(1, server.loginStatus.size());
        assertTrue(TestSupport.waitFor(() -> event(605) != null));
        // onDestroy clears the static ball reference and detaches its window.
        assertNull(MyWindowManager.getIv_float());
        assertFalse(((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews().contains(ball));
    }

    @Test
    public void snapKeepsTheBallOnScreenAndThreeImageTypeSwitchesImages() {
        // Float type 1 switches drawables: the plain icon at the edge and the left or right icon
        // once tucked. Switch "0" hides the customer service item.
        VelbeTorManager.setFloatType(1);
        server.kefuSwitch = "0";
        Activity game = loginGame("player2", "secret2", false);
        FloatImageView ball = MyWindowManager.getIv_float();
        int size = ball.getFloatSize();
        int width = game.getResources().getDisplayMetrics().widthPixels;
        int height = game.getResources().getDisplayMetrics().heightPixels;
        int icon = ResourceUtil.getDrawableId(game, "public_sdk_float_icon");

        // The finger ends at (100, -50), so the ball would sit at (90, -60). Snapping clamps y to
        // 0, and x 90 lies in the left half, so x becomes 0.
        drag(ball, 300, 300, 100, -50); // left half, above the top
        assertEquals(0, at(ball).x);
        assertEquals(0, at(ball).y);
        assertEquals(icon, drawable(ball));
        idle(4);
        // Tucked on the left, x is -size/4 and, unlike type 0, alpha stays 1.
        assertEquals(-size / 4, at(ball).x);
        assertEquals(ResourceUtil.getDrawableId(game, "public_sdk_float_iconl"), drawable(ball));
        assertEquals(1f, ball.getAlpha(), 0);

        // The ball would sit at (270, height + 90). y is clamped to height - size, so the ball
        // stays fully on-screen vertically.
        drag(ball, 20, 100, 280, height + 100); // right half, below the bottom
        assertEquals(width - size, at(ball).x);
        assertEquals(height - size, at(ball).y);
        idle(4);
        assertEquals(ResourceUtil.getDrawableId(game, "public_sdk_float_iconr"), drawable(ball));

        tap(ball, 20, 300); // a tap on the left half snaps left; the menu opens on the ball's right
        View menu = menu(game);
        assertEquals(0, at(ball).x);
        // The ball is at x 0, so a menu opened on its right starts at 0 + size.
        assertEquals(size, at(menu).x);
        assertEquals(icon, drawable(ball));
        assertEquals(View.GONE, TestSupport.view(menu, "tv_cs").getVisibility()); // kefu switch off
    }
}
