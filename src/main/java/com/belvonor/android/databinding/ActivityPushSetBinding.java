/*
 * Abstract data-binding base that holds eight typed view references, which a subclass supplies
 * through the protected constructor.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout;

public abstract class ActivityPushSetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llAtMine;

  @NonNull
  public final LinearLayout llSwitchAtMine;

  @NonNull
  public final Switch switchAtMine;

  @NonNull
  public final ImageView switchSysPush;

  @NonNull
  public final SimpleTitleBarLayout titleBarLayout;

  @NonNull
  public final TextView txtDelPushDeal;

  @NonNull
  public final TextView txtRuleManager;

  @NonNull
  public final TextView txtSysPush;

  /**
   * _bindingComponent and _localFieldCount go to ViewDataBinding. The view arguments arrive
   * already cast by the subclass and are stored without checks, so the non-null fields depend on
   * the subclass passing views it actually found.
   */
  protected ActivityPushSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llAtMine, LinearLayout llSwitchAtMine, Switch switchAtMine,
      ImageView switchSysPush, SimpleTitleBarLayout titleBarLayout, TextView txtDelPushDeal,
      TextView txtRuleManager, TextView txtSysPush) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llAtMine = llAtMine;
    this.llSwitchAtMine = llSwitchAtMine;
    this.switchAtMine = switchAtMine;
    this.switchSysPush = switchSysPush;
    this.titleBarLayout = titleBarLayout;
    this.txtDelPushDeal = txtDelPushDeal;
    this.txtRuleManager = txtRuleManager;
    this.txtSysPush = txtSysPush;
  }
}
