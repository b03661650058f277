// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which the registry does not serve.
// What a Weibo sign-in reports back. The code implements either the older SDK's callbacks
// (onSuccess, onFailure, cancel) or the newer one's (onComplete, onError, onCancel); each has a
// default that does nothing, and the stand-in reports to both.
package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

public interface WbAuthListener {
    default void onSuccess(Oauth2AccessToken token) {
    }

    default void onFailure(WbConnectErrorMessage errorMessage) {
    }

    default void cancel() {
    }

    default void onComplete(Oauth2AccessToken token) {
    }

    default void onError(UiError error) {
    }

    default void onCancel() {
    }

    /** Tells the listener, in both forms, that Weibo is not available. */
    static void unavailable(WbAuthListener listener) {
        if (listener != null) {
            listener.onFailure(new WbConnectErrorMessage("-1", "Weibo is not available"));
            listener.onError(new UiError(-1, "Weibo is not available", null));
        }
    }
}
