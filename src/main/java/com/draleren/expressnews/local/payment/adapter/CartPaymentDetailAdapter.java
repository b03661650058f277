/*
 * Lists order groups for payment, one RecyclerView row per OrderDetail, under a vlayout
 * LinearLayoutHelper. Each row shows the group title, total price, an optional total value and a
 * nested list of goods lines. bindGroup builds that nested list by inflating one small view per
 * GoodsDetail into the row's container. setGroups only stores the list and makes no notify call,
 * so the rows reflect it on the adapter's next refresh. getItemCount reports zero while the list
 * is null.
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

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.GoodsGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.OrderDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.GoodsDetail;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.local.payment.view.MainViewHolder;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

public class CartPaymentDetailAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Null until setGroups is called; bindGroup and getItemCount both treat null as empty.
     */
    private ArrayList<OrderDetail> groups;

    public CartPaymentDetailAdapter(Context context) {
        this.context = context;
    }

    @SuppressLint("DefaultLocale")
    private void bindGroup(GroupViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        if (groups == null) {
            return;
        }

        OrderDetail group = groups.get(position);

        GoodsGroup goodsGroup = group.goodsGroup;
        // Cleared first because holders are recycled; a group with no titles would otherwise keep
        // the previous group's name.
        holder.groupName.setText("");
        if (goodsGroup != null) {
            if (!TextUtils.isEmpty(goodsGroup.title) && !TextUtils.isEmpty(goodsGroup.titleEn)) {
                // With both titles present the name becomes HTML, e.g. title T and titleEn E
                // render as "T | E" with the bar in light grey. FROM_HTML_MODE_LEGACY is used from
                // API 24 (N), where the one-argument fromHtml is deprecated.
                String groupName = goodsGroup.title + "<font color='#c0c0c0'> | </font>" + goodsGroup.titleEn;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.groupName.setText(Html.fromHtml(groupName, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    holder.groupName.setText(Html.fromHtml(groupName));
                }
            } else if (!TextUtils.isEmpty(goodsGroup.title)) {
                holder.groupName.setText(goodsGroup.title);
            } else if (!TextUtils.isEmpty(goodsGroup.titleEn)) {
                holder.groupName.setText(goodsGroup.titleEn);
            }
        }
        holder.totalPrice.setText(group.totalAmountDesc);

        if (!TextUtils.isEmpty(group.totalValueDesc)) {
            holder.totalValue.setVisibility(View.VISIBLE);
            holder.totalValue.setText(group.totalValueDesc);
        } else {
            holder.totalValue.setVisibility(View.GONE);
        }

        // Emptied before re-adding, since a recycled row would otherwise keep the previous group's
        // goods lines and the new ones would stack below them.
        holder.detailContainer.removeAllViews();
        if (group.details != null && group.details.size() > 0) {
            for (int i = 0; i < group.details.size(); i++) {
                // Inflated with a null parent, so the root's layout_* attributes are ignored and
                // the LinearLayout gives the view default layout params when it is added.
                View itemView = LayoutInflater.from(context).inflate(R.layout.cart_payment_detail_item_view, null);
                ImageView imageCover =  itemView.findViewById(R.id.image_cover);
                TextView tvGoodName =  itemView.findViewById(R.id.tv_GoodName);
                TextView textPrice =  itemView.findViewById(R.id.text_price);
                TextView tvValue = itemView.findViewById(R.id.text_value);
                TextView textNum =  itemView.findViewById(R.id.text_num);
                GoodsDetail detail = group.details.get(i);
                String imageUrl = ImageUrlUtils.buildUrlForSize(detail.imageUrl, 320, 2);
                GlideImageUtils.displayForContext(context,R.drawable.deal_placeholder,imageCover,imageUrl);
                tvGoodName.setText(detail.goodsName);
                textPrice.setText(detail.priceDesc);
                // The value text is set only when a price text exists; otherwise the price view is
                // hidden and the value view keeps whatever the freshly inflated layout holds.
                if (!TextUtils.isEmpty(detail.priceDesc)) {
                    tvValue.setText(detail.valueDesc);
                    textPrice.setVisibility(View.VISIBLE);
                } else {
                    textPrice.setVisibility(View.GONE);
                }
                // Quantity is shown with a leading x, e.g. quantity 3 gives "x3".
                textNum.setText(String.format("x%d",detail.quantity));
                holder.detailContainer.addView(itemView);
            }

        }
    }

    @Override
    public int getItemCount() {
        if (groups == null) {
            return 0;
        }
        return groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is a group row, so onBindViewHolder runs bindGroup for all of them and
        // onCreateViewHolder always takes the group branch.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            bindGroup((GroupViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.cart_payment_detail_item, parent, false);
            return new GroupViewHolder(view);
        } else {
            // Any other view type gets a plain spacer view 10 pixels high wrapped in a
            // MainViewHolder.
            View view = new View(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
            return new MainViewHolder(view);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    private class GroupViewHolder extends MainViewHolder {

        TextView groupName;
        LinearLayout detailContainer;
        TextView totalPrice;
        TextView totalValue;

        public GroupViewHolder(View itemView) {
            super(itemView);
            groupName = itemView.findViewById(R.id.text_name);
            detailContainer = itemView.findViewById(R.id.ll_content);
            totalPrice = itemView.findViewById(R.id.text_total_price);
            totalValue = itemView.findViewById(R.id.text_total_value);
        }
    }

    public void setGroups(ArrayList<OrderDetail> groups) {
        this.groups = groups;
    }
}
