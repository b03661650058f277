/*
 * Shows a ranked list of hashtag categories. Each row has a title, a count line, a rank badge for
 * the first ten rows and a horizontal strip of its products. Rows come from the categories list
 * given to setCategories, which also drives getItemCount. Each ViewHolder creates its own
 * HorizontalSPsAdapter once, and binding swaps that adapter's products and listeners for the row's
 * category. Clicking the header area or the strip's "more" entry logs an event and opens
 * SPTagActivity for the category; product clicks in the strip only log.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.callback3.ActionHandler;
import app.model4.TagGroup.TagItem;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.mb.library.ui.widget.CustomItemDecoration;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.singleproduct.SPTagActivity;

import java.util.ArrayList;

public class BrandStoreCategoryListAdapter extends BaseRecyclerAdapter<TagItem> {

    /**
     * Attached to a new ViewHolder's product strip only if it is non-null when the holder is
     * created.
     */
    private ActionHandler slideBackListener;

    /**
     * Starts empty, so getItemCount is 0 before setCategories is called; setting null also gives
     * 0.
     */
    private ArrayList<TagItem> categories = new ArrayList();

    public BrandStoreCategoryListAdapter(Context context, ArrayList<TagItem> items) {
        super(context, items);
    }

    private void openDetail(TagItem tag) {
        trackClick("click-dm-sphome-today-hashtag");
        String brandStoreIds = tag.getResId();
        String brandStoreName = tag.getResName();
        String brandStoreType = tag.getResType();

        Intent intent = new Intent(context, SPTagActivity.class);
        intent.putExtra("name", brandStoreName);
        intent.putExtra("ids", brandStoreIds);
        intent.putExtra("type", brandStoreType);
        context.startActivity(intent);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (categories != null) {
            TagItem category = categories.get(position);

            // A null entry returns early without rebinding the row.
            if (category == null) return;
            viewHolder.titleText.setText(category.getResName());
            String hotTemplate;
            // A click count that is non-empty and parses to non-zero selects the hot_sp_num
            // template with the product and click counts; otherwise hot_sp_num2 gets only the
            // product count. A non-numeric click count makes parseInt throw.
            if (!TextUtils.isEmpty(category.getSpClickCount()) && Integer.parseInt(category.getSpClickCount()) != 0) {
                hotTemplate = context.getResources().getText(R.string.hot_sp_num).toString();
                hotTemplate = String.format(hotTemplate, category.getSpCount(), category.getSpClickCount());
            } else {
                hotTemplate = context.getResources().getText(R.string.hot_sp_num2).toString();
                hotTemplate = String.format(hotTemplate, category.getSpCount());
            }
            viewHolder.hotNumText.setText(hotTemplate);
            // Example: position 0 shows "1" and position 9 shows "10"; from position 10 on, the
            // badge is hidden.
            if (position > 9) {
                viewHolder.rankText.setVisibility(View.GONE);
            } else {
                viewHolder.rankText.setVisibility(View.VISIBLE);
                viewHolder.rankText.setText(String.valueOf(position + 1));
            }

            // Captures this row's category, so the handler stays tied to the item bound most
            // recently.
            viewHolder.hotLayout.setOnClickListener(v -> onItemClick(category, v));

            HorizontalSPsAdapter spstagAdapter = (HorizontalSPsAdapter) viewHolder.productList.getAdapter();

            if (spstagAdapter != null) {
                spstagAdapter.setListType("type_hot_bsc");
                // A null product list is replaced by an empty one, so the recycled strip does not
                // keep the previous category's products.
                if (category.getSpList() == null) {
                    spstagAdapter.replaceProducts(new ArrayList<>());
                } else {
                    spstagAdapter.replaceProducts(category.getSpList());
                }
                spstagAdapter.setRipParams("sphashtagtopicdetail", "hashtagsp");
                // Replaced on every bind, so "more" opens the category currently bound to this
                // row.
                spstagAdapter.setOnItemMoreListener(new HorizontalSPsAdapter.OnItemMoreListener() {
                    @Override
                    public void onMoreClicked(String listType) {
                        openDetail(category);
                    }

                    @Override
                    public void onProductClicked(String listType, String productId, int position) {
                        trackClick("click-dm-hashtagtopicdetail-spdetail");
                    }
                });
            }
        }
    }

    /**
     * Replaces the list by reference and redraws all rows.
     */
    public void setCategories(ArrayList<TagItem> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    private void onItemClick(TagItem item, View v) {
        openDetail(item);
    }

    /**
     * Every event from this adapter uses the category "dm-sp-click" and the label "sphome".
     */
    private void trackClick(String eventId) {
        AnalyticsTracker.instance.trackCategoryEvent("dm-sp-click", eventId, "sphome");
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_hot_brand_store_category;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView rankText;
        TextView titleText;
        TextView hotNumText;
        LinearLayout hotLayout;
        CustomHorizontalRecyclerView productList;
        View divider;

        /**
         * Builds the horizontal product strip once per holder: a layout manager, pad10 spacing and
         * a fresh HorizontalSPsAdapter that bindItemViewHolder fills later.
         */
        public ViewHolder(View view) {
            super(view);
            rankText = view.findViewById(R.id.txtRank);
            titleText = view.findViewById(R.id.txtTitle);
            hotNumText = view.findViewById(R.id.txtHotNum);
            hotLayout = view.findViewById(R.id.llHot);
            productList = view.findViewById(R.id.subject_products);
            divider = view.findViewById(R.id.line);
            if (slideBackListener != null) {
                productList.setSlideBackCompatibleViewTouchListener(slideBackListener);
            }

            productList.requestDisallowInterceptTouchEvent(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            final int itemSpacing = context.getResources().getDimensionPixelSize(R.dimen.pad10);
            CustomItemDecoration itemDecoration = new CustomItemDecoration(itemSpacing);

            HorizontalSPsAdapter spstagAdapter = new HorizontalSPsAdapter(context);

            productList.setLayoutManager(layoutManager);
            productList.setAdapter(spstagAdapter);

            productList.addItemDecoration(itemDecoration);
        }
    }
}
