package com.zaltaro.nativesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

public class WebViewDialog extends BaseDialog implements View.OnClickListener {

    private WebView mWebView;
    private ImageButton ibWvBack;

    public WebViewDialog(Context context) {
        super(context);
    }

    @Override
    protected int getRootViewHeight() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    @Override
    protected int getRootViewWidth() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }


    @Override
    public void initChildView() {
        mWebView = getView("webView");
        ibWvBack = getView("ib_wv_back");
        ibWvBack.setOnClickListener(this);
        initWebViewSetting();
    }

    private void initWebViewSetting() {
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void showWithUrl(String url) {
        loadUrl(url);
        show();
    }


    @Override
    public void onClick(View v) {
        if (v == ibWvBack) {
            dismiss();
        }
    }

    @Override
    public String getLayoutName() {
        return "dialog_web_view";
    }
}
