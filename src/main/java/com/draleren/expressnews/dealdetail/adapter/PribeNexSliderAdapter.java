/*
 * Shows a list of PribeNex posts followed by one trailing "more" cell, which is always the last
 * position. Post rows show the cover, description, like count and state, and author. Tapping a
 * post opens it through DeepLinkRouter and then records an analytics event built from its
 * position, author, category and the pageName given to the constructor. Tapping the "more" cell
 * routes to a fixed scheme. A null list gives no rows at all, while an empty list gives only the
 * "more" cell.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import app.ad.model.AdScheme;
import app.auth.UserProfile;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;
import app.util2.ScreenUtil;

import java.util.ArrayList;

public class PribeNexSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<PribeNex> items;

    private LayoutInflater inflater;
    private String pageName;

    class ShowViewHolder extends RecyclerView.ViewHolder {

        FixedAspectRatioImageView cover;
        ImageView markGuide;
        TextView titleView, userName, likeCount;
        AvatarWidget avatar;

        public ShowViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.cover);
            markGuide = itemView.findViewById(R.id.mark_guide);
            titleView = itemView.findViewById(androidx.media.R.id.title);
            avatar = itemView.findViewById(R.id.author_avatar);
            userName = itemView.findViewById(R.id.user_name);
            likeCount = itemView.findViewById(R.id.like_num);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {

        View divider;
        TextView titleView, subtitleView;

        public MoreViewHolder(View itemView) {
            super(itemView);

            divider = itemView.findViewById(R.id.base_line);
            titleView = itemView.findViewById(androidx.media.R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);

            // The "more" cell is restyled in code: a 1 dp divider, and both texts in dm_main color
            // at size 14.
            divider.getLayoutParams().height = ScreenUtil.dpToPx(context, 1);

            titleView.setTextColor(context.getResources().getColor(R.color.dm_main));
            titleView.setTextSize(14);

            subtitleView.setTextColor(context.getResources().getColor(R.color.dm_main));
            subtitleView.setTextSize(14);
            subtitleView.setText("MORE");

        }
    }


    public PribeNexSliderAdapter(Context context, String pageName) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.pageName = pageName;
    }

    private void onShowClicked(PribeNex show, int position, View v) {

        // A null post does nothing: no navigation and no tracking.
        if (show == null) {
            return;
        }

        DeepLinkRouter.openPribeNexDefault(context, show, null);

        // The action name numbers positions from 1, so position 0 is reported as
        // "click-dm-heji-post-1".
        String actionName = "click-dm-heji-post-" + (position + 1);

        String pageKey = AnalyticsKeyBuilder.pageKeyFor("dealheji");

        String authorKey = "";

        if (show.getAuthor() != null) {
            // The author key joins id and name with a dash; it stays empty when the post has no
            // author.
            authorKey = show.getAuthor().getId() + "-" + show.getAuthor().getName();
        }

        String catKey = "";

        if (show.getCategory() != null && !TextUtils.isEmpty(show.getCategory().getCategory_id())) {
            // The category key is set only when the category id is non-empty.
            catKey = "ugc-" + show.getCategory().getCategory_id();
        }

        // The label joins the page name and the post title with a pipe.
        String labelKey = pageName + "|" + show.getTitle();

        AnalyticsEvent event = new AnalyticsEvent();
        event.site = "dm";
        event.type = "ugc";
        event.itemId = show.getId();
        event.author = authorKey;
        event.category = catKey;
        event.label = labelKey;

        AnalyticsTracker.instance.trackActionWithDimensions("dm-deal-click", actionName, pageKey, event);

    }

    private void openPribeNexMain(View v) {
        AdScheme scheme = new AdScheme();
        // The "more" cell always routes to this one fixed scheme.
        scheme.scheme = "exampleapp://pribenex/main";

        DeepLinkRouter.routeSchemeDefault(context, scheme);
    }

    public void setData(ArrayList<PribeNex> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 0) {

            ShowViewHolder viewHolder = (ShowViewHolder) holder;
            // Type 0 positions are always below items.size(), because the last position is the
            // "more" cell.
            PribeNex show = items.get(position);

            String coverImgUrl = "";
            UserProfile author = null;
            if (show != null) {
                // The cover is the first image, resized to 640 by 640. It stays an empty string
                // when the post is null or has no images.
                if (show.getImages() != null && show.getImages().size() > 0) {
                    coverImgUrl = show.getImages().get(0).getUrl();
                    coverImgUrl = ImageUrlUtils.buildSizedUrl(coverImgUrl, 640, 640, 1);
                }
                viewHolder.markGuide.setVisibility(View.GONE);

                viewHolder.titleView.setText(show.getDescription());
                viewHolder.likeCount.setText("" + show.getLikeNum());
                author = show.getAuthor();

                if (show.getIsLike()) {
                    viewHolder.likeCount.setSelected(true);
                } else {
                    viewHolder.likeCount.setSelected(false);
                }

            }
            // The cover is loaded for every row, using the placeholder drawable while it loads.
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder_big, viewHolder.cover, coverImgUrl);

            // The avatar is set even with a null author. The name is cleared in that case so a
            // reused holder does not show an earlier user.
            viewHolder.avatar.setUser(author);
            if (author != null) {
                viewHolder.userName.setText(author.getName());
            } else {
                viewHolder.userName.setText(null);
            }

            // The copy is effectively final, so the click lambda can capture it along with the
            // bind-time position.
            PribeNex finalShow = show;
            viewHolder.itemView.setOnClickListener((View v) -> {
                onShowClicked(finalShow, position, v);
            });
        } else if (getItemViewType(position) == 1) {
            MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
            moreViewHolder.itemView.setOnClickListener((View v) -> {
                openPribeNexMain(v);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_ad_recommended_ugc_more, parent, false);
            return new MoreViewHolder(view);
        }
        View view = inflater.inflate(R.layout.item_ad_recommended_ugc_cell, parent, false);
        return new ShowViewHolder(view);

    }

    @Override
    public int getItemCount() {
        // One extra row holds the "more" cell; for example, 3 posts give 4 rows and position 3 is
        // "more".
        return items != null ? items.size() + 1 : 0;
    }

    // The last position holds the "more" entry
    @Override
    public int getItemViewType(int position) {
        // With 5 posts the count is 6, so position 5 returns type 1 and positions 0 to 4 return
        // type 0.
        if (position == getItemCount() - 1) {
            return 1;
        }
        return 0;
    }
}
