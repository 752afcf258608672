/*
 * Sets up the bridge's WebView once it has loaded: media may autoplay, and on a fresh launch the
 * WebView cache is wiped and the app URL is reloaded under no-cache mode with a timestamp query.
 * The coldStart flag links onCreate to load().
 */
package com.quameren.app;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeActivity;

// This class just sets up the WebView with a few extras. The interesting
// part is the cache handling right below.
public class MainActivity extends BridgeActivity {

    // True when the activity is created fresh rather than restored from saved
    // state. Used to force one fresh copy of the files.
    private boolean coldStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is ready whenever load() runs; restored launches
        // skip the forced reload.
        coldStart = (savedInstanceState == null);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void load() {
        super.load();
        Bridge bridge = getBridge();
        // Returning early leaves the WebView settings unchanged.
        if (bridge == null) return;
        WebView webView = bridge.getWebView();
        if (webView == null) return;

        WebSettings settings = webView.getSettings();

        // Let sound and video start on their own instead of waiting for the
        // user to tap the screen first.
        settings.setMediaPlaybackRequiresUserGesture(false);

        // Default behavior: use a cached copy of the files when it is valid.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        if (coldStart) {
            // On a cold start: clear the cache, stop using it, and reload the
            // app URL with a unique query so nothing stale is served.
            webView.clearCache(true);
            // The no-cache mode stays for the rest of this activity's life, because nothing here
            // resets it to LOAD_DEFAULT.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            String url = bridge.getAppUrl();
            if (url != null && !url.isEmpty()) {
                webView.loadUrl(appendFreshQuery(url));
            }
        }
    }

    // Adding a unique "_fresh=<time>" to the address makes the WebView treat
    // it as a new page and fetch it instead of handing back a cached copy.
    // URLs that already carry the parameter are left unchanged.
    private static String appendFreshQuery(String url) {
        // This is a plain substring test, so the parameter counts as present anywhere in the URL.
        if (url.contains("_fresh=")) return url;
        // For example, "a" becomes "a?_fresh=123" and "a?x=1" becomes "a?x=1&_fresh=123".
        String sep = url.contains("?") ? "&" : "?";
        return url + sep + "_fresh=" + System.currentTimeMillis();
    }
}
