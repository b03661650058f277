/*
 * Builds and runs the detail page for one product together with its comment thread, using the
 * comment machinery of the superclass. onAttach stores the context, onCreate creates the API
 * clients, registers the broadcast receiver and reads tracking extras, and setupViews binds the
 * title bar, bottom toolbar and scroll handling. bindViews then starts the detail request.
 * onSuccess routes each reply by its string tag: the detail reply fills product and rebuilds the
 * vlayout section list through setupRecycler, the recommendation reply appends sections through
 * bindSubAdapters, and load-more replies page the guess-like list. Sharing, favorites and
 * analytics all read the shared product field and do nothing useful until it is set.
 */
package com.draleren.expressnews.singleproduct;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.DetailsSpsResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ProductDetailResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ProductPageResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SpApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.mb.library.ui.widget.TimeDownView;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.AlbumListResponse;
import com.draleren.expressnews.dataengine.user.model.ContentRef;
import com.draleren.expressnews.local.ShareHeaderView;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.search.SearchNavigator;
import com.draleren.expressnews.singleproduct.adapter.SpDetailDealAdapter;
import com.draleren.expressnews.singleproduct.adapter.SpDetailItemAdapter;
import com.draleren.expressnews.singleproduct.adapter.SpDetailUgcAdapter;
import com.draleren.expressnews.singleproduct.adapter.SpRelatedSpsAdapter;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import appinfo.AppInfo;
import city.CityProvider;
import app.callback3.ActionHandler;
import app.category.Category2;
import app.glide.FeatureFlags;
import app.glide.VariantDetector;
import crash.ErrorReporter;
import app.format.DateFormatter;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem;
import app.dialog.ActionCallback;
import analytics.EventLogger;
import executor.AppExecutors;
import app.share.FacebookShareHelper;
import favorites.CreateFavoritesDialog;
import favorites.CollectionToast;
import favorites.ManagerCollectionDialog;
import com.facebook.share.Sharer;
import app.image2.ImageUrlUtils;
import io.reactivex.rxjava3.disposables.Disposable;
import schedulers.IoSchedulers;
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import mainthread.MainSchedulers;
import com.tencent.tauth.Tencent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import app.router.DeepLinkRouter;
import app.router.WeChatShare;
import share.DownloadStrings;
import share.WeiboShareHelper;
import app.auth.ShareContent2;
import share.SharePermissionUtils;
import app.auth.ShareInfo;
import app.model4.ListQuery;
import app.model4.ProductDetail;
import app.model4.ProductDetail2;
import app.model4.ProductListResult;
import app.model4.RecommendLists;
import app.model4.SubjectInfo;
import tag.TagModel;
import app.toast.ToastUtils;
import apilog.EventTracker;
import app.net.UrlParamUtils;
import app.user.BrowseRecordRepository;
import app.user.UserApi;
import app.util2.ChannelUtils;
import app.util2.ClipboardUtil;
import app.util2.FileUriHelper;
import app.util2.KeyboardUtils;
import app.util2.ShareHelper;

public class SingleProductDetailFragment extends DetailCommentFragment<ProductDetail> implements ShareHeaderView.OnIndexSelectedListener, BottomToolbar.ItemClickListener, SpDetailHeader.OnActionListener {
    /**
     * Sends the page-view, page-leave, buy-click and share events to the app's event pipeline;
     * created in onCreate, so it is null before that point.
     */
    private EventTracker trackHelper;
    /**
     * Milliseconds stamped in onResume and read by trackPageExit, which divides them by 1000 and
     * reports them as whole seconds.
     */
    private long startTime;
    private long endTime;
    private ActionCallback shareDialog;
    /**
     * Holds the tag of this fragment's latest WeChat share. The same value goes into
     * App.wechatSharedGlobalState, and ShareReceiver2 acts only when the two still match, so
     * another screen's WeChat share is not counted here.
     */
    private String wxShareTag = "";
    /**
     * Set by shareToWeChatAsync. ShareReceiver2 reads it to choose between the Moments event and
     * the Friends event once WeChat reports success.
     */
    private boolean isMomentsShare = false;

    private TextView titleHintText;
    private ImageButton backButton, moreButton;
    private View titleLine, titleHintLayout;

    /**
     * The loaded detail, assigned only in onSuccess for the "api_sp_detail" tag. Most actions
     * check hasProduct or checkDataReady before using it, because it stays null until that first
     * reply arrives.
     */
    private ProductDetail product;
    private DelegateAdapter delegateAdapter;
    private final ArrayList<ProductDetail2> guessLikeItems = new ArrayList<>();
    /**
     * Routes taps in the share popup to onShareItemClick. Because the reference is kept in a
     * field, the popup that onDataReady creates once keeps calling the same handler.
     */
    private final ShareMenuPopup.ItemClickListener shareItemListener = this::onShareItemClick;

    private CollectionToast toastHelper;
    private ShareReceiver2 shareReceiver2;
    private Tencent tencentApi;
    /**
     * Becomes true only on the first drag (scroll state 1) and never goes back to false. Until
     * then onScrolled treats every scroll as programmatic and keeps the title bar transparent.
     */
    private boolean isUserScrolling = false;
    /**
     * Set by onBuyClick and cleared in onResume, so trackPageExit reports whether a buy action
     * happened during the current visit.
     */
    private boolean isClicked;
    private boolean isSlidden;
    /**
     * Points at the same RecyclerView as recyclerView and serves as the anchor view for the share
     * popup and for ShareHelper.
     */
    private View contentView;

    private SpApi spApi;
    private UserApi dataRepo;
    private Context appContext;
    private String fromPage;
    private String fromObj;
    private String adType;
    private String categoryValue;
    private String ripValue;
    private String ripPosition;
    private String ripValueExtra;
    private String position;

    private RelativeLayout flashSaleLayout;
    private TextView flashSaleTitle;
    private LinearLayout timeDownLayout;
    /**
     * Passed with spId to both detail loads in doInBackground and to loadDiscountItems. It is
     * empty unless the launching extras carry "discountId".
     */
    private String discountId = "";
    /**
     * Set from the launch extras. The value "countdown" turns on the flash-sale bar and its
     * countdown. Any non-empty value is also added to share links as the "aggr" parameter.
     */
    private String aggInfo = "";
    private TimeDownView timeDownView;

    private DealItem trackData;
    /**
     * Height of the title bar, measured once by the global-layout listener in setupViews.
     * updateFlashSaleBar adds it to the scroll offset so the comparison with the price position
     * accounts for the overlaying bar.
     */
    private int headerHeight = 0;
    private SpRelatedSpsAdapter relatedSpsAdapter;
    private View relatedDivider;

    /**
     * The row that expands the other-deals list. It exists only when there are more than three
     * deals, and onMoreDealsClick removes it from adapterList.
     */
    private SingleViewSubAdapter moreDealAdapter;
    private SpDetailDealAdapter dealAdapter;
    private SpDetailUgcAdapter ugcAdapter;

    /**
     * Number of the next guess-like page to request. It is reset to 1 on every detail load and
     * advanced by onGuessLikeLoaded only after a full page of 20 items.
     */
    private int pageNo = 1;
    private SpDetailItemAdapter sameItemAdapter, hotItemAdapter, seenItemAdapter, subjectItemAdapter;
    private String dealId;
    /**
     * Ordered list of vlayout sub-adapters. setupRecycler rebuilds it, bindSubAdapters and
     * onMoreDealsClick change it, and each change is pushed to delegateAdapter with setAdapters.
     */
    private final LinkedList<DelegateAdapter.Adapter> adapterList = new LinkedList<>();
    private final ArrayList<ProductDetail2> similarList = new ArrayList<>();
    private final ArrayList<ProductDetail2> hotList = new ArrayList<>();
    private final ArrayList<ProductDetail2> historyList = new ArrayList<>();
    private final ArrayList<SubjectInfo> subjectList = new ArrayList<>();
    /**
     * The most recent guess-like batch. Both the recommendation reply and each load-more reply
     * fill it, then onGuessLikeLoaded merges it into guessLikeItems.
     */
    private final ArrayList<ProductDetail2> pendingGuessLikes = new ArrayList<>();
    private String resId3;
    private String resType2;
    private boolean isAdvertiser;
    private ExperimentConfig abTest;

    private LoadingFooter promoHelper;

    private SpDetailHeader headerHelper;
    private SmartRefreshLayout refreshLayout6;

    /**
     * Shared entry for every buy action: the toolbar button, the header callbacks and UGC images.
     * It records the click for the exit event, opens the link, then sends the buy event. It does
     * nothing when no product has loaded.
     */
    private void onBuyClick(int buyType, String buyUrl) {
        if (product == null) return;

        isClicked = true;

        openBuyLink(buyType, buyUrl);

        trackBuyEvent(buyType);
    }

    /**
     * Shows the progress dialog and asks the server to mark the product as favorite. The reply
     * comes back to onSuccess with the tag "api_add_fav", and that branch dismisses the dialog.
     */
    private void addFavorite() {
        if (product != null) {
            showDialog();
            spApi.setFavorite(product.spId, true, this, "api_add_fav");
        }
    }

    /**
     * 移除折扣收藏
     */
    private void removeFavoriteIfLoggedIn() {
        // Unchecks the favorite item (4096) at once, before the server replies. onDelFavSuccess
        // then updates the count once the "api_del_fav" reply arrives.
        if (!checkDataReady(true)) return;

        bottomToolbar.setItemChecked(4096, false);
        removeFavorite();
    }

    private void removeFavorite() {
        if (product != null) {
            showDialog();
            spApi.setFavorite(product.spId, false, this, "api_del_fav");
        }
    }

    /**
     * Asks whether the product is still in one of the user's albums after it was removed from
     * favorites. onFavCheckResult handles the answer, errors are ignored, and the subscription is
     * kept in disposables. Calling this when product is null fails on product.spId.
     */
    private void loadFavoriteStatus() {
        Disposable disposable = dataRepo.getTopicList(product.spId, "sp")
            .subscribeOn(IoSchedulers.io())
            .observeOn(MainSchedulers.mainThread())
            .subscribe(this::onFavCheckResult, SingleProductDetailFragment::ignoreError);
        disposables.add(disposable);
    }

    /**
     * Fills in the favorite, share and like labels. A positive count replaces the label, for
     * example favoriteNum 3 shows "3" while 0 shows "Favorite" (or the Chinese label on the
     * Chinese channel). Without a product only the share and like labels are set.
     */
    private void refreshToolbarCounts() {
        String favoriteLabel = "Favorite";
        String shareLabel = "Share";
        String likeLabel = "Like";
        if (SharedSettings.isChannelCh(appContext)) {
            shareLabel = "分享";
            favoriteLabel = "收藏";
            likeLabel = "赞";
        }

        if (hasProduct()) {
            boolean isFavorite = this.product.favorite;
            int favoriteCount = this.product.favoriteNum;
            bottomToolbar.setItemChecked(4096, isFavorite);
            String favoriteText = favoriteCount > 0 ? String.valueOf(favoriteCount) : favoriteLabel;
            bottomToolbar.setItemText(4096, favoriteText);
            int shareCount = this.product.shareNum;
            shareLabel = shareCount > 0 ? String.valueOf(shareCount) : shareLabel;
        }
        bottomToolbar.setItemText(1, shareLabel);
        bottomToolbar.setItemText(256, likeLabel);
    }

    /**
     * Appends the "guess you like" header row with its "view all" link hidden, followed by the
     * guess-like grid that is backed by guessLikeItems. onGuessLikeLoaded hides the header row
     * while that list is empty.
     */
    private void addRelatedSection(Context context) {
        relatedDivider = getLayoutInflater().inflate(R.layout.customer_divide_viewgroup_sp, recyclerView, false);
        TextView titleView = relatedDivider.findViewById(R.id.txt_title);
        TextView moreButton = relatedDivider.findViewById(R.id.view_all_relate_post);
        titleView.setText("猜你喜欢");
        moreButton.setVisibility(View.GONE);

        LayoutHelper helper = new LinearLayoutHelper();
        SingleViewSubAdapter adapter = new SingleViewSubAdapter(appContext, helper, 6);
        adapter.setSingleView(relatedDivider);
        adapterList.add(adapter);

        relatedSpsAdapter = new SpRelatedSpsAdapter(context, guessLikeItems);
        relatedSpsAdapter.setSource("");
        relatedSpsAdapter.setOnItemClickListener((position, data) -> onGuessLikeClick(context, position, data));
        relatedSpsAdapter.setTrackerListener(SingleProductDetailFragment::trackGuessLikeClick);
        adapterList.add(relatedSpsAdapter);
    }

    /**
     * Opens the listing for the tapped item, passing a one-based position: the first item is
     * reported as "1".
     */
    private void onGuessLikeClick(Context context, int position, Object data) {
        ProductDetail2 detail = guessLikeItems.get(position);
        DeepLinkRouter.openDealListing(context, detail.spId, "spDetail", "guesslikesp", String.valueOf(position + 1));
    }

    /**
     * Sends a fixed click event; the position argument is not used.
     */
    private static void trackGuessLikeClick(int position) {
        AnalyticsTracker.instance.trackCategoryEvent("dm-sp-click", "click-dm-spdetail-guesslikesp-spdetail", "sphome");
    }

    /**
     * Pull-to-refresh reloads the whole detail (action 0), which rebuilds every section and resets
     * paging.
     */
    private void onRefresh(RefreshLayout it) {
        doInBackground(0);
    }

    /**
     * Loading more fetches the next guess-like page (action 4) at the current pageNo.
     */
    private void onLoadMore(RefreshLayout it) {
        doInBackground(4);
    }

    /**
     * Creates the hot-items section with empty slide callbacks and appends it. bindSubAdapters
     * calls this only when hotList has items and sets the list right after.
     */
    private void addHotSection(Context context) {
        DefaultLayoutHelper helper = new DefaultLayoutHelper();
        hotItemAdapter = new SpDetailItemAdapter(context, helper, "type_hot");
        hotItemAdapter.setSlideBack(new ActionHandler() {
            @Override
            public void onPrimary() {

            }

            @Override
            public void onSecondary() {

            }
        });

        adapterList.add(hotItemAdapter);
    }

    /**
     * Same pattern as the hot section for similar items. bindSubAdapters also gives this adapter
     * the current spId.
     */
    private void addSameSection(Context context) {
        DefaultLayoutHelper helper = new DefaultLayoutHelper();
        sameItemAdapter = new SpDetailItemAdapter(context, helper, "type_same");
        sameItemAdapter.setSlideBack(new ActionHandler() {
            @Override
            public void onPrimary() {

            }

            @Override
            public void onSecondary() {

            }
        });

        adapterList.add(sameItemAdapter);
    }

    /**
     * Same pattern for the browsing-history list, which bindSubAdapters fills from historyList.
     */
    private void addSeenSection(Context context) {
        DefaultLayoutHelper helper = new DefaultLayoutHelper();
        seenItemAdapter = new SpDetailItemAdapter(context, helper, "type_seen");
        seenItemAdapter.setSlideBack(new ActionHandler() {
            @Override
            public void onPrimary() {

            }

            @Override
            public void onSecondary() {

            }
        });

        adapterList.add(seenItemAdapter);
    }

    /**
     * Same pattern for recommended subjects, which bindSubAdapters adds only for one package name
     * and when subjectList is non-empty.
     */
    private void addSubjectSection(Context context) {
        DefaultLayoutHelper helper = new DefaultLayoutHelper();
        subjectItemAdapter = new SpDetailItemAdapter(context, helper, "type_subject");
        subjectItemAdapter.setSlideBack(new ActionHandler() {
            @Override
            public void onPrimary() {

            }

            @Override
            public void onSecondary() {

            }
        });

        adapterList.add(subjectItemAdapter);
    }

    /**
     * 更换按钮文本
     */
    private void updateBuyButton() {
        // Called from onResume so the share count and the buy-now label (65536) are current when
        // the page returns to the foreground. It falls back to the channel's share label when
        // there is no product or the count is 0.
        int shareCount = product != null ? product.shareNum : 0;
        String shareLabel = shareCount > 0 ? String.valueOf(shareCount) : (SharedSettings.isChannelCh(appContext) ? "分享" : "Share");
        bottomToolbar.setItemText(1, shareLabel);
        bottomToolbar.setItemText(65536, "立即购买");
    }

    /**
     * Merges pendingGuessLikes into guessLikeItems and sets the refresh footer. Page 1 clears the
     * old items first. A batch under 20 marks that there is no more data, and a full batch
     * advances pageNo. For example, 20 items on page 1 moves pageNo to 2 and allows load-more; a
     * later batch of 7 ends paging and leaves pageNo at 2.
     */
    private void onGuessLikeLoaded() {
        if (pageNo == 1) {
            guessLikeItems.clear();
            refreshLayout6.finishRefresh(100);
            refreshLayout6.setEnableLoadMore(true);
            if (pendingGuessLikes.size() < 20) {
                refreshLayout6.finishLoadMore(100, true, true);
            } else {
                refreshLayout6.setNoMoreData(false);
                pageNo++;
            }
        } else {
            if (pendingGuessLikes.size() < 20) {
                refreshLayout6.finishLoadMore(100, true, true);
            } else {
                refreshLayout6.finishLoadMore(100, true, false);
                pageNo++;
            }
        }

        guessLikeItems.addAll(pendingGuessLikes);
        relatedSpsAdapter.refreshValues(guessLikeItems);

        if (guessLikeItems.isEmpty()) {
            relatedDivider.setVisibility(View.GONE);
        } else {
            relatedDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the keyboard (setTabSelected(0) passes false), releases the header, and finishes the
     * host activity if the fragment is still attached.
     */
    private void closePage() {
        setTabSelected(0);
        hideHeader();
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void hideHeader() {
        SpDetailHeader header = headerHelper;
        if (header != null) {
            header.release();
        }
    }

    /** The share panel (ShareMenuPopup, ShareHelper) counted a share: the toolbar shows the new count. */
    @Override
    public void onIndexSelected(int index) {
        onShareCountUpdated(index);
    }

    /**
     * Any index above 0 asks for the keyboard and 0 hides it.
     */
    private void setTabSelected(int index) {
        KeyboardUtils.toggleKeyboardForFragment(this, index > 0);
    }

    private boolean hasProduct() {
        return product != null;
    }

    /**
     * The two values differ by 16, the toolbar type that onItemClick sends to loadMoreComments, so
     * that item is shown only when comments are enabled.
     */
    private void setToolbarVisible(boolean visible) {
        if (visible) {
            bottomToolbar.setVisibleItems(69649);
        } else {
            bottomToolbar.setVisibleItems(69633);
        }
    }

    /**
     * Builds a tracked share link from the product's refer URL. It replaces the first match of one
     * fixed host with another, then adds UTM parameters. "s" and "utm_campaign" carry the same
     * value. utm_content is prefix+spId, then the city code, then the user id, or the city code
     * again when logged out. x_from_site is set by channel, and no channel match means no site
     * parameter.
     */
    private String buildShareUrl(String referUrl, String utmSource, String utmMedium, String utmCampaign, String spId, String productPrefix) {
        String shareUrl = referUrl;
        if (shareUrl != null && shareUrl.contains("cn.deals.example")) {
            shareUrl = shareUrl.replaceFirst("cn.deals.example", "www.deals.example");
        }

        // internal share accounts get a tagged campaign name
        String shareUsername = "";
        // The tagged campaign applies only when debug sharing is supported and a share account is
        // set that is neither empty nor the text "null". For example, account "abc", spId "123"
        // and the WeChat campaign give "crgroup_abc_product_123_" followed by today's yyyyMMdd.
        // Other campaign names are left as they are.
        if (SharedSettings.isSupportDebugWithContext(appContext)
                && !TextUtils.isEmpty(SharedSettings.getShareWechatIdFromContext(appContext))
                && !TextUtils.equals(SharedSettings.getShareWechatIdFromContext(appContext), "null")) {
            shareUsername = SharedSettings.getShareWechatIdFromContext(appContext);

            if (TextUtils.equals(utmCampaign, "android_wechat_share")) {
                utmCampaign = "crgroup_" + shareUsername + "_" + productPrefix + spId + "_" + DateFormatter.format(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(utmCampaign, "android_moment_share")) {
                utmCampaign = "crpyq_" + shareUsername + "_" + productPrefix + spId + "_" + DateFormatter.format(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(utmCampaign, "android_copylink_share")) {
                utmCampaign = "crlink_" + shareUsername + "_" + productPrefix + spId + "_" + DateFormatter.format(System.currentTimeMillis(), "yyyyMMdd");
            }
        }

        HashMap<String, String> utmParams = new HashMap<>();
        utmParams.put("s", utmCampaign);
        utmParams.put("utm_source", utmSource);
        utmParams.put("utm_medium", utmMedium);
        utmParams.put("utm_campaign", utmCampaign);
        if (!TextUtils.isEmpty(aggInfo)) {
            utmParams.put("aggr", aggInfo);
        }
        // When logged out the city code appears twice, for example "product_123_C1_C1" for city
        // code "C1".
        String content = productPrefix + spId + "_" + CityProvider.getCityCode(appContext) + "_"
                + (UserSessionHelper.isLoggedIn() ? UserSessionHelper.getCachedId() : CityProvider.getCityCode(appContext));

        utmParams.put("utm_content", content);

        if (ChannelUtils.isUsChannel(appContext)) {
            // The US channel reports "cn" instead of "us" when App.channel is "dm_domestic".
            if (TextUtils.equals(App.channel, "dm_domestic")) {
                utmParams.put("x_from_site", "cn");
            } else {
                utmParams.put("x_from_site", "us");
            }
        } else if (ChannelUtils.isUkChannel(appContext)) {
            utmParams.put("x_from_site", "uk");
        } else if (ChannelUtils.isCaChannel(appContext)) {
            utmParams.put("x_from_site", "ca");
        } else if (ChannelUtils.isAuChannel(appContext)) {
            utmParams.put("x_from_site", "au");
        } else if (ChannelUtils.isFrChannel(appContext)) {
            utmParams.put("x_from_site", "fr");
        } else if (ChannelUtils.isDeChannel(appContext)) {
            utmParams.put("x_from_site", "de");
        }

        return UrlParamUtils.addQueryParams(shareUrl, utmParams);
    }

    /**
     * Refreshes the comment adapter, stops the pull-to-refresh spinner, redraws the toolbar counts
     * and lets the superclass reset its comment state. It runs after every successful detail load.
     */
    private void refreshAll() {
        notifyAdapter();
        stopRefresh();
        refreshToolbarCounts();
        onCommentReset();
    }

    private void trackClick(String action) {
        AnalyticsTracker.instance.trackCategoryEvent("dm-sp-click", action, "spdetail");
    }

    /**
     * Text for the system "more" share: title, a newline, the tracked link, then the app name and
     * download link in parentheses. The link part is empty when there is no product, though
     * buildTitleText itself still needs one.
     */
    private String buildMoreShareText() {
        String title = buildTitleText();
        return title + "\n"
                + (product != null ? buildShareUrl(product.referUrl, "message", "social", "android_text_share", product.spId, "product_") : "")
                + " (来自" + getResources().getString(R.string.app_name_CN)
                + " 移动客户端: " + DownloadStrings.getDownloadLink(appContext) + " )";
    }

    /**
     * Puts the link before the title, the reverse of the "more" text, and uses the same text-share
     * campaign.
     */
    private String buildSmsText() {
        String title = buildTitleText();
        return (product != null ? buildShareUrl(product.referUrl, "message", "social", "android_text_share", product.spId, "product_") : "")
                + "\n" + title;
    }

    /**
     * Uses the discount price with its currency when one is present, otherwise the original price,
     * then the display title; each part ends with a space. For example "$", "19.99" and "Shoes"
     * give "$19.99 Shoes ". The method reads product without a null check.
     */
    private String buildTitleText() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(product.discountPrice)) {
            builder.append(product.discountCurrencyType);
            builder.append(product.discountPrice);
            builder.append(" ");
        } else if (!TextUtils.isEmpty(product.originalPrice)) {
            builder.append(product.originalCurrencyType);
            builder.append(product.originalPrice);
            builder.append(" ");
        }
        if (!TextUtils.isEmpty(product.getDisplayTitle())) {
            builder.append(product.getDisplayTitle());
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * Posted through handler by shareToQq so the QQ call runs on the handler's thread with the
     * instance created just before.
     */
    private void postQqShare(Bundle params) {
        tencentApi.shareToQQ(getActivity(), params, shareListener);
    }

    private void postQzoneShare(Bundle params) {
        tencentApi.shareToQzone(getActivity(), params, shareListener);
    }

    /**
     * Runs on AppExecutors, off the main thread. It records isMomentsShare for ShareReceiver2,
     * builds the link with the Moments or the Friends campaign, and requests a 200-size image URL.
     * A friend share whose share info carries a mini-program goes out as a mini-program card;
     * every other case is a web page share.
     */
    private void shareToWeChatAsync(boolean isTimeline) {
        if (product == null) return;
        ShareContent2 shareInfo = product.share;
        String title;
        String description;
        String imageUrl;
        String shareUrl;

        isMomentsShare = isTimeline;

        if (isTimeline) {
            shareUrl = buildShareUrl(product.referUrl, "wechat", "social", "android_moment_share", product.spId, "product_");
        } else {
            shareUrl = buildShareUrl(product.referUrl, "wechat", "social", "android_wechat_share", product.spId, "product_");
        }

        title = buildTitleText();
        description = product.storeName;
        imageUrl = ImageUrlUtils.buildUrlForSize(this.product.imgUrl, 200, 2);
        if (!isTimeline && shareInfo != null && shareInfo.miniprogram != null) {
            WeChatShare.getInstance(appContext).shareMiniProgram(title, shareInfo.desc, shareInfo.miniprogram.miniprogramId, shareInfo.miniprogram.miniprogramPath, imageUrl, shareUrl);
        } else {
            WeChatShare.getInstance(appContext).shareWebpage(shareUrl, title, description, imageUrl, isTimeline);
        }
    }

    /**
     * Copies the product into the title hint and the header, sets the buy label and share count,
     * and shows the comments toolbar item only when comments are enabled. It does nothing while
     * product is null.
     */
    private void bindProduct() {
        if (this.product != null) {
            titleHintText.setText(this.product.getDisplayTitle());
            headerHelper.setProductData(this.product);

            bottomToolbar.setItemText(65536, "立即购买");
            int shareCount = this.product.shareNum;
            if (shareCount > 0) {
                bottomToolbar.setItemText(1, String.valueOf(shareCount));
            } else {
                boolean isChannelCh = SharedSettings.isChannelCh(appContext);
                bottomToolbar.setItemText(1, isChannelCh ? "分享" : "Share");
            }
            setToolbarVisible(!this.product.commentDisabled);
        }
    }

    /**
     * Rewrites the fragment arguments from the loaded product so the comment superclass targets
     * either the deal (type "deal", complaint type 301, deal id) or the product (type "sp",
     * complaint type 304, sp id and id). readArguments then re-reads them. In the deal branch
     * "extra_sp_id" keeps its earlier value, so spId does not change.
     */
    private void setupArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }

        arguments.putBoolean("extra_is_sp_deal", product.isSpDeal);
        if (product.isSpDeal) {
            arguments.putString("extra_res_type", "deal");
            arguments.putString("extra_type", "deal");
            arguments.putInt("extra_complaint_res_type", 301);
            arguments.putString("extra_res_id", product.dealId);
        } else {
            arguments.putString("extra_res_type", "sp");
            arguments.putString("extra_type", "sp");
            arguments.putInt("extra_complaint_res_type", 304);
            arguments.putString("extra_sp_id", product.spId);
            arguments.putString("extra_res_id", product.id);
        }

        if (product.getGoogleAnalyticsInfo() != null) {
            String category = product.getGoogleAnalyticsInfo().getCategoryPath();
            if (!TextUtils.isEmpty(category)) {
                arguments.putString("key.ga.dimension.category.id", category);
            }
        }

        setArguments(arguments);
        readArguments();
    }

    /**
     * Shows the spinner and reloads after 1.5 seconds. The loading bar's retry button calls this.
     */
    private void retryLoad() {
        loadingBar.showLoadingIndicator();
        loadingBar.postDelayed(this::reload, 1500L);
    }

    /**
     * Called from the favorite toast click with the toast's type ("add" or "remove"), so the album
     * list is loaded in that mode.
     */
    private void retryDeal(String type) {
        loadFeed(type);
    }

    /**
     * The style used while the header image sits at the top: dark icons, invisible title text and
     * background, and no divider.
     */
    private void setTitleTransparent() {
        backButton.setImageResource(R.drawable.title_icon_back_black);
        moreButton.setImageResource(R.drawable.title_icon_share_black);
        titleHintText.setTextColor(getResources().getColor(R.color.transparent));
        titleHintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleLine.setVisibility(View.GONE);
    }

    /**
     * Opaque style once content scrolls under the bar. The alpha values come out as
     * (int)(255×0.98)=249 for the background and (int)(255×0.10)=25 for the divider.
     */
    private void setTitleSolid() {
        backButton.setImageResource(R.drawable.title_icon_back_pink);
        moreButton.setImageResource(R.drawable.title_icon_share_pink);
        titleHintText.setTextColor(getResources().getColor(R.color.text_color_33));
        titleHintLayout.setBackgroundColor(Color.argb((int) (255 * 0.98), 255, 255, 255));
        titleLine.setBackgroundColor(Color.argb((int) (255 * 0.10), 0, 0, 0));
        titleLine.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the flash-sale bar and the refresh layout, and assigns the list to both contentView
     * and recyclerView. Load-more stays off until onGuessLikeLoaded enables it, so no page request
     * can run before the first guess-like batch.
     */
    private void initViews3() {
        View view = getView();
        flashSaleLayout = view.findViewById(R.id.rl_fash_sale);
        flashSaleTitle = view.findViewById(R.id.txt_fash_sale_title);
        timeDownLayout = view.findViewById(R.id.ll_time_down);
        timeDownView = view.findViewById(R.id.txt_time_down);
        flashSaleLayout.setVisibility(View.GONE);
        refreshLayout6 = view.findViewById(R.id.smart_refresh_layout);
        contentView = recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout6.setOnRefreshListener(this::onRefresh);
        refreshLayout6.setOnLoadMoreListener(this::onLoadMore);
        refreshLayout6.setEnableLoadMore(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrolledY = 0;

            // shows the flash sale bar once the buy area has scrolled under the title bar
            private void updateFlashSaleBar(int dy) {
                // scrolledY is a running sum of dy, so it is only an estimate of the offset.
                // onScrolled resets it to 0 whenever the first item is back at the top.
                scrolledY += dy;
                if ("countdown".equals(aggInfo)) {
                    // Both checks must pass. For example, with headerHeight 150 and a price bottom
                    // of 900 the bar appears once scrolledY exceeds 750, since 750 is already past
                    // 500. The countdown row is shown only while the timer has not finished.
                    if (scrolledY > 500 && scrolledY + headerHeight > headerHelper.getPriceBottom()) {
                        flashSaleLayout.setVisibility(View.VISIBLE);
                        timeDownLayout.setVisibility(!timeDownView.isFinished() ? View.VISIBLE : View.GONE);
                        return;
                    }
                }
                flashSaleLayout.setVisibility(View.GONE);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Any vertical movement counts as sliding for the exit event, whether or not the
                // user started it.
                if (dy != 0) {
                    isSlidden = true;
                }
                if (isUserScrolling) {
                    RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        // The title turns transparent only when the first item is visible and its
                        // top lines up with the list's top on screen. If no child exists,
                        // childLocation stays {0,0}, so the check then compares the list's own top
                        // with 0.
                        if (((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0) {
                            View firstChild = firstChildView();
                            int[] listLocation = new int[2];
                            recyclerView.getLocationOnScreen(listLocation);
                            int[] childLocation = new int[2];
                            if (firstChild != null) {
                                firstChild.getLocationOnScreen(childLocation);
                            }
                            if (listLocation[1] == childLocation[1]) {
                                scrolledY = 0;
                                setTitleTransparent();
                            } else {
                                setTitleSolid();
                            }
                        } else {
                            setTitleSolid();
                        }
                    }
                } else {
                    scrolledY = 0;
                    setTitleTransparent();
                }
                updateFlashSaleBar(dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING; the first drag turns on the title
                // bar's scroll-based styling.
                if (newState == 1) {
                    isUserScrolling = true;
                }
            }
        });
    }

    /**
     * Creates the fragment with the product id stored as both the sp id and the resource id, the
     * sp comment types, and the event index. The optional bundle is nested under "extra_bundle",
     * where onCreate looks for tracking extras.
     */
    public static SingleProductDetailFragment newInstance(String spId, int itemIndex, Bundle bundle) {
        SingleProductDetailFragment fragment = new SingleProductDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString("extra_sp_id", spId);
        arguments.putString("extra_res_id", spId);
        if (bundle != null) {
            arguments.putBundle("extra_bundle", bundle);
        }
        arguments.putInt("extra_event_id", itemIndex);
        arguments.putString("extra_type", "sp");
        arguments.putString("extra_res_type", "sp");
        arguments.putInt("extra_complaint_res_type", 304);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            spId = bundle.getString("extra_sp_id");
        }
    }

    public void reload() {
        doInBackground(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackHelper = new EventTracker(appContext);
        spApi = new SpApi(appContext);
        dataRepo = UserApi.getInstance();

        shareReceiver2 = new ShareReceiver2();
        registerShareReceiver();

        Bundle bundle = getArguments();
        if (bundle != null) {
            Bundle extras = bundle.getBundle("extra_bundle");
            if (extras != null) {
                if (extras.containsKey("datastr")) {
                    trackData = (DealItem) extras.getSerializable("datastr");
                }
                if (extras.containsKey("discountId")) {
                    discountId = extras.getString("discountId");
                }
                if (extras.containsKey("aggInfo")) {
                    aggInfo = extras.getString("aggInfo");
                }
                if (extras.containsKey("fromPage")) {
                    fromPage = extras.getString("fromPage");
                }
                if (extras.containsKey("fromObj")) {
                    fromObj = extras.getString("fromObj");
                }
                if (extras.containsKey("ad_type")) {
                    adType = extras.getString("ad_type");
                }
                if (extras.containsKey("category_value")) {
                    categoryValue = extras.getString("category_value");
                }
                if (extras.containsKey("dealId")) {
                    dealId = extras.getString("dealId");
                }
                if (extras.containsKey("abtest")) {
                    abTest = (ExperimentConfig) extras.getSerializable("abtest");
                }
                ripValue = extras.getString("rip");
                ripPosition = extras.getString("rip_position");
                position = extras.getString("position");
                ripValueExtra = extras.getString("rip_value");
                resId3 = extras.getString("res_id");
                resType2 = extras.getString("res_type");
                isAdvertiser = extras.getBoolean("is_advertiser");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.sp_detail_layout;
    }

    @Override
    protected int getInnerLayoutId() {
        return R.id.status_bar_place_holder;
    }

    @Override
    public int getInputViewId() {
        return R.id.sp_detail_root;
    }

    @Override
    public int getCommentTotal() {
        return R.id.sp_detail_root;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(shareReceiver2);
        timeDownView.cancel();
        super.onDestroy();
        spApi.disposeRequests();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.product == null) {
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.type = "sp";
        event.site = "dm";
        event.id = spId + "-" + this.product.getDisplayTitle();
        event.storeName = product.storeName;
        if (product.getGoogleAnalyticsInfo() != null) {
            event.categoryPath = this.product.getGoogleAnalyticsInfo().getCategoryPath();
        }
        AnalyticsTracker.instance.trackScreenView("dm-sp-spdetail", event);
        endTime = System.currentTimeMillis();
        trackPageExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBuyButton();
        startTime = System.currentTimeMillis();
        isClicked = false;
        isSlidden = false;
    }

    /**
     * Opens the tapped deal, using the item's toString as its id and passing the position
     * unchanged, unlike the guess-like click, which adds one.
     */
    private void onOtherDealClick(int position, Object data) {
        trackClick("click-dm-spdetail-otherdealdetail");
        DeepLinkRouter.openDealWithRipDefault(appContext, data.toString(), "spDetail", "dealdetail", String.valueOf(position));
    }

    private View firstChildView() {
        return recyclerView.getChildAt(0);
    }

    /**
     * Shows the full deal list in place of the first three, removes the expand row and hands the
     * shorter section list back to the delegate adapter.
     */
    private void onMoreDealsClick(View view) {
        trackClick("click-dm-spdetail-otherdealdetail-more");
        dealAdapter.setData(product.dealList);
        adapterList.remove(moreDealAdapter);
        delegateAdapter.setAdapters(adapterList);
    }

    /**
     * "post" images map to buy type 3 and all others to 4. Both go through onBuyClick with no URL,
     * so openBuyLink falls back to the product URL and onAction never reaches openBuyLink with a
     * null product.
     */
    private void onUgcBuyClick(String type) {
        if ("post".equals(type) && VariantDetector.isConfigured()) {
            trackBuyClick("buy-dm-spdetail-ugcpic");
        }
        int buyType = "post".equals(type) ? 3 : 4;
        onAction(buyType, null);
    }

    /**
     * Each platform records a share event, sets an analytics action and starts its share. A new
     * WeChat tag ("WX" plus the current millis) goes both global and local so ShareReceiver2 can
     * confirm the share. PICTURE only records analytics, and MORE leaves action null, so it is not
     * tracked. Any exception is reported instead of thrown.
     */
    private void onShareItemClick(ShareMenuPopup.SharePlatform platform) {
        if (!hasProduct()) {
            ShareMenuPopup popup = sharePanel;
            if (popup != null) {
                popup.dismiss();
            }
            return;
        }
        try {
            String action = null;
            switch (platform) {
                case WEIBO:
                    trackDealShare("deal_share", "weibo");
                    action = "click-dm-spdetail-share-sinaweibo";
                    shareToWeibo3();
                    break;
                case WECHAT:
                    trackDealShare("deal_share", "wechatfriend");
                    action = "click-dm-spdetail-share-wechatfriend";
                    App.wechatSharedGlobalState = wxShareTag = "WX" + System.currentTimeMillis();
                    shareToWeChat(false);
                    break;
                case WECHAT_TIMELINE:
                    trackDealShare("deal_share", "wechat");
                    action = "click-dm-spdetail-share-wechatmoments";
                    App.wechatSharedGlobalState = wxShareTag = "WX" + System.currentTimeMillis();
                    shareToWeChat(true);
                    break;
                case QQZ:
                    trackDealShare("deal_share", "qqzone");
                    action = "click-dm-spdetail-share-qzone";
                    shareToQzone();
                    break;
                case FACEBOOK:
                    trackDealShare("deal_share", "facebook");
                    action = "click-dm-spdetail-share-facebook";
                    shareToFacebook();
                    break;
                case QQ:
                    trackDealShare("deal_share", "qq");
                    action = "click-dm-spdetail-share-qq";
                    shareToQq();
                    break;
                case SMS:
                    trackDealShare("deal_share", "message");
                    action = "click-dm-spdetail-share-message";
                    shareBySms();
                    break;
                case COPY:
                    trackDealShare("deal_share", "copylink");
                    action = "click-dm-spdetail-share-copylink";
                    copyLink();
                    break;
                case EMAIL:
                    trackDealShare("deal_share", "email");
                    action = "click-dm-spdetail-share-email";
                    shareByEmail();
                    break;
                case PICTURE:
                    action = "click-dm-spdetail-share-picture";
                    break;
                case MORE:
                    sharePanel.shareMore(buildMoreShareText());
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(action)) {
                // The label has the form "yh:<user id or empty>|pf:android|pgn:spdetail".
                String label = "yh:" + (UserSessionHelper.isLoggedIn() ? UserSessionHelper.getCachedId() : "") + "|pf:android|pgn:spdetail";
                String productId = product != null ? product.spId : "";
                AnalyticsEvent event = new AnalyticsEvent();
                event.site = "dm";
                event.type = "sp";
                event.id = productId;
                AnalyticsTracker.instance.trackActionWithDimensions("dm-sp-click", action, label, event);
            }
        } catch (Exception e) {
            ErrorReporter.INSTANCE.report(e);
        }
    }

    //详情页面
    @Override
    public void onSuccess(Object data, Object extra) {
        if (extra != null) {
            if (extra.equals("api_add_fav")) {
                dismissDialog();
                onAddFavSuccess((ApiResponse2) data);
            } else if (extra.equals("api_del_fav")) {
                dismissDialog();
                onDelFavSuccess((ApiResponse2) data);
            }
        }

        if ("api_sp_detail".equals(extra) && data instanceof ProductDetailResponse) {
            ApiResponse2 response = (ApiResponse2) data;

            // The 4004 check runs after the success check, so it applies only to replies the API
            // reports as successful. It shows the "does not exist" message and hides the toolbar.
            if (!response.isSuccess()) {
                showLoadingStateNoText(0, false);
                return;
            }

            if (response.getCode() == 4004) {
                loadingBar.setEmptyTextViewText(R.string.no_data_tip_res_nonexist);
                showLoadingStateNoText(0, true);
                bottomToolbar.setVisibility(View.GONE);
                return;
            }
            bottomToolbar.setVisibility(View.VISIBLE);

            // A new detail restarts guess-like paging, since bindSubAdapters will feed page 1 from
            // the recommendation reply.
            pageNo = 1;
            product = ((ProductDetailResponse) data).getData();
            if (product != null) {
                // With the ads flag on, comments are forced off, which also skips the comment load
                // and hides the comment toolbar item.
                if (FeatureFlags.enableAds) {
                    product.commentDisabled = true;
                }
                setDealData(product);

                // Requests the similar, hot, history, subject and guess-like lists; the reply
                // arrives under "api_sp_detail_sps" and is handled by bindSubAdapters. That branch
                // relies on setupRecycler, a few lines below, having built delegateAdapter and
                // adapterList.
                spApi.loadDiscountItems(spId, discountId, this, "api_sp_detail_sps");
                if (!SharedSettings.isSkuDetailGoogleAdDisabled()) {
                    tagAd("YOUR_AD_UNIT_ID");
                }
                if (!product.commentDisabled) {
                    setupArguments();
                    loadNormalComments();
                }
                refreshLayout6.setEnableLoadMore(false);
                bindProduct();
                refreshAll();
                // Rebuilds adapterList from scratch, so a refresh drops recommendation sections
                // added earlier.
                setupRecycler(appContext);
                BrowseRecordRepository.getInstance(appContext).saveSpAsync(product);
            } else {
                showLoadingStateNoText(0, true);
            }
        } else if ("guess_like_sp_list".equals(extra) && data instanceof ProductPageResponse) {
            pendingGuessLikes.clear();
            ProductListResult result = ((ProductPageResponse) data).getData();
            if (result != null) {
                pendingGuessLikes.addAll(result.getData());
            }

            onGuessLikeLoaded();
        } else if ("api_sp_detail_sps".equals(extra) && data instanceof DetailsSpsResult) {
            RecommendLists lists = ((DetailsSpsResult) data).getData();
            if (lists != null) {
                replaceList(similarList, lists.similarList);
                replaceList(hotList, lists.hotList);
                replaceList(historyList, lists.historyList);
                subjectList.clear();
                ArrayList<SubjectInfo> subjects = lists.adviseSubject;
                if (subjects != null) {
                    subjectList.addAll(subjects);
                }
                replaceList(pendingGuessLikes, lists.guessLikeList);
            }
            bindSubAdapters(appContext);
        } else {
            super.onResult(data, extra);
        }

        CustomLoadingBar bar = loadingBar;
        if (bar != null) {
            bar.hide();
        }
    }

    /**
     * Clears the target first so a null source leaves it empty instead of holding stale items.
     */
    private void replaceList(List<ProductDetail2> to, List<ProductDetail2> from) {
        to.clear();
        if (from != null) {
            to.addAll(from);
        }
    }

    /**
     * removeLast drops the entry that setupRecycler appended last, the LoadingFooter row, so the
     * recommendation sections and the guess-like grid close the list. Called again without a new
     * setupRecycler, it would remove the previously added guess-like grid instead.
     */
    private void bindSubAdapters(Context context) {
        adapterList.removeLast();

        if (similarList.size() > 0) {
            addSameSection(context);
            sameItemAdapter.setSpId(spId);
            sameItemAdapter.setSpList(similarList);
        }

        if (hotList.size() > 0) {
            addHotSection(context);
            hotItemAdapter.setSpList(hotList);
        }

        if (historyList.size() > 0) {
            addSeenSection(context);
            seenItemAdapter.setSpList(historyList);
        }

        // Subjects appear only when the running package matches this one fixed name.
        if ("com.belvonor.android".equals(AppInfo.getPackageName(context)) && subjectList.size() > 0) {
            addSubjectSection(context);
            subjectItemAdapter.setSubjectList(subjectList);
        }

        addRelatedSection(context);
        delegateAdapter.setAdapters(adapterList);
        delegateAdapter.notifyDataSetChanged();

        // pageNo was reset to 1 by the detail reply, so this clears guessLikeItems and loads the
        // batch that came with the recommendations.
        onGuessLikeLoaded();
    }

    private void refreshUi() {
        notifyAdapter();
        bindProduct();
    }

    /**
     * commentAdapter is the superclass's comment list; it is null-checked because this can run
     * before the list exists.
     */
    private void notifyAdapter() {
        RecyclerView.Adapter adapter = commentAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the countdown for flash sales: more than 1000 ms starts it, otherwise the countdown
     * row is hidden and the timer starts at 0. Then it builds a vertical-only layout manager and
     * fills adapterList in display order: header, other deals, posts, tags, comments,
     * headerAdapter, ad slot and LoadingFooter.
     */
    private void setupRecycler(Context context) {
        if ("countdown".equals(aggInfo)) {
            flashSaleTitle.setText(product.dealPrefix + " 抢购中");
            long countDown = product.countDown;
            if (countDown > 1000L) {
                timeDownView.startCountDown(countDown);
            } else {
                timeDownLayout.setVisibility(View.GONE);
                timeDownView.startCountDown(0L);
            }
        }

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        adapterList.clear();

        recyclerView.setLayoutManager(layoutManager);

        delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        addDetailSection();
        addDealSection();
        addPostSection();
        addTagSection();
        addFeedSection();
        addRecommendSection();
        addFooterSection();
        addPromoSection(context);

        delegateAdapter.setAdapters(adapterList);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * On success it checks the favorite item, shows the album toast and adds one to the local
     * count; for example 4 becomes 5 and "5" is shown. Without a product the count stays 0 and the
     * label text is shown instead.
     */
    private void onAddFavSuccess(ApiResponse2 apiResponse) {
        if (apiResponse.isSuccess()) {
            bottomToolbar.setItemChecked(4096, true);
            showToast("add", "收藏成功", "加入收藏夹");

            int newFavoriteCount = 0;
            if (product != null) {
                newFavoriteCount = product.favoriteNum + 1;
                product.favoriteNum = newFavoriteCount;
                product.favorite = true;
            }

            boolean isChannelCh = SharedSettings.isChannelCh(appContext);
            String c = isChannelCh ? "收藏" : "Favorite ";
            String formatted = newFavoriteCount > 0 ? String.valueOf(newFavoriteCount) : c;
            bottomToolbar.setItemText(4096, formatted);
        }
    }

    /**
     * Unchecks the favorite item, starts the album check and takes one off the local count. For
     * example 1 becomes 0, and 0 shows the fixed Chinese label whatever the channel.
     */
    private void onDelFavSuccess(ApiResponse2 apiResponse) {
        if (apiResponse.isSuccess()) {
            bottomToolbar.setItemChecked(4096, false);
            loadFavoriteStatus();

            int newFavoriteCount = 0;
            if (product != null) {
                newFavoriteCount = --product.favoriteNum;
                product.favorite = false;
            }
            String c = "收藏";
            String formatted = newFavoriteCount > 0 ? String.valueOf(newFavoriteCount) : c;
            bottomToolbar.setItemText(4096, formatted);
        }
    }

    /**
     * Loads the first 20 of the user's albums for this product. The type travels through to
     * onAlbumsLoaded, and errors only dismiss the progress dialog.
     */
    private void loadFeed(String type) {
        showDialog();
        Disposable disposable = dataRepo.getAlbumPage(product.spId, "sp", type, 1, 20)
            .subscribeOn(IoSchedulers.io())
            .observeOn(MainSchedulers.mainThread())
            .subscribe(it -> onAlbumsLoaded(type, it), this::onFavError);
        disposables.add(disposable);
    }

    /**
     * In "add" mode an empty album list opens the create-album dialog, otherwise the album manager
     * opens with the list. In any other mode the manager opens only when albums exist.
     */
    private void onAlbumsLoaded(String type, AlbumListResponse response) throws Throwable {
        dismissDialog();
        if (response.isSuccess()) {
            List<Album2> list = (List) response.getData();
            ManagerCollectionDialog dialog = new ManagerCollectionDialog(getActivity(), product.spId, "sp", type);
            if (TextUtils.equals("add", type)) {
                if (list != null && list.size() > 0) {
                    dialog.setData(list, response.isHasMore());
                    dialog.show();
                } else {
                    ContentRef obj = new ContentRef();
                    obj.contentId = product.spId;
                    obj.contentType = "sp";
                    new CreateFavoritesDialog(getActivity(), obj).show();
                }
            } else if (list != null && list.size() > 0) {
                dialog.setData(list, response.isHasMore());
                dialog.show();
            }
        }
    }

    private void onFavError(Throwable throwable) throws Throwable {
        dismissDialog();
    }

    private static void ignoreError(Throwable throwable) throws Throwable {
    }

    /**
     * After a removal, an album that still holds the product shows a toast whose click opens the
     * album manager in "remove" mode.
     */
    private void onFavCheckResult(ApiResponse2 response) throws Throwable {
        if (response.isSuccess()) {
            Album2 album = (Album2) response.getData();
            if (album != null && album.isInAlbum()) {
                showToast("remove", "取消收藏成功", "管理收藏夹");
            }
        }
    }

    /**
     * The superclass treats the detail as usable for comments only when it exists and has comments
     * enabled.
     */
    @Override
    protected boolean isDataValid(ProductDetail data) {
        return data != null && !data.commentDisabled;
    }

    @Override
    protected int getMaxShownComments(ProductDetail data) {
        // No cap on the number of comments shown inline.
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean isHotCommentShown(ProductDetail data, boolean isFiltered) {
        return isFiltered;
    }

    @Override
    protected void onCommentsLoadedHook() {
        trackDealShare("deal_comment", "");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        appContext = context;
    }

    @Override
    protected void handleErrorMessage(Message message) {
        super.handleErrorMessage(message);

        stopRefresh();
        SpDetailHeader header = headerHelper;
        if (!header.dataLoaded) {
            header.loadDescriptionHtml("");
        }
    }

    /**
     * Listens for login success and the WeChat share-success broadcast; both are handled in
     * ShareReceiver2.
     */
    private void registerShareReceiver() {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(appContext);
        IntentFilter filter = new IntentFilter();
        filter.addAction("loginok");
        filter.addAction("com.tencent.wxop.share.success");
        instance.registerReceiver(shareReceiver2, filter);
    }

    /**
     * Moves the toolbar update onto the handler's thread, because share counters can report from
     * elsewhere.
     */
    public void onShareCountUpdated(int shareCount) {
        handler.post(() -> updateShareCount(shareCount));
    }

    /**
     * Counts of 0 or less are ignored, so a failed counter never clears the shown number.
     */
    private void updateShareCount(int shareCount) {
        if (shareCount > 0) {
            String shareRes = String.valueOf(shareCount);
            bottomToolbar.setItemText(1, shareRes);

            if (product != null) {
                product.shareNum = shareCount;
            }
        }
    }

    @Override
    protected void bindViews() {
        reloadFirstPage();
    }

    private void reloadFirstPage() {
        doInBackground(0);
    }

    /**
     * Redirects logged-out users to login. Otherwise it sends the add-favorite request; the check
     * mark and count are then set by onAddFavSuccess.
     */
    private void onFavoriteClick() {
        if (!checkDataReady(true)) {
            return;
        }

        if (!UserSessionHelper.isLoggedIn()) {
            startActivity(new Intent(appContext, LoginActivity.class));
            return;
        }

        addFavorite();

        if (isFavorited()) {
            bottomToolbar.setItemChecked(4096, true);
        }
    }

    private boolean isFavorited() {
        return product != null && product.favorite;
    }

    /**
     * Gatekeeper used before any action that reads product; with shouldAlert set it shows a "data
     * not initialized" toast.
     */
    private boolean checkDataReady(boolean shouldAlert) {
        if (!hasProduct()) {
            if (shouldAlert) {
                ToastUtils.showBottomCustomToast("数据未初始化...");
            }
            return false;
        }
        return true;
    }

    /**
     * 分享成功及登录广播
     */
    class ShareReceiver2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.tencent.wxop.share.success".equals(action)
                    && !TextUtils.isEmpty(wxShareTag) && wxShareTag.equals(App.wechatSharedGlobalState)) {
                if (sharePanel != null) {
                    sharePanel.executeShare();
                }
                if (postCommentHelper != null) {
                    postCommentHelper.share();
                }
                String wechatPublic = SharedSettings.getShareWechatId();
                if (isMomentsShare) {
                    if (!TextUtils.isEmpty(wechatPublic) && !"null".equals(wechatPublic)) {
                        AnalyticsTracker.instance.trackEvent("SharetoSocialMedia", "Share_WechatMoments", "Android_" + wechatPublic);
                    } else {
                        AnalyticsTracker.instance.trackEvent("SharetoSocialMedia", "Share_WechatMoments", "Android_");
                    }
                } else {
                    if (!TextUtils.isEmpty(wechatPublic) && !"null".equals(wechatPublic)) {
                        AnalyticsTracker.instance.trackEvent("SharetoSocialMedia", "Share_WechatFriends", "Android_" + wechatPublic);
                    } else {
                        AnalyticsTracker.instance.trackEvent("SharetoSocialMedia", "Share_WechatFriends", "Android_");
                    }
                }
            }

            if ("loginok".equals(action) && refreshLayout6 != null) {
                refreshLayout6.autoRefresh();
            }
        }
    }

    @Override
    public void onResult(Object data, Object extra) {
        super.onResult(data, extra);
        if ("api_sp_detail".equals(extra)) {
            showLoadingStateNoText(0, false);
        }
        dismissDialog();
    }

    @Override
    protected void setupViews() {
        View view = getView();

        shareDialog = new ActionCallback(appContext);
        shareDialog.setCancelListener(this);
        shareDialog.setOkListener(this);
        shareDialog.setCloseListener(this);

        titleHintLayout = view.findViewById(R.id.title_hint_layout);
        titleHintText = view.findViewById(R.id.title_hint_text);
        titleLine = view.findViewById(R.id.title_view_line);

        backButton = view.findViewById(R.id.btn_back);
        moreButton = view.findViewById(R.id.imagebtn_more);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        bottomToolbar = view.findViewById(R.id.bottom_toolbar);
        bottomToolbar.setItemClickListener(this);
        bottomToolbar.setVisibleItems(69649);
        bottomToolbar.setItemText(65536, "立即购买");
        bottomToolbar.setVisibility(View.GONE);

        initViews3();
        headerHelper = new SpDetailHeader(appContext, this);
        headerHelper.setDisplayMode(aggInfo);

        titleHintLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerHeight = titleHintLayout.getMeasuredHeight();
                FileUriHelper.removeLayoutListener(titleHintLayout.getViewTreeObserver(), this);
            }
        });

        refreshUi();
        refreshToolbarCounts();
        onCommentReset();
        setTitleTransparent();
        trackPageView();
    }

    /**
     * The detail header's root view becomes the first row of the list.
     */
    private void addDetailSection() {
        DefaultLayoutHelper helper = new DefaultLayoutHelper();
        SingleViewSubAdapter adapter = new SingleViewSubAdapter(appContext, helper, 400);
        adapter.setSingleView(headerHelper.getRootView());
        adapterList.add(adapter);
    }

    /**
     * Always the last row added by setupRecycler; bindSubAdapters removes exactly this entry.
     */
    private void addPromoSection(Context context) {
        promoHelper = new LoadingFooter(context);
        DefaultLayoutHelper helper = new DefaultLayoutHelper();
        SingleViewSubAdapter adapter = new SingleViewSubAdapter(appContext, helper, 409);
        adapter.setSingleView(promoHelper.getLoadingView());
        adapterList.add(adapter);
    }

    @Override
    public void onAction(int buyType, String buyUrl) {
        onBuyClick(buyType, buyUrl);
    }

    /**
     * An empty URL falls back to the product's converted URL. Type 1 is the title, 3 and 4 are UGC
     * images, 5 is the direct button, 6 is the picture, and anything else, such as 0 from the
     * toolbar, counts as the instant-buy button. A URL whose path contains "exec" gets attribution
     * parameters. Products marked for external opening use their own app URL when it is set.
     */
    private void openBuyLink(int buyType, String buyUrl) {
        String desStr = buyUrl;
        if (TextUtils.isEmpty(desStr)) {
            desStr = product.convertedProductUrl;
        }

        String productId = product.spId;
        String productIdRedirect = String.valueOf(product.dealId);
        String productName = SharedSettings.isChannelEn() ? product.titleCn : product.titleEn;
        String couponCode = product.dealSummary;
        String eventName;

        if (VariantDetector.isConfigured()) {
            if (buyType == 1) {
                eventName = "buy-dm-spdetail-title";
            } else if (buyType == 3 || buyType == 4) {
                eventName = "buy-dm-spdetail-ugcpic";
            } else if (buyType == 5) {
                eventName = "buy-dm-spdetail-directbuybutton";
            } else if (buyType == 6) {
                eventName = "buy-dm-spdetail-pic";
            } else {
                eventName = "buy-dm-spdetail-instantbuybutton";
            }

            AnalyticsEvent event = new AnalyticsEvent();
            event.type = "sp";
            event.site = "dm";
            event.id = productId + "-" + product.getDisplayTitle();
            event.storeName = product.storeName;
            if (product.getGoogleAnalyticsInfo() != null) {
                event.categoryPath = product.getGoogleAnalyticsInfo().getCategoryPath();
            }
            AnalyticsTracker.instance.trackActionWithDimensions("dm-sp-buy", eventName, AnalyticsKeyBuilder.pageKeyFor("spdetail"), event);
        }
        EventLogger.logAddToCart(appContext, productIdRedirect, "sp", productName);

        Uri uri = Uri.parse(desStr);
        if (uri != null && uri.getPath() != null && uri.getPath().contains("exec")) {

            HashMap<String, String> params = new HashMap<>();
            params.put("rip", ripValue);
            params.put("rip_position", ripPosition);
            params.put("rip_value", ripValueExtra);
            params.put("protocol", "1.1.38");
            // dm_data is a JSON object, URL-encoded. With only the advertiser flag set,
            // {"is_advertiser":false} becomes %7B%22is_advertiser%22%3Afalse%7D.
            if (!SharedSettings.isEcecDisableAppendingData(appContext)) {
                try {
                    HashMap values = new HashMap<>();
                    if (!TextUtils.isEmpty(adType)) {
                        values.put("ad_type", adType);
                    }
                    if (!TextUtils.isEmpty(categoryValue)) {
                        values.put("category_value", categoryValue);
                    }
                    if (!TextUtils.isEmpty(resId3)) {
                        values.put("res_id", resId3);
                    }
                    if (!TextUtils.isEmpty(resType2)) {
                        values.put("res_type", resType2);
                    }
                    values.put("is_advertiser", isAdvertiser);
                    if (abTest != null) {
                        values.put("abtest", abTest);
                    }

                    String jsonString = JSON.toJSONString(values);
                    params.put("dm_data", URLEncoder.encode(jsonString, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            params.put("click_page", "dpzq_xq");
            desStr = UrlParamUtils.addQueryParams(desStr, params);

        }

        String detailTitle = "单品详情";
        if (!SharedSettings.isChannelCh(appContext)) {
            detailTitle = "Single Product Detail";
        }
        if (product.openInExternal && !SharedSettings.isCloseInExternal(appContext)) {
            HashMap<String, String> param1 = new HashMap<>();
            param1.put("coupon", couponCode);
            param1.put("title", detailTitle);
            param1.put("buyUrl", desStr);

            String openInExternalUrl = product.openInExternalAppUrl;
            String realOpenInExternalUrl = desStr;
            if (!TextUtils.isEmpty(openInExternalUrl)) {
                realOpenInExternalUrl = openInExternalUrl;
            }
            DeepLinkRouter.openCouponLink(appContext, product.openInExternalAppScheme, realOpenInExternalUrl, param1);
        } else {
            DeepLinkRouter.openCouponDefault(couponCode, detailTitle, desStr, appContext);
        }
    }

    @Override
    public void onItemClick(int type) {
        if (!hasProduct()) {
            ToastUtils.showBottomCustomToast("数据未初始化...");
            return;
        }

        switch (type) {
            case 65536: {
                if (VariantDetector.isConfigured()) {
                    trackBuyClick("buy-dm-spdetail-instantbuybutton");
                }

                onBuyClick(0, null);
                break;
            }
            case 1: {
                onDataReady();
                break;
            }
            case 4096: {

                if (isFavorited()) {
                    removeFavoriteIfLoggedIn();
                } else {
                    onFavoriteClick();
                    trackDealShare("deal_fav", "");
                }

                AnalyticsTracker.instance.trackEvent("dm-sp-click",
                        "click-dm-spdetail-bookmark",
                        AnalyticsKeyBuilder.pageKeyFor("spdetail"));
                break;
            }
            case 16: {
                loadMoreComments();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onLeftTitleClick(View leftView) {
        closePage();
    }

    @Override
    public void onSedRightTitleClick(View rightView) {
        SearchNavigator.openSearchIndex(appContext, 0);
    }

    @Override
    public void shareToFacebook() {
        if (!SharePermissionUtils.isFacebookInstalled(appContext)) {
            return;
        }

        if (checkDataReady(true)) {
            EventLogger.logShare(appContext, "facebook");

            ShareContent content = null;
            if (product != null) {
                String shareUrl = buildShareUrl(product.referUrl, "facebook", "social", "android_facebook_share", product.spId, "product_");
                content = FacebookShareHelper.createLinkContent(buildTitleText(), product.imgUrl, shareUrl);
            }

            FacebookShareHelper.getInstance().share(getActivity(), content, new FacebookCallback<Sharer.Result>() {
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
    }

    @Override
    protected void shareByEmail() {
        EventLogger.logShare(appContext, "email");

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        String mailSubject = "";
        String mailBody = "";
        String mailTo = "";
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, mailTo);
        if (hasProduct()) {
            mailSubject = buildTitleText();
            String shareUrl = buildShareUrl(product.referUrl, "email", "social", "android_email_share", product.spId, "product_");
            mailBody = (SharedSettings.isChannelCh(appContext) ? "详情请看:" : "Detail:") + shareUrl + " \n\n\n" + DownloadStrings.buildDownloadText(appContext);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mailSubject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailBody);
        }
        startActivity(Intent.createChooser(emailIntent, SharedSettings.isChannelCh(appContext) ? "折扣分享" : "Deal"));
    }

    @Override
    protected void shareToQq() {
        if (!SharePermissionUtils.isQqInstalled(appContext)) {
            return;
        }
        EventLogger.logShare(appContext, "qq");

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        if (product != null) {
            String shareUrl = buildShareUrl(product.referUrl, "qq", "social", "android_qq_share", product.spId, "product_");
            params.putString("title", buildTitleText());
            params.putString("summary", product.storeName);
            params.putString("targetUrl", shareUrl);
            params.putString("imageUrl", product.imgUrl);
        }
        params.putString("appName", getString(R.string.app_name));

        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", appContext);
        handler.post(() -> postQqShare(params));
    }

    @Override
    protected void shareToQzone() {
        if (!SharePermissionUtils.isQqInstalled(appContext)) {
            return;
        }
        EventLogger.logShare(appContext, "qqzone");

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        if (product != null) {
            String shareUrl = buildShareUrl(product.referUrl, "qq", "social", "android_qzone_share", product.spId, "product_");

            params.putString("title", buildTitleText());
            params.putString("summary", product.storeName);
            params.putString("targetUrl", shareUrl);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(product.imgUrl);
            params.putStringArrayList("imageUrl", arrayList);
        }
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", appContext);
        handler.post(() -> postQzoneShare(params));
    }

    @Override
    protected void shareBySms() {
        EventLogger.logShare(appContext, "message");

        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent();
        sendIntent.setData(smsToUri);
        if (hasProduct()) {
            String shareText = buildSmsText();
            sendIntent.putExtra("sms_body", shareText);
        }

        sendIntent.setAction(Intent.ACTION_SENDTO);

        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(appContext);
        if (defaultSmsPackageName != null) {
            sendIntent.setPackage(defaultSmsPackageName);
        }

        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showBottomCustomToast("系统中未能找到信息应用");
        }
    }

    /**
     * 微博分享
     */
    private void shareToWeibo3() {
        if (getContext() == null) return;
        if (!hasProduct()) {
            boolean isChannelCh = SharedSettings.isChannelCh(appContext);
            ToastUtils.showBottomCustomToast(isChannelCh ? "数据未初始化" : "init error");
        }

        String shareUrl = buildShareUrl(product.referUrl, "weibo", "social", "android_weibo_share", product.spId, "product_");
        String shareText = buildTitleText();
        String imageUrl = product.imgUrl;
        EventLogger.logShare(appContext, "weibo");
        boolean isChannelCh = SharedSettings.isChannelCh(appContext);
        String sb = shareText +
                (isChannelCh ? "详情请看:" : "Detail:") +
                shareUrl + " " + "(来自 @示例账号  Android客户端下载地址:http://app.example/download )";

        Disposable disposable = WeiboShareHelper.shareWithImage(getContext(), resultLauncher, sb, shareText, shareUrl, imageUrl);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    @Override
    protected void shareToWeChat(boolean isTimeline) {
        if (!SharePermissionUtils.isWeChatInstalled(appContext, SharePermissionUtils.WECHAT_APP_ID)) {
            return;
        }
        if (checkDataReady(true)) {
            EventLogger.logShare(appContext, isTimeline ? "wechatfriend" : "wechat");
            AppExecutors.execute(() -> shareToWeChatAsync(isTimeline));
        }
    }

    @Override
    protected void copyLink() {
        EventLogger.logShare(appContext, "copylink");
        String shareText = "";
        if (product != null) {
            String shareUrl = buildShareUrl(product.referUrl, "copylink", "social", "android_copylink_share", product.spId, "product_");
            shareText = shareUrl + "\n" + buildTitleText();
        }
        String logText = SharedSettings.isChannelCh(appContext) ? "已经复制到粘贴板" : "Copy success";
        ClipboardUtil.copyText(appContext, shareText, logText);
    }

    @Override
    protected boolean canSubmitComment() {
        boolean can = hasComments2();
        if (!can) {
            ToastUtils.showBottomCustomToast("该折扣禁止评论！");
            return false;
        }
        return true;
    }

    private boolean hasComments2() {
        return product != null && !product.commentDisabled;
    }

    @Override
    public void onResultOk() {
        if (sharePanel != null) {
            sharePanel.executeShare();
        }
        if (postCommentHelper != null) {
            postCommentHelper.share();
        }
    }

    @Override
    protected void onMessage(Message message) {
        super.onMessage(message);

        try {
            if (message.what == 11 && getContext() != null) {
                shareDialog.reset();
                shareDialog.setTitle("提交成功");
                shareDialog.setMessage(getString(R.string.tips_disclosure_submit_success));
                shareDialog.setConfirmText("好的，我知道了");
                shareDialog.show();
                shareDialog.setCancelable();
            }

            dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void doInBackground(int action) {
        if (action == 0) {
            spApi.loadDiscountProducts(spId, discountId, this, "api_sp_detail");
        } else if (action == 4) {
            spApi.loadSpProducts(spId, pageNo, 20, this, "guess_like_sp_list");
        }
    }

    @Override
    protected void onAfterInit() {
        CustomLoadingBar bar = (CustomLoadingBar) getView().findViewById(R.id.custom_loading_bar);
        loadingBar = bar;
        if (bar != null) {
            bar.setEmptyButtonVisibility(View.GONE);
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
            loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_subject_list_history));
            loadingBar.setRetryButtonListener(this::retryLoad);
            loadingBar.showLoadingIndicator();
        }
    }

    /**
     * 刷新成功
     */
    private void stopRefresh() {
        refreshLayout6.finishRefresh(100);
    }

    /**
     * Opens the share panel. postCommentHelper is cleared so success callbacks update the panel
     * rather than an earlier inline helper. The panel is created once and reused, but each opening
     * gets a fresh ShareInfo from buildSharePlatform.
     */
    protected void onDataReady() {
        if (!checkDataReady(true)) {
            return;
        }

        AnalyticsTracker.instance.trackEvent("dm-sp-click",
                "click-dm-spdetail-share",
                AnalyticsKeyBuilder.pageKeyFor("spdetail"));

        postCommentHelper = null;
        if (sharePanel == null) {
            sharePanel = new ShareMenuPopup(appContext, product, aggInfo);
            sharePanel.setOnItemListener(shareItemListener);
        }
        ShareInfo.SharePlatform platform = buildSharePlatform();
        commentDraft.setSharePlatform(platform);
        ShareMenuPopup popup = sharePanel;
        popup.shareInfo = commentDraft;
        popup.setShareCountListener(this);
        sharePanel.showAt(contentView);
    }

    /**
     * Replaces commentDraft as a side effect, so callers must call this before setting the
     * platform on commentDraft.
     */
    private ShareInfo.SharePlatform buildSharePlatform() {
        commentDraft = new ShareInfo();
        ShareInfo.SharePlatform platform = new ShareInfo.SharePlatform();
        platform.setType("sp");
        platform.setDealId(product.spId);
        return platform;
    }

    @Override
    protected void setInputText(String text) {
        if (checkDataReady(true)) {
            AnalyticsTracker.instance.trackEvent("dm-sp-click",
                    "click-dm-spdetail-comment",
                    AnalyticsKeyBuilder.pageKeyFor("spdetail"));
            super.setInputText(text);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
            case R.id.cancel_btn: {
                shareDialog.dismiss();
                break;
            }
            case R.id.btn_back: {
                closePage();
                break;
            }
            case R.id.search_btn: {
                SearchNavigator.openSearchIndex(appContext, 0);
                break;
            }
            default: {
                if (!checkDataReady(true)) {
                    return;
                }

                switch (view.getId()) {
                    case R.id.imagebtn_more: {
                        onDataReady();
                        break;
                    }
                    case R.id.sinaweibo_share: {
                        trackDealShare("deal_share", "weibo");
                        sharePanel = null;
                        ShareInfo.SharePlatform platform = buildSharePlatform();
                        platform.setPlatform("weibo");
                        commentDraft.setSharePlatform(platform);
                        postCommentHelper = new ShareHelper(getActivity(), contentView, commentDraft);
                        postCommentHelper.setCountListener(this);
                        postCommentHelper.shareSilently();
                        shareToWeibo3();
                        break;
                    }
                    case R.id.wechat_share: {
                        trackDealShare("deal_share", "wechatfriend");
                        if (!SharePermissionUtils.isWeChatInstalled(appContext, SharePermissionUtils.WECHAT_APP_ID)) {
                            ToastUtils.showBottomCustomToast("微信客户端未安装");
                        }
                        sharePanel = null;
                        ShareInfo.SharePlatform platform = buildSharePlatform();
                        platform.setPlatform("wechat");
                        commentDraft.setSharePlatform(platform);
                        postCommentHelper = new ShareHelper(getActivity(), contentView, commentDraft);
                        postCommentHelper.setCountListener(this);
                        postCommentHelper.shareSilently();
                        shareToWeChat(false);
                        break;
                    }
                    case R.id.wechat_timeline_share: {
                        trackDealShare("deal_share", "wechat");
                        if (!SharePermissionUtils.isWeChatInstalled(appContext, SharePermissionUtils.WECHAT_APP_ID)) {
                            ToastUtils.showBottomCustomToast("微信客户端未安装");
                        }
                        sharePanel = null;
                        ShareInfo.SharePlatform platform = buildSharePlatform();
                        platform.setPlatform("wechatfriend");
                        commentDraft.setSharePlatform(platform);
                        postCommentHelper = new ShareHelper(getActivity(), contentView, commentDraft);
                        postCommentHelper.setCountListener(this);
                        postCommentHelper.shareSilently();
                        shareToWeChat(true);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 30000 && data != null) {
            try {
                if (data.hasExtra("id")) {
                    handler.sendEmptyMessage(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses one toast. Each call replaces the texts and the click action, so the click opens
     * albums in the mode of the latest favorite change.
     */
    private void showToast(String type, String title, String subtitle) {
        if (toastHelper == null) {
            toastHelper = new CollectionToast(getActivity());
        }
        toastHelper.setTitle(title);
        toastHelper.setSubtitle(subtitle);
        toastHelper.setToastClickListener(() -> retryDeal(type));
        toastHelper.showAbove(bottomToolbar);
    }

    private void trackDealShare(String type, String platform) {
        trackHelper.trackDealEvent(type, spId, "deal_detail", platform, "", this, null);
    }

    /**
     * Sends the leave event with the visit's start and end times in whole seconds (5,250 ms
     * becomes 5) and the click and slide flags. The list index and search keyword are added only
     * when the launch data had them.
     */
    private void trackPageExit() {
        HashMap<String, Object> extraParam = new HashMap<>();
        extraParam.put("ad_type", adType);
        extraParam.put("category_value", categoryValue);
        extraParam.put("itemId", spId);
        extraParam.put("newSp", Boolean.TRUE);
        if (trackData != null) {
            if (trackData.getIndex() >= 0) {
                extraParam.put("index", trackData.getIndex());
            }
            if (!TextUtils.isEmpty(trackData.getKeyword())) {
                extraParam.put("keyword", trackData.getKeyword());
            }
        }
        extraParam.put("start", startTime / 1000L);
        extraParam.put("end", endTime / 1000L);
        extraParam.put("isClicked", isClicked);
        extraParam.put("isSlidden", isSlidden);

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", spId);
        params.put("type", "sp");
        params.put("fromPage", fromPage);
        params.put("fromObj", fromObj);
        params.put("rip", ripValue);
        params.put("rip_position", ripPosition);
        params.put("rip_value", ripValueExtra);
        trackHelper.trackEvent("au.sp", "leave", params, extraParam, null, null);
    }

    /**
     * The position is included only for deal-search arrivals, and isFirstClick only for search
     * arrivals. The experiment config is nested as JSON under "extra" in the main parameters.
     */
    private void trackPageView() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "sp");
        params.put("fromPage", fromPage);
        params.put("fromObj", fromObj);
        params.put("rip", ripValue);
        if ("dealsearchresult".equals(ripValue)) {
            params.put("position", position);
        }
        params.put("rip_position", ripPosition);
        params.put("rip_value", ripValueExtra);
        params.put("id", spId);
        params.put("dealId", dealId);

        HashMap<String, Object> extra = new HashMap<>();
        extra.put("ad_type", adType);
        extra.put("category_value", categoryValue);
        extra.put("itemId", spId);
        extra.put("newSp", Boolean.TRUE);
        extra.put("res_id", resId3);

        if (trackData != null) {
            if (trackData.getIndex() >= 0) {
                extra.put("index", trackData.getIndex());
            }
            if (!TextUtils.isEmpty(trackData.getKeyword())) {
                extra.put("keyword", trackData.getKeyword());
            }
            if ("spsearchresult".equals(ripValue) || "dealsearchresult".equals(ripValue)) {
                extra.put("isFirstClick", trackData.isFirstClick());
            }
        }
        if (abTest != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("abtest", EventTracker.toJsonObject(abTest));
                params.put("extra", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        trackHelper.trackSpView(params, extra);
    }

    /**
     * Adds the posts header row and the UGC list with pad15 side padding. UGC buy taps go to
     * onUgcBuyClick. The section is skipped when there are no posts.
     */
    private void addPostSection() {
        ArrayList<Article> articles = product.postAndGuideList;
        if (articles != null && articles.size() > 0) {
            int pad15 = getResources().getDimensionPixelOffset(R.dimen.pad15);

            View layout = LayoutInflater.from(appContext).inflate(R.layout.item_sp_detail_post_each, recyclerView, false);
            LinearLayoutHelper helper = new LinearLayoutHelper();
            SingleViewSubAdapter adapter = new SingleViewSubAdapter(appContext, helper, 404);
            adapter.setSingleView(layout);
            adapterList.add(adapter);

            LinearLayoutHelper innerHelper = new LinearLayoutHelper();
            innerHelper.setPadding(pad15, 0, pad15, 0);

            ugcAdapter = new SpDetailUgcAdapter(appContext, innerHelper);
            ugcAdapter.setSource(product.spId);
            ugcAdapter.setItems(product.postAndGuideList);
            ugcAdapter.setOnImageItemBuyListener(this::onUgcBuyClick);

            adapterList.add(ugcAdapter);
        }
    }

    /**
     * One row holds every tag; each tag except the last has a divider after it.
     */
    private void addTagSection() {
        List<TagModel> list = buildTagList();
        if (list.size() > 0) {
            View tagLayout = LayoutInflater.from(appContext).inflate(R.layout.sp_detial_tag, recyclerView, false);
            LinearLayout tagsLl = tagLayout.findViewById(R.id.llTag);
            for (int index = 0; index < list.size(); index++) {
                TagModel model = list.get(index);
                addTagView(tagsLl, model, index == list.size() - 1);
            }

            LinearLayoutHelper lastLinearLayoutHelper = new LinearLayoutHelper();
            SingleViewSubAdapter tagAdapter = new SingleViewSubAdapter(appContext, lastLinearLayoutHelper, 406);
            tagAdapter.setSingleView(tagLayout);
            adapterList.add(tagAdapter);
        }
    }

    /**
     * Adds a store tag when the name is set and the id is positive, then a brand tag that prefers
     * the English name and falls back to the Chinese one. If the brand name equals the store name
     * the list is cleared first: store "Acme" id 7 with brand "Acme" id 9 leaves only the brand
     * tag. Categories follow.
     */
    private List<TagModel> buildTagList() {
        ArrayList<TagModel> list = new ArrayList<>();
        if (!TextUtils.isEmpty(product.storeName)) {
            int storeId = product.storeId;
            if (storeId > 0) {
                list.add(buildTag(storeId, product.storeName, "store"));
            }
        }

        String brandName = product.brandNameEn;
        if (TextUtils.isEmpty(brandName)) {
            brandName = product.brandNameCn;
        }
        if (!TextUtils.isEmpty(brandName) && product.brandId > 0) {
            if (brandName.equals(product.storeName)) {
                list.clear();
            }
            list.add(buildTag(product.brandId, brandName, "brand"));
        }

        ArrayList<Category2> categoryList2 = product.categories;
        if (categoryList2 != null) {
            for (Category2 tmp : categoryList2) {
                if (tmp.getLevel() < 4) {//只保留3级分类
                    list.add(buildTag(tmp.getId(), tmp.getName(), "category"));
                }
            }
        }

        return list;
    }

    /**
     * Each tag view is inflated into its own row, and a tap on it routes to onTagClick.
     */
    private void addTagView(LinearLayout layout, TagModel tagModel, boolean isLast) {
        View itemView = LayoutInflater.from(appContext).inflate(R.layout.sp_detial_tag_item, recyclerView, false);
        LinearLayout llTag = itemView.findViewById(R.id.llTag);
        TextView txt = itemView.findViewById(R.id.txtTagName);
        View line = itemView.findViewById(R.id.view_gap);
        line.setVisibility(isLast ? View.GONE : View.VISIBLE);
        txt.setText(tagModel.getName());
        llTag.setOnClickListener(view -> onTagItemClick(tagModel, view));

        layout.addView(itemView);
    }

    private void onTagItemClick(TagModel model, View view) {
        onTagClick(model);
    }

    /**
     * Parses the filter JSON stored by buildTag and picks the id field that matches its type, so
     * the tag page receives the same id that built the tag.
     */
    private void onTagClick(TagModel item) {
        AnalyticsTracker.instance.trackEvent("dm-sp-click", "click-dm-spdetail-hashtag", AnalyticsKeyBuilder.pageKeyFor("spdetail"));
        ListQuery listQuery = JSON.parseObject(item.getParams().get("spFilterCondition").toString(), ListQuery.class);
        String ids = listQuery.getSpTagIds();
        switch (listQuery.getType()) {
            case "category": {
                ids = listQuery.getSpTagIds();
                break;
            }
            case "brand": {
                ids = listQuery.getBrandIds();
                break;
            }
            case "store": {
                ids = listQuery.getStoreIds();
                break;
            }
            default:
                break;
        }
        Intent intent = new Intent(appContext, SPTagActivity.class);
        intent.putExtra("name", item.getName());
        intent.putExtra("ids", ids);
        intent.putExtra("type", listQuery.getType());
        startActivity(intent);
    }

    /**
     * Wraps the id as a typed filter. For example, store id 7 becomes a ListQuery of type "store"
     * with storeIds "7", serialized under "spFilterCondition".
     */
    private TagModel buildTag(int id, String name, String type) {
        TagModel mStoreTag = new TagModel(String.valueOf(id), name);
        Map<String, Object> map = new HashMap<>(1);
        ListQuery listQuery = new ListQuery();
        listQuery.setType(type);
        if ("store".equals(type)) {
            listQuery.setStoreIds(String.valueOf(id));
        } else if ("brand".equals(type)) {
            listQuery.setBrandIds(String.valueOf(id));
        } else if ("category".equals(type)) {
            listQuery.setSpTagIds(String.valueOf(id));
        }
        map.put("spFilterCondition", JSON.toJSONString(listQuery));
        mStoreTag.setParams(map);
        return mStoreTag;
    }

    /**
     * Reports the buy click as coming from the title link for type 1 and from the buy button
     * otherwise. Store id, index and keyword are added only when the launch data had them.
     */
    private void trackBuyEvent(int buyType) {
        HashMap<String, Object> deal = new HashMap<>();
        deal.put("rip", ripValue);
        deal.put("rip_position", ripPosition);
        deal.put("rip_value", ripValueExtra);
        deal.put("fromPage", "xq");
        String fromObj = EventTracker.buyButton;
        if (buyType == 1) {
            fromObj = EventTracker.titleLink;
        }
        deal.put("fromObj", fromObj);

        HashMap<String, Object> ga = new HashMap<>();
        ga.put("itemId", product.discountId);
        ga.put("ad_type", adType);
        ga.put("category_value", categoryValue);
        if (trackData != null) {
            if (trackData.getIndex() >= 0) {
                ga.put("index", trackData.getIndex());
            }
            if (!TextUtils.isEmpty(trackData.getKeyword())) {
                ga.put("keyword", trackData.getKeyword());
            }
            if (!TextUtils.isEmpty(trackData.getStoreId())) {
                ga.put("storeId", trackData.getStoreId());
            }
        }
        trackHelper.trackEvent("au.sp", "click", deal, ga, null, null);
    }

    /**
     * Sends the buy event for the given action; onItemClick and onUgcBuyClick call it only when
     * VariantDetector is configured.
     */
    private void trackBuyClick(String action) {
        if (product == null) return;

        if (VariantDetector.isConfigured()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.type = "sp";
            event.site = "dm";
            event.id = product.spId + "-" + product.getDisplayTitle();
            event.storeName = product.storeName;
            if (product.getGoogleAnalyticsInfo() != null) {
                event.categoryPath = product.getGoogleAnalyticsInfo().getCategoryPath();
            }
            AnalyticsTracker.instance.trackActionWithDimensions("dm-sp-buy", action, AnalyticsKeyBuilder.pageKeyFor("spdetail"), event);
        }
    }

    private void addFeedSection() {
        // The superclass's comment adapter becomes the comments section.
        adapterList.add(commentAdapter);
    }

    private void addFooterSection() {
        // An ad slot from the superclass, requested with the value 410, placed after the comments.
        adapterList.add(getAdAdapter(410));
    }

    /**
     * Adds the other-deals header and list. More than three deals shows the first three plus a row
     * reading the total; for example 5 deals show 3 rows and a "5" row, and tapping it shows all 5
     * and removes the row.
     */
    private void addDealSection() {
        ArrayList<DealSummary> deals = product.dealList;
        if (deals != null && deals.size() > 0) {

            View layout = LayoutInflater.from(appContext)
                .inflate(R.layout.item_sp_detail_post_each, recyclerView, false);
            TextView titleView = layout.findViewById(R.id.txt_post_title);
            titleView.setText("其他折扣");
            SingleViewSubAdapter adapter = new SingleViewSubAdapter(appContext, new LinearLayoutHelper(), 401);
            adapter.setSingleView(layout);
            adapterList.add(adapter);

            dealAdapter = new SpDetailDealAdapter(appContext, new LinearLayoutHelper());
            dealAdapter.setOnItemClickListener((position, data) -> onOtherDealClick(position, data));
            adapterList.add(dealAdapter);

            if (product.dealList.size() > 3) {
                dealAdapter.setData(product.dealList.subList(0, 3));

                View moreView = LayoutInflater.from(appContext).inflate(R.layout.layout_more, recyclerView,
                    false);
                LinearLayout moreLayout = moreView.findViewById(R.id.llMore);
                ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) moreLayout.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
                moreLayout.setLayoutParams(lp);

                TextView txtAll = moreView.findViewById(R.id.txtAll);
                txtAll.setText(getString(R.string.txt_more_num, product.dealList.size()));

                ImageView icon = moreView.findViewById(R.id.ic_arrows);
                icon.setImageResource(R.drawable.svg_ic_arrows_down_red);

                moreView.setOnClickListener(this::onMoreDealsClick);

                moreDealAdapter = new SingleViewSubAdapter(appContext, new LinearLayoutHelper(), 403);
                moreDealAdapter.setSingleView(moreView);
                adapterList.add(moreDealAdapter);
            } else {
                dealAdapter.setData(product.dealList);
            }
        }
    }

    private void addRecommendSection() {
        // headerAdapter from the superclass follows the comments section.
        adapterList.add(headerAdapter);
    }
}
