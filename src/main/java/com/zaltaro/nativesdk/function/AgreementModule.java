/*
 * showAgreement and showAgreement2 differ only in the dialog class they show. Both check the
 * stored flag first. "1" reports init success at once with no dialog; any other value shows the
 * dialog. The dialog's callback stores "1" and reports init success only for the agree code. Any
 * other code stores nothing and reports nothing, so the init listener hears nothing further.
 */
package com.zaltaro.nativesdk.function;

import android.content.Context;
import android.text.TextUtils;

import com.zaltaro.nativesdk.GKNativeSdk;
import com.zaltaro.nativesdk.callback.GeneralCallback;
import com.zaltaro.nativesdk.floatboll.GKInnerSdk;
import com.zaltaro.nativesdk.floatboll.VELBETORListener;
import com.zaltaro.nativesdk.utils.AccountUtil;
import com.zaltaro.nativesdk.view.SdkAgreementDialog;
import com.zaltaro.nativesdk.view.SdkAgreementDialog2;

/**
 * The SDK's agreement step of init. The stored state is "" (not asked), "1" (agreed) or "2" (the
 * server asked for no agreement); agreeing stores "1" and reports init success to the init listener.
 */
public class AgreementModule {

    public static void showAgreement(Context context) {
        if (isAgreed(context)) {
            sendInitSuccess();
            return;
        }
        SdkAgreementDialog dialog = new SdkAgreementDialog(context, getAgreeCallback(context));
        dialog.show();
    }

    public static void showAgreement2(Context context) {
        if (isAgreed(context)) {
            sendInitSuccess();
            return;
        }
        SdkAgreementDialog2 dialog = new SdkAgreementDialog2(context, getAgreeCallback(context));
        dialog.show();
    }

    private static final String AGREED = "1";

    private static boolean isAgreed(Context context) {
        // TextUtils.equals treats a null stored value as unequal, so null, "" and "2" all count as
        // not agreed here.
        return TextUtils.equals(AGREED, AccountUtil.getIsPrivateProtocolAgree(context));
    }

    private static GeneralCallback getAgreeCallback(final Context context) {
        return new GeneralCallback() {
            @Override
            public void callback(int code, Object object) {
                if (code == GeneralCallback.AGREE_AGREEMENT) {
                    AccountUtil.saveIsPrivateProtocolAgree(context, AGREED);
                    sendInitSuccess();
                }
            }
        };
    }

    private static void sendInitSuccess() {
        // With no listener registered, the success report is dropped and not sent again later.
        VELBETORListener listener = GKNativeSdk.getInstance().getSdkCallBack();
        if (listener != null) {
            // Init success carries null as its data.
            listener.onEventDispatch(GKInnerSdk.INIT_SUCCESS_CODE, null);
        }
    }
}
