/*
 * Shows each SpGroup as a row with a title, a product count line and a four-column grid of
 * SingleProductVoteItemAdapter cells. At every bind the row pushes four things into the grid
 * adapter its holder created once: the group's isVote flag, this adapter's voteState, its vote map
 * and the group's sps. voteState and voteMap are read only at bind time, so their setters show
 * only after rows are rebound. A tap on the row, or on any grid cell, reports the row position
 * with a null payload to the base class's onItemClick.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpFollowState;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpGroup;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.GridSpacingItemDecoration;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.HashMap;

public class SingleProductVoteAdapter extends BaseSubAdapter {

    private LayoutInflater inflater;
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Passed to each grid adapter as its voteStatus, where 1 selects one button style and any
     * other value selects another.
     */
    private int voteState;
    /**
     * The same map reference is handed to every grid adapter, so they all read one map.
     */
    private HashMap<String, SpFollowState.SpGroupInfo.SpVoteItem> voteMap = new HashMap();

    public SingleProductVoteAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sp_vote_layout,parent, false);
        return new VoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VoteViewHolder viewHolder = (SingleProductVoteAdapter.VoteViewHolder)holder;
        SpGroup group = (SpGroup)data.get(position);

        if (group != null) {
            SingleProductVoteItemAdapter adapter = (SingleProductVoteItemAdapter)viewHolder.itemsRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.setVoted(group.isVote);
                adapter.setVoteStatus(voteState);
                adapter.setVoteMap(voteMap);
                adapter.setData(group.sps);
                // A grid cell click is mapped back to this row's position; the cell position and
                // view are dropped.
                adapter.setOnItemClickListener((p, v) -> {
                    SingleProductVoteAdapter.this.onVoteItemClick(position, p, v);
                });

                viewHolder.titleText.setText(group.name);
                // The count uses the full sps size while the grid shows at most eight cells, so a
                // group of 10 products reads 10 with 8 cells visible.
                viewHolder.numText.setText(String.format(context.getResources().getString(R.string.vote_sp_num), group.sps.size()));
            }

        }
        // Set outside the group check, so the row stays clickable even when its group entry is
        // null.
        viewHolder.itemView.setOnClickListener((v) -> {
            SingleProductVoteAdapter.this.onItemClick(position, v);
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 115;
    }

    class VoteViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView numText;
        public RecyclerView itemsRecyclerView;

        public VoteViewHolder (@NonNull View itemView) {
            super(itemView);
            this.titleText = (TextView)itemView.findViewById(R.id.txtTitle);
            this.numText = (TextView)itemView.findViewById(R.id.txtNum);
            this.itemsRecyclerView = (RecyclerView)itemView.findViewById(R.id.ryViewVoteSp);
            if (recycledViewPool != null) {
                this.itemsRecyclerView.setRecycledViewPool(recycledViewPool);
            }
            int pad5 = SingleProductVoteAdapter.this.context.getResources().getDimensionPixelSize(R.dimen.pad5);
            // The grid manager and the spacing decoration both use 4 columns, with spacing from
            // pad5.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(SingleProductVoteAdapter.this.context, 4);
            GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(4, pad5, false);
            SingleProductVoteItemAdapter adapter = new SingleProductVoteItemAdapter(context, new LinearLayoutHelper());
            this.itemsRecyclerView.setLayoutManager(gridLayoutManager);
            this.itemsRecyclerView.addItemDecoration(gridSpacingItemDecoration);
            this.itemsRecyclerView.setAdapter(adapter);
        }
    }

    public SingleProductVoteAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, RecyclerView.RecycledViewPool recycledViewPool) {
        this(context, layoutHelper);
        this.recycledViewPool = recycledViewPool;
    }

    private void onVoteItemClick(int position, int itemPosition, Object item) {
        this.onItemClickListener.onItemClick(position, (Object)null);

    }

    private void onItemClick(int position, View view) {
        this.onItemClickListener.onItemClick(position, (Object)null);
    }

    /**
     * Replaces the reference; grids pick up the new map on their row's next bind.
     */
    public void setVoteMap(HashMap<String, SpFollowState.SpGroupInfo.SpVoteItem> voteMap) {
        this.voteMap = voteMap;
    }

    public void setVoteState(int voteState) {
        this.voteState = voteState;
    }
}
