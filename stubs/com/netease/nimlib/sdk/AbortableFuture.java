/*
 * Stand-in for the NetEase IM/AV SDK (a sign-in service, an AV room server, a camera and a
 * renderer), whose versions with these members no registry serves: only what NeteaseView uses.
 * The pending answer of a request; the callback receives it on the main thread.
 */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
