/*
 * Declares the views of the rule list screen as an abstract ViewDataBinding, with one final field
 * for each view or included layout handed to its constructor. A subclass locates the views and
 * passes them in, along with the binding component, the root view and a count of observed local
 * fields, which go straight to ViewDataBinding. The fields cover a refresh layout with its header
 * and footer, a sliding recycler inside a nested scroll view, the add-rule controls, a login
 * notice, a loading bar and a nested binding for an included hot-rule layout.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.DmSlideNestedScrollView;
import com.mb.library.ui.widget.SlideRecyclerView;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivityRuleListBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAddRule;

  @NonNull
  public final CustomLoadingBar loadingBar;

  @NonNull
  public final LinearLayout llAddRule;

  @NonNull
  public final LinearLayout llAddRuleBottom;

  @NonNull
  public final LinearLayout llRule;

  /**
   * A binding object for an included layout rather than a view; the views of that layout are
   * reached through it.
   */
  @NonNull
  public final LayoutRuleHotBinding llRuleHot;

  @NonNull
  public final RelativeLayout notifyLoginLayout;

  @NonNull
  public final TextView notifyLoginText;

  @NonNull
  public final TextView notifyText;

  @NonNull
  public final SlideRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout refreshRecycler;

  @NonNull
  public final RelativeLayout rlRuleAdd;

  @NonNull
  public final DmSlideNestedScrollView scrollView;

  @NonNull
  public final JClassicsFooter smartFooter;

  @NonNull
  public final JClassicsHeader smartHeader;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final SimpleTitleBarLayout titleBarLayout;

  @NonNull
  public final TextView txtAddInfo;

  @NonNull
  public final LinearLayout txtAddRule;

  /**
   * Written with the fully qualified LinearLayout type, which is the same class as the imported
   * LinearLayout used by the other fields.
   */
  @NonNull
  public final android.widget.LinearLayout llRuleHeader;

  /**
   * Arguments are assigned by position, and neighbouring parameters share types (several
   * LinearLayout, TextView and RelativeLayout). A swapped argument would still compile but store
   * the wrong view in a field.
   */
  protected ActivityRuleListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnAddRule, CustomLoadingBar loadingBar, LinearLayout llAddRule,
      LinearLayout llAddRuleBottom, LinearLayout llRule, LayoutRuleHotBinding llRuleHot,
      RelativeLayout notifyLoginLayout, TextView notifyLoginText, TextView notifyText,
      SlideRecyclerView recyclerView, RelativeLayout refreshRecycler, RelativeLayout rlRuleAdd,
      DmSlideNestedScrollView scrollView, JClassicsFooter smartFooter, JClassicsHeader smartHeader,
      SmartRefreshLayout smartRefreshLayout, SimpleTitleBarLayout titleBarLayout,
      TextView txtAddInfo, LinearLayout txtAddRule, android.widget.LinearLayout llRuleHeader) {
    // Base setup runs first; _localFieldCount sets how many observed local fields the base tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddRule = btnAddRule;
    this.loadingBar = loadingBar;
    this.llAddRule = llAddRule;
    this.llAddRuleBottom = llAddRuleBottom;
    this.llRule = llRule;
    this.llRuleHot = llRuleHot;
    this.notifyLoginLayout = notifyLoginLayout;
    this.notifyLoginText = notifyLoginText;
    this.notifyText = notifyText;
    this.recyclerView = recyclerView;
    this.refreshRecycler = refreshRecycler;
    this.rlRuleAdd = rlRuleAdd;
    this.scrollView = scrollView;
    this.smartFooter = smartFooter;
    this.smartHeader = smartHeader;
    this.smartRefreshLayout = smartRefreshLayout;
    this.titleBarLayout = titleBarLayout;
    this.txtAddInfo = txtAddInfo;
    this.txtAddRule = txtAddRule;
    this.llRuleHeader = llRuleHeader;
  }
}
