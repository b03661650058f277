/*
 * Feeds a vlayout DelegateAdapter with recommended local businesses followed by one trailing
 * "more" cell. The cell count is the list size plus one, and only the last position uses view type
 * 1, the "more" holder. Only items of type local_business get a logo, name and discount text. A
 * tap on an item follows its scheme and then tells the listener the position and venue, while the
 * "more" cell reports -1 and null. setItems only replaces the list, so the caller must trigger a
 * refresh.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.belvonor.base.widget.FixedAspectRatioImageView;

import app.callback.ValueSelectListener;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;

import display.DensityUtil;

import java.util.ArrayList;

public class LocalHomeRecommendAdapter  extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<LocalContentItem> items;
    private ValueSelectListener itemClickListener;

    public LocalHomeRecommendAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int itemViewType = getItemViewType(position);
        if (itemViewType == 1) {
            if (holder instanceof LocalHomeRCMoreHolder) {
                LocalHomeRCMoreHolder rcMoreHolder = (LocalHomeRCMoreHolder) holder;
                final int itemMargin = DensityUtil.dp2px(5);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rcMoreHolder.itemLayout.getLayoutParams();
                lp.setMargins(0, 0, itemMargin, itemMargin);
                rcMoreHolder.itemLayout.setOnClickListener(this::onMoreClick);
            }
        } else if (itemViewType == 0) {
            if (holder instanceof LocalHomeRecommendHolder) {
                LocalHomeRecommendHolder recommendHolder = (LocalHomeRecommendHolder) holder;
                final int itemMargin = DensityUtil.dp2px(5);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recommendHolder.itemLayout.getLayoutParams();
                if (position == 0) {
                    lp.setMargins(itemMargin * 2, 0, 0, itemMargin);
                } else {
                    lp.setMargins(0, 0, 0, itemMargin);
                }
                // Safe to index here because type 0 positions run from 0 to size-1; the last
                // position is the "more" cell.
                LocalContentItem item = items.get(position);
                if (TextUtils.equals(item.getType(), "local_business")) {
                    DealVenue business = item.getBusiness();
                    // Requests the logo resized to 320 by 320, with the placeholder shown until it
                    // loads.
                    String imageUrl = ImageUrlUtils.buildSizedUrl(business.getLogo(), 320, 320, 1);
                    GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, recommendHolder.iconView, imageUrl);
                    // Falls back to the English name when the local name is empty.
                    if (!TextUtils.isEmpty(business.getName())) {
                        recommendHolder.titleView.setText(business.getName());
                    } else {
                        recommendHolder.titleView.setText(business.getNameEn());
                    }
                    if (business.discount != null) {
                        recommendHolder.descView.setText(business.discount.title);
                    } else {
                        recommendHolder.descView.setText("");
                    }
                    recommendHolder.itemLayout.setOnClickListener(v -> onItemClick(item, position, business, v));
                }
            }
        }
    }

    private void onItemClick(LocalContentItem item, int position, DealVenue venue, View v) {
        // The scheme is routed first, if there is one, and the listener is then notified with the
        // same tap.
        if (item.getScheme() != null) {
            DeepLinkRouter.routeSchemeDefault(context, item.getScheme());
        }
        if (itemClickListener != null) {
            itemClickListener.onValueSelected(position, venue);
        }
    }

    private void onMoreClick(View v) {
        // -1 with a null venue tells the listener that the "more" cell was tapped, not an item.
        if (itemClickListener != null) {
            itemClickListener.onValueSelected(-1, null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View moreView = LayoutInflater.from(context).inflate(R.layout.view_local_home_recommend_item_more, parent, false);
            return new LocalHomeRCMoreHolder(moreView);
        }
        View itemView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        return new LocalHomeRecommendHolder(itemView);
    }

    private int getItemLayoutId() {
        return R.layout.view_local_home_recommend_item;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    public void setItems(ArrayList<LocalContentItem> items) {
        this.items = items;
    }

    // One extra trailing slot for the "more" item
    @Override
    public int getItemCount() {
        // An empty list still gives one cell, the "more" cell alone; only a null list gives none.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items the count is 4, so position 3 is the "more" cell (type 1) and positions 0
        // to 2 are items.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    public void setOnItemClickListener(ValueSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the item container, logo, title and description views looked up once per inflated
     * view.
     */
    public class LocalHomeRecommendHolder extends RecyclerView.ViewHolder {

        final LinearLayout itemLayout;
        final FixedAspectRatioImageView iconView;
        final TextView titleView;
        final TextView descView;

        LocalHomeRecommendHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            iconView = (FixedAspectRatioImageView) itemView.findViewById(R.id.item_icon);
            titleView = (TextView) itemView.findViewById(R.id.text_title);
            descView = (TextView) itemView.findViewById(R.id.text_desc);
        }
    }

    /**
     * Only the container is needed, since the "more" cell is just a click target.
     */
    public class LocalHomeRCMoreHolder extends RecyclerView.ViewHolder {
        final LinearLayout itemLayout;

        LocalHomeRCMoreHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
