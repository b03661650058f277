/*
 * Setup hook invoked with a Context and the RefreshEvent to initialize.
 */
package app.swipe;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ViewInitializer {
  void init(@NonNull Context context, @NonNull RefreshEvent popupDialog);
}
