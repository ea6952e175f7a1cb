/*
 * Exercises the speech plugin through execute. coolMethod sets a session up from key=value
 * settings and keeps its callback for results, startSpeech starts recording, stopSpeech ends it
 * with one result, getSpeechVolume registers a callback for volume readings and addPermission
 * echoes its argument. Each test grants RECORD_AUDIO through the application shadow, except the
 * one that checks what happens without it. Results are JSON strings with readType, text and appId.
 */
package com.pririnex.originalreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.Gravity;

import com.sa.speech.api.util.SpeechConfig;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class VoiceSairalPluginsTest extends CordovaTestCase {

    private CordovaPlugin voice;
    private Answers begin;
    private Answers volume;

    @Before
    public void setUp() throws Exception {
        voice = plugin("VoiceSairalPlugins");
        begin = new Answers();
        volume = new Answers();
    }

    private Answers call(String action, String arg, Answers answers) throws Exception {
        // Every action gets a one-element array, and every call made here expects execute to
        // return true.
        assertTrue(voice.execute(action, new JSONArray().put(arg), answers));
        return answers;
    }

    private static void assertResult(String readType, String text, Answers answers) throws Exception {
        // appId "a1" is the one that each startSpeech call here passes.
        JSONObject result = new JSONObject(answers.last().getStrMessage());
        assertEquals(readType, result.getString("readType"));
        assertEquals(text, result.getString("text"));
        assertEquals("a1", result.getString("appId"));
    }

    @Test
    public void wordSessionStopsWithOneResultToTheStopCallback() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The volume callback is registered before the session, so it is waiting when speech
        // starts.
        call("getSpeechVolume", "", volume);
        call("coolMethod", "readType=word&beginTime=3000&endTime=1500", begin);
        SpeechConfig config = ((VoiceSairalPlugins) voice).speech.config;
        // beginTime and endTime reach the config unchanged, as the begin and end VAD strings
        // "3000" and "1500".
        assertEquals("3000", config.getVadBos());
        assertEquals("1500", config.getVadEos());
        assertEquals("开始说话", call("startSpeech", "readType=word&text=apple&appId=a1", new Answers()).last().getStrMessage());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", volume.last().getStrMessage());
        // The first reading after idling is "0", and keepCallback stays set so more readings can
        // follow.
        assertTrue(volume.last().getKeepCallback());

        Answers stop = call("stopSpeech", "", new Answers());
        // stopSpeech answers its own callback exactly once, and the coolMethod callback gets
        // nothing in this case.
        assertEquals(1, stop.results.size());
        // For a word, readType gains the read_ prefix and the text is wrapped as [word]apple.
        assertResult("read_word", "[word]apple", stop);
        assertTrue(begin.results.isEmpty());
    }

    @Test
    public void sessionReachingMaxTimeStreamsToTheCoolMethodCallback() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        call("coolMethod", "readType=sentence&maxTime=5000", begin);
        call("startSpeech", "readType=sentence&text=I am here&appId=a1", new Answers());
        // maxTime=5000 ends the session after 5000 ms of looper time: nothing arrives at 4999 ms,
        // and one more millisecond brings one result on the coolMethod callback, which stays open.
        // Sentence text is passed through unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertTrue(begin.results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, begin.results.size());
        assertTrue(begin.last().getKeepCallback());
        assertResult("read_sentence", "I am here", begin);
    }

    @Test
    public void syllableTypeIsSetUp() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The syllable type set in coolMethod wins. With word passed to startSpeech the text is
        // still wrapped as [word]ba but readType is read_syllable, and with syllable the text ma
        // is unchanged. maxTime=10 ends the first session after idling 10 ms.
        call("coolMethod", "readType=syllable&maxTime=10", begin);
        call("startSpeech", "readType=word&text=ba&appId=a1", new Answers());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertResult("read_syllable", "[word]ba", begin);
        call("startSpeech", "readType=syllable&text=ma&appId=a1", new Answers());
        assertResult("read_syllable", "ma", call("stopSpeech", "", new Answers()));
    }

    @Test
    public void withoutRecordAudioItToastsRequestsAndAnswersStop() throws Exception {
        call("getSpeechVolume", "", volume);
        call("coolMethod", "readType=word", begin);
        // Without the permission, startSpeech answers "stop", shows a centred toast and requests
        // RECORD_AUDIO from the activity, and the volume callback then gets nothing.
        assertEquals("stop", call("startSpeech", "readType=word&text=apple&appId=a1", new Answers()).last().getStrMessage());
        assertEquals("APP需要录音权限，拒绝将影响该功能的使用。", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(volume.results.isEmpty());
    }

    @Test
    public void emptyArgumentsAreRefusedAndAddPermissionEchoes() throws Exception {
        // An empty argument gives ERROR for both actions, and a non-empty one is echoed by
        // addPermission.
        assertEquals(PluginResult.Status.ERROR.ordinal(), call("coolMethod", "", begin).last().getStatus());
        assertEquals(PluginResult.Status.ERROR.ordinal(), call("addPermission", "", new Answers()).last().getStatus());
        assertEquals("audio", call("addPermission", "audio", new Answers()).last().getStrMessage());
    }
}
