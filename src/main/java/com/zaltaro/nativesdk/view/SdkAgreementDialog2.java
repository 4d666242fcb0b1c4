package com.zaltaro.nativesdk.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltaro.nativesdk.callback.GeneralCallback;
import com.zaltaro.nativesdk.utils.ResourceUtil;

/**
 * SDK 自己的  用户协议弹窗
 */
public class SdkAgreementDialog2 extends SdkAgreementContentBase2 implements View.OnClickListener {
    private GeneralCallback mCallBack;
    private Button mAgreeBt;
    private Button mRefuseBt;
    private TextView mContentTv;


    public SdkAgreementDialog2(Context context, GeneralCallback callback) {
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
        content += ResourceUtil.getString(getContext(), "sdk_agreement_content_sub");
        mContentTv.setText(getClickableSpan(content));

    }


    @Override
    public void onClick(View v) {
        if (v == mAgreeBt) {
            if (mCallBack != null) {
                mCallBack.callback(GeneralCallback.AGREE_AGREEMENT, "agree");
                dismiss();
            }

        } else if (v == mRefuseBt) {
            SdkRefuseAgreementDialog2 sdkRefuseAgreementDialog = new SdkRefuseAgreementDialog2(getContext());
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
        return getRootViewWidth();
    }
}
