/*
 * Builds the footer row of a paged list in code: a FrameLayout wraps a centred row holding two
 * alternatives, a small spinner with a text label (visible at first) and a fixed text (hidden at
 * first). Nothing here switches between them; CustomFooterViewHolder copies out the inner views so
 * the code that binds the row can toggle their visibility and set the loading text.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The last row of a paged list: a spinner with a "loading" text while the next page loads, or a
 * "loaded" text once the list is complete (LoadMoreFooter binds it through its holder).
 */
public class FooterLoadView extends FrameLayout {
    /**
     * Package-private and final so the nested holder can read them straight from the view.
     */
    final LinearLayout footerView;
    final LinearLayout loadingLayout;
    final TextView loadingTextView;
    final TextView loadedTextView;

    public FooterLoadView(Context context) {
        this(context, null);
    }

    public FooterLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp in pixels, e.g. 36px at density 3; used as top and bottom padding, and half of it
        // (18px) as the gap between spinner and text.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, pad, 0, pad);
        loadingLayout = new LinearLayout(context);
        loadingLayout.setGravity(Gravity.CENTER_VERTICAL);
        ProgressBar spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loadingLayout.addView(spinner);
        loadingTextView = new TextView(context);
        loadingTextView.setPadding(pad / 2, 0, 0, 0);
        loadingTextView.setTextColor(0xff999999);
        loadingLayout.addView(loadingTextView);
        loadedTextView = new TextView(context);
        loadedTextView.setTextColor(0xff999999);
        // The text is set here, not read from resources.
        loadedTextView.setText("已经到底了");
        loadedTextView.setVisibility(View.GONE);
        footerView.addView(loadingLayout);
        footerView.addView(loadedTextView);
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static class CustomFooterViewHolder extends RecyclerView.ViewHolder {
        public final View footerView;
        public final View loadingLayout;
        public final TextView loadingTextView;
        public final TextView loadedTextView;

        /**
         * Shortcut that builds a fresh FooterLoadView for the holder.
         */
        public CustomFooterViewHolder(Context context) {
            this(new FooterLoadView(context));
        }

        public CustomFooterViewHolder(FooterLoadView view) {
            super(view);
            // Full width so the centred content sits in the middle of the list, given as
            // RecyclerView's own params type.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footerView = view.footerView;
            loadingLayout = view.loadingLayout;
            loadingTextView = view.loadingTextView;
            loadedTextView = view.loadedTextView;
        }
    }
}
