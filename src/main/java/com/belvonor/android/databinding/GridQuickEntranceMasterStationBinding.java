/*
 * View binding for grid_quick_entrance_master_station: a horizontal refresh layout around the
 * entrance list, plus an indicator row with its image. inflate builds the tree unattached, adds it
 * to the parent if asked, and calls bind. bind resolves the four children in order and either
 * constructs the binding or throws, naming the first id not found.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout;

/**
 * View binding of grid_quick_entrance_master_station: the quick entrances, pulled sideways, with the indicator under them.
 */
public final class GridQuickEntranceMasterStationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView quickEntranceRecycler;

  @NonNull
  public final ImageView quickIndicatorImage;

  @NonNull
  public final LinearLayout quickIndicatorLayout;

  @NonNull
  public final HorizontalSmoothRefreshLayout smoothRefreshLayout;

  /**
   * Parameters are ordered by field name, not by the order in which bind finds the views.
   */
  private GridQuickEntranceMasterStationBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView quickEntranceRecycler,
      @NonNull ImageView quickIndicatorImage,
      @NonNull LinearLayout quickIndicatorLayout,
      @NonNull HorizontalSmoothRefreshLayout smoothRefreshLayout) {
    this.rootView = rootView;
    this.quickEntranceRecycler = quickEntranceRecycler;
    this.quickIndicatorImage = quickIndicatorImage;
    this.quickIndicatorLayout = quickIndicatorLayout;
    this.smoothRefreshLayout = smoothRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridQuickEntranceMasterStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridQuickEntranceMasterStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps this layout's root as the bound view; a null parent with attachToParent
    // true fails in addView.
    View root = inflater.inflate(R.layout.grid_quick_entrance_master_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridQuickEntranceMasterStationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run smooth_refresh_layout, quick_entrance_recycler, quick_indicator_layout, then
    // quick_indicator_image, and the block is left at the first null. A tree missing only the
    // indicator image therefore fails after three successful lookups and names
    // quick_indicator_image.
    missingId: {
      id = R.id.smooth_refresh_layout;
      HorizontalSmoothRefreshLayout smoothRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smoothRefreshLayout == null) {
        break missingId;
      }

      id = R.id.quick_entrance_recycler;
      RecyclerView quickEntranceRecycler = ViewBindings.findChildViewById(rootView, id);
      if (quickEntranceRecycler == null) {
        break missingId;
      }

      id = R.id.quick_indicator_layout;
      LinearLayout quickIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (quickIndicatorLayout == null) {
        break missingId;
      }

      id = R.id.quick_indicator_image;
      ImageView quickIndicatorImage = ViewBindings.findChildViewById(rootView, id);
      if (quickIndicatorImage == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout for this cast, and the found views are reordered to
      // match the constructor.
      return new GridQuickEntranceMasterStationBinding((LinearLayout) rootView, quickEntranceRecycler, quickIndicatorImage, quickIndicatorLayout, smoothRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the id's full package:type/name resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
