/*
 * Binds the fragment_user_events layout, a ConstraintLayout that holds a CustomLoadingBar and an
 * included layout under the id smart_layout. bind finds both children, then wraps the included
 * view with SmartRefreshLayoutBinding.bind instead of keeping it as a plain view. Callers
 * therefore reach that view's contents through the smartLayout binding. A missing child ends in a
 * NullPointerException naming its id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;

public final class FragmentUserEventsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  /**
   * Held as a nested binding built from the view found under smart_layout, not as the view itself.
   */
  @NonNull
  public final SmartRefreshLayoutBinding smartLayout;

  private FragmentUserEventsBinding(@NonNull ConstraintLayout root,
      @NonNull CustomLoadingBar customLoadingBar, @NonNull SmartRefreshLayoutBinding smartLayout) {
    this.root = root;
    this.customLoadingBar = customLoadingBar;
    this.smartLayout = smartLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentUserEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so that the optional addView below is the only attach step.
    View root = inflater.inflate(R.layout.fragment_user_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserEventsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = (CustomLoadingBar) ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.smart_layout;
      View smartLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartLayout == null) {
        break missingId;
      }
      // The included view is handed to SmartRefreshLayoutBinding.bind only after its id was found
      // here, so any checks on its own children happen inside that call.
      SmartRefreshLayoutBinding binding_smartLayout = SmartRefreshLayoutBinding.bind(smartLayout);

      return new FragmentUserEventsBinding((ConstraintLayout) rootView, customLoadingBar,
          binding_smartLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
