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

    /** Unless a listener takes it here, an answer goes on to onResponse and a failure's code to onError. */
    @Override
    default void onResult(Object result, Object tag) {
        if (result instanceof Integer) {
            onError(result, tag);
        } else {
            onResponse(result, tag);
        }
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
