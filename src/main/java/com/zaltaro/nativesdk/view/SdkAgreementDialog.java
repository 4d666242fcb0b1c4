/*
 * Agreement prompt that shows the combined notice text with tappable agreement links and two
 * buttons. Agreeing reports AGREE_AGREEMENT through the GeneralCallback and closes the dialog.
 * Refusing replaces this dialog with a SdkRefuseAgreementDialog.
 */
package com.zaltaro.nativesdk.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltaro.nativesdk.callback.GeneralCallback;
import com.zaltaro.nativesdk.utils.ResourceUtil;

public class SdkAgreementDialog extends SdkAgreementContentBase implements View.OnClickListener {

    private Button mAgreeBt;
    private Button mRefuseBt;
    private TextView mContentTv;
    private GeneralCallback mCallBack;


   public SdkAgreementDialog(Context context,GeneralCallback callback) {
        super(context);
        mCallBack = callback;
   }

    @Override
    public void initChildView() {

        mAgreeBt = getView("sdk_agree_agreement_bt");
        mRefuseBt = getView("sdk_refuse_agreement_bt");
        mContentTv = getView("sdk_agreement_content_tv");

        mAgreeBt.setOnClickListener(this);
        mRefuseBt.setOnClickListener(this);
        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());

        String content = ResourceUtil.getString(getContext(), "sdk_agreement_content");
        // The notice is two string resources joined together, so the linked names and the red
        // phrase may sit in either part.
        content += ResourceUtil.getString(getContext(), "sdk_agreement_content_sub");
        mContentTv.setText(getClickableSpan(content));
    }

    @Override
    public void onClick(View v) {
        if (v == mAgreeBt) {
            // With no callback set, the agree button does nothing and the dialog stays open.
            if (mCallBack != null){
                mCallBack.callback(GeneralCallback.AGREE_AGREEMENT,"agree");
                dismiss();
            }
        } else if (v == mRefuseBt) {
            // The refusal dialog is built before this one is dismissed and shown after it.
            SdkRefuseAgreementDialog sdkRefuseAgreementDialog = new SdkRefuseAgreementDialog(getContext());
            dismiss();
            sdkRefuseAgreementDialog.show();
        }
    }


    @Override
    public String getLayoutName() {
        return "dialog_agreement";
    }

    @Override
    protected int getRootViewHeight() {
        // Height equals width, giving a square dialog in every orientation.
        return getRootViewWidth();
    }
}
