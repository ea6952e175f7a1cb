/*
 * Stand-in for the NetEase IM/AV SDK (a sign-in service, an AV room server, a camera and a
 * renderer), whose versions with these members no registry serves: only what NeteaseView uses.
 * Receives a room's state events.
 */
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

import java.util.Map;

/**
 * In these stubs, AVChatManager only keeps the registered observer and never calls any of these
 * methods, unlike the NetEase SDK, which reports a room's events through them.
 */
public interface AVChatStateObserver {

    void onCallEstablished();

    void onUserJoined(String account);

    void onUserLeave(String account, int event);

    void onAudioDeviceChanged(int device);

    void onConnectionTypeChanged(int netType);

    void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed);

    void onLiveEvent(int event);

    void onProtocolIncompatible(int status);

    void onDeviceEvent(int code, String desc);

    void onNetworkQuality(String account, int quality, AVChatNetworkStats stats);

    void onDisconnectServer();

    void onFirstVideoFrameAvailable(String account);

    void onVideoFpsReported(String account, int fps);

    void onLeaveChannel();

    void onSessionStats(AVChatSessionStats sessionStats);

    void onFirstVideoFrameRendered(String account);

    void onVideoFrameResolutionChanged(String account, int width, int height, int rotate);

    void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy);

    void onAVRecordingCompletion(String account, String filePath);

    void onAudioRecordingCompletion(String filePath);

    void onAudioMixingEvent(int event);

    void onLowStorageSpaceWarning(long availableSize);

    void onTakeSnapshotResult(String account, boolean success, String file);

    boolean onAudioFrameFilter(AVChatAudioFrame frame);

    boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput);
}
