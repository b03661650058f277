/*
 * Renders each ShoppingGuideGroup as a card with its second-level name, a "more" link, a
 * horizontal article list and, when the group has tags, a horizontal tag strip. Each bind builds a
 * fresh ShoppingGuideGroupSubAdapter and ShoppingGuideTagsAdapter for the nested lists and
 * replaces their item decorations, so recycled cards do not stack spacing. One AnalyticsEvent per
 * bind, carrying the group's category id, is shared by the more-link, article and tag handlers.
 * The article and tag handlers set click-specific fields only around their tracking call. An
 * optional RecycledViewPool lets the nested article lists share views.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideGroup;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;

import display.DensityUtil;
import model.TagInfo;
import app.router.DeepLinkRouter;
import app.util2.RecyclerUtils;

import java.util.List;

public class ShoppingGuideGroupAdapter extends BaseSubAdapter<ShoppingGuideGroup> {

    /**
     * Given to each card's article list on bind; while it is null, each list keeps its own pool.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public ShoppingGuideGroupAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        this.recycledViewPool = recycledViewPool;
    }

    /**
     * Opens GeneralChannelActivity with the group's first and second ids and 0L and null for the
     * remaining parameters.
     */
    private void onTravelMoreClick(AnalyticsEvent event, ShoppingGuideGroup group, View view) {
        AnalyticsTracker.Companion.trackActionWithDimensions("dm-guide-click", "click-dm-guide-travel-more", AnalyticsKeyBuilder.pageKeyFor("guidetravel"), event);
        GeneralChannelActivity.startWithParams(context, null, group.getFirstId(), group.getSecondId(), 0L, null);
    }

    private void onTravelItemClick(AnalyticsEvent event, int groupPosition, int itemPosition, Object item) {
        if (item instanceof Article) {
            Article pribeNex = (Article) item;
            event.contentId = pribeNex.getId();
            event.contentTitle = pribeNex.getTitle();
            // The group's adapter index is made one-based in the action name, e.g. index 0 gives
            // "click-dm-guide-travel-list-1".
            AnalyticsTracker.Companion.trackActionWithDimensions("dm-guide-click", "click-dm-guide-travel-list-" + (groupPosition + 1), AnalyticsKeyBuilder.pageKeyFor("guidetravel"), event);
            // The shared event is cleared after tracking so this article's id and title do not
            // leak into later more-link or tag events from the same card.
            event.contentId = null;
            event.contentTitle = null;
            // The check is for Article but the cast is to PribeNex, so this only works when the
            // item is both.
            DeepLinkRouter.openPribeNexDefault(context, (PribeNex) item, "");
        }
    }

    /**
     * A tag click is only tracked; nothing is opened here.
     */
    private static void onTagClick(AnalyticsEvent event, int position, Object item) {
        if (item instanceof TagInfo) {
            TagInfo tagInfo = (TagInfo) item;
            event.tagName = tagInfo.getTitle();
            AnalyticsTracker.Companion.trackActionWithDimensions("dm-guide-click", "click-dm-guide-travel-thirdtag", AnalyticsKeyBuilder.pageKeyFor("guidetravel"), event);
            // Cleared for the same reason as the article fields: the event object is shared by
            // every handler of the card.
            event.tagName = null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int index) {
        // onCreateViewHolder always returns a GroupViewHolder, so this check passes for every
        // holder this adapter creates.
        if (holder instanceof GroupViewHolder) {
            final GroupViewHolder groupHolder = (GroupViewHolder) holder;
            final ShoppingGuideGroup group = data.get(index);
            // A null group hides the card; visibility is set back explicitly because a recycled
            // holder may have been hidden earlier.
            if (group == null) {
                groupHolder.itemView.setVisibility(View.GONE);
                return;
            } else {
                groupHolder.itemView.setVisibility(View.VISIBLE);
            }
            groupHolder.titleView.setText(group.getSecondName());

            // Built once per bind and captured by every click lambda of this card.
            AnalyticsEvent event = new AnalyticsEvent();
            event.pageType = "guide";
            event.source = "dm";
            event.categoryId = String.valueOf(group.getSecondId());
            View.OnClickListener linkViewListener = v -> onTravelMoreClick(event, group, v);
            groupHolder.moreTextView.setOnClickListener(linkViewListener);
            groupHolder.moreIconView.setOnClickListener(linkViewListener);

            // The pool has to be set before binding; cards bound earlier keep the pool they
            // already have.
            if (recycledViewPool != null) {
                groupHolder.contentList.setRecycledViewPool(recycledViewPool);
            }
            groupHolder.contentList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // Each article cell is 160dp wide with wrap-content height.
            ShoppingGuideGroupSubAdapter subAdapter = new ShoppingGuideGroupSubAdapter(context, null,
                    new VirtualLayoutManager.LayoutParams(DensityUtil.dp2px(160), ViewGroup.LayoutParams.WRAP_CONTENT));
            subAdapter.setData(group.getContents());
            // index is captured at bind time and becomes the group number in the article click
            // event.
            subAdapter.setOnItemClickListener((position, data1) -> onTravelItemClick(event, index, position, data1));
            groupHolder.contentList.setAdapter(subAdapter);
            // Existing decorations are removed first because the holder is reused and
            // addItemDecoration would otherwise stack offsets.
            RecyclerUtils.removeAllItemDecorations(groupHolder.contentList);

            groupHolder.contentList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // The first article gets 6dp on the left, each later one a -9dp left offset
                    // that pulls it toward its neighbour, and the last also 6dp on the right, all
                    // with 6dp above and below; a single article takes only the first branch.
                    int pos = parent.getChildAdapterPosition(view);
                    int y = DensityUtil.dp2px(6);
                    outRect.top = y;
                    outRect.bottom = y;
                    if (pos == 0) {
                        outRect.left = y;
                    } else if (pos == subAdapter.getItemCount() - 1) {
                        outRect.right = y;
                        outRect.left = -DensityUtil.dp2px(9);
                    } else {
                        outRect.left = -DensityUtil.dp2px(9);
                    }
                }
            });

            List<TagInfo> tagInfoList = group.getTags();
            if (tagInfoList != null && !tagInfoList.isEmpty()) {
                // Set back to VISIBLE because a recycled card may have hidden the strip for a
                // group without tags.
                groupHolder.footerList.setVisibility(View.VISIBLE);
                groupHolder.footerList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                ShoppingGuideTagsAdapter tagAdapter = new ShoppingGuideTagsAdapter(context, null);
                tagAdapter.setData(group.getTags());
                groupHolder.footerList.setAdapter(tagAdapter);
                RecyclerUtils.removeAllItemDecorations(groupHolder.footerList);
                groupHolder.footerList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // Each tag gets a 10dp right gap, the first 15dp on its left and the last
                        // 15dp on its right; a single tag takes the first branch, so its right
                        // side stays 10dp.
                        int pos = parent.getChildAdapterPosition(view);
                        outRect.right = DensityUtil.dp2px(10);
                        if (pos == 0) {
                            outRect.left = DensityUtil.dp2px(15);
                        } else if (pos == tagAdapter.getItemCount() - 1) {
                            outRect.right = DensityUtil.dp2px(15);
                        }
                    }
                });
                tagAdapter.setOnItemClickListener((position, data1) -> onTagClick(event, position, data1));
            } else {
                groupHolder.footerList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every holder is a GroupViewHolder.
        return 311;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(context, parent);
    }

    /**
     * Finds the nested lists, the title and both parts of the "more" link by id in the inflated
     * group layout.
     */
    private static class GroupViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView contentList;
        public RecyclerView footerList;
        public TextView titleView;
        public TextView moreTextView;
        public View moreIconView;

        public GroupViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.item_shopping_guide_group, parent, false));
        }

        public GroupViewHolder(View itemView) {
            super(itemView);
            contentList = itemView.findViewById(R.id.recycler_view_content);
            footerList = itemView.findViewById(R.id.recycler_view_footer);
            titleView = itemView.findViewById(R.id.txt_item_title);
            moreTextView = itemView.findViewById(R.id.txt_all);
            moreIconView = itemView.findViewById(R.id.img_all);
        }
    }

}
