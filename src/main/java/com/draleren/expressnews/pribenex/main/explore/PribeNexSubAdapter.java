/*
 * Renders a mixed feed of user posts and articles, Google native ads, local-business ad rows and a
 * "users you may like" strip inside a vlayout-based RecyclerView. getItemViewType inspects each
 * list entry to pick a numeric view type, onCreateViewHolder maps that type to a holder, and
 * onBindViewHolder dispatches to a bind method for it, so the three switches must stay in step.
 * Post rows send their clicks to a shared PribeNexClickListener and a like listener. Ad rows route
 * their deep-link scheme through DeepLinkRouter and log analytics. The pageType string chosen at
 * construction, plus geoInfo and showTopDivider set later, change what each bind shows.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeedItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.LoadingDialog;
import com.draleren.expressnews.analytics.Analytics;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.home.AdGridAdapter;
import com.draleren.expressnews.home.viewholder.AdActivityViewHolder;
import com.draleren.expressnews.kol.view.MayLikeUserView;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.UserSessionHelper;

import model.BrandTag;
import model.TagInfo;

import app.ad.model.AdItem;
import app.ad.model.SchemeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.pribenex.PribeNexLikeListener;

import app.auth.ShareInfo;
import app.auth.UserBasicInfo;
import app.auth.UserProfile;

import app.util2.ScreenUtil;
import app.util2.RecyclerUtils;

import app.glide.FeatureFlags;

import app.util.SpanUtils;

import app.crypto.CountFormatter;

import app.format.DateFormatter;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import app.router.DeepLinkRouter;

import apilog.EventTracker;

import city.CityProvider;

import com.CalleTo.CalleTo.ProtocalProcess.Model.medal.Medal;

import follow.CallbackClickListener;

import display.DensityUtil;

public class PribeNexSubAdapter  extends BaseSubAdapter<Article> {

    /**
     * Single tracker instance handed to every PribeNexClickListener this adapter creates and
     * exposed through getClickTracker, so all rows share its state.
     */
    private final ShareInfo clickTracker = new ShareInfo();
    /**
     * Used only when a local-business ad opens its local home page, where its coordinates and
     * relation name are copied onto the ad's city before routing.
     */
    private LocationRelation geoInfo;
    protected LayoutInflater inflater;
    protected LoadingDialog loadingView;
    /**
     * Passed on to each PribeNexClickListener built in bindItemActions.
     */
    protected ActivityResultLauncher<Intent> launcher;
    private final Activity activity;
    /**
     * Compared against fixed values in the bind and click code: "follow" enables the followed-tag
     * line, "recommend" hides the follow widget, "explore" enables follow analytics, and the two
     * geo_converge values show the location line.
     */
    private String pageType;
    /**
     * When false, the top divider of the first row (position 0) is hidden for both post rows and
     * the user strip; later rows always show it.
     */
    private boolean showTopDivider;

    /**
     * Registering this listener is refused with an UnsupportedOperationException; item clicks are
     * reported only through onItemClickListener.onItemClick6 in onItemClicked.
     */
    @Override
    public void setOnItemClick2Listener(OnItemClick2Listener onItemClick2Listener) {
        throw new UnsupportedOperationException("setOnItemClick2Listener is not supported right now");
    }

    /**
     * Same as the full constructor with showTopDivider set to true, so the first row keeps its
     * divider.
     */
    public PribeNexSubAdapter(Activity activity,
                              ActivityResultLauncher<Intent> pribeNexLauncher,
                              com.alibaba.android.vlayout.LayoutHelper layoutHelper,
                              List<Article> list,
                              String pageType) {
        this(activity, pribeNexLauncher, layoutHelper, list, pageType, true);
    }

    public PribeNexSubAdapter(Activity activity,
                              ActivityResultLauncher<Intent> pribeNexLauncher,
                              com.alibaba.android.vlayout.LayoutHelper layoutHelper,
                              List<Article> list,
                              String pageType,
                              boolean showTopDivider) {
        // super must run first because it sets context, which the inflater below is built from.
        super(activity, layoutHelper);
        // The caller's list is kept by reference, not copied, so later changes to it show up on
        // the next bind and in sendFollowBroadcast's scan.
        data = list;
        this.activity = activity;
        this.pageType = pageType;
        this.showTopDivider = showTopDivider;
        inflater = LayoutInflater.from(context);
        this.launcher = pribeNexLauncher;
        // For an activity hosted inside a parent activity, the dialog is created on the parent.
        if (activity.getParent() != null) {
            loadingView = LoadingDialog.create(activity.getParent());
        } else {
            loadingView = LoadingDialog.create(activity);
        }
        loadingView.setMessage("loading...");
    }

    /**
     * Chooses the row type from the entry itself: null gives 0, and any post or article gives 8
     * before the feed-item checks run. A Google ad gives 55 when its advertisement's show type is
     * "big" and 54 otherwise, a local ad gives 43, and any other feed item gives 300, the user
     * strip. For example, a Google ad whose advertisement is null falls to 54.
     */
    @Override
    public int getItemViewType(int position) {
        PribeNex moon = data.get(position);
        if (moon == null) {
            return 0;
        }

        if (moon.isPostOrArticle()) {
            return 8;
        }

        if (moon instanceof PribeNexFeedItem) {
            PribeNexFeedItem feedItem = (PribeNexFeedItem) moon;
            if (feedItem.isGoogleAd()) {
                if (feedItem.getAdvertisement() != null && TextUtils.equals(feedItem.getAdvertisement().getShowImgType(), "big")) {
                    return 55;
                } else {
                    return 54;
                }
            } else if (feedItem.isLocalAd()) {
                return 43;
            }

            return 300;
        }

        return 0;
    }

    /**
     * Each case must match a value from getItemViewType and produce the holder class that
     * onBindViewHolder casts to; unknown types, including 0, go to the base adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 8:
                holder = new NormalItemViewHolder(context, parent);
                break;
            case 54:
                View forumAdView = inflater.inflate(R.layout.item_moon_show_follow_ad, parent, false);
                holder = new NativeAdViewHolder(forumAdView);
                break;
            case 55:
                View forumAdBigView = inflater.inflate(R.layout.item_moon_show_ad_big_picture, parent, false);
                holder = new NativeAdViewHolder(forumAdBigView);
                break;
            case 300:
                holder = new UserListViewHolder(context, parent);
                break;
            case 43:
                View adView = inflater.inflate(R.layout.home_deal_list_item_advertisement_layout, parent, false);
                holder = new AdActivityViewHolder(adView);
                break;
            default:
                holder = super.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    /**
     * The type is recomputed from data here, so an entry must not change between creating and
     * binding its row; type 0 and any other unlisted type are left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 55:
            case 54:
                bindNativeAdHolder((NativeAdViewHolder) holder, position);
                break;
            case 8:
                bindNormalItem((NormalItemViewHolder) holder, position);
                break;
            case 300:
                UserListViewHolder userViewHolder = (UserListViewHolder) holder;
                PribeNex userListItem = data.get(position);
                if (userListItem instanceof PribeNexFeedItem) {
                    PribeNexFeedItem userFeedItem = (PribeNexFeedItem) userListItem;
                    List<UserProfile> userList = userFeedItem.getUserList();
                    userViewHolder.userView.setDataList(userList);
                    userViewHolder.userView.setUsedPage(userFeedItem.getDisplayPage());
                    // Same divider rule as post rows: hidden only on position 0 while
                    // showTopDivider is false.
                    userViewHolder.userView.setTitleDividerVisible(position > 0 || showTopDivider);
                }
                break;
            case 43:
                PribeNex feedItemLocal = data.get(position);
                if (feedItemLocal instanceof PribeNexFeedItem) {
                    PribeNexFeedItem feedItem = (PribeNexFeedItem) feedItemLocal;
                    // Re-checked here because only local ads carry the advertisement this holder
                    // is filled from.
                    if (feedItem.isLocalAd()) {
                        bindLocalAdHolder((AdActivityViewHolder) holder, feedItem.getAdvertisement(), position);
                    }
                }
                break;

        }
    }

    /**
     * Lets the host read the tracker that all row click listeners share.
     */
    public ShareInfo getClickTracker() {
        return clickTracker;
    }

    public void setGeoInfo(LocationRelation geoInfo) {
        this.geoInfo = geoInfo;
    }

    /**
     * Only rows bound after this call pick up the new value; rows already on screen keep their
     * divider until rebound.
     */
    public void setShowTopDivider(boolean showTopDivider) {
        this.showTopDivider = showTopDivider;
    }

    private static class NativeAdViewHolder extends RecyclerView.ViewHolder {

        // use google ad view for google items
        NativeAdView adView;

        /**
         * Both ad layouts, normal and big picture, must contain a unified_native_ad view;
         * otherwise adView is null and populateNativeAd returns without filling anything.
         */
        public NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.unified_native_ad);
        }
    }

    /**
     * Holder for the user strip. The inflated root view itself is the MayLikeUserView, so the
     * layout's root must be that type or the cast fails.
     */
    public static class UserListViewHolder extends RecyclerView.ViewHolder {
        public MayLikeUserView userView;

        public UserListViewHolder(View itemView) {
            super(itemView);
            userView = (MayLikeUserView) itemView;
        }

        public UserListViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.pribenex_v2list_like_users_item, parent, false));
        }
    }

    /**
     * Reports the click to the registered item listener first, then forwards it to the row's
     * PribeNexClickListener, always passing pribenexLayout as the view whichever view was tapped.
     */
    private void onItemClicked(int position, Article article, View.OnClickListener clickListener, NormalItemViewHolder holder, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick6(position, article);
        }
        clickListener.onClick(holder.pribenexLayout);
    }

    /**
     * Grid cells open the same ad scheme as the whole row; the cell index and id are ignored.
     */
    private void onAdItemClicked(AdItem ad, int position, AdapterView parent, View view, int index, long id) {
        openAdScheme(ad, position);
    }

    /**
     * Always returns false for a touch outside any grid cell.
     */
    private static boolean onInvalidPositionTouch(int position) {
        return false;
    }

    /**
     * Binds a local ad row: for "local_business" ads it builds a title with a location tag, then
     * fills an image grid with up to four images and points both cell clicks and row clicks at
     * openAdScheme. A null ad leaves the recycled row as it was.
     */
    private void bindLocalAdHolder(AdActivityViewHolder localAdHolder, AdItem ad, int position) {
        if (ad == null) {
            return;
        }

        // The location tag prefers the venue's city name, then the ad city's name, then its
        // English name, then a fixed fallback text.
        if ("local_business".equals(ad.getType())) {
            String titleTipText;
            DealVenue venue = ad.getLocalBusiness();
            if (venue != null && !TextUtils.isEmpty(venue.getCityName())) {
                titleTipText = venue.getCityName();
            } else if (ad.getLocalCity() != null) {
                if (!TextUtils.isEmpty(ad.getLocalCity().getName())) {
                    titleTipText = ad.getLocalCity().getName();
                } else if (!TextUtils.isEmpty(ad.getLocalCity().getNameEn())) {
                    titleTipText = ad.getLocalCity().getNameEn();
                } else {
                    titleTipText = "周边优惠";
                }
            } else {
                titleTipText = "周边优惠";
            }
            localAdHolder.titleView.setText(SpanUtils.buildTagTitleWithIcon(context, ad.getTitle(), titleTipText, R.color.white, R.drawable.bg_ad_tips_mainred,
                                                                    RecyclerUtils.dpToPx(18.0F), R.drawable.location_icon_w, 4));

            // Marquee truncation is applied only to local-business titles; other ad types leave
            // the title view's setting untouched.
            localAdHolder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }

        AdGridAdapter adapter;
        // At most 4 images are shown; for example, 6 images give a 4-item adapter. A null list
        // gives an empty grid.
        if (ad.getImages() != null && ad.getImages().size() > 4) {
            adapter = new AdGridAdapter(context, 0, ad.getImages().subList(0, 4));
        } else {
            adapter = new AdGridAdapter(context, 0, ad.getImages());
        }

        // Column count equals the number of cells shown: 1 to 4 images give that many columns, 5
        // or more give 4, and a null or empty list gives 0. For example, 3 images give a 3-column
        // grid.
        int numColumn;
        if (ad.getImages() != null && ad.getImages().size() > 0) {
            if (ad.getImages().size() < 5) {
                numColumn = ad.getImages().size();
            } else if (ad.getImages().size() > 4) {
                numColumn = 4;
            } else {
                numColumn = 0;
            }
        } else {
            numColumn = 0;
        }
        // 3dp of horizontal spacing, converted with App.density.
        localAdHolder.gridView.setHorizontalSpacing((int) (App.density * 3.0F));

        localAdHolder.gridView.setNumColumns(numColumn);
        localAdHolder.gridView.setAdapter(adapter);
        // Listeners are set on every bind so they capture this row's ad and position rather than
        // those of a recycled row.
        localAdHolder.gridView.setOnItemClickListener((parent, view, index, id) -> onAdItemClicked(ad, position, parent, view, index, id));
        localAdHolder.gridView.setOnTouchInvalidPositionListener(position1 -> onInvalidPositionTouch(position1));

        localAdHolder.itemView.setOnClickListener(v -> onAdClicked(ad, position, v));

        // This holder layout is shared with the deal list's ad rows (AdActivityViewHolder: a title
        // over an image grid), so the row and its grid are shown on every bind to undo recycled state.
        localAdHolder.itemView.setVisibility(View.VISIBLE);
        localAdHolder.gridView.setVisibility(View.VISIBLE);

    }

    /**
     * The whole-row click shares the routing and click reporting of the grid cells.
     */
    private void onAdClicked(AdItem ad, int position, View v) {
        openAdScheme(ad, position);
    }

    /**
     * Pulls the advertisement from the feed item. Rows whose entry is not a feed item, or whose
     * advertisement or NativeAd is null, keep whatever the recycled view showed.
     */
    private void bindNativeAdHolder(NativeAdViewHolder holder, int position) {
        AdItem nativeAdItem = null;
        PribeNex item = data.get(position);
        if (item instanceof PribeNexFeedItem) {
            PribeNexFeedItem feedItem = (PribeNexFeedItem) item;
            nativeAdItem = feedItem.getAdvertisement();
        }
        if (nativeAdItem == null) {
            return;
        }
        if (nativeAdItem.getNativeAd() != null) {
            populateNativeAd(nativeAdItem.getNativeAd(), holder.adView, nativeAdItem.getShowImgType());
        }
    }

    /**
     * Binds a post or article row in this order: divider, followed-tag line, time, author block
     * with medals, description and title, picture area, goods count, then the action bar and click
     * listeners via bindItemActions.
     */
    private void bindNormalItem(NormalItemViewHolder holder, int position) {
        holder.titleDivider.setVisibility(position == 0 && !showTopDivider ? View.GONE : View.VISIBLE);
        Article article = data.get(position);

        // The tag line is only considered on the follow page and needs both a match tag and
        // FeatureFlags.showCategories; every other case hides both tagText and tagLine.
        if ("follow".equals(pageType)) {
            final BrandTag matchTag = article.getMatchTag();
            boolean tagShowable = false;
            if (matchTag != null && FeatureFlags.showCategories) {
                tagShowable = true;
            }
            if (tagShowable) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagLine.setVisibility(View.GONE);
                SpannableStringBuilder ssb1 = new SpannableStringBuilder();
                String type = matchTag.getType();
                // 显示不同的标签来源
                if ("brand".equals(type)) {
                    ssb1.append("来自您关注的品牌  ");
                } else if ("affiliate".equals(type)) {
                    ssb1.append("来自您关注的商家  ");
                } else if ("topic".equals(type)) {
                    ssb1.append("来自您关注的话题  ");
                } else {
                    ssb1.append("来自您关注的标签  ");
                }
                ssb1.append(TagInfo.getTagTextViewIcon(context, matchTag, R.color.color_2092EA));
                holder.tagText.setText(ssb1);
                holder.tagText.setOnClickListener(v -> openMatchTag(matchTag, v));
            } else {
                holder.tagText.setVisibility(View.GONE);
                holder.tagLine.setVisibility(View.GONE);
            }
        } else {
            holder.tagText.setVisibility(View.GONE);
            holder.tagLine.setVisibility(View.GONE);
        }

        // Published time is shown as a relative date, formatted for the current channel language.
        holder.postTimeText.setText(DateFormatter.formatRelativeDate(article.getPublishedTime(), SharedSettings.isChannelEn()));

        UserProfile author = article.getAuthor();
        if (author != null) {

            // The follow widget is hidden on the recommend page and whenever
            // FeatureFlags.showBanner is off.
            boolean showBanner = !"recommend".equals(pageType);

            holder.nameText.setText(author.getName());
            holder.avatar.setUser(author);
            if (showBanner && FeatureFlags.showBanner) {
                holder.followWidget.setVisibility(View.VISIBLE);
                holder.followWidget.setUser(author, article.isUserClicked());
                // The callback runs onAuthorClicked after CallbackClickListener handles the tap,
                // which marks the article and refreshes this widget.
                holder.followWidget.setOnClickListener(new CallbackClickListener(context, author,
                                                                                 () -> onAuthorClicked(article, holder, author)));
            } else {
                holder.followWidget.setVisibility(View.GONE);
            }
            View.OnClickListener listener = v -> openMedalScheme(author,  v);
            Medal achievementMedal = null;
            // Only the first achievement medal is shown, as text.
            ArrayList<Medal> achievementMedals = author.getAchievementMedalsAdornList();
            if (achievementMedals.size() > 0) {
                achievementMedal = achievementMedals.get(0);
            }
            if (achievementMedal != null) {
                holder.medalText.setVisibility(View.VISIBLE);
                holder.medalText.setText(achievementMedal.medalName);
            } else {
                holder.medalText.setVisibility(View.GONE);
                holder.medalText.setText("");
            }
            ArrayList<Medal> activityMedals = author.getActivityMedalsAdornList();
            if (activityMedals.size() > 0) {
                holder.medalsLayout.setVisibility(View.VISIBLE);
                holder.medalsLayout.setOnClickListener(listener);
                // Icons are cleared before adding so a recycled row does not keep the previous
                // author's medals next to the new ones.
                holder.medalsLayout.removeAllViews();
                int activityMedalCount = activityMedals.size();
                for (int i = 0; i < activityMedalCount; i++) {
                    // Each medal is wrapped separately so one failing icon leaves the others in
                    // place.
                    try {
                        final Medal medal = activityMedals.get(i);
                        ImageView medalImageView = new ImageView(context);
                        // Each icon is 15dp square with a 5dp left gap, scaled to fit inside
                        // without cropping.
                        int size = ScreenUtil.dipToPx(context, 15.0F);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                        layoutParams.leftMargin = ScreenUtil.dipToPx(context, 5.0F);
                        medalImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        holder.medalsLayout.addView(medalImageView, layoutParams);
                        GlideImageUtils.loadInto(context, medalImageView, medal.miniIconUrl3x);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With no activity medals, the medal icon row is hidden.
                holder.medalsLayout.setVisibility(View.GONE);
            }
        } else {
            // Without an author, the follow widget and both medal views are hidden and the medal
            // text cleared, so a recycled row does not show them.
            holder.followWidget.setVisibility(View.GONE);
            holder.medalText.setVisibility(View.GONE);
            holder.medalText.setText("");
            holder.medalsLayout.setVisibility(View.GONE);
        }

        final String description = article.getDescription();
        if (!TextUtils.isEmpty(description)) {
            holder.descriptionText.setVisibility(View.VISIBLE);
            // The regex drops every line that holds only whitespace, along with its line break;
            // for example "a\n\n  \nb" becomes "a\nb".
            holder.descriptionText.setText(String.format("%s", description.replaceAll("(?m)^\\s*$(\\n|\\r\\n)", "")));
        } else {
            holder.descriptionText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(article.getTitle())) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(article.getTitle());
            // For content that is not a post, the else branch hides the description even when it
            // has text, undoing the visibility set above.
            if (article.isPost()) {
                // 帖子：标题最多1行，摘要最多2行；否则标题最多2行，不显示摘要
                holder.titleText.setMaxLines(1);
                holder.descriptionText.setMaxLines(2);
            } else {
                holder.titleText.setMaxLines(2);
                holder.descriptionText.setVisibility(View.GONE);
            }
        } else {
            holder.titleText.setVisibility(View.GONE);
            holder.descriptionText.setMaxLines(3); // 没有标题，文案显示3行
        }

        // The picture-count badge is hidden by default and shown again only in the three-or-more
        // branch.
        holder.picsLayout.setVisibility(View.GONE);
        // Horizontal padding of the list, subtracted from the screen's short side to get the
        // usable width for pictures.
        int recyclerViewPadding = DensityUtil.dpToPx(30);
        // A guide article shows a single wide cover image whose height is 100/178 of its width.
        // With a 1080px short side and 30dp equal to 90px, the width is 990 and the height
        // 990*100/178 = 556 after integer division.
        if ("guide".equals(article.contentType)) {
            holder.articleView.setVisibility(View.VISIBLE);
            holder.picView0.setVisibility(View.VISIBLE);
            holder.picView1.setVisibility(View.GONE);
            holder.picView2.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) holder.picView0.getLayoutParams();
            lp0.width = App.screenShortSide - recyclerViewPadding;
            lp0.height = (App.screenShortSide - recyclerViewPadding) * 100 / 178;

            String arImage1 = null;
            if (article.image != null && !TextUtils.isEmpty(article.image.getUrl())) {
                arImage1 = ImageUrlUtils.buildUrlWithQuality(article.image.getUrl(), 1080, 0, 3);
            }
            GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.picView0, arImage1);
        } else {

            holder.articleView.setVisibility(View.GONE);
            // With no images, all three picture views are hidden, and picsLayout is reset above.
            if (article.getImages() == null || article.getImages().size() <= 0) {
                holder.picView0.setVisibility(View.GONE);
                holder.picView1.setVisibility(View.GONE);
                holder.picView2.setVisibility(View.GONE);
            } else if (article.getImages().size() == 1) {
                holder.picView0.setVisibility(View.VISIBLE);
                holder.picView1.setVisibility(View.GONE);
                holder.picView2.setVisibility(View.GONE);

                LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) holder.picView0.getLayoutParams();
                PribeNexImage image = article.getImages().get(0);

                // A zero width or height gives a square of 200dp, capped at the usable width. With
                // 200dp as 600px and a usable width of 990px, both sides become 600.
                if (image.getHeight() == 0 || image.getWidth() == 0) {
                    lp0.height = lp0.width = Math.min(App.screenShortSide - recyclerViewPadding, DensityUtil.dpToPx(200));
                } else {
                    // Portrait images (height over width) get 200dp width and proportional height.
                    // Others get 200dp height and proportional width, reduced to the usable width
                    // when wider while keeping the ratio. For example, a 1600x800 image gives
                    // scale 0.5 and width 600/0.5 = 1200, which is capped to 990 with height
                    // round(990*0.5) = 495.
                    float scale = (float) image.getHeight() / image.getWidth();
                    int viewSize = DensityUtil.dpToPx(200);
                    if (scale > 1) {
                        lp0.width = viewSize;
                        lp0.height = Math.round(viewSize * scale);
                    } else {
                        lp0.height = viewSize;
                        lp0.width = Math.round(viewSize / scale);
                        if (lp0.width > App.screenShortSide - recyclerViewPadding) {
                            lp0.width = App.screenShortSide - recyclerViewPadding;
                            lp0.height = Math.round(lp0.width * scale);
                        }
                    }
                }

                String pic0Image = ImageUrlUtils.buildUrlWithQuality(image.getUrl(), 1080, 0, 3);
                GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, holder.picView0, pic0Image);
            } else if (article.getImages().size() == 2) {
                // Two equal squares share the usable width minus a 6dp gap made of the 3dp margins
                // set below. With a 1080px short side, 6dp as 18px and padding 90px, each is (1080
                // - 108) / 2 = 486px.
                int nextWidth = (App.screenShortSide - (DensityUtil.dpToPx(6) + recyclerViewPadding)) / 2;
                holder.picView0.setVisibility(View.VISIBLE);
                holder.picView1.setVisibility(View.VISIBLE);
                holder.picView2.setVisibility(View.GONE);

                PribeNexImage image = article.getImages().get(0);
                LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) holder.picView0.getLayoutParams();
                lp0.width = nextWidth;
                lp0.height = nextWidth;
                lp0.rightMargin = DensityUtil.dpToPx(3);
                String pic0Image = ImageUrlUtils.buildUrlWithQuality(image.getUrl(), 640, 0, 3);
                GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, holder.picView0, pic0Image);

                PribeNexImage image1 = article.getImages().get(1);
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holder.picView1.getLayoutParams();
                lp1.width = nextWidth;
                lp1.height = nextWidth;
                lp1.leftMargin = DensityUtil.dpToPx(3);
                String pic1Image = ImageUrlUtils.buildUrlWithQuality(image1.getUrl(), 640, 0, 3);
                GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, holder.picView1, pic1Image);
            } else {
                // Three or more images show only the first three, while the badge shows the total,
                // for example 7 for seven images.
                holder.picsLayout.setVisibility(View.VISIBLE);
                holder.picMoreIcon.setText(String.valueOf(article.getImages().size()));
                holder.picView0.setVisibility(View.VISIBLE);
                holder.picView1.setVisibility(View.VISIBLE);
                holder.picView2.setVisibility(View.VISIBLE);

                // The 12dp subtracted covers the four 3dp margins set below: one on the first
                // view, two on the middle one and one on the last. At density 3 each square is
                // (1080 - 126) / 3 = 318px.
                int nextWidth = (App.screenShortSide - (DensityUtil.dpToPx(12) + recyclerViewPadding)) / 3;
                PribeNexImage image = article.getImages().get(0);
                LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) holder.picView0.getLayoutParams();
                lp0.width = nextWidth;
                lp0.height = nextWidth;
                lp0.rightMargin = DensityUtil.dpToPx(3);
                String pic0Image = ImageUrlUtils.buildUrlWithQuality(image.getUrl(), 480, 0, 3);
                GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, holder.picView0, pic0Image);

                PribeNexImage image1 = article.getImages().get(1);
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holder.picView1.getLayoutParams();
                lp1.width = nextWidth;
                lp1.height = nextWidth;
                lp1.leftMargin = DensityUtil.dpToPx(3);
                lp1.rightMargin = DensityUtil.dpToPx(3);
                String pic1Image = ImageUrlUtils.buildUrlWithQuality(image1.getUrl(), 480, 0, 3);
                GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, holder.picView1, pic1Image);

                PribeNexImage image2 = article.getImages().get(2);
                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) holder.picView2.getLayoutParams();
                lp2.width = nextWidth;
                lp2.height = nextWidth;
                lp2.leftMargin = DensityUtil.dpToPx(3);
                String pic2Image = ImageUrlUtils.buildUrlWithQuality(image2.getUrl(), 480, 0, 3);
                GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, holder.picView2, pic2Image);
            }
        }

        // The goods badge shows how many entries getSp returns, and is hidden when that list is
        // null or empty.
        if (article.getSp() != null && article.getSp().size() > 0) {
            holder.goodsLayout.setVisibility(View.VISIBLE);
            holder.picPayIcon.setText(String.valueOf(article.getSp().size()));
        } else {
            holder.goodsLayout.setVisibility(View.GONE);
        }

        bindItemActions(article, holder, position);

    }

    /**
     * Fills the action bar and sets the row's click listeners. It is called at the end of each
     * bind, so the listeners refer to the article now shown in this holder.
     */
    private void bindItemActions(Article article, NormalItemViewHolder holder, final int position) {

        holder.likeCheck.setChecked(article.getIsLike());
        // When the share count is zero, a label is shown instead of a number.
        if (article.getCanShare()) {
            holder.shareText.setVisibility(View.VISIBLE);
            if (article.getShareUserCount() > 0) {
                holder.shareText.setText(CountFormatter.formatCount(article.getShareUserCount()));
            } else {
                holder.shareText.setText(SharedSettings.isChannelEn() ? "分享" : "Share");
            }
        } else {
            holder.shareText.setVisibility(View.GONE);
        }

        if (article.getCommentNum() > 0) {
            holder.commentText.setText(CountFormatter.formatCount(article.getCommentNum()));
        } else {
            holder.commentText.setText(SharedSettings.isChannelEn() ? "评论" : "Comment");
        }

        if (article.getLikeNum() > 0) {
            holder.likeCheck.setText(CountFormatter.formatCount(article.getLikeNum()));
        } else {
            holder.likeCheck.setText(SharedSettings.isChannelEn() ? "喜欢" : "Like");
        }

        // The level line depends only on whether the article has an author.
        if (article.getAuthor() != null) {
            holder.levelContainer.setVisibility(View.VISIBLE);
            holder.userLevelText.setText(article.getAuthor().getLevel());
        } else {
            holder.levelContainer.setVisibility(View.GONE);
        }

        LocationRelation relationInfo = article.getGeoAddressInfo();
        // The location line needs both a relation on the article and one of the two geo_converge
        // page types.
        if (relationInfo != null && ("geo_converge".equals(pageType) || "geo_converge_nearby".equals(pageType))) {
            holder.locationInfo.setVisibility(View.VISIBLE);
            holder.locationInfo.setRelation(relationInfo);
        } else {
            holder.locationInfo.setVisibility(View.GONE);
        }

        // One listener per bind serves the layout (through onItemClicked), share, comment and
        // location. The avatar and user area are given it only when FeatureFlags.showSearch is on.
        View.OnClickListener clickListener = new PribeNexClickListener(article, activity, pageType, clickTracker, launcher);
        holder.pribenexLayout.setOnClickListener(view -> onItemClicked(position, article, clickListener, holder, view));
        if (FeatureFlags.showSearch) {
            holder.avatar.setOnClickListener(clickListener);
            holder.itemUserLayout.setOnClickListener(clickListener);
        }
        holder.shareText.setOnClickListener(clickListener);
        holder.commentText.setOnClickListener(clickListener);
        holder.locationInfo.setOnClickListener(clickListener);

        // Like clicks go to their own listener, which receives the activity, the article, this
        // holder and the page type.
        holder.likeCheck.setOnClickListener(new PribeNexLikeListener(activity, article, holder, pageType));
    }

    /**
     * Fills a Google native ad view. It registers the media, headline, body and advertiser views
     * with the NativeAdView, sets their content, and ends with setNativeAd, which the Google
     * Mobile Ads SDK expects after the asset views are registered.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView, String showImgType) {
        if (nativeAd == null || adView == null) {
            return;
        }

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // For big ads the height fix is posted so it runs after layout, when the media view has a
        // real width.
        if (TextUtils.equals(showImgType, "big")) {
            mediaView.post(() -> adjustMediaHeight(mediaView, nativeAd));
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        adView.setMediaView(adView.findViewById(R.id.ad_media));
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView bodyView = adView.findViewById(R.id.ad_body);
        TextView adverView = adView.findViewById(R.id.ad_advertiser);

        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setAdvertiserView(adverView);

        headlineView.setText(nativeAd.getHeadline());
        if (nativeAd.getMediaContent() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        // A missing body or advertiser is made INVISIBLE rather than GONE, so the text block keeps
        // its layout space.
        if (nativeAd.getBody() == null) {
            bodyView.setVisibility(View.INVISIBLE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(nativeAd.getBody());
        }

        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        if (nativeAd.getAdvertiser() == null) {
            adverView.setVisibility(View.INVISIBLE);
        } else {
            adverView.setVisibility(View.VISIBLE);
            adverView.setText(nativeAd.getAdvertiser());
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Sets the media height from the view width and the content's aspect ratio, never taller than
     * width / 1.9. For a 1000px-wide view, ratio 2.5 gives 400px and ratio 1.0 gives 1000/1.9 =
     * 526px. Missing layout params or content, and a ratio that is zero, negative or NaN, leave
     * the height unchanged.
     */
    private static void adjustMediaHeight(MediaView mediaView, NativeAd nativeAd) {
        if (mediaView.getLayoutParams() == null || nativeAd.getMediaContent() == null
                || !(nativeAd.getMediaContent().getAspectRatio() > 0)) {
            return;
        }

        if (nativeAd.getMediaContent().getAspectRatio() >= 1.9) {
            mediaView.getLayoutParams().height = (int) (mediaView.getWidth() / nativeAd.getMediaContent().getAspectRatio());
        } else {
            mediaView.getLayoutParams().height = (int) (mediaView.getWidth() / 1.9);
        }
        mediaView.requestLayout();
    }

    /**
     * Does nothing unless the ad carries a non-empty scheme string. Local-business ads are
     * reported as clicks, then open the local home when there is a venue and the scheme's path
     * starts with "/main"; all other cases go through the default scheme routing.
     */
    private void openAdScheme(AdItem adItem, int position) {
        if (adItem.getScheme() != null && !TextUtils.isEmpty(adItem.getScheme().scheme)) {
            Uri uri = Uri.parse(adItem.getScheme().scheme);
            if ("local_business".equals(adItem.getType())) {
                DealVenue venue = adItem.getLocalBusiness();
                reportAdClick(adItem, position);
                if (venue != null && uri.getPath() != null && uri.getPath().startsWith("/main")) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.cityId = CityProvider.getCityId(context);
                    event.source = "local";
                    if (adItem.getLocalCity() != null) {
                        CityInfo city = adItem.getLocalCity();
                        // Copies the adapter's geoInfo into the ad's own city object, so the
                        // change persists on that ad for later clicks.
                        if (geoInfo != null) {
                            Coordinates coo = new Coordinates();
                            coo.setLon(geoInfo.getLon());
                            coo.setLat(geoInfo.getLat());
                            city.setPosition(coo);
                            city.setRelationName(geoInfo.getRelationName());
                        }
                        // The extra argument joins venue id, ad id and ad type with "|", for
                        // example "12|34|local_business".
                        DeepLinkRouter.openLocalHomeForCity(context, city, venue.getId() + "|" + adItem.getId() + "|" + adItem.getType());
                        event.cityName = adItem.getLocalCity().getName();
                    } else {
                        DeepLinkRouter.openLocalHomeById(context, venue.getId() + "|" + adItem.getId() + "|" + adItem.getType());
                    }
                    // Logged only on the local-home path; event.cityName stays unset when the ad
                    // has no city.
                    Analytics.instance.trackActionWithDimensions("dm-local-promo-click",
                                                                 "click-dm-ugc-promo-local",
                                                                 buildAnalyticsTag("local", venue.getId(), venue.getName(), adItem.getSlotShowType()),
                                                                 event);
                } else {
                    DeepLinkRouter.routeSchemeDefault(context, adItem.getScheme());
                }
            } else {
                DeepLinkRouter.routeSchemeDefault(context, adItem.getScheme());
            }
        }
    }

    /**
     * Sends a click event with the ad slot details. It returns early when the ad or its scheme is
     * null, and uses an empty city id when the ad has no city.
     */
    private void reportAdClick(AdItem adItem, int position) {
        if (adItem == null) {
            return;
        }
        app.ad.model.AdScheme scheme = adItem.getScheme();
        if (scheme == null) {
            return;
        }
        String cityId = "";
        if (adItem.getLocalCity() != null) {
            cityId = adItem.getLocalCity().getId();
        }
        final HashMap<String, Object> params = new HashMap<>();
        params.put("ad_type", adItem.getAdSlotType());
        params.put("position_type", "v");
        params.put("is_advertiser", adItem.isAdvertiser());
        params.put("city_id", cityId);

        HashMap<String, Object> values = new HashMap<>();
        values.put("id", scheme.schemeValue);
        values.put("type", scheme.schemeResType);
        // Positions are reported from 1, so the first row (position 0) is sent as 1.
        values.put("position", position + 1);
        values.put("set_position", adItem.getAdSlotNum());
        values.put("page", "moon_show");
        values.put("module", "nearby");
        new EventTracker(context).trackClickEvent(values, params);
    }

    /**
     * Runs after the follow widget's own click handling. It marks the article so the widget
     * redraws in the clicked state, then calls sendFollowBroadcast. On the explore page it logs
     * analytics only when the author reports as followed.
     */
    private void onAuthorClicked(Article article, NormalItemViewHolder holder, UserProfile userProfile) {
        article.setUserClicked(true);
        sendFollowBroadcast(article);
        holder.followWidget.setUser(userProfile, article.isUserClicked());

        if ("explore".equals(pageType)) {
            if (userProfile.getIsFollowed()) {
                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                analyticsEvent.category = "ugc";
                analyticsEvent.source = "dm";
                Analytics.instance.trackActionWithDimensions("dm-ugc-click",
                                                             "click-dm-ugc-home-recommend-follow",
                                                             AnalyticsKeyBuilder.pageKeyFor("ugchome"),
                                                             analyticsEvent);
            }
        }
    }

    /**
     * Broadcasts API_USER_FOLLOW, with no extras, only when the list holds at least one post or
     * article by the same author id. Null entries and other row types are skipped, and a missing
     * author, empty id or null list sends nothing.
     */
    private void sendFollowBroadcast(PribeNex pribeNex) {
        UserBasicInfo author = pribeNex.getAuthor();
        if (author == null) {
            return;
        }
        String followUserId = author.getId();
        if (TextUtils.isEmpty(followUserId) || data == null) {
            return;
        }

        // 列表中有同一作者的帖子时发送关注广播
        boolean hasTheSameAuthor = false;
        for (PribeNex same : data) {
            if (same == null || !same.isPostOrArticle()) {
                continue;
            }
            UserBasicInfo info = same.getAuthor();
            if (info != null && followUserId.equals(info.getId())) {
                hasTheSameAuthor = true;
                break;
            }
        }
        if (hasTheSameAuthor) {
            Intent intent = new Intent("API_USER_FOLLOW");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    /**
     * The user's own medal scheme wins; otherwise the medal URL from settings opens as a web page,
     * and if both are empty the tap does nothing.
     */
    private void openMedalScheme(UserProfile userProfile, View v) {
        if (userProfile.getMedalScheme() != null && !TextUtils.isEmpty(userProfile.getMedalScheme().scheme)) {
            DeepLinkRouter.routeSchemeStringDefault(context, userProfile.getMedalScheme().scheme);
        } else {
            String medalUrl = SharedSettings.getMedalUrl();
            if (!TextUtils.isEmpty(medalUrl)) {
                DeepLinkRouter.openWapStoreDefault("", medalUrl, context);
            }
        }
    }

    /**
     * A tag with its own scheme routes through it; otherwise the tag page is opened from its type
     * and id.
     */
    private void openMatchTag(BrandTag matchTag, View v) {
        SchemeInfo scheme = matchTag.getScheme();
        if (scheme != null) {
            DeepLinkRouter.routeSchemeDefault(context, scheme);
        } else {
            DeepLinkRouter.openTagById(context, matchTag.getType(), matchTag.getId());
        }
    }

    /**
     * Builds a pipe-separated tag. For example, type "local", id "12", title "Cafe" and show type
     * "random" give "type:local|id:12|random:yes|title:Cafe|yh:" followed by the cached user id
     * and "|pf:android|pgn:ugcnearby". Any other show type, including null, gives "random:no".
     */
    private String buildAnalyticsTag(String type, String id, String title, String showType) {
        int yinhqab = 0;
        if (TextUtils.equals(showType, "random")) {
            yinhqab = 1;
        }
        StringBuilder tag = new StringBuilder();
        tag.append("type:").append(type)
           .append("|id:").append(id)
           .append("|random:").append(yinhqab == 0 ? "no" : "yes")
           .append("|title:").append(title)
           .append("|yh:").append(UserSessionHelper.getCachedId())
           .append("|pf:android")
           .append("|pgn:").append("ugcnearby");
        return tag.toString();
    }

}
