/*
 * Base for the agreement prompts that turns their message into a SpannableString: the user and
 * privacy agreement phrases, found by their resource text, become links that open
 * SdkAgreementContentDialog on a bundled HTML asset, and a warning phrase is colored red.
 * Subclasses must make their TextView link-aware so the spans receive taps.
 */
package com.game.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zaltaro.nativesdk.utils.ResourceUtil;

public abstract class SdkAgreementContentBase extends BaseDialog {


    public SdkAgreementContentBase(Context context) {
        super(context);
    }

    protected SpannableString getClickableSpan(String text) {
        View.OnClickListener userListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkAgreementContentDialog dialog = new SdkAgreementContentDialog(getContext());
                dialog.setData("用户协议", "file:///android_asset/user_agreement.html");
                dialog.show();
            }
        };
        View.OnClickListener privacyListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkAgreementContentDialog dialog = new SdkAgreementContentDialog(getContext());
                dialog.setData("隐私协议", "file:///android_asset/privacy_agreement.html");
                dialog.show();
            }
        };
        String userAgreement = ResourceUtil.getString(getContext(), "jy_game_sdk_user_agreement");
        String privateAgreement = ResourceUtil.getString(getContext(), "jy_game_sdk_private_agreement");
        // Both phrases must occur in text: otherwise indexOf returns -1, and setSpan rejects that
        // negative start.
        int userIndex = text.indexOf(userAgreement);
        int privacyIndex = text.indexOf(privateAgreement);
        SpannableString spanText = new SpannableString(text);
        spanText.setSpan(new TextClickable(userListener), userIndex, userIndex + userAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new TextClickable(privacyListener), privacyIndex, privacyIndex + privateAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        String redText = ResourceUtil.getString(getContext(), "jy_game_sdk_warn_tip_content_sub");
        int redTextIndex = text.indexOf(redText);
        // Only a match past index 0 is colored, so the phrase turns red only when it follows other
        // text, as when it is appended to a main message; a phrase that is missing (-1) or at the
        // very start stays plain.
        if (redTextIndex > 0) {
            spanText.setSpan(new ForegroundColorSpan(Color.RED), redTextIndex, redTextIndex + redText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanText;

    }

    /**
     * Adapter that lets a plain click listener drive a ClickableSpan; the span keeps its default
     * link styling of underline and link color.
     */
    private class TextClickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public TextClickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }
    }
}
