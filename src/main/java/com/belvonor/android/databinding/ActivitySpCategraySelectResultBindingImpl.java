/*
 * Concrete binding of the category-result layout. Its constructor has mapBindings fill a
 * seven-slot array from the tree, wraps the two included filter roots in their view bindings and
 * hands everything to the base in the base's parameter order. The layout has no variables, so the
 * pending bits only track whether executeBindings has run since the last invalidateAll.
 */
package com.belvonor.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import au.com.belvonor.android.R;

/**
 * Binding of activity_sp_categray_select_result, a layout with no variables: the category result screen's back and search buttons, its filter bars (view bindings of the included layouts), the drawer and the results frame.
 */
public class ActivitySpCategraySelectResultBindingImpl extends ActivitySpCategraySelectResultBinding {

    /**
     * Null: the includes are not registered with the runtime; the constructor binds them itself
     * from slots 1 and 2.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Slot 0 is the root; the views found by id take the slots after it.
        viewIdMap = new android.util.SparseIntArray();
        // Slots 1 and 2 hold the roots of the two included layouts, which the constructor wraps in
        // their bindings.
        viewIdMap.put(R.id.layout_filter, 1);
        viewIdMap.put(R.id.layout_result_filter, 2);
        viewIdMap.put(R.id.drawer_layout, 3);
        viewIdMap.put(R.id.btn_back, 4);
        viewIdMap.put(R.id.search_text, 5);
        viewIdMap.put(R.id.fragment_container, 6);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 1, and
     * hasPendingBindings only tests for non-zero.
     */
    private long pendingBits = -1L;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivitySpCategraySelectResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }

    private ActivitySpCategraySelectResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in base-constructor order, not slot order; an included slot that is null yields a
        // null binding instead of a bind call.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[4]
                , (androidx.drawerlayout.widget.DrawerLayout) bindings[3]
                , (android.widget.FrameLayout) bindings[6]
                , (bindings[1] != null) ? com.belvonor.android.databinding.LayoutSpFilterBinding.bind((View) bindings[1]) : null
                , (bindings[2] != null) ? com.belvonor.android.databinding.LayoutSpResultFilterBinding.bind((View) bindings[2]) : null
                , (android.widget.TextView) bindings[5]
        );
        // Slot 0 is the root LinearLayout; its tag is cleared and setRootTag then records this
        // binding on the root.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding pending and schedules a rebind right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingBits = 1L;
        }
        // Schedules executeBindings to run later instead of calling it directly.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingBits != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to bind; clearing the bits ends the pending state set by invalidateAll.
            pendingBits = 0;
        }
    }
}
