/*
 * Abstract data-binding base whose subclasses provide the views through the protected constructor,
 * which stores them as public final fields after ViewDataBinding's own setup. The static inflate
 * methods create the layout by resource id through ViewDataBinding.inflateInternal, and the
 * one-argument form fills in DataBindingUtil's default component.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

/**
 * Data-binding base for the category picker dialog. It exposes the close button, the category list
 * and a topGap.
 */
public abstract class DialogSelectCategoryBinding extends ViewDataBinding {


    @NonNull
    public final AppCompatImageView imgClose;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View topGap;

    /**
     * Subclasses pass the views positionally in this order: close button, list, topGap.
     */
    protected DialogSelectCategoryBinding(Object bindingComponent, View root, int localFieldCount,
                                          AppCompatImageView imgClose, RecyclerView recyclerView,
                                          View topGap) {
        super(bindingComponent, root, localFieldCount);
        this.imgClose = imgClose;
        this.recyclerView = recyclerView;
        this.topGap = topGap;
    }

    @NonNull
    public static DialogSelectCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the deprecated overload with the default binding component held by
        // DataBindingUtil, which is null unless one has been set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogSelectCategoryBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller places the returned root; the
        // data-binding library chooses the concrete subclass for this layout.
        return ViewDataBinding.inflateInternal(inflater,
                R.layout.dialog_select_category, null, false, component);
    }
}
