package callback;

/**
 * What a protocol request (ApiRequester and the Api classes) reports back. A failure comes to
 * onResult with its code: 1 when the answer could not be read, 2 on a timeout or a transport
 * error, 3 when the server answered that the request failed. Each listener takes the calls it
 * needs.
 */
public interface ResponseCallback {
    default void onStart(Object tag) {
    }

    /** The answer; unless a listener takes it here, it goes on to onResponse. */
    default void onSuccess(Object response, Object tag) {
        onResponse(response, tag);
    }

    /** A failure; unless a listener takes it here, it goes on to onError. */
    default void onResult(Object code, Object tag) {
        onError(code, tag);
    }

    /** A failed request, with its failure code (see onResult) and tag. */
    default void onError(Object code, Object tag) {
    }

    /** Listeners of the older API versions: a request that could not be sent. */
    default void onFailure(Object tag) {
    }

    /** Listeners of the older API versions: a request cancelled before its answer. */
    default void onCancel(Object request, Object tag) {
    }

    default void onProgress(float progress) {
    }

    /** The answer of a request, with what it was for. */
    default void onResponse(Object response, Object tag) {
    }

    default void onRequestError(Object error, Object tag) {
    }

    default void onRequestCanceled(Object tag) {
    }

    /** After the answer or the error was handled (an older version's last call). */
    default void onFinish(Object response, Object tag) {
    }
}
