/*
 * A lazily created singleton whose lifecycle hooks only write log lines.
 */
package com.velbetor.tfsdk;

import android.content.Context;
import android.util.Log;

public class TFOnlineReportNew {
    private static TFOnlineReportNew instance = null;


    public static TFOnlineReportNew getInstance() {
        if (instance == null) {
            instance = new TFOnlineReportNew();
        }
        return instance;
    }

    private TFOnlineReportNew() {
    }

    private void startTimer() {
    }

    private void stopTimer() {
        log("stopTimer");
    }

    public synchronized void onStop(Context context) {
        log("onStop");
    }

    public synchronized void onResume(Context context) {
        log("onResume");
    }

    public void onDestroy() {
        // Dropping the reference makes the next getInstance call build a fresh object.
        instance = null;
    }


    private void log(String logMsg) {
        // Uses its own tag and ignores the TFLogUtilNew.isShowTFLog switch.
        Log.i("poolsdk.TFSdk", logMsg);
    }
}
