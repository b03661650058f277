/*
 * Declares the search screen views as an abstract ViewDataBinding: a drawer layout, a tab
 * indicator, a view pager and the nested binding of an included result-title layout. A subclass
 * finds these and passes them in; the constructor forwards the first three arguments to
 * ViewDataBinding and stores the rest as final fields.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * A binding object for an included layout rather than a view.
   */
  @NonNull
  public final LayoutSearchTitleForResultBinding searchTitleForResult;

  @NonNull
  public final SlideBackCompatibleViewPager viewPager;

  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DrawerLayout drawerLayout, MagicIndicator magicIndicator,
      LayoutSearchTitleForResultBinding searchTitleForResult,
      SlideBackCompatibleViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drawerLayout = drawerLayout;
    this.magicIndicator = magicIndicator;
    this.searchTitleForResult = searchTitleForResult;
    this.viewPager = viewPager;
  }
}
