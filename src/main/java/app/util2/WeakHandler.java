/*
 * A Handler that holds its MessageCallback only weakly. Pending messages therefore do not keep the
 * callback alive, and messages that arrive after it is collected are dropped.
 */
package app.util2;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
     /**
      * The weak reference is the only link to the callback, so the caller must keep its own strong
      * reference for messages to be delivered.
      */
     WeakReference<MessageCallback> callbackRef;
    public WeakHandler(MessageCallback callback) {
        // The no-argument Handler constructor binds to the current thread's Looper, so this must
        // be built on a thread that has one.
        super();
        this.callbackRef =new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // A collected callback, or a missing reference, makes the message a silent no-op.
        MessageCallback callback = callbackRef == null ? null : callbackRef.get();
        if (callback == null) {
            return;
        }
        callback.onMessage(msg);
    }
}
