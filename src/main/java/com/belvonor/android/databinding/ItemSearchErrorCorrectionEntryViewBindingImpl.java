/*
 * Concrete binding for the correction entry row. setSuggestion stores the string, sets dirty bit
 * 0x2 and requests a rebind; executeBindings later copies the stored string into suggestionText.
 * invalidateAll sets both bits, so the full rebind after construction also writes the text. Flags
 * are read and cleared under the lock, so a suggestion set after they are taken keeps its bit for
 * another pass.
 */
package com.belvonor.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Binds item_search_error_correction_entry_view: a layout with no variables or expressions, so binding only clears the dirty bit.
 */
public class ItemSearchErrorCorrectionEntryViewBindingImpl extends ItemSearchErrorCorrectionEntryViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // suggestion_text fills slot 1, with slot 0 being the root, so the array size is 2.
        sViewsWithIds.put(R.id.suggestion_text, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemSearchErrorCorrectionEntryViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemSearchErrorCorrectionEntryViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x3 sets bit 0x1 for a full rebind and bit 0x2 for the suggestion, so the next
                // pass rewrites the text.
                mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The variables have no BR ids here: they are set through their setters.
        return false;
    }

    @Override
    public void setSuggestion(@Nullable String suggestion) {
        this.mSuggestion = suggestion;
        synchronized(this) {
            // The OR keeps any bit already pending, such as 0x1 from invalidateAll.
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Either bit triggers the write. For example, flags 0x2 after setSuggestion, or 0x3 after
        // invalidateAll, both give a non-zero AND with 0x3. A null suggestion shows as empty text.
        if ((dirtyFlags & 0x3L) != 0) {
            this.suggestionText.setText(mSuggestion);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
