/*
 * Shows the given text as a short toast, creating a new Toast on each call.
 */
package com.zaltaro.nativesdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast = null;

    public static void show(Context ctx, String content) {
        Toast.makeText(ctx, content, Toast.LENGTH_SHORT).show();
    }
}
