/*
 * Wraps android.util.Log under the tag "TfLog". Info messages print only while isShowTFLog is
 * true; error messages always print.
 */
package com.velbetor.tfsdk;

import android.util.Log;

public class TFLogUtilNew {
    public static boolean isShowTFLog = false;

    public static final String LOG_TAG = "TfLog";

    /**
     * 打印log
     *
     * @param msg 打印的内容
     */
    public static void log(String msg) {
        if (isShowTFLog) {
            // Prefixing "" turns a null msg into the text "null".
            Log.i(LOG_TAG, "" + msg);
        }
    }

    public static void logE(String msg) {
        Log.e(LOG_TAG, "" + msg);
    }

}
