/*
 * A view binding for a ConstraintLayout-rooted layout whose only looked-up child is a
 * MagicIndicator. The root is exposed twice: as getRoot() and as the constraintLayout field.
 * Callers inflate the layout and pass its root to bind, which throws if the indicator ID is not
 * found.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class LayoutSuspensionMagicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final MagicIndicator spIndicator;

  private LayoutSuspensionMagicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull MagicIndicator spIndicator) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.spIndicator = spIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuspensionMagicBinding bind(@NonNull View rootView) {
    // The root view itself serves as the constraintLayout field, so no lookup is done for it. This
    // cast runs before any ID check, so a root of another type fails with ClassCastException
    // first.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.sp_indicator;
      MagicIndicator spIndicator = ViewBindings.findChildViewById(rootView, id);
      if (spIndicator == null) {
        break missingId;
      }

      return new LayoutSuspensionMagicBinding((ConstraintLayout) rootView, constraintLayout,
          spIndicator);
    }
    // This is reached only when sp_indicator is missing, because that is the sole lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
