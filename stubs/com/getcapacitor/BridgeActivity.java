/*
 * Stand-in for Capacitor's BridgeActivity, with only what MainActivity uses: it puts a WebView on
 * screen and makes the Bridge around it in load().
 */
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class BridgeActivity extends Activity {

    private WebView webView;
    private Bridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        load();
    }

    protected void load() {
        bridge = new Bridge(webView);
    }

    public Bridge getBridge() {
        return bridge;
    }
}
