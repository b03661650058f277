/*
 * View binding for a toast layout with a RelativeLayout root and two required text views. inflate
 * builds the view from the layout resource and hands it to bind. bind looks up both text views in
 * turn and throws, naming the first one not found.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class LayoutCollectionToastBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView txtMsg;

    @NonNull
    public final TextView txtToNext;

    private LayoutCollectionToastBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout container, @NonNull TextView txtMsg,
            @NonNull TextView txtToNext) {
        this.rootView = rootView;
        this.container = container;
        this.txtMsg = txtMsg;
        this.txtToNext = txtToNext;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCollectionToastBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the inflater has no parent to build layout params from and
        // the root is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCollectionToastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params suited to parent while
        // the add is done below; parent must be non-null when attachToParent is true, or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.layout_collection_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCollectionToastBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // container and rootView are the same object; the root needs no id lookup, so this
            // cast fails only with ClassCastException, never with the missing-view error.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.txt_msg;
            // Looked up before txt_to_next, so if both are absent the error names txt_msg.
            TextView txtMsg = ViewBindings.findChildViewById(rootView, id);
            if (txtMsg == null) {
                break missingId;
            }

            id = R.id.txt_to_next;
            TextView txtToNext = ViewBindings.findChildViewById(rootView, id);
            if (txtToNext == null) {
                break missingId;
            }

            return new LayoutCollectionToastBinding((RelativeLayout) rootView, container, txtMsg,
                    txtToNext);
        }
        // Reached only through a break, with id set to the text view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
