/*
 * Wraps one View supplied from outside as a sub-adapter of vlayout's DelegateAdapter. The count is
 * 1 while a view is set and the adapter is not hidden, and onCreateViewHolder hands that same view
 * to a BaseSubViewHolder; type 0 and unknown types get an empty placeholder View instead. Layout
 * params given at construction replace the view's own when setSingleView runs. Binding does
 * nothing, so the row shows whatever content the caller put into the view.
 */
package com.draleren.expressnews.local.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;

public class SingleViewSubAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * When true, getItemCount returns 0 regardless of singleView.
     */
    protected boolean hidden = false;

    protected Context context;
    /**
     * Optional; when non-null, setSingleView applies it to every view passed in.
     */
    protected VirtualLayoutManager.LayoutParams layoutParams;

    private LayoutHelper layoutHelper;

    private View singleView;

    /**
     * Type reported for the row; values of 0 or below are reported as 0, which yields the empty
     * placeholder.
     */
    private int viewType;

    public SingleViewSubAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        this(context, layoutHelper, null, viewType);
    }

    /**
     * singleView must not be null because its layout params are read or written; setView is the
     * null-tolerant entry. No change notification is sent here.
     */
    public void setSingleView(View singleView) {
        this.singleView = singleView;
        if (this.layoutParams != null) {
            singleView.setLayoutParams(this.layoutParams);
        } else if (singleView.getLayoutParams() == null) {
            // a view inflated without a parent lies across the list, as wide as it
            singleView.setLayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** The view to show, or none (null: the adapter has no row). */
    public void setView(View view) {
        if (view == null) {
            // Clearing only drops the reference, so getItemCount drops to 0 but no notification is
            // sent.
            this.singleView = null;
        } else {
            setSingleView(view);
        }
    }

    /**
     * The argument works inverted: true shows the adapter and false hides it. Example: with hidden
     * false, setHidden(false, true) sets hidden to true and notifies, while setHidden(true, true)
     * changes nothing and sends nothing.
     */
    public void setHidden(boolean improperHidden, boolean notify) {
        if (hidden  == improperHidden) {
            hidden = !improperHidden;
            if (notify) {
                notifyDataSetChanged();
            }
        }
    }

    public SingleViewSubAdapter(Context context, LayoutHelper layoutHelper, @Nullable VirtualLayoutManager.LayoutParams layoutParams, int viewType) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.layoutParams = layoutParams;

        this.viewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        if (hidden) {
            return 0;
        }

        return singleView !=  null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A viewType of 0 or below collapses to 0, so onCreateViewHolder builds a placeholder and
        // the single view is not shown.
        return viewType > 0 ? viewType : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Type 0 and any type other than this.viewType get an empty View with zero minimum height.
        if (viewType == 0) {
            View view = new View(context);
            view.setMinimumHeight(0);
            viewHolder = new BaseSubViewHolder(view);
        } else if (viewType == this.viewType) {
            // The caller's view instance itself is wrapped; nothing is inflated.
            viewHolder = new BaseSubViewHolder(singleView);
        } else {
            View view = new View(context);
            view.setMinimumHeight(0);
            viewHolder = new BaseSubViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Unlike setHidden, hide and show only change the flag and send no change notification.
     */
    public void hide() {
        hidden = true;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void show(){
        hidden = false;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Under a staggered grid, setFullSpan makes this row stretch across all spans instead of
        // taking one column.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }
}
