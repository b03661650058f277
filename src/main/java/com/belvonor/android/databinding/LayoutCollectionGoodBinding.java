/*
 * View binding for a LinearLayout root whose one required child is a RecyclerView; bind finds it
 * and wraps both, or throws naming the missing id.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class LayoutCollectionGoodBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recycleGood;

    private LayoutCollectionGoodBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recycleGood) {
        this.rootView = rootView;
        this.recycleGood = recycleGood;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCollectionGoodBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This is the only lookup, so reaching the throw always means recycle_good was not
            // found among the root's children.
            id = R.id.recycle_good;
            RecyclerView recycleGood = ViewBindings.findChildViewById(rootView, id);
            if (recycleGood == null) {
                break missingId;
            }

            // The root cast comes after the lookup, so a root of another class fails with
            // ClassCastException rather than the missing-view error.
            return new LayoutCollectionGoodBinding((LinearLayout) rootView, recycleGood);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
