/*
 * First-run agreement prompt. It shows the agreement text with clickable user and privacy links
 * and sends AGREE_AGREEMENT to the supplied callback on agree. On refuse it swaps itself for
 * SdkRefuseAgreementDialog without calling the callback. Its height matches its computed width, so
 * it is square.
 */
package com.game.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.callback.GeneralCallback;
import com.zaltaro.nativesdk.utils.ResourceUtil;

public class SdkAgreementDialog extends SdkAgreementContentBase implements View.OnClickListener {
    private TextView mContentTv;
    private Button mAgreeBt, mRefuseBt;
    private GeneralCallback mCallBack;

    public SdkAgreementDialog(Context context, GeneralCallback callback) {
        super(context);
        // Stored after super returns; initChildView has already run by then, so the callback is
        // only read later, in onClick.
        this.mCallBack = callback;
    }

    @Override
    public void initChildView() {
        mAgreeBt = getView("sdk_agree_agreement_bt");
        mRefuseBt = getView("sdk_refuse_agreement_bt");
        mContentTv = getView("sdk_agreement_content_tv");
        mAgreeBt.setOnClickListener(this);
        mRefuseBt.setOnClickListener(this);
        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());//必须设置，内容中的可点击文字才能响应点击
        String content = ResourceUtil.getString(getContext(), "jy_game_sdk_agreement_content")
                + ResourceUtil.getString(getContext(), "jy_game_sdk_agreement_content_sub");
        mContentTv.setText(getClickableSpan(content));
    }

    @Override
    protected int getRootViewHeight() {
        return getRootViewWidth();
    }

    @Override
    public void onClick(View v) {
        if (v == mAgreeBt) {
            // With a null callback the agree button does nothing and the dialog stays open.
            if (mCallBack != null) {
                mCallBack.callback(GeneralCallback.AGREE_AGREEMENT, "agree");
                dismiss();
            }
        } else if (v == mRefuseBt) {
            SdkRefuseAgreementDialog dialog = new SdkRefuseAgreementDialog(getContext());
            dismiss();
            dialog.show();
        }
    }

    @Override
    public String getLayoutName() {
        return "dialog_agreement";
    }
}
