/*
 * Binds the content_hot_comments_wall layout: a CustomLoadingBar found by id, and an included
 * layout exposed as its own nested SmartRefreshLayoutBinding. bind looks up the two ids in order
 * and throws, naming the first one missing. It builds the nested binding from the view found at
 * refresh_layout before constructing this one.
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

public final class ContentHotCommentsWallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  /**
   * This is a nested binding, not a view; its root is the view that bind found at refresh_layout.
   */
  @NonNull
  public final SmartRefreshLayoutBinding refreshLayout;

  private ContentHotCommentsWallBinding(@NonNull ConstraintLayout root,
      @NonNull CustomLoadingBar customLoadingBar,
      @NonNull SmartRefreshLayoutBinding refreshLayout) {
    this.root = root;
    this.customLoadingBar = customLoadingBar;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContentHotCommentsWallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root that bind expects;
    // attaching is done separately, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.content_hot_comments_wall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentHotCommentsWallBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break leaves id set to the lookup that failed, and the code after the block reports that
    // id.
    missingId: {
      id = R.id.custom_loading_bar;
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // It is fetched as a plain View because only the nested binding needs its concrete type.
      View refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      // The nested bind runs only once refresh_layout has been found, and works on that subtree
      // alone; any exception it throws passes straight out of this method.
      SmartRefreshLayoutBinding binding_refreshLayout = SmartRefreshLayoutBinding.bind(refreshLayout);

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even though both
      // lookups succeeded.
      return new ContentHotCommentsWallBinding((ConstraintLayout) rootView, customLoadingBar,
          binding_refreshLayout);
    }
    // Reached only after a break; getResourceName converts the failing numeric id into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
