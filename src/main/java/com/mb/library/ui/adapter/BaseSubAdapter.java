/*
 * Gives vlayout sub-adapters a shared base: a context, optional layout params, a list of rows and
 * a fixed LayoutHelper passed in the constructor. getItemCount returns 0 while hidden, and the
 * list size otherwise (0 for a null list). setData and setVisible change the list or the flag and
 * then refresh the adapter. hide, show and setMData change state without a refresh, so the caller
 * must notify. The default onCreateViewHolder returns an empty, zero-height holder, so subclasses
 * supply real rows; the listener interfaces carry item taps out to screens.
 */
package com.mb.library.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;

import app.callback.PageChangeListener;

import java.util.List;

public abstract class BaseSubAdapter<T> extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected VirtualLayoutManager.LayoutParams layoutParams;
    protected List<T> data;
    private LayoutHelper layoutHelper;

    protected OnItemClick2Listener onItemClick2Listener;
    protected OnSubItemClickListener onItemClickListener;
    protected PageChangeListener trackerListener;

    /**
     * Not read in this class; FooterLoadingSubAdapter uses it as a fixed row count, where -1 means
     * the list size.
     */
    protected int fixedCount = 0;
    protected boolean hidden = false;

    public BaseSubAdapter(Context context, LayoutHelper layoutHelper) {
        this(context, layoutHelper, null);
    }

    /**
     * Replaces the list reference without copying it and refreshes the whole adapter.
     */
    // The older sub-adapters' names for the same fields (mContext, mData, mHidden).
    protected Context getMContext() {
        return context;
    }

    protected List<T> getMData() {
        return data;
    }

    /**
     * Unlike setData, this swaps the list without notifying, so the rows on screen stay stale
     * until a refresh.
     */
    protected void setMData(List<T> data) {
        this.data = data;
    }

    protected boolean getMHidden() {
        return hidden;
    }

    public void setData(List<T> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    public void setVisible(boolean value, boolean notify) {
        // hidden is the inverse of value. With notify false, getItemCount already returns the new
        // count, but nothing is redrawn until a later notify.
        hidden = !value;
        if (notify) {
            this.notifyDataSetChanged();
        }
    }

    /** Shows or hides the adapter's rows and refreshes them. */
    public void setVisible(boolean value) {
        setVisible(value, true);
    }

    @Override
    public int getItemCount() {
        // Checked first, so a hidden adapter shows no rows even when its list has items.
        if (hidden) {
            return 0;
        }
        return data != null ? data.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A blank placeholder row for subclasses that don't override holder creation.
        View v = new View(context);
        v.setMinimumHeight(0);
        return new BaseSubViewHolder(v);
    }

    public BaseSubAdapter(Context context, LayoutHelper layoutHelper, @Nullable VirtualLayoutManager.LayoutParams layoutParams) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.layoutParams = layoutParams;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Only flips the flag; call notifyDataSetChanged, or use setVisible, for the change to show.
     */
    public void hide() {
        this.hidden = true;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void show() {
        this.hidden = false;
    }

    public List<T> getData() {
        return data;
    }

    @FunctionalInterface
    public interface OnSubItemClickListener {
        void onItemClick6(int position, Object T);

        /** The same call under the name other adapters use. */
        default void onItemClick(int position, Object item) {
            // The default forwards to onItemClick6, so a lambda supplies only onItemClick6, and
            // callers may invoke either name.
            onItemClick6(position, item);
        }
    }

    /** A tap on an item: its position and its data (14 adapters and screens take it). */
    @FunctionalInterface
    public interface OnItemClickListener {
        void onItemClick(int position, Object item);
    }

    @FunctionalInterface
    public interface OnItemClick2Listener {
        void onItemClick2(int position, Object T, View view);
    }

    public void setOnItemClick2Listener(OnItemClick2Listener onItemClick2Listener) {
        this.onItemClick2Listener = onItemClick2Listener;
    }

    public void setOnItemClickListener(OnSubItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setTrackerListener(PageChangeListener trackerListener) {
        this.trackerListener = trackerListener;
    }
}
