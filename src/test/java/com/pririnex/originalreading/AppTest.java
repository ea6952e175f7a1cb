/*
 * Checks that the launched app registers MainActivity in getIntance, loads the index page and has
 * both plugins from config.xml. It then drives the Umeng plugin's onEvent action through an
 * Answers callback: a message is echoed with OK and the analytics SDK writes its preferences,
 * while an empty message gives ERROR and an unknown action returns false.
 */
package com.pririnex.originalreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.umeng.umengplugins.UmengPlugins;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;

public class AppTest extends CordovaTestCase {

    @Test
    public void startsShowsIndexAndServesBothPlugins() {
        assertSame(activity, MainActivity.getIntance);
        // The looked-up view is the one CordovaTestCase casts to SystemWebView; launchUrl is
        // expected to resolve to the asset path of index.html.
        assertEquals("file:///android_asset/www/index.html",
                shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl());
        assertTrue(plugin("UmengPlugins") instanceof UmengPlugins);
        assertTrue(plugin("VoiceSairalPlugins") instanceof VoiceSairalPlugins);
    }

    @Test
    public void onEventAnswersItsMessageAfterTheAnalyticsCall() throws Exception {
        Answers answers = new Answers();
        // The single argument is one string of key=value pairs joined by &; execute returns true
        // for a handled action.
        assertTrue(plugin("UmengPlugins").execute("onEvent", new JSONArray("[\"eventId=e1&eventName=open\"]"), answers));
        assertEquals(PluginResult.Status.OK.ordinal(), answers.last().getStatus());
        assertEquals("eventId=e1&eventName=open", answers.last().getStrMessage());
        // The SDK writes its settings on a worker thread of its own.
        SharedPreferences umeng = activity.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
        // Polls at most 100 times at 50 ms, so it waits up to about 5 seconds and stops as soon as
        // any preference exists.
        for (int i = 0; i < 100 && umeng.getAll().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertFalse(umeng.getAll().isEmpty());
    }

    @Test
    public void onEventRefusesAnEmptyMessageAndUnknownActions() throws Exception {
        Answers answers = new Answers();
        // Only the ERROR status is checked here, not execute's return value.
        plugin("UmengPlugins").execute("onEvent", new JSONArray("[\"\"]"), answers);
        assertEquals(PluginResult.Status.ERROR.ordinal(), answers.last().getStatus());
        // Returning false from execute makes Cordova treat the action as unknown.
        assertFalse(plugin("UmengPlugins").execute("other", new JSONArray("[\"a=b\"]"), answers));
    }
}
