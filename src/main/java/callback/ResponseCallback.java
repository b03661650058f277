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

    default void onSuccess(Object response, Object tag) {
    }

    default void onResult(Object code, Object tag) {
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
}
