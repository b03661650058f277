/*
 * Shows either a list of the user's own recommended-dish posts or, when there are none, a prompt
 * screen listing businesses the user can recommend dishes for. The inherited items list decides
 * the mode: any entry puts the adapter in dish mode, where each row is a dish post. Otherwise the
 * rows come from the stored recommendation: a tips header at position 0, one row per business, and
 * an optional rules row last. setRecommendation clears items, so calling it switches to business
 * mode. getItemCount, getItemViewType and the bind methods all rely on this same position layout.
 */
package com.draleren.expressnews.user.release;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.draleren.expressnews.dataengine.local.model.Business;
import com.draleren.expressnews.dataengine.local.model.LocalFeedItem;
import com.draleren.expressnews.dataengine.user.model.FeedItem;
import com.draleren.expressnews.dataengine.user.model.Recommendation;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.local.venue.recommendation.RecommendationDetailActivity;
import com.draleren.expressnews.local.venue.recommendation.SelectRecommendationActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import app.format.DateFormatter;

public class UserReleaseRecommendedDishAdapter extends UserReleaseBaseAdapter {

    /**
     * Used to inflate rows, resolve strings and colors, load images and start activities.
     */
    private Context context;

    /**
     * Data source for business mode. It also feeds the header's reward text and the rules row's
     * link. It is read again at bind and click time, not copied into rows.
     */
    private Recommendation.RecommendDetail recommendation;

    private LayoutInflater inflater;

    /**
     * Gets the dish behind a dish row's share button; only rows whose status is "pass" show that
     * button.
     */
    public interface OnDishSelectedListener {
        void onDishSelected(LocalFeedItem dish);
    }

    private UserReleaseRecommendedDishAdapter.OnDishSelectedListener listener;

    public UserReleaseRecommendedDishAdapter(Context context, UserReleaseRecommendedDishAdapter.OnDishSelectedListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Clearing items first is what switches getItemCount and getItemViewType to business mode. The
     * single notifyDataSetChanged then rebuilds every row from the new recommendation.
     */
    public void setRecommendation(Recommendation.RecommendDetail recommendation) {
        items.clear();
        this.recommendation = recommendation;
        notifyDataSetChanged();
    }

    /**
     * In dish mode the count is just the item count. In business mode it is businesses + 1 for the
     * header, + 1 more when a rule scheme string exists. Example: 3 businesses with a scheme gives
     * 5 rows. A null or empty business list gives 0, so the header and its reward tips are not
     * shown either.
     */
    @Override
    public int getItemCount() {

        if (items.size() > 0) {
            return items.size();
        }

        if (recommendation == null || recommendation.getBusinessList() == null || recommendation.getBusinessList().size() <= 0) {
            return 0;
        }

        // business items plus the leading tips header
        int count = recommendation.getBusinessList().size() + 1;

        if (recommendation.getRuleScheme() != null && !TextUtils.isEmpty(recommendation.getRuleScheme().scheme)) {
            count++;
        }

        return count;
    }

    /**
     * View types: 1 dish row, 2 business row, 3 tips header, 4 rules row. Example with 3
     * businesses and a scheme: position 0 → 3, positions 1-3 → 2, position 4 → 4. Without a
     * scheme, the last position stays a business row.
     */
    @Override
    public int getItemViewType(int position) {

        if (items.size() > 0) {
            return 1;
        }

        if (position == 0) {
            return 3;
        }

        // Repeats the scheme test from getItemCount, so the rules row is claimed only when that
        // extra row was counted.
        if (position == getItemCount() - 1 && recommendation != null && recommendation.getRuleScheme() != null && !TextUtils.isEmpty(recommendation.getRuleScheme().scheme)) {
            return 4;
        }

        return 2;
    }

    /**
     * The view type is worked out again from the position. The instanceof checks skip binding if a
     * holder of another type arrives.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {

            if (holder instanceof UserReleaseRecommendedDishAdapter.DishViewHolder) {
                UserReleaseRecommendedDishAdapter.DishViewHolder dishViewHolder = (UserReleaseRecommendedDishAdapter.DishViewHolder) holder;
                bindDishItem(dishViewHolder, position);
            }
        } else if (getItemViewType(position) == 2) {
            if (holder instanceof BusinessViewHolder) {
                BusinessViewHolder businessViewHolder = (BusinessViewHolder) holder;
                bindBusinessItem(businessViewHolder, position);
            }
        } else if (getItemViewType(position) == 3) {
            if (holder instanceof UserReleaseRecommendedDishAdapter.EmptyViewHolder) {
                UserReleaseRecommendedDishAdapter.EmptyViewHolder emptyViewHolder = (UserReleaseRecommendedDishAdapter.EmptyViewHolder) holder;
                bindEmptyView(emptyViewHolder);
            }
        } else if (getItemViewType(position) == 4) {

        }

    }

    /**
     * View type 1 falls to the else branch, so dish rows use the dish layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_user_release_recommend_business, parent, false);

            return new UserReleaseRecommendedDishAdapter.BusinessViewHolder(view);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.user_recommended_dishes_empty_layout, parent, false);

            return new UserReleaseRecommendedDishAdapter.EmptyViewHolder(view);
        } else if (viewType == 4) {
            View view = inflater.inflate(R.layout.user_release_recommend_dish_rules, parent, false);

            return new UserReleaseRecommendedDishAdapter.RuleSchemeViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_user_release_recommended_dish_old, parent, false);

            return new DishViewHolder(view);
        }
    }

    /**
     * The rules row has nothing to bind. Its click handler is set once here and reads the current
     * recommendation at click time.
     */
    class RuleSchemeViewHolder extends RecyclerView.ViewHolder {

        public RuleSchemeViewHolder(@NonNull View itemView) {
            super(itemView);

            itemView.setOnClickListener(v -> {
                onRuleClick(v);
            });
        }

        private void onRuleClick(View view) {
            // Checked again at click time, because setRecommendation may have replaced or removed
            // the scheme since the row was drawn.
            if (recommendation != null && recommendation.getRuleScheme() != null && !TextUtils.isEmpty(recommendation.getRuleScheme().scheme)
            ) {
                DeepLinkRouter.routeSchemeStringDefault(context, recommendation.getRuleScheme().scheme);
            }
        }
    }


    /**
     * Holds the header's tips text, filled by bindEmptyView.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView tipsView;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);

            tipsView = itemView.findViewById(R.id.tips);
        }
    }

    /**
     * Views are found once per holder, so binding a recycled row only updates their contents.
     */
    class BusinessViewHolder extends RecyclerView.ViewHolder {
        ImageView businessImage;
        TextView businessName;
        TextView recommendedDishes;
        TextView btnRecommend;
        TextView shareNum;
        AppCompatTextView location;
        TextView city;

        public BusinessViewHolder(@NonNull View itemView) {
            super(itemView);

            businessImage = itemView.findViewById(R.id.business_image);
            businessName = itemView.findViewById(R.id.business_name);
            recommendedDishes = itemView.findViewById(R.id.recommended_dishes);
            btnRecommend = itemView.findViewById(R.id.btn_recommend);
            shareNum = itemView.findViewById(R.id.business_share_num);
            location = itemView.findViewById(R.id.business_location);
            city = itemView.findViewById(R.id.business_city);
        }
    }

    class DishViewHolder extends RecyclerView.ViewHolder {


        FixedAspectRatioImageView image;
        TextView imageCount;
        TextView title;
        TextView description;
        TextView reward;
        TextView tag;
        TextView tagNew;
        TextView time;

        TextView likeNum;

        ImageButton btnShare;

        public DishViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.recommended_dish_image);
            imageCount = itemView.findViewById(R.id.recommended_dish_image_count);
            title = itemView.findViewById(R.id.recommended_dish_title);
            description = itemView.findViewById(R.id.recommended_dish_description);
            reward = itemView.findViewById(R.id.recommended_dish_reward);
            tag = itemView.findViewById(R.id.recommended_dish_tag);
            tagNew = itemView.findViewById(R.id.recommended_dish_tag_new);
            time = itemView.findViewById(R.id.recommended_dish_time);
            likeNum = itemView.findViewById(R.id.recommended_dish_like_num);

            btnShare = itemView.findViewById(R.id.btn_share);
        }
    }

    /**
     * Fills a dish row from the inherited items list, indexed directly by position because dish
     * mode has no header. A missing feed or dish leaves the recycled row as it was.
     */
    private void bindDishItem(UserReleaseRecommendedDishAdapter.DishViewHolder holder, int position) {
        FeedItem feed = items.get(position);
        if (feed == null || feed.getBusinessdish() == null || holder == null) {

            return;
        }

        // Picks the first usable image in this order: the dish's first image URL, then the first
        // entry of its image list, then the first entry of its URL list. Each is resized by
        // ImageUrlUtils. With none of them the URL is empty and only the placeholder shows.
        String imageUrl = !TextUtils.isEmpty(feed.getBusinessdish().getFirstImageUrl()) ?
                ImageUrlUtils.buildUrlWithSize(feed.getBusinessdish().getFirstImageUrl(), 300, 3) :
                (feed.getBusinessdish().getImageList() != null && feed.getBusinessdish().getImageList().size() > 0 ?
                        ImageUrlUtils.buildUrlWithSize(feed.getBusinessdish().getImageList().get(0).getImageUrl(), 300, 3) :
                        (feed.getBusinessdish().getImageUrls() != null && feed.getBusinessdish().getImageUrls().size() > 0 ?
                                ImageUrlUtils.buildUrlWithSize(feed.getBusinessdish().getImageUrls().get(0), 300, 3) :
                                ""));
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.image, imageUrl);

        int photoCount = 0;
        // The photo count comes from the image list when it has entries and from the URL list
        // otherwise; the two counts are never added. A count of 0 hides the badge.
        if (feed.getBusinessdish().getImageList() != null && feed.getBusinessdish().getImageList().size() > 0) {
            photoCount = feed.getBusinessdish().getImageList().size();
        } else if (feed.getBusinessdish().getImageUrls() != null && feed.getBusinessdish().getImageUrls().size() > 0) {
            photoCount = feed.getBusinessdish().getImageUrls().size();
        }
        if (photoCount > 0) {
            holder.imageCount.setVisibility(View.VISIBLE);
            holder.imageCount.setText(String.valueOf(photoCount));
        } else {
            holder.imageCount.setVisibility(View.GONE);
        }

        // Only one tag shows. The quality flag wins over the review status, so a flagged dish that
        // is still "approving" shows the quality tag. Every branch sets visibility, so a recycled
        // row never keeps an old tag.
        if (feed.getBusinessdish().isExcellent) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setBackgroundResource(R.drawable.bg_tag_high_quality_recommended_dish);
            holder.tag.setText("优质推荐");
        } else if (TextUtils.equals(feed.getBusinessdish().getStatus(), "approving")) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setBackgroundResource(R.drawable.bg_tag_recommended_dish_state_approving);
            holder.tag.setText("审核中");
        } else if (TextUtils.equals(feed.getBusinessdish().getStatus(), "not_pass")) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setBackgroundResource(R.drawable.bg_tag_recommended_dish_state_not_pass);
            holder.tag.setText("未过审");
        } else {
            holder.tag.setVisibility(View.GONE);
        }

        // Likes are hidden while a dish is pending or rejected. Otherwise a missing info object or
        // a negative count shows "0".
        if (TextUtils.equals(feed.getBusinessdish().getStatus(), "approving") ||
                TextUtils.equals(feed.getBusinessdish().getStatus(), "not_pass")) {
            holder.likeNum.setVisibility(View.GONE);
        } else {
            holder.likeNum.setVisibility(View.VISIBLE);
            if (feed.getBusinessdish().getBusinessDishInfo() != null && feed.getBusinessdish().getBusinessDishInfo().getLikeNum() >= 0) {
                holder.likeNum.setText(String.valueOf(feed.getBusinessdish().getBusinessDishInfo().getLikeNum()));
            } else {
                holder.likeNum.setText("0");
            }
        }

        // The separate "new" badge depends only on the dish type, so it can appear together with
        // the status tag.
        if (TextUtils.equals(feed.getBusinessdish().getType(), "commend_new")) {
            holder.tagNew.setVisibility(View.VISIBLE);
        } else {
            holder.tagNew.setVisibility(View.GONE);
        }

        holder.title.setText(feed.getBusinessdish().getBusinessDishName());

        holder.description.setText(feed.getBusinessdish().getNote());

        //用户奖励
        StringBuilder sb = new StringBuilder();
        if (feed.getBusinessdish().getReward() != null) {
            if (feed.getBusinessdish().getReward().getScore() > 0) {
                sb.append("+");
                sb.append(context.getString(R.string.dm_user_score, feed.getBusinessdish().getReward().getScore()));
            }
            if (feed.getBusinessdish().getReward().getGold() > 0) {
                if (sb.length() > 0) {
                    sb.append(context.getString(R.string.dm_blank_place));
                }
                sb.append("+");
                sb.append(context.getString(R.string.dm_user_gold, feed.getBusinessdish().getReward().getGold()));
            }
            if (!TextUtils.isEmpty(feed.getBusinessdish().getReward().getCard())) {
                if (sb.length() > 0) {
                    sb.append(context.getString(R.string.dm_blank_place));
                }
                sb.append("+");
                sb.append(feed.getBusinessdish().getReward().getCard());
                sb.append("礼卡");
            }
        }
        holder.reward.setText(sb);

        holder.time.setText(DateFormatter.formatRelative(feed.getTime(), true));


        // Sharing needs an approved dish with dish info. A hidden button keeps its old listener,
        // but it cannot be clicked while GONE.
        if (TextUtils.equals(feed.getBusinessdish().getStatus(), "pass") && feed.getBusinessdish().getBusinessDishInfo() != null) {
            holder.btnShare.setVisibility(View.VISIBLE);
            holder.btnShare.setOnClickListener(v -> {
                onDishRecommendClick(feed, v);
            });
        } else {
            holder.btnShare.setVisibility(View.GONE);
        }

        // Set on every bind so a recycled row opens the dish it shows now, not the one it showed
        // before.
        holder.itemView.setOnClickListener(v -> {
            onDishItemClick(feed, v);
        });


    }

    /**
     * Passes the dish object, not the feed item, to the listener. Does nothing when the adapter
     * was built without a listener.
     */
    private void onDishRecommendClick(FeedItem dish, View v) {

        if (listener != null) {
            listener.onDishSelected(dish.getBusinessdish());
        }
    }

    /**
     * Pending or rejected dishes open a web page: the URL from SharedSettings with the dish's
     * getId appended. Other dishes open the native detail screen, keyed by getBusinessDishId
     * instead.
     */
    private void onDishItemClick(FeedItem dish, View v) {

        if (TextUtils.equals(dish.getBusinessdish().getStatus(), "approving") ||
                TextUtils.equals(dish.getBusinessdish().getStatus(), "not_pass")) {
            DeepLinkRouter.openWapStoreDefault("推荐菜信息", SharedSettings.getMyRecommendDishesUrl(context) + dish.getBusinessdish().getId(), context);
        } else {
            Intent intent = new Intent(context, RecommendationDetailActivity.class);
            intent.putExtra("id", String.valueOf(dish.getBusinessdish().getBusinessDishId()));
            context.startActivity(intent);
        }
    }


    /**
     * Business rows start at position 1, so position - 1 is the list index. Example: position 1
     * shows business 0. The bounds check returns without binding if the list shrank since the row
     * count was taken.
     */
    private void bindBusinessItem(UserReleaseRecommendedDishAdapter.BusinessViewHolder holder, int position) {
        if (recommendation == null || recommendation.getBusinessList() == null || position - 1 < 0 || recommendation.getBusinessList().size() <= position - 1 || holder == null) {
            return;
        }
        Business business = recommendation.getBusinessList().get(position - 1);
        if (business == null) {
            return;
        }
        String imageUrl = ImageUrlUtils.buildUrlWithSize(business.getImage(), 320, 1);
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.businessImage, imageUrl);

        // Uses the English name when the main name is empty.
        if (!TextUtils.isEmpty(business.getName())) {
            holder.businessName.setText(business.getName());
        } else {
            holder.businessName.setText(business.getNameEn());
        }

        // Dish names are joined with a full-width comma and none after the last one. Example:
        // ["A", "B"] becomes "A，B". A missing or empty dish list hides the line.
        if (business.getDishes() != null && business.getDishes().size() > 0) {
            holder.recommendedDishes.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < business.getDishes().size(); i++) {
                sb.append(business.getDishes().get(i));
                if (i < business.getDishes().size() - 1) {
                    sb.append("，");
                }
            }

            holder.recommendedDishes.setText(sb);
        } else {
            holder.recommendedDishes.setVisibility(View.GONE);
        }

        holder.shareNum.setText(String.valueOf(business.getShareNum()));

        // An empty distance hides the location view instead of showing a blank one.
        if (!TextUtils.isEmpty(business.getDistance())) {
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText(business.getDistance());
        } else {
            holder.location.setVisibility(View.GONE);
        }

        holder.city.setText(business.getCityName());

        // Both listeners are set again on each bind, so they use the business now in the row.
        holder.btnRecommend.setOnClickListener(v -> {
            onRecommendButtonClick(business, v);
        });

        holder.itemView.setOnClickListener(v -> {
            onBusinessClick(business, v);
        });
    }

    /**
     * Starts the recommendation flow for this business, passing its id as a string.
     */
    private void onRecommendButtonClick(Business business, View v) {
        SelectRecommendationActivity.startFromContext(context, String.valueOf(business.getId()));
    }


    /**
     * Opens the business page, passing its id as a string under the "businessId" extra.
     */
    private void onBusinessClick(Business business, View v) {
        Intent intent = new Intent(context, BusinessDetailActivity.class);
        intent.putExtra("businessId", String.valueOf(business.getId()));
        context.startActivity(intent);
    }

    /**
     * Builds the header text from the recommendation's reward rules. Unlike dish rows, parts are
     * joined with " + " and have no leading "+". Example: score and card give "<score text> +
     * <card>礼卡".
     */
    private void bindEmptyView(UserReleaseRecommendedDishAdapter.EmptyViewHolder holder) {
        StringBuilder rewardSb = new StringBuilder();
        //用户奖励
        if (recommendation != null && recommendation.getRewardRules() != null) {
            if (recommendation.getRewardRules().getScore() > 0) {
                rewardSb.append(context.getString(R.string.dm_user_score, recommendation.getRewardRules().getScore()));
            }
            if (recommendation.getRewardRules().getGold() > 0) {
                if (rewardSb.length() > 0) {
                    rewardSb.append(" + ");
                }
                rewardSb.append(context.getString(R.string.dm_user_gold, recommendation.getRewardRules().getGold()));
            }
            if (!TextUtils.isEmpty(recommendation.getRewardRules().getCard())) {
                if (rewardSb.length() > 0) {
                    rewardSb.append(" + ");
                }
                rewardSb.append(recommendation.getRewardRules().getCard());
                rewardSb.append("礼卡");
            }
        }
        // The reward text goes on its own line between two fixed sentences. Its start is found
        // with indexOf, and that range gets the dm_main color. The span's end is start plus the
        // reward length.
        if (rewardSb.length() > 0) {
            String tips = "每推荐一道美食，即有机会赢取\n" + rewardSb + "\n奖励可累加，多推多得!";
            int highlightIndex = tips.indexOf(rewardSb.toString());

            SpannableString spannableString = new SpannableString(tips);

            int highlightColor = context.getResources().getColor(R.color.dm_main);

            ForegroundColorSpan highlightSpan = new ForegroundColorSpan(highlightColor);
            spannableString.setSpan(highlightSpan, highlightIndex, highlightIndex + rewardSb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.tipsView.setText(spannableString);
        } else {

            // Without a positive reward rule, the header shows a plain fallback message with no
            // highlight.
            holder.tipsView.setText("还没有推荐菜");
        }

    }
}
