/*
 * Binds item_sp_category_list_second with plain view binding: a root LinearLayout, a name TextView
 * and a RecyclerView for the nested third level. Both inflate overloads inflate without attaching
 * and then call bind. bind looks up each child by id and throws with the resource name of the
 * first one it cannot find.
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

/**
 * View binding of item_sp_category_list_second: a second-level category with the list of its third level.
 */
public final class ItemSpCategoryListSecondBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerThird;

  @NonNull
  public final TextView txtName;

  private ItemSpCategoryListSecondBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerThird,
      @NonNull TextView txtName) {
    this.rootView = rootView;
    this.recyclerThird = recyclerThird;
    this.txtName = txtName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpCategoryListSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpCategoryListSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets parent supply layout params, while the returned view
    // stays the inflated root rather than parent. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_sp_category_list_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpCategoryListSecondBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so a break leaves id naming the absent view; txt_name
    // is checked first, so it is the one reported when both views are absent.
    missingId: {
      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.recycler_third;
      RecyclerView recyclerThird = ViewBindings.findChildViewById(rootView, id);
      if (recyclerThird == null) {
        break missingId;
      }

      // Fails with ClassCastException if the inflated root is not a LinearLayout.
      return new ItemSpCategoryListSecondBinding((LinearLayout) rootView, recyclerThird, txtName);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
