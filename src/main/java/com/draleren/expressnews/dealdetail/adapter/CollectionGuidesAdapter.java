/*
 * Supplies the guide cards of a vlayout-based section. setGuides stores the list and refreshes it,
 * onCreateViewHolder inflates each card into a GuideViewHolder, and onBindViewHolder fills the
 * card from the Article inside each DealGuide. That means the cover image, an article mark, the
 * title, the author and the like count. A click opens the article through DeepLinkRouter and
 * reports an analytics event tagged with the source string passed at construction. Positions past
 * the list, and guides without article data, are bound as hidden rows.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.router.DeepLinkRouter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealGuide;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import java.util.ArrayList;

public class CollectionGuidesAdapter extends BaseSubAdapter {

    /**
     * Built from the constructor's context in initialize; onCreateViewHolder relies on it being
     * set.
     */
    private LayoutInflater inflater;

    /**
     * Held by reference and not copied; while it is null, getItemCount reports 0 and the section
     * is empty.
     */
    private ArrayList<DealGuide> guides;
    /**
     * Given once at construction; onGuideClick puts it in front of the article title in the
     * analytics label.
     */
    private String source;

    public CollectionGuidesAdapter(Context context, String source, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        initialize(context, source);
    }

    private void initialize(Context context, String source) {
        inflater = LayoutInflater.from(context);
        this.source = source;
    }

    /**
     * Routes first, then builds the event. The value is 1-based, so position 0 gives
     * "click-dm-heji-guide-1". contentType is "pgc" when gcType is 0 and "ugc" otherwise.
     * authorInfo is "id-name", or empty without an author. The label is "source|title". category
     * is "ugc-" plus the category id, or empty when there is no category or its id is empty.
     */
    private void onGuideClick(Article guide, int position, View view) {
        DeepLinkRouter.openPribeNexDefault(context, guide, null);
        String value = "click-dm-heji-guide-" + (position + 1);
        String page = AnalyticsKeyBuilder.pageKeyFor("dealheji");
        String name = (guide.gcType == 0) ? "pgc" : "ugc";
        String mark = (guide.getAuthor() != null) ? guide.getAuthor().getId() + "-" + guide.getAuthor().getName() : "";
        String input = source + "|" + guide.getTitle();
        String attribute = (guide.getCategory() != null && !TextUtils.isEmpty(guide.getCategory().getCategory_id())) ? "ugc-" + guide.getCategory().getCategory_id() : "";

        AnalyticsEvent eventLog = new AnalyticsEvent();
        eventLog.platform = "dm";
        eventLog.contentType = name;
        eventLog.contentId = guide.getId();
        eventLog.authorInfo = mark;
        eventLog.label = input;
        eventLog.category = attribute;
        AnalyticsTracker.instance.trackActionWithDimensions("dm-deal-click", value, page, eventLog);
    }

    /**
     * Replaces the reference and triggers a full rebind; passing null empties the section.
     */
    public void setGuides(ArrayList<DealGuide> guides) {
        this.guides = guides;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates GuideViewHolder.
        GuideViewHolder viewHolder = (GuideViewHolder) holder;
        // Guards against a position past the list, for example after the list was swapped; the row
        // is hidden instead of throwing.
        if (guides == null || position >= guides.size()) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        DealGuide dealGuide = guides.get(position);
        // Hides the row and drops its click listener so a recycled holder shows nothing stale.
        if (dealGuide == null || dealGuide.getResData() == null) {
            viewHolder.itemView.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(null);
            return;
        }

        final Article resData = dealGuide.getResData();

        // Resets visibility because a recycled holder may have been hidden by one of the early
        // returns above.
        viewHolder.itemView.setVisibility(View.VISIBLE);

        viewHolder.likeCheck.setChecked(resData.getIsLike());
        // A zero or negative count leaves the label blank rather than showing "0".
        if (resData.getLikeNum() > 0) {
            viewHolder.likeCheck.setText(String.valueOf(resData.getLikeNum()));
        } else {
            viewHolder.likeCheck.setText("");
        }

        // Prefers the single image's URL and falls back to the first entry of the images list. If
        // neither gives a URL, url stays null and only the placeholder resource is passed on.
        // Either way the URL is requested at 640 by 640.
        String url = null;
        if (dealGuide.getResData().image != null && !TextUtils.isEmpty(resData.image.getUrl())) {
            url = ImageUrlUtils.buildSizedUrl(resData.image.getUrl(), 640, 640, 1);
        } else {
            if (resData.getImages() != null && resData.getImages().size() > 0 && resData.getImages().get(0) != null) {
                url = ImageUrlUtils.buildSizedUrl(resData.getImages().get(0).getUrl(), 640, 640, 1);
            }
        }
        GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, viewHolder.cover, url);

        // TextUtils.equals copes with a null type, which counts as not "guide". INVISIBLE keeps
        // the mark's space, so the layout does not shift between card types.
        if (TextUtils.equals(dealGuide.type, "guide")) {
            viewHolder.articleMark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.articleMark.setVisibility(View.INVISIBLE);
        }

        viewHolder.description.setText(resData.title);
        // Every branch sets both the avatar and the name, so a recycled card never keeps the
        // previous author. Without an author the default avatar drawable is shown; with one, a
        // 3-pixel white border is applied.
        if (resData.getAuthor() != null) {
            GlideImageUtils.displayForContext(context, R.drawable.account_avatar, viewHolder.avatar, resData.getAuthor().getAvatar());
            if (resData.getAuthor().getName() != null) {
                viewHolder.userName.setText(resData.getAuthor().getName());
            } else {
                viewHolder.userName.setText("");
            }
            viewHolder.avatar.setBorderWidth(3);
            viewHolder.avatar.setBorderColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.avatar.setImageResource(R.drawable.account_avatar);
            viewHolder.userName.setText("");
        }

        // The lambda captures the bind-time position and the Article, and onGuideClick uses them
        // for routing and for the 1-based analytics value.
        viewHolder.itemView.setOnClickListener(v -> onGuideClick(resData, position, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_deal_collection_guide, parent, false);
        return new GuideViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return guides != null ? guides.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row of this adapter reports the same constant view type.
        return 7;
    }

    /**
     * Looks up each child view once, so binding does no repeated findViewById calls.
     */
    class GuideViewHolder extends RecyclerView.ViewHolder {

        FixedAspectRatioImageView cover;
        ImageView articleMark;
        TextView description;
        CircleImageView avatar;
        TextView userName;
        CheckedTextView likeCheck;

        public GuideViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.guide_cover);
            articleMark = itemView.findViewById(R.id.article_mark);
            description = itemView.findViewById(R.id.guide_description);
            avatar = itemView.findViewById(R.id.user_icon);
            userName = itemView.findViewById(R.id.user_name);
            likeCheck = itemView.findViewById(R.id.guide_like);
        }
    }
}
