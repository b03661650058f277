/*
 * View binding for a header layout whose ConstraintLayout root holds fifteen required child views,
 * among them image views, text views, a Switch and an AvatarWidget. The static bind method looks
 * up each id under a given root in a fixed order and passes all of them to the private
 * constructor, which stores them in public final fields for callers to use directly. If any lookup
 * returns null, bind stops at that view and throws with its resource name, so a returned binding
 * has every field set.
 */
package com.belvonor.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;

public final class LayoutCollectionDetailHeaderBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the view passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backgroundMask;

    @NonNull
    public final ImageView backgroundView;

    @NonNull
    public final LinearLayout expiredShow;

    @NonNull
    public final TextView follow;

    @NonNull
    public final AppCompatImageView imgEdit;

    @NonNull
    public final LinearLayout ll;

    /**
     * Typed as plain View, so a view of any class with this id passes the lookup.
     */
    @NonNull
    public final View rightGap;

    @NonNull
    public final Switch switchShow;

    /**
     * A ConstraintLayout found among the root's children, a different view from rootView.
     */
    @NonNull
    public final ConstraintLayout titleLayout;

    @NonNull
    public final TextView tvContentNum;

    @NonNull
    public final AppCompatTextView txtDes;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final AvatarWidget userIcon;

    @NonNull
    public final LinearLayout userLayout;

    @NonNull
    public final TextView userName;

    /**
     * Only bind calls this, after every lookup has succeeded, so none of the arguments is null.
     */
    private LayoutCollectionDetailHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backgroundMask, @NonNull ImageView backgroundView,
            @NonNull LinearLayout expiredShow, @NonNull TextView follow,
            @NonNull AppCompatImageView imgEdit, @NonNull LinearLayout ll, @NonNull View rightGap,
            @NonNull Switch switchShow, @NonNull ConstraintLayout titleLayout,
            @NonNull TextView tvContentNum, @NonNull AppCompatTextView txtDes,
            @NonNull TextView txtTitle, @NonNull AvatarWidget userIcon,
            @NonNull LinearLayout userLayout, @NonNull TextView userName) {
        this.rootView = rootView;
        this.backgroundMask = backgroundMask;
        this.backgroundView = backgroundView;
        this.expiredShow = expiredShow;
        this.follow = follow;
        this.imgEdit = imgEdit;
        this.ll = ll;
        this.rightGap = rightGap;
        this.switchShow = switchShow;
        this.titleLayout = titleLayout;
        this.tvContentNum = tvContentNum;
        this.txtDes = txtDes;
        this.txtTitle = txtTitle;
        this.userIcon = userIcon;
        this.userLayout = userLayout;
        this.userName = userName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCollectionDetailHeaderBinding bind(@NonNull View rootView) {
        // Holds the id of the most recent lookup, so after a break it names the view that was
        // missing.
        int id;
        // Each break leaves this block with id still set and falls through to the throw below;
        // only a full run of lookups reaches the return.
        missingId: {
            id = R.id.background_mask;
            // ViewBindings.findChildViewById searches the children of rootView, not rootView
            // itself; its generic result is cast to the declared type, so a view of another class
            // with this id throws ClassCastException rather than giving null.
            ImageView backgroundMask = ViewBindings.findChildViewById(rootView, id);
            if (backgroundMask == null) {
                break missingId;
            }

            id = R.id.background_view;
            ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.expired_show;
            LinearLayout expiredShow = ViewBindings.findChildViewById(rootView, id);
            if (expiredShow == null) {
                break missingId;
            }

            id = R.id.follow;
            TextView follow = ViewBindings.findChildViewById(rootView, id);
            if (follow == null) {
                break missingId;
            }

            id = R.id.img_edit;
            AppCompatImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
            if (imgEdit == null) {
                break missingId;
            }

            id = R.id.ll;
            LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
            if (ll == null) {
                break missingId;
            }

            id = R.id.right_gap;
            View rightGap = ViewBindings.findChildViewById(rootView, id);
            if (rightGap == null) {
                break missingId;
            }

            id = R.id.switch_show;
            // Typed as android.widget.Switch, so a view with this id must be that class or a
            // subclass of it.
            Switch switchShow = ViewBindings.findChildViewById(rootView, id);
            if (switchShow == null) {
                break missingId;
            }

            id = R.id.title_layout;
            ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.tv_content_num;
            TextView tvContentNum = ViewBindings.findChildViewById(rootView, id);
            if (tvContentNum == null) {
                break missingId;
            }

            id = R.id.txt_des;
            AppCompatTextView txtDes = ViewBindings.findChildViewById(rootView, id);
            if (txtDes == null) {
                break missingId;
            }

            id = R.id.txt_title;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            id = R.id.user_icon;
            // AvatarWidget comes from a separate library, so the layout must use that exact class,
            // or a subclass, for this id.
            AvatarWidget userIcon = ViewBindings.findChildViewById(rootView, id);
            if (userIcon == null) {
                break missingId;
            }

            id = R.id.user_layout;
            LinearLayout userLayout = ViewBindings.findChildViewById(rootView, id);
            if (userLayout == null) {
                break missingId;
            }

            id = R.id.user_name;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the view passed in is not a ConstraintLayout;
            // it runs only after all fifteen lookups succeed.
            return new LayoutCollectionDetailHeaderBinding((ConstraintLayout) rootView,
                    backgroundMask, backgroundView, expiredShow, follow, imgEdit, ll, rightGap,
                    switchShow, titleLayout, tvContentNum, txtDes, txtTitle, userIcon, userLayout,
                    userName);
        }
        // getResourceName gives the full package:type/entry name of the first missing id in lookup
        // order; for example, if background_view is absent, the message names it even when later
        // views are also missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers that want to handle a layout lacking a view must catch NullPointerException,
        // since that is the type thrown here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
