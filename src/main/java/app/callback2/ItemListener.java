/*
 * Listener that receives a non-null RefreshEvent when an item updates.
 */
package app.callback2;

import androidx.annotation.NonNull;

import app.swipe.RefreshEvent;

public interface ItemListener {
    void onItemUpdated(@NonNull RefreshEvent x);
}
