/*
 * Stand-in for the speech-evaluation SDK's evaluator, which records from the microphone and has a
 * cloud service score the reading. Here there is no microphone: start reports the input level 0
 * once, and a session's end delivers one result, a JSON text of the read type, text and appId.
 * A session ends by stop(), or by itself after the config's speech timeout in milliseconds.
 * Everything is reported on the main thread.
 */
package com.sa.speech.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sa.speech.api.util.SpeechConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class FlytekSpeech {

    public final SpeechConfig config;
    private final ISpeechCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = this::end;
    private String text;
    private String appId;
    private boolean running;

    public FlytekSpeech(Context context, ISpeechCallback callback, SpeechConfig config) {
        this.callback = callback;
        this.config = config;
    }

    public void start(String text, String appId) {
        handler.removeCallbacks(timeout);
        this.text = text;
        this.appId = appId;
        running = true;
        handler.post(() -> callback.volume(0));
        try {
            handler.postDelayed(timeout, Long.parseLong(config.getSpeechTimeout()));
        } catch (NumberFormatException e) {
            // No timeout: the session lasts until stop().
        }
    }

    public void stop() {
        handler.removeCallbacks(timeout);
        end();
    }

    private void end() {
        if (!running) {
            return;
        }
        running = false;
        try {
            callback.callBack(new JSONObject()
                    .put("readType", config.getReadType())
                    .put("text", text)
                    .put("appId", appId)
                    .toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
