/*
 * Shows one row per product category: a title plus a horizontal product list served by the row
 * holder's nested HorizontalSPsAdapter. Each bind reconfigures that nested adapter for the row's
 * category, because holders are recycled between categories. A title click, and the nested list's
 * "more" click, log an event and open SPTagActivity for the category. A product click only logs an
 * event here.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.singleproduct.SPTagActivity;

import java.util.ArrayList;
import java.util.List;

import app.callback3.ActionHandler;
import app.model4.ProductGroup;

public class ThirdCategorySpsAdapter extends BaseSubAdapter<ProductGroup> {

    private LayoutInflater inflater;

    /**
     * Starts empty and non-null; setCategories may store null, which yields zero rows.
     */
    private List<ProductGroup> categories = new ArrayList<>();

    private ActionHandler listener;

    public ThirdCategorySpsAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);

        inflater = LayoutInflater.from(context);
    }

    public void setCategories(List<ProductGroup> categories) {
        this.categories = categories;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final SpDetailItemViewHolder viewHolder = (SpDetailItemViewHolder) holder;
        final ProductGroup category = categories.get(position);
        // A null or empty title is cleared, so a recycled row shows no old text.
        if (!TextUtils.isEmpty(category.getTitle()))
            ((SpDetailItemViewHolder) holder).titleView.setText(category.getTitle());
        else
            ((SpDetailItemViewHolder) holder).titleView.setText("");
        viewHolder.titleLayout.setOnClickListener(v -> {
            onCategoryClick(category, v);
        });
        // The nested adapter comes from the holder. If none is attached, only the title and its
        // click are bound.
        HorizontalSPsAdapter adapter = (HorizontalSPsAdapter) viewHolder.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.setListType("type_third");
            adapter.setRipParams("spcategory","hashtagsp");
            adapter.replaceProducts(categories.get(position).getSpList());
            // A new listener is set on every bind and captures this row's category, so "more"
            // opens the right category after recycling.
            adapter.setOnItemMoreListener(new HorizontalSPsAdapter.OnItemMoreListener() {
                @Override
                public void onMoreClicked(String type) {
                    trackClick("click-dm-sphome-category-hashtagsp-more");
                    openCategoryDetail(category);
                }

                @Override
                public void onProductClicked(String event, String event2, int pos) {
                    trackClick("click-dm-sphome-category-hashtagsp-spdetail");
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_sp_detail_product_each, viewGroup, false);
        // The listener is passed when each holder is created, so setListener must be called before
        // holders exist to reach them.
        return new SpDetailItemViewHolder(view, context, listener, "type_third");
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    private void onCategoryClick(ProductGroup item, View v) {
        trackClick("click-dm-sphome-category-hashtag");
        openCategoryDetail(item);
    }

    private void openCategoryDetail(ProductGroup item) {
        // The tag screen gets the category's title, its id and the type "category".
        Intent intent = new Intent(context, SPTagActivity.class);
        intent.putExtra("name", item.getTitle());
        intent.putExtra("ids", item.getId());
        intent.putExtra("type", "category");

        context.startActivity(intent);
    }

    public void setListener(ActionHandler listener) {
        this.listener = listener;
    }

    private void trackClick(String action) {
        AnalyticsTracker.instance.trackCategoryEvent("dm-sp-click", action, "spcategory");
    }
}
