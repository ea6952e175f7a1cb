/*
 * Stand-in for the NetEase IM/AV SDK (a sign-in service, an AV room server, a camera and a
 * renderer), whose versions with these members no registry serves: only what NeteaseView uses.
 * The account, token and app key of a sign-in.
 */
package com.netease.nimlib.sdk.auth;

public class LoginInfo {

    final String account;
    final String token;
    final String appKey;

    public LoginInfo(String account, String token, String appKey) {
        this.account = account;
        this.token = token;
        this.appKey = appKey;
    }
}
