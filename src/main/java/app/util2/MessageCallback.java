/*
 * Receives the messages delivered by WeakHandler, which holds its callback only weakly.
 */
package app.util2;

import android.os.Message;

public interface MessageCallback {
    void onMessage(Message msg);
}
