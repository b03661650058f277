/*
 * Callbacks an ApiRequestTask uses to hand back the final response, a failure or progress, each
 * with the caller's ResponseCallback.
 */
package app.download;

import callback.ResponseCallback;

public interface DownloadListener {

    void onSuccess(ApiResponse2 responsePkg, ResponseCallback callback);

    void onFailure(ApiRequest request, Exception e, ResponseCallback callback);

    void onProgress(ApiRequest request, float pc, ResponseCallback callback);
}
