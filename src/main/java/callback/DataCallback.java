package callback;

import androidx.annotation.Nullable;

/**
 * A RequestCallback for callers that only want the data: onData gets what a successful request
 * brought (failures keep RequestCallback's handling, which shows the toast).
 */
public abstract class DataCallback<T> implements RequestCallback<T> {

    @Override
    public void onSuccess(T data) {
        onData(data);
    }

    public abstract void onData(@Nullable T data);
}
