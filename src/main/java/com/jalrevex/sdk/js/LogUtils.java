/*
 * Writes messages to the Android log under one tag. logError always logs at info level, and
 * logInfo logs only when isDebug is true.
 */
package com.jalrevex.sdk.js;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "XinShiJie";

    public static void logError(String msg) {
        // Appending "" makes a null message print as "null".
        Log.i(TAG, msg + "");
    }

    /***
     * 如果需要输出调试输出日志时，请修改为 true; 记得打包前，改为 false。
     */
    private static final boolean isDebug = false;

    public static void logInfo(String msg) {
        if (isDebug) {
            Log.i(TAG, msg + "");
        }
    }
}
