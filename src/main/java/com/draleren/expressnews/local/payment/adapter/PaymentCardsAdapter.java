/*
 * Lists saved payment sources as card rows followed by one trailing add-card row, with at most one
 * row marked selected. The selection is kept in selectedPosition and mirrored per position in
 * selectedStates, which the row checkboxes read when checkable is on. The adapter itself is the
 * click and long-click listener for row buttons. It recovers the position from the view tag and
 * routes edit, select, long-press and add actions to the CardActionListener. setCards and
 * setSelectedId re-resolve the selection through findSelectedPosition, with Integer.MIN_VALUE
 * meaning nothing is selected.
 */
package com.draleren.expressnews.local.payment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.draleren.expressnews.local.payment.model.CardEntity;
import com.draleren.expressnews.local.payment.model.PaymentSource;
import com.draleren.expressnews.local.payment.view.AddressWidget;
import com.draleren.expressnews.local.payment.view.CardMultilineWidget;
import com.draleren.expressnews.local.payment.view.MainViewHolder;

import java.util.List;

import app.payment2.CardActionListener;

public class PaymentCardsAdapter extends RecyclerView.Adapter<MainViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private final Context context;
    /**
     * Maps position to checked state; positions never written read as false in the checkbox
     * binding.
     */
    private final SparseBooleanArray selectedStates = new SparseBooleanArray();
    private List<PaymentSource> cards;
    private final View.OnClickListener clickListener;
    private String selectedId;

    /**
     * Integer.MIN_VALUE is the no-selection marker used throughout the class.
     */
    private int selectedPosition = Integer.MIN_VALUE;
    private boolean checkable = false;
    private CardActionListener callback;

    public PaymentCardsAdapter(Context context, View.OnClickListener clickListener, List<PaymentSource> cards, String selectedId) {
        this.context = context;
        this.clickListener = clickListener;
        this.cards = cards;
        this.selectedId = selectedId;
        // The resolved position is marked checked in selectedStates when a list exists and a
        // position was found.
        this.selectedPosition = findSelectedPosition(cards, selectedId);
        if (this.selectedPosition != Integer.MIN_VALUE && cards != null) {
            if (this.selectedPosition < cards.size()) {
                selectedStates.put(this.selectedPosition, true);
            } else {
                selectedStates.put(cards.size() - 1, true);
            }
        }
    }

    /**
     * Resolves which index to select. If selectedId matches a source, that index is returned only
     * if it has card details; otherwise the result is MIN_VALUE with no fallback. If no source
     * matches, index 0 is used when it has card details. E.g. an id matching index 2 with a card
     * gives 2, matching index 2 without one gives MIN_VALUE, and matching nothing gives 0 or
     * MIN_VALUE. A null id, null list or empty list gives MIN_VALUE.
     */
    private int findSelectedPosition(List<PaymentSource> cards, String selectedId) {
        // 优先根据传进来的 selectedId 在决定选中哪个位置
        if (selectedId != null && cards != null && cards.size() > 0) {
            for (int i = 0; i < cards.size(); i++) {
                PaymentSource PaymentSource = cards.get(i);
                if (selectedId.equals(PaymentSource.getId())) {
                    boolean hasCardInfo = hasCardInfo(PaymentSource);
                    return hasCardInfo ? i : Integer.MIN_VALUE;
                }
            }
            boolean hasCardInfo = hasCardInfo(cards.get(0));
            if (hasCardInfo) {
                return 0;
            }
        }
        return Integer.MIN_VALUE;
    }

    private void bindClickTag(View view, Object tag) {
        if (view != null) {
            view.setOnClickListener(this);
            view.setTag(tag);
        }
    }

    /**
     * The select and edit buttons both carry the position as their tag, which onClick and
     * onLongClick read back.
     */
    private void bindCardActions(CardViewHolder holder, int position) {
        bindClickTag(holder.selectButton, position);
        bindLongClickTag(holder.selectButton, position);
        bindClickTag(holder.editButton, position);
    }

    private void bindLongClickTag(View view, Object tag) {
        if (view != null) {
            view.setOnLongClickListener(this);
            view.setTag(tag);
        }
    }

    private void selectPosition(int position) {
        // Clears the old state, sets the new one and refreshes both rows before storing the new
        // position. Moving from 1 to 3 leaves {1:false, 3:true} and rebinds items 1 and 3.
        if (position != selectedPosition) {
            selectedStates.put(selectedPosition, false);
            selectedStates.put(position, true);
            notifyItemChanged(selectedPosition);
            notifyItemChanged(position);
            selectedPosition = position;
        }
    }

    public PaymentSource getSelectedCard() {
        // Returns null when nothing is selected or when the stored position is past the end of a
        // shorter list.
        if (cards != null && selectedPosition != Integer.MIN_VALUE && selectedPosition < cards.size()) {
            return cards.get(selectedPosition);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        if (holder instanceof CardViewHolder) {
            CardViewHolder cardHolder = (CardViewHolder) holder;
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                default:
                case 0: {
                    PaymentSource paymentSource = cards.get(position);
                    CardEntity cardInfo = paymentSource.getCard();
                    if (cardInfo != null) {
                        // card number
                        cardHolder.titleView.setText("****" + cardInfo.getLast4());

                        // card icon
                        final Integer cardIcon = CardMultilineWidget.BRAND_ICON_MAP.get(cardInfo.getBrand());
                        cardHolder.iconView.setImageResource(cardIcon);

                        // card expiry
                        String expiresMonth = String.format("%02d",cardInfo.getExpMonth());
                        // The month is padded to two digits, and the year is padded to four then
                        // cut to its last two. E.g. month 3 and year 31 give "03/31".
                        String expiresYear = String.format("%04d",cardInfo.getExpYear()).substring(2);
                        cardHolder.expiryView.setText("有效期：" + expiresMonth + "/" + expiresYear);

                        // Address
                        if (TextUtils.isEmpty(cardInfo.getAddressLine1())) {
                            // A card without a first billing line shows a hint instead of the
                            // address widget; INVISIBLE keeps the widget's space in the layout.
                            cardHolder.noAddressHint.setVisibility(View.VISIBLE);
                            cardHolder.addressWidget.setVisibility(View.INVISIBLE);
                        } else {
                            cardHolder.noAddressHint.setVisibility(View.GONE);
                            cardHolder.addressWidget.setVisibility(View.VISIBLE);
                            cardHolder.addressWidget.setDetails(cardInfo);
                        }

                    } else {
                        // Fields are cleared because holders are recycled and would otherwise show
                        // an earlier card.
                        cardHolder.titleView.setText("");
                        cardHolder.iconView.setImageResource(0);
                        cardHolder.expiryView.setText("");
                        cardHolder.noAddressHint.setVisibility(View.GONE);
                        cardHolder.addressWidget.setVisibility(View.INVISIBLE);
                    }
                    if (!checkable) {
                        cardHolder.checkBox.setVisibility(View.GONE);
                    } else {
                        cardHolder.checkBox.setVisibility(View.VISIBLE);
                        // The checked state comes from selectedStates, so it follows
                        // selectPosition after each notifyItemChanged.
                        cardHolder.checkBox.setChecked(selectedStates.get(position));
                    }
                    bindCardActions(cardHolder, position);
                }
                break;
                case 1:
                    // The add-card row tags its whole view, so its click lands in onClick's
                    // default branch.
                    bindClickTag(cardHolder.itemView, position);
                    break;
            }
        }
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutRes;
        switch (viewType) {
            case 0: {
                layoutRes = R.layout.payment_layout_select_card_item;
                View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
                return new CardViewHolder(view);
            }
            case 1: {
                layoutRes = R.layout.payment_layout_select_card_new_item;
                View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
                return new CardViewHolder(view);
            }
            // getItemViewType only returns 0 or 1, so any other type gets a 10-pixel spacer
            // holder.
            default: {
                View view = new View(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
                return new PaymentMethodAdapter.PaymentMethodItemHolder(view);
            }
        }
    }

    public void setCards(List<PaymentSource> cards) {
        this.cards = cards;
        // Re-resolves the stored id against the new list before rebinding, so the selection moves
        // to wherever that id now sits.
        setSelectedId(selectedId);
        notifyDataSetChanged();
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        int position = findSelectedPosition(cards, selectedId);
        if (position != selectedPosition) {
            selectPosition(position);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one extra row for add-card, e.g. 3 cards give 4 items with position 3 as the add
        // row. An empty or null list gives 0 items and no add row.
        return cards != null && cards.size() > 0 ? cards.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (callback == null) {
            return false;
        }
        Object tag = view.getTag();
        // Returning true consumes the long press so no click follows; without a callback or an
        // integer tag it returns false.
        if (tag != null && tag instanceof Integer) {
            int position = (int) tag;
            callback.onCardLongClick(cards.get(position));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        // The position stays MIN_VALUE when the view has no integer tag.
        int position = Integer.MIN_VALUE;
        if (tag instanceof Integer) {
            position = (int) tag;
        }
        switch (view.getId()) {
            case R.id.edit_card: {
                if (callback != null) {
                    callback.onEditCard(cards.get(position));
                }
            }
            break;
            case R.id.select_card: {
                PaymentSource paymentSource = cards.get(position);
                CardEntity cardInfo = paymentSource.getCard();
                // A source without card details does nothing on tap. A card lacking a first
                // address line is sent to editing instead of being selected, so selecting by tap
                // requires that line.
                if (cardInfo != null) {
                    // Address
                    if (TextUtils.isEmpty(cardInfo.getAddressLine1())) {
                        if (callback != null) {
                            callback.onEditCard(paymentSource);
                        }
                    } else {
                        selectPosition(position);
                        if (callback != null) {
                            callback.onCardSelected(paymentSource);
                        }
                    }
                }
            }
            break;
            default: {
                // Any other clicked view counts as the add row only if its tagged position is the
                // last item.
                if (getItemViewType(position) == 1) {
                    if (callback != null) {
                        callback.onAddCard();
                    }
                }
            }
        }
    }

    private boolean hasCardInfo(PaymentSource paymentSource) {
        // A source counts as selectable only when card details are attached.
        return paymentSource.getCard() != null;
    }

    public void setCallback(CardActionListener callback) {
        this.callback = callback;
    }

    public void setCheckable(boolean checkable) {
        // Only stores the flag; rows pick it up when they next bind.
        this.checkable = checkable;
    }

    /**
     * Adds edit and select buttons, an address widget, a no-address hint and expiry text to the
     * title, icon and checkbox views inherited from PaymentMethodItemHolder.
     */
    class CardViewHolder extends PaymentMethodAdapter.PaymentMethodItemHolder {

        public final View editButton;
        public final View selectButton;
        public final AddressWidget addressWidget;
        public final View noAddressHint;
        public final AppCompatTextView expiryView;

        public CardViewHolder(View itemView) {
            super(itemView);
            editButton = itemView.findViewById(R.id.edit_card);
            selectButton = itemView.findViewById(R.id.select_card);
            addressWidget = itemView.findViewById(R.id.address_widget);
            noAddressHint = itemView.findViewById(R.id.no_address_hint);

            expiryView = itemView.findViewById(R.id.card_expiry);
        }
    }
}
