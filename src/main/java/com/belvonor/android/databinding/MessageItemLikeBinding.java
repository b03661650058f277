/*
 * Holds typed references to the ten child views of the message_item_like layout plus its
 * ConstraintLayout root, so callers reach each view through a field instead of repeated lookups.
 * inflate builds the view tree and passes it to bind. bind resolves the children in a fixed order
 * and stops at the first one that is absent, throwing a NullPointerException that names that id.
 * Once built, an instance keeps the references it was given and never changes them.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;

/**
 * Every field is final and is set once by the private constructor, so instances come only from
 * bind or inflate.
 */
public final class MessageItemLikeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgRed;

    @NonNull
    public final ImageView pribenexPic;

    @NonNull
    public final ImageView more;

    @NonNull
    public final LinearLayout avatarLayout;

    @NonNull
    public final AvatarWidget icon;

    /**
     * This is the same object as the private rootView, because bind casts the root view to fill
     * both fields.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView name;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final RelativeLayout morePicLayout;

    @NonNull
    public final TextView time;

    private MessageItemLikeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgRed,
            @NonNull ImageView pribenexPic, @NonNull ImageView more,
            @NonNull LinearLayout avatarLayout, @NonNull AvatarWidget icon,
            @NonNull ConstraintLayout rootLayout, @NonNull TextView name,
            @NonNull LinearLayout content, @NonNull RelativeLayout morePicLayout,
            @NonNull TextView time) {
        this.rootView = rootView;
        this.imgRed = imgRed;
        this.pribenexPic = pribenexPic;
        this.more = more;
        this.avatarLayout = avatarLayout;
        this.icon = icon;
        this.rootLayout = rootLayout;
        this.name = name;
        this.content = content;
        this.morePicLayout = morePicLayout;
        this.time = time;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageItemLikeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and then added by hand, so root is always the layout's
        // own top view; inflating with attach set to true would return the parent instead. A true
        // flag with a null parent throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.message_item_like, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a layout that lacks a required id fails only after it
        // has already been attached to parent.
        return bind(root);
    }

    @NonNull
    public static MessageItemLikeBinding bind(@NonNull View rootView) {
        // id holds the view looked up last, so a failed lookup can be reported by name.
        int id;
        // Any failed lookup breaks out of this labeled block to the error path below. Reaching the
        // end of the block means every view was found, and the method returns.
        missingId: {
            id = R.id.img_red;
            ImageView imgRed = ViewBindings.findChildViewById(rootView, id);
            if (imgRed == null) {
                break missingId;
            }

            id = R.id.imgv_pribenex_pic;
            ImageView pribenexPic = ViewBindings.findChildViewById(rootView, id);
            if (pribenexPic == null) {
                break missingId;
            }

            id = R.id.imgv_more;
            ImageView more = ViewBindings.findChildViewById(rootView, id);
            if (more == null) {
                break missingId;
            }

            id = R.id.item_avatar_layout;
            LinearLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
            if (avatarLayout == null) {
                break missingId;
            }

            id = R.id.item_icon;
            AvatarWidget icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The root doubles as rootLayout. This cast throws a ClassCastException if the view
            // passed in is not a ConstraintLayout, before the remaining ids are checked.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.item_name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.more_or_pic_layout;
            RelativeLayout morePicLayout = ViewBindings.findChildViewById(rootView, id);
            if (morePicLayout == null) {
                break missingId;
            }

            id = R.id.msg_time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            return new MessageItemLikeBinding((ConstraintLayout) rootView, imgRed, pribenexPic,
                    more, avatarLayout, icon, rootLayout, name, content, morePicLayout, time);
        }
        // Example: if item_icon is absent, the four earlier lookups succeed and id is left at
        // R.id.item_icon. getResourceName turns that id into a name of the form
        // package:id/item_icon, which ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
