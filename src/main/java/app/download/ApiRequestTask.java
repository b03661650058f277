/*
 * Runs one ApiRequest on a background executor thread and reports progress, success or failure to
 * a DownloadListener, passing along the caller's ResponseCallback. The constructor submits the
 * task itself, so creating it starts the request. run checks connectivity, fetches through a new
 * ResponseFetcher, and fetches once more when the first response is not successful.
 */
package app.download;

import android.content.Context;
import android.os.Process;

import app.util2.GlobalContext;

import executor.AppExecutors;
import app.util2.Logger2;

import callback.ResponseCallback;

public class ApiRequestTask implements Runnable {
    private static final String TAG = ApiRequestTask.class.getSimpleName();
    private final ApiRequest request;
    private final DownloadListener listener;
    private final Context context;
    private final ResponseCallback callback;
    private ResponseFetcher currentFetcher = null;
    private boolean stopped = false;
    private boolean retryEnabled = true;

    public ApiRequestTask(final Context context, final DownloadListener listener, final ApiRequest request, ResponseCallback callback) {
        // A null context falls back to the global application context; otherwise the application
        // context is kept instead of the caller's.
        this.context = context == null ? GlobalContext.getAppContext() : context.getApplicationContext();
        this.request = request;
        this.listener = listener;
        this.callback = callback;
        // Submitted last, after every field is assigned, because run may start on another thread
        // at once.
        AppExecutors.getExecutor().execute(this);
    }

    private ApiResponse2 fetchResponse() throws Exception, Error {
        ApiRequestTask self = this;
        // Each attempt builds a fresh fetcher and client; progress goes to the listener with this
        // request and callback.
        ResponseFetcher fetcher = new ResponseFetcher(self.context, request, new ApiClient.ProgressCallback() {
            @Override
            public void onProgress(float progress) {
                self.notifyProgress(progress);
            }
        });
        currentFetcher = fetcher;
        return fetcher.fetch();
    }

    private void notifyProgress(float pc) {
        if (listener != null) {
            listener.onProgress(request, pc, callback);
        }
    }

    public boolean isStopped() {
        Logger2.i(TAG, "isStop");
        return stopped;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        //1.check network first
        //2.send request
        //3.send callback to response

        boolean networkAvailable = NetworkUtils2.isNetworkAvailable(context);

        if (networkAvailable) {
            try {
                //send request
                if (isStopped()) return;
                ApiResponse2 response = fetchResponse();
                // onSuccess receives the last response even when its isSuccess is false.
                if (!response.isSuccess() && retryEnabled) {
                    if (isStopped()) return;
                    Logger2.i(TAG, "retry ResponsePkg responsePkg = connect()");
                    response = fetchResponse();
                }

                if (isStopped())    return;
                listener.onSuccess(response, callback);
            } catch (Exception e) {
                if (isStopped()) return;
                Logger2.d(e.toString());
                e.printStackTrace();
                listener.onFailure(request, e, callback);
            } catch (Error e) {
                listener.onFailure(request, new Exception("error"), callback);
                e.printStackTrace();
            }
        } else {
            // With no network, failure is reported without trying the request.
            listener.onFailure(request, new Exception("error"), callback);
        }
    }
}
