package callback;

/**
 * The steps of a repository request as RequestCallbackWrapperForJava hands them on: start, the
 * data on success, a failure (return true when it is handled, so that no toast shows), then the
 * end either way.
 */
public interface RequestCallback<T> {
    default void onStart() {
    }

    /** The data of a success; the older callbacks take it as a list (handleList). */
    default void onSuccess(T data) {
        handleList(data);
    }

    default void handleList(T data) {
        onPostSuccess(data);
    }

    /** The data of a success, under the name the site-message screen's callbacks take it. */
    default void onPostSuccess(T data) {
    }

    /** A failure: the older callbacks answer it as onFailure or onNetworkError. */
    default boolean onFailed(int code, String message) {
        return onFailure(code, message);
    }

    default boolean onFailure(int code, String message) {
        return onNetworkError(code, message);
    }

    default boolean onNetworkError(int code, String message) {
        return onBizFail(code, message);
    }

    /** A failure, under the name the site-message screen's callbacks answer it. */
    default boolean onBizFail(int code, String message) {
        return false;
    }

    default void onComplete() {
    }
}
