package callback;

/**
 * The steps of a repository request as RequestCallbackWrapperForJava hands them on: start, the
 * data on success, a failure (return true when it is handled, so that no toast shows), then the
 * end either way.
 */
public interface RequestCallback<T> {
    default void onStart() {
    }

    default void onSuccess(T data) {
    }

    default boolean onFailed(int code, String message) {
        return false;
    }

    default void onComplete() {
    }
}
