/*
 * Binds a prize row laid out in a ConstraintLayout. bind checks six required ids in turn and wraps
 * the user_info view in its own LayoutUserNameLevelBinding before building the binding. inflate
 * loads item_prize detached and delegates to bind. A missing view ends the lookup with a
 * NullPointerException that names its resource.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.user.view.AvatarWidget;

public final class ItemPrizeBinding implements ViewBinding {
    /**
     * The same object as contentLayout; both are the root view cast to ConstraintLayout.
     */
    @NonNull private final ConstraintLayout rootLayout;

    @NonNull public final View lineView;
    @NonNull public final LinearLayout infoLayout;
    /**
     * Not looked up by id; bind assigns the root itself here.
     */
    @NonNull public final ConstraintLayout contentLayout;
    @NonNull public final TextView numberText;
    @NonNull public final TextView prizeText;
    @NonNull public final AvatarWidget userIcon;
    @NonNull public final LayoutUserNameLevelBinding userInfo;

    private ItemPrizeBinding(@NonNull ConstraintLayout rootLayout, @NonNull View lineView,
            @NonNull LinearLayout infoLayout, @NonNull ConstraintLayout contentLayout,
            @NonNull TextView numberText, @NonNull TextView prizeText,
            @NonNull AvatarWidget userIcon, @NonNull LayoutUserNameLevelBinding userInfo) {
        this.rootLayout = rootLayout;
        this.lineView = lineView;
        this.infoLayout = infoLayout;
        this.contentLayout = contentLayout;
        this.numberText = numberText;
        this.prizeText = prizeText;
        this.userIcon = userIcon;
        this.userInfo = userInfo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemPrizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached; when attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.item_prize, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPrizeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // line is checked first, then ll, txt_num, txt_user_prize, user_icon and user_info.
            id = R.id.line;
            View lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.ll;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            // If the root is not a ConstraintLayout, this cast throws ClassCastException before
            // the remaining lookups run.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.txt_num;
            TextView numberText = ViewBindings.findChildViewById(rootView, id);
            if (numberText == null) {
                break missingId;
            }

            id = R.id.txt_user_prize;
            TextView prizeText = ViewBindings.findChildViewById(rootView, id);
            if (prizeText == null) {
                break missingId;
            }

            id = R.id.user_icon;
            AvatarWidget userIcon = ViewBindings.findChildViewById(rootView, id);
            if (userIcon == null) {
                break missingId;
            }

            id = R.id.user_info;
            // Found as a plain View first, so a missing id takes the same error path as the others
            // before the nested binding is built.
            View userView = ViewBindings.findChildViewById(rootView, id);
            if (userView == null) {
                break missingId;
            }
            // Delegates the child lookups inside this view to LayoutUserNameLevelBinding.bind.
            LayoutUserNameLevelBinding userInfo = LayoutUserNameLevelBinding.bind(userView);

            return new ItemPrizeBinding((ConstraintLayout) rootView, lineView, infoLayout,
                    contentLayout, numberText, prizeText, userIcon, userInfo);
        }
        // id names the lookup that failed; if the first five succeed but user_info is absent, the
        // message reports user_info.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
