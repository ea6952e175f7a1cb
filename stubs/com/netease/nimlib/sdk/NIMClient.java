/*
 * Stand-in for the NetEase IM/AV SDK (a sign-in service, an AV room server, a camera and a
 * renderer), whose versions with these members no registry serves: only what NeteaseView uses.
 * Initialises the SDK; sign-in works only after that.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {

    public static boolean initialized;

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        initialized = true;
    }
}
