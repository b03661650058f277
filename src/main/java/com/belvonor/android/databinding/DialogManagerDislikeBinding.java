/*
 * Declares the views of the dialog_manager_dislike layout for the data binding library and offers
 * static inflate methods. The concrete subclass supplies the view references through the protected
 * constructor. Callers read them from the public final fields.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

public abstract class DialogManagerDislikeBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView limitPromptText;

    @NonNull
    public final TextView closeText;

    /**
     * _localFieldCount passes through to ViewDataBinding as the number of observed fields; the
     * subclass in this package passes 0.
     */
    protected DialogManagerDislikeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout rootLayout
        , LinearLayout contentLayout
        , RecyclerView recyclerView
        , TextView limitPromptText
        , TextView closeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.limitPromptText = limitPromptText;
        this.closeText = closeText;
    }

    @NonNull
    public static DialogManagerDislikeBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the app-wide default binding component, which is null when none has been set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogManagerDislikeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the root itself.
        // The cast holds because the library creates the binding registered for this layout.
        return (DialogManagerDislikeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_manager_dislike,
                null, false, bindingComponent);
    }
}
