/*
 * Holds the views of one lawyer category block and sets up its nested item list as a horizontal
 * strip.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ChannelNode;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;

import me.next.tagview.BelvonorTagView;

public class LawyerCategoryHolder extends BaseSubViewHolder {

    public final BelvonorTagView<ChannelNode> tagView;
    public final RecyclerView recyclerView;
    public final TextView tipsView;

    public LawyerCategoryHolder(Context context, View itemView) {
        super(itemView);
        // Cast to a ChannelNode-typed tag view, matching the nodes LawyerCategoryAdapter passes to
        // setTags.
        tagView = (BelvonorTagView<ChannelNode>) itemView.findViewById(R.id.tag_view);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        tipsView = (TextView) itemView.findViewById(R.id.text_tips);

        // Horizontal layout that reports no vertical scrolling, so the nested list lays its items
        // out in one row and only scrolls sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
    }
}
