/*
 * Renders each SpGroup in the base class's data list as one row, holding a title bar and a
 * horizontally scrolling list of award pages. Each AwardViewHolder builds its nested RecyclerView,
 * layout manager, spacing and SingleProductAwardCyAdapter once, in its constructor. Every bind
 * then only hands the group's sps to that existing adapter. The pool, slide-back listener and
 * award choice listener are read only when a holder is created, so they must be set before rows
 * are created; later calls do not reach existing holders. A tap on a title reports the row
 * position to the base class's item click listener.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.callback3.ActionHandler;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpGroup;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.mb.library.ui.widget.CustomItemDecoration;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import listener.AwardItemChoiceListener;

public class SingleProductAwardAdapter extends BaseSubAdapter {

    private LayoutInflater inflater;
    /**
     * Optional pool shared by every nested list and passed on to each page adapter, so views can
     * be reused across rows; when it is null, each nested list keeps its own pool.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private ActionHandler slideBackTouchListener;
    private AwardItemChoiceListener awardChoiceListener;

    public SingleProductAwardAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sp_award_layout,parent, false);
        return new AwardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AwardViewHolder viewHolder = (AwardViewHolder)holder;
        // The first row hides its gap view and every later row shows it; both cases are set
        // because a recycled holder may keep either state.
        viewHolder.gapView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        SpGroup group = (SpGroup)data.get(position);
        if (group != null) {
            // The adapter was installed in the holder's constructor, so binding only swaps its
            // data instead of rebuilding the nested list.
            SingleProductAwardCyAdapter adapter = (SingleProductAwardCyAdapter)viewHolder.awardRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.setData(group.sps);
            }

            viewHolder.titleText.setText(group.name + "Top榜");
            // The lambda captures this bind's position; rebinding a recycled holder replaces the
            // listener.
            viewHolder.titleLayout.setOnClickListener((v) -> {
                SingleProductAwardAdapter.this.onAwardClick(position, v);
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // One fixed view type for every row, so all rows use AwardViewHolder.
        return 122;
    }

    class AwardViewHolder extends RecyclerView.ViewHolder {

        public View gapView;
        public LinearLayout titleLayout;
        public TextView titleText;
        public CustomHorizontalRecyclerView awardRecyclerView;

        public AwardViewHolder (@NonNull View itemView) {
            super(itemView);
            this.gapView = itemView.findViewById(R.id.view_gap);
            this.titleLayout = (LinearLayout)itemView.findViewById(R.id.llTitle);
            this.titleText = (TextView)itemView.findViewById(R.id.txtTitle);
            this.awardRecyclerView = (CustomHorizontalRecyclerView)itemView.findViewById(R.id.ryViewAwardSp);
            if (recycledViewPool != null) {
                this.awardRecyclerView.setRecycledViewPool(recycledViewPool);
            }
            if (slideBackTouchListener != null) {
                awardRecyclerView.setSlideBackCompatibleViewTouchListener(slideBackTouchListener);
            }
            awardRecyclerView.requestDisallowInterceptTouchEvent(true);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SingleProductAwardAdapter.this.context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            CustomItemDecoration itemDecoration = new CustomItemDecoration(SingleProductAwardAdapter.this.context.getResources().getDimensionPixelSize(R.dimen.pad10));
            itemDecoration.setHorizontal(true);
            // The same pool goes to the page adapter, which sets it on the vertical list inside
            // each page.
            SingleProductAwardCyAdapter adapter = new SingleProductAwardCyAdapter(context, new LinearLayoutHelper(), recycledViewPool);
            adapter.setOnAwardItemChoiceListener(awardChoiceListener);
            this.awardRecyclerView.setLayoutManager(linearLayoutManager);
            this.awardRecyclerView.addItemDecoration(itemDecoration);
            this.awardRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * The pool is assigned after the delegated constructor returns, and holders are only created
     * later, so every holder sees it.
     */
    public SingleProductAwardAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, RecyclerView.RecycledViewPool recycledViewPool) {
        this(context, layoutHelper);
        this.recycledViewPool = recycledViewPool;
    }

    /**
     * The view argument is unused; a title tap reaches onItemClick6 with the row position and a
     * null payload, so the base class's listener must be set before a title is tapped.
     */
    private void onAwardClick(int position, View view) {
        this.onItemClickListener.onItemClick6(position, (Object)null);
    }

    public void setSlideBackTouchListener(ActionHandler slideBackTouchListener) {
        this.slideBackTouchListener = slideBackTouchListener;
    }

    /**
     * Only holders created after this call pass the listener to their page adapter.
     */
    public void setOnAwardItemChoiceListener(AwardItemChoiceListener awardChoiceListener) {
        this.awardChoiceListener = awardChoiceListener;
    }

}
