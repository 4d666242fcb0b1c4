/*
 * Shows the float ball as an application window over one activity and, on tap, a menu window
 * beside it whose items open the user center or the customer service page. All state is static:
 * the activity, its WindowManager, the ball view with its layout params and the menu view. So
 * there is at most one ball at a time. createFloat must run first. updataFloatLocation and
 * openDetail return at once when there is no ball, and removeFloat detaches both windows and
 * clears the fields.
 */
package com.zaltaro.nativesdk.floatboll;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltaro.nativesdk.utils.ResourceUtil;

/**
 * Keeps the float ball and its menu as windows of one activity. The ball's x and y are screen
 * coordinates, the same ones FloatImageView computes from raw touch positions.
 */
public class MyWindowManager {
    private static Activity mActivity;
    private static WindowManager mWindowManager;
    private static FloatImageView iv_float;
    private static WindowManager.LayoutParams floatParams;
    private static View floatMenu;

    /**
     * 创建悬浮球，已存在时先移除
     */
    public static void createFloat(Activity activity) {
        // Removing first keeps a second call from leaving the older ball and menu attached to an
        // earlier activity's window.
        removeFloat();
        mActivity = activity;
        mWindowManager = activity.getWindowManager();

        iv_float = new FloatImageView(activity);
        // The named icon is set only when FloatImageView has no drawable of its own and the
        // resource exists (id > 0).
        if (iv_float.getDrawable() == null) {
            int iconId = ResourceUtil.getDrawableId(activity, "public_sdk_float_icon");
            if (iconId > 0) {
                iv_float.setImageResource(iconId);
            }
        }
        Point realSize = new Point();
        mWindowManager.getDefaultDisplay().getRealSize(realSize);
        // getRealSize counts the system bars too, so the width passed on is the full physical
        // display width.
        iv_float.setRealWith(realSize.x);

        int floatSize = iv_float.getFloatSize();
        floatParams = createParams(floatSize, floatSize);
        floatParams.gravity = Gravity.TOP | Gravity.LEFT;
        floatParams.x = 0;
        // The ball starts at the left edge, one third down; for example, heightPixels 1920 gives y
        // 640. The view is given the same y.
        floatParams.y = activity.getResources().getDisplayMetrics().heightPixels / 3;
        iv_float.setLocatedY(floatParams.y);
        mWindowManager.addView(iv_float, floatParams);
    }

    /**
     * 移除悬浮球和菜单
     */
    public static void removeFloat() {
        if (floatMenu != null) {
            // The menu window may already be gone along with its activity, so removeView runs only
            // while it is still attached.
            if (floatMenu.getParent() != null) {
                mWindowManager.removeView(floatMenu);
            }
            floatMenu = null;
        }
        if (iv_float != null) {
            // 所在的Activity已销毁时窗口已被系统移除
            if (iv_float.getParent() != null) {
                mWindowManager.removeView(iv_float);
            }
            iv_float = null;
        }
        // Clearing the activity drops the static reference to it once the ball is gone.
        mActivity = null;
    }

    public static void updataFloatLocation(float x, float y) {
        if (iv_float == null) {
            return;
        }
        // Positions are cast to int, so the fraction is cut off; for example, 290.7 becomes 290.
        floatParams.x = (int) x;
        floatParams.y = (int) y;
        mWindowManager.updateViewLayout(iv_float, floatParams);
    }

    public static FloatImageView getIv_float() {
        return iv_float;
    }

    public static boolean isDetailOpen() {
        return floatMenu != null;
    }

    /**
     * 在悬浮球旁边打开菜单
     * @param left 悬浮球在左边时为true，菜单显示在球的右侧
     */
    public static void openDetail(boolean left) {
        // Only one menu may be open at a time; a call while one is open does nothing.
        if (iv_float == null || floatMenu != null) {
            return;
        }
        // The listeners capture this final copy, so they still open pages from this activity after
        // removeFloat clears mActivity.
        final Activity activity = mActivity;
        String layoutName = left ? "public_sdk_float_menu_left" : "public_sdk_float_menu_right";
        floatMenu = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, layoutName), null);

        TextView tvUc = floatMenu.findViewById(ResourceUtil.getId(activity, "tv_uc"));
        TextView tvCs = floatMenu.findViewById(ResourceUtil.getId(activity, "tv_cs"));
        tvUc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenuAndTuck();
                VelbeTorManager.openUserCenter(activity);
            }
        });
        // Constant.isShowKefu decides whether the customer service item is shown at all.
        tvCs.setVisibility(Constant.isShowKefu ? View.VISIBLE : View.GONE);
        tvCs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenuAndTuck();
                VelbeTorManager.openCustomerService(activity);
            }
        });

        WindowManager.LayoutParams menuParams = createParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        menuParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Left: the menu starts right after the ball, at ball x plus its size. Right: the menu is
        // measured first so its width is known before layout, and it ends at the ball's left edge.
        // For example, ball x 900 and a menu 300 wide give x 600.
        if (left) {
            menuParams.x = floatParams.x + iv_float.getFloatSize();
        } else {
            floatMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            menuParams.x = floatParams.x - floatMenu.getMeasuredWidth();
        }
        menuParams.y = floatParams.y;
        mWindowManager.addView(floatMenu, menuParams);
    }

    /**
     * The left flag is not read; the menu window is removed whichever side it opened on.
     * removeView runs without an attached check here, unlike removeFloat.
     */
    public static void closeDetail(boolean left) {
        if (floatMenu != null) {
            mWindowManager.removeView(floatMenu);
            floatMenu = null;
        }
    }

    private static void closeMenuAndTuck() {
        closeDetail(true);
        // The ball may already be gone when a menu item is clicked, hence the null check before
        // restarting its timer.
        if (iv_float != null) {
            iv_float.statTimer();
        }
    }

    private static WindowManager.LayoutParams createParams(int width, int height) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_APPLICATION ties the window to the activity. FLAG_NOT_FOCUSABLE leaves key input
        // with the game window. LAYOUT_IN_SCREEN and LAYOUT_NO_LIMITS let x and y be screen
        // coordinates and let a window sit partly off-screen.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.width = width;
        params.height = height;
        return params;
    }
}
