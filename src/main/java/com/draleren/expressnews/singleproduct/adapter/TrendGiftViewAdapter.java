/*
 * Supplies one vlayout section whose single row holds a titled, horizontally scrolling list of
 * gift ads. When the row's holder is built, it gives the inner RecyclerView its own
 * SPSubjectTrendGiftAdapter. Each bind hands that adapter the current giftList and sets the title
 * text. setGiftList replaces the list and triggers a rebind. setTitle waits for the next bind, and
 * setSlideBackListener only reaches holders created after it is called.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.model.AdImageInfo;
import app.callback3.ActionHandler;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.mb.library.ui.widget.CustomItemDecoration;

import java.util.ArrayList;

public class TrendGiftViewAdapter extends BaseSubAdapter<AdImageInfo> {

    /**
     * Starts as an empty list, so a bind before setGiftList passes empty data rather than null.
     */
    private ArrayList<AdImageInfo> giftList = new ArrayList<>();
    private LayoutInflater inflater;
    private String title;
    /**
     * Read in the holder constructor, not at bind time, so it must be set before
     * onCreateViewHolder runs.
     */
    private ActionHandler slideBackListener;

    public TrendGiftViewAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        inflater = LayoutInflater.from(this.context);
    }

    public void setGiftList(ArrayList<AdImageInfo> list) {
        giftList = list;
        notifyDataSetChanged();
    }

    // A single row that hosts the horizontal gift list
    @Override
    public int getItemCount() {
        // The position handed to onBindViewHolder is therefore always 0.
        return 1;
    }

    /**
     * Built once per created row; it finds the shared product-row layout's views and sets up the
     * inner horizontal list with its adapter.
     */
    class RelatedViewHolder extends RecyclerView.ViewHolder {
        LinearLayout titleLayout;
        TextView titleText;
        TextView viewAllText;
        CustomHorizontalRecyclerView recyclerView;

        View gapView;
        LinearLayout relateLayout;

        public RelatedViewHolder(View view) {
            super(view);

            relateLayout = (LinearLayout)view.findViewById(R.id.relate_sp_detail_layout);
            gapView = view.findViewById(R.id.view_gap);
            // Hidden once here because this section never shows the layout's gap.
            gapView.setVisibility(View.GONE);
            titleLayout = (LinearLayout)view.findViewById(R.id.relate_post_title);
            titleText = (TextView)view.findViewById(R.id.txt_title);
            viewAllText = (TextView)view.findViewById(R.id.view_all_relate_post);

            recyclerView = (CustomHorizontalRecyclerView)view.findViewById(R.id.relate_sbc_rc_view);
            // Asks the parent views not to intercept touches, so horizontal drags go to this list.
            recyclerView.requestDisallowInterceptTouchEvent(true);
            if (slideBackListener != null) {
                recyclerView.setSlideBackCompatibleViewTouchListener(slideBackListener);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            // Spaces gift cards by the pixel size of the pad10 dimension.
            CustomItemDecoration decoration = new CustomItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.pad10));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(decoration);

            // Each holder owns one inner adapter; binding only swaps its data and never creates a
            // new adapter.
            SPSubjectTrendGiftAdapter adapter = new SPSubjectTrendGiftAdapter(context);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RelatedViewHolder h = (RelatedViewHolder)holder;
        // The view-all link is hidden on every bind because this section has no destination for
        // it.
        h.viewAllText.setVisibility(View.GONE);
        // A null or empty title is shown as blank text.
        h.titleText.setText(TextUtils.isEmpty(title) ? "" : title);
        SPSubjectTrendGiftAdapter adapter = (SPSubjectTrendGiftAdapter)h.recyclerView.getAdapter();
        // Guards against a recycler whose adapter was not set, in which case the gifts are simply
        // not shown.
        if (adapter != null) {
            adapter.setGifts(giftList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sp_detail_product_each, parent, false);
        return new RelatedViewHolder(view);
    }

    public void setTitle(String title) {
        // No notifyDataSetChanged here, so the new title appears only at the next bind.
        this.title = title;
    }

    public void setSlideBackListener(ActionHandler slideBackListener) {
        this.slideBackListener = slideBackListener;
    }
}
