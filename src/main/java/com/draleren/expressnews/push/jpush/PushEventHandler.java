package com.draleren.expressnews.push.jpush;

import android.content.Context;
import android.util.SparseArray;

import cn.jpush.android.api.JPushMessage;

import com.draleren.expressnews.kotlin.utils.AppLogger;

/**
 * Where MyJPushMessageReceiver hands the results of JPush's tag, alias and mobile-number
 * operations: each result is kept under its operation's sequence number (the number the request
 * was sent with), so that the one who asked can read it (resultOf), and a failed one is logged
 * with its error code (0 is success).
 */
public class PushEventHandler {

    private static final PushEventHandler INSTANCE = new PushEventHandler();

    private final SparseArray<JPushMessage> results = new SparseArray<>();

    public static PushEventHandler getInstance() {
        return INSTANCE;
    }

    public void onTagResult(Context context, JPushMessage message) {
        keep("tags", message);
    }

    public void onCheckTagResult(Context context, JPushMessage message) {
        keep("check tag", message);
    }

    public void onAliasResult(Context context, JPushMessage message) {
        keep("alias", message);
    }

    public void onMobileNumberResult(Context context, JPushMessage message) {
        keep("mobile number", message);
    }

    /** The result of the operation sent with this sequence number, or null while none came. */
    public synchronized JPushMessage resultOf(int sequence) {
        return results.get(sequence);
    }

    private synchronized void keep(String operation, JPushMessage message) {
        if (message == null) {
            return;
        }
        results.put(message.getSequence(), message);
        if (message.getErrorCode() != 0) {
            AppLogger.log("[JPush] " + operation + " operation " + message.getSequence() + " failed: " + message.getErrorCode());
        }
    }
}
