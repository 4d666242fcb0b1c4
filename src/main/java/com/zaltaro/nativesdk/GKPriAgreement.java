/*
 * Shows an agreement web page as an overlay on the activity and turns the page's JavaScript calls
 * into a state and a callback. showAgreementPage sets up a WebView with a JavaScript bridge and
 * centers it over the activity's content. The page then calls the bridge. agree stores AGREE,
 * removes the overlay and calls back. refuse stores REFUSE and calls back but leaves the page up.
 * close just removes it. Bridge methods can run off the main thread, so each one sends its UI work
 * and callbacks to the UI thread.
 */
package com.zaltaro.nativesdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * 自定义用户协议
 */
public class GKPriAgreement {

    /**
     * Holds the overlay from the latest showAgreementPage call, so closePage removes only that
     * one.
     */
    private RelativeLayout mRootLayout;
    private GKPriAgreement.AgreementCallBack mCallback;
    private Activity mActivity;
    private AgreementState mState;

    public void setState(AgreementState state) {
        mState = state;
    }

    /**
     * A new object starts as REFUSE, so getState reports refusal until the page calls agree.
     */
    public GKPriAgreement() {
        setState(AgreementState.REFUSE);
    }

    /**
     * Must be called before any bridge method runs, since those use mActivity and mCallback set
     * here.
     */
    public void showAgreementPage(Activity activity, String url, GKPriAgreement.AgreementCallBack callBack) {
        mCallback = callBack;
        mActivity = activity;
        final WebView mAgreementWv = new WebView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mAgreementWv.setLayoutParams(params);

        WebSettings webSettings = mAgreementWv.getSettings();
        webSettings.setJavaScriptEnabled(true);//是否允许 Javascript 脚本在 WebView 运行
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//通过 JS 打开新窗口
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webView缓存
        webSettings.setAppCacheEnabled(false);//关闭webView缓存
        // The page reaches the PoolAgreementJs methods through the JavaScript name
        // "poolArgeement".
        mAgreementWv.addJavascriptInterface(new PoolAgreementJs(), "poolArgeement");
        // An empty WebViewClient keeps link navigation inside this WebView.
        mAgreementWv.setWebViewClient(new WebViewClient() {
        });
        mAgreementWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        addContentView(activity, mAgreementWv);
        mAgreementWv.loadUrl(url);
    }

    private void addContentView(Activity activity, WebView webView) {

        // The page's size comes from the decor view's current size, so the window should already
        // be laid out when this runs.
        int height = activity.getWindow().getDecorView().getHeight();
        int width = activity.getWindow().getDecorView().getWidth();
        Configuration cf = activity.getResources().getConfiguration(); //获取设置的配置信息
        int ori = cf.orientation; //获取屏幕方向
        // In landscape, a 2000x1000 window gives a 1400x900 page. In portrait, a 1080x1920 window
        // gives 972x1344. For any other orientation the full size is kept.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            width = (int) (width * (0.70f));
            height = (int) (height * (0.90f));
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            width = (int) (width * (0.90f));
            height = (int) (height * (0.70f));
        }
        mRootLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(width, height);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);//居中显示
        // The full-screen transparent root sits above the activity's content while only the
        // centered WebView shows the page.
        mRootLayout.setBackgroundColor(Color.TRANSPARENT);
        mRootLayout.addView(webView, contentParams);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(mRootLayout, params);
    }

    /**
     * 关闭隐私协议页面
     */
    private void closePage() {
        // View removal is sent to the UI thread because bridge calls can arrive on another thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing is removed if the overlay was never created or is no longer shown,
                    // so calling close twice has no effect. Any exception from the removal is
                    // printed and ignored.
                    if (null != mRootLayout && mRootLayout.isShown()) {
                        ViewGroup parentLayout = (ViewGroup) mRootLayout.getParent();
                        parentLayout.removeView(mRootLayout);
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
            }
        });
    }


    /**
     * H5交互
     */
    private class PoolAgreementJs {
        @JavascriptInterface
        public void agree() {
            // The state is set before closing and before the callback, so the callback sees AGREE.
            setState(AgreementState.AGREE);
            closePage();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.callback(AgreementState.AGREE, "agree");
                    }
                }
            });
        }

        @JavascriptInterface
        public void refuse() {
            // Unlike agree, the overlay stays in place. Only close or a later agree removes it.
            setState(AgreementState.REFUSE);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.callback(AgreementState.REFUSE, "refuse");
                    }
                }
            });
        }

        @JavascriptInterface
        public void close() {
            closePage();
        }

        @JavascriptInterface
        public void showMsg(String msg) {
            // The toast is skipped once the activity is finishing or destroyed.
            if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * 同意状态
     */
    public AgreementState getState() {
        return mState;
    }

    /**
     * 状态
     */
    public enum AgreementState {
        /**
         * 同意
         */
        AGREE,
        /**
         * 不同意
         */
        REFUSE,
        /**
         * 直接显示官方的，没有执行自定义的
         */
        SHOW_PUBLIC_AGREEMENT
    }

    public interface AgreementCallBack {
        void callback(GKPriAgreement.AgreementState agreementState, String msg);
    }
}
