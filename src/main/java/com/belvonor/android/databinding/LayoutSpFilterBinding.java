/*
 * Binds a LinearLayout root to three LinearLayout containers, three CheckedTextViews and a count
 * TextView through view binding. bind looks up all seven children by ID in a fixed order. It
 * constructs the binding only when every lookup succeeds. Otherwise it throws, naming the first ID
 * that was not found.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class LayoutSpFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout llCategory;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final LinearLayout llSort;

  /**
   * txtCategory, txtFilter and txtSort are CheckedTextView, so each carries a checked state
   * alongside its text; txtNum is a plain TextView.
   */
  @NonNull
  public final CheckedTextView txtCategory;

  @NonNull
  public final CheckedTextView txtFilter;

  @NonNull
  public final TextView txtNum;

  @NonNull
  public final CheckedTextView txtSort;

  private LayoutSpFilterBinding(@NonNull LinearLayout root, @NonNull LinearLayout llCategory,
      @NonNull LinearLayout llFilter, @NonNull LinearLayout llSort,
      @NonNull CheckedTextView txtCategory, @NonNull CheckedTextView txtFilter,
      @NonNull TextView txtNum, @NonNull CheckedTextView txtSort) {
    this.root = root;
    this.llCategory = llCategory;
    this.llFilter = llFilter;
    this.llSort = llSort;
    this.txtCategory = txtCategory;
    this.txtFilter = txtFilter;
    this.txtNum = txtNum;
    this.txtSort = txtSort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutSpFilterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss. For example, if ll_filter is absent, id is left at
    // R.id.ll_filter, the remaining five lookups are skipped, and the exception names ll_filter.
    missingId: {
      id = R.id.ll_category;
      // findChildViewById searches below rootView and returns null when no child carries the ID,
      // which is the signal to break out.
      LinearLayout llCategory = ViewBindings.findChildViewById(rootView, id);
      if (llCategory == null) {
        break missingId;
      }

      id = R.id.ll_filter;
      LinearLayout llFilter = ViewBindings.findChildViewById(rootView, id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.ll_sort;
      LinearLayout llSort = ViewBindings.findChildViewById(rootView, id);
      if (llSort == null) {
        break missingId;
      }

      id = R.id.txt_category;
      // The result is cast to the declared type, so a view of another type under txt_category
      // throws ClassCastException rather than breaking out.
      CheckedTextView txtCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtCategory == null) {
        break missingId;
      }

      id = R.id.txt_filter;
      CheckedTextView txtFilter = ViewBindings.findChildViewById(rootView, id);
      if (txtFilter == null) {
        break missingId;
      }

      id = R.id.txt_num;
      TextView txtNum = ViewBindings.findChildViewById(rootView, id);
      if (txtNum == null) {
        break missingId;
      }

      id = R.id.txt_sort;
      CheckedTextView txtSort = ViewBindings.findChildViewById(rootView, id);
      if (txtSort == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; the children are passed in field order to the
      // private constructor.
      return new LayoutSpFilterBinding((LinearLayout) rootView, llCategory, llFilter, llSort,
          txtCategory, txtFilter, txtNum, txtSort);
    }
    // Converts the failed ID into its resource name so the message identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resource name is thrown instead of a null binding being
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
