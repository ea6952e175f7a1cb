/*
 * Stand-in for the NetEase IM/AV SDK (a sign-in service, an AV room server, a camera and a
 * renderer), whose versions with these members no registry serves: only what NeteaseView uses.
 * How a live stream lays out its speakers' videos.
 */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatLiveCompositingLayout {

    public final int mode;

    public AVChatLiveCompositingLayout(int mode) {
        this.mode = mode;
    }
}
