/*
 * Binds a LinearLayout that holds a close image, a notice text and a tips icon. bind checks
 * close_tips, notice and tips_icon in that order. The first null lookup leaves the labeled block
 * with id still holding that view's id, which getResourceName turns into the message of the thrown
 * NullPointerException. When all three views exist, the root is cast to LinearLayout and
 * everything is stored in final fields.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

@SuppressWarnings("unused")
public final class PaymentLayoutNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeTips;

  @NonNull
  public final AppCompatTextView noticeText;

  @NonNull
  public final AppCompatImageView tipsIcon;

  private PaymentLayoutNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeTips, @NonNull AppCompatTextView noticeText,
      @NonNull AppCompatImageView tipsIcon) {
    this.rootView = rootView;
    this.closeTips = closeTips;
    this.noticeText = noticeText;
    this.tipsIcon = tipsIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentLayoutNoticeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_tips;
      AppCompatImageView closeTips = ViewBindings.findChildViewById(rootView, id);
      if (closeTips == null) {
        break missingId;
      }

      // The view with id notice is stored in the field noticeText.
      id = R.id.notice;
      AppCompatTextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.tips_icon;
      AppCompatImageView tipsIcon = ViewBindings.findChildViewById(rootView, id);
      if (tipsIcon == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed.
      return new PaymentLayoutNoticeBinding((LinearLayout) rootView, closeTips, noticeText,
          tipsIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
