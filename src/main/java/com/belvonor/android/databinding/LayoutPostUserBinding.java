package com.belvonor.android.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.mb.library.ui.widget.user.view.UserNameInfoContainer;

/**
 * The root is a UserNameInfoContainer; only the getter is shown, and no code here assigns it.
 */
public final class LayoutPostUserBinding implements ViewBinding {

    @NonNull
    private UserNameInfoContainer rootView;

    @Override
    @NonNull
    public UserNameInfoContainer getRoot() {
        return rootView;
    }
}
