package com.draleren.expressnews.viewholder.other;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.DmFooterLoadView;

/** The footer row of a paged list: a DmFooterLoadView whose mode says loading, loaded or failed. */
public class FooterViewHolder extends RecyclerView.ViewHolder {
    public final DmFooterLoadView loadMoreView;
    /** The same view, under the name some adapters use. */
    public final DmFooterLoadView loadingView;

    public FooterViewHolder(Context context, ViewGroup parent) {
        this(new DmFooterLoadView(context));
    }

    private FooterViewHolder(DmFooterLoadView view) {
        super(view);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        loadMoreView = view;
        loadingView = view;
    }
}
