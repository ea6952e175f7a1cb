/*
 * Stand-in for the NetEase IM/AV SDK (a sign-in service, an AV room server, a camera and a
 * renderer), whose versions with these members no registry serves: only what NeteaseView uses.
 * The kind of a room's session.
 */
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    VIDEO
}
