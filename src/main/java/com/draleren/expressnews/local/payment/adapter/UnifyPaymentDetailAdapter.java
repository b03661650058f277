/*
 * Shows a unified payment summary with one row per cart order group. Each row has a merchant
 * header, a tips line, the total price and value, and a nested list of the group's goods. setItems
 * only stores the list and getItemCount sizes the section from it. Every position uses view type
 * 0, so each row is built as UnifyPaymentItemHolder and filled by bindItem, which rebuilds the
 * goods list on every bind by inflating one child view per goods item into the row's LinearLayout.
 */
package com.draleren.expressnews.local.payment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoodsItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.GoodsGroup;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.local.payment.view.MainViewHolder;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;

import app.mall.CartOrderGroup;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

public class UnifyPaymentDetailAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Null until setItems is called, which leaves the section empty.
     */
    private ArrayList<CartOrderGroup> items;

    public UnifyPaymentDetailAdapter(Context context) {
        this.context = context;
    }


    /**
     * Suppresses the lint warning for String.format without a Locale, which the quantity text
     * below uses.
     */
    @SuppressLint("DefaultLocale")
    private void bindItem(UnifyPaymentItemHolder holder, int position) {
        if (holder == null || items == null) return;
        CartOrderGroup item = items.get(position);
        GoodsGroup goodsGroup = item.goodsGroup;
        if (goodsGroup != null) {
            holder.layoutBusiness.setVisibility(View.VISIBLE);
            // 商家名称
            if (!TextUtils.isEmpty(goodsGroup.title) && !TextUtils.isEmpty(goodsGroup.titleEn)) {
                // With both names, title "A" and English title "B" render as "A | B" with a grey
                // separator. API 24 and later use the flagged Html.fromHtml overload; older
                // versions use the single-argument one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.nameView.setText(Html.fromHtml(goodsGroup.title + "<font color='#c0c0c0'> | </font>" + goodsGroup.titleEn, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    holder.nameView.setText(Html.fromHtml(goodsGroup.title + "<font color='#c0c0c0'> | </font>" + goodsGroup.titleEn));
                }
            } else if (!TextUtils.isEmpty(goodsGroup.title)) {
                holder.nameView.setText(goodsGroup.title);
            } else if (!TextUtils.isEmpty(goodsGroup.titleEn)) {
                holder.nameView.setText(goodsGroup.titleEn);
            } else {
                // Cleared explicitly so a recycled row never keeps another group's name.
                holder.nameView.setText("");
            }
        } else {
            // Without a goods group the merchant header is hidden, and the name view keeps
            // whatever it held.
            holder.layoutBusiness.setVisibility(View.GONE);
        }


        // 提示
        if (!TextUtils.isEmpty(item.totalAmountWords)) {
            holder.totalTipsView.setText(item.totalAmountWords);
        } else {
            // Reset for the same recycling reason as the name.
            holder.totalTipsView.setText("");
        }

        // 总价、总价值
        holder.totalPriceView.setText(item.totalAmountDesc);
        holder.totalValueView.setText(item.totalValueDesc);

        // 商品信息列表
        holder.contentLayout.removeAllViews();
        // The removal just above matters because holders are recycled; without it, goods from an
        // earlier group would pile up. A null or empty goods list leaves the container empty.
        if (item.goods != null && item.goods.size() > 0) {
            for (int i = 0; i < item.goods.size(); i++) {
                // Inflated with no parent, so the XML root's layout_* attributes are ignored and
                // addView applies the LinearLayout's default layout params.
                View listItemView = LayoutInflater.from(context).inflate(R.layout.unify_payment_detail_item_view, null);
                ImageView iv_CoverImage = listItemView.findViewById(R.id.image_cover);
                TextView tv_GoodName = listItemView.findViewById(R.id.tv_GoodName);
                TextView text_price = listItemView.findViewById(R.id.text_price);
                TextView text_value = listItemView.findViewById(R.id.text_value);
                TextView text_num = listItemView.findViewById(R.id.text_num);
                CartGoodsItem cartGoodsItem = item.goods.get(i);
                // URL 和尺寸
                String imageUrl = ImageUrlUtils.buildUrlForSize(cartGoodsItem.imageUrl, 320, 1);
                GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, iv_CoverImage, imageUrl);
                tv_GoodName.setText(cartGoodsItem.name);
                text_price.setText(cartGoodsItem.totalAmountDesc);
                text_value.setText(cartGoodsItem.totalValueDesc);
                // Quantity 3 becomes "x3".
                text_num.setText(String.format("x%d", cartGoodsItem.quantity));
                holder.contentLayout.addView(listItemView);
            }

        }

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            // getItemViewType returns 0 for every position, and onCreateViewHolder builds type 0
            // as UnifyPaymentItemHolder, so the cast matches.
            bindItem((UnifyPaymentItemHolder) holder, position);
        }
    }

    // 目前只有一种 viewType
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.unify_payment_detail_item, parent, false);
            return new UnifyPaymentItemHolder(view);
        }
        // Any other type gets a blank full-width row 10 pixels high.
        View view = new View(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10);
        view.setLayoutParams(layoutParams);
        return new MainViewHolder(view);
    }


    /**
     * Only stores the reference and does not notify, so the caller must refresh the adapter to
     * show new items.
     */
    public void setItems(ArrayList<CartOrderGroup> items) {
        this.items = items;
    }

    /**
     * Caches the row's header, totals and goods container views, looked up once per inflated row.
     */
    private class UnifyPaymentItemHolder extends MainViewHolder {
        View layoutBusiness;
        TextView nameView;
        LinearLayout contentLayout;

        TextView totalPriceView;
        TextView totalValueView;
        TextView totalTipsView;
        public UnifyPaymentItemHolder(@NonNull View itemView) {
            super(itemView);
            layoutBusiness = itemView.findViewById(R.id.layout_business);
            nameView = itemView.findViewById(R.id.text_name);
            contentLayout = itemView.findViewById(R.id.ll_content);
            totalPriceView = itemView.findViewById(R.id.text_total_price);
            totalValueView = itemView.findViewById(R.id.text_total_value);
            totalTipsView = itemView.findViewById(R.id.text_total_tips);
        }
    }
}
