/*
 * Feeds a RecyclerView with PrizeCoupon cards and an optional trailing footer. getItemViewType
 * picks 1 for a normal card, 2 for one whose isExpire is "true" and 100 for the footer;
 * onCreateViewHolder inflates a matching layout. onBindViewHolder either fills a card through
 * bindItem or, for the footer, asks loadMoreCallback for more. In edit mode each tap toggles a
 * row's checkbox and records it by adapter position in selectedPositions, which getSelectedIds and
 * hasSelection read. Outside edit mode a tap opens PrizeInfoActivity or the coupon's detail URL.
 */
package com.draleren.expressnews.push.prizeadd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.mb.library.ui.widget.FooterViewFactory;

import app.ui.ActionCallback;

import app.format.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import app.message2.PrizeCoupon;

import app.router.DeepLinkRouter;

import app.image2.GlideImageUtils;

public class PrizeRecycleAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final FooterViewFactory viewFactory;
    private List<PrizeCoupon> items;
    private String sourceTag;
    private int cardWidth;
    private boolean editMode;
    /**
     * Maps adapter position to checked state. Unchecked rows stay as false entries rather than
     * being removed, and keys are positions, not ids, so entries only match coupons while items
     * keep their order.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();
    private ActionCallback loadMoreCallback;
    /**
     * When true, one extra position after the last coupon holds the footer.
     */
    private boolean hasFooter;
    private View.OnClickListener itemClickListener;

    public PrizeRecycleAdapter(Context context, List<PrizeCoupon> items, String sourceTag) {
        this.context = context;
        this.items = items;
        this.sourceTag = sourceTag;
        this.inflater = LayoutInflater.from(context);
        this.viewFactory = new FooterViewFactory(context);
        // The screen's short side less 10 dp on each side, rounded to pixels. At density 3 with a
        // 1080 px short side, that is 1080 - 60 = 1020 px.
        cardWidth = App.screenShortSide - Math.round(10 * App.density * 2);
    }

    /**
     * Looks up a card's child views once per inflated row. One holder class serves both types 1
     * and 2, so both card layouts are read with the same ids.
     */
    class PrizeViewHolder extends RecyclerView.ViewHolder {
        final CardView cardView;
        final ImageView image;
        final TextView titleView;
        final TextView validView;
        final View topLine;
        final View bottomLine;
        final CheckBox checkBox;
        final View subTitleView;
        final TextView priceView;
        final TextView originalPriceView;
        final TextView conditionView;
        final View divider;

        PrizeViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.prize_card_view);
            image = view.findViewById(R.id.item_img);
            titleView = view.findViewById(R.id.item_title);
            validView = view.findViewById(R.id.item_valid);
            topLine = view.findViewById(R.id.view_topline);
            bottomLine = view.findViewById(R.id.view_bottomline);
            checkBox = view.findViewById(R.id.check_btn);

            subTitleView = view.findViewById(R.id.item_sub_title);
            priceView = view.findViewById(R.id.item_price);
            originalPriceView = view.findViewById(R.id.item_original_price);
            conditionView = view.findViewById(R.id.use_condition);
            divider = view.findViewById(R.id.divider);
        }
    }

    /**
     * Outside edit mode, a coupon without a detail URL opens PrizeInfoActivity with its id, expiry
     * status and the coupon itself, and one with a URL opens that page through DeepLinkRouter. In
     * edit mode the tap only toggles the checkbox. The external listener hears of the click in
     * both modes.
     */
    private void handleItemClick(PrizeCoupon c, PrizeViewHolder holder, int position, View v) {
        if (!editMode) {
            if (TextUtils.isEmpty(c.getDetailUrl())) {
                Intent intent = new Intent(context, PrizeInfoActivity.class);
                // A non-numeric id leaves the "id" extra unset, so PrizeInfoActivity falls back to
                // 0.
                try {
                    intent.putExtra("id", Integer.parseInt(c.getId()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Only "true" counts as expired here, as in getItemViewType, so the detail page
                // matches the row.
                boolean isExpired = TextUtils.equals(c.getIsExpire(), "true");
                intent.putExtra("type", isExpired ? 1 : 0);
                Bundle bundle = new Bundle();
                bundle.putSerializable("prizeObj", c);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                DeepLinkRouter.openWapStoreDefault("", c.getDetailUrl(), context);
            }
        } else {
            // Toggling first and then reading records the state after this tap.
            holder.checkBox.toggle();
            boolean isChecked = holder.checkBox.isChecked();
            selectedPositions.put(position, isChecked);
        }
        if (itemClickListener != null) {
            itemClickListener.onClick(v);
        }
    }

    private void bindItem(PrizeViewHolder holder, PrizeCoupon c, int position) {
        if (editMode) {
            // A recycled holder carries the previous row's check state, so it is reset from
            // selectedPositions, which answers false for positions never tapped.
            holder.checkBox.setChecked(selectedPositions.get(position));
        }
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.titleView.setText(c.getTitle());
        // Only the first row shows the top line.
        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
        // The expiry time is in seconds and is multiplied by 1000 for the millisecond formatter.
        // An empty value or "0" hides the label; otherwise the label is the formatted time
        // followed by "过期".
        if (TextUtils.isEmpty(c.getExpireTime()) || c.getExpireTime().equals("0")) {
            holder.validView.setVisibility(View.GONE);
        } else {
            holder.validView.setVisibility(View.VISIBLE);
            holder.validView.setText(DateFormatter.formatDate(Long.parseLong(c.getExpireTime()) * 1000, "yyyy/MM/dd HH:mm ") + "过期");
        }
        if (TextUtils.isEmpty(c.getImage())) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder_rectangle, holder.image, c.getImage());
        }
        // The listener is set again on every bind and captures this coupon, holder and position,
        // so it follows the row's current contents.
        holder.itemView.setOnClickListener(v -> handleItemClick(c, holder, position, v));
        // A null coupon type is switched on as an empty string, so it falls to the default branch.
        switch (c.getCouponType() == null ? "" : c.getCouponType()) {
            // Recycled holders keep whatever the previous coupon set, so each branch sets the
            // visibility of the price children it uses.
            case "discountcoupon":
                if (TextUtils.isEmpty(c.getCurrencyPrice())) {
                    holder.subTitleView.setVisibility(View.GONE);
                } else {
                    holder.subTitleView.setVisibility(View.VISIBLE);
                    holder.originalPriceView.setVisibility(View.VISIBLE);
                    holder.conditionView.setVisibility(View.GONE);
                    holder.priceView.setText(c.getCurrencyPrice());
                    holder.originalPriceView.setText(c.getCurrencyOriginalPrice());
                }
                break;
            // A full-cut coupon shows its price and a condition line made of "满", the full amount
            // and "可用", with no original price.
            case "fullcutcoupon":
                if (TextUtils.isEmpty(c.getCurrencyPrice())) {
                    holder.subTitleView.setVisibility(View.GONE);
                } else {
                    holder.subTitleView.setVisibility(View.VISIBLE);
                    holder.originalPriceView.setVisibility(View.GONE);
                    holder.priceView.setText(c.getCurrencyPrice());
                    holder.conditionView.setVisibility(View.VISIBLE);
                    holder.conditionView.setText("满" + c.getCurrencyFullAmount() + "可用");
                }
                break;
            // Unlike the other types, a cash coupon shows the sub-title even when its price is
            // empty.
            case "cashcoupon":
                holder.subTitleView.setVisibility(View.VISIBLE);
                holder.originalPriceView.setVisibility(View.GONE);
                holder.conditionView.setVisibility(View.GONE);
                holder.priceView.setText(c.getCurrencyPrice());
                break;
            case "giftcard":
                if (TextUtils.isEmpty(c.getCurrencyPrice())) {
                    holder.subTitleView.setVisibility(View.GONE);
                } else {
                    holder.subTitleView.setVisibility(View.VISIBLE);
                    holder.originalPriceView.setVisibility(View.GONE);
                    holder.priceView.setText(c.getCurrencyPrice());
                    holder.conditionView.setVisibility(View.GONE);
                }
                break;
            default:
                holder.subTitleView.setVisibility(View.GONE);
                break;
        }
    }

    public void setEditMode(boolean flag) {
        // Selections are cleared only when the mode actually changes. Rows already on screen show
        // or hide their checkboxes only when rebound, so the caller has to refresh the list after
        // switching.
        if (flag != editMode) {
            editMode = flag;
            selectedPositions.clear();
        }
    }

    public ArrayList<Integer> getSelectedIds() {
        // Returns null when nothing was ever tapped, but an empty list when every tapped row was
        // later unchecked. Example: entries {0: true, 3: false} give just the parsed id of
        // items.get(0).
        if (selectedPositions == null || selectedPositions.size() == 0) return null;
        ArrayList<Integer> selectedIds = new ArrayList<>();
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (selectedPositions.valueAt(i)) {
                int position = selectedPositions.keyAt(i);
                selectedIds.add(Integer.parseInt(items.get(position).getId()));
            }
        }
        return selectedIds;
    }

    public boolean hasSelection() {
        if (selectedPositions == null || selectedPositions.size() == 0) return false;
        // A scan is needed because unchecked rows remain as false entries.
        for (int i = 0; i < selectedPositions.size(); i++) {
            if (selectedPositions.valueAt(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // The footer adds one position; a null list counts as empty.
        return (hasFooter ? 1 : 0) + (items == null ? 0 : items.size());
    }

    @Override
    public int getItemViewType(int position) {
        int count = getItemCount();
        // The footer is the last position only when hasFooter is set; every other position indexes
        // items directly.
        if (position == count - 1 && hasFooter) {
            return 100;
        }
        String expiredTag = items.get(position).getIsExpire();
        // Only the exact string "true" marks a row expired; null or anything else gives type 1.
        return TextUtils.equals(expiredTag, "true") ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 2:
            case 1:
                PrizeCoupon coupon = items.get(position);
                PrizeViewHolder priceHolder = (PrizeViewHolder) holder;
                bindItem(priceHolder, coupon, position);
                break;
            // Binding the footer, which happens as it scrolls into view, is the load-more trigger,
            // and every rebind of the footer calls the callback again.
            case 100:
                if (hasFooter) {
                    if (loadMoreCallback != null) {
                        loadMoreCallback.onLoadMore();
                    }
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 2:
            case 1:
                // Type 1 uses the normal card layout and type 2 the expired one. The width and
                // initial checkbox visibility are applied once here, and bindItem then keeps the
                // checkbox in step.
                View view = inflater.inflate(viewType == 1 ? R.layout.listview_item_prize : R.layout.listview_item_prize_expired, parent, false);
                PrizeViewHolder vh = new PrizeViewHolder(view);
                vh.cardView.getLayoutParams().width = cardWidth;
                vh.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
                holder = vh;
                break;
            case 100:
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclasses; the
                // footer view comes from FooterViewFactory.
                holder = new RecyclerView.ViewHolder(viewFactory.createFooterView()) {
                };
                break;
            default:
                // Any unexpected type gets an empty placeholder view, so a holder is always
                // returned.
                holder = new RecyclerView.ViewHolder(new View(context)) {
                };
                break;
        }
        return holder;
    }

    public void setHasFooter(boolean hasFooter) {
        // This does not notify the adapter; the caller must refresh so the footer position appears
        // or disappears.
        this.hasFooter = hasFooter;
    }

    public void clearSelection() {
        // Clears stored state only; boxes already checked on screen stay checked until their rows
        // are rebound.
        selectedPositions.clear();
    }

    public void setLoadMoreCallback(ActionCallback loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }
}
