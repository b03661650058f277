package callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import au.com.belvonor.android.R;

/**
 * A ResponseCallback for screens. Whatever ends the request comes to onResult: the answer (from
 * onSuccess) or the failure's code (an Integer, see ResponseCallback). An answer goes on to
 * onLoaded and a code to onFailure, and both end in onResponse, so a screen that only needs "the
 * request is over" takes onResponse alone. Made with showTips, a failure also shows the network error toast on the main
 * thread (or through the handler given).
 */
public class ApiCallback implements ResponseCallback {
    protected Context context;
    private final boolean showTips;
    private Handler handler;

    public ApiCallback() {
        this(null, false);
    }

    public ApiCallback(Context context) {
        this(context, false);
    }

    public ApiCallback(Context context, boolean showTips) {
        this.context = context;
        this.showTips = showTips;
    }

    public ApiCallback(Handler handler) {
        this(null, false);
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object response, Object tag) {
        onResult(response, tag);
    }

    @Override
    public void onResult(Object result, Object tag) {
        if (result instanceof Integer) {
            onFailure(result, tag);
        } else {
            onLoaded(result, tag);
        }
    }

    public void onLoaded(Object response, Object tag) {
        onResponse(response, tag);
    }

    public void onFailure(Object code, Object tag) {
        if (showTips && context != null) {
            final Context appContext = context.getApplicationContext();
            Handler poster = handler != null ? handler : new Handler(Looper.getMainLooper());
            poster.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, R.string.request_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }
        onResponse(code, tag);
    }

    public void onResponse(Object response, Object tag) {
    }
}
