/*
 * Binds a dialog layout with a LinearLayout root to nine typed child views: three
 * AppCompatTextViews, a CustomLoadingBar, a RecyclerView, a RelativeLayout, and a
 * SmartRefreshLayout alongside a JClassicsHeader and JClassicsFooter. The inflate overloads
 * inflate the layout detached, optionally attach it, then call bind. bind looks up each child by
 * id in a fixed order and gives up at the first one absent, throwing a NullPointerException that
 * names that id. Callers therefore either get every field set or no binding at all.
 */
package com.belvonor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class DialogManagerCollectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final AppCompatTextView confirmButton;

    @NonNull
    public final CustomLoadingBar customLoadingBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final JClassicsFooter footer;

    @NonNull
    public final JClassicsHeader header;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView createButton;

    private DialogManagerCollectionBinding(@NonNull LinearLayout root,
                                           @NonNull AppCompatTextView confirmButton,
                                           @NonNull CustomLoadingBar customLoadingBar,
                                           @NonNull RecyclerView recyclerView,
                                           @NonNull RelativeLayout contentLayout,
                                           @NonNull JClassicsFooter footer,
                                           @NonNull JClassicsHeader header,
                                           @NonNull SmartRefreshLayout refreshLayout,
                                           @NonNull AppCompatTextView titleText,
                                           @NonNull AppCompatTextView createButton) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.customLoadingBar = customLoadingBar;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.footer = footer;
        this.header = header;
        this.refreshLayout = refreshLayout;
        this.titleText = titleText;
        this.createButton = createButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogManagerCollectionBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is created standalone and not attached; the caller must add it
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogManagerCollectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation is always detached and attaching happens through addView, so the new root is
        // known before binding; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_manager_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogManagerCollectionBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order confirm button, loading bar, list, content layout, footer,
        // header, refresh layout, title, create button, and id is updated before each. For
        // example, if only smart_footer is missing, the first four lookups succeed, id becomes
        // R.id.smart_footer, and the error names it.
        missingId: {
            id = R.id.btn_confirm;
            // findChildViewById returns null when no view under rootView carries the id; the typed
            // assignment casts the result, so a view of the wrong class fails with
            // ClassCastException instead.
            AppCompatTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.custom_loading_bar;
            CustomLoadingBar customLoadingBar = ViewBindings.findChildViewById(rootView, id);
            if (customLoadingBar == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rl_content;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.smart_footer;
            // The footer is looked up before the header and refresh layout; this order only
            // decides which id is reported when several are missing.
            JClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.smart_header;
            JClassicsHeader header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.smart_refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = androidx.media.R.id.title;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.txt_creat;
            AppCompatTextView createButton = ViewBindings.findChildViewById(rootView, id);
            if (createButton == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeeded; the root must be a LinearLayout for
            // the cast.
            return new DialogManagerCollectionBinding((LinearLayout) rootView, confirmButton,
                    customLoadingBar, recyclerView, contentLayout, footer, header, refreshLayout,
                    titleText, createButton);
        }
        // Reports the full resource name of the first missing view, for example
        // "au.com.belvonor.android:id/rl_content".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
