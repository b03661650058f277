/*
 * Turns the inherited items list of FeedItem records into RecyclerView rows for a user's published
 * content, picking one of four row kinds from each item's data-type string. getItemViewType maps
 * the type string to a code. onCreateViewHolder builds the matching holder, and onBindViewHolder
 * sends each code to a bind method. Each bind method fills the image, status or reward line, title
 * and relative time, and sets a click handler that opens a detail screen. The mOwnPage flag, fixed
 * at construction, changes the status text of post and guide rows. addItems, setItems, removeGuide
 * and removePost change the shared list and then refresh every row.
 */
package com.draleren.expressnews.user.release;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;
import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ImageBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.belvonor.android.databinding.ItemUserReleaseUgcBinding;
import com.draleren.expressnews.dataengine.user.model.FeedItem;
import com.draleren.expressnews.local.venue.recommendation.RecommendationDetailActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.shoppingguide.disclosure.BrowseDisclosureActivity;

import deal.Deal;
import app.format.DateFormatter;

import java.util.ArrayList;

public class UserReleaseAdapter extends UserReleaseBaseAdapter {

    /**
     * Used to inflate rows, read strings and colours, and start activities. Only onDisclosureClick
     * adds FLAG_ACTIVITY_NEW_TASK when this is not an Activity.
     */
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Created empty here and cleared in release(); nothing in this class adds to it.
     */
    private final io.reactivex.rxjava3.disposables.CompositeDisposable mDisposables;

    /**
     * When true, post and guide rows put the post or article label in front of the reward or
     * review text. When false, those rows show only the bare reward text, plus the separate state
     * view for rejected items that carry a notice.
     */
    private final boolean mOwnPage;

    public UserReleaseAdapter(Context context, boolean isOwnPage) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDisposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
        this.mOwnPage = isOwnPage;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts empty so a position past the end, or a null item, falls through every check and
        // yields -1.
        String type = "";
        if (position < items.size() && items.get(position) != null) {
            type = items.get(position).getDataType();
        }
        // Codes 0 (post) and 1 (guide) both use UgcViewHolder. Code 2 uses the disclosure layout
        // and code 3 the recommended-dish layout.
        if (TextUtils.equals(type, "post")) {
            return 0x00;
        }
        if (TextUtils.equals(type, "guide")) {
            return 0x01;
        }
        if (TextUtils.equals(type, "disclosures")) {
            return 0x02;
        }
        if (TextUtils.equals(type, "businessdish")) {
            return 0x03;
        }

        // An unknown or missing type still gets a UGC layout from onCreateViewHolder, but
        // onBindViewHolder binds nothing to it.
        return -1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Code 0 has no branch of its own. It reaches the final else together with -1, so posts
        // and unknown types share the guide layout.
        if (viewType == 0x01) {
            ItemUserReleaseUgcBinding binding = ItemUserReleaseUgcBinding.inflate(mInflater, parent, false);
            return new UgcViewHolder(binding);
        } else if (viewType == 0x02) {
            View itemView = mInflater.inflate(R.layout.item_user_release_disclosure, parent, false);
            return new DisclosureViewHolder(itemView);
        } else if (viewType == 0x03) {
            View itemView = mInflater.inflate(R.layout.item_user_release_recommended_dish, parent, false);
            return new RecommendedDishViewHolder(itemView);
        }else {
            // use guide ui
            ItemUserReleaseUgcBinding binding = ItemUserReleaseUgcBinding.inflate(mInflater, parent, false);
            return new UgcViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position instead of read from the holder. The
        // casts below are sound only because onCreateViewHolder chose the holder class from this
        // same mapping.
        int type = getItemViewType(position);
        FeedItem item = items.get(position);
        if (type == 0x00) {
            bindPost((UgcViewHolder) holder, item);
        } else if (type == 0x01) {
            bindGuide((UgcViewHolder) holder, item);
        } else if (type == 0x02) {
            bindDisclosure((DisclosureViewHolder) holder, item);
        } else if (type == 0x03) {
            bindBusinessDish((RecommendedDishViewHolder) holder, item);
        }
    }

    private void bindGuide(UgcViewHolder holder, FeedItem item) {
        if (item == null || item.getGuide() == null) {
            // The row is hidden, not removed, so the item stays in items and later positions do
            // not shift. The VISIBLE call below undoes this when a recycled holder is reused for a
            // valid guide.
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        holder.itemView.setVisibility(View.VISIBLE);

        // Guides and posts share bindPribeNex. Inside it, an Article counts as a guide and
        // anything else as a post.
        bindPribeNex(holder, item.getGuide(), item.getTime());
    }

    private void bindPost(UgcViewHolder holder, FeedItem item) {
        if (item == null || item.getPost() == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        holder.itemView.setVisibility(View.VISIBLE);

        bindPribeNex(holder, item.getPost(),item.getTime());
    }

    /**
     * Returns without touching the holder when data is missing, so a recycled holder keeps
     * whatever it showed before.
     */
    private void bindBusinessDish(RecommendedDishViewHolder holder, FeedItem item) {
        if (holder == null || item == null || item.getBusinessdish() == null) {
            return;
        }

        String imageUrl = "";

        // The image comes first from getFirstImageUrl, else from the first ImageBean in
        // getImageList. Either one is sized with buildUrlWithSize(url, 300, 3). If neither exists,
        // imageUrl stays empty and is still passed to Glide with the placeholder.
        if (!TextUtils.isEmpty(item.getBusinessdish().getFirstImageUrl())) {
            imageUrl = item.getBusinessdish().getFirstImageUrl();
            imageUrl = ImageUrlUtils.buildUrlWithSize(imageUrl, 300, 3);
        } else if (item.getBusinessdish().getImageList() != null && item.getBusinessdish().getImageList().size() > 0) {
            ImageBean imageBean = item.getBusinessdish().getImageList().get(0);
            imageUrl = imageBean.getImageUrl();
            imageUrl = ImageUrlUtils.buildUrlWithSize(imageUrl, 300, 3);
        }
        GlideImageUtils.displayForContext(mContext, R.drawable.image_placeholder_f6f5f4, holder.image, imageUrl);

        int count = 0;
        // The badge count prefers the ImageBean list and falls back to getImageUrls. For example,
        // a null image list with four URLs shows "4". The count can come from a different source
        // than the picture shown.
        if (item.getBusinessdish().getImageList() != null && item.getBusinessdish().getImageList().size() > 0) {
            count = item.getBusinessdish().getImageList().size();
        } else if (item.getBusinessdish().getImageUrls() != null && item.getBusinessdish().getImageUrls().size() > 0) {
            count = item.getBusinessdish().getImageUrls().size();
        }
        if (count > 0) {
            holder.imageCount.setVisibility(View.VISIBLE);
            holder.imageCount.setText(String.valueOf(count));
        } else {
            holder.imageCount.setVisibility(View.GONE);
        }

        // The two review states "not_pass" and "approving" give a grey line: the dish label, a
        // blank, the dot string, a blank, then the status literal. Every other status is treated
        // as approved and shows the reward in dm_main.
        if (TextUtils.equals(item.getBusinessdish().getStatus(), "not_pass")) {
            holder.state.setTextColor(mContext.getResources().getColor(R.color.text_color_99));
            String title = mContext.getString(R.string.dm_recommended_dish);
            String subtitle = mContext.getString(R.string.dm_dot_small);
            StringBuilder sb = new StringBuilder(title);
            sb.append(mContext.getString(R.string.dm_blank_place)).append(subtitle).append(mContext.getString(R.string.dm_blank_place)).append("未过审");
            holder.state.setText(sb.toString());
        } else if (TextUtils.equals(item.getBusinessdish().getStatus(), "approving")) {
            holder.state.setTextColor(mContext.getResources().getColor(R.color.text_color_99));
            String title = mContext.getString(R.string.dm_recommended_dish);
            String subtitle = mContext.getString(R.string.dm_dot_small);
            StringBuilder sb = new StringBuilder(title);
            sb.append(mContext.getString(R.string.dm_blank_place)).append(subtitle).append(mContext.getString(R.string.dm_blank_place)).append("审核中");
            holder.state.setText(sb.toString());
        } else {
            holder.state.setTextColor(mContext.getResources().getColor(R.color.dm_main));
            String reward = mContext.getString(R.string.dm_dot_small);
            // Builds the reward summary. Score, gold and card are each added only when positive or
            // non-empty, joined with "+", and only the first piece gets the leading literal. For
            // example, score 10, gold 0 and card "A" gives prefix, "10", points unit, "+", "A",
            // card unit.
            StringBuilder sbReward = new StringBuilder();
            if(item.getBusinessdish().getReward() != null) {
                if(item.getBusinessdish().getReward().getScore() > 0) {
                    sbReward.append("获得");
                    sbReward.append(item.getBusinessdish().getReward().getScore());
                    sbReward.append("积分");
                }
                if(item.getBusinessdish().getReward().getGold() > 0) {
                    if(sbReward.length() > 0) {
                        sbReward.append("+");
                    } else {
                        sbReward.append("获得");
                    }
                    sbReward.append(item.getBusinessdish().getReward().getGold());
                    sbReward.append("金币");
                }
                if(!TextUtils.isEmpty(item.getBusinessdish().getReward().getCard())) {
                    if(sbReward.length() > 0) {
                        sbReward.append("+");
                    } else {
                        sbReward.append("获得");
                    }
                    sbReward.append(item.getBusinessdish().getReward().getCard());
                    sbReward.append("礼卡");
                }
            }
            if (sbReward.length() > 0) {
                String title = mContext.getString(R.string.dm_recommended_dish);
                StringBuilder sb = new StringBuilder(title);
                sb.append(mContext.getString(R.string.dm_blank_place)).append(reward).append(mContext.getString(R.string.dm_blank_place)).append(sbReward);

                // Only one character is recoloured grey, starting at the first occurrence of the
                // dot string. The rest of the line keeps the dm_main colour set above.
                int dotIndex = sb.indexOf(reward);
                SpannableString ss = new SpannableString(sb.toString());
                ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_99)),dotIndex,dotIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.state.setText(ss);
            } else {
                // With no reward the line is just the dish label, still in dm_main.
                String title = mContext.getString(R.string.dm_recommended_dish);
                holder.state.setText(title);
            }
        }
        holder.title.setText(item.getBusinessdish().getBusinessDishName());
        // The reason view is always hidden for dishes. It is never filled.
        holder.reason.setVisibility(View.GONE);
        holder.time.setText(DateFormatter.formatRelative(item.getTime(), true));

        // The lambda captures this bind's item. Rebinding a recycled holder replaces the listener,
        // so a click always acts on the item currently shown.
        holder.itemView.setOnClickListener(view -> onRecommendedDishClick(item, view));
    }

    private void onRecommendedDishClick(FeedItem item, View view) {
        // Dishes still in review or rejected open a web page whose URL is the settings base URL
        // with getId appended. Approved dishes open RecommendationDetailActivity with
        // getBusinessDishId, a different field, passed as a string "id" extra.
        if (TextUtils.equals(item.getBusinessdish().getStatus(), "approving") || TextUtils.equals(item.getBusinessdish().getStatus(), "not_pass")) {
            String url = SharedSettings.getMyRecommendDishesUrl(mContext) + item.getBusinessdish().getId();
            DeepLinkRouter.openWapStoreDefault("推荐菜信息", url, mContext);
        } else {
            Intent intent = new Intent(mContext, RecommendationDetailActivity.class);
            intent.putExtra("id", String.valueOf(item.getBusinessdish().getBusinessDishId()));
            mContext.startActivity(intent);
        }
    }

    private void bindDisclosure(DisclosureViewHolder holder, FeedItem item) {
        if (holder == null || item == null || item.getDisclosures() == null) {
            return;
        }
        // Unlike dishes, there is no fallback image. imgUrl is sized with buildUrlWithSize(url,
        // 320, 2) as it is.
        String imageUrl = item.getDisclosures().imgUrl;
        imageUrl = ImageUrlUtils.buildUrlWithSize(imageUrl, 320, 2);
        GlideImageUtils.displayForContext(mContext, R.drawable.image_placeholder_f6f5f4, holder.image, imageUrl);

        // Review states here are "block" (shown as rejected) and "nonreviewed" (shown as under
        // review). The label is a fixed literal instead of a string resource.
        if (TextUtils.equals(item.getDisclosures().getDisclosureState(), "block")) {
            holder.state.setTextColor(mContext.getResources().getColor(R.color.text_color_99));
            String title = "折扣爆料";
            String subtitle = mContext.getString(R.string.dm_dot_small);
            StringBuilder sb = new StringBuilder(title);
            sb.append(mContext.getString(R.string.dm_blank_place)).append(subtitle).append(mContext.getString(R.string.dm_blank_place)).append("未过审");
            holder.state.setText(sb.toString());
        } else if (TextUtils.equals(item.getDisclosures().getDisclosureState(), "nonreviewed")) {
            holder.state.setTextColor(mContext.getResources().getColor(R.color.text_color_99));
            String title = "折扣爆料";
            String subtitle = mContext.getString(R.string.dm_dot_small);
            StringBuilder sb = new StringBuilder(title);
            sb.append(mContext.getString(R.string.dm_blank_place)).append(subtitle).append(mContext.getString(R.string.dm_blank_place)).append("审核中");
            holder.state.setText(sb.toString());
        } else {
            holder.state.setTextColor(mContext.getResources().getColor(R.color.dm_main));
            String reward = mContext.getString(R.string.dm_dot_small);
            StringBuilder sbReward = new StringBuilder();
            // Same reward assembly as for dishes: each positive or non-empty part is joined with
            // "+", and only the first part gets the prefix literal.
            if(item.getDisclosures().getReward() != null) {
                if(item.getDisclosures().getReward().getScore() > 0) {
                    sbReward.append("获得");
                    sbReward.append(item.getDisclosures().getReward().getScore());
                    sbReward.append("积分");
                }
                if(item.getDisclosures().getReward().getGold() > 0) {
                    if(sbReward.length() > 0) {
                        sbReward.append("+");
                    } else {
                        sbReward.append("获得");
                    }
                    sbReward.append(item.getDisclosures().getReward().getGold());
                    sbReward.append("金币");
                }
                if(!TextUtils.isEmpty(item.getDisclosures().getReward().getCard())) {
                    if(sbReward.length() > 0) {
                        sbReward.append("+");
                    } else {
                        sbReward.append("获得");
                    }
                    sbReward.append(item.getDisclosures().getReward().getCard());
                    sbReward.append("礼卡");
                }
            }

            if (sbReward.length() > 0) {
                String title = "折扣爆料";
                StringBuilder sb = new StringBuilder(title);
                sb.append(mContext.getString(R.string.dm_blank_place)).append(reward).append(mContext.getString(R.string.dm_blank_place)).append(sbReward);

                int dotIndex = sb.indexOf(reward);
                SpannableString ss = new SpannableString(sb.toString());
                ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_99)),dotIndex,dotIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.state.setText(ss);
            } else {
                // With no reward, the status word depends on two fields. A "user" disclosure state
                // gets the plain published text. Otherwise cnState equal to "published" picks one
                // location text, and any other cnState, including null, picks the other.
                String s;
                if (TextUtils.equals(item.getDisclosures().getDisclosureState(), "user")) {
                    s = "已发布";
                } else if ("published".equals(item.getDisclosures().cnState)) {
                    s = "已发布折扣区";
                } else {
                    s = "已发布爆料区";
                }
                String title = "折扣爆料";
                String subtitle = mContext.getString(R.string.dm_dot_small);
                StringBuilder sb = new StringBuilder(title);
                sb.append(mContext.getString(R.string.dm_blank_place)).append(subtitle).append(mContext.getString(R.string.dm_blank_place)).append(s);

                holder.state.setText(sb.toString());
            }
        }
        holder.title.setText(item.getDisclosures().getTitle());
        holder.time.setText(DateFormatter.formatRelative(item.getTime(), true));

        holder.itemView.setOnClickListener(view -> onDisclosureClick(item, view));
    }

    private void onDisclosureClick(FeedItem item, View view) {
        Deal deal = item.getDisclosures();
        // Routing reads the disclosureState field directly, while bindDisclosure reads
        // getDisclosureState(). For "pass" and "user", a post with a real resId (not empty and not
        // "0") opens the post detail. Anything else opens the disclosure detail by dealId.
        if (TextUtils.equals(deal.disclosureState, "pass") || TextUtils.equals(deal.disclosureState, "user")) {
            if ("post".equals(deal.type) && !TextUtils.isEmpty(deal.resId) && !"0".equals(deal.resId)){
                DeepLinkRouter.openPribeNexDetailDefault(mContext, deal.resId);
            } else {
                DeepLinkRouter.openDisclosureDetail(mContext, deal.dealId);
            }

        } else if (TextUtils.equals(deal.disclosureState, "index")) {
            if ("post".equals(deal.type) && !TextUtils.isEmpty(deal.resId) && !"0".equals(deal.resId)) {
                DeepLinkRouter.openPribeNexDetailDefault(mContext, deal.resId);
            } else {
                DeepLinkRouter.openDealByIdDefault(mContext, deal.dealId, null);
            }

        } else if (TextUtils.equals(deal.disclosureState, "nonreviewed") || TextUtils.equals(deal.disclosureState, "block")) {
            Intent intent = new Intent(mContext, BrowseDisclosureActivity.class);
            intent.putExtra("id", deal.dealId);
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an Activity. Without it, startActivity throws.
            if(!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }

    private void bindPribeNex(UgcViewHolder holder, PribeNex ms, long time) {
        // Any PribeNex that is not an Article is treated as a post, which picks the post or
        // article label strings below.
        boolean isPost = !(ms instanceof Article);

        String imageUrl = "";
        // An Article takes its cover from its image field. Other kinds take the first entry of
        // getImages. Null lists, empty lists and null entries all become an empty URL before
        // sizing with buildUrlWithSize(url, 480, 3).
        if (ms instanceof Article) {
            imageUrl = ((Article) ms).image == null ? "" : ((Article) ms).image.getUrl();
        } else {
            imageUrl = ms.getImages() == null || ms.getImages().size() <= 0 ? "" : (ms.getImages().get(0) == null ? "" : ms.getImages().get(0).getUrl());
        }
        imageUrl = ImageUrlUtils.buildUrlWithSize(imageUrl, 480, 3);
        GlideImageUtils.displayForContext(mContext, R.drawable.image_placeholder_f6f5f4, holder.binding.coverImage, imageUrl);

        // The badge counts getImages for both kinds, so an Article's badge can ignore its cover
        // image. The text is only set for a non-null list, but a count of zero hides the badge
        // anyway.
        final int imageCount = ms.getImages() == null ? 0 : ms.getImages().size();
        if (ms.getImages() != null) {
            holder.binding.imageCount.setText(String.valueOf(imageCount));
        }
        holder.binding.imageCount.setVisibility(imageCount > 0 ? View.VISIBLE : View.GONE);

        // State code 4 is treated as rejected.
        final int STATE_REJECT = 4;

        // A rejection notice needs all four conditions: state 4, a non-null reject object, its
        // notice flag, and a non-empty reason. If any is missing, the rejected item shows no
        // review status.
        boolean needSendRejectNotice = ms.getStateCode() == STATE_REJECT && ms.reject != null && ms.reject.isNeedSendRejectNotice() && !TextUtils.isEmpty(ms.reject.getRejectReason());

        SpannableStringBuilder sbState = new SpannableStringBuilder();

        // For a rejected item on someone else's page, nothing goes into sbState, so the reward
        // line is hidden below.
        if (ms.getStateCode() == STATE_REJECT) {

            if (mOwnPage) {
                if (needSendRejectNotice) {
                    String title = mContext.getString(isPost ? R.string.issue_moon_show : R.string.issue_article);
                    String subtitle = mContext.getString(R.string.dm_dot_small);

                    StringBuilder sb = new StringBuilder(title);
                    sb.append(mContext.getString(R.string.dm_blank_place)).append(subtitle).append(mContext.getString(R.string.dm_blank_place)).append("未过审");

                    SpannableString ss = new SpannableString(sb);
                    // Here the whole line is grey, from index 0 to the end. The reward case
                    // further down greys only the dot character.
                    ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_99)), 0, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    sbState.append(ss);
                } else {
                    sbState.append(mContext.getString(isPost ? R.string.issue_moon_show : R.string.issue_article));
                }
            }
        } else {
            // Non-rejected items build the same "+"-joined reward summary as dishes and
            // disclosures.
            StringBuilder sbReward = new StringBuilder();
            if(ms.getReward() != null) {
                if(ms.getReward().getScore() > 0) {
                    sbReward.append("获得");
                    sbReward.append(ms.getReward().getScore());
                    sbReward.append("积分");
                }
                if(ms.getReward().getGold() > 0) {
                    if(sbReward.length() > 0) {
                        sbReward.append("+");
                    } else {
                        sbReward.append("获得");
                    }
                    sbReward.append(ms.getReward().getGold());
                    sbReward.append("金币");
                }
                if(!TextUtils.isEmpty(ms.getReward().getCard())) {
                    if(sbReward.length() > 0) {
                        sbReward.append("+");
                    } else {
                        sbReward.append("获得");
                    }
                    sbReward.append(ms.getReward().getCard());
                    sbReward.append("礼卡");
                }
            }
            // On the owner's page the post or article label always appears, with the reward after
            // the dot when there is one.
            if (mOwnPage) {
                if (sbReward.length() > 0) {
                    String title = mContext.getString(isPost ? R.string.issue_moon_show : R.string.issue_article);
                    String reward = mContext.getString(R.string.dm_dot_small);

                    StringBuilder sb = new StringBuilder(title);
                    sb.append(mContext.getString(R.string.dm_blank_place)).append(reward).append(mContext.getString(R.string.dm_blank_place)).append(sbReward);

                    int dotIndex = sb.indexOf(reward);
                    SpannableString ss = new SpannableString(sb.toString());
                    ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_99)), dotIndex, dotIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sbState.append(ss);
                } else {
                    String title = mContext.getString(isPost ? R.string.issue_moon_show : R.string.issue_article);
                    sbState.append(title);
                }
            } else {
                // On other pages the bare reward is shown uncoloured. It may be empty, which hides
                // the line.
                sbState.append(sbReward);
            }
        }

        // An empty builder hides the view. For example, an item on someone else's page with no
        // reward shows no reward line at all.
        holder.binding.reward.setText(sbState);
        holder.binding.reward.setVisibility(sbState.length() > 0 ? View.VISIBLE : View.GONE);
        // The state view is shown only on other users' pages for a rejection that carries a
        // notice. Its text is not set in this method.
        holder.binding.state.setVisibility((!mOwnPage && needSendRejectNotice) ? View.VISIBLE : View.GONE);

        // The title falls back to the description. Both are trimmed before display, and the view
        // is hidden when both are empty.
        if (!TextUtils.isEmpty(ms.getTitle())) {
            holder.binding.title.setVisibility(View.VISIBLE);
            holder.binding.title.setText(ms.getTitle().trim());
        } else if (!TextUtils.isEmpty(ms.getDescription())) {
            holder.binding.title.setVisibility(View.VISIBLE);
            holder.binding.title.setText(ms.getDescription().trim());
        } else {
            holder.binding.title.setVisibility(View.GONE);
        }
        holder.binding.publishTime.setText(DateFormatter.formatRelative(time,true));

        holder.itemView.setOnClickListener(view -> onPribeNexClick(ms, view));
    }

    /**
     * Opens the item through the router with an empty string as the third argument. The clicked
     * view is not used.
     */
    private void onPribeNexClick(PribeNex ms, View view) {
        DeepLinkRouter.openPribeNexDefault(mContext, ms, "");
    }

    @Override
    public void addItems(ArrayList<FeedItem> items) {
        // A null or empty batch is ignored and no refresh happens. Otherwise the whole list is
        // redrawn, not just the new range.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void setItems(ArrayList<FeedItem> items) {
        // Unlike addItems, there is no null check. A null argument makes addAll throw after the
        // list has already been cleared.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void release() {
        if (mDisposables != null) {
            mDisposables.clear();
        }
    }

    /**
     * Removes only the first matching guide. There is no empty check, so a null guideId matches a
     * guide whose id is also null.
     */
    public void removeGuide(String guideId) {
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            FeedItem item = items.get(i);
            if (item != null && item.getGuide() != null && TextUtils.equals(item.getGuide().getId(), guideId)) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            items.remove(pos);
            notifyDataSetChanged();
        }
    }

    public void removePost(String postId) {
        // Empty or null ids are rejected first, so no post with a null id can match.
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            FeedItem item = items.get(i);
            if (item != null && item.getPost() != null && TextUtils.equals(item.getPost().getId(), postId)) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            items.remove(pos);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the generated binding. Post rows, guide rows and rows of unknown type all use it.
     */
    static class UgcViewHolder extends RecyclerView.ViewHolder {
        final ItemUserReleaseUgcBinding binding;

        public UgcViewHolder(@NonNull ItemUserReleaseUgcBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
        }
    }

    /**
     * Looks up the views once at creation so binding does not repeat findViewById.
     */
    static class DisclosureViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView state;
        final TextView time;

        public DisclosureViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.disclosure_image);
            title = itemView.findViewById(R.id.disclosure_title);
            state = itemView.findViewById(R.id.disclosure_state);
            time = itemView.findViewById(R.id.disclosure_time);
        }
    }

    /**
     * Caches the dish row's views. bindBusinessDish fills all of them except reason, which it
     * always hides.
     */
    static class RecommendedDishViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView imageCount;
        final TextView title;
        final TextView state;
        final TextView reason;
        final TextView time;

        public RecommendedDishViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.recommended_dish_image);
            imageCount = itemView.findViewById(R.id.recommended_dish_image_count);

            title = itemView.findViewById(R.id.recommended_dish_title);
            state = itemView.findViewById(R.id.recommended_dish_state);
            reason = itemView.findViewById(R.id.recommended_dish_reason);
            time = itemView.findViewById(R.id.recommended_dish_time);
        }
    }
}
