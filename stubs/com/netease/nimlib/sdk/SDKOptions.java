/*
 * Stand-in for the NetEase IM/AV SDK (a sign-in service, an AV room server, a camera and a
 * renderer), whose versions with these members no registry serves: only what NeteaseView uses.
 * The SDK's settings; the defaults are all that is used.
 */
package com.netease.nimlib.sdk;

public class SDKOptions {
}
