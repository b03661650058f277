package com.belvonor.android.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Only a getter is shown, and rootView is never assigned here.
 */
public final class LayoutPopDislikeBinding implements ViewBinding {

    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
