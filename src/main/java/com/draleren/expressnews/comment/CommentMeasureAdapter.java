/*
 * Lists a deal's collection tabs as product rows, followed by a single "more" tile when there are
 * at least three. setDealInfo supplies the deal id, name, channel type and source tag that the
 * click handlers use, and setItems replaces the list. Product taps log an analytics event and
 * follow the item's scheme URL. The more tile logs its own event and opens the deal's measure
 * collection. A channel type of "groups" switches the event names and shows brand subtitles.
 */
package com.draleren.expressnews.comment;

import app.comment.CollectionTab;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.belvonor.android.databinding.ItemCommentMeasureBinding;
import com.belvonor.android.databinding.ItemCommentMeasureMoreBinding;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;

import java.util.ArrayList;
import java.util.Random;

public class CommentMeasureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String sourceTag;
    private ArrayList<CollectionTab> items = new ArrayList<>();
    private Context context;
    private String dealId;

    private String dealName;

    private String channelType;

    public CommentMeasureAdapter(Context context) {
        this.context = context;
    }

    /**
     * The event name depends only on whether channelType equals "groups"; null or any other type
     * takes the second name. The empty label means trackEvent attaches no source or label.
     */
    private void openMoreDeals() {
        String eventName;
        if (TextUtils.equals("groups", this.channelType)) {
            eventName = "click-dm-ugc-dealcomment-more";
        } else {
            eventName = "click-dm-zhongce-dealcomment-more";
        }
        trackEvent(eventName, "");
        DeepLinkRouter.openMeasureCollection(context, dealId, dealName, "", channelType);
    }

    private void onProductClicked(int position, CollectionTab item, View view) {
        String eventName;
        String eventLabel;
        if(TextUtils.equals("groups", this.channelType)) {
            eventName = "click-dm-ugc-dealcomment-products";
            // The label joins the position and the item name; for example, "2-Camera" for the
            // third row.
            eventLabel = position + "-" + item.getName();
        }else {
            eventName = "click-dm-zhongce-dealcomment-report";
            eventLabel = position + "-" + item.getName();
        }
        trackEvent(eventName, eventLabel);

        DeepLinkRouter.routeSchemeStringDefault(context, item.getSchemeUrl());
    }

    /**
     * Every event is tagged with business unit "dm" and channel "zhongce", even for the groups
     * channel. The source tag and the label are added only together, and only when the label is
     * non-empty.
     */
    private void trackEvent(String eventName, String eventLabel) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.businessUnit = "dm";
        event.channel = "zhongce";
        if (!android.text.TextUtils.isEmpty(eventLabel)) {
            event.source = sourceTag;
            event.label = eventLabel;
        }
        String eventPage = AnalyticsKeyBuilder.pageKeyFor("dealcomment");
        AnalyticsTracker.instance.trackActionWithDimensions("dm-zhongce-click", eventName, eventPage, event);
    }

    public void setItems(ArrayList<CollectionTab> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setDealInfo(String dealId, String dealName, String channelType, String sourceTag) {
        this.dealId = dealId;
        this.dealName = dealName;
        this.channelType = channelType;
        this.sourceTag = sourceTag;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside the list are product rows (0), and the position one past the end is the
        // more tile (1). An empty or null list reports -1, but getItemCount then returns 0, so
        // nothing is bound.
        if (items != null && items.size() > 0) {
            if (position < items.size()) {
                return 0; //普通product
            } else {
                return 1; //展示更多的item
            }
        } else {
            return -1; //empty layout
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        if(itemType == 0) {
            ProductViewHolder2 productViewHolder = (ProductViewHolder2) holder;
            // The row sets the name, loads the image at width 600, and shows the brand subtitle
            // only for the groups channel when a brand name exists; other channels always hide it.
            final CollectionTab item = items.get(position);
            if (item != null) {
                productViewHolder.binding.nameText.setText(item.getName());

                String imageUrl = ImageUrlUtils.buildUrlWithQuality(item.getImageUrl(), 600, 0, 3);
                GlideImageUtils.displayForContext(context, R.drawable.image_placeholder, productViewHolder.binding.imgCollection, imageUrl);
                productViewHolder.binding.nameText.setText(item.getName());
                if (TextUtils.equals("groups", channelType)) {
                    if (TextUtils.isEmpty(item.getBrandName())) {
                        productViewHolder.binding.subNameText.setVisibility(View.GONE);
                    } else {
                        productViewHolder.binding.subNameText.setVisibility(View.VISIBLE);
                        productViewHolder.binding.subNameText.setText(item.getBrandName());
                    }
                } else {
                    productViewHolder.binding.subNameText.setVisibility(View.GONE);
                }


                productViewHolder.itemView.setOnClickListener(v -> {
                    onProductClicked(position, item, v);
                });
            }

        } else if(itemType == 1) {
            MoreViewHolder moreViewHolder = (MoreViewHolder) holder;

            // Picks a random background from all items except the last. The more tile exists only
            // with three or more items, so the bound is at least 2; for example, five items give
            // indexes 0 to 3.
            int randPosition = new Random().nextInt(items.size() - 1);
            // The background is blurred with radius 8 and sampling 3, then tinted by a colour
            // filter, with fallback drawables for error and loading.
            RequestOptions requestOptions = RequestOptions
                    .bitmapTransform(new MultiTransformation<>(new BlurTransformation(8, 3), new ColorFilterTransformation(0x4c000000)));
                requestOptions.error(R.drawable.belvonor_comment_bg_trans);
                requestOptions.placeholder(R.drawable.deal_placeholder);
                String bgImageUrl = ImageUrlUtils.buildUrlWithQuality(items.get(randPosition).getImageUrl(), 320, 0, 3);
            GlideImageUtils.loadWithListener(context, moreViewHolder.binding.imgBg, bgImageUrl, requestOptions);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 builds the more tile; every other type, including -1, builds a product row.
        switch (viewType) {
            case 1:
                ItemCommentMeasureMoreBinding moreBinding = ItemCommentMeasureMoreBinding.inflate(LayoutInflater.from(context), parent, false);
                return new MoreViewHolder(moreBinding);
            default:
                ItemCommentMeasureBinding productBinding = ItemCommentMeasureBinding.inflate(LayoutInflater.from(context), parent, false);
                return new ProductViewHolder2(productBinding);
        }
    }

    @Override
    public int getItemCount() {
        if(items == null){
            return 0;
        } else {
            //额外添加一个展示更多的icon
            if (items.size() >= 3) {
                return items.size() + 1;
            } else {
                return items.size();
            }
        }
    }


    static class ProductViewHolder2 extends RecyclerView.ViewHolder {
        public ItemCommentMeasureBinding binding;

        public ProductViewHolder2(ItemCommentMeasureBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        public ItemCommentMeasureMoreBinding binding;

        public MoreViewHolder(ItemCommentMeasureMoreBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // The whole tile is the click target. It is set once when the holder is created, and
            // it opens the deal's measure collection.
            itemView.setOnClickListener(v -> onMoreViewClicked(v));
        }

        private void onMoreViewClicked(View view) {
            openMoreDeals();
        }
    }

}
