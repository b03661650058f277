/*
 * Lists payment methods as a vlayout section and tracks which one is chosen. It reports two rows:
 * a title at position 0 and a card row at position 1. The card row shows the first card source or,
 * when there is no card, an add-card entry, and position 2 stands for alipay. Every selection
 * change runs through setCheckedPosition, which moves the checked flag in checkedStates, refreshes
 * the old and new rows, stores selectedPosition and reports the chosen type to the selection
 * listener. Callers supply data with setPaymentMethods, setSelectedType and selectPaymentById, and
 * read the choice back with getSelectedPaymentInfo.
 */
package com.draleren.expressnews.local.payment.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.local.payment.model.PaymentSource;
import com.draleren.expressnews.local.payment.model.CardEntity;
import com.draleren.expressnews.local.payment.view.CardMultilineWidget;
import com.draleren.expressnews.local.payment.view.MainViewHolder;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.List;

import app.payment2.PaymentSelectionListener;
import checkout.PaymentMethod;
import app.payment2.CardActionListener;

public class PaymentMethodAdapter extends DelegateAdapter.Adapter<MainViewHolder> implements View.OnClickListener {

    private final Context context;
    /**
     * Maps adapter positions to whether their radio button is drawn checked. setCheckedPosition
     * clears the previous position before setting the new one, so at most one entry is true.
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();
    private List<PaymentSource> paymentMethods;
    /**
     * Preferred method name set by the caller. getPositionForType turns "card" into position 1 and
     * "alipay" into 2; anything else means no selection.
     */
    private String selectedType;
    /**
     * Integer.MIN_VALUE means nothing has been selected yet; setPaymentMethods uses it to tell the
     * first data fill from later ones.
     */
    private int selectedPosition = Integer.MIN_VALUE;
    private CardActionListener actionListener;
    private PaymentSelectionListener selectionListener;

    private PaymentSource selectedPayment;
    /**
     * First card in the list, or the card chosen by id. When null, position 1 becomes the add-card
     * row.
     */
    private PaymentSource selectedCard;

    /**
     * Only read by selectPaymentById, which then ignores alipay sources. Changing it does not
     * redraw.
     */
    private boolean alipayDisabled = false;

    public PaymentMethodAdapter(Context context, List<PaymentSource> paymentSources) {
        this.context = context;
        this.paymentMethods = paymentSources;
    }

    /**
     * Example: "alipay" gives 2, and null gives Integer.MIN_VALUE, which clears the checked row
     * when passed to selectPosition.
     */
    private int getPositionForType() {
        int position;
        if ("card".equals(selectedType)) {
            position = 1;
        } else if ("alipay".equals(selectedType)) {
            position = 2;
        } else {
            position = Integer.MIN_VALUE;
        }
        return position;
    }

    /**
     * 恢复选择状态，包括卡支付和支付宝种类
     */
    private void restoreSelection() {
        if (selectedPayment == null) return;
        if ("alipay".equals(selectedPayment.getType())) {
            // Alipay uses selectPosition, which does nothing if position 2 is already selected.
            // The card case forces a redraw and a fresh listener callback even when row 1 is
            // already checked.
            selectPosition(2);
        } else if ("card".equals(selectedPayment.getType())) {
            setCheckedPosition(1, true);
        }
    }


    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        if (holder instanceof PaymentMethodItemHolder) {
            PaymentMethodItemHolder itemHolder = (PaymentMethodItemHolder) holder;
            // A row whose view has no RadioButton select_indicator keeps radioButton null and
            // skips all content binding, though it still gets its click tag below.
            if (itemHolder.radioButton != null) {
                itemHolder.radioButton.setChecked(checkedStates.get(position));
                int itemViewType = getItemViewType(position);
                if (itemViewType == 1) {
                    // getItemViewType reports type 1 only when selectedCard is non-null, which
                    // this dereference relies on.
                    CardEntity card = selectedCard.getCard();
                    if (card != null) {
                        // Last four digits "1234" display as "****1234".
                        itemHolder.infoView.setText(String.format("****%s", card.getLast4()));
                        // 卡种类图标
                        int cardIcon = CardMultilineWidget.CARD_BRAND_ICONS.get(card.getBrand());
                        // The "unknown" brand always uses the generic card icon, whatever the
                        // brand table maps it to.
                        if ("unknown".equals(card.getBrand())) {
                            cardIcon = R.drawable.general_card_icon;
                        }
                        itemHolder.iconView.setImageResource(cardIcon);
                    }
                    itemHolder.enterIndicator.setVisibility(View.VISIBLE);
                } else if (itemViewType == 4) {
                    itemHolder.infoView.setText("支付宝");
                    itemHolder.iconView.setImageResource(R.drawable.alipay_icon);
                    itemHolder.enterIndicator.setVisibility(View.GONE);
                }
                // Hides the divider under the final row; with two rows that is position 1.
                if (position == getItemCount() - 1) {
                    itemHolder.bottomLine.setVisibility(View.GONE);
                }
            }
        }
        // onClick reads this position tag to tell which row was tapped. Every row, title included,
        // gets this adapter as its click listener.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.payment_layout_method_title, parent, false);
        } else if (viewType == 1 || viewType == 3 || viewType == 4) {
            view = LayoutInflater.from(context).inflate(R.layout.payment_layout_method_item, parent, false);
        } else {
            view = new View(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10);
            view.setLayoutParams(layoutParams);
            return new PaymentMethodItemHolder(view);
        }
        PaymentMethodItemHolder holder = new PaymentMethodItemHolder(view);
        // The add-card row is set up once at creation rather than in onBindViewHolder.
        // RecyclerView reuses holders only within a view type, so these settings stay with type 3
        // rows.
        if (viewType == 3) {
            holder.radioButton.setVisibility(View.GONE);
            holder.infoView.setText("添加信用卡支付");
            holder.iconView.setImageResource(R.drawable.general_card_icon);
        }
        return holder;
    }

    /**
     * - 0 首位是 title 部分
     * - 1 已有信用卡
     * - 3 无卡时的添加信用卡
     * - 4 支付宝
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            // Example: with no card source in the list, position 1 is type 3, the add-card row.
            // Every position other than 0 and 1 is type 4.
            return selectedCard == null ? 3 : 1;
        }
        return 4;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // 单列布局
        return new LinearLayoutHelper(0);
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    /**
     * 支付方式改变
     */
    public void setPaymentMethods(List<PaymentSource> list) {
        paymentMethods = list;
        // 存在一个卡默认选中
        selectDefaultCard();
        // 首次数据填充默认选中
        if (selectedPosition == Integer.MIN_VALUE) {
            selectPosition(getPositionForType());
        } else {
            // Keeps the earlier position if it is still below the row count, otherwise falls back
            // to the preferred type. A previous alipay selection at position 2 fails 2 > 2 and is
            // recomputed from selectedType.
            int position = getItemCount() > selectedPosition ? selectedPosition : getPositionForType();
            // 移除卡
            if (getItemViewType(position) == 3) {
                position = 1;
            }
            // Forced, so the checked state is redrawn and the listener hears the type again even
            // when the position is unchanged.
            setCheckedPosition(position, true);
        }
        notifyDataSetChanged();
    }


    private void selectDefaultCard() {
        // Reset first, so a list without cards leaves selectedCard null and turns row 1 into the
        // add-card row.
        selectedCard = null;
        if (paymentMethods == null) return;
        for (PaymentSource paymentSource : paymentMethods) {
            if ("card".equals(paymentSource.getType())) {
                selectedCard = paymentSource;
                break;
            }
        }
    }

    public void setSelectedType(String selectedType) {
        this.selectedType = selectedType;
        // An unrecognised type selects Integer.MIN_VALUE, and the listener receives "unknown".
        selectPosition(getPositionForType());
    }

    public void setActionListener(CardActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setAlipayDisabled(boolean alipayDisabled) {
        this.alipayDisabled = alipayDisabled;
    }

    /**
     * 设置选择监听器
     */
    public void setSelectionListener(PaymentSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * 处理卡删除
     */
    public void onCardRemoved(Integer uid) {
        if (getSelectedCard() != null) {
            CardEntity card = getSelectedCard().getCard();
            // Acts only when selectedType is "card" (through getSelectedCard) and the ids match by
            // int value. The card entity is cleared in place rather than removed from the list.
            if (card != null && card.getCardId() != null && card.getCardId().intValue() == uid.intValue()) {
                card.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Depends on selectedType rather than selectedPosition, so it returns null unless the caller
     * set the type to "card", even if the card row is checked.
     */
    public PaymentSource getSelectedCard() {
        if ("card".equals(selectedType)) {
            return selectedCard;
        }
        return null;
    }

    public boolean selectPaymentById(@NonNull String paymentId) {
        if (paymentMethods != null) {
            for (int i = 0; i < paymentMethods.size(); i++) {
                PaymentSource paymentSource = paymentMethods.get(i);
                if (paymentId.equals(paymentSource.getId())) {
                    // Disabled alipay sources are skipped and the search continues, so a disabled
                    // alipay id ends in the default selection and a false result.
                    if (alipayDisabled && "alipay".equals(paymentSource.getType())) {
                        continue;
                    }
                    if ("card".equals(paymentSource.getType())) {
                        selectedCard = paymentSource;
                    } else if (selectedPayment != null && selectedPosition == 0) {
                        selectPosition(0);
                    }
                    selectedPayment = paymentSource;
                    restoreSelection();
                    // Returns true on the first usable match. If the list is null, nothing changes
                    // and the result is false.
                    return true;
                }
            }
            // 如果没有找到设置默认选中
            selectPosition(getPositionForType());
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof Integer)) return;
        int position = (int) tag;
        int viewType = getItemViewType(position);
        if (viewType == 1 || viewType == 4) {
            // Tapping the card row while it is already selected asks the action listener to open
            // card selection. The following selectPosition call does nothing, because the position
            // is unchanged.
            if (position == selectedPosition && viewType == 1) {
                actionListener.openCardSelection();
            }
            selectPosition(position);
        } else if (actionListener != null && viewType == 3) {
            // The add-card row only opens the add-card flow and never becomes the selection here.
            actionListener.openAddCard();
        }

    }

    private void setCheckedPosition(int position, boolean forceRedraw) {
        // Without forceRedraw, selecting the current position does nothing: no redraw and no
        // listener call.
        if (position != selectedPosition || forceRedraw) {
            checkedStates.put(selectedPosition, false);
            checkedStates.put(position, true);
            // 更新视图
            notifyItemChanged(selectedPosition);
            notifyItemChanged(position);
            selectedPosition = position;
            if (selectionListener != null) {
                if (position != Integer.MIN_VALUE) {
                    int viewType = getItemViewType(position);
                    String type = viewType == 1 || viewType == 3 ? "card" : "alipay";
                    selectionListener.onPaymentTypeSelected(type);
                } else {
                    selectionListener.onPaymentTypeSelected("unknown");
                }
            }
        }
    }

    private void selectPosition(int position) {
        setCheckedPosition(position, false);
    }

    @Nullable
    public PaymentMethod getSelectedPaymentInfo() {
        if (selectedPosition == Integer.MIN_VALUE) {
            return null;
        }
        PaymentMethod paymentInfo = new PaymentMethod();
        int viewType = getItemViewType(selectedPosition);
        // For the add-card row (type 3), source is selectedCard, which is null in that case.
        if (viewType == 1 || viewType == 3) {
            paymentInfo.type = "card";
            paymentInfo.source = selectedCard;
        } else {
            paymentInfo.type = "alipay";
            // Alipay takes the first alipay source in the list; when there is none, source stays
            // unset.
            if (paymentMethods != null) {
                for (PaymentSource paymentSource : paymentMethods) {
                    if ("alipay".equals(paymentSource.getType())) {
                        paymentInfo.source = paymentSource;
                        break;
                    }
                }
            }
        }
        return paymentInfo;
    }

    /**
     * Used for every row type. findViewById returns null for any id missing from a row's layout.
     */
    static class PaymentMethodItemHolder extends MainViewHolder {
        final AppCompatImageView iconView;
        final AppCompatTextView infoView;
        final View bottomLine;
        final View enterIndicator;
        RadioButton radioButton;
        /** The card rows' names for the title line and the select indicator. */
        final AppCompatTextView titleView;
        /**
         * Captures radioButton at construction, so it is null exactly when radioButton is.
         */
        final RadioButton checkBox;

        public PaymentMethodItemHolder(@NonNull View itemView) {
            super(itemView);
            View radio = itemView.findViewById(R.id.select_indicator);
            if (radio instanceof RadioButton) {
                radioButton = (RadioButton) radio;
            }
            iconView = itemView.findViewById(R.id.payment_icon);
            infoView = itemView.findViewById(R.id.payment_info);
            bottomLine = itemView.findViewById(R.id.payment_line_bottom);
            enterIndicator = itemView.findViewById(R.id.enter_indicator);
            titleView = infoView;
            checkBox = radioButton;
        }
    }

}
