/*
 * Shows a web page asking the user to agree, stores the AGREE or REFUSE answer in
 * SharedPreferences, and reports it to a callback. If the stored state is already AGREE,
 * showAgreementPage answers at once. Otherwise it stores the callback, builds a JavaScript-enabled
 * WebView, lays it over the activity's content and loads the URL. The page calls back through the
 * object exposed as "poolAgreement". Its agree and refuse methods save the state and post the
 * callback to the UI thread, and agree also removes the overlay.
 */
package com.jalrevex.sdk.js;

import android.app.Activity;
import android.content.SharedPreferences;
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

public class GKPriAgreement {

    public interface AgreementCallBack {
        void callback(AgreementState state, String action);
    }

    /**
     * Preference file and key; the key holds the enum name, either "AGREE" or "REFUSE".
     */
    private String mSaveStateFile = "agree_state_sp.xml";
    private String mStateKey = "agree_state";
    /**
     * Written by setState, but getState reads the preference file and never this field.
     */
    private AgreementState mState;
    private Activity mActivity;
    private ViewGroup mRootLayout;
    private AgreementCallBack mCallback;

    public GKPriAgreement(Activity activity) {
        mActivity = activity;
    }

    /**
     * Uses commit, so the write finishes before returning and a following getState sees it. With
     * no activity only the field changes. state must not be null when an activity is set, since
     * name() is called on it.
     */
    public void setState(AgreementState state) {
        if (mActivity != null) {
            SharedPreferences shared = mActivity.getSharedPreferences(mSaveStateFile, Activity.MODE_PRIVATE);

            SharedPreferences.Editor editor = shared.edit();

            LogUtils.logInfo("name:set" + state.name());

            editor.putString(mStateKey, state.name());

            editor.commit();
        }
        mState = state;
    }

    /**
     * A missing key, any stored text other than "AGREE", or a null activity all yield REFUSE.
     */
    public AgreementState getState() {
        if (mActivity != null) {
            SharedPreferences shared = mActivity.getSharedPreferences(mSaveStateFile, Activity.MODE_PRIVATE);

            String name = shared.getString(mStateKey, AgreementState.REFUSE.name());

            LogUtils.logInfo("name:Get" + name);

            if (AgreementState.AGREE.name().equals(name)) {
                return AgreementState.AGREE;
            } else {
                return AgreementState.REFUSE;
            }
        } else {
            return AgreementState.REFUSE;
        }


    }

    /**
     * Creates and attaches views, so it must run on the UI thread. When the state is already AGREE
     * the callback is invoked directly, so it must not be null in that case.
     */
    public void showAgreementPage(String url, AgreementCallBack callback) {

        if (getState() == AgreementState.AGREE) {
            callback.callback(AgreementState.AGREE, "agree");
            return;
        }

        mCallback = callback;

        final WebView webView = new WebView(mActivity);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //缓存模式如下：
        //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        //LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据
        //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        // Page scripts reach the PoolAgreementJs methods under the name "poolAgreement".
        webView.addJavascriptInterface(new PoolAgreementJs(), "poolAgreement");
        // 设置Web视图
        webView.setWebViewClient(new WebViewClient() {
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        addContentView(mActivity, webView);
        webView.loadUrl(url);
    }

    /**
     * Sizes the page from the decor view and the orientation. For example, a landscape 2400x1080
     * decor gives 1680x972 (70% by 90%), and a portrait 1080x2400 decor gives 972x1680. Any other
     * orientation keeps the full size. The decor reports 0x0 before its first layout, which would
     * give a 0x0 page.
     */
    private void addContentView(Activity activity, WebView webView) {
        int phoneHeight = activity.getWindow().getDecorView().getHeight();
        int phoneWidth = activity.getWindow().getDecorView().getWidth();
        int currentOrientation = activity.getResources().getConfiguration().orientation;
        int rootWidth = phoneWidth;
        int rootHeight = phoneHeight;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootWidth = (int) (phoneWidth * 0.7f);
            rootHeight = (int) (phoneHeight * 0.9f);
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            rootWidth = (int) (phoneWidth * 0.9f);
            rootHeight = (int) (phoneHeight * 0.7f);
        }

        //整体容器
        mRootLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rootWidth, rootHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootLayout.setBackgroundColor(Color.TRANSPARENT);
        mRootLayout.addView(webView, params);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        activity.addContentView(mRootLayout, contentParams);
    }

    /**
     * Posted to the UI thread because JavascriptInterface methods run on a WebView background
     * thread. The overlay is removed only while it is shown, and any exception is printed instead
     * of thrown.
     */
    private void closePage() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != mRootLayout && mRootLayout.isShown()) {
                        ViewGroup parent = (ViewGroup) mRootLayout.getParent();
                        parent.removeView(mRootLayout);
                    }
                } catch (Exception error) {
                    System.out.println(error.getMessage());
                }
            }
        });
    }

    /**
     * Its methods are invoked from page JavaScript on a non-UI thread, so every UI change goes
     * through runOnUiThread.
     */
    private class PoolAgreementJs {

        @JavascriptInterface
        public void agree() {
            // The state is saved before closing, so a later showAgreementPage call returns AGREE
            // at once without loading the page.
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
        public void showMsg(final String msg) {
            // Skips the toast when the activity is missing, finishing or destroyed, so no toast is
            // built on a dead context.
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
     * Stored in preferences by name().
     */
    public enum AgreementState {AGREE, REFUSE}
}
