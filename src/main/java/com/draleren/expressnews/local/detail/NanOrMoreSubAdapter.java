/*
 * Supplies at most one trailing row under a vlayout list: an empty-list footer when totalCount is
 * 0, or a load-more footer when totalCount exceeds pageSize. pageSize and totalCount are fixed in
 * the constructor, so getItemCount and getItemViewType always work from the same counts. The
 * finished flag hides the row entirely. Clicks on either footer go to the single listener set
 * through setOnItemClickListener.
 */
package com.draleren.expressnews.local.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtFooterEmptyViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtFooterMoreViewHolder;

// 视图类型: 0 空占位, 1 空列表footer, 2 更多footer
public class NanOrMoreSubAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected boolean finished;
    protected BaseSubAdapter.OnItemClickListener itemClickListener;
    /**
     * One helper per adapter, returned on every onCreateLayoutHelper call.
     */
    private LayoutHelper layoutHelper = new LinearLayoutHelper();
    private int pageSize;
    private int totalCount;

    public NanOrMoreSubAdapter(Context context, int pageSize, int totalCount) {
        this.context = context;
        this.pageSize = pageSize;
        this.totalCount = totalCount;
    }

    private void notifyEmptyFooterClicked(int position, View view){
        // Without a listener the click is dropped.
        if (itemClickListener != null){
            itemClickListener.onItemClick(position,view);
        }
    }
    private void notifyMoreFooterClicked(int position, View view){
        if (itemClickListener != null){
            itemClickListener.onItemClick(position,view);
        }
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        // With pageSize 20, a totalCount of 12 gives 0 rows, while a totalCount of 0 or 35 gives 1
        // row.
        if (finished){
            return 0;
        }else {
            if (totalCount != 0 && totalCount <= pageSize ){
                return 0;
            }
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0, 1 or 2 returns null.
        if (viewType == 0){
            View view = new View(context);
            return new BaseSubViewHolder(view);
        }else if(viewType == 1){
            CmtFooterEmptyViewHolder footerEmptyViewHolder = new CmtFooterEmptyViewHolder(context,parent);
            return footerEmptyViewHolder;
        }else if(viewType == 2){
            CmtFooterMoreViewHolder moreViewHolder = new CmtFooterMoreViewHolder(context,parent);
            return moreViewHolder;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the counts, not on the position. With pageSize 20, a totalCount
        // of 0 yields 1 and a totalCount of 35 yields 2.
        if (totalCount == 0){
            return 1;
        }
        if (totalCount > pageSize) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 2){
            CmtFooterMoreViewHolder viewHolder = (CmtFooterMoreViewHolder)holder;
            // The load-more listener goes on the footer text only, while the empty footer takes
            // clicks anywhere on its row. Both pass along the position captured at bind time.
            viewHolder.footerText.setOnClickListener(view -> notifyMoreFooterClicked(position,view));
        }else if (type == 1){
            CmtFooterEmptyViewHolder holder1 = (CmtFooterEmptyViewHolder)holder;
            holder1.itemView.setOnClickListener(view -> notifyEmptyFooterClicked(position,view));
        }
    }

    public void setOnItemClickListener(BaseSubAdapter.OnItemClickListener listener){
        this.itemClickListener =  listener;
    }
}
