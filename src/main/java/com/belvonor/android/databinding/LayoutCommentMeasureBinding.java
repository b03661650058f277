/*
 * View binding for a LinearLayout root holding a CustomHorizontalRecyclerView and a text view,
 * both required. inflate creates the view from the layout resource and passes it to bind. bind
 * looks up the two children in turn and throws, naming the first id not found, so a returned
 * binding has both fields set.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomHorizontalRecyclerView;

public final class LayoutCommentMeasureBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomHorizontalRecyclerView recycleView;

    @NonNull
    public final TextView txtCollection;

    private LayoutCommentMeasureBinding(@NonNull LinearLayout rootView,
            @NonNull CustomHorizontalRecyclerView recycleView, @NonNull TextView txtCollection) {
        this.rootView = rootView;
        this.recycleView = recycleView;
        this.txtCollection = txtCollection;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCommentMeasureBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached; layout params that need a parent
        // are not built.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCommentMeasureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by the addView below, not by the inflater; parent must be
        // non-null when it is true.
        View root = inflater.inflate(R.layout.layout_comment_measure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCommentMeasureBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The recycler view is looked up first, so if both views are absent the error names
            // recycle_view.
            id = R.id.recycle_view;
            // The result is cast to CustomHorizontalRecyclerView, so a plain RecyclerView with
            // this id throws ClassCastException here.
            CustomHorizontalRecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
            if (recycleView == null) {
                break missingId;
            }

            id = R.id.txt_collection;
            TextView txtCollection = ViewBindings.findChildViewById(rootView, id);
            if (txtCollection == null) {
                break missingId;
            }

            // The root cast runs after both lookups, so a non-LinearLayout root throws
            // ClassCastException only once both children are found.
            return new LayoutCommentMeasureBinding((LinearLayout) rootView, recycleView,
                    txtCollection);
        }
        // id still holds the lookup that broke out of the block, which is the view named in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
