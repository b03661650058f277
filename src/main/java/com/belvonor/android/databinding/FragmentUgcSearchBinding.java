/*
 * Binds the fragment_ugc_search layout's views to typed fields using plain view binding, with no
 * data variables. inflate builds the view tree and passes its root to bind. bind looks up fourteen
 * child views by id in a fixed order and wraps the refresh-layout view in its own nested binding
 * before calling the private constructor. If any lookup fails, bind throws NullPointerException
 * naming the missing id, so an instance exists only when all fourteen views were found.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.mb.library.ui.widget.CustomLoadingBar;

public final class FragmentUgcSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final CustomLoadingBar customLoadingBar;

  @NonNull
  public final LinearLayout expiredUgcSwitchLayout;

  @NonNull
  public final TextView filterEntrance;

  @NonNull
  public final RelativeLayout sortConditionLayout;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final LinearLayout headLayout;

  @NonNull
  public final RadioGroup sortRadioGroup;

  @NonNull
  public final RadioButton sortGeneralButton;

  @NonNull
  public final RadioButton sortHotButton;

  @NonNull
  public final RadioButton sortLatestButton;

  @NonNull
  public final CustomHorizontalRecyclerView hotKeyRecycler;

  /**
   * Built by SmartRefreshLayoutBinding.bind from the view with id refresh_layout, so the refresh
   * area's children are read through this nested binding.
   */
  @NonNull
  public final SmartRefreshLayoutBinding refreshLayoutBinding;

  @NonNull
  public final RecyclerView errorCorrectionRecycler;

  @NonNull
  public final Switch displayExpiredSwitch;

  private FragmentUgcSearchBinding(@NonNull RelativeLayout root,
      @NonNull CustomLoadingBar customLoadingBar, @NonNull LinearLayout expiredUgcSwitchLayout,
      @NonNull TextView filterEntrance, @NonNull RelativeLayout sortConditionLayout,
      @NonNull View dividerLine, @NonNull LinearLayout headLayout,
      @NonNull RadioGroup sortRadioGroup, @NonNull RadioButton sortGeneralButton,
      @NonNull RadioButton sortHotButton, @NonNull RadioButton sortLatestButton,
      @NonNull CustomHorizontalRecyclerView hotKeyRecycler,
      @NonNull SmartRefreshLayoutBinding refreshLayoutBinding,
      @NonNull RecyclerView errorCorrectionRecycler, @NonNull Switch displayExpiredSwitch) {
    this.root = root;
    this.customLoadingBar = customLoadingBar;
    this.expiredUgcSwitchLayout = expiredUgcSwitchLayout;
    this.filterEntrance = filterEntrance;
    this.sortConditionLayout = sortConditionLayout;
    this.dividerLine = dividerLine;
    this.headLayout = headLayout;
    this.sortRadioGroup = sortRadioGroup;
    this.sortGeneralButton = sortGeneralButton;
    this.sortHotButton = sortHotButton;
    this.sortLatestButton = sortLatestButton;
    this.hotKeyRecycler = hotKeyRecycler;
    this.refreshLayoutBinding = refreshLayoutBinding;
    this.errorCorrectionRecycler = errorCorrectionRecycler;
    this.displayExpiredSwitch = displayExpiredSwitch;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentUgcSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when the caller asked to attach. With true,
    // LayoutInflater returns the parent instead of the layout's own root, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_ugc_search, parent, false);
    // Attaching is done by hand here. With attachToParent true, parent must be non-null, because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. If a view is missing, the exception comes after the
    // layout has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentUgcSearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out to the error path below with id still holding the missing view's
    // id. A complete run returns from inside the block and never reaches that path.
    missingId: {
      id = R.id.custom_loading_bar;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when no view has the id. A view of another type with that id
      // fails the implicit cast on assignment.
      CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (customLoadingBar == null) {
        break missingId;
      }

      id = R.id.expired_ugc_switch_layout;
      LinearLayout expiredUgcSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (expiredUgcSwitchLayout == null) {
        break missingId;
      }

      id = R.id.filter_entrance;
      TextView filterEntrance = ViewBindings.findChildViewById(rootView, id);
      if (filterEntrance == null) {
        break missingId;
      }

      id = R.id.layout_sort_condition;
      RelativeLayout sortConditionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sortConditionLayout == null) {
        break missingId;
      }

      // Lookups run top to bottom, so when several views are absent only the first in this order
      // is reported. For example, with both line2 and rv_error_correction missing, the message
      // names line2.
      id = R.id.line2;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.ll_head;
      LinearLayout headLayout = ViewBindings.findChildViewById(rootView, id);
      if (headLayout == null) {
        break missingId;
      }

      id = R.id.radio_sort;
      RadioGroup sortRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortRadioGroup == null) {
        break missingId;
      }

      id = R.id.radio_sort_type_general;
      RadioButton sortGeneralButton = ViewBindings.findChildViewById(rootView, id);
      if (sortGeneralButton == null) {
        break missingId;
      }

      id = R.id.radio_sort_type_hot;
      RadioButton sortHotButton = ViewBindings.findChildViewById(rootView, id);
      if (sortHotButton == null) {
        break missingId;
      }

      id = R.id.radio_sort_type_latest;
      RadioButton sortLatestButton = ViewBindings.findChildViewById(rootView, id);
      if (sortLatestButton == null) {
        break missingId;
      }

      id = R.id.recycle_hot_key;
      CustomHorizontalRecyclerView hotKeyRecycler = ViewBindings.findChildViewById(rootView, id);
      if (hotKeyRecycler == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      View refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }
      // The nested bind runs here, before the last two lookups, so it is called even when a later
      // lookup fails and the whole bind throws.
      SmartRefreshLayoutBinding refreshLayoutBinding = SmartRefreshLayoutBinding.bind(refreshLayout);

      id = R.id.rv_error_correction;
      RecyclerView errorCorrectionRecycler = ViewBindings.findChildViewById(rootView, id);
      if (errorCorrectionRecycler == null) {
        break missingId;
      }

      id = R.id.switch_display_expired_ugc;
      Switch displayExpiredSwitch = ViewBindings.findChildViewById(rootView, id);
      if (displayExpiredSwitch == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout. Any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new FragmentUgcSearchBinding((RelativeLayout) rootView, customLoadingBar,
          expiredUgcSwitchLayout, filterEntrance, sortConditionLayout, dividerLine, headLayout,
          sortRadioGroup, sortGeneralButton, sortHotButton, sortLatestButton, hotKeyRecycler,
          refreshLayoutBinding, errorCorrectionRecycler, displayExpiredSwitch);
    }
    // getResourceName turns the numeric id left by the failed lookup into its full resource name,
    // such as one ending in id/filter_entrance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
