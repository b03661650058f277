/*
 * Binds item_ad_ugc_layout, a LinearLayout holding a title, a more link, a tag area with its own
 * RecyclerView, a second RecyclerView and a plain view. The one-argument inflate delegates to the
 * three-argument form with no parent, and that form inflates without attaching and then calls
 * bind. bind looks up each child by id in order and builds the binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class ItemAdUgcLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout layoutTags;

  @NonNull
  public final RecyclerView tagsRecyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView txtMore;

  @NonNull
  public final RecyclerView ugcRecyclerView;

  /**
   * Held as a plain View, found under the id view, with no widget-specific type.
   */
  @NonNull
  public final View view;

  private ItemAdUgcLayoutBinding(@NonNull LinearLayout root, @NonNull LinearLayout layoutTags,
      @NonNull RecyclerView tagsRecyclerView, @NonNull TextView title, @NonNull TextView txtMore,
      @NonNull RecyclerView ugcRecyclerView, @NonNull View view) {
    this.root = root;
    this.layoutTags = layoutTags;
    this.tagsRecyclerView = tagsRecyclerView;
    this.title = title;
    this.txtMore = txtMore;
    this.ugcRecyclerView = ugcRecyclerView;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the root gets no layout params from a container until it is added somewhere.
   */
  @NonNull
  public static ItemAdUgcLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdUgcLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ad_ugc_layout, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdUgcLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Each break skips the return and falls through to the throw, with id holding the id that
    // failed.
    missingId: {
      id = R.id.layout_tags;
      LinearLayout layoutTags = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTags == null) {
        break missingId;
      }

      id = R.id.tags_recycler_view;
      RecyclerView tagsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (tagsRecyclerView == null) {
        break missingId;
      }

      // This id is read from androidx.media.R rather than the app's R. The lookup finds the title
      // view only if that value matches the id the layout gives it.
      id = androidx.media.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txt_more;
      TextView txtMore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtMore == null) {
        break missingId;
      }

      id = R.id.ugc_recycler_view;
      RecyclerView ugcRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (ugcRecyclerView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ItemAdUgcLayoutBinding((LinearLayout) rootView, layoutTags, tagsRecyclerView,
          title, txtMore, ugcRecyclerView, view);
    }
    // getResourceName turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
