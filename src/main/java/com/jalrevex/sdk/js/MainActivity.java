package com.jalrevex.sdk.js;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.callback.GeneralCallback;
import com.common.data.JyGameData;
import com.common.module.AgreementModule;

/**
 * Start of the H5 game shell: a full-screen game WebView that opens the bundled game page once
 * the player has agreed to the agreements.
 */
public class MainActivity extends Activity {
    private static final String GAME_URL = "file:///android_asset/game/index.html";

    private WebView mGameWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JyGameData.getInstance().setMainActivity(this);

        mGameWebView = new WebView(this);
        WebSettings webSettings = mGameWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mGameWebView.setWebViewClient(new WebViewClient());
        // Page scripts reach the bridge under its class name.
        mGameWebView.addJavascriptInterface(new Android2Js(mGameWebView), "Android2Js");
        setContentView(mGameWebView);

        ImmersiveModeUtil.setImmersiveMode(getWindow().getDecorView());
        // Needs the WebView as the direct child of the content view, so it runs after
        // setContentView.
        InputMethodHelper.assistActivity(this);

        AgreementModule.showAgreement(this);
    }

    /**
     * Result of the agreement dialog; only the agreed code opens the game page.
     */
    public void agreeResult(int code) {
        if (code == GeneralCallback.AGREE_AGREEMENT) {
            mGameWebView.loadUrl(GAME_URL);
        }
    }

    @Override
    protected void onDestroy() {
        JyGameData.getInstance().destory();
        mGameWebView.destroy();
        super.onDestroy();
    }
}
