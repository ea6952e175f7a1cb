/*
 * Stand-in for the speech-evaluation SDK (a microphone and a cloud scorer), which no registry
 * serves: only what VoiceSairalPlugins uses. Receives a session's result and its input level.
 */
package com.sa.speech.api;

public interface ISpeechCallback {

    void callBack(String result);

    void volume(int volume);
}
