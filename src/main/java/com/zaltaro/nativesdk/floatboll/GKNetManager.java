/*
 * One static method logs app errors to Logcat at error level under the tag GKNetManager, with the
 * prefix appError:.
 */
package com.zaltaro.nativesdk.floatboll;

import android.util.Log;

/**
 * 没有引入崩溃上报模块，错误信息写入日志
 */
public class GKNetManager {

    public static void sendAppErrorMsg(String errorMsg) {
        Log.e("GKNetManager", "appError:" + errorMsg);
    }
}
