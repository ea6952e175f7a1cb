/*
 * Base of the Robolectric tests: each test gets a freshly set-up MainActivity, and the Cordova web
 * view and plugin manager are reached through it. Answers collects what a page callback would get,
 * so tests can count results and read their status, message and keepCallback.
 */
package com.pririnex.originalreading;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app and reaches its plugins as Cordova created them from config.xml. */
@RunWith(RobolectricTestRunner.class)
public abstract class CordovaTestCase {

    protected MainActivity activity;

    @Before
    public void startApp() {
        // setup() runs create, start and resume, so onCreate has loaded the launch page before any
        // test body runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected CordovaWebView webView() {
        return ((SystemWebView) activity.findViewById(100)).getCordovaWebView();
    }

    protected CordovaPlugin plugin(String name) {
        return webView().getPluginManager().getPlugin(name);
    }

    /** What a web page's callback would receive. */
    protected class Answers extends CallbackContext {

        final List<PluginResult> results = new ArrayList<>();

        Answers() {
            super("test", webView());
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            // Storing instead of forwarding to the web view keeps every result in arrival order.
            results.add(pluginResult);
        }

        PluginResult last() {
            // This throws IndexOutOfBoundsException while no result has arrived, so tests that
            // expect none check results.isEmpty() instead.
            return results.get(results.size() - 1);
        }
    }
}
