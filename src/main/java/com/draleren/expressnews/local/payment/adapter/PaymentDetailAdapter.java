/*
 * Renders one order's payment breakdown as a single vlayout section: a title row, one row per
 * order item, and a closing summary row with the total. getItemCount adds two rows to the item
 * count, and getItemViewType classifies each position as first, last or in between.
 * onCreateViewHolder and onBindViewHolder both dispatch on that type. Item rows turn adapter
 * positions into list indexes by subtracting one for the title. The section gets a white
 * background, horizontal padding and a bottom margin from resources.
 */
package com.draleren.expressnews.local.payment.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.local.payment.view.MainViewHolder;

import order.OrderItem;
import order.OrderDetail;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.List;

/**
 * Holds the OrderDetail passed in at construction and nothing here replaces it, so showing another
 * order means creating another adapter.
 */
public class PaymentDetailAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final OrderDetail paymentDetail;

    public PaymentDetailAdapter(Context context, OrderDetail paymentDetail) {
        this.context = context;
        this.paymentDetail = paymentDetail;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        Resources resources = context.getResources();
        layoutHelper.setBgColor(resources.getColor(R.color.white));
        int paddingLeft = (int) resources.getDimension(R.dimen.payment_padding_left);
        int paddingRight = (int) resources.getDimension(R.dimen.payment_detail_padding_right);
        int paddingBottom = (int) resources.getDimension(R.dimen.payment_detail_padding_bottom);
        layoutHelper.setPadding(paddingLeft, 0, paddingRight, 0);
        // Bottom spacing is set as a margin rather than padding, so it falls outside the section's
        // padded area.
        layoutHelper.setMargin(0, 0, 0, paddingBottom);
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        // A null detail hides the whole section, including the title and summary rows.
        if (paymentDetail == null) {
            return 0;
        }
        List<OrderItem> details = paymentDetail.getDetails();
        int itemCount = details != null ? details.size() : 0;
        // Adds one row for the title and one for the summary. Three items give five rows (0 title,
        // 1 to 3 items, 4 summary); a null or empty list still gives two rows, title and summary.
        return itemCount + 1 + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            bindTitle(holder);
        } else if (viewType == 1) {
            bindDetailItem(position, holder);
        } else if (viewType == 2) {
            bindSummary(holder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.payment_layout_detail_title, parent, false);
            return new MainViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.payment_layout_detail_item, parent, false);
            return new PaymentDetailItemHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.payment_layout_detail_summary, parent, false);
            return new MainViewHolder(view);
        }
        // Any other type falls back to a blank full-width row 10 pixels high.
        View view = new View(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10);
        view.setLayoutParams(layoutParams);
        return new MainViewHolder(view);
    }

    /**
     * - 0 首位是 detail 的标题
     * - 1 中间是 detail 具体项
     * - 2 结尾是 详情的总和
     */
    @Override
    public int getItemViewType(int position) {
        // The title check comes first. With two rows, position 1 is not below getItemCount() - 1,
        // so it is the summary and no item rows appear.
        if (position == 0) {
            return 0;
        } else if (position < getItemCount() - 1) {
            return 1;
        } else {
            return 2;
        }
    }

    private int toDataPosition(int position) {
        // Position 1 maps to details index 0, because the title occupies position 0.
        return position - 1;
    }

    private void bindTitle(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // The title layout's root view must itself be an AppCompatTextView; if it is not, the row
        // stays unbound.
        if (view instanceof AppCompatTextView) {
            AppCompatTextView tv = (AppCompatTextView) view;
            String title = "";
            if (paymentDetail != null && paymentDetail.getGoodsGroup() != null) {
                title = paymentDetail.getGoodsGroup().getTitle();
            }
            tv.setText(title);
        }
    }

    private void bindSummary(RecyclerView.ViewHolder holder) {
        AppCompatTextView tv = holder.itemView.findViewById(R.id.price_total);
        String priceTotal = "";
        if (paymentDetail != null && paymentDetail.getTotalAmountDesc() != null) {
            priceTotal = paymentDetail.getTotalAmountDesc();
        }
        tv.setText(priceTotal);
    }


    private void bindDetailItem(int position, RecyclerView.ViewHolder holder) {
        if (!(holder instanceof PaymentDetailItemHolder)) return;
        if (paymentDetail == null || paymentDetail.getDetails() == null) return;
        int dataPosition = toDataPosition(position);
        // Skips positions outside the list, such as a stale index after the list shrank, and
        // leaves the row as it was.
        if (dataPosition < 0 || dataPosition >= paymentDetail.getDetails().size()) return;
        PaymentDetailItemHolder itemHolder = (PaymentDetailItemHolder) holder;
        OrderItem item = paymentDetail.getDetails().get(dataPosition);
        // 价格信息
        itemHolder.priceView.setText(item.getPriceDesc());
        // 消费税信息
        if (item.getFeesAmount() != 0) {
            // When fees are nonzero, the suffix says whether tax is already included or paid
            // separately, followed by the fee description, inside full-width parentheses.
            String feesInfo = (item.isFeesInPrice() ? "（已含税" : "（另付税")  + item.getFeesAmountDesc() +"）";
            itemHolder.priceExtraView.setText(feesInfo);
            itemHolder.priceExtraView.setVisibility(View.VISIBLE);
        } else {
            // Hidden when there are no fees, so a recycled row does not show another item's tax
            // note.
            itemHolder.priceExtraView.setVisibility(View.GONE);
        }

        // 名称
        itemHolder.nameView.setText(item.getGoodsName());
        // 数量
        itemHolder.totalView.setText("x" + item.getQuantity());
    }

    /**
     * Looks up its four text views once, when the item layout is inflated, so binding only sets
     * text.
     */
    private class PaymentDetailItemHolder extends MainViewHolder {
        public final AppCompatTextView priceView;
        public final AppCompatTextView priceExtraView;
        public final AppCompatTextView nameView;
        public final AppCompatTextView totalView;

        public PaymentDetailItemHolder(View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.price);
            priceExtraView = itemView.findViewById(R.id.price_extra);
            nameView = itemView.findViewById(R.id.name);
            totalView = itemView.findViewById(R.id.total);
        }
    }
}
