/*
 * Shows the detail screen for a local deal. It fetches the deal and its venue list in the
 * background and binds them into a stack of single-view sections inside a virtual-layout
 * RecyclerView. A bottom toolbar drives sharing, comments, favourites and a coupon. Network
 * results reach onSuccess or onError keyed by a string tag, and most become handler messages so
 * that onMessage does the view work; message 1, sent after the detail loads, binds everything and
 * may start the tagged post fetch. The flags dataLoaded2, firstLoad and pribeNexLoaded decide
 * which background loads run, and onRefreshData resets them for pull-to-refresh.
 */
package com.draleren.expressnews.local.detail;

import app.toast.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.dealdetail.VoteLayoutView;
import com.draleren.expressnews.local.ShareHeaderView;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.search.SearchNavigator;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import deal.detail.CouponSharePopup;
import deal.detail.LocalDealHeader;

import app.api.CodeResponse;
import app.api.LocalServiceApi;
import app.api.SingleModelResponse;
import app.api.VenueListResponse;
import app.auth.ShareInfo;
import sharing.ShareSuccessListener;
import app.alvidor.AlviDorUtils;
import app.alvidor.WechatShowView;
import app.norvalix.PostApi;
import app.norvalix.PostsResponse;
import app.popup.OperatePopup;
import app.router.WeChatShare;
import app.share.FacebookShareHelper;
import app.user.BrowseRecordRepository;
import app.util2.ChannelUtils;
import app.util2.ClipboardUtil;
import app.util2.ShareHelper;
import app.util2.WeakObjectCache;
import app.image2.ImageUrlUtils;
import app.net.UrlParamUtils;
import localpost.LocalPostHeader;

import share.DownloadStrings;
import share.WeiboShareHelper;
import analytics.EventLogger;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;

import app.dialog.ActionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem;

import app.format.DateFormatter;

import city.CityProvider;

import io.reactivex.rxjava3.disposables.Disposable;

import org.jsoup.Jsoup;

import com.facebook.share.Sharer;

import share.SharePermissionUtils;

import com.tencent.tauth.Tencent;

import executor.AppExecutors;

/**
 * 本地团购详情
 */
public class LocalDetailFragment extends DetailCommentFragment<LocalGoodsDetail> implements ShareHeaderView.OnShareSelectedListener, ShareSuccessListener, ShareHeaderView.OnIndexSelectedListener, BottomToolbar.ItemClickListener {

    /**
     * Each SingleViewSubAdapter wraps exactly one view. setupAdapters creates them all in display
     * order, and they stay hidden until bindData or refreshAdapters reveals them.
     */
    private SingleViewSubAdapter infoAdapter;
    private SingleViewSubAdapter wechatAdapter;
    private WechatShowView wechatInfoView;
    private SingleViewSubAdapter venueAdapter;
    private ShareHeaderView shareBar;
    private SingleViewSubAdapter voteAdapter;
    private VoteLayoutView voteLayout;
    private SingleViewSubAdapter pribeNexAdapter;
    /**
     * Set true once a detail response is handled. While it is true, doInBackground(0) skips the
     * detail request, so anything that needs a fresh detail (pull-to-refresh, a coupon result of
     * 0) clears it first. It also gates the tag 4 post fetch.
     */
    private boolean dataLoaded2 = false;
    /**
     * Read from the outer arguments; when true, the detail request is sent with the value
     * subscription instead of null.
     */
    private boolean fromPush = false;
    /**
     * Cleared by showContent once content is shown and set again by onRefreshData.
     */
    protected boolean needReload = true;
    /**
     * Assigned in onAttach, which Android runs before onCreate, so the receiver registration in
     * onCreate can already use it.
     */
    private Context context;
    private SmartRefreshLayout refreshLayout3;

    private LocalDealHeader headerView;
    private LocalPostHeader pribeNexView = null;
    /**
     * Together with pribeNexLoaded this lets message 1 start the tagged post fetch at most once
     * per load cycle. A post response clears both flags, and only onRefreshData sets firstLoad
     * back to true.
     */
    private boolean firstLoad = true;
    private boolean pribeNexLoaded = false;
    /**
     * onCreatePribeNexClick overwrites this with a time-based value that is also stored in
     * App.createPostTag.
     */
    private String createPribeNexId = "";//创建晒图的id

    private View titleBarDeal, backButton, moreButton;
    private View titleBarWhite, moreWhiteButton;
    /**
     * Filled from the tag 5 venue-list response and null until then. It is handed to the header
     * and, through WeakObjectCache, to the map screen.
     */
    private ArrayList<DealVenue> venues;
    private ActionCallback tipsDialog;
    private Tencent qqShareHelper;

    private String dealId;
    /**
     * Either taken from the arguments or replaced by each detail response. Most toolbar and share
     * code returns early or shows a toast while it is null.
     */
    private LocalGoodsDetail deal;
    private DealItem dataStr;
    private String fromPage;
    private String fromObj;
    private String adType;
    private String categoryValue;
    private String rip;
    private String ripPosition;
    private String ripValue;
    private CouponSharePopup couponDialog;
    /**
     * Stays -1 until a coupon response carries a result; message 18 reloads the detail only when
     * it is 0.
     */
    private int couponCode = -1;
    /**
     * Set to WX plus the current time in milliseconds for each WeChat share from the menu, and
     * copied into App.wechatSharedGlobalState and shareTarget.
     */
    private String wechatShareId = "";
    /**
     * The prefix is the venue name plus two spaces and the suffix is titleEx plus two spaces;
     * every share title is prefix + suffix + deal.title. Both are only overwritten when the deal
     * has a value, so otherwise an earlier value stays.
     */
    String shareTitlePrefix = "";
    String shareTitleSuffix = "";

    /**
     * Handles a platform chosen in the share menu popup. It first rebuilds the title prefix and
     * suffix from the current deal, then logs a deal_share event with a platform label and calls
     * the matching share method.
     */
    private final ShareMenuPopup.ItemClickListener shareItemListener = sharePlatForm -> {

        if(deal==null){
            ToastUtils.showBottomCustomToast("数据未初始化...");
            sharePanel.dismissPopup();
            return;
        }
        // getName wins and getNameEn is used only when getName is empty. For a venue named Cafe,
        // the prefix becomes Cafe followed by two spaces.
        if (deal.local!=null && deal.local.venue!=null){
            if(!TextUtils.isEmpty(deal.local.venue.getName())){
                shareTitlePrefix = deal.local.venue.getName()+ "  ";
            }else if(!TextUtils.isEmpty(deal.local.venue.getNameEn())){
                shareTitlePrefix = deal.local.venue.getNameEn()+ "  ";
            }
        }
        if(!TextUtils.isEmpty(deal.titleEx)){
            shareTitleSuffix = deal.titleEx + "  ";
        }
        switch (sharePlatForm) {
            case EMAIL:
                trackEvent("deal_share", "email");
                shareByEmail();
                break;

            case SMS:
                trackEvent("deal_share", "message");
                shareBySms();
                break;

            case FACEBOOK:
                trackEvent("deal_share", "facebook");
                shareToFacebook();
                break;

            // The timeline case passes true to shareToWeChat, which makes shareWechatNow use the
            // moment share source; the friend case below passes false.
            case WECHAT_TIMELINE: // 微信
                trackEvent("deal_share", "wechat");

                // The timestamped id is written to the global state and to shareTarget before the
                // share starts, so both hold the same id while WeChat is open.
                wechatShareId = "WX" + System.currentTimeMillis();
                App.wechatSharedGlobalState = shareTarget = wechatShareId;
                shareToWeChat(true);
                break;

            case WECHAT: // 微信好友
                trackEvent("deal_share", "wechatfriend");

                wechatShareId = "WX" + System.currentTimeMillis();
                App.wechatSharedGlobalState = shareTarget = wechatShareId;
                shareToWeChat(false);
                break;

            case WEIBO:
                trackEvent("deal_share", "weibo");
                shareToWeibo();
                break;

            case QQZ:
                trackEvent("deal_share", "qqzone");
                shareToQzone();
                break;

            case QQ:
                trackEvent("deal_share", "qq");
                shareToQq();
                break;

            case COPY:
                trackEvent("deal_share", "copylink");
                copyLink();
                break;

            default:
                break;
        }
    };


    /**
     * Only the exact string true hides the comment item (id 16); null or any other value shows it.
     */
    private void setCommentVisible(String commentDisabled){
        if("true".equals(commentDisabled)){
            bottomToolbar.setItemVisibility(16, View.GONE);
        }else{
            bottomToolbar.setItemVisibility(16, View.VISIBLE);
        }
    }

    /**
     * Called from message 1 after bindData. It reveals the header, share bar and post sections,
     * then showContent clears needReload and stops the refresh and loading indicators.
     */
    private void refreshAdapters() {
        infoAdapter.setHidden(true, true);
        venueAdapter.setHidden(true, true);
        pribeNexAdapter.setHidden(true, true);

        showContent();
    }

    /**
     * Pushes the current deal into the toolbar and the sections. It does nothing while deal is
     * null, which is the case in setupViews unless the arguments carried a deal.
     */
    private void bindData() {
        if (deal != null) {
            updateButtonTexts();

            headerView.setDeal(deal);
            headerView.setVenueList(venues);

            // The expert-review section is revealed only when its view exists; setupAdapters
            // creates it before any bind.
            if (wechatInfoView != null) {
                wechatInfoView.bindWechatInfos(deal.wechatInfos);
                wechatAdapter.setHidden(true, true);
            }

            setCommentVisible(deal.commentDisabled);

            // The coupon item (id 65536) is shown only when the deal has a coupon. Its label is
            // set either way, and updateCouponText may then add the usage count.
            if (deal.local != null && deal.local.coupon!=null) {
                bottomToolbar.setItemVisibility(65536, View.VISIBLE);
            } else {
                bottomToolbar.setItemVisibility(65536, View.GONE);
            }
            bottomToolbar.setItemText(65536, SharedSettings.isChannelCh(context) ?"使用折扣券" : "Use Coupon");
            updateCouponText();

            if(deal.vote!=null){
                voteLayout.setUrl(deal.vote.getUrl());
            }
            // The vote section is passed the same first flag as the sections revealed in
            // refreshAdapters only when deal.vote exists; otherwise it gets false.
            voteAdapter.setHidden(deal.vote != null,true);

            // The favourite item is checked only when isFav is exactly the string true.
            bottomToolbar.setItemChecked(4096, TextUtils.equals(deal.isFav,"true"));
        }
    }

    /**
     * Builds the overflow menu; the map and venue entries are added only when the deal's venue has
     * a non-empty address. Chosen items are matched by their label in either language, so the
     * labels here and in onItemChosen must stay identical.
     */
    private void showMoreMenu() {
        ArrayList<String> list = new ArrayList<>();

        if (deal != null && deal.local != null && deal.local.venue!=null && !TextUtils.isEmpty(deal.local.venue.getAddress())) {
            list.add(SharedSettings.isChannelCh(context) ? "查看地理位置" : "See Map");
            list.add(SharedSettings.isChannelCh(context) ? "更多商家信息" : "More Venues");
        }
        OperatePopup popup = new OperatePopup(context, new OperatePopup.OperateListener() {
            @Override
            public void onBeforeChoose(int position) {

            }

            @Override
            public void onItemChosen(int position, Object item) {
                if ("搜索".equals(item)||"Search".equals(item)) {
                    SearchNavigator.openSearchIndex(context, 0);
                } else if ("取消赞".equals(item)||"UnLike".equals(item)) {
                    onUnlikeClick();
                } else if ("赞".equals(item)||"Like".equals(item)) {
                    onLikeClick();
                } else if ("添加成我购买过的折扣".equals(item)||"Add the discount that I bought".equals(item)) {
                    // Recording a purchase needs a signed-in user; otherwise the login screen
                    // opens and nothing is recorded.
                    if (UserSessionHelper.isLoggedIn()) {
                        recordBuy();
                    } else {
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                } else if("查看地理位置".equals(item)||"See Map".equals(item)){
                    Intent localMap = new Intent(context, LocalMapActivity.class);
                    // The venue list is passed by reference through WeakObjectCache under a key,
                    // and the intent carries only the key name. venues may still be null if the
                    // tag 5 response has not arrived.
                    WeakObjectCache.getInstance().put("key_venue_list",venues);
                    localMap.putExtra("key_venue_list","key_venue_list");
                    startActivity(localMap);
                } else if("更多商家信息".equals(item)||"More Venues".equals(item)){
                    openVenueList();
                }
            }

            @Override
            public void onAfterChoose(int position, Object item, int selectedPos) {

            }
        }, list);
        popup.show(recyclerView);
    }

    /**
     * Adds a second line with the usage count when it is positive. For a count of 25 the texts are
     * 使用折扣券 and 25人已使用 when isChannelCh is true, or Use Coupon and 25 Used otherwise.
     */
    private void updateCouponText() {
        if (deal.local != null && deal.local.coupon != null && deal.local.coupon.getCouponUserCount() > 0) {
            bottomToolbar.setItemTexts(65536, SharedSettings.isChannelCh(context) ? "使用折扣券" : "Use Coupon", deal.local.coupon.getCouponUserCount()+(SharedSettings.isChannelCh(context) ? "人已使用" : " Used"));
        } else {
            bottomToolbar.setItemText(65536, SharedSettings.isChannelCh(context) ? "使用折扣券" : "Use Coupon");
        }
    }

    /**
     * Sets only the opaque title bar's alpha; titleBarDeal stays at full alpha beneath it.
     */
    private void setTitleAlpha(float alpha) {
        if (titleBarWhite != null) {
            titleBarWhite.setAlpha(alpha);
        }
    }

    /**
     * Wraps one view in its own sub-adapter, appends it to children in call order and optionally
     * hides it. A view type of 0 is replaced by 1; every call in this class passes 0, so each
     * section uses type 1.
     */
    private SingleViewSubAdapter addSubAdapter(Context context, LinkedList<DelegateAdapter.Adapter> children, View view, int viewTypeId, boolean hide) {
        if(viewTypeId == 0){
            viewTypeId = 1;
        }
        SingleViewSubAdapter subAdapter = new SingleViewSubAdapter(context, new DefaultLayoutHelper(), viewTypeId);
        subAdapter.setSingleView(view);
        children.add(subAdapter);
        if (hide) subAdapter.hide();
        return subAdapter;
    }

    private void bindMoonShows(PostsResponse response) {
        // Reads deal.local without a null check. Callers reach this only after tag 4 or a pribenex
        // response, which require a venue to be present.
        if (deal.local.venue != null) {
            // A null response or missing response data leaves an empty list and a total of 0.
            int total = 0;
            ArrayList<PribeNex> showList = new ArrayList<>();
            if (response != null && response.getResponseData() != null) {
                showList = response.getResponseData().getPosts();
                total = response.getResponseData().getTotal();
            }

            // Compose tags are passed through to the section; without them an empty list is used.
            ArrayList<String> tags = new ArrayList<>();
            if(deal!=null && deal.local!=null && deal.local.composeTags!=null){
                tags = deal.local.composeTags;
            }

            boolean isChinese = SharedSettings.isChannelCh(context);
            pribeNexView.setTitle(1, "", isChinese , total);
            // A placeholder post with id -2 is appended after the real posts, so 3 posts become 4
            // entries with the placeholder last. An empty list gets no placeholder.
            if (showList.size() > 0) {
                PribeNex item = new PribeNex();
                item.setId("-2");
                showList.add(showList.size(), item);
            }
            pribeNexView.showPosts(showList, tags, 0,true);
        } else {
            // Without a venue the section is told to show nothing.
            pribeNexView.showPosts(null,null, 0,false);
        }
    }

    /**
     * Unchecks the item at once and sends the removal request. The count and isFav change only
     * when message 11 follows a result code of 0.
     */
    private void removeFavorite() {
        if (deal == null) {
            return;
        }

        bottomToolbar.setItemChecked(4096, false);

        requestDelFav();
    }

    /**
     * Moves the cached count by one and stores the new state as a string. For favNums 5 and
     * newState true, the count becomes 6 and the label shows 6. Removing from 1 gives 0, so the
     * label falls back to 收藏 or Favorite. Non-numeric text counts as 0 through parseIntSafe.
     */
    private void updateFavState(boolean newState) {
        if (deal != null) {
            boolean newFavState = newState;
            deal.favNums = String.valueOf(parseIntSafe(deal.favNums) + (newFavState ? 1 : -1));
            deal.isFav = String.valueOf(newFavState);

            bottomToolbar.setItemChecked(4096, newFavState);
            String favoriteText = SharedSettings.isChannelCh(context) ?"收藏" : "Favorite ";
            if (!TextUtils.isEmpty(deal.favNums) && Integer.parseInt(deal.favNums) > 0) {
                favoriteText = deal.favNums;
            }
            bottomToolbar.setItemText(4096, favoriteText);

            if (newFavState) {
                EventLogger.logAddToWishlist(context, deal.dealId, "localdeal", deal.fullTitle);
            }
        }
        // Runs even when deal is null, so the toolbar still shows the requested state.
        bottomToolbar.setItemChecked(4096, newState);
    }

    /**
     * Requires sign-in; otherwise it opens the login screen and sends nothing.
     */
    private void addFavorite() {
        if (deal == null) {
            return;
        }
        if (!UserSessionHelper.isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        requestAddFav();
        // isFavorite still reads the state from before the request, so the item keeps its old
        // check until message 10 updates it after a successful response.
        bottomToolbar.setItemChecked(4096, isFavorite());
    }

    /**
     * Builds a tracked share link from the deal's URL. It may swap one host text for another, adds
     * s, utm_source, utm_medium, utm_campaign and utm_content, and adds x_from_site for the
     * matching channel before UrlParamUtils joins them onto the URL.
     */
    private String buildShareUrl(String url, String utmSource, String utmMedium, String shareFrom, String dealid) {
        // Only the first occurrence of the host text is replaced; a null url skips this step.
        if (url != null && url.contains("savings-cn.example")) {
            url = url.replaceFirst("savings-cn.example", "savings-us.example");
        }

        // Runs when isSupportDebugWithContext is true and the stored WeChat id is neither empty
        // nor the text null. It then replaces the WeChat, moment and copy-link sources with a
        // per-sharer code. For id abc and deal 123, android_wechat_share becomes
        // crgroup_abc_localdeal_123_ followed by the current date as yyyyMMdd.
        if (SharedSettings.isSupportDebugWithContext(context) && !TextUtils.isEmpty(SharedSettings.getShareWechatIdFromContext(context))
                && !TextUtils.equals(SharedSettings.getShareWechatIdFromContext(context), "null")) {
            if (TextUtils.equals(shareFrom, "android_wechat_share")) {
                shareFrom = "crgroup_" + SharedSettings.getShareWechatIdFromContext(context) + "_localdeal_" + dealid + "_" + DateFormatter.format(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(shareFrom, "android_moment_share")) {
                shareFrom = "crpyq_" + SharedSettings.getShareWechatIdFromContext(context) + "_localdeal_" + dealid + "_" + DateFormatter.format(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(shareFrom, "android_copylink_share")) {
                shareFrom = "crlink_" + SharedSettings.getShareWechatIdFromContext(context) + "_localdeal_" + dealid + "_" + DateFormatter.format(System.currentTimeMillis(), "yyyyMMdd");
            }
        }

        HashMap<String, String> params = new HashMap<>();
        // s and utm_campaign both carry the possibly rewritten source, so they always match.
        params.put("s", shareFrom);
        params.put("utm_source", utmSource);
        params.put("utm_medium", utmMedium);
        params.put("utm_campaign", shareFrom);
        // utm_content reads localdeal_<deal>_<city>_<user>, and a signed-out user is replaced by
        // the city id again. Deal 123 in city 7 with no user gives localdeal_123_7_7.
        StringBuilder share = new StringBuilder();
        share.append("localdeal_");
        share.append(dealid);
        share.append("_");
        share.append(CityProvider.getCityId(context));
        share.append("_");
        if (UserSessionHelper.isLoggedIn()) {
            share.append(UserSessionHelper.getCachedId());
        } else {
            share.append(CityProvider.getCityId(context));
        }
        params.put("utm_content", share.toString());
        // The channels are checked in this order and only the first match applies. The first check
        // yields cn when App.channel is dm_domestic and us otherwise; when nothing matches, no
        // x_from_site is added.
        if (ChannelUtils.isBelvonorChannel(context)) {
            if (TextUtils.equals(App.channel, "dm_domestic")) {
                params.put("x_from_site", "cn");
            } else {
                params.put("x_from_site", "us");
            }
        } else if (ChannelUtils.isUkChannel(context)) {
            params.put("x_from_site", "uk");
        } else if (ChannelUtils.isCaChannel(context)) {
            params.put("x_from_site", "ca");
        } else if (ChannelUtils.isAuChannel(context)) {
            params.put("x_from_site", "au");
        } else if (ChannelUtils.isFrChannel(context)) {
            params.put("x_from_site", "fr");
        } else if (ChannelUtils.isDeChannel(context)) {
            params.put("x_from_site", "de");
        }

        return UrlParamUtils.addQueryParams(url, params);
    }

    @Override
    protected void readArguments() {
        super.readArguments();

        Bundle args = getArguments();
        // from_push is always taken from the outer bundle. When an extra_bundle is present, every
        // other key below is read from it instead.
        if (args != null) {
            fromPush = args.getBoolean("from_push");
            Bundle extraArgs = args.getBundle("extra_bundle");
            if (extraArgs != null) {
                args = extraArgs;
            }
            dataStr = (DealItem) args.getSerializable("datastr");
            // ForwardUtils puts a LocalDeal under "deal"; only a LocalGoodsDetail is taken.
            if (args.getSerializable("deal") instanceof LocalGoodsDetail) {
                deal = (LocalGoodsDetail) args.getSerializable("deal");
            }
            rip = args.getString("rip");
            ripPosition = args.getString("rip_position");
            ripValue = args.getString("rip_value");

            fromPage = args.getString("fromPage");
            fromObj = args.getString("fromObj");
            adType = args.getString("ad_type");
            categoryValue = args.getString("category_value");
        }
        // resId is read after super.readArguments(), so dealId gets whatever the base class set
        // there.
        dealId = resId;
    }

    /**
     * Shows the count on the share item (id 1) when it is positive, otherwise the plain label.
     */
    public void setShareCount(int count){
        String message = SharedSettings.isChannelCh(context) ?"分享 " : "Share ";
        if(count > 0){
            message = String.valueOf(count);
        }
        bottomToolbar.setItemText(1, message);
    }

    /**
     * Adapter order sets on-screen order: header, expert reviews, vote, share bar, comments,
     * comment header, then pribenex posts. All single-view sections start hidden until data
     * arrives.
     */
    private void setupAdapters() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        // DmDelegateAdapter receives the class's simple name. The adapter list is set after the
        // adapter is attached, and sections appear in the order they were added.
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());

        // LocalDeal Header
       headerView = new LocalDealHeader(getActivity(), null);
       View headerView_ = headerView.createHeaderView();
       infoAdapter = addSubAdapter(context, adapters, headerView_, 0, true);

        // 专业点评
        wechatInfoView = new WechatShowView(context);
        wechatInfoView.setLineVisibility(View.VISIBLE, View.GONE);
        wechatAdapter = addSubAdapter(context, adapters, wechatInfoView.getView(), 0, true);
        // Vote
        voteLayout = new VoteLayoutView(context);
        voteAdapter = addSubAdapter(context, adapters, voteLayout, 0, true);
        // Share
        shareBar = new ShareHeaderView(context);
        shareBar.setVisibility(View.INVISIBLE);
        shareBar.setShareListener(this);
        // The share bar's sub-adapter is the one stored as venueAdapter, and the bar reports
        // channel picks to onShareSelected.
        venueAdapter = addSubAdapter(context, adapters, shareBar.createView(), 0, true);

        // commentAdapter and headerAdapter come from the base comment fragment; adding them here
        // places comments between the share bar and the post section.
        adapters.add(commentAdapter);

        adapters.add(headerAdapter);

        pribeNexView = new LocalPostHeader(getActivity());
        // Taps on the create-post control go to onCreatePribeNexClick.
        pribeNexView.setOnClickCreatePribeNexListener(this::onCreatePribeNexClick);
        pribeNexAdapter = addSubAdapter(context, adapters, pribeNexView.getView(), 0,true);

        recyclerView.setAdapter(delegateAdapter);
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * Binds whatever deal is already present and stops the pull-to-refresh indicator; setupViews
     * calls it once.
     */
    private void loadContent() {
        bindData();

        refreshLayout3.finishRefresh();
    }

    private void initScrollListener() {
        // The title bar height is read once, when the listener is installed.
        final int titleHeight  = context.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof VirtualLayoutManager) {
                    VirtualLayoutManager materialLayoutManager = (VirtualLayoutManager) layoutManager;
                    int position = materialLayoutManager.findFirstVisibleItemPosition();
                    // Position 0 is the header section; any other first visible item means the
                    // header has scrolled fully away, so alpha is fixed at 1.
                    if (position == 0) {
                        View child = materialLayoutManager.findViewByPosition(0);
                        if (child != null) {
                            int top = child.getTop();
                            int scroll2Top = top;
                            // Let D = titleHeight - headerHeight, which is negative when the
                            // header is taller. Nothing fades until the header's top passes D/2;
                            // after that alpha = 2·top/D - 1. For a 100 px title bar and a 500 px
                            // header, D is -400, so top -200 gives 0, -300 gives 0.5 and -400
                            // gives 1.
                            if (scroll2Top < (titleHeight-headerView.getHeaderHeight()) / 2) {
                                float alpha = 2f * scroll2Top / (titleHeight-headerView.getHeaderHeight()) - 1f;
                                setTitleAlpha(alpha);
                            } else {
                                setTitleAlpha(0);
                            }
                        }
                    } else {
                        setTitleAlpha(1);
                    }
                }
            }
        });
    }

    /**
     * Opens the venue list for this deal and expects a result under request code 111, which
     * onActivityResult handles. The city name passed on prefers getName when isChannelCh is true
     * and getNameEn otherwise, each falling back to the other. The city URL only goes into the
     * analytics label.
     */
    private void openVenueList() {
        Intent it = new Intent(context, BusinessDetailActivity.class);
        it.putExtra("localId", deal.dealId);
        String city = "";
        String venueCity = "";
        if (deal.local != null && deal.local.city != null) {
            city = deal.local.city.getUrl();
            if (SharedSettings.isChannelCh(context)) {
                if (!TextUtils.isEmpty(deal.local.city.getName())) {
                    venueCity = deal.local.city.getName();
                } else if (!TextUtils.isEmpty(deal.local.city.getNameEn())) {
                    venueCity = deal.local.city.getNameEn();
                }
            } else {
                if (!TextUtils.isEmpty(deal.local.city.getNameEn())) {
                    venueCity = deal.local.city.getNameEn();
                } else if (!TextUtils.isEmpty(deal.local.city.getName())) {
                    venueCity = deal.local.city.getName();
                }
            }
        }

        AnalyticsEvent event = new AnalyticsEvent();
        event.dealId = dealId;
        AnalyticsTracker.instance.trackActionWithDimensions(
                "UIAction",
                getResources().getString(R.string.trackEvent_action_button_press),
                getResources().getString(R.string.trackEvent_label_DealDetails_LocalMoreVenueCell) + city,
				event);
        it.putExtra("venueCity", venueCity);
        startActivityForResult(it, 111);
    }

    /**
     * Clears the load flags first, so tag 0 refetches the detail and firstLoad re-enables the
     * pribenex fetch in message 1. Tag 5 reloads the venue list in parallel.
     */
    private void onRefreshData(RefreshLayout event) {
        // The event argument is unused, which lets the login receiver call this with null.
        needReload = true;
        dataLoaded2 = false;
        firstLoad = true;
        doInBackground(0);
        doInBackground(5);
    }

    /**
     * Retrying from the error view refetches only the detail, not the venue list.
     */
    private void retryLoad() {
        loadingBar.showLoadingIndicator();
        doInBackground(0);
    }

    /**
     * Called through the handler with the share bar's selected index. Only positive values change
     * the toolbar, the bar text and the cached shareUserCount.
     */
    private void updateShareCount(int count) {
        if (count > 0) {
            setShareCount(count);
            shareBar.setShareText(count + (SharedSettings.isChannelCh(context) ? " 人分享" : " users shared"));
            if (deal != null) {
                deal.shareUserCount = count;
            }
        }
    }

    @Override
    public int getCommentTotal() {
        // Both this and getInputViewId return the id of this screen's root layout.
        return R.id.local_detail_root;
    }

    @Override
    public int getInputViewId() {
        return R.id.local_detail_root;
    }

    private void showContent() {
        // needReload is cleared here and set again by onRefreshData.
        needReload = false;

        refreshLayout3.finishRefresh();

        loadingBar.hide();
    }

    /**
     * Only acts when the deal has a coupon. It logs an add-to-cart event and requests the coupon's
     * usage data under tag coupon, which becomes message 18. It then shows the coupon popup, which
     * is created once and reused.
     */
    private void openCoupon() {
        if (deal.local != null && deal.local.coupon != null) {
            EventLogger.logAddToCart(context, deal.dealId, "localdeal", deal.fullTitle);

            requestCoupon();
            if (couponDialog == null) {
                couponDialog = new CouponSharePopup(context,this,this);

            }
            couponDialog.show(bottomToolbar, this.deal.local.coupon.getTitle(), this.deal.local.coupon);
        }
    }

    // 记录为：已购买
    private void recordBuy() {
        // The result arrives in onSuccess under api_buy_record; code 0 posts message 12, which
        // shows a toast.
        new LocalServiceApi(context).addDealBuyRecord(dealId, "local", this, "api_buy_record");
    }

    private void requestAddFav() {
        // api_add_fav and api_del_fav responses with code 0 become messages 10 and 11.
        new LocalServiceApi(context).addBusinessFavDeal(dealId, "local", this, "api_add_fav");
    }

    private void requestDelFav() {
        new LocalServiceApi(context).removeBusinessFavDeal(dealId, "local", this, "api_del_fav");
    }

    private void requestCoupon() {
        // Expects deal.local.coupon to be set; openCoupon checks this before calling.
        new LocalServiceApi(context).fetchLocalCouponCount(deal.local.coupon.getId(), this, "coupon");
    }

    /**
     * Fetches page 1 of up to 20 posts for the venue's tags; the response is tagged
     * pribenex_list_from_tags and posted as message 16. Nothing is sent when the deal, its local
     * part or its tags are missing.
     */
    private void loadPribeNexList(){
        PostApi postApi = new PostApi(context);
        if(deal == null || deal.local == null || deal.local.tags == null){
            return;
        }
        postApi.getPostsByTags(deal.local.tags, 1, 20, this, "pribenex_list_from_tags");
    }

    private void onLikeClick() {
    }

    private void onUnlikeClick() {
    }

    /**
     * Runs on an AppExecutors thread. b selects the moment share source and is also passed to
     * WeChatShare as the last argument; the image URL is resized through ImageUrlUtils before
     * sending.
     */
    private void shareWechatNow(final boolean b, String desc) {
        String url = buildShareUrl(deal.referUrl, "wechat", "social",
                b ? "android_moment_share" : "android_wechat_share", deal.dealId);
        String imageUrl = ImageUrlUtils.buildUrlForSize(deal.imgUrl,300, 2);
        WeChatShare.getInstance(context).shareWebpage(url, shareTitlePrefix + shareTitleSuffix + deal.title, desc, imageUrl, b);
    }

    /** Reloads the deal once the user signs in, so its favourite state and count are the user's. */
    private final android.content.BroadcastReceiver loginReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if ("loginok".equals(intent.getAction())) onRefreshData(null);
        }
    };

    /**
     * Registers the receiver for four local actions, though only loginok causes work in onReceive.
     * Registration happens in onCreate and removal in onDestroy, so the receiver lives as long as
     * the fragment instance.
     */
    private void registerShareReceiver() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_photo");
        intentFilter.addAction("loginstatechange");
        intentFilter.addAction("loginok");
        intentFilter.addAction("api_create_pribenex_reward");
        localBroadcastManager.registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * Builds the arguments: the resource id and types for the base comment fragment, the event id,
     * the push flag, and the caller's bundle nested as extra_bundle. readArguments prefers
     * extra_bundle for the deal-specific keys.
     */
    public static LocalDetailFragment newInstance(String id, int eventId, boolean fromPush, Bundle args) {
        Bundle b = new Bundle();
        LocalDetailFragment fm = new LocalDetailFragment();
        b.putString("extra_res_id", id);
        b.putString("extra_res_type", "local");
        b.putString("extra_type", "local");
        b.putInt("extra_complaint_res_type", 306);
        b.putInt("extra_event_id", eventId);
        b.putBoolean("from_push", fromPush);
        if (args != null) b.putBundle("extra_bundle", args);
        fm.setArguments(b);
        return fm;
    }

    @Override
    protected boolean isDataValid(LocalGoodsDetail deal) {
        // Comments load only for a non-null deal whose commentDisabled does not parse as true;
        // Boolean.parseBoolean ignores case, so TRUE also counts as disabled.
        return deal != null && !Boolean.parseBoolean(deal.commentDisabled);
    }

    @Override
    protected int getMaxShownComments(LocalGoodsDetail deal) {
        // No cap on how many comments the base fragment shows.
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean isHotCommentShown(LocalGoodsDetail deal, boolean hotCommentSeeMore) {
        // Hot comments follow the see-more flag alone; the deal is not consulted.
        return hotCommentSeeMore;
    }

    @Override
    protected void onCommentsLoadedHook() {
        trackEvent("deal_comment", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.local_detail_layout;
    }

    @Override
    protected void onAfterInit() {
        // Configures the loading bar's empty and error states and shows its indicator until
        // message 1 or 100 hides it. The retry button calls retryLoad.
        loadingBar = getView().findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText("折扣不存在");
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setRetryButtonVisibility(View.VISIBLE);
        loadingBar.setRetryButtonListener(() -> retryLoad());
        loadingBar.showLoadingIndicator();
    }

    @Override
    protected int getInnerLayoutId() {
        return R.id.status_bar_place_holder;
    }

    @Override
    protected void setupViews() {
        // Order matters here: views are looked up first, then the scroll listener and adapters are
        // created, and only then does loadContent bind any deal already present, because bindData
        // touches headerView, shareBar and the toolbar.
        View view = getView();

        // All three dialog buttons route to onClick, where ok_btn and cancel_btn dismiss the
        // dialog.
        tipsDialog = new ActionCallback(context);
        tipsDialog.setNegativeListener(this);
        tipsDialog.setPositiveListener(this);
        tipsDialog.setCloseListener(this);

        refreshLayout3 = view.findViewById(R.id.smart_refresh_layout);

        recyclerView = view.findViewById(R.id.recycler_view);

        titleBarDeal = view.findViewById(R.id.title_bar_deal_detail);
        view.findViewById(R.id.title_bar_trans);
        titleBarWhite = view.findViewById(R.id.title_bar_white);
        // 透明状态标题栏
        backButton = view.findViewById(R.id.btn_back);
        moreButton = view.findViewById(R.id.btn_more);
        // 非透明状态标题栏
        moreWhiteButton=view.findViewById(R.id.btn_more_white);

        // The opaque title bar starts fully transparent, and the scroll listener fades it in.
        titleBarWhite.setAlpha(0);
        backButton.setOnClickListener(v -> onBackClick(v));
        moreButton.setOnClickListener(v -> onMoreClick(v));

        titleBarDeal.setAlpha(1);
        titleBarDeal.setVisibility(View.VISIBLE);

        bottomToolbar = view.findViewById(R.id.bottom_toolbar);
        // The visible item set 4113 is 4096 + 16 + 1, the favourite, comment and share ids handled
        // in onItemClick. The coupon item 65536 is not included; bindData sets its visibility.
        bottomToolbar.setItemClickListener(this);

        // 分享 | 评论 | 收藏
        bottomToolbar.setVisibleItems(4113);

        initScrollListener();

        setupAdapters();
        // Load-more is disabled; only pull-to-refresh is used, and it goes to onRefreshData.
        refreshLayout3.setEnableLoadMore(false);
        refreshLayout3.setOnRefreshListener(event->onRefreshData(event));
        loadContent();
        onCommentReset();
    }

    /**
     * Tag 0 fetches the detail unless it is already loaded. Tag 4 fetches pribenex posts only
     * after the detail exists and has a venue. Tag 5 fetches up to 100 venues on page 1.
     */
    @Override
    protected void doInBackground(int tag) {
        if (tag == 0) {
            if (!dataLoaded2) {
                LocalServiceApi api = new LocalServiceApi(context);
                // Push-opened screens pass subscription; all others pass null.
                String isFromPush = fromPush ? "subscription" : null;

                // The request goes out with a null tag, and onSuccess recognises the detail
                // response by that null tag and its SingleModelResponse type.
                api.fetchDealDetail(dealId, "local", isFromPush, this, null);
            }
        } else if(dataLoaded2 && tag == 4 && deal != null && deal.local != null && deal.local.venue != null){
            loadPribeNexList();
        }else if(tag == 5){//分店信息api
            LocalServiceApi api = new LocalServiceApi(context);
            api.fetchVenueList(dealId,"","1","100",this,"local.venue.list");
        }
    }

    @Override
    protected void bindViews() {

        // The first detail and venue loads run in parallel and may finish in either order, which
        // is why message 17 also applies the venue list on its own.
        doInBackground(0);
        doInBackground(5);
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from views that use this fragment as their listener, such as the tips
        // dialog's buttons.
        switch (v.getId()) {
            case R.id.btn_back: {
                getActivity().finish();
                break;
            }
            case R.id.coupon_close: {
                if (couponDialog != null) {
                    couponDialog.dismiss();
                }
                break;
            }
            case R.id.imagebtn_more: {
                showMoreMenu();
                break;
            }
            case R.id.ok_btn:
            case R.id.cancel_btn:
                tipsDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request 30000 returning OK with an id extra posts message 11, which clears the
            // favourite state and lowers the count.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 30000) {
                    if (data != null && data.hasExtra("id")) {
                        handler.sendEmptyMessage(11);
                    }
                }
            }

            // Request 111 comes from openVenueList and may carry shareNum; only a positive value
            // updates the share item.
            if(requestCode==111 && resultCode == Activity.RESULT_OK){
                if(data.hasExtra("shareNum")){
                    int count = data.getIntExtra("shareNum",0);
                    if(count > 0){
                        setShareCount(count);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerShareReceiver();
    }

    @Override
    public void onDestroy() {
        // Clearing all handler callbacks and messages keeps queued messages such as 1 or 16 from
        // touching views after destroy.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Sends one analytics path per pause, chosen by deal.local.type; any other type sends
        // nothing.
        if (deal != null && deal.local != null) {
            String cityName;
            if (deal.local.city != null) {
                cityName = deal.local.city.getNameEn();
                // This falls back to the Chinese name only when the English name is empty.
                if (TextUtils.isEmpty(cityName)) {
                    cityName = deal.local.city.getName();
                }
            } else {
                cityName = "";
            }
            if (TextUtils.equals("local", deal.local.type)) {
                ArrayList list = new ArrayList<>();
                list.add(cityName);
                list.add(deal.dealId);
                list.add(deal.titleEx);
                // The local type adds the venue id and both names, or three empty strings, so its
                // path always has six parts.
                if (deal.local.venue != null) {
                    list.add(deal.local.venue.getId());
                    list.add(deal.local.venue.getName());
                    list.add(deal.local.venue.getNameEn());
                } else {
                    list.add("");
                    list.add("");
                    list.add("");
                }
                AlviDorUtils.sendAnalyticsSimple(context, "local-biz-coupon" + AlviDorUtils.joinArrowPath(list), cityName, "");
            } else if (TextUtils.equals("local_guide", deal.local.type)) {
                ArrayList list = new ArrayList<>();
                list.add(cityName);
                list.add(deal.dealId);
                list.add(deal.titleEx);
                AlviDorUtils.sendAnalyticsSimple(context, "local-guide-detail" + AlviDorUtils.joinArrowPath(list), cityName, "");
            } else if (TextUtils.equals("local_activity", deal.local.type)) {
                ArrayList list = new ArrayList<>();
                list.add(cityName);
                list.add(deal.dealId);
                list.add(deal.titleEx);
                AlviDorUtils.sendAnalyticsSimple(context, "local-activity-detail" + AlviDorUtils.joinArrowPath(list), cityName, "");
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Every resume reports a view with the navigation context read in readArguments; any value
        // the caller did not supply is null.
        super.onResume();
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("ad_type", adType);
        extras.put("category_value", categoryValue);
        HashMap<String, Object> params = new HashMap<>();
        params.put("dealId", dealId);
        params.put("type", "local");
        params.put("fromPage", fromPage);
        params.put("fromObj", fromObj);
        params.put("rip", rip);
        params.put("rip_position", ripPosition);
        params.put("rip_value", ripValue);
        userApi.trackLocalView(params, extras);
    }

    private void trackEvent(String action, String label) {
        // Each event carries the deal id and the page name deal_detail.
        userApi.trackDealEvent(action, dealId, "deal_detail", label, "", this, null);
    }

    /**
     * Sets the share, comment and favourite labels and the share bar text, replacing each label
     * with its count when positive. For nComment 12 the comment item shows 12; for shareUserCount
     * 3 the share item shows 3 and the bar shows 3 人分享. The more buttons show only when the deal
     * has a venue.
     */
    protected void updateButtonTexts() {
        String commentStr = "评论";
        String shareStr = "分享";
        String favStr = "收藏";
        String buyStr = "快速分享";

        if (deal != null) {
            if (deal.local != null && deal.local.venue != null) {
                moreButton.setVisibility(View.VISIBLE);
                moreWhiteButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
                moreWhiteButton.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(deal.nComment) && Integer.parseInt(deal.nComment) > 0) {
                commentStr = deal.nComment;
            }

            if (deal.shareUserCount > 0) {
                shareStr = String.valueOf(deal.shareUserCount);
                buyStr = deal.shareUserCount + " 人分享";
            }

            if (!TextUtils.isEmpty(deal.favNums) && Integer.parseInt(deal.favNums) > 0) {
                favStr = deal.favNums;
            }
        }

        shareBar.setShareText(buyStr);

        bottomToolbar.setItemText(4096, favStr);
        bottomToolbar.setItemText(1, shareStr);
        bottomToolbar.setItemText(16, commentStr);
    }

    /**
     * Returns 0 for null or non-numeric text, since Integer.parseInt throws NumberFormatException
     * for both.
     */
    private int parseIntSafe(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private boolean isFavorite() {
        // The comparison ignores case.
        return deal != null && ("true".equalsIgnoreCase(deal.isFav));
    }

    private void onBackClick(View view) {
        getActivity().finish();
    }

    private void onMoreClick(View view) {
        showMoreMenu();
    }

    private void shareQq(Bundle bundle) {
        // qqShareHelper is created in shareToQq or shareToQzone just before this runs from a
        // handler post.
        qqShareHelper.shareToQQ(getActivity(), bundle, shareListener);
    }

    private void shareQzone(Bundle bundle) {
        qqShareHelper.shareToQzone(getActivity(), bundle, shareListener);
    }

    @Override
    protected void shareToWeibo() {
        // Returns quietly when detached, and with a toast when no deal is loaded. The text is the
        // share title, a details label, the tracked link and a fixed download note; any Disposable
        // returned is kept in disposables.
        if (getContext() == null) return;
        if (deal == null) {
            ToastUtils.showBottomCustomToast(SharedSettings.isChannelCh(getContext()) ?"数据未初始化" : "init error");
            return;
        }

        String url = buildShareUrl(deal.referUrl, "weibo", "social", "android_weibo_share", deal.dealId);
        EventLogger.logShare(context, "weibo");
        String desc = shareTitlePrefix + shareTitleSuffix + deal.title;
        String content = desc + (SharedSettings.isChannelCh(getContext()) ? "详情请看:" : "Detail:") + url
                + " "
                + "(来自 @示例折扣资讯  Android客户端下载地址:http://short-link.example/a1 )";
        Disposable disposable = WeiboShareHelper.shareWithLauncher(getContext(),resultLauncher,content,deal.imgUrl);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    @Override
    protected void shareToQq() {
        // Runs only when QQ is available. Jsoup reduces the HTML description to plain text, the
        // share fields go into a Bundle, a Tencent instance is created, and the share itself is
        // posted to the handler to run afterwards.
        if (!SharePermissionUtils.isQqAvailable(context)) {
            return;
        }

        EventLogger.logShare(context, "qq");

        String desc = Jsoup.parse(deal.desc).body().text();
        String url = buildShareUrl(deal.referUrl, "qq", "social", "android_qq_share", deal.dealId);

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitlePrefix + shareTitleSuffix + deal.title);
        params.putString("summary", desc);
        params.putString("targetUrl", url);
        params.putString("imageUrl", deal.imgUrl);
        params.putString("appName", getString(R.string.app_name));

        qqShareHelper = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        handler.post(() -> shareQq(params));
    }

    @Override
    protected void shareToQzone() {
        // Works like shareToQq except for the source value, a download note appended to the
        // summary, and the image sent as a one-item list.
        if (!SharePermissionUtils.isQqAvailable(context)) {
            return;
        }

        EventLogger.logShare(context, "qqzone");

        String desc = Jsoup.parse(deal.desc).body().text();
        String url = buildShareUrl(deal.referUrl, "qq", "social", "android_qzone_share", deal.dealId);

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitlePrefix + shareTitleSuffix + deal.title);
        params.putString("summary", desc + " (Android客户端下载地址:http://short-link.example/a2 )");
        params.putString("targetUrl", url);
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(deal.imgUrl);
        params.putStringArrayList("imageUrl", imgs);

        qqShareHelper = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        handler.post(() -> shareQzone(params));
    }

    @Override
    protected void shareToFacebook() {
        if (!SharePermissionUtils.isFacebookAvailable(context)) {
            return;
        }

        String linkWebUrl = buildShareUrl(deal.referUrl, "facebook", "social", "android_facebook_share", deal.dealId);

        EventLogger.logShare(context, "facebook");
        ShareContent shareContent = FacebookShareHelper
                .createLinkContent(shareTitlePrefix + shareTitleSuffix + deal.title, deal.imgUrl, linkWebUrl);

        // On success it notifies the share panel and the silent share helper, the same two calls
        // as onShareSuccess; errors are only printed, and a cancel does nothing.
        FacebookShareHelper.getInstance().share(getActivity(), shareContent, new FacebookCallback<Sharer.Result>()
        {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (sharePanel != null) {
                    sharePanel.executeShare();
                }

                if (postCommentHelper != null) {
                    postCommentHelper.share();
                }
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected void shareBySms() {
        // Opens the default SMS app, when one is reported, with the link followed by the title. If
        // no activity accepts the intent, the exception is printed.
        EventLogger.logShare(context, "message");
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent();
        intent.setData(uri);
        intent.putExtra("sms_body", buildShareUrl(deal.referUrl, "message", "social", "android_text_share", deal.dealId)
                + "\n" + shareTitlePrefix + shareTitleSuffix + deal.title);
        intent.setAction("android.intent.action.SENDTO");
        String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
        if (defaultSmsPackage != null) {
            intent.setPackage(defaultSmsPackage);
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void shareByEmail() {
        // Sends plain text through a chooser. The recipient is empty, the subject is the share
        // title, and the body holds the link and a download note.
        EventLogger.logShare(context, "email");
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.EMAIL", "");
        intent.putExtra("android.intent.extra.SUBJECT", shareTitlePrefix + shareTitleSuffix + deal.title);
        String url = buildShareUrl(deal.referUrl, "email", "email", "android_email_share", deal.dealId);
        intent.putExtra("android.intent.extra.TEXT",
                (SharedSettings.isChannelCh(context) ? "详情请看:" : "Detail:") + url
                        + " \n\n\n" + DownloadStrings.buildDownloadText(context));
        startActivity(Intent.createChooser(intent, SharedSettings.isChannelCh(context) ? "折扣分享" : "Deal"));
    }

    @Override
    protected void copyLink() {
        // Copies the link and the title on two lines and shows a confirmation toast.
        EventLogger.logShare(context, "copylink");
        String url = buildShareUrl(deal.referUrl, "copylink", "social", "android_copylink_share", deal.dealId);
        String desc = shareTitlePrefix + shareTitleSuffix + deal.title;

        ClipboardUtil.copyText(context, url + "\n" + desc,  SharedSettings.isChannelCh(context) ?"已经复制到粘贴板" : "Copy success");
    }

    @Override
    protected void shareToWeChat(final boolean b) {
        // Does nothing without a deal or when WeChat is not installed. The description is stripped
        // of HTML on the calling thread, and the share then runs on an AppExecutors thread.
        if (deal == null) {
            return;
        }
        if (SharePermissionUtils.isAppInstalled(context, SharePermissionUtils.WECHAT_PACKAGE)) {
            EventLogger.logShare(context, b ? "wechatfriend" : "wechat");

            final String desc = Jsoup.parse(deal.desc).body().text();

            AppExecutors.getInstance()
                    .execute(() -> shareWechatNow(b, desc));

        }
    }

    @Override
    public void onShareSuccess() {
        // Called when a share completes; it forwards to whichever of the panel and the helper
        // exists.
        if (sharePanel != null) {
            sharePanel.executeShare();
        }
        if (postCommentHelper != null) {
            postCommentHelper.share();
        }
    }

    protected void onDataReady() {
        // Opens the share menu. postCommentHelper is cleared so later share callbacks reach only
        // the panel. The panel is created once, unless onShareSelected discarded it, and each call
        // gives it a fresh ShareInfo for type local and this deal. Exceptions while showing it are
        // ignored.
        postCommentHelper = null;
        try {
            if (sharePanel == null) {
                sharePanel = new ShareMenuPopup(context);
                sharePanel.setOnItemListener(shareItemListener);
            }
            commentDraft = new ShareInfo();
            ShareInfo.SharePlatform platform = new ShareInfo.SharePlatform();
            platform.setType("local");
            platform.setDealId(dealId);
            commentDraft.setSharePlatform(platform);
            sharePanel.shareInfo = commentDraft;
            sharePanel.setShareListener(this);
            sharePanel.show(recyclerView);
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(Object data, Object tag) {
        // Dispatches responses by tag; the detail response arrives with no tag. Apart from the
        // detail branch, results go to the handler so that views change in onMessage.
        super.onSuccess(data, tag);
        if (tag != null) {
            if ("api_add_fav".equals(tag)) { // 收藏
                ApiResponse response = (ApiResponse) data;
                int result = response.getResultCode();
                // Only a result code of 0 counts as success; other codes are dropped without a
                // message.
                if (result == 0) {
                    handler.sendEmptyMessage(10);
                }
            }else if ("api_del_fav".equals(tag)) { // 取消收藏
                ApiResponse response = (ApiResponse) data;
                int result = response.getResultCode();
                if (result == 0) {
                    handler.sendEmptyMessage(11);
                }
            }else if ("api_buy_record".equals(tag)){// 加入购买过的折扣

                ApiResponse response = (ApiResponse) data;
                int result = response.getResultCode();
                if (result == 0) {
                    handler.sendEmptyMessage(12);
                }
            }else if ("api_del_buy_record".equals(tag)) { // 取消加入购买过的折扣

                ApiResponse response = (ApiResponse) data;
                int result = response.getResultCode();
                if (result == 0) {
                    handler.sendEmptyMessage(13);
                }
            }else if ("pribenex_list_from_tags".equals(tag)) {
                // A post response ends the current load cycle: firstLoad goes false, so message 1
                // will not fetch posts again until onRefreshData.
                firstLoad = false;
                pribeNexLoaded = false;
                if(data instanceof PostsResponse){
                    Message msg = handler.obtainMessage();
                    msg.obj = data;
                    msg.what = 16;
                    handler.sendMessage(msg);
                }
            }else if("local.venue.list".equals(tag)){
                // venues is replaced only when data is present, but message 17 is sent either way,
                // so the header gets the current list.
                VenueListResponse listResponse = (VenueListResponse) data;
                if(listResponse!=null && listResponse.getResponseData()!=null){
                    venues = listResponse.getResponseData().getVenues();
                }
                handler.sendEmptyMessage(17);
            }else if("coupon".equals(tag)){
                // couponCode keeps its earlier value when the response has no result.
                CodeResponse response = (CodeResponse) data;
                if(response != null && response.getResult() != null){
                    couponCode = response.getResult().getCode();
                }
                handler.sendEmptyMessage(18);
            }
        } else if (data instanceof SingleModelResponse) { // 获取到本地团购详情
            SingleModelResponse response = (SingleModelResponse) data;
            int result = response.getResultCode();
            // Result 4004 means the deal is not available. The activity closes after a toast,
            // falling back to local_no_data when the server sends no tips; so does any other
            // failure that brings no deal.
            if(result == 4004 || response.getResponseData() == null){
                String tips = response.getTips();
                if(TextUtils.isEmpty(tips)){
                    tips = getResources().getString(R.string.local_no_data);
                }
                ToastUtils.showBottomCustomToast(tips);
                getActivity().finish();
                return;
            }
            deal = response.getResponseData();

            onDataUpdated(deal);

            if (deal != null) {
                if (isDataValid(deal)) {
                    loadNormalComments();
                }
                // Pribenex posts are fetched only when both a venue and at least one tag exist.
                // Message 1 may trigger tag 4 again while firstLoad is still true.
                if (deal.local!=null && deal.local.venue != null && deal.local.tags!=null && deal.local.tags.size() > 0) {
                    loadPribeNexList();
                }

                // Each loaded deal is passed to the browse-record repository.
                BrowseRecordRepository.getInstance(context).saveLocalDealAsync(deal);
            }
            // Set before message 1 so that tag 4, requested from message 1, passes its dataLoaded2
            // check.
            dataLoaded2 = true;
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onError(Object data, Object tag) {
        super.onError(data, tag);
        // A failed pribenex request still binds an empty section. Message 100 then stops the
        // refresh and loading indicators for any failure.
        if ("pribenex_list_from_tags".equals(tag)) {
            bindMoonShows(null);
        }
        handler.sendEmptyMessage(100);
    }

    public void onCreatePribeNexClick() {
        // Stores a time-based id in the field and in App.createPostTag. The analytics deal id is
        // Local-<city url>-<deal id>, or Local-<deal id> without a city URL; city URL sf and deal
        // 42 give Local-sf-42.
        App.createPostTag = createPribeNexId = "create_ms" + System.currentTimeMillis();
        if (deal != null) {
            String cityUrl = "";
            if (deal.local != null && deal.local.city != null) {
                cityUrl = deal.local.city.getUrl();
            }
            AnalyticsEvent event = new AnalyticsEvent();
            event.dealId = "Local-" + (!TextUtils.isEmpty(cityUrl) ? cityUrl + "-" : "") + dealId;
            AnalyticsTracker.instance.trackActionWithDimensions("LocalDeal", "CreatePribenexPost", null, event);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for every later call in this fragment.
        this.context = context;
    }
    @Override
    protected void onMessage(Message msg) {
        // Every message first dismisses any progress dialog. An exception in a case is printed and
        // ignored, so the remaining steps of that case are skipped.
        super.onMessage(msg);
        dismissDialog();
        try {
            switch (msg.what) {
                case 10:
                    updateFavState(true);
                    break;

                case 11:
                    updateFavState(false);
                    break;

                case 12:
                    ToastUtils.showBottomCustomToast("添加成功");
                    break;

                // Message 1 follows each detail response. It binds data, reveals the sections, may
                // start the post fetch, hides the loading bar and logs a content view.
                case 1: {
                    bindData();
                    refreshAdapters();

                    // Runs the pribenex fetch at most once per load cycle. pribeNexLoaded is set
                    // before the request so a repeated message 1 cannot start a second one.
                    if(!pribeNexLoaded && firstLoad) {
                        pribeNexLoaded = true;
                        doInBackground(4);
                    }

                    loadingBar.hide();

                    EventLogger.logContentView(context, deal.dealId, "localdeal", deal.fullTitle);
                }
                break;
                case 16:
                    bindMoonShows((PostsResponse) msg.obj);
                    break;

                case 17:
                    // The venue list may arrive before or after the detail; bindData also sets it,
                    // so the header ends with the list in either order.
                    headerView.setVenueList(venues);
                    break;

                case 18:
                    // A code of 0 clears dataLoaded2 so that tag 0 actually refetches the detail.
                    if(couponCode == 0) {
                        dataLoaded2 = false;
                        doInBackground(0);
                    }
                    break;
                default:
                    break;
                // onError sends this for every failure.
                case 100:
                    dismissDialog();
                    refreshLayout3.finishRefresh();
                    loadingBar.hide();
                    break;

                case 20:
                    // Shows the confirmation dialog with only the OK button, and only while
                    // attached to a context.
                    if (getContext() != null) {
                        tipsDialog.reset();

                        tipsDialog.setTitle("提交成功");
                        tipsDialog.setMessage(getString(R.string.tips_disclosure_submit_success));

                        tipsDialog.setOkText("好的，我知道了" );

                        tipsDialog.show();

                        tipsDialog.hideCancel();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIndexSelected(int index) {
        // The share bar's index is used directly as a share count.
        handler.post(() -> updateShareCount(index));
    }

    @Override
    public void onItemClick(int id) {
        // Toolbar ids: 1 opens the share menu, 16 loads more comments, 4096 toggles the favourite
        // and 65536 opens the coupon. Nothing runs before a deal exists.
        if(deal==null){
            ToastUtils.showBottomCustomToast("数据未初始化...");
            return;
        }
        switch (id) {
            case 1: // 分享按钮
                onDataReady();
                break;

            case 16: // 评论按钮
                loadMoreComments();
                break;

            case 4096: // 收藏按钮
                if (isFavorite()) {
                    removeFavorite();
                } else {
                    addFavorite();

                    // The favourite event is tracked on every add attempt, even when addFavorite
                    // sends the user to login instead.
                    trackEvent("deal_fav", "");
                }
                break;

            case 65536: // 折扣券按钮
                openCoupon();
                break;
            default:
                break;
        }
    }

    @Override
    public void onShareSelected(ShareHeaderView.ShareChannel channel) {
        // Handles channels from the share bar. Unlike the menu path, WeChat and Weibo picks create
        // a ShareHelper with the channel in its ShareInfo and call shareSilently before opening
        // the platform share. sharePanel is discarded, so onDataReady will build a new one.
        if(deal==null){
            ToastUtils.showBottomCustomToast("数据未初始化...");
            return;
        }
        if (deal.local !=null && deal.local.venue != null){
            if(!TextUtils.isEmpty(deal.local.venue.getName())){
                shareTitlePrefix = deal.local.venue.getName()+ "  ";
            }else if(!TextUtils.isEmpty(deal.local.venue.getNameEn())){
                shareTitlePrefix = deal.local.venue.getNameEn()+ "  ";
            }
        }
        if(!TextUtils.isEmpty(deal.titleEx)){
            shareTitleSuffix = deal.titleEx + "  ";
        }
        sharePanel = null;

        commentDraft = new ShareInfo();
        ShareInfo.SharePlatform platform = new ShareInfo.SharePlatform();
        platform.setType("local");
        platform.setDealId(dealId);
        commentDraft.setSharePlatform(platform);
        switch (channel) {
            // WECHAT sets platform wechat and shares with false; WECHAT_TIMELINE below sets
            // platform wechatfriend and shares with true.
            case WECHAT:
                trackEvent("deal_share", "wechatfriend");
                // A missing WeChat client only shows a toast; the helper is still created, and
                // shareToWeChat then returns without sharing.
                if (!SharePermissionUtils.isAppInstalled(context, SharePermissionUtils.WECHAT_PACKAGE)) {
                    ToastUtils.showBottomCustomToast("微信客户端未安装");
                }
                commentDraft.getSharePlatform().setPlatform("wechat");
                postCommentHelper = new ShareHelper(getActivity(), recyclerView, commentDraft);
                postCommentHelper.setCountListener(this);
                postCommentHelper.shareSilently();
                shareToWeChat(false);
                break;

            case WECHAT_TIMELINE:
                trackEvent("deal_share", "wechat");
                if (!SharePermissionUtils.isAppInstalled(context, SharePermissionUtils.WECHAT_PACKAGE)) {
                    ToastUtils.showBottomCustomToast("微信客户端未安装");
                }
                commentDraft.getSharePlatform().setPlatform("wechatfriend");
                postCommentHelper = new ShareHelper(getActivity(), recyclerView, commentDraft);
                postCommentHelper.setCountListener(this);
                postCommentHelper.shareSilently();
                shareToWeChat(true);
                break;

            case SINAWEIBO:
                trackEvent("deal_share", "weibo");
                commentDraft.getSharePlatform().setPlatform("weibo");
                postCommentHelper = new ShareHelper(getActivity(), recyclerView, commentDraft);
                postCommentHelper.setCountListener(this);
                postCommentHelper.shareSilently();
                shareToWeibo();
                break;

            case MORE:
                // MORE closes the coupon popup if it was created and shows the full share menu.
                if (couponDialog != null) {
                    couponDialog.dismiss();
                }
                onDataReady();
                break;

            default:
                break;
        }
    }
}
