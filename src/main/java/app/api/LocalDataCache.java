/*
 * Keeps the latest cart goods count in one shared instance. refresh asks
 * LocalServiceApi.fetchCartGoodsNum for it, with this object as the callback. onSuccess stores the
 * count from a successful reply and then notifies each registered ReadyListener on the main
 * thread. hasData records whether the stored count came from a successful reply, so refresh(false)
 * sends a request only when none is held, while refresh(true) always sends one. Listeners are kept
 * by tag, so registering again under the same tag replaces the earlier listener.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import callback.ResponseCallback;

public class LocalDataCache implements ResponseCallback {

    private static LocalDataCache ourInstance;
    private boolean hasData;
    private int count;

    public interface ReadyListener {
        void onReady();
    }

    public static LocalDataCache getInstance() {
        if (ourInstance == null) {
            ourInstance = new LocalDataCache();
        }
        return ourInstance;
    }

    private LocalDataCache() {
        hasData = false;
        count = 0;
        callbacks = new HashMap<>();
    }

    private HashMap<String, ReadyListener> callbacks;

    private void doCallback() {
        if (callbacks != null) {
            for (Map.Entry<String, ReadyListener> entry : callbacks.entrySet()) {
                entry.getValue().onReady();
            }
        }
    }

    /**
     * Clears the listeners as well as the count, so screens that still want updates after a reset
     * must call registerCallback again.
     */
    public void reset() {
        count = 0;
        hasData = false;
        if (callbacks != null) {
            callbacks.clear();
        }
    }

    @Override
    public void onSuccess(Object request, Object object) {
        // Cleared first, so that any reply that does not reach the success branch leaves
        // refresh(false) willing to fetch again.
        hasData = false;

        // The reply (a SuccessCountResponse, which is what fetchCartGoodsNum requests) comes first,
        // the request's tag second.
        SuccessCountResponse response = (SuccessCountResponse) request;
        if (response.getResultCode() == 0) {
            SuccessCountResponse.SuccessCountData responseData = response.getResponseData();
            if (responseData != null) {
                if (responseData.isSuccess()) {
                    hasData = true;

                    // The count is stored before the post, so listeners that read getCount inside
                    // onReady see the new value.
                    count = responseData.getData();

                    // listeners are notified on the main thread
                    new Handler(Looper.getMainLooper()).post(() -> {
                        doCallback();
                    });
                }
            }
        }
    }

    /**
     * With forceRefresh false and a count already held, no request is sent and listeners are not
     * called again. The api is created without a context, so the request it builds gets a null
     * context.
     */
    public void refresh(boolean forceRefresh) {
        if (forceRefresh || !hasData) {
            LocalServiceApi api = new LocalServiceApi(null);
            api.fetchCartGoodsNum(this, null);
        }
    }

    /**
     * An error reply also makes the next refresh(false) fetch again. onFailure and onCancel leave
     * hasData as it was.
     */
    @Override
    public void onError(Object request, Object object) {
        hasData = false;
    }

    @Override
    public void onFailure(Object request) {

    }

    @Override
    public void onCancel(Object request, Object object) {

    }

    /**
     * Tag and listener are stored in a HashMap, so a second registration with the same tag
     * replaces the first. unregisterCallback removes a listener by that same tag.
     */
    public void registerCallback(@NonNull String tag, @NonNull ReadyListener callback) {
        callbacks.put(tag, callback);
    }

    /**
     * Returns 0 until the first successful reply, and again after reset.
     */
    public int getCount() {
        return this.count;
    }

    public void unregisterCallback(@NonNull String tag) {
        callbacks.remove(tag);
    }
}
