/*
 * Keeps one process-wide spinner dialog behind a lazily created singleton. show and dismiss report
 * any exception to Sentry instead of throwing, and destroyProgressBar drops the instance so the
 * next getInstance builds a new dialog.
 */
package com.zaltaro.nativesdk;

import android.content.Context;

import com.zaltaro.nativesdk.floatboll.SentryReport;
import com.zaltaro.nativesdk.view.ProgressDialogBar;

/**
 * Description: <创建转圈dialog><br>
 */
public class ProgressBarFactory {

    private ProgressDialogBar progressDialogBar;

    private static ProgressBarFactory instance;

    /**
     * The dialog is bound to whichever Context first created the singleton.
     */
    private ProgressBarFactory(Context activity) {
        progressDialogBar = new ProgressDialogBar(activity);
    }

    /**
     * Later calls return the existing instance and ignore their Context argument until
     * destroyProgressBar clears it. Synchronized so concurrent first calls create only one
     * instance.
     */
    public static synchronized ProgressBarFactory getInstance(Context activity) {
        if (instance == null) {
            instance = new ProgressBarFactory(activity);
        }

        return instance;
    }

    /**
     * 显示转圆dialog
     */
    public void show() {
        try {
            progressDialogBar.show();
        } catch (Exception e) {
            SentryReport.reportErrorRequestToSentry("native", "ProgressBar", "show", "crash", "" + e.getMessage());
        }
    }

    /**
     * 隐藏转圆dialog
     */
    public void dismiss() {
        try {
            // Dismisses only while the dialog is showing, so calling this twice or before show is
            // harmless.
            if (progressDialogBar != null && progressDialogBar.isShowing()) {
                progressDialogBar.dismiss();
            }
        } catch (Exception e) {
            SentryReport.reportErrorRequestToSentry("native", "ProgressBar", "dismiss", "crash", "" + e.getMessage());
        }
    }

    /**
     * Clears only the reference and does not dismiss a dialog that is still showing.
     */
    public static void destroyProgressBar() {
        instance = null;
    }
}
