/*
 * Dialog that shows one agreement page in a WebView under a title and closes from its confirm
 * button. Callers construct it, pass a title and URL to setData, then call show. setData relies on
 * the views bound in initChildView.
 */
package com.zaltaro.nativesdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zaltaro.nativesdk.utils.LogDogUtil;

public class SdkAgreementContentDialog extends BaseDialog  {

    private WebView mContentWebView;
    private TextView mTitleTv;
    private Button mConfirmBt;

    public SdkAgreementContentDialog(Context context) {
        super(context);
    }


    public void setData(String title, String url) {
        mTitleTv.setText(title);
        LogDogUtil.logDog("url:" + url);
        // A null or empty URL leaves the WebView blank while the title is still set.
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
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //允许js打开窗口
        // LOAD_NO_CACHE makes each opening fetch the agreement page from the network rather than a
        // cached copy.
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
    public String getLayoutName() {
        return "dialog_agreement_content" ;
    }

    @Override
    protected int getRootViewHeight() {
        Configuration configuration = this.getContext().getResources().getConfiguration();
        // Landscape returns the width, which makes the dialog square. Portrait uses 70% of the
        // screen height, so a 2000px screen gives 1400.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return getRootViewWidth();
        }
        return (int) (getScreenHeight() * 0.7);
    }
}
