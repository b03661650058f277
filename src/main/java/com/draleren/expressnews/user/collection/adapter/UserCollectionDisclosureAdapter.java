/*
 * Shows disclosure entries in a grid, using one layout for every row. Binding takes the item's
 * disclosure Deal and fills a cached DisclosureViewHolder. It first resets the state a recycled
 * row may carry (foreground mask, alpha, visibility) and then sets it for this item. In select
 * mode a tap toggles the selection through the base class's selectItem or removeItem and repaints
 * only that row. Otherwise a tap opens a screen chosen by the disclosure's cnState, and a long
 * press hands the item's derived key to the long-click listener.
 */
package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.draleren.expressnews.dataengine.user.model.FeedContent;
import com.draleren.expressnews.dataengine.user.model.CollectionKey;

import app.router.DeepLinkRouter;
import app.format.DateFormatter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import deal.Deal;

public class UserCollectionDisclosureAdapter extends UserCollectionBaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * The listeners go into the base fields. Either may be null, since every use checks for null
     * first.
     */
    public UserCollectionDisclosureAdapter(Context context, OnItemLongClickListener onItemLongClickListener, OnItemActionListener changeListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        adapterType = 6;
        this.longClickListener = onItemLongClickListener;
        this.actionListener = changeListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same grid layout.
        View itemView = inflater.inflate(R.layout.item_user_release_disclosure_grid, parent, false);
        return new DisclosureViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeedContent feedContent = items.get(position);
        // Items without a disclosure get no binding at all.
        if (feedContent == null || feedContent.getDisclosures() == null) return;
        if (holder instanceof DisclosureViewHolder) {
            Deal disclosure = feedContent.getDisclosures();
            DisclosureViewHolder disclosureViewHolder = (DisclosureViewHolder) holder;
            String imageUrl = ImageUrlUtils.buildSizedUrl(disclosure.imgUrl, 640, 640, 2);
            GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, disclosureViewHolder.image, imageUrl);
            // The mask is cleared first because holders are recycled, and a row reused from a
            // selected item would otherwise keep it. View.setForeground exists only from API 23,
            // hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                disclosureViewHolder.itemView.setForeground(null);
            }

            if (selectMode) {
                disclosureViewHolder.selectIndicator.setVisibility(View.VISIBLE);
                // Looks up the selection with the fixed type "disclosures" and the disclosure's
                // id, giving the map key "disclosures_<id>".
                if (isSelected("disclosures", disclosure.getId())) {
                    disclosureViewHolder.selectIndicator.setSelected(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.mask_common_grid_item, null);
                        disclosureViewHolder.itemView.setForeground(drawable);
                    }
                } else {
                    disclosureViewHolder.selectIndicator.setSelected(false);
                }
            } else {
                disclosureViewHolder.selectIndicator.setVisibility(View.GONE);
            }

            String titleStr = disclosure.title;
            String isExpired = disclosure.isExpired;
            // Only the string "true", in any letter case, marks an item expired; null or any other
            // value leaves it active. Expired rows get a prefixed title and are dimmed to 40%
            // opacity.
            if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                titleStr = "[已过期] " + disclosure.title;

                disclosureViewHolder.image.setAlpha(0.4f);
                disclosureViewHolder.title.setAlpha(0.4f);
                disclosureViewHolder.description.setAlpha(0.4f);
                disclosureViewHolder.authorLayout.setAlpha(0.4f);
            } else {
                // Full opacity must be restored here, because a recycled view may have been dimmed
                // by an expired item.
                disclosureViewHolder.image.setAlpha(1f);
                disclosureViewHolder.title.setAlpha(1f);
                disclosureViewHolder.description.setAlpha(1f);
                disclosureViewHolder.authorLayout.setAlpha(1f);
            }

            if (TextUtils.equals(disclosure.getGrade(), "cherrypick")) {
                disclosureViewHolder.tagSelected.setVisibility(View.VISIBLE);
            } else {
                disclosureViewHolder.tagSelected.setVisibility(View.GONE);
            }
            disclosureViewHolder.title.setText(titleStr);
            // Description and list price start hidden; the code below shows them again only when
            // there is text for them.
            disclosureViewHolder.description.setVisibility(View.GONE);
            disclosureViewHolder.listPrice.setVisibility(View.GONE);

            // titleEx takes priority. Price and list price appear only when titleEx is empty and
            // price is non-empty, and an empty listPrice still leaves its view visible with empty
            // text.
            if (!TextUtils.isEmpty(disclosure.titleEx)) {
                disclosureViewHolder.description.setVisibility(View.VISIBLE);
                disclosureViewHolder.description.setText(disclosure.titleEx);
            }
            else {
                if (!TextUtils.isEmpty(disclosure.price)) {
                    disclosureViewHolder.description.setVisibility(View.VISIBLE);
                    disclosureViewHolder.listPrice.setVisibility(View.VISIBLE);
                    disclosureViewHolder.description.setText(disclosure.price);
                    if (!TextUtils.isEmpty(disclosure.listPrice)) {
                        disclosureViewHolder.listPrice.setText(" " + disclosure.listPrice + " ");
                    } else {
                        disclosureViewHolder.listPrice.setText("");
                    }
                }
            }
            // For this adapter the state layout is always hidden and the author row always shown.
            disclosureViewHolder.stateLayout.setVisibility(View.GONE);
            disclosureViewHolder.authorLayout.setVisibility(View.VISIBLE);
            // Without an author, avatar stays null and is passed that way to the image loader
            // together with the account_avatar placeholder.
            String avatar = null;
            if (disclosure.author != null) {
                disclosureViewHolder.userName.setText(disclosure.author.getName());
                avatar = ImageUrlUtils.buildUrlForSize(disclosure.author.getAvatar(), 240, 1);
            } else {
                disclosureViewHolder.userName.setText("");
            }
            GlideImageUtils.displayForContext(context, R.drawable.account_avatar, disclosureViewHolder.avatar, avatar);
            // Any failure, such as a null or non-numeric time string, clears the time text instead
            // of breaking the bind.
            try {
                disclosureViewHolder.timeText.setText(DateFormatter.formatRelative(Long.parseLong(disclosure.getTime()), true));
            } catch (Exception e) {
                disclosureViewHolder.timeText.setText(null);
            }

            // The listeners are set again on every bind, so they capture this row's current item
            // and disclosure.
            disclosureViewHolder.itemView.setOnClickListener(v -> onDisclosureClick(disclosureViewHolder, feedContent, disclosure, v));
            disclosureViewHolder.itemView.setOnLongClickListener(v -> onDisclosureLongClick(feedContent, v));
        }
    }

    /**
     * In select mode, the indicator's current state decides the action, not the map. removeItem or
     * selectItem then updates the map and notifies actionListener, and only this row is repainted,
     * without a full refresh.
     */
    private void onDisclosureClick(DisclosureViewHolder viewHolder,
                                   FeedContent feedContent, Deal disclosure, View v) {
        if (selectMode) {
            if (viewHolder.selectIndicator.isSelected()) {
                removeItem(feedContent);
                viewHolder.selectIndicator.setSelected(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    viewHolder.itemView.setForeground(null);
                }
            } else {
                selectItem(feedContent);
                viewHolder.selectIndicator.setSelected(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.mask_common_grid_item, null);
                    viewHolder.itemView.setForeground(drawable);
                }
            }
        } else {
            // A published disclosure opens through the deal route by its id; any other cnState,
            // including null, opens the disclosure detail.
            if (TextUtils.equals(disclosure.cnState, "published")) {
                DeepLinkRouter.openDealByIdDefault(context, disclosure.id, null);
            } else {
                DeepLinkRouter.openDisclosureDetail(context, disclosure.id);
            }
        }
    }

    /**
     * The listener can receive null when no key can be derived from the item. Returning false
     * reports the long press as not consumed.
     */
    private boolean onDisclosureLongClick(FeedContent feedContent, View v) {
        if (longClickListener != null) {
            CollectionKey collectionKey = UserCollectionBaseAdapter.toCollectionKey(feedContent);
            longClickListener.onItemLongClick(collectionKey);
        }
        return false;
    }


    /**
     * Looks up each child view once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    class DisclosureViewHolder extends RecyclerView.ViewHolder {
        FixedAspectRatioImageView image;
        ImageView selectIndicator;
        TextView tagSelected;
        TextView title;
        TextView description;
        StrikeThroughTextView listPrice;
        View stateLayout;
        View authorLayout;
        CircleImageView avatar;
        TextView userName;
        TextView timeText;

        public DisclosureViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.disclosure_image);
            selectIndicator = itemView.findViewById(R.id.select_indicator);
            tagSelected = itemView.findViewById(R.id.tag_selected);
            title = itemView.findViewById(R.id.disclosure_title);
            description = itemView.findViewById(R.id.disclosure_description);
            listPrice = itemView.findViewById(R.id.item_list_price);

            stateLayout = itemView.findViewById(R.id.layout_disclosure_state);
            authorLayout = itemView.findViewById(R.id.layout_disclosure_author);
            avatar = itemView.findViewById(R.id.user_avatar);
            userName = itemView.findViewById(R.id.user_name);
            timeText = itemView.findViewById(R.id.disclosure_time_2);
        }
    }
}
