/*
 * Shows a single load-more footer section in a vlayout list. All its rows use view type 14 and a
 * FooterViewHolder that starts in mode 2. Each bind asks loadCallback for more data when loadMore
 * is set. It then sets the footer's mode, text and background from footerData, and in mode 5 makes
 * the row a retry button through onFooterRetry. The row count comes from fixedCount unless that is
 * -1. Any exception during creation or binding is reported to ErrorReporter and does not reach the
 * list.
 */
package com.mb.library.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.draleren.expressnews.viewholder.other.FooterViewHolder;

import app.ui.ActionCallback;
import app.ui.FooterStyle;

import crash.ErrorReporter;

public class FooterLoadingSubAdapter extends BaseSubAdapter<FooterStyle> {
    protected boolean loadMore;

    public FooterLoadingSubAdapter(Context context, LayoutHelper layoutHelper, int fixedCount) {
        // Uses match-parent width and height layout params for the footer.
        this(context, layoutHelper, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), fixedCount);
    }

    public FooterLoadingSubAdapter(Context context, LayoutHelper layoutHelper, @NonNull VirtualLayoutManager.LayoutParams layoutParams, int fixedCount) {
        super(context, layoutHelper, layoutParams);
        this.fixedCount = fixedCount;
    }

    protected ActionCallback loadCallback;

    @Override
    public int getItemViewType(int position) {
        // Every position returns type 14, so every row goes through the footer path in create and
        // bind.
        return 14;
    }

    @Override
    public int getItemCount() {
        if (hidden) {
            return 0;
        }
        // fixedCount overrides the list: built with 1, the adapter always shows one footer row,
        // even with null data; with -1 it counts the list from setData.
        if (fixedCount != -1) {
            return fixedCount;
        }
        return super.getItemCount();
    }

    private FooterStyle footerData;

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public void setFooterData(FooterStyle footerData) {
        this.footerData = footerData;
    }

    public void setLoadCallback(ActionCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            if (viewType == 14) {
                FooterViewHolder footerViewHolder = new FooterViewHolder(context, parent);
                // New footers start in mode 2 before any footerData is applied.
                footerViewHolder.loadMoreView.setMode(2);
                return footerViewHolder;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.INSTANCE.report(e);
        }
        // Reached for any other type or after a failure, giving the base class's empty holder; the
        // later cast in onBindViewHolder then throws inside its try and is reported.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        try {
            if (type == 14) {
                // Runs on every bind while loadMore is true, so the caller turns loadMore off to
                // stop repeated loads.
                if (loadMore && loadCallback != null) {
                    loadCallback.onLoadMore();
                }
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // Holders are reused, so a retry listener left from an earlier mode-5 bind is
                // cleared before this bind decides again.
                footerViewHolder.itemView.setOnClickListener(null);

                if (footerData != null) {
                    int mode = footerData.mode;
                    if (mode == 2) {
                        if (footerData.footerInfo != null) {
                            footerViewHolder.loadMoreView.setMode(mode);
                            footerViewHolder.loadMoreView.setText(footerData.footerInfo);
                            footerViewHolder.loadMoreView.setBackgroundResource(footerData.backgroundRes);
                        } else {
                            footerViewHolder.loadMoreView.setMode(2);
                        }
                    } else if (mode == 5) {
                        if (footerData.footerInfo != null) {
                            footerViewHolder.loadMoreView.setMode(mode);
                            footerViewHolder.loadMoreView.setText(footerData.footerInfo);
                            footerViewHolder.loadMoreView.setBackgroundResource(footerData.backgroundRes);
                        } else {
                            footerViewHolder.loadMoreView.setMode(5);
                        }
                        // Only mode 5 makes the row tappable; the tap runs onFooterRetry with this
                        // holder.
                        footerViewHolder.itemView.setOnClickListener(v -> onFooterRetry(footerViewHolder, v));
                    } else {
                        if (footerData.footerInfo != null) {
                            footerViewHolder.loadMoreView.setMode(mode);
                            footerViewHolder.loadMoreView.setText(footerData.footerInfo);
                            footerViewHolder.loadMoreView.setBackgroundResource(footerData.backgroundRes);
                        } else {
                            // With no text for this mode, the view is set to the mode it already
                            // has, so its current state is kept.
                            footerViewHolder.loadMoreView.setMode(footerViewHolder.loadMoreView.getMode());
                        }
                    }
                } else {
                    footerViewHolder.loadMoreView.setMode(footerViewHolder.loadMoreView.getMode());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.INSTANCE.report(e);
        }

    }

    /**
     * Asks loadCallback for another load and switches the footer to mode 2 only when a callback
     * exists. footerData is read at tap time, so its text is reapplied only if setFooterData has
     * since supplied data in mode 2 with text.
     */
    private void onFooterRetry(FooterViewHolder holder, View v) {
        if (loadCallback != null) {
            loadCallback.onLoadMore();
            holder.loadMoreView.setMode(2);
        }
        if (footerData != null && footerData.footerInfo != null && footerData.mode == 2) {
            holder.loadMoreView.setText(footerData.footerInfo);
        }
    }

}
