/*
 * Callback that receives a non-null RefreshEvent when an item starts.
 */
package app.callback2;

import androidx.annotation.NonNull;

import app.swipe.RefreshEvent;

public interface ItemCallback {
    void onItemStarted(@NonNull RefreshEvent x);
}
