/*
 * Carries final references to the long-press menu's eight views: a RadioGroup, four RadioButtons,
 * a divider View and two AppCompatTextViews. The fields are set once by the protected constructor,
 * so only a subclass can create an instance. No inflate or bind helpers are declared here.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the comment long-press menu: its title, the reply/share/copy/report choices and the
 * cancel button.
 */
public abstract class DialogCommentLongClickMenuLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton rbCopy;

  @NonNull
  public final RadioButton rbReply;

  @NonNull
  public final RadioButton rbReport;

  @NonNull
  public final RadioButton rbShare;

  @NonNull
  public final RadioGroup rgMenu;

  @NonNull
  public final View shareDivideView;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvTopLabel;

  /**
   * The four RadioButtons and the two AppCompatTextViews share types and are taken in the
   * alphabetical order of the field names. Positional arguments must follow that order exactly, or
   * views get silently swapped.
   */
  protected DialogCommentLongClickMenuLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RadioButton rbCopy, RadioButton rbReply, RadioButton rbReport,
      RadioButton rbShare, RadioGroup rgMenu, View shareDivideView, AppCompatTextView tvCancel,
      AppCompatTextView tvTopLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rbCopy = rbCopy;
    this.rbReply = rbReply;
    this.rbReport = rbReport;
    this.rbShare = rbShare;
    this.rgMenu = rgMenu;
    this.shareDivideView = shareDivideView;
    this.tvCancel = tvCancel;
    this.tvTopLabel = tvTopLabel;
  }
}
