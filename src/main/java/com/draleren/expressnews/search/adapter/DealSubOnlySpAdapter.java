/*
 * Shows a list of ProductDetail2 products as one row of a BaseSubAdapter list. setItems wraps each
 * product in a FeedItem and stores them all in a single SpItem, with view type 72 for exactly one
 * product and 70 otherwise. That view type drives both onCreateViewHolder and onBindViewHolder.
 * Type 72 fills one product card, and type 70 hands the whole list to a nested adapter. Clicks
 * from either path reach spListener with this row's position.
 */
package com.draleren.expressnews.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.belvonor.android.databinding.ItemSearchSpSingleItemLayoutBinding;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.home.adapter.DealHomeListAdSubjectProductsRVAdapter;
import com.draleren.expressnews.home.viewholder.BaseSpSubjectItemAdapter;
import com.draleren.expressnews.home.viewholder.DealHomeListAdSpSubjectAdViewHolder;
import com.draleren.expressnews.home.viewholder.OnDealSpClickListener;
import com.draleren.expressnews.home.viewholder.SearchDealSpSingleViewHolder;

import java.util.ArrayList;

import app.ad.model.FeedItem;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.feed.impression.ImpressionTracker2;
import app.model4.ProductDetail2;
import app.callback3.ActionHandler;

public class DealSubOnlySpAdapter extends BaseSubAdapter<DealSubOnlySpAdapter.SpItem> {
    private ActionHandler slideBackListener;
    private OnDealSpClickListener spListener;
    /**
     * When set, each nested product list is attached to it during bind.
     */
    private ImpressionTracker2 impressionTracker;

    public void setImpressionTracker(ImpressionTracker2 impressionTracker) {
        this.impressionTracker = impressionTracker;
    }

    /**
     * One adapter row: viewType is 70 or 72, and data is the ArrayList of FeedItem built by
     * addItems.
     */
    static class SpItem {
        public int viewType;
        public Object data;

        SpItem(int viewType, Object data) {
            this.viewType = viewType;
            this.data = data;
        }
    }

    private void onItemClick(int position, FeedItem data, View itemView) {
        if (spListener != null) {
            spListener.onSpClick(position, data);
        }
    }

    private void bindSpSingleItem(SearchDealSpSingleViewHolder baseViewHolder, int position) {

        // data is inherited; nothing is bound for a null list or an out-of-range position.
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }

        // Only the first FeedItem is shown, since type 72 rows are built with exactly one.
        FeedItem associatedSpData = (FeedItem) ((ArrayList) data.get(position).data).get(0);

        ProductDetail2 spEntity = associatedSpData.spEntity;
        //图标
        String imageUrl = ImageUrlUtils.buildUrlWithSize(spEntity.imgUrl, 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_d7_asp178, baseViewHolder.getIcon(), imageUrl);
        //原价；现价
        if (!TextUtils.isEmpty(spEntity.discountPrice)) {
            String disPrice = spEntity.discountCurrencyType + spEntity.discountPrice;
            baseViewHolder.getPrice().setVisibility(View.VISIBLE);
            baseViewHolder.getPrice().setText(disPrice);
            if (!TextUtils.isEmpty(spEntity.originalPrice)) {
                String orgPrice = spEntity.originalCurrencyType + spEntity.originalPrice;
                baseViewHolder.getListPrice().setVisibility(View.VISIBLE);
                baseViewHolder.getListPrice().setText(orgPrice);
                baseViewHolder.getListPrice().setPaintFlags(baseViewHolder.getListPrice().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                baseViewHolder.getListPrice().setVisibility(View.INVISIBLE);
            }
        } else {
            baseViewHolder.getListPrice().setVisibility(View.GONE);
            if (!TextUtils.isEmpty(spEntity.originalPrice)) {
                String orgPrice = spEntity.originalCurrencyType + spEntity.originalPrice;
                baseViewHolder.getPrice().setVisibility(View.VISIBLE);
                baseViewHolder.getPrice().setText(orgPrice);
            } else {
                baseViewHolder.getPrice().setVisibility(View.INVISIBLE);
            }
        }

        //标题，描述
        baseViewHolder.getName().setText(spEntity.getDisplayTitle());
        // The name gets two lines when there is no discount description, and one line when the
        // description takes the second.
        if (TextUtils.isEmpty(spEntity.discountDescCn)) {
            baseViewHolder.getDiscountDesc().setVisibility(View.GONE);
            baseViewHolder.getName().setMaxLines(2);
        } else {
            baseViewHolder.getDiscountDesc().setVisibility(View.VISIBLE);
            baseViewHolder.getDiscountDesc().setText(spEntity.discountDescCn);
            baseViewHolder.getName().setMaxLines(1);
        }

        baseViewHolder.getGoodNum().setText(String.valueOf(spEntity.favoriteNum));
        baseViewHolder.getCommentNum().setText(String.valueOf(spEntity.commentNum));
        baseViewHolder.getStoreName().setText(spEntity.storeName);
        baseViewHolder.itemView.setOnClickListener(view -> {
                    onItemClick(position, associatedSpData, view);
                }
        );
    }

    private void bindSubjectItem(DealHomeListAdSpSubjectAdViewHolder baseViewHolder, int position) {

        if (data == null || position < 0 || position >= data.size()) {
            return;
        }

        // For type 70 the row data is the full FeedItem list, passed untyped to the nested
        // adapter.
        ArrayList productDetail2List = (ArrayList) data.get(position).data;

        //recycleView初始化
        baseViewHolder.productList.setSlideBackCompatibleViewTouchListener(slideBackListener);

        // A new nested adapter is built on every bind, so the listener, promo parameters and items
        // are set anew each time.
        BaseSpSubjectItemAdapter itemAdapter = new DealHomeListAdSubjectProductsRVAdapter(context);
        baseViewHolder.productList.setAdapter(itemAdapter);
        if (impressionTracker != null) {
            impressionTracker.attachRecyclerView(baseViewHolder.productList);
        }
        // The wrapper replaces the nested index with this row's position, so spListener gets the
        // same position for every product in the list.
        itemAdapter.setOnDealSpClickListener(new OnDealSpClickListener() {
            @Override
            public void onSearchSpClick() {
                if (spListener != null) {
                    spListener.onSearchSpClick();
                }
            }

            @Override
            public void onSpClick(int index, Object data) {
                if (spListener != null) {
                    spListener.onSpClick(position, data);
                }
            }
        });

        itemAdapter.setPromoParams(position, "type_deal_search_sp");
        itemAdapter.updateItems(productDetail2List);
        itemAdapter.setListType("search_list");
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type stored by addItems; getItemCount returns 0 for a null or empty list,
        // which keeps position inside data.
        return data.get(position).viewType;
    }

    private void addItems(@NonNull ArrayList<ProductDetail2> activityDatas) {
        ArrayList<FeedItem> feedItemList = new ArrayList<>();
        //处理相关sp数据
        for (ProductDetail2 spData : activityDatas) {
            FeedItem item = new FeedItem();
            item.spEntity = spData;
            feedItemList.add(item);
        }
        //单个sp
        if (feedItemList.size() == 1) {
            SpItem singleItem = new SpItem(72, feedItemList);
            data.add(singleItem);
        } else {
            //多个sp
            SpItem mul = new SpItem(70, feedItemList);
            data.add(mul);
        }
    }

    /**
     * The list is cleared first and addItems adds one SpItem, so at most one row is ever held, and
     * null or empty input leaves none.
     */
    public void setItems(ArrayList<ProductDetail2> addSpData) {

        if (data == null) {
            data = new ArrayList<>();
        } else {
            data.clear();
        }

        if (addSpData != null && addSpData.size() > 0) {
            addItems(addSpData);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // hidden is inherited and removes the row without discarding data.
        if (hidden) {
            return 0;
        }

        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {

        // View types other than 70 and 72 are left unbound.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 72:
                bindSpSingleItem((SearchDealSpSingleViewHolder) baseViewHolder, position);
                break;

            case 70:
                bindSubjectItem((DealHomeListAdSpSubjectAdViewHolder) baseViewHolder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 72:
                // context is cast to Activity to get its LayoutInflater, so single-product rows
                // need an Activity context.
                ItemSearchSpSingleItemLayoutBinding b = ItemSearchSpSingleItemLayoutBinding.inflate(((Activity) context).getLayoutInflater());
                return new SearchDealSpSingleViewHolder(b);

            case 70: {
                View view = LayoutInflater.from(context).inflate(R.layout.search_list_item_sp_subject_layout, parent, false);
                return new DealHomeListAdSpSubjectAdViewHolder(context, view);
            }

            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    public DealSubOnlySpAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setSpListener(OnDealSpClickListener spListener) {
        this.spListener = spListener;
    }


}
