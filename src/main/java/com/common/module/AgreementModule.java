/*
 * Decides whether the agreement dialog is needed by first checking a code stored in private
 * SharedPreferences; the dialog is skipped only when the stored code is AGREE_AGREEMENT and a live
 * MainActivity exists. Otherwise SdkAgreementDialog is shown, and whatever code it reports is both
 * forwarded to the activity and persisted, so a later call can skip the prompt.
 */
package com.common.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.callback.GeneralCallback;
import com.common.data.JyGameData;
import com.game.view.SdkAgreementDialog;
import com.jalrevex.sdk.js.MainActivity;

public class AgreementModule {
    private static final String AGREEMENT_STATE_KEY = "agreement_state";
    private static final String SP_FILE_NAME = "jy_game_agreement_state";

    private static void setAgreementState(Context context, int value) {
        SharedPreferences preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        preferences.edit().putInt(AGREEMENT_STATE_KEY, value).apply();
    }

    private static int getAgreementState(Context context, String key) {
        // Returns 0 when nothing has been stored yet, which never equals AGREE_AGREEMENT and so
        // forces the dialog.
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void showAgreement(Context context) {
        int agreed = getAgreementState(context, AGREEMENT_STATE_KEY);
        if (agreed == GeneralCallback.AGREE_AGREEMENT) {// 已同意协议
            MainActivity currentActivity = JyGameData.getInstance().getMainActivity();
            // A stored agreement with no live activity falls through and shows the dialog again.
            if (currentActivity != null && !currentActivity.isFinishing()) {
                currentActivity.agreeResult(GeneralCallback.AGREE_AGREEMENT);
                return;
            }
        }
        SdkAgreementDialog dialog = new SdkAgreementDialog(context, new GeneralCallback() {
            @Override
            public void callback(int code, Object object) {
                MainActivity currentActivity = JyGameData.getInstance().getMainActivity();
                if (currentActivity != null && !currentActivity.isFinishing()) {
                    currentActivity.agreeResult(code);
                }
                setAgreementState(context, code);
            }
        });
        dialog.show();
    }
}
