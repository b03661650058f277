/*
 * Keeps its own copy of feed items, replaced by setTopics, and binds each one to a card. A card's
 * title is the item's hot-topic keyword, or the item's own title when it has no hot topic. Its
 * image is the topic's first image, else the item's first image, else none. The tracking values
 * from setTrackingInfo are shared by every card and read only when a tap happens, so a tap sends
 * whatever was set last.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.TagStats;

import java.util.ArrayList;
import java.util.List;

import app.ad.model.FeedItem;
import app.image2.GlideImageUtils;
import app.router.DeepLinkRouter;

/**
 * The hot topics of the home list's UGC ad row (DealListAdapter's HotTopicViewHolder): a card for
 * each topic, its first image under its keyword; a tap routes the item's scheme with the row's
 * tracking (category, ad slot and show type) as the home list's other ads do.
 */
public class UgcHotTopicAdAdapter extends RecyclerView.Adapter<UgcHotTopicAdAdapter.TopicHolder> {
    private final Context context;
    private final ArrayList<FeedItem> topics = new ArrayList<>();
    /**
     * Empty strings rather than null until setTrackingInfo is called; slotNum starts at 0.
     */
    private String categoryId = "";
    private int slotNum;
    private String showType = "";

    public UgcHotTopicAdAdapter(Context context) {
        this.context = context;
    }

    /** Where the row sits, sent along with each tap. */
    public void setTrackingInfo(String categoryId, int slotNum, String showType) {
        this.categoryId = categoryId;
        this.slotNum = slotNum;
        this.showType = showType;
    }

    /** Replaces the topics shown; null shows none. */
    public void setTopics(List<FeedItem> items) {
        // The items are copied, so later changes to the caller's list do not show until setTopics
        // is called again.
        topics.clear();
        if (items != null) {
            topics.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TopicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hottopic_item_horiz, parent, false);
        return new TopicHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicHolder holder, int position) {
        FeedItem item = topics.get(position);
        TagStats topic = item.hotTopic;
        String title = topic != null ? topic.keyword : item.title;
        holder.titleView.setText(title);
        String image = null;
        if (topic != null && topic.images != null && !topic.images.isEmpty()) {
            image = topic.images.get(0);
        } else if (item.images != null && !item.images.isEmpty()) {
            image = item.images.get(0);
        }
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.imageView, image);
        // Only the first card shows its left line.
        holder.leftLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> open(item, position));
    }

    private void open(FeedItem item, int position) {
        // The keys carry the row's tracking: category_value and rip_value both get the category
        // id, and rip_position gets the slot number. item_position is one-based, so the third card
        // sends 3.
        Bundle extras = new Bundle();
        extras.putString("fromPage", "home_list");
        extras.putString("category_value", categoryId);
        extras.putString("rip", "home_list");
        extras.putString("rip_position", String.valueOf(slotNum));
        extras.putString("rip_value", categoryId);
        extras.putString("show_type", showType);
        extras.putString("item_position", String.valueOf(position + 1));
        // The hot topic goes along with the scheme and extras; it is null for an item that has
        // none.
        DeepLinkRouter.routeSchemeScheme(context, item.scheme, extras, item.hotTopic);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    static class TopicHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView titleView;
        final View leftLine;

        TopicHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_item);
            titleView = itemView.findViewById(R.id.text_item);
            leftLine = itemView.findViewById(R.id.left_line);
        }
    }
}
