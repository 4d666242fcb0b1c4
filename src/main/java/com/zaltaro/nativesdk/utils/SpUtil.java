/*
 * Reads and writes string values in named private SharedPreferences files; writes use commit,
 * which saves synchronously, and a missing key reads as "".
 */
package com.zaltaro.nativesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sp工具类
 */

public class SpUtil {
    public static void putValue(Context mContext, String fileName, String key, String value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).commit();
    }

    public static String getValue(Context mContext, String fileName, String key) {
        SharedPreferences share = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return share.getString(key, "");
    }
}
