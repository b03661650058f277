/*
 * Binds item_sp_tag_recommend with plain view binding: a root LinearLayout holding four included
 * tag slots. bind finds each slot by id and wraps it in its own LayoutSpTagRecommendItemBinding.
 * It throws naming the first absent slot, checking in the order 1 to 4. inflate inflates detached
 * and then calls bind.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * View binding of item_sp_tag_recommend: the four recommended tags of the single-product list.
 */
public final class ItemSpTagRecommendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four slot fields share one item binding type, so callers fill each slot through the same
   * set of child views.
   */
  @NonNull
  public final LayoutSpTagRecommendItemBinding layoutSpTag1;

  @NonNull
  public final LayoutSpTagRecommendItemBinding layoutSpTag2;

  @NonNull
  public final LayoutSpTagRecommendItemBinding layoutSpTag3;

  @NonNull
  public final LayoutSpTagRecommendItemBinding layoutSpTag4;

  private ItemSpTagRecommendBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutSpTagRecommendItemBinding layoutSpTag1,
      @NonNull LayoutSpTagRecommendItemBinding layoutSpTag2,
      @NonNull LayoutSpTagRecommendItemBinding layoutSpTag3,
      @NonNull LayoutSpTagRecommendItemBinding layoutSpTag4) {
    this.rootView = rootView;
    this.layoutSpTag1 = layoutSpTag1;
    this.layoutSpTag2 = layoutSpTag2;
    this.layoutSpTag3 = layoutSpTag3;
    this.layoutSpTag4 = layoutSpTag4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpTagRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpTagRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens afterwards, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_sp_tag_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpTagRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is written before each search, so a break leaves it naming the slot that was absent.
      // For example, if slots 2 and 4 are both absent, layout_sp_tag2 is reported because it is
      // checked first.
      id = R.id.layout_sp_tag1;
      View layoutSpTag1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpTag1 == null) {
        break missingId;
      }
      // Each slot is wrapped right after it is found, so slot 1 is bound before slot 2 is even
      // looked up; a failure inside that bind surfaces before later slots are checked.
      LayoutSpTagRecommendItemBinding binding_layoutSpTag1 = LayoutSpTagRecommendItemBinding.bind(layoutSpTag1);

      id = R.id.layout_sp_tag2;
      View layoutSpTag2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpTag2 == null) {
        break missingId;
      }
      LayoutSpTagRecommendItemBinding binding_layoutSpTag2 = LayoutSpTagRecommendItemBinding.bind(layoutSpTag2);

      id = R.id.layout_sp_tag3;
      View layoutSpTag3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpTag3 == null) {
        break missingId;
      }
      LayoutSpTagRecommendItemBinding binding_layoutSpTag3 = LayoutSpTagRecommendItemBinding.bind(layoutSpTag3);

      id = R.id.layout_sp_tag4;
      View layoutSpTag4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpTag4 == null) {
        break missingId;
      }
      LayoutSpTagRecommendItemBinding binding_layoutSpTag4 = LayoutSpTagRecommendItemBinding.bind(layoutSpTag4);

      // The cast needs the inflated root to be a LinearLayout, or it fails with
      // ClassCastException.
      return new ItemSpTagRecommendBinding((LinearLayout) rootView, binding_layoutSpTag1, binding_layoutSpTag2, binding_layoutSpTag3, binding_layoutSpTag4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the stored id into its package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
