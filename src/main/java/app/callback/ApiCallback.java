package app.callback;

import callback.ResponseCallback;

/**
 * The publish service's form of a request listener: every answer comes to onResult (as
 * callback.ApiCallback forwards onSuccess), a request that failed to onFailure with the tag, and
 * upload progress to onProgress with the value as an Object.
 */
public interface ApiCallback extends ResponseCallback {

    @Override
    default void onSuccess(Object response, Object tag) {
        onResult(response, tag);
    }

    default void onFailure(Object result, Object tag) {
    }

    @Override
    default void onProgress(float progress) {
        onProgress((Object) progress);
    }

    default void onProgress(Object data) {
    }
}
