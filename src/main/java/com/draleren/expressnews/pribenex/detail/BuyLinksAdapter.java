/*
 * Lists a post's linked products as buy-link rows and opens the matching destination when a row is
 * tapped. setProducts and setShowMore feed getItemCount and bindProduct, and neither notifies the
 * adapter, so callers must notify after changing them. A tap first reports the row position to the
 * tracker listener. It then routes by product type: type "2" opens its buy URL with a tracking
 * Bundle, a warehouse product opens its sp detail page, and any other product opens its buy URL
 * with tracking query parameters appended. The constructor's resId goes into every row's tracking
 * data.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.callback.PageChangeListener;
import app.image2.GlideImageUtils;
import app.net.UrlParamUtils;
import app.router.DeepLinkRouter;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class BuyLinksAdapter extends RecyclerView.Adapter<BuyLinksAdapter.BuyLinkViewHolder> {
    private ArrayList<SimpleProduct> products;
    private Activity activity;
    private PageChangeListener trackerListener;
    /**
     * When true, one row more than the product count is reported; bindProduct hides the item
     * layout for that row.
     */
    private boolean showMore = true;
    private String ripName;
    private String ripValue;
    private String resId;

    /**
     * context must be an Activity, or the cast throws ClassCastException. ripName and ripValue
     * feed only the query parameters, while resId feeds both the Bundle and the query parameters.
     */
    public BuyLinksAdapter(Context context, String rip, String ripValue, String resId) {
        this.activity = (Activity) context;
        this.ripName = rip;
        this.ripValue = ripValue;
        this.resId = resId;
    }

    public void setProducts(ArrayList<SimpleProduct> products) {
        this.products = products;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    @NonNull
    @Override
    public BuyLinkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BuyLinkViewHolder(LayoutInflater.from(activity).inflate(R.layout.pribenex_item_buy_links, parent, false));
    }

    /**
     * itemLayout is set on every bind, visible for a product and GONE for the extra row, because
     * recycled holders may arrive in any state.
     */
    protected void bindProduct(BuyLinkViewHolder holder, int position) {
        // Also covers a null product list, where the showMore row is the only row.
        if (products == null || position >= products.size()) {
            holder.itemLayout.setVisibility(View.GONE);
            return;
        }
        holder.itemLayout.setVisibility(View.VISIBLE);
        SimpleProduct product = products.get(position);
        // The award icon starts hidden, and only type "4" can show it again through
        // AwardImageHelper.
        holder.awardIcon.setVisibility(View.GONE);
        GlideImageUtils.displayForActivity(activity, R.drawable.deal_placeholder, holder.iconView, product.getImageUrl());
        holder.nameView.setText(product.getTitle());
        // Type "2": titleEx wins over price and clears the original price, and with both empty the
        // price area stays GONE; e.g. an empty titleEx and a price of "$10" show "$10" with the
        // origin price beside it.
        if ("2".equals(product.getType())) {
            holder.priceLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(product.getTitleEx())) {
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.priceView.setText(product.getTitleEx());
                holder.originalPriceView.setText("");
            } else if (!TextUtils.isEmpty(product.getPrice())) {
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.priceView.setText(product.getPrice());
                holder.originalPriceView.setText(product.getOriginPrice());
            }
        } else if ("4".equals(product.getType())) {
            // Type "4" uses INVISIBLE rather than GONE, which keeps the price area's space; when
            // only an origin price exists, that value moves into the main price slot.
            if (TextUtils.isEmpty(product.getPrice()) && TextUtils.isEmpty(product.getOriginPrice())) {
                holder.priceLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.priceLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(product.getPrice())) {
                    holder.priceView.setText(product.getPrice());
                    holder.originalPriceView.setText(product.getOriginPrice());
                } else {
                    holder.priceView.setText(product.getOriginPrice());
                    holder.originalPriceView.setText("");
                }
            }
            AwardImageHelper.setAwardImage(holder.awardIcon, product.awards);
        } else {
            // Other types keep the row height but show no price.
            holder.priceLayout.setVisibility(View.INVISIBLE);
        }
        // The lambda captures product and position from this bind, so a click acts on the row as
        // last bound.
        holder.itemLayout.setOnClickListener(v -> onItemClick(product, position, v));
    }

    private void onItemClick(SimpleProduct product, int position, View v) {
        openBuyLink(product, position);
    }

    private void openBuyLink(SimpleProduct product, int position) {
        if (trackerListener != null) {
            // Called before routing, with the zero-based adapter position.
            trackerListener.onPageChanged(position);
        }
        if ("2".equals(product.getType())) {
            String url = product.getBuyUrl();
            // buildBundle gets position + 1, so the first row is reported as rip_position "1"; the
            // empty clickPage leaves click_page out of the Bundle.
            DeepLinkRouter.routeUriWithBundle(url, activity, buildBundle(position + 1, ""));
        } else {
            boolean warehouseSp = product.isWareHouseSp();
            if (warehouseSp) {
                // Warehouse products are opened by sp id with click_page set, not by their URL.
                DeepLinkRouter.openSpDetail(activity, product.getSpId(), buildBundle(position + 1, "post_detail"));
            } else {
                String url = product.getBuyUrl();
                // Plain buy links carry their tracking in the URL query instead of a Bundle.
                DeepLinkRouter.routeUriDefault(UrlParamUtils.addQueryParams(url, buildUrlParams()), activity);
            }
        }
    }

    private Bundle buildBundle(int position, String clickPage) {
        Bundle bundle = new Bundle();
        // These source values are fixed; of the constructor's values, only resId is used here.
        bundle.putString("fromPage", "post_detail");//统计来源
        bundle.putString("rip", "post_detail");//统计来源
        bundle.putString("rip_position", String.valueOf(position));//统计来源
        bundle.putString("rip_value", "post_goods");//对应rip
        bundle.putString("res_id", resId);
        bundle.putString("res_type", "post");
        if (!TextUtils.isEmpty(clickPage)) {
            bundle.putString("click_page", clickPage);//统计来源
        }
        return bundle;
    }

    private HashMap<String, String> buildUrlParams() {
        HashMap<String, String> dmData = new HashMap<>();
        dmData.put("res_id", resId);
        HashMap<String, String> others = new HashMap<>();
        try {
            // dm_data holds a JSON object with res_id, URL-encoded; if encoding throws, the key is
            // left out and the other parameters are still returned.
            others.put("dm_data", URLEncoder.encode(JSON.toJSONString(dmData), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An empty or null rip value falls back to the same defaults buildBundle uses.
        others.put("rip", TextUtils.isEmpty(ripName)?"post_detail":ripName);
        others.put("rip_value", TextUtils.isEmpty(ripValue)?"post_goods":ripValue);
        others.put("type", "sp");
        others.put("click_page", "post_detail");
        return others;
    }

    @Override
    public void onBindViewHolder(@NonNull BuyLinkViewHolder holder, int position) {
        bindProduct(holder, position);
    }

    @Override
    public int getItemCount() {
        int size = products != null ? products.size() : 0;
        // e.g. 3 products with showMore gives 4 rows, and a null list with showMore gives 1.
        return showMore ? size + 1 : size;
    }

    public void setTrackerListener(PageChangeListener trackerListener) {
        this.trackerListener = trackerListener;
    }

    static class BuyLinkViewHolder extends RecyclerView.ViewHolder {
        View itemLayout;
        TextView markView;
        ImageView iconView;
        TextView nameView;
        TextView priceView;
        TextView originalPriceView;
        ImageView awardIcon;
        View priceLayout;

        public BuyLinkViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item_layout);
            markView = view.findViewById(R.id.item_mark);
            iconView = view.findViewById(R.id.item_icon);
            awardIcon = view.findViewById(R.id.imgAward);
            nameView = view.findViewById(R.id.item_name);
            priceView = view.findViewById(R.id.item_price);
            originalPriceView = view.findViewById(R.id.good_original_price);
            priceLayout = view.findViewById(R.id.ll_price);
        }
    }
}
