// Stand-in for the pool framework's log helper.
package com.sybevio.app.sdk.framework;

import android.util.Log;

public class PoolSdkLog {

    public static void logInfo(String msg) {
        Log.i("PoolSDK", msg);
    }

    public static void logError(String msg) {
        Log.e("PoolSDK", msg);
    }
}
