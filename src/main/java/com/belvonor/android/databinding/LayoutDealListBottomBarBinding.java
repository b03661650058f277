/*
 * Binds six required children of a LinearLayout root and stores them in public final fields.
 * inflate builds the root from the layout resource and passes it to bind. bind searches the root's
 * children for each id in turn and, at the first one not found, throws a NullPointerException
 * naming it, so a returned binding has all six views.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

/**
 * The bottom line of a deal in a list (store, heat or rank, comments, favourites); bind() finds
 * its views.
 */
public final class LayoutDealListBottomBarBinding implements ViewBinding {

    /**
     * Unlike the view fields, rootView is not final; in this class only the constructor writes it.
     */
    @NonNull
    private LinearLayout rootView;

    @NonNull
    public final TextView storeName;

    @NonNull
    public final LinearLayout fireLayout;

    @NonNull
    public final TextView rankText;

    @NonNull
    public final ImageView commentIcon;

    @NonNull
    public final TextView commentCount;

    @NonNull
    public final TextView favCount;

    /**
     * Called only from bind after all six lookups succeed.
     */
    private LayoutDealListBottomBarBinding(@NonNull LinearLayout rootView,
        @NonNull TextView storeName, @NonNull LinearLayout fireLayout, @NonNull TextView rankText,
        @NonNull ImageView commentIcon, @NonNull TextView commentCount, @NonNull TextView favCount) {
        this.rootView = rootView;
        this.storeName = storeName;
        this.fireLayout = fireLayout;
        this.rankText = rankText;
        this.commentIcon = commentIcon;
        this.commentCount = commentCount;
        this.favCount = favCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The only inflate overload here; callers without a parent pass null and false.
     */
    @NonNull
    public static LayoutDealListBottomBarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by the addView below rather than by the inflater; parent must
        // be non-null when it is true.
        View root = inflater.inflate(R.layout.layout_deal_list_bottom_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDealListBottomBarBinding bind(@NonNull View rootView) {
        // id records the latest lookup, so the throw below reports the view that stopped the
        // chain.
        int id;
        missingId: {
            id = R.id.store_name;
            TextView storeName = ViewBindings.findChildViewById(rootView, id);
            if (storeName == null) {
                break missingId;
            }

            id = R.id.fire_layout;
            // Typed as LinearLayout: a view of another class with this id throws
            // ClassCastException here instead of breaking out.
            LinearLayout fireLayout = ViewBindings.findChildViewById(rootView, id);
            if (fireLayout == null) {
                break missingId;
            }

            id = R.id.rank_text;
            TextView rankText = ViewBindings.findChildViewById(rootView, id);
            if (rankText == null) {
                break missingId;
            }

            id = R.id.comment_icon;
            ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
            if (commentIcon == null) {
                break missingId;
            }

            id = R.id.comment_count;
            TextView commentCount = ViewBindings.findChildViewById(rootView, id);
            if (commentCount == null) {
                break missingId;
            }

            id = R.id.fav_count;
            TextView favCount = ViewBindings.findChildViewById(rootView, id);
            if (favCount == null) {
                break missingId;
            }

            // Reached only when every lookup found a view; the root cast can still throw
            // ClassCastException.
            return new LayoutDealListBottomBarBinding((LinearLayout) rootView, storeName, fireLayout,
                rankText, commentIcon, commentCount, favCount);
        }
        // For example, if comment_icon is absent, storeName, fireLayout and rankText were already
        // found, the message names comment_icon, and the later ids are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
