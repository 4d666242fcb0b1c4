/*
 * Writes info logs under one tag when a static switch is on, while error logs always go out.
 */
package com.zaltaro.nativesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class LogDogUtil {
    private static final String TAG = "dog-";
    private static boolean isShowLog = true;

    public static void logDog(String msg) {
        if (isShowLog) {
            Log.i(TAG, msg);
        }
    }

    public static void logDogError(String msg) {
        // Concatenation turns a null message into the text null, so the call does not fail on it.
        Log.e(TAG, "" + msg);
    }

    public static void initLogDog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("llog", Context.MODE_PRIVATE);
        isShowLog = sharedPreferences.getBoolean("isShowLog", false);
        // After this call logging is on, whatever the stored preference holds.
        isShowLog = true;

    }

    /**
     * 开启日志并保存开关
     */
    public static void setLogEnable(Context context) {
        // The switch is set first so the following message is logged; the flag is then stored
        // asynchronously with apply.
        isShowLog = true;
        LogDogUtil.logDog("进入开发者模式");
        SharedPreferences sharedPreferences = context.getSharedPreferences("llog", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("isShowLog", true).apply();
    }

}
