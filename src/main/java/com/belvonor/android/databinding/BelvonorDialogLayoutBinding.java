/*
 * Keeps final references to the nine views of the notice dialog, each set once by the protected
 * constructor and never reassigned. The class is abstract and declares no inflate or bind helpers,
 * so its views come from a subclass that maps the layout and passes them up, together with the
 * binding component, root and local field count.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.draleren.expressnews.kotlin.business.commonui.widget.WrapContentScrollView;

/**
 * Binding for the notice dialog (belvonor_dialog_layout): title row, scrolling message with its
 * custom content, and the negative and positive buttons.
 */
public abstract class BelvonorDialogLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout belvonorDialogButtonLL;

  @NonNull
  public final FrameLayout belvonorDialogContentFL;

  @NonNull
  public final FrameLayout belvonorDialogCustomContentFL;

  @NonNull
  public final TextView belvonorDialogMessageTV;

  @NonNull
  public final TextView belvonorDialogNegativeBT;

  @NonNull
  public final TextView belvonorDialogPositiveBT;

  @NonNull
  public final WrapContentScrollView belvonorDialogScrollView;

  @NonNull
  public final LinearLayout belvonorDialogTitleLL;

  @NonNull
  public final TextView belvonorDialogTitleTV;

  /**
   * The view parameters follow the alphabetical order of the field names. Several of them share a
   * type (five TextViews, two LinearLayouts, two FrameLayouts), so a positional swap would still
   * compile but bind the wrong view.
   */
  protected BelvonorDialogLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout belvonorDialogButtonLL, FrameLayout belvonorDialogContentFL,
      FrameLayout belvonorDialogCustomContentFL, TextView belvonorDialogMessageTV,
      TextView belvonorDialogNegativeBT, TextView belvonorDialogPositiveBT,
      WrapContentScrollView belvonorDialogScrollView, LinearLayout belvonorDialogTitleLL,
      TextView belvonorDialogTitleTV) {
    // _localFieldCount tells ViewDataBinding how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.belvonorDialogButtonLL = belvonorDialogButtonLL;
    this.belvonorDialogContentFL = belvonorDialogContentFL;
    this.belvonorDialogCustomContentFL = belvonorDialogCustomContentFL;
    this.belvonorDialogMessageTV = belvonorDialogMessageTV;
    this.belvonorDialogNegativeBT = belvonorDialogNegativeBT;
    this.belvonorDialogPositiveBT = belvonorDialogPositiveBT;
    this.belvonorDialogScrollView = belvonorDialogScrollView;
    this.belvonorDialogTitleLL = belvonorDialogTitleLL;
    this.belvonorDialogTitleTV = belvonorDialogTitleTV;
  }
}
