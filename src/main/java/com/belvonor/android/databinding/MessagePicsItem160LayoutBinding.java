/*
 * Holds typed references to six FixedAspectRatioImageView covers and three group containers that
 * sit under a LinearLayout root. Instances come only from bind, which takes a view tree the caller
 * has already inflated. bind looks up all nine children in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. The fields are final and never change
 * after construction.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;

public final class MessagePicsItem160LayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Field names differ from their ids: the GroupN fields map to cover_2_0, cover_2_1, cover_3_0,
     * cover_3_1 and cover_3_2. Check the bind method when renaming either side.
     */
    @NonNull
    public final FixedAspectRatioImageView cover;

    @NonNull
    public final FixedAspectRatioImageView coverGroup2First;

    @NonNull
    public final FixedAspectRatioImageView coverGroup2Second;

    @NonNull
    public final FixedAspectRatioImageView coverGroup3First;

    @NonNull
    public final FixedAspectRatioImageView coverGroup3Second;

    @NonNull
    public final FixedAspectRatioImageView coverGroup3Third;

    /**
     * group1Layout is a ConstraintLayout while the other two groups are LinearLayouts.
     * findChildViewById returns the declared type through an unchecked cast, so if the element
     * type in the layout no longer matches this field, bind throws a ClassCastException at the
     * assignment.
     */
    @NonNull
    public final ConstraintLayout group1Layout;

    @NonNull
    public final LinearLayout group2Layout;

    @NonNull
    public final LinearLayout group3Layout;

    private MessagePicsItem160LayoutBinding(@NonNull LinearLayout rootView,
            @NonNull FixedAspectRatioImageView cover,
            @NonNull FixedAspectRatioImageView coverGroup2First,
            @NonNull FixedAspectRatioImageView coverGroup2Second,
            @NonNull FixedAspectRatioImageView coverGroup3First,
            @NonNull FixedAspectRatioImageView coverGroup3Second,
            @NonNull FixedAspectRatioImageView coverGroup3Third,
            @NonNull ConstraintLayout group1Layout, @NonNull LinearLayout group2Layout,
            @NonNull LinearLayout group3Layout) {
        this.rootView = rootView;
        this.cover = cover;
        this.coverGroup2First = coverGroup2First;
        this.coverGroup2Second = coverGroup2Second;
        this.coverGroup3First = coverGroup3First;
        this.coverGroup3Second = coverGroup3Second;
        this.coverGroup3Third = coverGroup3Third;
        this.group1Layout = group1Layout;
        this.group2Layout = group2Layout;
        this.group3Layout = group3Layout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessagePicsItem160LayoutBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so a failed lookup can be reported by name.
        int id;
        // Lookups run in the listed order and the first null ends the block, so views after it are
        // never queried.
        missingId: {
            id = R.id.cover;
            FixedAspectRatioImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.cover_2_0;
            FixedAspectRatioImageView coverGroup2First = ViewBindings.findChildViewById(rootView, id);
            if (coverGroup2First == null) {
                break missingId;
            }

            id = R.id.cover_2_1;
            FixedAspectRatioImageView coverGroup2Second = ViewBindings.findChildViewById(rootView, id);
            if (coverGroup2Second == null) {
                break missingId;
            }

            id = R.id.cover_3_0;
            FixedAspectRatioImageView coverGroup3First = ViewBindings.findChildViewById(rootView, id);
            if (coverGroup3First == null) {
                break missingId;
            }

            id = R.id.cover_3_1;
            FixedAspectRatioImageView coverGroup3Second = ViewBindings.findChildViewById(rootView, id);
            if (coverGroup3Second == null) {
                break missingId;
            }

            id = R.id.cover_3_2;
            FixedAspectRatioImageView coverGroup3Third = ViewBindings.findChildViewById(rootView, id);
            if (coverGroup3Third == null) {
                break missingId;
            }

            id = R.id.image_group1_layout;
            ConstraintLayout group1Layout = ViewBindings.findChildViewById(rootView, id);
            if (group1Layout == null) {
                break missingId;
            }

            id = R.id.image_group2_layout;
            LinearLayout group2Layout = ViewBindings.findChildViewById(rootView, id);
            if (group2Layout == null) {
                break missingId;
            }

            id = R.id.image_group3_layout;
            LinearLayout group3Layout = ViewBindings.findChildViewById(rootView, id);
            if (group3Layout == null) {
                break missingId;
            }

            // Reaching this line means all nine lookups succeeded. Casting the root to
            // LinearLayout is the last check and throws a ClassCastException for any other root
            // type.
            return new MessagePicsItem160LayoutBinding((LinearLayout) rootView, cover,
                    coverGroup2First, coverGroup2Second, coverGroup3First, coverGroup3Second,
                    coverGroup3Third, group1Layout, group2Layout, group3Layout);
        }
        // Example: if cover_3_1 is absent, the lookups through cover_3_0 succeed and id stays at
        // R.id.cover_3_1. The full resource name of that id then ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
