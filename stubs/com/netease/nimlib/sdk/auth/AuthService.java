/*
 * Stand-in for the NetEase IM/AV SDK (a sign-in service, an AV room server, a camera and a
 * renderer), whose versions with these members no registry serves: only what NeteaseView uses.
 * The sign-in service: a sign-in succeeds for a non-empty account and token once the SDK is
 * initialised, and fails with a code otherwise. The signed-in account is kept in loggedIn.
 */
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;

public class AuthService {

    /** Code of a sign-in without an initialised SDK. */
    public static final int CODE_NOT_INITIALIZED = 1000;
    /** Code of a sign-in without an account or token. */
    public static final int CODE_BAD_ACCOUNT = 1001;

    public LoginInfo loggedIn;

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        int code = !NIMClient.initialized ? CODE_NOT_INITIALIZED
                : isEmpty(info.account) || isEmpty(info.token) ? CODE_BAD_ACCOUNT : 0;
        return callback -> new Handler(Looper.getMainLooper()).post(() -> {
            if (code != 0) {
                callback.onFailed(code);
            } else {
                loggedIn = info;
                callback.onSuccess(info);
            }
        });
    }

    public void logout() {
        loggedIn = null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
