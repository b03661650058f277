/*
 * Feeds a vlayout section of trial activities shown in a deal collection, using one view type and
 * one holder class. Each bound row shows the title, the user count limit and a coloured badge for
 * the activity state. It also shows a poster and formatted price when goods data exists. A tap
 * routes to the item's detailUrl. formatPrice turns single prices and "low-high" ranges into
 * two-decimal strings with the currency symbol, and falls back to the raw text when parsing fails.
 */
package com.draleren.expressnews.dealdetail.adapter;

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

import com.mb.library.ui.adapter.BaseSubAdapter;

import deal.TrialActivity;

import app.router.DeepLinkRouter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

//deal合集中的试用图组列表
public class CollectionDisclosuresAdapter extends BaseSubAdapter {

    private LayoutInflater inflater;
    private ArrayList<TrialActivity> items;

    public CollectionDisclosuresAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        initFields(context);
    }

    private void initFields(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because getItemViewType returns one type and onCreateViewHolder builds
        // only this holder.
        DisclosureViewHolder viewHolder = (DisclosureViewHolder) holder;
        if(items!=null&&position<items.size()){
            TrialActivity item = items.get(position);
            // A null item or null resData returns before any view is touched.
            if(item==null||item.resData==null){
                return;
            }
            // Made visible again because positions outside the list hide the row and holders are
            // recycled.
            viewHolder.itemView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(item.resData.title);
            if(item.resData.goods!=null){
                viewHolder.priceView.setVisibility(View.VISIBLE);
                viewHolder.priceView.setText(formatPrice(item.resData.goods.price,item.resData.goods.currencySymbol));
                String imgUrl = ImageUrlUtils.buildUrlForSize(item.resData.goods.poster, 320,2);
                GlideImageUtils.displayForContext(context,R.drawable.deal_placeholder, viewHolder.image, imgUrl);
            }else{
                // Without goods, the poster falls back to the placeholder and the price is hidden.
                viewHolder.image.setImageResource(R.drawable.deal_placeholder);
                viewHolder.priceView.setVisibility(View.GONE);
            }
            viewHolder.numView.setText(String.valueOf(item.resData.userCountLimit));
            // States match case-insensitively; any other state leaves the badge text and
            // background as they were.
            if("upcoming".equalsIgnoreCase(item.resData.state)){
                viewHolder.tipsView.setBackgroundResource(R.drawable.bg_tips_darkyellow);
                viewHolder.tipsView.setText("即将开始");
            }else if("applying".equalsIgnoreCase(item.resData.state)){
                viewHolder.tipsView.setBackgroundResource(R.drawable.bg_tips_pink4);
                viewHolder.tipsView.setText("申请中");
            }else if("experiencing".equalsIgnoreCase(item.resData.state)){
                viewHolder.tipsView.setBackgroundResource(R.drawable.bg_tips_lightgreen);
                viewHolder.tipsView.setText("体验中");
            }else if("over".equalsIgnoreCase(item.resData.state)){
                viewHolder.tipsView.setBackgroundResource(R.drawable.bg_tips_grey);
                viewHolder.tipsView.setText("已结束");
            }
            viewHolder.itemView.setOnClickListener(view -> openDetail(item,view));
        }else{
            viewHolder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * "#.00" forces two decimals but no integer digit, so 0.5 formats as ".50".
     */
    private final DecimalFormat priceFormat = new DecimalFormat("#.00");
    /**
     * Worked example: price "10-12.5" with symbol "$" gives "$10.00-$12.50". The symbol leads,
     * "10" has no dot and gets ".00", and a dash follows. The symbol then repeats, and "12.5" goes
     * through priceFormat.
     */
    private String formatPrice(String price, String symbol) {
        StringBuilder priceStr = new StringBuilder();
        if (!TextUtils.isEmpty(symbol)) {
            priceStr.append(symbol);
        }
        if (!TextUtils.isEmpty(price)) {
            try {
                // String.split drops trailing empty parts, so "10-" yields one part and becomes
                // "10.00"; with three or more parts, only the first two are used.
                if (price.contains("-")) {
                    String rangerPrice[] = price.split("-");
                    if (rangerPrice.length >= 2) {
                        for (int m = 0; m < 2; m++) {
                            String itemPrice = rangerPrice[m];
                            if (TextUtils.isEmpty(itemPrice)){
                                continue;
                            }
                            if (m==1 && !TextUtils.isEmpty(symbol)) {
                                priceStr.append(symbol);
                            }
                            if (itemPrice.contains(".")) {
                                priceStr.append(priceFormat.format(Float.parseFloat(itemPrice)));
                            } else {
                                // Whole numbers are not parsed, only suffixed, e.g. "15" becomes
                                // "15.00".
                                priceStr.append(itemPrice).append(".00");
                            }
                            if (m == 0) {
                                priceStr.append("-");
                            }
                        }
                    } else if (rangerPrice.length == 1) {
                        String itemPrice = rangerPrice[0];
                        if (!TextUtils.isEmpty(itemPrice)) {
                            if (itemPrice.contains(".")) {
                                priceStr.append(priceFormat.format(Float.parseFloat(itemPrice)));
                            } else {
                                priceStr.append(itemPrice).append(".00");
                            }
                        }
                    }
                } else {
                    if (price.contains(".")) {
                        priceStr.append(priceFormat.format(Float.parseFloat(price)));
                    } else {
                        priceStr.append(price).append(".00");
                    }
                }
            } catch (Exception e) {
                // A parse failure discards the partial output and returns the raw price after the
                // symbol, e.g. "1.2.3" with "$" gives "$1.2.3".
                return TextUtils.isEmpty(symbol) ? price : symbol + price;
            }
        } else {
            // A null or empty price shows as "0.00", after the symbol if there is one.
            priceStr.append("0.00");
        }
        return priceStr.toString();
    }

    private void openDetail(TrialActivity item, View view) {
        // Routes resData.detailUrl; the listener is set only after item and resData were checked
        // as non-null.
        DeepLinkRouter.routeLinkSimple(context, item.resData.detailUrl);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_deal_collection_disclosure_slider, parent, false);
        return new DisclosureViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if(items!=null){
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the same constant type.
        return 134;
    }

    public void setItems(ArrayList<TrialActivity> items) {
        // The list is kept by reference and the whole section is redrawn.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Holds the five row views, looked up once when the row is inflated.
     */
    static class DisclosureViewHolder extends RecyclerView.ViewHolder{

        ImageView image;
        TextView tipsView;
        TextView titleView;
        TextView priceView;
        TextView numView;

        public DisclosureViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_item);
            tipsView = itemView.findViewById(R.id.tv_tips);
            titleView = itemView.findViewById(R.id.tv_title);
            priceView = itemView.findViewById(R.id.tv_price);
            numView = itemView.findViewById(R.id.tv_num);
        }
    }
}
