/*
 * Stand-in for the NetEase IM/AV SDK (a sign-in service, an AV room server, a camera and a
 * renderer), whose versions with these members no registry serves: only what NeteaseView uses.
 * What a joined room answers with.
 */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatData {
}
