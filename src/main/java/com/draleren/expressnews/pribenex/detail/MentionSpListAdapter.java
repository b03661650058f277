/*
 * Shows a list of SpItem products, optionally preceded by one header row built from a MenuItem. It
 * follows the same header scheme as the deal list: a header only when data exists, the header at
 * position 0, and a one-position shift back to the data index. bindSpItem chooses one price string
 * and an optional list price from three possible sources and loads a cover image. Clicks go to a
 * registered listener, or open the product detail by its spId.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.pribenex.compose.post.geoAddress.SearchAddressAdapter;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.ad.model.MenuItem;
import app.ad.model.PriceUnit;
import app.model4.SpItem;
import app.router.DeepLinkRouter;

public class MentionSpListAdapter extends BaseSubAdapter<SpItem> {

    /**
     * Header view type; product rows use 40, and both values must match the switch cases below.
     */
    private static final int TYPE_HEADER = 24;
    private MenuItem headerItem;


    public MentionSpListAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    public void setHeaderItem(MenuItem item) {
        this.headerItem = item;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // No data means no rows, header included.
        if (count == 0) return 0;
        if (headerItem != null) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerItem != null) {
            return TYPE_HEADER;
        }
        return 40;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_HEADER:
                bindHeader(holder);
                break;
            case 40:
                bindSpItem((SpViewHolder) holder, position);
                break;
            default:
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case TYPE_HEADER:
                vh = new SearchAddressAdapter.TitleViewHolder(context, parent);
                ViewGroup.LayoutParams lp = vh.itemView.getLayoutParams();
                // Margins are dp values scaled by App.density; at density 3.0 the top margin is 48
                // px and the bottom 42 px.
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).topMargin    = (int) (16 * App.density);
                    ((ViewGroup.MarginLayoutParams) lp).leftMargin   = (int) (15 * App.density);
                    ((ViewGroup.MarginLayoutParams) lp).rightMargin  = (int) (15 * App.density);
                    ((ViewGroup.MarginLayoutParams) lp).bottomMargin = (int) ( 14 * App.density);
                    vh.itemView.setLayoutParams(lp);
                }
                break;
            case 40:
                vh = new SpViewHolder(context, parent);
                break;
            default:
                vh = super.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }

    private void bindHeader(RecyclerView.ViewHolder holder) {
        SearchAddressAdapter.TitleViewHolder headerHolder = ((SearchAddressAdapter.TitleViewHolder) holder);
        if (headerItem != null) {
            if (headerItem.resId > 0) {
                headerHolder.iconView.setVisibility(View.VISIBLE);
                headerHolder.iconView.setImageResource(headerItem.resId);
            } else {
                headerHolder.iconView.setVisibility(View.GONE);
            }

            headerHolder.titleView.setText(headerItem.text);
        } else {
            headerHolder.titleView.setCompoundDrawables(null, null, null ,null);
            headerHolder.titleView.setText("");
        }
    }

    private void bindSpItem(SpViewHolder spHolder, int position) {
        // With a header, adapter position 1 reads data index 0.
        int index = headerItem != null ? (position - 1) : position;
        SpItem spItem = data.get(index);
        // The listener gets the adapter position including the header offset, not the data index.
        spHolder.itemView.setOnClickListener(v -> onSpItemClick(position, spItem, v));

        String imgUrl = ImageUrlUtils.buildUrlWithSize(spItem.imgUrl, 300,2);

        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, spHolder.coverImage, imgUrl);

        String finalPriceCode;
        String listPriceCode = null;
        String finalPriceNum = spItem.getFinalPriceNum();
        String price = null;
        // The price is chosen in order: a final price, then for items flagged isDmSp a discount
        // price, then their original price. For example, with no final price, discountCurrencyType
        // "$", discountPrice "9" and originalPrice "12", price is "$9" and the list price is
        // originalCurrencyType followed by "12".
        if(TextUtils.isEmpty(finalPriceNum)){
            // Boolean.TRUE.equals treats a null flag as false, so such items get no price.
            if (Boolean.TRUE.equals(spItem.isDmSp)) {
                String originalPrice = spItem.originalPrice;
                String DChinaPriceNum = spItem.discountPrice;
                String DChinaPriceCode = spItem.discountCurrencyType;
                if(!TextUtils.isEmpty(DChinaPriceNum)){
                    price = DChinaPriceCode + DChinaPriceNum;
                    if(!TextUtils.isEmpty(originalPrice)){
                        listPriceCode = spItem.originalCurrencyType + originalPrice;
                    }
                }else if(!TextUtils.isEmpty(originalPrice)){
                    price = spItem.originalCurrencyType + originalPrice;
                }
            }
        }else{
            // The final price code is passed through PriceUnit.transformPrice before it is
            // prefixed to the number.
            finalPriceCode = PriceUnit.transformPrice(spItem.getFinalPriceCode());
            price = finalPriceCode + finalPriceNum;
        }

        // The hint tracks only the final price, so discount and original prices are shown without
        // it.
        spHolder.finalPriceHint.setVisibility(!TextUtils.isEmpty(finalPriceNum) ? View.VISIBLE : View.GONE);

        setPriceText(spHolder.spPrice, price);
        setPriceText(spHolder.listPrice, listPriceCode);

        spHolder.titleText.setText(spItem.getDisplayTitle());

        spHolder.storeName.setText(spItem.storeName);
    }

    private void onSpItemClick(int positon, SpItem spItem, View v) {
        if (this.onItemClickListener != null) {
            this.onItemClickListener.onItemClick6(positon, spItem);
        } else {
            DeepLinkRouter.openSpDetailById(context, spItem.spId);
        }
    }

    /**
     * Null or empty text hides the view, so an item with no price in any source shows neither
     * price view.
     */
    private void setPriceText(TextView tv, String text) {
        tv.setText(text);
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Holds the views of one product row. The Context constructor inflates the row layout without
     * attaching it to parent, as RecyclerView requires.
     */
    private static class SpViewHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        public final TextView spPrice;
        public final TextView listPrice;
        public final TextView titleText;
        public final TextView storeName;
        public final TextView finalPriceHint;

        public SpViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.product_cover);
            spPrice = itemView.findViewById(R.id.sp_price);
            listPrice = itemView.findViewById(R.id.list_price);
            titleText = itemView.findViewById(R.id.title);
            finalPriceHint = itemView.findViewById(R.id.final_price_hint);
            storeName = itemView.findViewById(R.id.store_name);
        }

        public SpViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.meniton_sp_list_iteml_layout, parent, false));
        }
    }
}
