/*
 * Hides the status and navigation bars for a view on API 19 and above, and reapplies the same
 * flags whenever the system UI visibility changes. If the user swipes the bars into view, the next
 * visibility change hides them again.
 */
package com.jalrevex.sdk.js;

import android.os.Build;
import android.view.View;

public class ImmersiveModeUtil {

    public static void setImmersiveMode(final View contentView) {
        // Below KitKat nothing is set; IMMERSIVE_STICKY exists only from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentView.setSystemUiVisibility(
                    // 布局位于状态栏下方
                    // 全屏
                    // 隐藏导航栏
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
            // This setter replaces any visibility listener already on the view.
            contentView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    contentView.setSystemUiVisibility(
                            // 布局位于状态栏下方
                            // 全屏
                            // 隐藏导航栏
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );
                }
            });
        }
    }
}
