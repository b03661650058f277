/*
 * Binds a layout whose root is a CustomHorizontalRecyclerView from the library widget package. The
 * private constructor stores that view once, and getRoot returns it directly to ViewBinding
 * callers.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.mb.library.ui.widget.CustomHorizontalRecyclerView;

public final class LayoutTopicTagListHeaderBinding implements ViewBinding {
  @NonNull
  private final CustomHorizontalRecyclerView rootView;

  private LayoutTopicTagListHeaderBinding(@NonNull CustomHorizontalRecyclerView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public CustomHorizontalRecyclerView getRoot() {
    return rootView;
  }
}
