/*
 * Base dialog that turns a plain agreement notice into styled text. The user-agreement and
 * privacy-agreement names become tappable, and a warning phrase is colored red. Each tap opens a
 * new SdkAgreementContentDialog on the server URL joined with the matching agreement path.
 * Subclasses put the result in a TextView with LinkMovementMethod so the spans receive taps.
 */
package com.zaltaro.nativesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.utils.LogDogUtil;
import com.zaltaro.nativesdk.utils.ResourceUtil;

public abstract class SdkAgreementContentBase extends BaseDialog  {
    public SdkAgreementContentBase(Context context) {
        super(context);
    }

    protected SpannableString getClickableSpan(String content) {

        // Each listener builds a fresh content dialog per tap, so repeated taps open separate
        // dialog instances.
        View.OnClickListener userListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogDogUtil.logDog("userListener");
                SdkAgreementContentDialog sdkAgreementContentDialog = new SdkAgreementContentDialog(getContext());
                // The page address is the server base followed by the user-agreement path, joined
                // by plain string concatenation.
                String userAgreementUrl = Constant.getServerUrl(getContext()) + Constant.getUserAgreementUrl(getContext());
                sdkAgreementContentDialog.setData("用户协议",userAgreementUrl);
                sdkAgreementContentDialog.show();
            }
        };

        View.OnClickListener privateListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogDogUtil.logDog("privateListener");
                SdkAgreementContentDialog sdkAgreementContentDialog = new SdkAgreementContentDialog(getContext());
                String privateUrl = Constant.getServerUrl(getContext()) + Constant.getPrivateAgreementUrl(getContext());
                sdkAgreementContentDialog.setData("隐私协议",privateUrl);
                sdkAgreementContentDialog.show();
            }
        };

        String userAgreement = ResourceUtil.getString(getContext(), "sdk_user_agreement");
        String privateAgreement = ResourceUtil.getString(getContext(), "sdk_private_agreement");
        // indexOf finds only the first occurrence, so only that copy of each name is linked.
        int indexUserAgreement = content.indexOf(userAgreement);
        int indexPrivateAgreement = content.indexOf(privateAgreement);
        //设置富文本内容
        SpannableString spannableInfo = new SpannableString(content);
        //设置用户协议点击事件
        spannableInfo.setSpan(new TextClickable(userListener), indexUserAgreement, indexUserAgreement + userAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //设置隐私协议点击事件
        spannableInfo.setSpan(new TextClickable(privateListener), indexPrivateAgreement, indexPrivateAgreement + privateAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        String redText = ResourceUtil.getString(getContext(),"sdk_warn_tip_content_sub");
        int indexRedText = content.indexOf(redText);
        // A greater-than-zero test leaves the phrase uncolored both when it is absent (-1) and
        // when it starts the text (0).
        if (indexRedText > 0) {
            ForegroundColorSpan foregroundColorSpan =new ForegroundColorSpan(Color.RED);
            spannableInfo.setSpan(foregroundColorSpan, indexRedText, indexRedText + redText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableInfo;
    }
    /**
     * Adapts a View.OnClickListener to a ClickableSpan so the listeners above can be attached as
     * spans.
     */
    private class TextClickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public TextClickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

    }
}
