/*
 * Stand-in for the NetEase IM/AV SDK (a sign-in service, an AV room server, a camera and a
 * renderer), whose versions with these members no registry serves: only what NeteaseView uses.
 * Receives the answer of a request.
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
