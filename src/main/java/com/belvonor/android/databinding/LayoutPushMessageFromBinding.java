/*
 * View binding for a LinearLayout root with two required text views. bind looks up the category
 * name and then the source text and throws, naming the first id not found, so a returned binding
 * has both fields set.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

public final class LayoutPushMessageFromBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView txtCategoryName;

    @NonNull
    public final TextView txtPushFrom;

    private LayoutPushMessageFromBinding(@NonNull LinearLayout rootView,
            @NonNull TextView txtCategoryName, @NonNull TextView txtPushFrom) {
        this.rootView = rootView;
        this.txtCategoryName = txtCategoryName;
        this.txtPushFrom = txtPushFrom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPushMessageFromBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Looked up first, so if both views are absent the error names txt_category_name.
            id = R.id.txt_category_name;
            TextView txtCategoryName = ViewBindings.findChildViewById(rootView, id);
            if (txtCategoryName == null) {
                break missingId;
            }

            id = R.id.txt_push_from;
            TextView txtPushFrom = ViewBindings.findChildViewById(rootView, id);
            if (txtPushFrom == null) {
                break missingId;
            }

            // The root cast runs only after both lookups succeed and throws ClassCastException if
            // the root is not a LinearLayout.
            return new LayoutPushMessageFromBinding((LinearLayout) rootView, txtCategoryName,
                    txtPushFrom);
        }
        // id holds whichever lookup broke out of the block, giving the resource name in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
