/*
 * Feeds a RecyclerView with a ranking list made of an optional header followed by deals. When
 * rankData holds three or more sp products, positions 0–2 show the first three as product cards,
 * position 3 is a "more" row titled with rankData.getNameCn(), and deals start at position 4;
 * otherwise every position is a deal. getItemCount, getItemViewType and onBindViewHolder each
 * repeat the same three-product test, so they agree on this layout. Clicks go to the
 * OnRankItemClickListener set by the host. setRankData does not notify, so it should come before
 * setItems, or be followed by a refresh, for the header to show.
 */
package com.draleren.expressnews.rank;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.ad.model.BrandInfo;
import app.ad.model.SchemeInfo;
import app.ad.model.AdScheme;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.ProductDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Starts empty, but setItems can replace it with null; getItemCount and getItemViewType both
     * allow for null.
     */
    private List<DealSummary> items = new ArrayList<>();
    /**
     * Null, or fewer than three sp products, means no header rows at all.
     */
    private BrandInfo rankData;
    private OnRankItemClickListener clickListener;

    public RankListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns a subList view of the first three sp products when at least three exist, otherwise a
     * new empty list. Two products give no header at all rather than a shorter one.
     */
    public List<ProductDetail2> getTopSpItems() {
        if(rankData != null && rankData.getSpList() != null && rankData.getSpList().size() >= 3) {
            return rankData.getSpList().subList(0, 3);
        }
        return new ArrayList<>();
    }

    /**
     * Stores the caller's list reference rather than a copy and redraws every row.
     */
    public void setItems(List<DealSummary> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int size = 0;
        // Example: five sp products and ten deals give 3 + 1 + 10 = 14 rows, while two sp products
        // and ten deals give 10.
        if(rankData != null && rankData.getSpList() != null && rankData.getSpList().size() >= 3) {
            // three top items plus the "more" row
            size += 4;
        }
        if (items != null && items.size() > 0) {
            size += items.size();
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // offset is the adapter position where deals begin: 4 with a header, 0 without. The codes
        // are 0 for a product card, 1 for the more row, 2 for a deal, and -1 when there is no deal
        // list or the position is past the end. Example: with a header, position 3 gives 1 and
        // position 5 gives 2.
        int offset = 0;
        if (rankData != null && rankData.getSpList() != null && rankData.getSpList().size() >= 3) {
            if(position < 3) {
                return 0;
            } else {
                if(position == 3) {
                    return 1;
                } else{
                    offset = 4;
                }
            }
        }
        if (items != null && position >= offset && position < getItemCount()) {
            return 2;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, so the holder must have been created for
        // that same type by onCreateViewHolder.
        int itemViewType = getItemViewType(position);
        switch(itemViewType) {
            case 0:     //上面 top3商品列表
                ItemViewHolder aHolder = (ItemViewHolder) holder;
                // Type 0 occurs only for positions 0–2, so the adapter position can be used
                // directly as the sp list index.
                ProductDetail2 item = rankData.getSpList().get(position);
                if(item == null) {
                    return;
                }
                bindSpItem(aHolder, position, item);
                break;
            case 1:
                MoreViewHolder bHolder = (MoreViewHolder) holder;
                bHolder.titleView.setText(rankData.getNameCn());
                bHolder.itemView.setOnClickListener(this::onMoreClick);
                break;
            case 2:
                //下面 商品列表
                if(rankData != null && rankData.getSpList() != null
                        && rankData.getSpList().size() >= 3) {
                    // Turns the adapter position into an index into items; with a header, adapter
                    // position 4 becomes deal index 0.
                    position = position - 4;
                }
                ItemViewHolder cHolder = (ItemViewHolder) holder;
                DealSummary dealSummary = items.get(position);
                if (dealSummary == null) {
                    return;
                }
                // The captured index is the deal list index, not the adapter position, so
                // onDealClick receives the list index.
                final int pos = position;
                cHolder.itemView.setOnClickListener(v -> onDealClick(pos, dealSummary, v));
                // titleEx takes precedence over price, and a space is added only when a title
                // follows. Example: prefix "New", empty titleEx, price "$5" and title "Shoes" give
                // "New：$5 Shoes".
                SpannableStringBuilder builder = new SpannableStringBuilder();
                if (!TextUtils.isEmpty(dealSummary.titlePrefix)) {
                    builder.append(dealSummary.titlePrefix);
                    // A separator is added unless the prefix already ends in it. If the separator
                    // appears only earlier in the prefix, a separator is still appended at the
                    // end.
                    if (!dealSummary.titlePrefix.endsWith("：")) {
                        builder.append("：");
                    }
                }
                if (!TextUtils.isEmpty(dealSummary.titleEx)) {
                    builder.append(dealSummary.titleEx);
                    if (!TextUtils.isEmpty(dealSummary.title)) {
                        builder.append(" ");
                    }
                } else if (!TextUtils.isEmpty(dealSummary.price)) {
                    builder.append(dealSummary.price);
                    if (!TextUtils.isEmpty(dealSummary.title)) {
                        builder.append(" ");
                    }
                }
                if (!TextUtils.isEmpty(dealSummary.title)) {
                    builder.append(dealSummary.title);
                }
                cHolder.titleText.setText(builder);
                cHolder.storeText.setText(dealSummary.store);
                // Deal images are requested at size 320, against 300 for the header product cards.
                String imageUrl = ImageUrlUtils.buildUrlWithSize(dealSummary.imgUrl, 320, 2);
                GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder,
                        cHolder.imagePic, imageUrl);
                // The rank shown is the deal index plus one, so ranks 1–10 get ic_sort_a. Deal
                // index 10 shows "11" on ic_sort_b. Both branches set a background, so a recycled
                // holder never keeps the other badge.
                if(position <= 9) {
                    cHolder.rankText.setBackgroundResource(R.drawable.ic_sort_a);
                } else {
                    cHolder.rankText.setBackgroundResource(R.drawable.ic_sort_b);
                }
                cHolder.rankText.setText(String.valueOf(position + 1));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_rank_list, parent, false);
                holder = new ItemViewHolder(view, viewType);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_rank_list_more, parent, false);
                holder = new MoreViewHolder(view);
                break;
            case 2:
            // A -1 type from getItemViewType also ends up here and gets a deal-style holder.
            default:
                view = inflater.inflate(R.layout.item_rank_list, parent, false);
                holder = new ItemViewHolder(view, 2);
                break;
        }
        return holder;
    }

    private void onMoreClick(View view) {
        // Passes the header's scheme to the listener. A listener must already be set when a row is
        // clicked.
        clickListener.onSchemeClick(rankData.getScheme());
    }

    private void onDealClick(int position, DealSummary dealSummary, View view) {
        clickListener.onDealClick(position, dealSummary);
    }

    private void bindSpItem(ItemViewHolder holder, int position, ProductDetail2 item) {
        // Made visible first because a recycled holder may have hidden it in the no-price branch
        // below.
        holder.priceText.setVisibility(View.VISIBLE);
        String imageUrl = ImageUrlUtils.buildUrlWithSize(item.imgUrl, 300, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder,
                holder.imagePic, imageUrl);
        AwardImageHelper.setAwardImage(holder.awardImage, item.awards);
        // There are three cases: a discount price shows the discounted price plus the
        // struck-through original, an original price alone shows only that, and neither hides the
        // price. Example: currency "$", discount "9" and original "12" show "$9" and "$12" struck
        // through.
        if (!TextUtils.isEmpty(item.discountPrice)) {
            holder.originalPriceText.setVisibility(View.VISIBLE);
            String discountPriceStr = item.discountCurrencyType + item.discountPrice;
            String originalPriceStr = item.originalCurrencyType + item.originalPrice;
            holder.priceText.setText(discountPriceStr);
            holder.originalPriceText.setText(originalPriceStr);
            TextView tv_original_price = holder.originalPriceText;
            tv_original_price.setPaintFlags(tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.originalPriceText.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.originalPrice)) {
                holder.priceText.setVisibility(View.GONE);
            } else {
                String discountPriceStr = item.originalCurrencyType + item.originalPrice;
                holder.priceText.setText(discountPriceStr);
            }
        }
        holder.titleText.setText(item.getDisplayTitle());
        // position here is the sp list index, 0 to 2.
        holder.itemView.setOnClickListener(v -> onSpClick(position, item, v));
    }

    private void onSpClick(int position, ProductDetail2 item, View v) {
        clickListener.onSpClick(position, item);
    }

    public List<DealSummary> getItems() {
        return items;
    }

    /**
     * Returns 4 when three or more sp products exist, otherwise 1 (the empty list's size plus
     * one).
     */
    public int getHeaderCount() {
        return getTopSpItems().size() + 1;
    }

    public void setRankData(BrandInfo rankData) {
        this.rankData = rankData;
    }

    public interface OnRankItemClickListener {
        void onSchemeClick(AdScheme schemeInfo);

        void onDealClick(int position, DealSummary dealSummary);

        void onSpClick(int position, ProductDetail2 item);
    }

    public void setOnRankItemClickListener(OnRankItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * One layout serves both product cards and deal rows. The type passed to the constructor
     * decides once, per holder, which parts show: type 0 hides the store and rank, and type 2
     * hides the price block. All three parts are reset to VISIBLE first, so only the chosen ones
     * end up hidden.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public FixedAspectRatioImageView imagePic;
        public ImageView awardImage;
        public LinearLayout priceLayout;
        public TextView priceText;
        public TextView originalPriceText;
        public TextView titleText;
        public TextView storeText;
        public TextView rankText;
        public ItemViewHolder(@NonNull View itemView, int type) {
            super(itemView);
            imagePic = itemView.findViewById(R.id.imgPic);
            awardImage = itemView.findViewById(R.id.imgAward);
            priceLayout = itemView.findViewById(R.id.llPrice);
            priceText = itemView.findViewById(R.id.txtPrice);
            originalPriceText = itemView.findViewById(R.id.txtOriginalPrice);
            titleText = itemView.findViewById(R.id.txtTitle);
            storeText = itemView.findViewById(R.id.txtStore);
            rankText = itemView.findViewById(R.id.txt_rank);
            priceLayout.setVisibility(View.VISIBLE);
            storeText.setVisibility(View.VISIBLE);
            rankText.setVisibility(View.VISIBLE);
            if(type == 0) {
                storeText.setVisibility(View.GONE);
                rankText.setVisibility(View.GONE);
            } else if(2 == type) {
                priceLayout.setVisibility(View.GONE);
            }
        }
    }

    static class MoreViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView titleView;
        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txtMore);
        }
    }
}
