/*
 * Lists ticket options, each with a quantity stepper, tax text, stock and per-customer limit
 * hints, and a banner for states where buying is not possible. Chosen quantities live on each
 * item's currentNumSelected and are mirrored into selectedNums by product id. bindItem derives a
 * cap of min(maxBuyNum, stock), or stock alone when maxBuyNum is not positive, and feeds it to
 * both the stepper and a tap on the ticket info. The first stepper change on a row not yet marked
 * selected makes it selectedProduct, flags only that position and rebinds every row. Each stepper
 * change is also forwarded to the optional valueChangeListener.
 */
package com.draleren.expressnews.local.detail;

import app.toast.ToastUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.ProductDetail;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.deal.TicketSelectViewHolder;

import listener.ValueChangeListener;

import java.util.HashMap;

public class TicketSelectSubAdapter extends BaseSubAdapter<ProductDetail> {
    /**
     * Row set by a stepper change, a ticket-info tap or setSelectedProduct; bindItem matches rows
     * to it by id to restore its count.
     */
    private ProductDetail selectedProduct;
    /**
     * Product id mapped to chosen quantity; entries are written on every change and never removed
     * here, so lowering a count to zero leaves a 0 entry.
     */
    private HashMap<Integer,Integer> selectedNums = new HashMap<>();

    private ValueChangeListener valueChangeListener;

    public TicketSelectSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Returns the live map itself, so changes made by the caller reach the adapter.
     */
    public HashMap<Integer, Integer> getSelectedNums() {
        return selectedNums;
    }

    public void setValueChangeListener(ValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    @Override
    public int getItemCount() {
        if (hidden) {
            return 0;
        }

        // Null data counts as zero rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses type 27.
        return 27;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        if (type == 27) {
            // data is non-null here, since a null list makes getItemCount return 0.
            bindItem(((TicketSelectViewHolder) holder), data.get(position), position);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 27) {
            return new TicketSelectViewHolder(context, parent);
        }

        // getItemViewType only reports 27, so this return is not reached through it.
        return null;
    }

    private void bindItem(TicketSelectViewHolder holder, ProductDetail item, int po) {

        // A null entry gets no row click handler, and nothing else on the row is bound.
        if (item == null) {
            holder.itemView.setOnClickListener(null);
            return;
        }

        holder.nameText.setText(item.getName());
        holder.priceText.setText(item.getPriceDesc());

        // Free tickets hide the tax line; paid tickets and every other type show it when there are
        // fees.
        if ("free".equals(item.getType())) {
            holder.taxText.setVisibility(View.GONE);
        } else {
            if (item.getFees() != 0) {
                holder.taxText.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                // The prefix depends on getFeesInPrice, and getFeesDesc is appended after it.
                if (item.getFeesInPrice()) {
                    sb.append("已含税");
                } else {
                    sb.append("另付税");
                }
                sb.append(item.getFeesDesc());
                holder.taxText.setText(sb);
            }else {
                holder.taxText.setVisibility(View.GONE);
            }
        }

        // The per-customer limit line appears only for a positive maxBuyNum; 0 or less means no
        // limit.
        if (item.getMaxBuyNum() > 0) {
            String limitStr = context.getString(R.string.local_activity_limit_for_each_customer,item.getMaxBuyNum(),item.getUnit());
            holder.limitText.setText(limitStr);
            holder.limitText.setVisibility(View.VISIBLE);
        } else {
            holder.limitText.setVisibility(View.GONE);
        }

        // The low-stock threshold is 20% of total, capped at 50 and truncated to int. Example:
        // total 100 gives 20, total 1000 gives 50, and total 4 gives 0, so with total 4 no
        // positive stock ever shows the hint.
        int stockShowMaxLimit = (int) Math.min(item.getTotal() * 0.2f, 50);

        // Stock from 1 to the threshold shows the remaining count with its unit, exactly 0 shows
        // the sold-out text, and anything else hides the hint.
        if (item.getStock() > 0 && item.getStock() <= stockShowMaxLimit) {
            String stockText = "余票" + item.getStock() + item.getUnit();
            holder.stockText.setText(stockText);
            holder.stockText.setVisibility(View.VISIBLE);
        } else if (item.getStock() == 0) {
            holder.stockText.setText(context.getResources().getString(R.string.hint_str_local_event_sold_out));
            holder.stockText.setVisibility(View.VISIBLE);
        } else {
            holder.stockText.setText("");
            holder.stockText.setVisibility(View.GONE);
        }

        holder.stepper.setMinValue(0);
        // Example: maxBuyNum 4 and stock 10 give a cap of 4; maxBuyNum 0 and stock 3 give 3. The
        // value is final so the tap lambda can capture it.
        final int maxLimit;
        if (item.getMaxBuyNum() > 0) {
            maxLimit = Math.min(item.getMaxBuyNum(), item.getStock());
        } else {
            maxLimit = item.getStock();
        }

        // A tap on the ticket info picks one ticket only when the row has none chosen; see
        // onItemAddClick.
        holder.ticketInfo.setOnClickListener(v -> {
            onItemAddClick(item, maxLimit, holder, v);
        });

        holder.stepper.setMaxValue(maxLimit);
        // A new listener is set on every bind, so it always captures this row's item, holder and
        // position.
        holder.stepper.setOnValue2ChangeListener(new ValueChangeListener() {
            @Override
            public void onValueChanged(View view, int from, boolean isMaxLimit, int to) {
                // The item and the map are updated before any styling, so the later checks and the
                // outer listener see the new count.
                item.currentNumSelected = to;
                selectedNums.put(item.getId(),item.currentNumSelected);
                // Highlighting follows the new value: any positive count highlights the row's
                // texts.
                if (to > 0) {
                    holder.ticketInfo.setSelected(true);
                    holder.priceText.setSelected(true);
                    holder.taxText.setSelected(true);
                    holder.nameText.setSelected(true);
                    holder.stepper.setContentTextColor(R.color.dm_black);
                }else{
                    holder.ticketInfo.setSelected(false);
                    holder.priceText.setSelected(false);
                    holder.taxText.setSelected(false);
                    holder.nameText.setSelected(false);
                    holder.stepper.setContentTextColor(R.color.text_color_ticket_num_selector);
                }
                // from selects the button restyle: 1 enables minus and checks the cap, -1 handles
                // the drop to or above zero, 0 restyles both buttons from to alone; other values
                // restyle no buttons.
                if (from == 1) {
                    if (to > 0) {

                        holder.stepper.setLeftButtonResources(R.drawable.order_icon_minus_selector);
                        holder.stepper.setLeftButtonBackGround(R.drawable.order_bg_selector);
                        // Same cap as maxLimit, recomputed from the item's current fields.
                        int localMaxLimit;
                        if (item.getMaxBuyNum() > 0) {
                            localMaxLimit = Math.min(item.getMaxBuyNum(), item.getStock());
                        } else {
                            localMaxLimit = item.getStock();
                        }
                        // Reaching the cap disables plus; the toast is skipped when the stepper
                        // reports isMaxLimit.
                        if (to >= localMaxLimit) {
                            holder.stepper.setRightButtonResources(R.drawable.order_icon_plus_disable_selector);
                            holder.stepper.setRightButtonBackGround(R.drawable.order_bg_disable_selector);
                            if (!isMaxLimit) {
                                String alertMsg = "";
                                // The message names the purchase limit when that limit binds, else
                                // the stock. Example: maxBuyNum 4 and stock 10 give the limit
                                // message with 4; maxBuyNum 6 and stock 2 give the stock message
                                // with 2.
                                if(item.getMaxBuyNum()>0 && item.getMaxBuyNum()<= item.getStock()) {
                                    alertMsg = context.getString(R.string.toast_local_activity_max_limit, localMaxLimit,item.getUnit());
                                }else{
                                    alertMsg = context.getString(R.string.toast_local_activity_stock_not_enough, localMaxLimit,item.getUnit());
                                }
                                ToastUtils.showBottomCustomToast(alertMsg);
                            }
                        } else {
                            holder.stepper.setRightButtonResources(R.drawable.order_icon_plus_selector);
                            holder.stepper.setRightButtonBackGround(R.drawable.order_bg_selector);
                        }
                        holder.stepper.setContentTextColor(R.color.black);

                    }
                } else if (from == -1) {
                    // At zero, minus is disabled and plus is enabled again.
                    if (to == 0) {
                        holder.stepper.setLeftButtonResources(R.drawable.order_icon_minus_disable_selector);
                        holder.stepper.setLeftButtonBackGround(R.drawable.order_bg_disable_selector);
                        holder.stepper.setRightButtonResources(R.drawable.order_icon_plus_selector);
                        holder.stepper.setRightButtonBackGround(R.drawable.order_bg_selector);
                        holder.stepper.setContentTextColor(R.color.color_gray_e8);
                    } else if (to > 0) {
                        holder.stepper.setRightButtonResources(R.drawable.order_icon_plus_selector);
                        holder.stepper.setRightButtonBackGround(R.drawable.order_bg_selector);
                        holder.stepper.setContentTextColor(R.color.black);
                    }
                } else if (from == 0) {
                    int localMaxLimit;
                    if (item.getMaxBuyNum() > 0) {
                        localMaxLimit = Math.min(item.getMaxBuyNum(), item.getStock());
                    } else {
                        localMaxLimit = item.getStock();
                    }
                    // A positive value at or above the cap disables plus and toasts the same way
                    // as the from == 1 branch.
                    if (to > 0 && to >= localMaxLimit) {
                        holder.stepper.setLeftButtonResources(R.drawable.order_icon_minus_selector);
                        holder.stepper.setLeftButtonBackGround(R.drawable.order_bg_selector);
                        holder.stepper.setRightButtonResources(R.drawable.order_icon_plus_disable_selector);
                        holder.stepper.setRightButtonBackGround(R.drawable.order_bg_disable_selector);
                        if (!isMaxLimit) {
                            String alertMsg = "";
                            if(item.getMaxBuyNum()>0 && item.getMaxBuyNum()<= item.getStock()) {
                                alertMsg = context.getString(R.string.toast_local_activity_max_limit, localMaxLimit,item.getUnit());
                            }else{
                                alertMsg = context.getString(R.string.toast_local_activity_stock_not_enough, localMaxLimit,item.getUnit());
                            }
                            ToastUtils.showBottomCustomToast(alertMsg);
                        }
                        holder.stepper.setContentTextColor(R.color.black);
                    } else if (to == 0) {
                        holder.stepper.setLeftButtonResources(R.drawable.order_icon_minus_disable_selector);
                        holder.stepper.setLeftButtonBackGround(R.drawable.order_bg_disable_selector);
                        holder.stepper.setRightButtonResources(R.drawable.order_icon_plus_selector);
                        holder.stepper.setRightButtonBackGround(R.drawable.order_bg_selector);
                        holder.stepper.setContentTextColor(R.color.color_gray_e8);
                    } else {
                        holder.stepper.setLeftButtonResources(R.drawable.order_icon_minus_selector);
                        holder.stepper.setLeftButtonBackGround(R.drawable.order_bg_selector);
                        holder.stepper.setRightButtonResources(R.drawable.order_icon_plus_selector);
                        holder.stepper.setRightButtonBackGround(R.drawable.order_bg_selector);
                        holder.stepper.setContentTextColor(R.color.black);
                    }
                }
                // The outer listener gets the same arguments after the row has been restyled.
                if(valueChangeListener!=null){
                    valueChangeListener.onValueChanged(view, from, isMaxLimit, to);
                }
                // The first change on an unflagged row makes it the selection; markSelected flags
                // only po, and notifyDataSetChanged rebinds every row. Once the flag is set, later
                // changes on this row skip the rebind.
                if(!item.itemIsSelected){
                    selectedProduct = item;
                    markSelected(po);
                    notifyDataSetChanged();
                }
            }
        });

        // Only an active state with nonzero stock shows the stepper; every other case hides it,
        // shows the banner and disables the texts.
        if ("sold_out".equals(item.getState())) {
            holder.ticketSelectLayout.setVisibility(View.GONE);
            holder.soldOutText.setVisibility(View.VISIBLE);
            holder.soldOutText.setText(context.getResources().getString(R.string.hint_str_local_event_sold_out));

            holder.ticketInfo.setSelected(false);
            holder.priceText.setSelected(false);
            holder.taxText.setSelected(false);
            holder.nameText.setSelected(false);

            holder.ticketInfo.setEnabled(false);
            holder.priceText.setEnabled(false);
            holder.taxText.setEnabled(false);
            holder.nameText.setEnabled(false);
        } else if("active".equals(item.getState())) {
            // An active state with zero stock is shown the same as sold_out.
            if(item.getStock() == 0){//剩余库存为0的情况
                holder.ticketSelectLayout.setVisibility(View.GONE);
                holder.soldOutText.setVisibility(View.VISIBLE);
                holder.soldOutText.setText(context.getResources().getString(R.string.hint_str_local_event_sold_out));

                holder.ticketInfo.setSelected(false);
                holder.priceText.setSelected(false);
                holder.taxText.setSelected(false);
                holder.nameText.setSelected(false);

                holder.ticketInfo.setEnabled(false);
                holder.priceText.setEnabled(false);
                holder.taxText.setEnabled(false);
                holder.nameText.setEnabled(false);


            }else{
                holder.ticketSelectLayout.setVisibility(View.VISIBLE);
                holder.soldOutText.setVisibility(View.GONE);
                holder.ticketInfo.setEnabled(true);
                holder.priceText.setEnabled(true);
                holder.taxText.setEnabled(true);
                holder.nameText.setEnabled(true);

            }
        }else if("not_started".equals(item.getState())){
            holder.ticketSelectLayout.setVisibility(View.GONE);
            holder.soldOutText.setVisibility(View.VISIBLE);
            holder.soldOutText.setText(context.getResources().getString(R.string.hint_str_local_event_not_started));

            holder.ticketInfo.setSelected(false);
            holder.priceText.setSelected(false);
            holder.taxText.setSelected(false);
            holder.nameText.setSelected(false);

            holder.ticketInfo.setEnabled(false);
            holder.priceText.setEnabled(false);
            holder.taxText.setEnabled(false);
            holder.nameText.setEnabled(false);
        }else if("dead".equals(item.getState())){
            holder.ticketSelectLayout.setVisibility(View.GONE);
            holder.soldOutText.setVisibility(View.VISIBLE);
            holder.soldOutText.setText(context.getResources().getString(R.string.hint_str_local_event_dead));

            holder.ticketInfo.setSelected(false);
            holder.priceText.setSelected(false);
            holder.taxText.setSelected(false);
            holder.nameText.setSelected(false);

            holder.ticketInfo.setEnabled(false);
            holder.priceText.setEnabled(false);
            holder.taxText.setEnabled(false);
            holder.nameText.setEnabled(false);
        } else {
            // An unknown state, or a null one since equals then returns false, shows an empty
            // banner.
            holder.ticketSelectLayout.setVisibility(View.GONE);
            holder.soldOutText.setVisibility(View.VISIBLE);
            holder.soldOutText.setText("");

            holder.ticketInfo.setSelected(false);
            holder.priceText.setSelected(false);
            holder.taxText.setSelected(false);
            holder.nameText.setSelected(false);

            holder.ticketInfo.setEnabled(false);
            holder.priceText.setEnabled(false);
            holder.taxText.setEnabled(false);
            holder.nameText.setEnabled(false);
        }
        // The whole-row tap goes to onItemClick, apart from the ticket-info tap that adds one
        // ticket.
        holder.itemView.setOnClickListener(v -> onItemClick(po, item, v));

        if (selectedProduct != null) {
            // A row matches only when it is active, the selected id is positive and the ids are
            // equal.
            if ("active".equals(item.getState()) && selectedProduct.getId() > 0 && selectedProduct.getId() == item.getId()) {
                if(selectedNums.containsKey(selectedProduct.getId())) {
                    // The stepper shows selectedProduct's count, refreshed from selectedNums when
                    // an entry for its id exists.
                    selectedProduct.currentNumSelected = selectedNums.get(selectedProduct.getId());
                }
                item.itemIsSelected = true;
                holder.ticketInfo.setSelected(selectedProduct.itemIsSelected);
                holder.priceText.setSelected(selectedProduct.itemIsSelected);
                holder.taxText.setSelected(selectedProduct.itemIsSelected);
                holder.nameText.setSelected(selectedProduct.itemIsSelected);
                holder.stepper.setValue(selectedProduct.currentNumSelected);
                if(selectedProduct.currentNumSelected>0){
                    holder.stepper.setContentTextColor(R.color.black);
                }else{
                    holder.stepper.setContentTextColor(R.color.color_gray_e8);
                }
            } else {
                // Rows that do not match lose their flag and show their own count.
                item.itemIsSelected = false;
                holder.ticketInfo.setSelected(false);
                holder.priceText.setSelected(false);
                holder.taxText.setSelected(false);
                holder.nameText.setSelected(false);
                holder.stepper.setValue(item.currentNumSelected);
                if(item.currentNumSelected>0){
                    holder.stepper.setContentTextColor(R.color.black);
                }else{
                    holder.stepper.setContentTextColor(R.color.color_gray_e8);
                }
            }
        } else {
            // With no selection, every row is unflagged and shows its own count.
            item.itemIsSelected = false;
            holder.stepper.setValue(item.currentNumSelected);
            if(item.currentNumSelected>0){
                holder.stepper.setContentTextColor(R.color.black);
            }else{
                holder.stepper.setContentTextColor(R.color.color_gray_e8);
            }
        }

        // This runs after the selection block and overwrites its highlight, so a row ends up
        // highlighted exactly when its own count is positive.
        if(item.currentNumSelected>0){
            holder.ticketInfo.setSelected(true);
            holder.priceText.setSelected(true);
            holder.taxText.setSelected(true);
            holder.nameText.setSelected(true);
            holder.stepper.setLeftButtonResources(R.drawable.order_icon_minus_selector);
            holder.stepper.setLeftButtonBackGround(R.drawable.order_bg_selector);
            int localMaxLimit;
            if (item.getMaxBuyNum() > 0) {
                localMaxLimit = Math.min(item.getMaxBuyNum(), item.getStock());
            } else {
                localMaxLimit = item.getStock();
            }
            // Example: count 4 with cap 4 disables plus; count 3 keeps it enabled.
            if(item.currentNumSelected>=localMaxLimit){
                holder.stepper.setRightButtonResources(R.drawable.order_icon_plus_disable_selector);
                holder.stepper.setRightButtonBackGround(R.drawable.order_bg_disable_selector);
            }else {
                holder.stepper.setRightButtonResources(R.drawable.order_icon_plus_selector);
                holder.stepper.setRightButtonBackGround(R.drawable.order_bg_selector);
            }
        }else{
            holder.ticketInfo.setSelected(false);
            holder.priceText.setSelected(false);
            holder.taxText.setSelected(false);
            holder.nameText.setSelected(false);
            holder.stepper.setLeftButtonResources(R.drawable.order_icon_minus_disable_selector);
            holder.stepper.setLeftButtonBackGround(R.drawable.order_bg_disable_selector);
            int localMaxLimit;
            if (item.getMaxBuyNum() > 0) {
                localMaxLimit = Math.min(item.getMaxBuyNum(), item.getStock());
            } else {
                localMaxLimit = item.getStock();
            }
            // With nothing chosen, plus is enabled only while the cap is positive; stock 0 gives
            // cap 0 and disables it.
            if(localMaxLimit>0){
                holder.stepper.setRightButtonResources(R.drawable.order_icon_plus_selector);
                holder.stepper.setRightButtonBackGround(R.drawable.order_bg_selector);
            }else {
                holder.stepper.setRightButtonResources(R.drawable.order_icon_plus_disable_selector);
                holder.stepper.setRightButtonBackGround(R.drawable.order_bg_disable_selector);
            }
        }
        // The last row hides its divider; po is compared against the current count.
        if(po==getItemCount()-1){
            holder.bottomLine.setVisibility(View.GONE);
        }else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only on an empty row with room: it sets the count to 1, stores it in selectedNums and
     * makes the item selectedProduct. It does not call markSelected or notify, so other rows keep
     * their flags until the next rebind. The listener is then called with from 1, isMaxLimit true
     * and to 1.
     */
    private void onItemAddClick(ProductDetail item, int maxLimit, TicketSelectViewHolder holder, View view) {
        if(item.currentNumSelected==0 && maxLimit>0) {
            item.currentNumSelected = 1;
            selectedNums.put(item.getId(),item.currentNumSelected);
            item.itemIsSelected = true;
            selectedProduct = item;

            holder.ticketInfo.setSelected(true);
            holder.priceText.setSelected(selectedProduct.itemIsSelected);
            holder.taxText.setSelected(selectedProduct.itemIsSelected);
            holder.nameText.setSelected(selectedProduct.itemIsSelected);
            holder.stepper.setValue(selectedProduct.currentNumSelected);
            if(selectedProduct.currentNumSelected>0){
                holder.stepper.setContentTextColor(R.color.black);
                holder.stepper.setLeftButtonResources(R.drawable.order_icon_minus_selector);
                holder.stepper.setLeftButtonBackGround(R.drawable.order_bg_selector);
            }else{
                holder.stepper.setContentTextColor(R.color.color_gray_e8);
                holder.stepper.setLeftButtonResources(R.drawable.order_icon_minus_disable_selector);
                holder.stepper.setLeftButtonBackGround(R.drawable.order_bg_disable_selector);
            }
            if(valueChangeListener!=null){
                valueChangeListener.onValueChanged(view,1,true, 1);
            }
        }
    }

    /**
     * Forwards position and item to onItemClickListener.onItemClick6 when a listener is set.
     */
    private void onItemClick(int po, ProductDetail item, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(po, item);
        }
    }

    /**
     * Afterwards, at most one row is flagged: the one at po, or none when po is outside the list.
     */
    private void markSelected(int po) {
        if (data != null) {
            int len = data.size();
            for (int i = 0; i < len; i++) {
                if (i == po) {
                    data.get(i).itemIsSelected = true;
                } else {
                    data.get(i).itemIsSelected = false;
                }
            }
        }
    }

    /**
     * Seeds the selection from outside and stores the item's current count under its id, so the
     * next bind restores it. No change notification is sent, and passing null clears the selection
     * but keeps the map.
     */
    public void setSelectedProduct(ProductDetail ticketItem) {
        this.selectedProduct = ticketItem;
        if(ticketItem!=null) {
            selectedNums.put(ticketItem.getId(),ticketItem.currentNumSelected);
        }
    }
}
