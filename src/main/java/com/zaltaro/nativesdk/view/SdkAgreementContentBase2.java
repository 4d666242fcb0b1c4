/*
 * Agreement-text builder driven by a list supplied at runtime. A template phrase inside the notice
 * is replaced by the titles of the agreement items, and each item's name is made tappable. One
 * shared listener serves every span: each TextClickable puts its own AgreementItem on the tapped
 * view's tag before calling it. The listener then opens a content dialog with that item's name and
 * the server URL plus the item's path. The warning phrase is colored red as in the other builder.
 */
package com.zaltaro.nativesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zaltaro.nativesdk.data.HandlerDataUtils;
import com.zaltaro.nativesdk.data.SdkData;
import com.zaltaro.nativesdk.floatboll.Constant;
import com.zaltaro.nativesdk.module.AgreementItem;
import com.zaltaro.nativesdk.utils.LogDogUtil;
import com.zaltaro.nativesdk.utils.ResourceUtil;

import java.util.List;

public abstract class SdkAgreementContentBase2 extends BaseDialog {
    public SdkAgreementContentBase2(Context context) {
        super(context);
    }

    /**
     * The template phrase becomes the only intended format specifier, so any other '%' in content
     * would be parsed by String.format. If the phrase is absent, format ignores the extra argument
     * and returns the text unchanged.
     */
    protected SpannableString getClickableSpan(String content) {

        // The view's tag is the only way this listener learns which item was tapped; with no tag
        // it does nothing.
        View.OnClickListener agreementListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogDogUtil.logDog("privateListener");
                Object tag = view.getTag();
                if (tag != null){
                    AgreementItem agreementItem = (AgreementItem) tag;
                    SdkAgreementContentDialog sdkAgreementContentDialog = new SdkAgreementContentDialog(getContext());
                    sdkAgreementContentDialog.setData(agreementItem.getName(), Constant.getServerUrl(getContext()) + agreementItem.getUrl());
                    sdkAgreementContentDialog.show();
                }

            }
        };

        //获取协议模版
        String template = ResourceUtil.getString(getContext(), "sdk_user_and_private_agreement");
        //去掉模版协议
        String modelContent = content.replace(template, "%s");
        //获取协议列表
        List<AgreementItem> agreementItemList = SdkData.getInstance().getAgreementItemList();
        //生成替换模版的字符串
        String replacedContent = String.format(modelContent, HandlerDataUtils.getAgreementTitleString(agreementItemList));
        //设置富文本内容
        SpannableString spannableInfo = new SpannableString(replacedContent);
        // With a null list, no name becomes tappable.
        if (agreementItemList != null) {
            for (AgreementItem agreementItem : agreementItemList) {
                String name = agreementItem.getName();
                // Only the first occurrence of each name in the formatted text is linked.
                int indexAgreement = replacedContent.indexOf(name);
                spannableInfo.setSpan(new TextClickable(agreementListener, agreementItem), indexAgreement, indexAgreement + name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        String redText = ResourceUtil.getString(getContext(), "sdk_warn_tip_content_sub");
        int indexRedText = replacedContent.indexOf(redText);
        // As in the other builder, a match at index 0 is left uncolored.
        if (indexRedText > 0) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            spannableInfo.setSpan(foregroundColorSpan, indexRedText, indexRedText + redText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableInfo;
    }

    private class TextClickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;
        private AgreementItem agreementItem;

        public TextClickable(View.OnClickListener listener, AgreementItem item) {
            mListener = listener;
            agreementItem = item;
        }

        @Override
        public void onClick(View widget) {
            // Setting the tag on every tap replaces the item left by the previous tap, so the
            // shared listener sees the span that was actually tapped.
            widget.setTag(agreementItem);
            mListener.onClick(widget);
        }

    }
}
