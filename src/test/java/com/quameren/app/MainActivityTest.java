/*
 * Robolectric tests of how MainActivity sets up its WebView on a cold start and on a restore, and
 * how it tags the app URL with a _fresh query parameter. Each launch test starts the activity
 * through launch(), gets the WebView from the bridge and checks what the WebView's shadow
 * recorded. The last test calls appendFreshQuery by reflection.
 */
package com.quameren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import com.getcapacitor.Bridge;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Starts the activity that the package manager gives as the app's launcher entry.
    private static ActivityController<? extends Activity> launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quameren.app");
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start, postCreate and resume, so the bridge
        // exists before the tests read it.
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void coldLaunchReloadsAppUrlFreshWithoutCache() throws Exception {
        Bridge bridge = ((MainActivity) launch().get()).getBridge();
        WebView webView = bridge.getWebView();
        ShadowWebView shadow = shadowOf(webView);

        assertFalse(webView.getSettings().getMediaPlaybackRequiresUserGesture());
        assertTrue(shadow.wasClearCacheCalled());
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
        // Any digits may follow _fresh=, so the test does not depend on the exact value, and the
        // URL is the failure message.
        assertTrue(shadow.getLastLoadedUrl(),
                shadow.getLastLoadedUrl().matches("https://localhost/\\?_fresh=\\d+"));
    }

    @Test
    public void restoredLaunchKeepsCacheAndAppUrl() throws Exception {
        // recreate() rebuilds the activity from a saved-state bundle, so onCreate sees non-null
        // saved state.
        ActivityController<? extends Activity> controller = launch().recreate();
        Bridge bridge = ((MainActivity) controller.get()).getBridge();
        WebView webView = bridge.getWebView();
        ShadowWebView shadow = shadowOf(webView);

        assertFalse(webView.getSettings().getMediaPlaybackRequiresUserGesture());
        assertFalse(shadow.wasClearCacheCalled());
        assertEquals(WebSettings.LOAD_DEFAULT, webView.getSettings().getCacheMode());
        assertEquals(bridge.getAppUrl(), shadow.getLastLoadedUrl());
    }

    @Test
    public void freshQueryJoinsExistingQueryAndIsAddedOnce() throws Exception {
        // The method is private, and invoke is given a null receiver, which works only for a
        // static method.
        Method append = MainActivity.class.getDeclaredMethod("appendFreshQuery", String.class);
        append.setAccessible(true);

        // With an existing query such as ?x=1, the parameter is joined with & instead of ?.
        String joined = (String) append.invoke(null, "https://localhost/?x=1");
        assertTrue(joined, joined.matches("https://localhost/\\?x=1&_fresh=\\d+"));
        // A URL that already has _fresh comes back unchanged, so the parameter is never added
        // twice.
        assertEquals("https://localhost/?_fresh=5", append.invoke(null, "https://localhost/?_fresh=5"));
    }
}
