/*
 * Shows the products of one trending list inside a nested RecyclerView. setProducts copies the
 * given items into the adapter's own list and redraws it. onCreateViewHolder inflates a product
 * card whose views ProductViewHolder looks up once, and onBindViewHolder hands each position to
 * bindItem. bindItem fills in the store name, rise in places, award icon, cover, prices and title,
 * and sets a card click that goes to openProduct. openProduct packs the source and the 1-based
 * position into a Bundle and routes to the product detail page by spId.
 */
package com.draleren.expressnews.rank;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper;

import java.util.ArrayList;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.ProductDetail2;
import app.router.DeepLinkRouter;

/**
 * 飙升榜 Sp 列表内部使用的 Adapter
 */
class TrendingSpChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    int screenWidth;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter and only cleared and refilled in place, so it is never null and never
     * the caller's list object.
     */
    private ArrayList<ProductDetail2> products = new ArrayList<>();

    public TrendingSpChildAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A null argument is treated as an empty list, which clears every row. Items are copied in
     * with addAll, so later changes to the caller's list do not reach the adapter until
     * setProducts is called again. notifyDataSetChanged then rebinds all visible rows.
     */
    public void setProducts(ArrayList<ProductDetail2> productsList) {
        if (productsList == null) {
            productsList = new ArrayList<>();
        }
        this.products.clear();
        this.products.addAll(productsList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_child_subject_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // products starts as an empty list and is never reassigned, so this is simply its size.
        return products != null ? products.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder productHolder = (ProductViewHolder) holder;
        bindItem(productHolder, position);
    }

    private void bindItem(ProductViewHolder holder, int position) {
        ProductDetail2 item = products.get(position);
        // A null entry is skipped without touching the holder's views or click listener.
        if (item == null) return;

        // 飙升榜子项不需要排名显示
        holder.rankText.setVisibility(View.GONE);

        // 显示飙升信息
        holder.trendingInfoLayout.setVisibility(View.VISIBLE);

        // 商家名称
        holder.storeText.setText(item.storeName);

        // 上升名次
        if (item.positionUpValue > 0) {
            // Only a positive rise shows the block: positionUpValue 3 shows "3名", while 0 or a
            // negative value hides it.
            holder.upInfoLayout.setVisibility(View.VISIBLE);
            holder.upValueText.setText(item.positionUpValue + "名");
        } else {
            holder.upInfoLayout.setVisibility(View.GONE);
        }

        // 奖项图标
        holder.awardImage.setVisibility(View.GONE);
        // rankText was set GONE a few lines above, so this test passes on every bind and
        // AwardImageHelper always receives item.awards. Hiding the icon first gives the helper a
        // known starting state on a recycled card.
        if (holder.rankText.getVisibility() == View.GONE) {
            AwardImageHelper.setAwardImage(holder.awardImage, item.awards);
        }

        // 清除背景
        holder.subjectLayout.setBackgroundResource(0);

        // The cover loads this sized URL, not item.imgUrl as given; the size arguments go through
        // to ImageUrlUtils unchanged.
        String imageUrl = ImageUrlUtils.buildUrlWithSize(item.imgUrl, 300, 2);

        // 商品图片
        GlideImageUtils.displayForContext(context,
            R.drawable.image_placeholder_d7_asp178, holder.coverImage, imageUrl);

        // 状态
        holder.statusText.setVisibility(View.GONE);

        // 价格
        holder.priceText.setVisibility(View.VISIBLE);

        // Three cases: with a discount price, the discount shows as the price and the original
        // price is struck through beside it; with only an original price, that price shows alone;
        // with neither, both price views are hidden.
        if (!TextUtils.isEmpty(item.discountPrice)) {
            holder.originalPriceText.setVisibility(View.VISIBLE);
            // Currency and amount are joined with no separator, so "$" and "19.99" give "$19.99".
            String newPriceText = item.discountCurrencyType + item.discountPrice;
            String oldPriceText = item.originalCurrencyType + item.originalPrice;
            holder.priceText.setText(newPriceText);
            holder.originalPriceText.setText(oldPriceText);
            // The strike flag is OR'd in and never cleared. A recycled card that lands in the
            // no-discount branch hides this view instead, so the flag is never seen there.
            holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.originalPriceText.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.originalPrice)) {
                holder.priceText.setVisibility(View.GONE);
            } else {
                String newPriceText = item.originalCurrencyType + item.originalPrice;
                holder.priceText.setText(newPriceText);
            }
        }

        // 标题
        holder.titleText.setText(item.getDisplayTitle());

        // 设置点击事件
        holder.itemView.setOnClickListener(v -> openProduct(item, position, v));
    }

    /**
     * position is the adapter position captured when the card was bound, not looked up at click
     * time.
     */
    private void openProduct(ProductDetail2 item, int position, View v) {
        Bundle params = new Bundle();
        // The same source string is stored under both fromPage and rip, and the same click name
        // under both fromObj and rip_value.
        params.putString("fromPage", "chart_home|sp_trending");
        params.putString("fromObj", "sp_click");
        params.putString("dealId", item.dealId);
        params.putString("rip", "chart_home|sp_trending");
        params.putString("rip_value", "sp_click");
        // Adds one so the reported rank is 1-based: the first card sends "1".
        params.putString("rip_position", String.valueOf(position + 1));
        DeepLinkRouter.openSpDetail(context, item.spId, params);
    }

    /**
     * Finds every view once when the card is inflated, so bindItem only has to set their contents
     * and visibility.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView awardImage;
        TextView rankText;
        RelativeLayout subjectLayout;
        RoundedImageView coverImage;
        TextView statusText;
        TextView priceText;
        TextView originalPriceText;
        TextView titleText;
        View trendingInfoLayout;
        TextView storeText;
        View upInfoLayout;
        TextView upValueText;

        public ProductViewHolder(View itemView) {
            super(itemView);
            awardImage = itemView.findViewById(R.id.imgAward);
            rankText = itemView.findViewById(R.id.txt_rank);
            subjectLayout = itemView.findViewById(R.id.rl_subject);
            coverImage = itemView.findViewById(R.id.single_product_cover);
            statusText = itemView.findViewById(R.id.single_product_status);
            priceText = itemView.findViewById(R.id.product_price);
            originalPriceText = itemView.findViewById(R.id.product_original_price);
            titleText = itemView.findViewById(R.id.product_title);
            trendingInfoLayout = itemView.findViewById(R.id.layout_trending_info);
            storeText = itemView.findViewById(R.id.tv_store);
            upInfoLayout = itemView.findViewById(R.id.layout_up_info);
            upValueText = itemView.findViewById(R.id.item_up_value);
        }
    }
}
