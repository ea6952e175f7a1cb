/*
 * Stand-in for the NetEase IM/AV SDK (a sign-in service, an AV room server, a camera and a
 * renderer), whose versions with these members no registry serves: only what NeteaseView uses.
 * The room engine, in process: joining succeeds for a non-empty room once the engine is on and
 * fails with a code otherwise; answers come on the main thread. Switches, renders, parameters and
 * the state observer are kept in the public fields.
 */
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;

import java.util.HashMap;
import java.util.Map;

public class AVChatManager {

    /** Code of a join while the engine is off. */
    public static final int CODE_ENGINE_OFF = 2000;
    /** Code of a join without a room name. */
    public static final int CODE_NO_ROOM = 2001;

    private static final AVChatManager INSTANCE = new AVChatManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean rtcEnabled;
    public boolean videoEnabled;
    public boolean previewing;
    public boolean microphoneMuted;
    public boolean localVideoMuted;
    public boolean localAudioMuted;
    public String room;
    public AVChatCameraCapturer capturer;
    public AVChatSurfaceViewRenderer localRender;
    public final Map<String, AVChatSurfaceViewRenderer> remoteRenders = new HashMap<>();
    public final Map<String, Object> parameters = new HashMap<>();
    public AVChatStateObserver observer;

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    public void enableRtc() {
        rtcEnabled = true;
    }

    public void disableRtc() {
        rtcEnabled = false;
    }

    public void enableVideo() {
        videoEnabled = true;
    }

    public void disableVideo() {
        videoEnabled = false;
    }

    public void startVideoPreview() {
        previewing = true;
    }

    public void stopVideoPreview() {
        previewing = false;
    }

    public void setMicrophoneMute(boolean mute) {
        microphoneMuted = mute;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void setupVideoCapturer(AVChatCameraCapturer capturer) {
        this.capturer = capturer;
    }

    public void setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        localRender = render;
    }

    public void setupRemoteVideoRender(String account, AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        remoteRenders.put(account, render);
    }

    /** Replaces all session parameters with the given set. */
    public void setParameters(AVChatParameters params) {
        parameters.clear();
        parameters.putAll(params.values);
    }

    public void setParameter(String key, Object value) {
        parameters.put(key, value);
    }

    /** No encoder here: the strategy changes nothing. */
    public void setVideoQualityStrategy(boolean preferFluency) {
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        if (register) {
            this.observer = observer;
        } else if (this.observer == observer) {
            this.observer = null;
        }
    }

    public void joinRoom2(String roomName, AVChatType type, AVChatCallback<AVChatData> callback) {
        int code = !rtcEnabled ? CODE_ENGINE_OFF : roomName == null || roomName.isEmpty() ? CODE_NO_ROOM : 0;
        handler.post(() -> {
            if (code != 0) {
                callback.onFailed(code);
            } else {
                room = roomName;
                callback.onSuccess(new AVChatData());
            }
        });
    }

    public void leaveRoom2(String roomName, AVChatCallback<Void> callback) {
        if (roomName != null && roomName.equals(room)) {
            room = null;
        }
        handler.post(() -> callback.onSuccess(null));
    }
}
