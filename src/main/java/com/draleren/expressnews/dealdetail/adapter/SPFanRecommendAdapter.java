/*
 * Shows one row per SpGroup, with a title, a count of the group's items and a nested vertical
 * RecyclerView driven by SPFanRecommendItemAdapter. The base class gets no context, so the first
 * onCreateViewHolder takes it from its parent, and later binds and holders reuse it. The click
 * listener is handed to each nested adapter when its holder is built, so it has to be set before
 * rows are created to reach them.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpGroup;
import com.mb.library.ui.adapter.BaseSubAdapter;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import listener.DealSpItemClickListener;

public class SPFanRecommendAdapter extends BaseSubAdapter {


    /**
     * Passes null for both context and helper; the context is taken from the parent of the first
     * view holder created.
     */
    protected SPFanRecommendAdapter() {
        super(null, null);
    }

    private LayoutInflater inflater;
    private DealSpItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // A null inflater means no holder has been made yet, so this is where context is first
        // filled in.
        if (inflater == null) {
            context = viewGroup.getContext();
            inflater = LayoutInflater.from(context);
        }
        View view = inflater.inflate(R.layout.item_sp_vote_layout, viewGroup, false);
        return new SpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SpViewHolder holder = (SpViewHolder) viewHolder;
        SpGroup vote = (SpGroup) data.get(position);
        // A null group returns early and leaves whatever the recycled holder showed before.
        if (vote == null) return;
        // The nested adapter was attached in SpViewHolder, so binding only swaps its data.
        SPFanRecommendItemAdapter adapter = (SPFanRecommendItemAdapter) holder.spList.getAdapter();
        if (adapter != null) {
            adapter.setData(vote.sps);
        }
        holder.title.setText(vote.name);
        // The count is the size of the group's sps list put into the fan_sp_num format; for
        // example, 3 items puts 3 into that string.
        holder.num.setText(String.format(context.getResources().getString(R.string.fan_sp_num), vote.sps.size()));
    }

    public void setOnDealSPItemClickListener(DealSpItemClickListener listener) {
        this.listener = listener;
    }

    class SpViewHolder extends RecyclerView.ViewHolder {
        public SpViewHolder(@NonNull View itemView) {
            super(itemView);
            // Reads context, which is already set because this constructor only runs from
            // onCreateViewHolder after context is captured.
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.pad10);
            title = itemView.findViewById(R.id.txtTitle);
            num = itemView.findViewById(R.id.txtNum);
            spList = itemView.findViewById(R.id.ryViewVoteSp);
            spList.setPadding(0, padding, 0, padding);

            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(RecyclerView.VERTICAL);

            SPFanRecommendItemAdapter adapter = new SPFanRecommendItemAdapter(context, new LinearLayoutHelper());
            adapter.setOnDealSPItemClickListener(listener);

            spList.setLayoutManager(manager);
            spList.setAdapter(adapter);
        }

        public TextView title;
        public TextView num;
        public RecyclerView spList;
    }

}
