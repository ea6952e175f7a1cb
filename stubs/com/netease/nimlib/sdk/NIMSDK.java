/*
 * Stand-in for the NetEase IM/AV SDK (a sign-in service, an AV room server, a camera and a
 * renderer), whose versions with these members no registry serves: only what NeteaseView uses.
 * Hands out the SDK's services.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;

public class NIMSDK {

    private static final AuthService AUTH_SERVICE = new AuthService();

    public static AuthService getAuthService() {
        return AUTH_SERVICE;
    }
}
