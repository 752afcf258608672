/*
 * Stand-in for Capacitor's Bridge, with only what MainActivity uses: it holds the WebView and
 * loads the app URL, Capacitor's default on Android, into it when it is made.
 */
package com.getcapacitor;

import android.webkit.WebView;

public class Bridge {

    private static final String APP_URL = "https://localhost/";

    private final WebView webView;

    Bridge(WebView webView) {
        this.webView = webView;
        webView.loadUrl(APP_URL);
    }

    public WebView getWebView() {
        return webView;
    }

    public String getAppUrl() {
        return APP_URL;
    }
}
