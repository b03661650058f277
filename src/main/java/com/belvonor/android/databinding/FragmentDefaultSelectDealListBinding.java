/*
 * Binds fragment_default_select_deal_list, a LinearLayout holding a MagicIndicator, a
 * SlideBackCompatibleViewPager and a RecyclerView. Both inflate overloads finish in bind, which
 * requires all three ids. It either returns the binding or throws, naming the first id not found.
 * getRoot returns the same LinearLayout each time.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * View binding of fragment_default_select_deal_list: the tabs and pager of the deals to choose from, and the list of chosen ones.
 */
public final class FragmentDefaultSelectDealListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SlideBackCompatibleViewPager viewPager;

  /**
   * Views follow the alphabetical order of the field names, while bind looks them up as indicator,
   * pager, then list.
   */
  private FragmentDefaultSelectDealListBinding(@NonNull LinearLayout rootView,
      @NonNull MagicIndicator magicIndicator,
      @NonNull RecyclerView recyclerView,
      @NonNull SlideBackCompatibleViewPager viewPager) {
    this.rootView = rootView;
    this.magicIndicator = magicIndicator;
    this.recyclerView = recyclerView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDefaultSelectDealListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDefaultSelectDealListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take parent-derived layout params.
    // addView then attaches it only on request, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_default_select_deal_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDefaultSelectDealListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to that view's id. For instance, a layout
    // missing view_pager passes magic_indicator and then throws naming view_pager, without ever
    // checking recycler_view.
    missingId: {
      id = R.id.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      SlideBackCompatibleViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentDefaultSelectDealListBinding((LinearLayout) rootView, magicIndicator, recyclerView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
