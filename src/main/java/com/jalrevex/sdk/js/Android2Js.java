/*
 * Keeps a reference to the WebView given to its constructor.
 */
package com.jalrevex.sdk.js;

import android.webkit.WebView;

public class Android2Js {

    private WebView mCurrentGameWebView;

    public Android2Js(WebView webView) {
        mCurrentGameWebView = webView;
    }
}
