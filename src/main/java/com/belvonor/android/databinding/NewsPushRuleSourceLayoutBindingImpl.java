/*
 * Concrete data binding that places six views of a LinearLayout-rooted tree into the fields of
 * NewsPushRuleSourceLayoutBinding: a title bar, a search icon, an edit text, a close image, a
 * RecyclerView and a CustomLoadingBar. mapBindings fills a seven-slot array from the id table,
 * with slot 0 as the root, and the private constructor casts each slot to its type. With no
 * observed fields, the single dirty flag only tracks whether a pass is pending: invalidateAll sets
 * it and executeBindings clears it.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.kotlin.business.commonui.widget.SimpleTitleBarLayout;

public class NewsPushRuleSourceLayoutBindingImpl extends NewsPushRuleSourceLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Indices 1 to 6 must match the casts in the private constructor; for example,
        // search_edittext at 3 becomes the EditText argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBarLayout, 1);
        sViewsWithIds.put(R.id.icon_search, 2);
        sViewsWithIds.put(R.id.search_edittext, 3);
        sViewsWithIds.put(R.id.search_close, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.custom_loading_bar, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public NewsPushRuleSourceLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NewsPushRuleSourceLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: the loading bar in slot 6 comes first
        // and the title bar in slot 1 comes last.
        super(bindingComponent, root, 0
            , (CustomLoadingBar) bindings[6]
            , (ImageView) bindings[2]
            , (RecyclerView) bindings[5]
            , (ImageView) bindings[4]
            , (EditText) bindings[3]
            , (SimpleTitleBarLayout) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until the next executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
