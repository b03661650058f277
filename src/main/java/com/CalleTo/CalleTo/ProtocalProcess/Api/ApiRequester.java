/*
 * Sends API requests and turns each outcome into calls on a ResponseCallback. send pairs a request
 * with a new RequestListener that knows the class to parse the reply into. On success the body is
 * read as UTF-8 JSON, a client id from the server is saved if none is stored yet, cacheable bodies
 * are written to FileCache, and the parsed object reaches onSuccess on the main thread. Failures
 * reach onResult with a code: 1 when handling throws, 2 for a timeout or transport failure, 3 for
 * any other unsuccessful response.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import callback.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;

import app.util2.GlobalContext;

import app.util2.Logger2;

import app.download.ApiRequest;
import app.download.ApiRequestTask;
import app.download.ApiResponse2;
import app.download.DownloadListener;

import app.protocol.ServicePrefs;

import app.storage.FileCache;

public class ApiRequester {

    private static final String TAG = "c";
    /**
     * Application context chosen by the constructor; subclasses hand it to every ApiRequest they
     * build.
     */
    protected Context context;

    /**
     * One instance per request; a null responseClass skips parsing, so onSuccess then gets a null
     * result.
     */
    private class RequestListener implements DownloadListener {
        private final Class<?> responseClass;
        /**
         * Made on first use and shared by postOnMain and the success path.
         */
        private Handler mainHandler;

        /**
         * Always posts, even from the main thread, so onResult runs after the current call has
         * returned.
         */
        private void postOnMain(final ResponseCallback callback, final Object code, final Object tag) {
            if (this.mainHandler == null) {
                this.mainHandler = new Handler(Looper.getMainLooper());
            }
            this.mainHandler.post(new Runnable() {
                public void run() {
                    RequestListener.notifyResult(callback, code, tag);
                }
            });
        }

        private static void notifyResult(ResponseCallback callback, Object code, Object tag) {
            if (callback == null) return; // a request sent without a callback (registerPush's) tells no one
            callback.onResult(code, tag);
        }

        @Override
        public void onSuccess(ApiResponse2 response, ResponseCallback callback) {
            // With no request the tag is null; a throwing getTag ends here with code 1 and no tag.
            ApiRequest request = response.getRequest();
            Object tag;
            if (request != null) {
                try {
                    tag = request.getTag();
                } catch (Exception e) {
                    e.printStackTrace();
                    postOnMain(callback, 1, null);
                    return;
                }
            } else {
                tag = null;
            }
            Object result = null;
            try {
                if (!response.isSuccess()) {
                    // Example: a timed-out response gives onResult(2, tag), any other unsuccessful
                    // one onResult(3, tag).
                    postOnMain(callback, response.isTimeout() ? 2 : 3, tag);
                    return;
                }
                if (this.responseClass != null) {
                    String body = new String(response.getBody(), "utf-8");
                    if (App.isDebug) {
                        System.out.println(body);
                    }
                    result = JSON.parseObject(body, this.responseClass);
                    // Only the first non-empty client id is kept: once the preference holds a
                    // value, later ids from the server are ignored.
                    if (result instanceof ApiResponse) {
                        ApiResponse.ServiceInfo serviceInfo = ((ApiResponse) result).getServiceInfo();
                        if (serviceInfo != null && !TextUtils.isEmpty(serviceInfo.getClientId())
                                && TextUtils.isEmpty(ServicePrefs.getPrefs(ApiRequester.this.context).getString("clientId", ""))) {
                            ServicePrefs.getPrefs(ApiRequester.this.context).edit().putString("clientId", serviceInfo.getClientId()).apply();
                        }
                    }
                }
                // A failed cache write is only logged; delivery of the result goes on.
                if (response.getRequest().isCacheable()) {
                    Logger2.i(TAG, "Store cache : " + response.getRequest().getCacheKey());
                    try {
                        FileCache.writeFileBytes(FileCache.cacheDir, response.getRequest().getCacheKey(), response.getBody());
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                // Like the error paths, success is delivered on the main thread: the screens'
                // callbacks update their views.
                if (callback == null) {
                    return; // a request sent without a callback (registerPush's) tells no one
                }
                final Object parsed = result;
                final Object successTag = tag;
                // Already on the main thread the callback runs at once; otherwise it is posted
                // through the shared handler.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    callback.onSuccess(parsed, successTag);
                } else {
                    if (this.mainHandler == null) {
                        this.mainHandler = new Handler(Looper.getMainLooper());
                    }
                    this.mainHandler.post(() -> callback.onSuccess(parsed, successTag));
                }
            } catch (Exception e) {
                e.printStackTrace();
                postOnMain(callback, 1, tag);
            }
        }

        @Override
        public void onFailure(ApiRequest request, Exception exception, ResponseCallback callback) {
            // Transport failures share code 2 with timeouts, so callers can't tell them apart by
            // code.
            exception.printStackTrace();
            postOnMain(callback, 2, request.getTag());
        }

        @Override
        public void onProgress(ApiRequest request, float progress, final ResponseCallback callback) {
            // Progress is passed on directly, on whatever thread it is reported from, not posted.
            if (callback == null) return;
            callback.onProgress(progress);
        }

        public RequestListener(Class<?> responseClass) {
            this.responseClass = responseClass;
        }
    }

    /**
     * A null context falls back to GlobalContext's application context.
     */
    public ApiRequester(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = GlobalContext.getAppContext();
        }
    }

    /**
     * The task gets the callback directly; the listener passed with it decides how and on which
     * thread the callback is invoked.
     */
    protected void send(ResponseCallback callback, ApiRequest request, Class<?> responseClass) {
        new ApiRequestTask(this.context, new RequestListener(responseClass), request, callback);
    }
}
