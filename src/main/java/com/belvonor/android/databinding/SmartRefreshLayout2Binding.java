/*
 * Gives typed access to a LinearLayout tree that holds a SmartRefreshLayout, its RecyclerView, a
 * JClassicsFooter and an extra LinearLayout. Only bind is provided, so the caller inflates the
 * layout and passes its root. bind looks up four required children by id in order and throws a
 * NullPointerException naming the first one missing.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class SmartRefreshLayout2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under ll_cy.
   */
  @NonNull
  public final LinearLayout cyLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Looked up under smart_footer.
   */
  @NonNull
  public final JClassicsFooter footer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private SmartRefreshLayout2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout cyLayout,
      @NonNull RecyclerView recyclerView, @NonNull JClassicsFooter footer,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.cyLayout = cyLayout;
    this.recyclerView = recyclerView;
    this.footer = footer;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartRefreshLayout2Binding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    // id is updated before each lookup so the exception can name the first view not found;
    // reaching the return means all four were present.
    missingId: {
      id = R.id.ll_cy;
      LinearLayout cyLayout = ViewBindings.findChildViewById(rootView, id);
      if (cyLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.smart_footer;
      JClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new SmartRefreshLayout2Binding((LinearLayout) rootView, cyLayout, recyclerView, footer,
          refreshLayout);
    }
    // Runs only after a break, turning the stored id into a name of the form
    // package:id/recycler_view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
