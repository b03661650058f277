/*
 * Binds the products saved in a user collection into paired product cards, with a select mode for
 * picking entries. Each bind reads the FeedContent at its position and skips it when it has no
 * product. It then fills price, status, store, view count, award image and description from that
 * product. Selection state lives in the base adapter: binding reads it through isSelected, and
 * taps in select mode change it through selectItem or removeItem while repainting the card's
 * indicator and mask directly. Whether a card shows its description also depends on the
 * neighbouring item in the same row, so it reads the whole items list.
 */
package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.ProductDetail2;
import app.router.DeepLinkRouter;

import com.draleren.expressnews.dataengine.user.model.CollectionKey;
import com.draleren.expressnews.dataengine.user.model.FeedContent;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper;
import com.draleren.expressnews.singleproduct.adapter.SingleProductListViewHolder;

public class UserCollectionSkuAdapter extends UserCollectionBaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Interest count above which a card shows its view count, read once in the constructor; a
     * later settings change is not seen by this adapter instance.
     */
    private final int viewCountThreshold;

    public UserCollectionSkuAdapter(Context context, OnItemLongClickListener selectionListener, OnItemActionListener actionListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.adapterType = 3;
        this.longClickListener = selectionListener;
        this.actionListener = actionListener;
        this.viewCountThreshold = SharedSettings.getInterestNumShowThreshold(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same product card layout; viewType is not consulted.
        View view = this.inflater.inflate(R.layout.singleproduct_recycler_item, parent, false);
        return new SingleProductListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final FeedContent item = items.get(position);
        // Entries without a product are left unbound, so a recycled holder keeps whatever its
        // previous binding put on screen.
        if (item == null || item.getSp() == null) {
            return;
        }
        ProductDetail2 sp = item.getSp();

        if (viewHolder instanceof SingleProductListViewHolder) {
            final SingleProductListViewHolder holder = (SingleProductListViewHolder) viewHolder;

            // Clears any selection mask left on a recycled holder; View.setForeground exists only
            // from API 23, so older devices never show the mask.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                holder.itemView.setForeground(null);
            }

            if (this.selectMode) {
                holder.selectIndicator.setVisibility(View.VISIBLE);
                // Selection is looked up in the base adapter by the "sp" type and the product's
                // spId rather than by list position.
                boolean isSelected = isSelected("sp", sp.spId);
                if (isSelected) {
                    holder.selectIndicator.setSelected(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        Drawable drawable = context.getResources().getDrawable(R.drawable.mask_common_grid_item, null);
                        holder.itemView.setForeground(drawable);
                    }
                }else{
                    holder.selectIndicator.setSelected(false);
                }
            }else{
                holder.selectIndicator.setVisibility(View.GONE);
            }

            holder.itemLayout.setVisibility(View.VISIBLE);
            // Both listeners capture this item and holder, and they are set again on every bind so
            // a recycled card acts on its current item.
            holder.itemLayout.setOnClickListener(view -> onItemClick(holder, item, sp, view));
            holder.itemView.setOnLongClickListener(view -> onItemLongClick(item, view));

            String imgUrl = sp.imgUrl;
            // A sized image URL is built from the raw one before Glide loads it over the
            // placeholder.
            imgUrl = ImageUrlUtils.buildUrlWithSize(imgUrl, 480, 2);
            GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.productImage, imgUrl);

            holder.discountDesc.setText(sp.discountDescCn);

            // Status is reset on each bind; a "hidden" status takes priority over an expired deal,
            // so at most one label is shown.
            holder.status.setVisibility(View.GONE);
            if (TextUtils.equals(sp.status, "hidden")){
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(context.getString(R.string.single_product_invalid));
            }
            else if (sp.dealExpire) {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(context.getString(R.string.single_product_deal_expired));
            }

            String originalPriceText = null;
            String priceText = null;

            originalPriceText = sp.originalPrice;
            priceText = sp.discountPrice;
            // With no discount price, the main price shows the original price instead and the list
            // price is hidden. Example: discount "" and original "20" with currency "$" gives
            // "$20". If neither price exists, INVISIBLE keeps the price line's space.
            if (TextUtils.isEmpty(priceText)) {
                holder.listPrice.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(originalPriceText)) {
                    holder.price.setVisibility(View.VISIBLE);

                    originalPriceText = sp.originalCurrencyType + originalPriceText;
                    holder.price.setText(originalPriceText);

                }else{
                    holder.price.setVisibility(View.INVISIBLE);
                }

            } else {
                // With a discount, the main price shows it with its own currency and the list
                // price shows the original with the original currency; a missing original is
                // INVISIBLE, so its space is kept.
                holder.price.setVisibility(View.VISIBLE);

                priceText = sp.discountCurrencyType + priceText;
                holder.price.setText(priceText);

                if (!TextUtils.isEmpty(originalPriceText)) {
                    holder.listPrice.setVisibility(View.VISIBLE);

                    originalPriceText = sp.originalCurrencyType + originalPriceText;
                    holder.listPrice.setText(originalPriceText);

                }else{
                    holder.listPrice.setVisibility(View.INVISIBLE);
                }
            }

            holder.description.setText(sp.getDisplayTitle());
            holder.store.setText(sp.storeName);

            holder.description.setTextSize(16f);

            // These card parts are hidden on every bind so nothing from a recycled holder remains;
            // only the view count may be shown again below.
            holder.downPercent.setVisibility(View.GONE);
            holder.viewNum.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
            holder.timeDown.setVisibility(View.GONE);
            holder.userLayout.setVisibility(View.GONE);
            holder.rank.setVisibility(View.GONE);
            // Hidden here first; updateDescVisibility may show it again, and when it decides
            // nothing, as for position 0 alone in the list, it stays hidden.
            holder.discountDesc.setVisibility(View.GONE);

            updateDescVisibility(holder.discountDesc, position, sp.discountDescCn);

            holder.store.setVisibility(View.VISIBLE);

            // Only counts strictly above the threshold are shown: with threshold 100, 100 views
            // hides the label, while 150 views shows "150人感兴趣".
            if (sp.viewNum > viewCountThreshold) {
                holder.viewNum.setVisibility(View.VISIBLE);
                String viewNum = formatViewCount(sp.viewNum) + "人感兴趣";
                holder.viewNum.setText(viewNum);
            }else {
                holder.viewNum.setVisibility(View.GONE);
            }
            holder.awardImage.setVisibility(View.GONE);
            // rank was hidden a few lines above, so the award image is always applied here after
            // being reset.
            if (holder.rank.getVisibility() == View.GONE) {
                AwardImageHelper.setAwardImage(holder.awardImage, sp.awards);
            }
        }
    }

    /**
     * Counts of 10000 or more are shortened by integer division: 25000 gives "2万+", while 9999
     * stays "9999".
     */
    private String formatViewCount(int viewNum) {
        if (viewNum >= 10000) {
            return viewNum / 10000 + "万+";
        }
        return String.valueOf(viewNum);
    }

    /**
     * In select mode a tap toggles selection based on the indicator's current state, updates the
     * base adapter's selection and repaints only this card without notifying the adapter; outside
     * select mode it opens the product detail by spId.
     */
    private void onItemClick(SingleProductListViewHolder holder, FeedContent item, ProductDetail2 sp, View view) {
        if (selectMode) {
            if (holder.selectIndicator.isSelected()){
                //unselect
                removeItem(item);
                holder.selectIndicator.setSelected(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    holder.itemView.setForeground(null);
                }
            }else{
                //select
                selectItem(item);
                holder.selectIndicator.setSelected(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    Drawable drawable = context.getResources().getDrawable(R.drawable.mask_common_grid_item, null);
                    holder.itemView.setForeground(drawable);
                }
            }
        }else{
            DeepLinkRouter.openSpDetailById(context, sp.spId);
        }
    }

    /**
     * Passes the item's collection key to the listener if one is set, and returns false, so the
     * long click is not reported as consumed.
     */
    private boolean onItemLongClick(FeedContent item, View view) {
        if (this.longClickListener != null) {
            CollectionKey key = UserCollectionBaseAdapter.toCollectionKey(item);
            longClickListener.onItemLongClick(key);
        }
        return false;
    }

    /**
     * Keeps both cells of a row consistent: the description slot is shown when either cell has
     * text. For example, if position 0 has no text and position 1 has text, 0 shows an empty slot
     * and 1 shows its text. Position 0 with no neighbour on either side shows the slot only for
     * its own text.
     */
    private void updateDescVisibility(TextView descView, int position, String desc) {
        if (!TextUtils.isEmpty(desc)) {
            descView.setVisibility(View.VISIBLE);
        } else {
            if (position % 2 == 0) {
                // An even position pairs with the next item; when that item exists, the result is
                // decided from the pair and the method returns.
                if (items.size() > (position + 1)) {
                    FeedContent feedContent1 = items.get(position + 1);
                    if (TextUtils.isEmpty(desc) && (feedContent1 == null || feedContent1.getSp() == null || TextUtils.isEmpty(feedContent1.getSp().discountDescCn))) {
                        descView.setVisibility(View.GONE);
                    } else {
                        descView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            }
            // an even position without a following item is compared with the previous one
            if ((position - 1) >= 0) {
                FeedContent feedContent1 = items.get(position - 1);
                if (TextUtils.isEmpty(desc) && (feedContent1 == null || feedContent1.getSp() == null || TextUtils.isEmpty(feedContent1.getSp().discountDescCn))) {
                    descView.setVisibility(View.GONE);
                } else {
                    descView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
