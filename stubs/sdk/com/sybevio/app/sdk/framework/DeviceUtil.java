// Stand-in for the pool framework's device info helper.
package com.sybevio.app.sdk.framework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class DeviceUtil {

    public static String getPhoneType(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The active network's type name (e.g. "WIFI", "MOBILE"), "" when offline. */
    public static String getDeviceNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }
}
