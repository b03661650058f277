/*
 * Binds the search_list_item_sp_subject_layout view tree: a LinearLayout root holding one required
 * SlideBackCompatibleRecyclerView with id recycler_view. Both inflate overloads end in bind. bind
 * looks the recycler up once and either builds the binding or throws a NullPointerException that
 * names the missing id.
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

import com.mb.library.ui.slideback.SlideBackCompatibleRecyclerView;

/**
 * View binding of search_list_item_sp_subject_layout: the horizontal list of a single-product subject in the deal list.
 */
public final class SearchListItemSpSubjectLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlideBackCompatibleRecyclerView recyclerView;

  private SearchListItemSpSubjectLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SlideBackCompatibleRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListItemSpSubjectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListItemSpSubjectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_list_item_sp_subject_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListItemSpSubjectLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump to the shared error path while id still holds
    // the id that was not found.
    missingId: {
      id = R.id.recycler_view;
      SlideBackCompatibleRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new SearchListItemSpSubjectLayoutBinding((LinearLayout) rootView, recyclerView);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message, so a
    // missing recycler_view gives a name ending in id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
