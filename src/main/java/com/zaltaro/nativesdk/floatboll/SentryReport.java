/*
 * One static method writes each report to Logcat at error level, joining the five fields with "|",
 * for example a|b|c|d|e.
 */
package com.zaltaro.nativesdk.floatboll;

import android.util.Log;

/**
 * 没有引入崩溃上报模块，错误信息写入日志
 */
public class SentryReport {

    public static void reportErrorRequestToSentry(String platform, String className, String method, String type, String msg) {
        Log.e("SentryReport", platform + "|" + className + "|" + method + "|" + type + "|" + msg);
    }
}
