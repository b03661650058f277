/*
 * Exposes a UserNameInfoContainer root as a ViewBinding; getRoot returns it as that class, so
 * callers need no cast.
 */
package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.mb.library.ui.widget.user.view.UserNameInfoContainer;

/**
 * The root is a UserNameInfoContainer, which the constructor assigns.
 */
public final class LayoutPostUserBinding implements ViewBinding {

    /**
     * Final and set only by the private constructor.
     */
    @NonNull
    private final UserNameInfoContainer rootView;

    private LayoutPostUserBinding(@NonNull UserNameInfoContainer rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public UserNameInfoContainer getRoot() {
        return rootView;
    }
}
