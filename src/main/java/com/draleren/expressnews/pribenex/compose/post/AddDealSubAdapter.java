/*
 * Renders the deals attached to a post as rows with a thumbnail, a styled title line and a delete
 * button, in a vlayout sub-adapter over BaseSubAdapter's data list. Every position uses the same
 * view type and the item_add_deal layout. The title line joins the deal title, a prefix when the
 * deal is expired, and either the red extra title or a red price followed by a struck-through gray
 * list price. Tapping delete hands the deal and its position to onItemClickListener.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

/**
 * 添加优惠
 */
public class AddDealSubAdapter extends BaseSubAdapter<DealSummary> {

    public AddDealSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Only the single-item listener is notified; the view argument is not passed on.
     */
    private void dispatchItemClick(int position, DealSummary item, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one layout, so a constant type is enough.
        return 23;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DealViewHolder2 dealViewHolder2 = (DealViewHolder2) holder;
        DealSummary item = data.get(position);
        if (item != null) {
            // The thumbnail URL is built with fixed size arguments, and the placeholder drawable
            // shows until Glide loads the image.
            String url = ImageUrlUtils.buildUrlWithSize(item.imgUrl, 320, 2);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, dealViewHolder2.image, url);

            SpannableStringBuilder sb = new SpannableStringBuilder();
            String title = item.title;
            // isExpired is a string, matched against "true" without regard to case. Alpha is set
            // in both branches because holders are recycled and would otherwise keep the dimmed
            // look of an earlier expired deal.
            if (Boolean.TRUE.toString().equalsIgnoreCase(item.isExpired)) {
                title = "[已过期] " + title;
                dealViewHolder2.image.setAlpha(0.4f);
                dealViewHolder2.title.setAlpha(0.4f);
            } else {
                dealViewHolder2.image.setAlpha(1f);
                dealViewHolder2.title.setAlpha(1f);
            }
            sb.append(title);

            // A non-empty titleEx replaces the price pair entirely.
            String titleEx = item.titleEx;
            if (!TextUtils.isEmpty(titleEx)) {
                if (!TextUtils.isEmpty(titleEx)) {
                    SpannableString ss1 = new SpannableString(titleEx);
                    ss1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_red_de2c2c)), 0, titleEx.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(" ").append(ss1);
                }
            } else {
                // Example: title "Shoes", price "$50" and list price "$80" give "Shoes $50 $80",
                // with $50 red and $80 gray and struck through; an empty list price leaves just
                // "Shoes $50".
                String price = item.price;
                SpannableString ss1 = new SpannableString(price);
                ss1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_red_de2c2c)), 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.append(" ").append(ss1);
                String listPrice = item.listPrice;
                if (!TextUtils.isEmpty(listPrice)) {
                    SpannableString ss2 = new SpannableString(listPrice);
                    ss2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_b3b3b3)), 0, listPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss2.setSpan(new StrikethroughSpan(), 0, listPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(" ").append(ss2);
                }
            }
            dealViewHolder2.title.setText(sb);

            // The listener is set again on every bind so it captures this row's position and item.
            dealViewHolder2.deleteButton.setOnClickListener(v -> dispatchItemClick(position, item, v));
        }
    }

    static class DealViewHolder2 extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        ImageView deleteButton;

        public DealViewHolder2(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_deal);
            title = (TextView) itemView.findViewById(R.id.txt_title);
            deleteButton = itemView.findViewById(R.id.img_delete);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored because there is only one.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_add_deal, parent, false);
        return new DealViewHolder2(view);
    }
}
