/*
 * Binds a list of Article records (local deals, guides and posts) into rows of one fixed layout
 * held by NormalItemViewHolder. Each row shows the author with medals, cleaned text, images sized
 * by how many there are, counters and action buttons. bindItemViewHolder maps the adapter position
 * to a data index, and bindNormalItem fills the content and then calls bindActions to attach
 * listeners. ItemActionListener dispatches share, open, profile and nearby clicks by view id.
 * FavoriteClickListener sends favorite requests for local deals and flips the article's own
 * favorite state on success, so later binds show the new state. Divider flags, showBizInfo and the
 * two click listeners are plain fields read at bind time, so setters take effect on rows bound
 * after the call.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.draleren.expressnews.pribenex.main.PribeNexNearbyActivity;
import com.draleren.expressnews.pribenex.main.explore.NormalItemViewHolder;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.UserSessionHelper;
import com.draleren.expressnews.user.LoginActivity;

import app.api.LocalServiceApi;
import apilog.EventTracker;
import app.auth.ShareInfo;
import app.auth.UserProfile;
import app.callback.ValueSelectListener;
import app.format.DateFormatter;
import display.DensityUtil;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.alvidor.BizCardView;
import app.alvidor.ShareContent2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.medal.Medal;
import app.pribenex.PribeNexLikeListener;
import callback.ApiCallback;
import callback.ResponseCallback;
import app.router.DeepLinkRouter;
import app.share2.ShareClickHandler;
import app.toast.ToastUtils;
import app.util2.ScreenUtil;

import java.util.ArrayList;

public class BizDealReportAdapter extends BaseRecyclerAdapter<Article> {

    /**
     * Kept as an Activity rather than the base class context because starting activities, share
     * popups and the favorite/like listeners all need an Activity.
     */
    private final Activity activity;

    /**
     * Told (with index 0) about every tap that opens an item or its comments, after the navigation
     * itself has been started.
     */
    private ValueSelectListener itemClickListener;

    /**
     * Receives taps on the business card built when showBizInfo is on; it always gets index 0 and
     * the article, not the card's own position.
     */
    private ValueSelectListener secondaryItemClickListener;

    /**
     * Divider visibilities apply to every row; the first and last rows can be forced hidden by
     * showTopDivider/showBottomDivider.
     */
    private int topDividerVisibility = View.GONE;
    private int bottomDividerVisibility = View.VISIBLE;

    /**
     * When false, only position 0 hides its title divider and only the last position hides its
     * bottom divider, overriding the visibility fields for those rows.
     */
    private boolean showTopDivider = true;
    private boolean showBottomDivider = true;

    /**
     * Off by default; when on, rows whose article carries bizInfo get a business card added below
     * the content.
     */
    private boolean showBizInfo=false;

    /**
     * The same Activity is handed to the base adapter as its context and kept separately as
     * activity.
     */
    public BizDealReportAdapter(Activity context, ArrayList<Article> itemList) {
        super(context, itemList);
        this.activity = context;

    }


    /**
     * Receives an index into data (already adjusted for the header), fills every part of the row
     * and finishes with bindActions. Each branch sets visibility explicitly in both directions
     * because holders are recycled and would otherwise keep the previous item's state.
     */
    private void bindNormalItem(NormalItemViewHolder vh, int position) {

        Article data = this.data.get(position);
        // A null entry collapses the whole row instead of failing, and nothing else is bound for
        // it.
        if (data == null) {
            vh.itemView.setVisibility(View.GONE);
            return;
        }
        vh.itemView.setVisibility(View.VISIBLE);

        if (position == 0 && !showTopDivider) {
            vh.titleDivider.setVisibility(View.GONE);
        } else {
            vh.titleDivider.setVisibility(topDividerVisibility);
        }
        // The last-row test uses data.size() - 1, so it compares against the data index, not the
        // adapter position that includes the header.
        if (position == this.data.size() - 1 && !showBottomDivider) {
            vh.bottomDivider.setVisibility(View.GONE);
        } else {
            vh.bottomDivider.setVisibility(bottomDividerVisibility);
        }

        vh.headerTagView.setVisibility(View.GONE);
        vh.headerIconView.setVisibility(View.GONE);

        // The publish time is formatted in short form, using the channel language flag from
        // settings.
        vh.postTimeText.setText(DateFormatter.formatShortTime(
                data.getPublishedTime(), SharedSettings.isChannelEn()));

        vh.extraLabelView.setVisibility(View.GONE);

        UserProfile u = data.getAuthor();
        if (u != null) {
            vh.nameText.setText(u.getName());
            vh.avatar.setVisibility(View.VISIBLE);
            vh.avatar.bindUser(u);
            // Built once per bind and attached only to the activity-medal strip, so tapping the
            // medals opens the medal page rather than the profile.
            View.OnClickListener authorListener = v -> onAuthorClick(u, v);
            // Only the first achievement medal is shown, as text beside the name; an empty list
            // hides the text and clears it.
            Medal mforTitle = null;
            ArrayList<Medal> medals = u.getAchievementMedalsAdornList();
            if (medals.size() > 0) {
                mforTitle = medals.get(0);
            }
            if (mforTitle != null) {
                vh.medalText.setVisibility(View.VISIBLE);
                vh.medalText.setText(mforTitle.medalName);
            } else {
                vh.medalText.setVisibility(View.GONE);
                vh.medalText.setText("");
            }
            {
                ArrayList<Medal> activityMedals = u.getActivityMedalsAdornList();
                if (!activityMedals.isEmpty()) {
                    vh.medalsLayout.setVisibility(View.VISIBLE);
                    vh.medalsLayout.setOnClickListener(authorListener);
                    // Old icons are removed before adding, otherwise a recycled row would
                    // accumulate the previous item's medals.
                    vh.medalsLayout.removeAllViews();
                    int count = activityMedals.size();
                    for (int i = 0; i < count; i++) {
                        try {
                            Medal medal = activityMedals.get(i);
                            // Each medal becomes a 20dp square ImageView with a 5dp left gap, so N
                            // medals take N × 25dp of width.
                            ImageView imageView = new ImageView(context);
                            final int iconSize = ScreenUtil.dp2px(context, 20f);
                            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(iconSize, iconSize);
                            lps.leftMargin = ScreenUtil.dp2px(context, 5f);
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            vh.medalsLayout.addView(imageView, lps);
                            GlideImageUtils.loadInto(context, imageView, medal.miniIconUrl3x);
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                    }
                } else {
                    vh.medalsLayout.setVisibility(View.GONE);
                }
            }
        } else {
            // With no author, all author parts are cleared or hidden; the level row is handled
            // separately in bindActions.
            vh.nameText.setText("");
            vh.avatar.setVisibility(View.GONE);
            vh.medalText.setVisibility(View.GONE);
            vh.medalsLayout.setVisibility(View.GONE);
        }


        String description = data.getDescription();
        if (!TextUtils.isEmpty(description)) {
            vh.descriptionText.setVisibility(View.VISIBLE);
            // The regex removes lines that hold only whitespace, together with their line break.
            // For example "a\n\n  \nb" becomes "a\nb", so blank paragraphs don't waste the few
            // lines allowed below.
            String nls = description.replaceAll("(?m)^\\s*$(\\n|\\r\\n)", "");
            vh.descriptionText.setText(String.format("%s", nls));
        } else {
            vh.descriptionText.setVisibility(View.GONE);
        }

        // Line limits depend on content type: a guide gets a 2-line title and no description, a
        // local deal gets 2 title lines and other types 1, with a 2-line description for both.
        // With no title the description gets 3 lines.
        if (!TextUtils.isEmpty(data.getTitle())) {
            vh.titleText.setVisibility(View.VISIBLE);
            vh.titleText.setText(data.getTitle());
            if ("guide".equals(data.contentType)) {
                vh.titleText.setMaxLines(2);
                vh.descriptionText.setVisibility(View.GONE);
            } else {
                if ("local-deal".equals(data.contentType)) {
                    vh.titleText.setMaxLines(2);
                } else {
                    vh.titleText.setMaxLines(1);
                }
                vh.descriptionText.setMaxLines(2);
            }
        } else {
            vh.titleText.setVisibility(View.GONE);
            vh.descriptionText.setMaxLines(3);
        }

        // The image-count badge is reset here and shown again only in the three-or-more branch.
        vh.imageCountLayout.setVisibility(View.GONE);

        // 30dp of horizontal margin is taken off the screen's short side to get the image area
        // width used by every layout below.
        final int marginScreen = DensityUtil.dp2px(30f);

        // A guide always shows one wide cover image from data.image, ignoring the images list used
        // by other types.
        if ("guide".equals(data.contentType)) {
            vh.tagText.setVisibility(View.VISIBLE);

            vh.picView0.setVisibility(View.VISIBLE);
            vh.picView1.setVisibility(View.GONE);
            vh.picView2.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.picView0.getLayoutParams();
            layoutParams.width = App.screenShortSide - marginScreen;
            // Height is width × 100 / 178 in integer math. With a short side of 1080px and a 90px
            // margin, width is 990 and height is 99000 / 178 = 556.
            layoutParams.height = (App.screenShortSide - marginScreen) * 100 / 178;

            // When there is no cover URL, the null URL is passed on so the placeholder drawable is
            // shown.
            String imgUrl = null;
            if (data.image != null) {
                if (!TextUtils.isEmpty(data.image.getUrl())) {
                    imgUrl = ImageUrlUtils.buildUrlWithQuality(data.image.getUrl(), 1080, 0, 3);
                }
            }
            GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, vh.picView0, imgUrl);

        } else {
            vh.tagText.setVisibility(View.GONE);
            // Other content types choose a layout from the image count: one sized image, two
            // half-width squares, or three third-width squares with a count badge.
            if (data.getImages() != null && data.getImages().size() > 0) {
                int imagesCount = data.getImages().size();
                if (imagesCount == 1) {
                    vh.picView0.setVisibility(View.VISIBLE);
                    vh.picView1.setVisibility(View.GONE);
                    vh.picView2.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.picView0.getLayoutParams();
                    PribeNexImage img = data.getImages().get(0);
                    // A missing dimension gives a square of 200dp, capped at the image area width.
                    if (img.getHeight() == 0 || img.getWidth() == 0) {

                        layoutParams.width = layoutParams.height = Math.min(App.screenShortSide - marginScreen, DensityUtil.dp2px(200f));
                    } else {
                        // a is height/width, so a > 1 means portrait.
                        float a = img.getHeight() / (float) img.getWidth();

                        int expectWidth = DensityUtil.dp2px(200f);
                        // Portrait images are fixed at 200dp wide and grow in height. At 3x
                        // density, an 800×1200 image gives a = 1.5, so the view is 600×900px.
                        if (a > 1f) {

                            layoutParams.width = expectWidth;
                            layoutParams.height = Math.round(expectWidth * a);
                        } else {
                            // Landscape or square images are fixed at 200dp high and widened; if
                            // that exceeds the area, width is capped and height recomputed. For
                            // example 2000×500 gives a = 0.25, width 2400 is capped to 990, and
                            // height becomes round(247.5) = 248.
                            layoutParams.height = expectWidth;

                            layoutParams.width = Math.round(expectWidth / a);
                            if (layoutParams.width > App.screenShortSide - marginScreen) {
                                layoutParams.width = App.screenShortSide - marginScreen;
                                layoutParams.height = Math.round(layoutParams.width * a);
                            }
                        }
                    }
                    // The URL requests a 1080px-wide version for the single-image case; the
                    // multi-image cases ask for 640 and 480.
                    String imgUrl = ImageUrlUtils.buildUrlWithQuality(img.getUrl(), 1080, 0, 3);
                    GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, vh.picView0, imgUrl);
                } else if (imagesCount == 2) {
                    int imageAreaW = App.screenShortSide - marginScreen;
                    // Two squares share the area minus 6dp, split as a 3dp margin on each inner
                    // side. With 990px and 18px, each square is (990 − 18) / 2 = 486px.
                    int singleSize = (imageAreaW - DensityUtil.dp2px(6f)) / 2;

                    vh.picView0.setVisibility(View.VISIBLE);
                    vh.picView1.setVisibility(View.VISIBLE);
                    vh.picView2.setVisibility(View.GONE);

                    PribeNexImage img = data.getImages().get(0);
                    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) vh.picView0.getLayoutParams();
                    lp1.width = lp1.height = singleSize;
                    lp1.rightMargin = DensityUtil.dp2px(3f);

                    String url = ImageUrlUtils.buildUrlWithQuality(img.getUrl(), 640, 0, 3);
                    GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, vh.picView0, url);

                    img = data.getImages().get(1);
                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) vh.picView1.getLayoutParams();
                    lp2.width = lp2.height = singleSize;
                    lp2.leftMargin = DensityUtil.dp2px(3f);

                    url = ImageUrlUtils.buildUrlWithQuality(img.getUrl(), 640, 0, 3);
                    GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, vh.picView1, url);
                } else {
                    vh.imageCountLayout.setVisibility(View.VISIBLE);
                    vh.imageCountText.setText(String.valueOf(imagesCount));

                    vh.picView0.setVisibility(View.VISIBLE);
                    vh.picView1.setVisibility(View.VISIBLE);
                    vh.picView2.setVisibility(View.VISIBLE);

                    int imageAreaW = App.screenShortSide - marginScreen;
                    // Three squares share the area minus 12dp (3dp on each inner edge of the
                    // gaps); 990px minus 36px gives 954 / 3 = 318px each.
                    int singleSize = (imageAreaW - DensityUtil.dp2px(12f)) / 3;

                    PribeNexImage img = data.getImages().get(0);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.picView0.getLayoutParams();
                    layoutParams.width = singleSize;
                    layoutParams.height = singleSize;
                    layoutParams.rightMargin = DensityUtil.dp2px(3f);
                    String url1 = ImageUrlUtils.buildUrlWithQuality(img.getUrl(), 480, 0, 3);
                    GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, vh.picView0, url1);

                    img = data.getImages().get(1);
                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) vh.picView1.getLayoutParams();
                    lp2.width = singleSize;
                    lp2.height = singleSize;
                    lp2.leftMargin = DensityUtil.dp2px(3f);
                    lp2.rightMargin = DensityUtil.dp2px(3f);
                    String url2 = ImageUrlUtils.buildUrlWithQuality(img.getUrl(), 480, 0, 3);
                    GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, vh.picView1, url2);

                    img = data.getImages().get(2);
                    LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) vh.picView2.getLayoutParams();
                    lp3.width = singleSize;
                    lp3.height = singleSize;
                    lp3.leftMargin = DensityUtil.dp2px(3f);
                    String url3 = ImageUrlUtils.buildUrlWithQuality(img.getUrl(), 480, 0, 3);
                    GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, vh.picView2, url3);
                }
            } else {
                // No images hides all three image views.
                vh.picView0.setVisibility(View.GONE);
                vh.picView1.setVisibility(View.GONE);
                vh.picView2.setVisibility(View.GONE);
            }
        }

        // The goods row shows the size of the getSp() list and is hidden when that list is null or
        // empty.
        if (data.getSp() != null && data.getSp().size() > 0) {
            vh.goodsLayout.setVisibility(View.VISIBLE);
            vh.productCountText.setText(String.valueOf(data.getSp().size()));
        } else {
            vh.goodsLayout.setVisibility(View.GONE);
        }

        // Actions are bound last, after the content views they sit under.
        bindActions(data, vh);
    }

    /**
     * Prefers the user's medal scheme as a deep link; otherwise opens the medal web URL from
     * settings; if neither is set, the tap does nothing.
     */
    private void onAuthorClick(UserProfile u, View v) {
        if (u.getMedalScheme() != null && !TextUtils.isEmpty(u.getMedalScheme().scheme)) {
            DeepLinkRouter.routeSchemeStringDefault(context, u.getMedalScheme().scheme);
        } else {
            String wapUrl = SharedSettings.getMedalUrl();
            if (!TextUtils.isEmpty(wapUrl)) {
                DeepLinkRouter.openWapStoreDefault("", wapUrl, context);
            }
        }
    }

    /**
     * The card's position argument is not forwarded; the listener always gets 0 and the article.
     */
    private void onBizInfoItemClick(Article data, int position) {

        if (secondaryItemClickListener != null) {
            secondaryItemClickListener.onValueSelected(0, data);
        }
    }

    /**
     * Sends a UGC analytics event from the "detail" page with a fresh EventTracker and a default
     * ApiCallback, so the result is not acted on here.
     */
    private static void reportUgcShare(String actionName, String type,
                                       String shareTo, String ugcId) {
        EventTracker tracker = new EventTracker(null);
        tracker.trackUgcEvent(actionName, type, ugcId, "detail",
                shareTo, new ApiCallback(), null);
    }

    /**
     * Fills counters and the like/favorite button, then wires click listeners. A local deal uses
     * favorite state and FavoriteClickListener; other content uses like state and
     * PribeNexLikeListener.
     */
    private void bindActions(Article data, NormalItemViewHolder vh) {
        // A positive count is shown as a number; zero or less falls back to a text label chosen by
        // the channel flag.
        if (data.getShareUserCount() > 0) {
            vh.shareText.setText(String.valueOf(data.getShareUserCount()));
        } else {
            vh.shareText.setText(SharedSettings.isChannelEn() ? "分享" : "Share");
        }
        if (data.getCommentNum() > 0) {
            vh.commentText.setText(String.valueOf(data.getCommentNum()));
        } else {
            vh.commentText.setText(SharedSettings.isChannelEn() ? "评论" : "Comment");
        }

        if (TextUtils.equals("local-deal", data.contentType)) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.pribenex_icon_fav);
            // setCompoundDrawables draws using the drawable's own bounds, so bounds are set to its
            // minimum size first or the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            vh.likeCheck.setCompoundDrawables(drawable, null, null, null);
            vh.likeCheck.setChecked(data.getIsFavorite());
            if (data.getFavoriteNum() > 0) {
                vh.likeCheck.setText(String.valueOf(data.getFavoriteNum()));
            } else {
                vh.likeCheck.setText(SharedSettings.isChannelEn() ? "收藏" : "Favorite");
            }
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.pribenex_icon_heart);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            vh.likeCheck.setCompoundDrawables(drawable, null, null, null);
            vh.likeCheck.setChecked(data.getIsLike());
            if (data.getLikeNum() > 0) {
                vh.likeCheck.setText(String.valueOf(data.getLikeNum()));
            } else {
                vh.likeCheck.setText(SharedSettings.isChannelEn() ? "喜欢" : "Like");
            }
        }

        // The level row depends only on whether an author exists, independent of the author block
        // in bindNormalItem.
        if (data.getAuthor() != null) {
            vh.levelContainer.setVisibility(View.VISIBLE);
            vh.userLevelText.setText(data.getAuthor().getLevel());
        } else {
            vh.levelContainer.setVisibility(View.GONE);
        }

        // A single listener per row serves content, user area, share, comment and location; it
        // tells them apart by view id in onClick.
        ItemActionListener actionListener = new ItemActionListener(data);
        vh.contentLayout.setOnClickListener(actionListener);
        vh.itemUserLayout.setOnClickListener(actionListener);
        vh.shareText.setOnClickListener(actionListener);
        vh.commentText.setOnClickListener(actionListener);
        // The like button needs a listener matching the content type; local deals go to the
        // favorite request, other content to PribeNexLikeListener.
        if (TextUtils.equals("local-deal", data.contentType)) {
            vh.likeCheck.setOnClickListener(new FavoriteClickListener(activity, data, vh));
        } else {
            vh.likeCheck.setOnClickListener(new PribeNexLikeListener(activity, data, vh, ""));
        }

        // locationInfo is null-checked because it may not exist in every inflated layout; when
        // present it opens the nearby screen on tap.
        if (vh.locationInfo != null) {
            LocationRelation geoAddressInfo = data.getGeoAddressInfo();
            if (geoAddressInfo != null) {
                vh.locationInfo.setVisibility(View.VISIBLE);
                vh.locationInfo.setRelation(geoAddressInfo);
                vh.locationInfo.setOnClickListener(actionListener);
            } else {
                vh.locationInfo.setVisibility(View.GONE);
            }
        }

        if (showBizInfo) {
            if (data.bizInfo != null) {
                // The card container is emptied first so a recycled row never shows two cards; a
                // new BizCardView is built on every bind.
                vh.bizInfoLayout.removeAllViews();
                vh.bizInfoLayout.setVisibility(View.VISIBLE);
                BizCardView bizCard = new BizCardView(context);
                bizCard.setOnDmItemClickListener(position -> onBizInfoItemClick(data, position));
                bizCard.bindVenue(data.bizInfo);
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lps.rightMargin = lps.leftMargin = DensityUtil.dp2px(5f);
                vh.bizInfoLayout.addView(bizCard.getView(), lps);
            } else {
                vh.bizInfoLayout.setVisibility(View.GONE);
            }
        } else {
            vh.bizInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Captures the article and its author at bind time, so a click acts on the item the row showed
     * when it was bound.
     */
    private class ItemActionListener implements View.OnClickListener {

        final Article pribeNex;
        final UserProfile author;

        ItemActionListener(Article data) {
            pribeNex = data;
            author = data.getAuthor();
        }

        /**
         * Used as the share handler's callback; only the listed platform types are reported to
         * analytics, and any other or empty type is ignored.
         */
        private void shareTo(String type) {

            if (!TextUtils.isEmpty(type) && ("wechatfriend".equals(type)
                    || "wechat".equals(type) || "weibo".equals(type)
                    || "qq".equals(type) || "qqzone".equals(type)
                    || "facebook".equals(type) || "email".equals(type)
                    || "copylink".equals(type) || "message".equals(type))) {
                reportUgcShare("ugc_share", pribeNex.contentType, type, pribeNex.getId());
            }
        }

        /**
         * Opens the nearby screen for the article's location; it is reached only from
         * location_info, which gets this listener only when location info is non-null.
         */
        private void openNearby(LocationRelation locationRelation) {
            Intent it = PribeNexNearbyActivity.createIntent(activity, locationRelation);
            activity.startActivity(it);
        }

        @Override
        public void onClick(View v) {
            // Views whose ids match no case fall into default and do nothing.
            int id = v.getId();
            switch (id) {
                case R.id.pribenex_share:

                    // Articles that cannot be shared only get a bottom toast and no menu.
                    if (pribeNex.getCanShare()) {
                        // A new timestamped global marker is set before each WeChat-capable share,
                        // replacing any earlier value.
                        App.wechatSharedGlobalState = "WX" + System.currentTimeMillis();
                        ShareInfo shareInfo = new ShareInfo();
                        ShareInfo.SharePlatform sharePlatform = new ShareInfo.SharePlatform();
                        // Local deals build both a ShareInfo and a ShareContent2 with the same
                        // title, description, image and URL. The deal's share block is used when
                        // present; otherwise title, description, URL and the first image are used.
                        if (TextUtils.equals("local-deal", pribeNex.contentType)) {
                            ShareContent2 shareContent = new ShareContent2();
                            if (pribeNex.share != null) {
                                shareInfo.setImgUrl(pribeNex.share.getImgUrl());
                                shareInfo.setTitle(pribeNex.share.getTitle());
                                shareInfo.setTabTitle(pribeNex.share.getTabTitle());
                                shareInfo.setWapUrl(pribeNex.share.getWapUrl());

                                shareContent.setShareTitle(pribeNex.share.getTitle());
                                shareContent.setShareDesc(pribeNex.share.getTabTitle());
                                shareContent.setImgUrl(pribeNex.share.getImgUrl());
                                shareContent.setWapUrl(pribeNex.share.getWapUrl());
                            } else {
                                if (pribeNex.getImages() != null && pribeNex.getImages().size() > 0) {
                                    shareInfo.setImgUrl(pribeNex.getImages().get(0).getUrl());
                                    shareContent.setImgUrl(pribeNex.getImages().get(0).getUrl());
                                }
                                shareInfo.setTitle(pribeNex.title);
                                shareInfo.setTabTitle(pribeNex.getDescription());
                                shareInfo.setWapUrl(pribeNex.getUrl());

                                shareContent.setShareTitle(pribeNex.title);
                                shareContent.setShareDesc(pribeNex.getDescription());
                                shareContent.setWapUrl(pribeNex.getUrl());
                            }
                            // Local deal shares are typed "local" with the deal id, and both share
                            // objects get the same UTM parameters of type "localdeal_" plus the
                            // id.
                            sharePlatform.setType("local");
                            sharePlatform.setDealId(pribeNex.getId());

                            ShareInfo.UtmParams utmParams = new ShareInfo.UtmParams();
                            utmParams.type = "localdeal_";
                            utmParams.typeId = pribeNex.getId();
                            shareContent.setRefer(utmParams);

                            shareInfo.setShareMessageConstructor(shareContent);
                            shareInfo.setUtmParams(utmParams);
                        } else {
                            // Other content shares the author's name, empty when there is no
                            // author.
                            String username = "";
                            if (pribeNex.getAuthor() != null) {
                                username = pribeNex.getAuthor().getName();
                            }
                            if (pribeNex.isPost()) {
                                String title;
                                // A post uses the share title with " by name" (when a name exists)
                                // and a fixed suffix; without a share title it uses a fixed
                                // sentence built around the username and the app name string.
                                if (pribeNex.getShare() != null && !TextUtils.isEmpty(pribeNex.getShare().getTitle())) {
                                    title = pribeNex.getShare().getTitle();
                                    if (!TextUtils.isEmpty(username)) {
                                        title += " by " + username;
                                    }
                                    title += " - 优选购物指南";
                                } else {
                                    title = username + " 在" + context.getString(R.string.app_name_CN)
                                            + "上发了一篇晒货，快点开来看看！";
                                }

                                shareInfo.setTitle(title);
                                if (pribeNex.getImages() != null && pribeNex.getImages().size() > 0) {
                                    shareInfo.setImgUrl(pribeNex.getImages().get(0).getUrl());
                                }
                            } else {
                                shareInfo.setImgUrl(pribeNex.image != null ? pribeNex.image.getUrl() : "");
                                shareInfo.setTitle(pribeNex.title);
                            }
                            shareInfo.setTabTitle(pribeNex.getDescription());
                            shareInfo.setUsername(username);
                            shareInfo.setWapUrl(pribeNex.getUrl());

                            // The platform type is the content type itself, with the id stored as
                            // a post id for posts and a guide id for everything else.
                            sharePlatform.setType(pribeNex.contentType);
                            if (pribeNex.isPost()) {
                                sharePlatform.setPostId(pribeNex.getId());
                            } else {
                                sharePlatform.setGuideId(pribeNex.getId());
                            }
                        }
                        // Mini-program info is copied for any content type whenever the share
                        // block carries it.
                        if (pribeNex.share != null) {
                            if (pribeNex.share.getMiniProgramInfo() != null) {
                                shareInfo.setMiniProgramInfo(pribeNex.share.getMiniProgramInfo());
                            }
                        }

                        shareInfo.setSharePlatform(sharePlatform);
                        try {
                            // The popup gets no article for local deals and the article otherwise,
                            // so any article-specific options in the menu apply only to non-deal
                            // content.
                            ShareMenuPopup sharePopup = new ShareMenuPopup(BizDealReportAdapter.this.activity,
                                    TextUtils.equals("local-deal", pribeNex.contentType)
                                            ? null :
                                            pribeNex);
                            // The handler gets the share data, the popup and this::shareTo, so a
                            // chosen platform is reported through shareTo.
                            ShareClickHandler clickHandler = new ShareClickHandler(shareInfo,
                                    BizDealReportAdapter.this.activity, sharePopup,
                                    BizDealReportAdapter.this.activity,
                                    this::shareTo, null);
                            clickHandler.setShareView(v);
                            sharePopup.setOnItemListener(clickHandler);
                            sharePopup.showMenu(v);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showBottomCustomToast("这条帖子暂不支持分享");
                    }

                    break;
                // Comment, content and bottom area share one path: local deals follow their
                // deep-link scheme if set, and other content opens the detail screen.
                case R.id.pribenex_comment:
                case R.id.pribenex_layout:
                case R.id.bottom_layout:
                    if (TextUtils.equals("local-deal", pribeNex.contentType)) {
                        if (pribeNex.scheme != null) {
                            DeepLinkRouter.routeSchemeDefault(activity, pribeNex.scheme);
                        }
                    } else {
                        Bundle b = null;
                        // Only posts opened from the comment button get a bundle flagging comment
                        // mode and the current count; other taps pass null.
                        if (pribeNex.isPost() && v.getId() == R.id.pribenex_comment) {
                            b = new Bundle();
                            b.putBoolean("comment", true);
                            b.putInt("comment_num", pribeNex.getCommentNum());
                        }
                        DeepLinkRouter.openPribeNex(activity, pribeNex, "", b);
                    }
                    // The outer listener is notified after navigation for all three ids, including
                    // local deals without a scheme.
                    if (itemClickListener != null) {
                        itemClickListener.onValueSelected(0, pribeNex);
                    }
                    break;
                // Opens the author's profile by id; nothing happens without an author.
                case R.id.layout_item_user:
                    if (pribeNex.getAuthor() != null) {
                        DeepLinkRouter.openUserProfileById(activity, pribeNex.getAuthor().getId());
                    }
                    break;
                case R.id.location_info:
                    openNearby(pribeNex.getGeoAddressInfo());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Every row uses NormalItemViewHolder, so the holder is cast without checking the view type.
     */
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header view, when present, takes adapter position 0, so item positions are shifted
        // down by one to index itemList; for example adapter position 3 with a header binds
        // data.get(2).
        final int i = position - (headerView == null ? 0 : 1);
        NormalItemViewHolder vh = (NormalItemViewHolder) holder;
        bindNormalItem(vh, i);
    }

    // 瀑布流中特定类型的item占满整行
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Rows with view type 0 or 2 span all columns when the list uses a staggered grid; other
        // layout managers are left alone, and any exception is swallowed.
        try {
            final ViewGroup.LayoutParams lps = holder.itemView.getLayoutParams();
            if (lps instanceof StaggeredGridLayoutManager.LayoutParams) {
                int type = holder.getItemViewType();
                if (type == 0 || type == 2) {
                    StaggeredGridLayoutManager.LayoutParams lp
                            = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    lp.setFullSpan(true);
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * vlayout places these rows with a LinearLayoutHelper, one item per line.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * Every row is inflated from this one layout, which must provide all the views
     * NormalItemViewHolder binds.
     */
    @Override
    protected int getItemLayoutRes() {
        return R.layout.pribenex_v2list_item_local;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View rootView) {
        return new NormalItemViewHolder(rootView);
    }

    /**
     * 设置item的bottom_divider的visible属性
     */
    public void setBottomDividerVisibility(int visibility) {
        this.bottomDividerVisibility = visibility;
    }

    /**
     * Affects only rows bound after the call; existing rows keep their card state until rebound.
     */
    public void setShowBizInfo(boolean showBizInfo) {
        this.showBizInfo = showBizInfo;
    }

    /**
     * When false, the bottom divider of the last data row is hidden whatever the visibility
     * setting is.
     */
    public void setShowBottomDivider(boolean b) {
        this.showBottomDivider = b;
    }

    /**
     * Takes a View visibility constant for title dividers; the default is GONE.
     */
    public void setTopDividerVisibility(int visibility) {
        this.topDividerVisibility = visibility;
    }

    /**
     * Listener told about item opens, see ItemActionListener's comment/content/bottom case.
     */
    public void setOnItemClickListener(ValueSelectListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Listener for business-card taps, only reached when showBizInfo is on.
     */
    public void setOnItemClickListener2(ValueSelectListener secondaryItemClickListener) {
        this.secondaryItemClickListener = secondaryItemClickListener;
    }

    /**
     * Handles favorite toggling for one local-deal row, allowing a single request in flight per
     * listener, and updates the article and, when still valid, the row.
     */
    public static class FavoriteClickListener implements View.OnClickListener {

        private final PribeNex pribeNex;
        private final RecyclerView.ViewHolder holder;
        private Activity activity;

        private final ResponseCallback callback;
        /**
         * Set on a logged-in tap and cleared when the callback reports success or failure, so
         * repeated taps while waiting are ignored.
         */
        private boolean requesting;
        /**
         * Position of the holder at tap time; refreshFavorite touches the views only if the holder
         * is still at this position.
         */
        private int clickedPosition = RecyclerView.NO_POSITION;

        FavoriteClickListener(Activity activity, PribeNex pribeNex, RecyclerView.ViewHolder holder) {
            this.pribeNex = pribeNex;
            this.holder = holder;
            this.activity = activity;
            // Only a successful response tagged "api_fav" changes state; a failure just re-enables
            // tapping.
            this.callback = new ApiCallback(activity) {
                @Override
                public void onSuccess(Object response, Object tag) {
                    requesting = false;
                    final ApiResponse res = ((ApiResponse) response);
                    if (res.isSuccess() && "api_fav".equals(tag)) {
                        refreshFavorite();
                    }
                }

                @Override
                public void onFailure(Object response, Object tag) {
                    requesting = false;
                }
            };
        }

        /**
         * Flips the article's favorite flag and moves the count by one in the same direction. For
         * example 4 and not favorited becomes 5 and favorited, and tapping again goes back to 4.
         */
        private void refreshFavorite() {
            requesting = false;

            // The article is changed even when the row is no longer showing it, so a later bind of
            // that item shows the new state.
            pribeNex.setIsFavorite(!pribeNex.getIsFavorite());
            if (pribeNex.getIsFavorite()) {
                pribeNex.setFavoriteNum(pribeNex.getFavoriteNum() + 1);
            } else {
                pribeNex.setFavoriteNum(pribeNex.getFavoriteNum() - 1);
            }
            // The holder may have been recycled for another item by the time the response arrives;
            // its views are only updated while it still sits at the position that was tapped.
            if (holder instanceof NormalItemViewHolder && clickedPosition != RecyclerView.NO_POSITION
                    && holder.getAdapterPosition() == clickedPosition) {
                ((NormalItemViewHolder) holder).likeCheck.setChecked(pribeNex.getIsFavorite());
                if (pribeNex.getFavoriteNum() > 0) {
                    ((NormalItemViewHolder) holder).likeCheck.setText(String.valueOf(pribeNex.getFavoriteNum()));
                } else {
                    ((NormalItemViewHolder) holder).likeCheck.setText(SharedSettings.isChannelEn() ? "收藏" : "Favorite");
                }
            }
        }

        /**
         * Logged-out users are sent to the login screen and no request is made.
         */
        @Override
        public void onClick(View v) {

            if (UserSessionHelper.isLoggedIn()) {
                // A tap while a request is pending is dropped, so the toggle cannot be applied
                // twice for one response.
                if (requesting) {
                    return;
                }
                requesting = true;

                if (TextUtils.equals("local-deal", pribeNex.contentType)) {
                    // The position is recorded before the request so the response can check
                    // whether the holder still shows this item.
                    clickedPosition = holder.getAdapterPosition();
                    // The current flag picks add or remove; both calls use the "local" type and
                    // the "api_fav" tag the callback checks.
                    if (!pribeNex.getIsFavorite()) {
                        new LocalServiceApi(activity).addBusinessFavDeal(pribeNex.getId(), "local", callback, "api_fav");
                    } else {
                        new LocalServiceApi(activity).removeBusinessFavDeal(pribeNex.getId(), "local", callback, "api_fav");
                    }
                }

            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        }
    }
}
