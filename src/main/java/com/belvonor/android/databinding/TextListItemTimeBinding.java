/*
 * The layout is a single TextView, so bind casts the root once and exposes it both as the root and
 * as text.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TextListItemTimeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private TextListItemTimeBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextListItemTimeBinding bind(@NonNull View rootView) {
    // Because the root itself is the text view, no child lookup can fail; only a null root throws
    // here, and a root that is not a TextView fails on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text = (TextView) rootView;

    return new TextListItemTimeBinding((TextView) rootView, text);
  }
}
