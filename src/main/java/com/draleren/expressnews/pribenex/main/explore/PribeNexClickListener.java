/*
 * Handles every click inside a feed card for one article, dispatching on the clicked view's id.
 * The detail, comment, share, user and location actions first log analytics chosen by sourcePage
 * ("explore", "follow" or "nearby"), then navigate; other sources only navigate. The share branch
 * fills a ShareInfo from the article, creating one if none was given, and shows a share menu
 * popup. Its ShareClickHandler calls back into shareVia with the chosen channel, which records an
 * event for the channels it knows. openLocation is the one path where a source value,
 * "geo_converge", stops navigation.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import app.auth.ShareInfo;
import app.router.DeepLinkRouter;
import app.share2.ShareClickHandler;
import app.toast.ToastUtils;
import app.image2.ImageUrlUtils;
import apilog.EventTracker;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.app.App;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.main.PribeNexNearbyActivity;

public class PribeNexClickListener implements View.OnClickListener {
    private Activity activity;
    private ActivityResultLauncher<Intent> launcher;
    private Article pribeNex;
    /**
     * Reset and refilled on every share click and created here if it was null, so the popup always
     * gets this article's current data.
     */
    private ShareInfo shareHelper;
    /**
     * Nullable; null skips all analytics but still navigates.
     */
    private String sourcePage;

    public PribeNexClickListener(@NonNull Article pribeNex, @NonNull Activity activity, @Nullable String sourcePage,
                                 @NonNull ShareInfo shareHelper, ActivityResultLauncher<Intent> launcher) {
        this.pribeNex = pribeNex;
        this.activity = activity;
        this.sourcePage = sourcePage;
        this.shareHelper = shareHelper;
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the bottom bar and the card body open the detail page.
            case R.id.bottom_layout: // 进入详情页
            case R.id.pribenex_layout:
                if ("explore".equals(sourcePage) || "follow".equals(sourcePage) || "nearby".equals(sourcePage)) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.category = "ugc";
                    event.platform = "dm";

                    if ("explore".equals(sourcePage)) { // 发现页入口
                        // Only the explore event tells posts and guides apart through the page
                        // name; follow and nearby put it in contentType instead.
                        String page = pribeNex.isPost() ? "click-dm-ugc-home-recommend-postdetail" : "click-dm-ugc-home-recommend-guidedetail";
                        AnalyticsTracker.instance.trackActionWithDimensions("dm-ugc-click", page, AnalyticsKeyBuilder.pageKeyFor("ugchome"), event);
                    } else if ("follow".equals(sourcePage)) {
                        event.contentType = pribeNex.isPost() ? "ugcpic" : "guide";
                        AnalyticsTracker.instance.trackActionWithDimensions(
                                "dm-ugc-click", "click-dm-ugc-follow-feed", AnalyticsKeyBuilder.pageKeyFor("ugcfollow"), event);
                    } else {
                        event.contentType = pribeNex.isPost() ? "ugcpic" : "guide";
                        AnalyticsTracker.instance.trackActionWithDimensions(
                                "dm-ugc-click", "click-dm-ugc-nearby-feed", AnalyticsKeyBuilder.pageKeyFor("ugcnearby"), event);
                    }
                }
                DeepLinkRouter.openPribeNexDefault(activity, pribeNex, sourcePage);
                break;
            // This case has no break and falls through to layout_item_user, so the user icon also
            // opens the profile; for explore the follow check below is false, so only one event is
            // logged.
            case R.id.user_icon:
                if ("explore".equals(sourcePage)) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.category = "ugc";
                    event.platform = "dm";
                    AnalyticsTracker.instance.trackActionWithDimensions(
                            "dm-ugc-click", "click-dm-ugc-home-recommend-userimage", AnalyticsKeyBuilder.pageKeyFor("ugchome"), event);
                }
            case R.id.layout_item_user:
                if ("follow".equals(sourcePage)) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.category = "ugc";
                    event.platform = "dm";
                    AnalyticsTracker.instance.trackActionWithDimensions(
                            "dm-ugc-click", "click-dm-ugc-follow-feed-user", AnalyticsKeyBuilder.pageKeyFor("ugcfollow"), event);
                }
                // With no author the click is tracked but navigates nowhere.
                if (pribeNex.getAuthor() != null) {
                    DeepLinkRouter.openUserProfileById(activity, pribeNex.getAuthor().getId());
                }
                break;
            case R.id.location_info: // 地址信息
                openLocation(pribeNex.getGeoAddressInfo());
                break;
            case R.id.pribenex_comment:
                if ("explore".equals(sourcePage) || "follow".equals(sourcePage) || "nearby".equals(sourcePage)) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.category = "ugc";
                    event.platform = "dm";
                    if ("explore".equals(sourcePage)) { // 发现页入口
                        AnalyticsTracker.instance.trackActionWithDimensions(
                                "dm-ugc-click", "click-dm-ugc-home-recommend-comment", AnalyticsKeyBuilder.pageKeyFor("ugchome"), event);
                    } else if ("follow".equals(sourcePage)) {
                        AnalyticsTracker.instance.trackActionWithDimensions(
                                "dm-ugc-click", "click-dm-ugc-follow-feed-comment", AnalyticsKeyBuilder.pageKeyFor("ugcfollow"), event);
                    } else {
                        AnalyticsTracker.instance.trackActionWithDimensions(
                                "dm-ugc-click", "click-dm-ugc-nearby-feed-comment", AnalyticsKeyBuilder.pageKeyFor("ugcnearby"), event);
                    }
                }
                // fromDetail is false because the comments are opened from the feed card, not from
                // a detail page.
                Intent intent = DeepLinkRouter.buildCommentsIntent(activity, pribeNex.contentType);
                intent.putExtra("resId", pribeNex.getId());
                intent.putExtra("fromDetail", false);
                activity.startActivity(intent);
                break;
            case R.id.pribenex_share:
                if ("explore".equals(sourcePage) || "follow".equals(sourcePage) || "nearby".equals(sourcePage)) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.category = "ugc";
                    event.platform = "dm";
                    if ("explore".equals(sourcePage)) { // 发现页入口
                        AnalyticsTracker.instance.trackActionWithDimensions("dm-ugc-click", "click-dm-ugc-home-recommend-share",
                                AnalyticsKeyBuilder.pageKeyFor("ugchome"), event);
                    } else if ("follow".equals(sourcePage)) {
                        AnalyticsTracker.instance.trackActionWithDimensions(
                                "dm-ugc-click", "click-dm-ugc-follow-feed-share", AnalyticsKeyBuilder.pageKeyFor("ugcfollow"), event);
                    } else {
                        AnalyticsTracker.instance.trackActionWithDimensions(
                                "dm-ugc-click", "click-dm-ugc-nearby-feed-share", AnalyticsKeyBuilder.pageKeyFor("ugcnearby"), event);
                    }
                }
                // The reset runs before the canShare check, so it happens even when sharing is
                // refused.
                if (shareHelper != null) {
                    shareHelper.reset();
                }

                // share pribenex
                if (pribeNex.getCanShare()) {
                    // Sets a global token, "WX" followed by the current epoch milliseconds, on
                    // every share attempt.
                    App.wechatSharedGlobalState = "WX" + System.currentTimeMillis();
                    String userName = "";
                    if (pribeNex.getAuthor() != null) {
                        userName = pribeNex.getAuthor().getName();
                    }

                    if (shareHelper == null) {
                        shareHelper = new ShareInfo();
                    }
                    if (pribeNex.isPost()) {
                        // Posts use only the share object's title; if it is missing or empty, the
                        // title is set to null.
                        String shareTitle = null;
                        if (pribeNex.getShare() != null && !TextUtils.isEmpty(pribeNex.getShare().getTitle())) {
                            shareTitle = pribeNex.getShare().getTitle();
                        }
                        shareHelper.setTitle(shareTitle);
                        if (pribeNex.getImages() != null && pribeNex.getImages().size() > 0 && pribeNex.getImages().get(0) != null) {
                            String shareImgUrl = pribeNex.getImages().get(0).getUrl();
                            // The first image is requested at 1280 * 3 / 2 = 1920 on each side;
                            // guides below ask for 1280.
                            shareImgUrl = ImageUrlUtils.convertImageUrl(shareImgUrl, 1280 * 3 / 2, 1280 * 3 / 2,
                                    3, true, 100);
                            shareHelper.setImgUrl(shareImgUrl);
                        }
                    } else {
                        if (pribeNex.image != null && !TextUtils.isEmpty(pribeNex.image.getUrl())) {
                            String shareImgUrl = pribeNex.image.getUrl();
                            shareImgUrl = ImageUrlUtils.buildUrlWithOptions(shareImgUrl, 1280, 1280,
                                    3, true);
                            shareHelper.setImgUrl(shareImgUrl);
                        }

                        shareHelper.setTitle(pribeNex.title);
                    }
                    shareHelper.setTabTitle(pribeNex.getDescription());
                    shareHelper.setUsername(userName);
                    shareHelper.setWapUrl(pribeNex.getUrl());

                    // The platform gets a post id or a guide id depending on the kind of article,
                    // and the UTM type matches it as "ugcpic" or "article".
                    ShareInfo.SharePlatform sharePlatform = new ShareInfo.SharePlatform();
                    sharePlatform.setType(pribeNex.contentType);
                    ShareInfo.UtmParams utmParams = new ShareInfo.UtmParams();

                    if (pribeNex.isPost()) {
                        sharePlatform.setPostId(pribeNex.getId());
                        utmParams.type = "ugcpic";
                    } else {
                        sharePlatform.setGuideId(pribeNex.getId());
                        utmParams.type = "article";
                    }
                    utmParams.typeId = pribeNex.getId();
                    shareHelper.setUtmParams(utmParams);
                    // It is set every time, to null when absent, so a reused helper can't keep a
                    // previous article's mini-program.
                    if (pribeNex.getShare() != null && pribeNex.getShare().getMiniProgramInfo() != null) {
                        shareHelper.setMiniProgramInfo(pribeNex.getShare().getMiniProgramInfo());
                    } else {
                        shareHelper.setMiniProgramInfo(null);
                    }
                    shareHelper.setSharePlatform(sharePlatform);
                    // Any exception while building or showing the popup is printed and swallowed,
                    // so the tap simply shows nothing.
                    try {
                        ShareMenuPopup quickDetailShareMenuPopup = new ShareMenuPopup(activity, pribeNex);
                        ShareClickHandler shareClickHandler = new ShareClickHandler(shareHelper, activity, quickDetailShareMenuPopup, activity,
                                (String via) -> shareVia(via), launcher);
                        shareClickHandler.setShareView(v);

                        quickDetailShareMenuPopup.setOnItemListener(shareClickHandler);
                        quickDetailShareMenuPopup.showMenu(v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showBottomCustomToast("这条帖子暂不支持分享，请刷新后重试");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the nine listed channel names are tracked; empty, null or unlisted values are ignored.
     */
    private void shareVia(String via) {
        if (TextUtils.isEmpty(via)) {
            return;
        }

        if ("wechatfriend".equals(via)
                || "wechat".equals(via)
                || "weibo".equals(via)
                || "qq".equals(via)
                || "qqzone".equals(via)
                || "facebook".equals(via)
                || "email".equals(via)
                || "copylink".equals(via)
                || "message".equals(via)) {
            trackEvent("ugc_share", via, pribeNex.getId());
        }
    }

    /**
     * The null check is needed because a switch on a null String throws; a null source skips
     * tracking but still navigates.
     */
    private void openLocation(LocationRelation addressInfo) {
        if (sourcePage != null) {
            switch (sourcePage) {
                // Returns before the intent is built, so no nearby page is opened from the
                // geo-converge page.
                case "geo_converge": // no tracking and no navigation from this page
                    return;
                case "explore":
                    AnalyticsTracker.instance.trackAction("dm-ugchome-click", "click-dm-ugchome-location");
                    break;
                case "follow":
                    AnalyticsTracker.instance.trackAction("dm-ugcfollow-click", "click-dm-ugcfollow-location");
                    break;
                case "nearby": {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.category = "ugc";
                    event.platform = "dm";
                    AnalyticsTracker.instance.trackActionWithDimensions(
                            "dm-ugc-click", "click-dm-ugc-nearby-feed-location", AnalyticsKeyBuilder.pageKeyFor("ugcnearby"), event);
                    break;
                }
                default:
                    break;
            }
        }
        // The location is handed to PribeNexNearbyActivity through its intent factory whatever the
        // source, once the checks above pass.
        Intent intent = PribeNexNearbyActivity.createIntent(activity, addressInfo);
        activity.startActivity(intent);
    }

    /**
     * A new EventTracker is built on the activity for each event.
     */
    private void trackEvent(String action, String via, String resId) {
        EventTracker tracker = new EventTracker(activity);
        tracker.trackUgcEvent(action, "post", resId, "detail", via, null, null);
    }
}
