/*
 * Backs a two-column product list in which each list row shows two SimpleProduct items side by
 * side, followed by an optional "more" row when hasMore is set. getCount, getItemViewType and
 * createItemView share the mapping from row r to items 2r and 2r+1. createViewHolder and
 * bindViewHolder fill each half. A tap goes through onGoodsClicked, which chooses a route by
 * product type and attaches tracking data built from resId and listType. setProducts and
 * setHasMore only replace the field or flag.
 */
package app.guide.goods;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.more.set.SharedSettings;

import app.callback.PageChangeListener;

import app.ui.BaseArrayAdapter;

import app.router.DeepLinkRouter;

import app.net.UrlParamUtils;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import display.DensityUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class GuideGoodsAdapter extends BaseArrayAdapter<SimpleProduct> {
    /**
     * Pixel width used to request scaled product images: half of the screen width minus 24dp.
     * Example: a 1080px screen where dip2px(24f) is 72 gives (1080 - 72) >> 1 = 504.
     */
    private int imageWidth = 0;
    private boolean hasMore;
    private String resId;
    /**
     * A value of 1 makes the buy page report click_page "post_buy_list" instead of
     * "guide_buy_list".
     */
    private int listType;

    public GuideGoodsAdapter(Activity context, int layoutId, List<SimpleProduct> items, int listType, String resId) {
        super(context, layoutId);
        // The list is held by reference, so later changes to it show up on the next bind.
        this.items = items;
        this.listType = listType;
        // DensityUtil is initialised here because the width calculation on the next line reads its
        // screen metrics.
        DensityUtil.init(context);
        imageWidth = ((DensityUtil.getScreenWidth() - DensityUtil.dip2px(24f)) >> 1);
        this.resId = resId;
    }

    /**
     * Extras for in-app navigation. pos is 1-based, since both callers pass position + 1.
     */
    private Bundle buildGoodsBundle(int pos) {
        Bundle bundle = new Bundle();
        bundle.putString("fromPage", "guide_detail");
        bundle.putString("rip", "guide_detail");
        bundle.putString("rip_position", String.valueOf(pos)); // 从1开始
        bundle.putString("rip_value", "goods_revelant_page");
        bundle.putString("res_id", resId);
        bundle.putString("click_page", "guide_detail");
        return bundle;
    }

    /**
     * dm_data is the JSON object {"res_id": resId}, URL-encoded as UTF-8. If encoding throws,
     * dm_data is left out and the other four params are still added.
     */
    private HashMap<String, String> buildTrackingParams() {
        HashMap<String, String> dmData = new HashMap<>();
        dmData.put("res_id", resId);
        HashMap<String, String> trackerParams = new HashMap<>();
        try {
            trackerParams.put("dm_data", URLEncoder.encode(JSON.toJSONString(dmData), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        trackerParams.put("rip", "guide_detail");
        trackerParams.put("rip_value", "goods_revelant_page");
        trackerParams.put("type", "sp");
        trackerParams.put("click_page", "guide_detail");
        return trackerParams;
    }

    /**
     * Reports -1 to the tracker listener, then opens MainActivity with extra index 1.
     */
    private void onMoreClicked(View v) {
        if (trackerListener != null) {
            trackerListener.onPageChanged(-1);
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", 1);
        context.startActivity(intent);
    }

    /**
     * position is the 0-based item index. Type "2" products first try
     * DeepLinkRouter.routeUriWithBundle and stop if it handles the buy URL. Otherwise they open a
     * coupon page, with a click_page param added when the URL path contains "exec". Warehouse
     * products open the product detail page with the navigation bundle, and all others open the
     * buy URL with tracking params.
     */
    private void onGoodsClicked(int position, final SimpleProduct goodsItem, View v) {
        if (trackerListener != null) {
            trackerListener.onPageChanged(position);
        }
        if ("2".equals(goodsItem.getType())) {
            if (DeepLinkRouter.routeUriWithBundle(goodsItem.getBuyUrl(), context, buildGoodsBundle(position + 1))) {
                return;
            }
            String buyUrl = goodsItem.getBuyUrl();
            Uri uri = Uri.parse(buyUrl);
            if (uri != null && uri.getPath() != null && uri.getPath().contains("exec")) {
                HashMap<String, String> trackerParams = new HashMap<>();
                if (this.listType == 1) { // 心得类型的时候，点击购买的跳转页面，click_page应该置为“post_buy_list”
                    trackerParams.put("click_page", "post_buy_list");
                } else {
                    trackerParams.put("click_page", "guide_buy_list");
                }
                buyUrl = UrlParamUtils.addQueryParams(buyUrl, trackerParams);
            }
            // Title is the app name, Chinese or English by channel, followed by " - " and the
            // product title when one exists.
            String dealTitle = (SharedSettings.isChannelCh(context)?context.getResources().getString(R.string.app_name_CN):context.getResources().getString(R.string.app_name_EN)) + (TextUtils.isEmpty(goodsItem.getTitle()) ? "" : " - " + goodsItem.getTitle());
            DeepLinkRouter.openCouponDefault(goodsItem.getDealSummary(),dealTitle,buyUrl,context);
        } else if (goodsItem.isWareHouseSp()) {
            Bundle bundle = buildGoodsBundle(position + 1); // 以1为基底
            DeepLinkRouter.openSpDetail(context, goodsItem.getSpId(), bundle);
        } else {
            DeepLinkRouter.openLinkDefault(UrlParamUtils.addQueryParams(goodsItem.getBuyUrl(), buildTrackingParams()), context);
        }
    }

    /**
     * An empty discount uses INVISIBLE rather than GONE, so the view keeps its space in the cell
     * layout.
     */
    private void bindDiscount(GoodsViewHolder holder, String discount) {
        if (!TextUtils.isEmpty(discount)) {
            holder.discountDesc.setVisibility(View.VISIBLE);
            holder.discountDesc.setText(discount);
        } else {
            holder.discountDesc.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View createItemView(int position, View convertView) {
        // View type 1 is the trailing "more" row, which has its own layout and holder.
        if (getItemViewType(position) == 1) { // more
            MoreViewHolder moreViewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.buy_goods_list_more, null);
                moreViewHolder = new MoreViewHolder();
                moreViewHolder.convertView = convertView;
                moreViewHolder.moreText = convertView.findViewById(R.id.txt_more);
                convertView.setTag(moreViewHolder);
            } else {
                moreViewHolder = (MoreViewHolder) convertView.getTag();
            }
            // The click listener is set on every bind, for both new and recycled views.
            moreViewHolder.convertView
                .setOnClickListener(v -> onMoreClicked(v));
        } else {
            PairViewHolder holder = null;
            if (convertView == null) {
                convertView = inflateLayout(R.layout.buy_goods_list_item);
                holder = (PairViewHolder) createViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PairViewHolder) convertView.getTag();
            }
            try {
                // Row p shows items 2p and 2p+1. Example: with 5 items, row 2 shows item 4 on the
                // left, and because 5 < 6 the right cell is made INVISIBLE.
                SimpleProduct productLeft = items.get(position * 2);
                holder.leftCell.root.setVisibility(View.VISIBLE);
                bindViewHolder(holder.leftCell, productLeft, position * 2);
                if (items.size() >= (position + 1) * 2) {
                    holder.rightCell.root.setVisibility(View.VISIBLE);
                    SimpleProduct productRight = items.get(position * 2 + 1);
                    bindViewHolder(holder.rightCell, productRight, position * 2 + 1);
                } else {
                    holder.rightCell.root.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Rows are the item count divided by two, rounded up, plus one for the "more" row.
        // Example: 5 items give 2 + 1 = 3 rows, or 4 with hasMore. A null list gives 0, or 1 with
        // hasMore.
        int count = items != null ? (items.size() / 2 + items.size() % 2) : 0;
        if (hasMore) {
            return count + 1;
        }
        return count;
    }

    /**
     * Both halves come from one inflated layout, and the right cell's ids carry the _1 suffix.
     */
    protected Object createViewHolder(View convertView) {
        PairViewHolder holder = new PairViewHolder();
        holder.leftCell.root = convertView.findViewById(R.id.sp_layout);
        holder.leftCell.image = (ImageView) convertView.findViewById(R.id.good_img);
        holder.leftCell.buyButton = (TextView) convertView.findViewById(R.id.good_buy);
        holder.leftCell.storeName = (TextView) convertView.findViewById(R.id.good_store);
        holder.leftCell.description = (TextView) convertView.findViewById(R.id.good_describe);
        holder.leftCell.discountDesc = (TextView) convertView.findViewById(R.id.discount_desc);
        holder.leftCell.price = (TextView) convertView.findViewById(R.id.good_price);
        holder.leftCell.priceLayout = convertView.findViewById(R.id.ll_price);
        holder.leftCell.originalPrice = (TextView) convertView.findViewById(R.id.good_original_price);
        holder.rightCell.root = convertView.findViewById(R.id.sp_layout_1);
        holder.rightCell.image = (ImageView) convertView.findViewById(R.id.good_img_1);
        holder.rightCell.buyButton = (TextView) convertView.findViewById(R.id.good_buy_1);
        holder.rightCell.storeName = (TextView) convertView.findViewById(R.id.good_store_1);
        holder.rightCell.description = (TextView) convertView.findViewById(R.id.good_describe_1);
        holder.rightCell.discountDesc = (TextView) convertView.findViewById(R.id.discount_desc_1);
        holder.rightCell.price = (TextView) convertView.findViewById(R.id.good_price_1);
        holder.rightCell.priceLayout = convertView.findViewById(R.id.ll_price_1);
        holder.rightCell.originalPrice = (TextView) convertView.findViewById(R.id.good_original_price_1);
        return holder;
    }

    /**
     * Binds one product into one half of a row. position is the item index in items and is handed
     * to the click handler.
     */
    protected void bindViewHolder(Object h, Object object, final int position) {
        GoodsViewHolder holder = (GoodsViewHolder) h;
        final SimpleProduct goodsItem = (SimpleProduct) object;
        holder.root.setOnClickListener(v -> onGoodsClicked(position, goodsItem, v));
        String imageUrl = ImageUrlUtils.buildUrlForSize(goodsItem.getImageUrl(), imageWidth, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.image, imageUrl);
        holder.storeName.setText(goodsItem.getStoreName());
        holder.description.setText(goodsItem.getTitle());
        // The Chinese discount text wins over the English one, and with neither the discount view
        // is hidden.
        if (!TextUtils.isEmpty(goodsItem.getDiscountDescCn())) {
            bindDiscount(holder, goodsItem.getDiscountDescCn());
        } else if (!TextUtils.isEmpty(goodsItem.getDiscountDescEn())) {
            bindDiscount(holder, goodsItem.getDiscountDescEn());
        } else {
            bindDiscount(holder, null);
        }
        // With no price and no original price the price row is hidden. With a price, both values
        // are shown. With only an original price, it fills the main price view and the
        // original-price view is cleared.
        if (TextUtils.isEmpty(goodsItem.getPrice()) && TextUtils.isEmpty(goodsItem.getOriginPrice())) {
            holder.priceLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.priceLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(goodsItem.getPrice())) {
                holder.price.setText(goodsItem.getPrice());
                holder.originalPrice.setText(goodsItem.getOriginPrice());
            } else {
                holder.price.setText(goodsItem.getOriginPrice());
                holder.originalPrice.setText("");
            }
        }
        // The button reads "购买" when the product has a buy URL and "查看" otherwise.
        if (!TextUtils.isEmpty(goodsItem.getBuyUrl())) {
            holder.buyButton.setText("购买");
        } else {
            holder.buyButton.setText("查看");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the "more" row, and only while hasMore is set.
        if (position == getCount() - 1 && hasMore) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep "more" rows and product rows from being recycled into each other.
        return 2;
    }

    public void setProducts(List<SimpleProduct> products) {
        this.items = products;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    class MoreViewHolder {
        View convertView;
        TextView moreText;
    }

    /**
     * One list row holds two product cells, each with its own set of views.
     */
    class PairViewHolder {
        GoodsViewHolder leftCell = new GoodsViewHolder();
        GoodsViewHolder rightCell = new GoodsViewHolder();
    }

    class GoodsViewHolder {
        View root;
        ImageView image;
        TextView buyButton, storeName, description, discountDesc, price, originalPrice;
        LinearLayout priceLayout;
    }

}
