/*
 * Keeps its own copy of items of any type and shows one card for each. A trailing more card sits
 * at position items.size() when showMoreEnabled is set and there is at least one item. Each card
 * reads a PribeNex from its item through toPost, so an item of any other type binds as a card with
 * no title, likes or author. highlighted and showMoreEnabled are flags shared by all rows, and
 * changing either one rebinds the whole list. Taps go to the single listener; while it is null,
 * taps do nothing.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import au.com.belvonor.android.R;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.draleren.expressnews.home.viewholder.OnDealSpClickListener;
import com.draleren.expressnews.more.set.SetUtils;
import app.ad.model.FeedItem;
import app.auth.UserProfile;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal row of recommended posts and guides in the deal feed, the local home page and the
 * search results: one card per item (cover, title, author, likes) and, when enabled, a trailing
 * "more" card. Items are posts/guides (PribeNex, Article) or feed items carrying one
 * (FeedItem.guide, else FeedItem.post). Clicks go to the OnDealSpClickListener: a card as
 * onSpClick(position, item), the "more" card as onSearchSpClick().
 */
public class UgcRecommendedAdAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CARD = 0;
    private static final int TYPE_MORE = 1;

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Filled only by setItems. getItems hands out this same list, so changes made through it go
     * unseen until a notify call.
     */
    private final List<T> items = new ArrayList<>();
    private OnDealSpClickListener listener;
    private boolean highlighted;
    /**
     * On by default, so a non-empty list gets the more card unless this is turned off.
     */
    private boolean showMoreEnabled = true;

    public UgcRecommendedAdAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** Replaces the cards; null clears them. */
    public void setItems(List<? extends T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void setOnDmItemClickListener(OnDealSpClickListener listener) {
        this.listener = listener;
    }

    /** Highlighted rows show the titles and the "more" card in the main colour. */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        notifyDataSetChanged();
    }

    /** Whether a "more" card follows the items (only when there are items). */
    public void setShowMoreEnabled(boolean showMoreEnabled) {
        this.showMoreEnabled = showMoreEnabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no items even the more card is dropped. Three items give 4 rows, or 3 rows with the
        // more card off.
        if (items.isEmpty()) {
            return 0;
        }
        return items.size() + (showMoreEnabled ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last item is the more card; with the more card off, getItemCount
        // never reaches such a position.
        return position >= items.size() ? TYPE_MORE : TYPE_CARD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            return new MoreViewHolder(inflater.inflate(R.layout.item_ad_recommended_ugc_more, parent, false));
        }
        return new CardViewHolder(inflater.inflate(R.layout.item_ad_recommended_ugc_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MoreViewHolder) {
            MoreViewHolder more = (MoreViewHolder) holder;
            if (highlighted) {
                more.titleView.setTextColor(context.getResources().getColor(R.color.dm_main));
                more.subtitleView.setTextColor(context.getResources().getColor(R.color.dm_main));
            } else {
                // The default colours were read from the layout when the holder was built, so
                // turning the highlight off restores them on a recycled holder.
                more.titleView.setTextColor(more.defaultTitleColors);
                more.subtitleView.setTextColor(more.defaultSubtitleColors);
            }
            more.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSearchSpClick();
                }
            });
            // The more card has no item, so card binding is skipped.
            return;
        }
        CardViewHolder card = (CardViewHolder) holder;
        T item = items.get(position);
        PribeNex show = toPost(item);
        // Reset on every bind, so a recycled card drops the previous item's cover and author when
        // this item has none.
        String coverUrl = "";
        UserProfile author = null;
        if (show != null) {
            if (show.getImages() != null && !show.getImages().isEmpty()) {
                // The first image is requested at 640 by 640 through ImageUrlUtils.
                coverUrl = ImageUrlUtils.buildSizedUrl(show.getImages().get(0).getUrl(), 640, 640, 1);
            }
            String title = show.getTitle();
            // A null or empty title falls back to the description.
            card.titleView.setText(title != null && !title.isEmpty() ? title : show.getDescription());
            card.likeCount.setText(String.valueOf(show.getLikeNum()));
            card.likeCount.setSelected(show.getIsLike());
            author = show.getAuthor();
        } else {
            // An item with no post clears the text left on a recycled card.
            card.titleView.setText(null);
            card.likeCount.setText(null);
        }
        // The guide mark depends only on FeedItem.guide, so an item passed in directly as a
        // PribeNex never shows it.
        card.markGuide.setVisibility(item instanceof FeedItem && ((FeedItem) item).guide != null ? View.VISIBLE : View.GONE);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder_big, card.cover, coverUrl);
        card.avatar.setUser(author);
        card.userName.setText(author != null ? author.getName() : null);
        card.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSpClick(position, item);
            }
        });
    }

    /** The post or guide a card shows: the item itself, or the guide (else the post) of a feed item. */
    private PribeNex toPost(Object item) {
        // A PribeNex item is returned as it is, and a FeedItem that has both a guide and a post
        // gives the guide; anything else gives null.
        if (item instanceof PribeNex) {
            return (PribeNex) item;
        }
        if (item instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) item;
            return feedItem.guide != null ? feedItem.guide : feedItem.post;
        }
        return null;
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final ImageView markGuide;
        final TextView titleView;
        final TextView userName;
        final TextView likeCount;
        final AvatarWidget avatar;

        CardViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            markGuide = itemView.findViewById(R.id.mark_guide);
            titleView = itemView.findViewById(R.id.title);
            avatar = itemView.findViewById(R.id.author_avatar);
            userName = itemView.findViewById(R.id.user_name);
            likeCount = itemView.findViewById(R.id.like_num);
        }
    }

    static class MoreViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView subtitleView;
        /**
         * Captured before any colour change, so unhighlighting can return to the layout's colours.
         */
        final ColorStateList defaultTitleColors;
        final ColorStateList defaultSubtitleColors;

        MoreViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
            defaultTitleColors = titleView.getTextColors();
            defaultSubtitleColors = subtitleView.getTextColors();
            // Set once when the holder is built, from the app language at that time.
            subtitleView.setText(SetUtils.isSetChLanguage(itemView.getContext()) ? "更多" : "MORE");
        }
    }
}
