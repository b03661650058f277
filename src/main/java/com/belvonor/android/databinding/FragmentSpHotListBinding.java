/*
 * View binding for fragment_sp_hot_list, covering the included title bar, the tab indicator, the
 * pager and the loading bar. inflate creates the tree without attaching it, adds it to the parent
 * when asked and hands it to bind. bind looks up the four children in a fixed order and either
 * builds the binding or throws a NullPointerException naming the first id it could not find.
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

import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;
import com.mb.library.ui.widget.CustomLoadingBar;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * View binding of fragment_sp_hot_list: the title bar (included), the tabs and pager of the hot single products, and the loading bar.
 */
public final class FragmentSpHotListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomLoadingBar loadingBar;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * A nested binding over the included title layout, not a view.
   */
  @NonNull
  public final TitleCustomerLayoutBinding titleLayout;

  @NonNull
  public final SlideBackCompatibleViewPager viewPager;

  private FragmentSpHotListBinding(@NonNull LinearLayout rootView,
      @NonNull CustomLoadingBar loadingBar,
      @NonNull MagicIndicator magicIndicator,
      @NonNull TitleCustomerLayoutBinding titleLayout,
      @NonNull SlideBackCompatibleViewPager viewPager) {
    this.rootView = rootView;
    this.loadingBar = loadingBar;
    this.magicIndicator = magicIndicator;
    this.titleLayout = titleLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpHotListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpHotListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as this layout's root; a null parent
    // with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.fragment_sp_hot_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpHotListBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is magic_indicator, view_pager, loading_bar, title_layout. If the pager is
    // absent, for instance, the error names view_pager even when later ids are missing too.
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

      id = R.id.loading_bar;
      CustomLoadingBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Binds the included root found under title_layout into its own binding object.
      TitleCustomerLayoutBinding binding_titleLayout = TitleCustomerLayoutBinding.bind(titleLayout);

      return new FragmentSpHotListBinding((LinearLayout) rootView, loadingBar, magicIndicator, binding_titleLayout, viewPager);
    }
    // getResourceName gives the full package:type/name form of the id that stopped the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
