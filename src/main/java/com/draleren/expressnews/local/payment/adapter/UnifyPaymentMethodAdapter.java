/*
 * Drives a two-row section of a vlayout list for picking a card payment: a title row, then either
 * the current card row or an add-card row, chosen by whether the PayMethod holds a customer
 * source. setPaymentData has to be called before the rows bind. setCustomerSource and
 * clearIfSelected then change that source and refresh the rows. Clicks on the second row go to the
 * CardActionListener according to the row's type at click time, and getPaymentSelection wraps the
 * source as a "card" PaymentMethod for the caller.
 */
package com.draleren.expressnews.local.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.draleren.expressnews.local.payment.model.CardEntity;
import com.draleren.expressnews.local.payment.model.PaymentSource;
import com.draleren.expressnews.local.payment.view.CardMultilineWidget;
import com.draleren.expressnews.local.payment.view.MainViewHolder;

import app.mall.PayMethod;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import app.payment2.CardActionListener;
import checkout.PaymentMethod;

public class UnifyPaymentMethodAdapter extends DelegateAdapter.Adapter<MainViewHolder> implements View.OnClickListener {

    private final Context context;
    private CardActionListener listener;
    /**
     * Holds the customer source shown in row 1. getItemViewType reads it directly for position 1,
     * so it must be set before the list lays out that row.
     */
    private PayMethod paymentData;

    public UnifyPaymentMethodAdapter(Context context) {
        this.context = context;
    }

    /**
     * 清除指定的卡片
     */
    public void clearIfSelected(Integer cardId) {
        if (getCustomerSource() != null) {
            CardEntity card = getCustomerSource().getCard();
            // Matches on the card's stored position, not its id. For example, cardId 3 clears only
            // a card whose getPosition() is 3, and the card object is cleared in place rather than
            // removed from the source.
            if (card != null && card.getPosition() != null && card.getPosition().intValue() == cardId.intValue()) {
                card.clear();
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the title, type 2 is the add-card row shown when there is no source, and type
        // 1 is the card row. Because getItemCount is fixed at 2, no position past 1 is ever asked
        // for.
        if (position == 0) {
            return 0;
        } else if (position == 1 && paymentData.dmCustomerSource == null) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 获取支付信息，用于显示
     */
    public PaymentSource getCustomerSource() {
        if (paymentData == null) return null;
        return paymentData.dmCustomerSource;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // Zero spacing between the two rows.
        return new LinearLayoutHelper(0);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                if (holder instanceof PaymentItemViewHolder) {
                    PaymentItemViewHolder viewHolder = (PaymentItemViewHolder) holder;
                    viewHolder.indicator.setChecked(true); // 只有一个项目，什么时候都是选中的
                    CardEntity card = paymentData.dmCustomerSource.getCard();
                    if (card != null) {
                        viewHolder.info.setText(String.format("****%s", card.getLast4()));
                        // Maps the brand string to a drawable; a brand of "unknown" is then
                        // overridden with the generic card icon.
                        int brand = CardMultilineWidget.BRAND_ICONS.get(card.getBrand());
                        if ("unknown".equals(card.getBrand())) brand = R.drawable.general_card_icon;
                        viewHolder.icon.setImageResource(brand);
                    }
                    // The card row can only sit at position 1, which is always the last of the two
                    // rows, so its bottom divider is always hidden.
                    if (position == getItemCount() - 1) {
                        viewHolder.bottomLine.setVisibility(View.GONE);
                    }
                }
                // The position tag lets onClick work out the row type again at click time, so a
                // click follows the source as it is now, not as it was when bound.
                holder.itemView.setTag(position);
                holder.itemView.setOnClickListener(this);
                break;
            case 2:
                holder.itemView.setTag(position);
                holder.itemView.setOnClickListener(this);
                break;
        }
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.payment_layout_method_title, parent, false);
                return new MainViewHolder(view);
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.unify_payment_method_item, parent, false);
                return new PaymentItemViewHolder(view);
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.unify_payment_method_add_item, parent, false);
                return new MainViewHolder(view);
        }
        // Unknown view types get an empty placeholder view, so a holder is always returned.
        return new MainViewHolder(new View(context));
    }

    public void setCustomerSource(PaymentSource customerSource) {
        // Ignored until setPaymentData has supplied a PayMethod to hold the source.
        if (paymentData == null) return;
        paymentData.dmCustomerSource = customerSource;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Clicks on views without an Integer position tag are ignored.
        if (tag == null || !(tag instanceof Integer)) return;
        int position = (int) tag;
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                if (listener != null) {
                    listener.openCardSelection();
                }
                break;
            case 2:
                if (listener != null) {
                    listener.openAddCard();
                }
                break;
        }
    }

    public void setListener(CardActionListener listener) {
        this.listener = listener;
    }

    @Nullable
    public PaymentMethod getPaymentSelection() {
        // The type is always "card", but source may still be null when no card has been chosen.
        if (paymentData == null) return null;

        PaymentMethod methodData = new PaymentMethod();
        methodData.type = "card";
        methodData.source = paymentData.dmCustomerSource;
        return methodData;
    }

    public void setPaymentData(PayMethod paymentData) {
        this.paymentData = paymentData;
    }

    static class PaymentItemViewHolder extends MainViewHolder {

        final RadioButton indicator;
        final AppCompatImageView icon;
        final AppCompatTextView info;
        final View bottomLine;

        public PaymentItemViewHolder(View itemView) {
            super(itemView);
            indicator = itemView.findViewById(R.id.select_indicator);
            icon = itemView.findViewById(R.id.payment_icon);
            info = itemView.findViewById(R.id.payment_info);
            bottomLine = itemView.findViewById(R.id.payment_line_bottom);
        }
    }
}
