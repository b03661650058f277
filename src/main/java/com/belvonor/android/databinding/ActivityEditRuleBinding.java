/*
 * Holds typed references to the views of the rule-editing screen, so code reaches them as fields
 * instead of looking them up by id. A concrete subclass passes every view to the protected
 * constructor. The constructor hands the binding component, root and observable-field count to
 * ViewDataBinding, then stores each reference in a final field. Two fields are bindings
 * themselves, so the views inside those sections are reached one level down, through
 * rulePopBinding or ruleExampleBinding.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout;

public abstract class ActivityEditRuleBinding extends ViewDataBinding {
  @NonNull
  public final EditText ruleEditText;

  @NonNull
  public final android.widget.LinearLayout ruleContainer;

  @NonNull
  public final TextView ruleTitleView;

  @NonNull
  public final TextView ruleSaveView;

  @NonNull
  public final TextView ruleHintView;

  @NonNull
  public final RelativeLayout ruleTimeLayout;

  /**
   * Typed as a binding rather than a view, so the views of this section are read through its own
   * fields, not through fields of this class.
   */
  @NonNull
  public final LayoutRulePopBinding rulePopBinding;

  @NonNull
  public final View ruleDivider;

  @NonNull
  public final LayoutRuleExampleBinding ruleExampleBinding;

  @NonNull
  public final TextView ruleExampleTitle;

  @NonNull
  public final TextView ruleExampleText;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final android.widget.LinearLayout bottomLayout;

  @NonNull
  public final SimpleTitleBarLayout titleBar;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView footerHint;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final android.widget.LinearLayout categoryLayout;

  @NonNull
  public final android.widget.LinearLayout storeLayout;

  @NonNull
  public final android.view.View keyboardPlaceholder;

  /**
   * Java requires the super call first. After it, the assignments only copy arguments into fields,
   * so their order carries no meaning. Because every field is final, these references cannot
   * change for the life of the binding.
   */
  protected ActivityEditRuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText ruleEditText, android.widget.LinearLayout ruleContainer, TextView ruleTitleView,
      TextView ruleSaveView, TextView ruleHintView, RelativeLayout ruleTimeLayout,
      LayoutRulePopBinding rulePopBinding, View ruleDivider,
      LayoutRuleExampleBinding ruleExampleBinding, TextView ruleExampleTitle,
      TextView ruleExampleText, NestedScrollView contentScroll, android.widget.LinearLayout bottomLayout,
      SimpleTitleBarLayout titleBar, TextView footerText, TextView footerHint, View footerDivider, android.widget.LinearLayout categoryLayout, android.widget.LinearLayout storeLayout, android.view.View keyboardPlaceholder) {
    // _localFieldCount tells ViewDataBinding how many observable layout variables it must track
    // listeners for.
    super(_bindingComponent, _root, _localFieldCount);
    this.ruleEditText = ruleEditText;
    this.ruleContainer = ruleContainer;
    this.ruleTitleView = ruleTitleView;
    this.ruleSaveView = ruleSaveView;
    this.ruleHintView = ruleHintView;
    this.ruleTimeLayout = ruleTimeLayout;
    this.rulePopBinding = rulePopBinding;
    this.ruleDivider = ruleDivider;
    this.ruleExampleBinding = ruleExampleBinding;
    this.ruleExampleTitle = ruleExampleTitle;
    this.ruleExampleText = ruleExampleText;
    this.contentScroll = contentScroll;
    this.bottomLayout = bottomLayout;
    this.titleBar = titleBar;
    this.footerText = footerText;
    this.footerHint = footerHint;
    this.footerDivider = footerDivider;
    this.categoryLayout = categoryLayout;
    this.storeLayout = storeLayout;
    this.keyboardPlaceholder = keyboardPlaceholder;
  }
}
