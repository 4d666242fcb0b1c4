/*
 * Displays one agreement document in a WebView, with a title and a confirm button that dismisses
 * the dialog. Views are bound by initChildView during construction, so setData can be called right
 * after new and before show.
 */
package com.game.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public class SdkAgreementContentDialog extends BaseDialog {
    private WebView mContentWebView;
    private Button mConfirmBt;
    private TextView mTitleTv;

    public SdkAgreementContentDialog(Context context) {
        super(context);
    }

    public void setData(String title, String url) {
        mTitleTv.setText(title);
        if (!TextUtils.isEmpty(url)) {
            mContentWebView.loadUrl(url);
        }
    }

    @Override
    public void initChildView() {
        mContentWebView = getView("sdk_agreement_content_wv");
        WebSettings webSettings = mContentWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes each load bypass the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mTitleTv = getView("sdk_agreement_content_title_tv");
        mConfirmBt = getView("sdk_confirm_bt");
        mConfirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected int getRootViewHeight() {
        int orientation = getContext().getResources().getConfiguration().orientation;
        // Landscape makes the dialog square, with height equal to its width; otherwise height is
        // 70% of screen height, e.g. 2340 * 0.7 = 1638 pixels.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return getRootViewWidth();
        }
        return (int) (getScreenHeight() * 0.7);
    }

    @Override
    public String getLayoutName() {
        return "dialog_agreement_content";
    }
}
