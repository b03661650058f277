/*
 * Binds the Deal carried by each FeedItem into a grid cell and routes a tap on the cell to a
 * detail or browse screen. onCreateViewHolder inflates one cell layout and caches its views in
 * DisclosureViewHolder. onBindViewHolder reads the Deal, dims the cell when it has expired,
 * chooses between extra title text and price, maps the review state to a label, and installs the
 * click listener. handleDisclosureClick picks the destination from the Deal's disclosureState,
 * type and resId.
 */
package com.draleren.expressnews.user.release;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import deal.Deal;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.draleren.expressnews.dataengine.user.model.FeedItem;
import com.draleren.expressnews.shoppingguide.disclosure.BrowseDisclosureActivity;

import app.format.DateFormatter;

/**
 * 我的爆料/折扣适配器
 */
public class UserReleaseDisclosureAdapter extends UserReleaseBaseAdapter {
    /**
     * Used for image loading and for starting screens on click; when it is not an Activity, the
     * browse screen is started with FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;
    private final LayoutInflater inflater;

    public UserReleaseDisclosureAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every position uses the same cell layout, so viewType is ignored; attachToRoot is false
        // because RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.item_user_release_disclosure_grid, parent, false);
        return new DisclosureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // items is held by the base adapter; a null item or one without a Deal returns without
        // touching the holder's views.
        FeedItem item = items.get(position);
        if (item == null || item.getDisclosures() == null) {
            return;
        }
        if (holder instanceof DisclosureViewHolder) {
            DisclosureViewHolder disclosureHolder = (DisclosureViewHolder) holder;
            Deal disclosure = item.getDisclosures();
            // 加载图片
            String imgUrl = ImageUrlUtils.buildSizedUrl(disclosure.imgUrl, 640, 640, 2);
            // The URL is built for a 640 by 640 size before loading, and the placeholder drawable
            // shows until the image arrives.
            GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, disclosureHolder.image, imgUrl);
            // 标题
            String title = disclosure.title;
            // isExpired is a string compared case-insensitively with "true"; an expired Deal gets
            // a prefix on its title and four views dimmed to 40% opacity.
            if (disclosure.isExpired != null && disclosure.isExpired.equalsIgnoreCase("true")) {
                title = "[已过期] " + disclosure.title;
                disclosureHolder.image.setAlpha(0.4f);
                disclosureHolder.tagSelected.setAlpha(0.4f);
                disclosureHolder.title.setAlpha(0.4f);
                disclosureHolder.description.setAlpha(0.4f);
            } else {
                // Alpha is set back to fully opaque here because holders are recycled; a cell
                // reused from an expired Deal would otherwise stay dimmed.
                disclosureHolder.image.setAlpha(1f);
                disclosureHolder.tagSelected.setAlpha(1f);
                disclosureHolder.title.setAlpha(1f);
                disclosureHolder.description.setAlpha(1f);
            }
            disclosureHolder.title.setText(title);
            // 描述/价格
            if (!TextUtils.isEmpty(disclosure.titleEx)) {
                // titleEx takes priority over price: when present, the strike-through list price
                // is hidden, and for a "post" whose titleEx equals its title the description is
                // hidden too, so the same text does not show twice.
                disclosureHolder.listPrice.setVisibility(View.GONE);
                if (TextUtils.equals(disclosure.getType(), "post")
                    && TextUtils.equals(disclosure.title, disclosure.titleEx)) {
                    disclosureHolder.description.setVisibility(View.GONE);
                } else {
                    disclosureHolder.description.setVisibility(View.VISIBLE);
                    disclosureHolder.description.setText(disclosure.titleEx);
                }
            } else if (!TextUtils.isEmpty(disclosure.price)) {
                // With no titleEx but a price, the price goes in the description and the list
                // price goes in the strike-through view, padded with one space on each side; for
                // example, listPrice "$50" shows as " $50 ".
                disclosureHolder.description.setVisibility(View.VISIBLE);
                disclosureHolder.listPrice.setVisibility(View.VISIBLE);
                disclosureHolder.description.setText(disclosure.price);
                if (!TextUtils.isEmpty(disclosure.listPrice)) {
                    String listPriceStr = " " + disclosure.listPrice + " ";
                    disclosureHolder.listPrice.setText(listPriceStr);
                } else {
                    disclosureHolder.listPrice.setText("");
                }
            } else {
                // With neither extra text nor a price, both views are hidden.
                disclosureHolder.description.setVisibility(View.GONE);
                disclosureHolder.listPrice.setVisibility(View.GONE);
            }
            // 时间
            disclosureHolder.timeText.setText(DateFormatter.format(item.getTime(), "yyyy-MM-dd"));
            // 状态显示
            if (TextUtils.equals(disclosure.getDisclosureState(), "block")) {
                // The state comes from getDisclosureState(): "block", "nonreviewed" and "user"
                // each have their own label; any other state falls through to cnState, where
                // "published" selects one label and everything else, null included, selects the
                // other.
                disclosureHolder.stateText.setText("未过审");
            } else if (TextUtils.equals(disclosure.getDisclosureState(), "nonreviewed")) {
                disclosureHolder.stateText.setText("审核中");
            } else if (TextUtils.equals(disclosure.getDisclosureState(), "user")) {
                disclosureHolder.stateText.setText("已发布");
            } else if ("published".equals(disclosure.cnState)) {
                disclosureHolder.stateText.setText("已发布折扣区");
            } else {
                disclosureHolder.stateText.setText("已发布爆料区");
            }
            // 精选标签
            if (TextUtils.equals(disclosure.getGrade(), "cherrypick")) {
                // Only the "cherrypick" grade shows the tag.
                disclosureHolder.tagSelected.setVisibility(View.VISIBLE);
            } else {
                disclosureHolder.tagSelected.setVisibility(View.GONE);
            }
            // 点击事件
            disclosureHolder.itemView.setOnClickListener(v -> handleDisclosureClick(disclosure, v));
        }
    }

    /**
     * Holds the cell's views, looked up once per created holder so that binding does no view
     * lookups.
     */
    static class DisclosureViewHolder extends RecyclerView.ViewHolder {
        FixedAspectRatioImageView image;
        TextView tagSelected;
        TextView title;
        TextView description;
        StrikeThroughTextView listPrice;
        TextView stateText;
        TextView timeText;

        public DisclosureViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.disclosure_image);
            tagSelected = itemView.findViewById(R.id.tag_selected);
            title = itemView.findViewById(R.id.disclosure_title);
            description = itemView.findViewById(R.id.disclosure_description);
            listPrice = itemView.findViewById(R.id.item_list_price);
            stateText = itemView.findViewById(R.id.disclosure_state);
            timeText = itemView.findViewById(R.id.disclosure_time);
        }
    }

    /**
     * Chooses the target from the disclosureState field. For "pass" or "user", and for "index", a
     * "post" with a non-empty resId other than "0" opens by resId; otherwise the Deal opens by
     * dealId, through openDisclosureDetail for the first pair and openDealByIdDefault for "index".
     */
    private void handleDisclosureClick(Deal disclosure, View v) {
        if (TextUtils.equals(disclosure.disclosureState, "pass")
                || TextUtils.equals(disclosure.disclosureState, "user")) {
            if ("post".equals(disclosure.type)
                    && !TextUtils.isEmpty(disclosure.resId)
                    && !"0".equals(disclosure.resId)) {
                DeepLinkRouter.openPribeNexDetailDefault(context, disclosure.resId);
            } else {
                DeepLinkRouter.openDisclosureDetail(context, disclosure.dealId);
            }
        } else if (TextUtils.equals(disclosure.disclosureState, "index")) {
            if ("post".equals(disclosure.type)
                    && !TextUtils.isEmpty(disclosure.resId)
                    && !"0".equals(disclosure.resId)) {
                DeepLinkRouter.openPribeNexDetailDefault(context, disclosure.resId);
            } else {
                DeepLinkRouter.openDealByIdDefault(context, disclosure.dealId, null);
            }
        } else if (TextUtils.equals(disclosure.disclosureState, "nonreviewed")
                || TextUtils.equals(disclosure.disclosureState, "block")) {
            // "nonreviewed" and "block" open BrowseDisclosureActivity with dealId under the "id"
            // extra; any other state makes the tap do nothing.
            Intent intent = new Intent(context, BrowseDisclosureActivity.class);
            intent.putExtra("id", disclosure.dealId);
            // Starting an Activity from a context that is not an Activity needs the new-task flag.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
