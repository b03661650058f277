/*
 * Shows one guide article: its HTML body in a web view, a header with cover, title, author and
 * state badges, and below it a list of tags, location, comments, reward stats, related shops, an
 * ad and related articles, plus a bottom toolbar for reply, share, favorite, like and buy. Loading
 * starts at doInBackground(0), which zips the article with its dynamic counts; onDetailLoaded
 * stores the result in the guide field and posts handler message 1, and onMessage then binds the
 * views through bindGuideDetail. Most methods read the shared guide field, which stays null until
 * a load or the memory cache fills it. RxBus events keep like, favorite, follow and delete state
 * in step with other screens, and carry web-view anchor messages that drive the sticky section
 * indicator. The share methods build tracked URLs through buildShareUrl and hand them to email,
 * SMS, clipboard, WeChat, Weibo, Facebook, QQ and Qzone.
 */
package com.draleren.expressnews.shoppingguide.detail;

import app.toast.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.guide.goods.GuideTitleHolder;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.VoteInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GoodsCollection;
import ugc.ItemRel;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalListResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleAnchor;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleDirectory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.facebook.share.model.ShareContent;
import com.google.gson.Gson;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ArticleWebView;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.CustomItemDecoration;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.ui.widget.PullToZoomView;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.dataengine.local.LocalApiClient;
import com.draleren.expressnews.dataengine.ugc.ArticleKtDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcApiClient;
import com.draleren.expressnews.dataengine.ugc.model.DynamicInfo;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.AlbumListResponse;
import com.draleren.expressnews.dataengine.user.model.ContentRef;
import com.draleren.expressnews.dealdetail.VoteLayoutView;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.local.ShareHeaderView;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.pribenex.detail.CollectionGoodAdapter;
import com.draleren.expressnews.pribenex.detail.RewardLayout;
import com.draleren.expressnews.pribenex.detail.TagGroupHolder;
import com.draleren.expressnews.pribenex.main.PribeNexLocationLayout;
import com.draleren.expressnews.pribenex.main.PribeNexNearbyActivity;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import app.ad.model.SchemeInfo;

import app.model2.PandemicStatsResponse;

import app.dialog.ActionCallback;
import app.dialog.AlertDialogBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import app.pribenex.GeoInfoViewHolder;

import app.auth.UserProfile;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import alvidor.RelatedShopHeader;

import follow.CallbackClickListener;

import favorites.CreateFavoritesDialog;
import favorites.CollectionToast;
import favorites.ManagerCollectionDialog;

import com.draleren.expressnews.kotlin.utils.ActivityUtils;
import app.util2.ChannelUtils;
import app.util2.ClipboardUtil;
import app.util2.EditorAssets;
import app.util2.PribeNexUtils;
import app.util2.ScreenUtil;
import app.util2.WeakObjectCache;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

import indicator.MagicIndicatorBinder;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import schedulers.IoSchedulers;
import mainthread.MainSchedulers;
import io.reactivex.rxjava3.core.Observable;

import bus.RxBus;

import events.AnchorEvent;
import events.ArticleClickEvent;
import events.ContentHeightEvent;
import events.DeleteEvent;
import events.FavoriteEvent;
import events.LikeChangedEvent;

import follow.FollowEvent;

import buy.ImmediateBuyEvent;

import app.user.BrowseRecordRepository;
import app.user.UserApi;

import app.router.DeepLinkRouter;
import app.router.WeChatShare;

import app.net.UrlParamUtils;

import apilog.EventTracker;

import share.SharePermissionUtils;

import app.share.FacebookShareHelper;

import share.DownloadStrings;
import share.WeiboShareHelper;

import app.util.TextWidthUtils;

import app.format.DateFormatter;

import app.crypto.CountFormatter;

import display.DensityUtil;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import analytics.AnalyticsBuildHook;
import app.glide.FeatureFlags;

import executor.AppExecutors;

import com.mb.library.utils.device.DeviceInfo;

import app.norvalix.RewardResponse;
import reward.RewardStatsResponse;

import model.TagInfo;

import model.BrandTag;

import app.category.CategoryGroup;

import app.auth.ShareInfo;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;

import model2.CommentsPageEvent;

import callback.RequestCallback;

/**
 * Subclasses the comment-detail base with Article as its data type, hears section picks from the
 * share header view, and receives bottom toolbar taps through onItemClick.
 */
public class GuideDetailFragment extends DetailCommentFragment<Article> implements ShareHeaderView.OnIndexSelectedListener, BottomToolbar.ItemClickListener {

    /**
     * Drives which title in sectionIndicator is highlighted; callers pass -1 when no section
     * applies and the index from directoryIds otherwise.
     */
    private MagicIndicatorBinder indicatorHelper;

    /**
     * Last measured height of the article web view, refreshed on every global layout; onScroll and
     * the anchor handler compare scroll offsets against it to decide whether the reader is still
     * inside the article body.
     */
    private int webViewHeight;

    /**
     * Created once in setupViews with this fragment as its button and close listener; handler
     * message 18 reuses it to show the submit-success text, and onClick dismisses it for the ok
     * and cancel buttons.
     */
    private ActionCallback disclosureDialog;

    /**
     * The optional "extra_bundle" argument; the source of the rip value and the referral fields
     * sent in page-view and read-time tracking. It stays null when newInstance got no bundle.
     */
    private Bundle mExtraBundle;

    /**
     * Shared UserApi instance, used here for the album list and album-membership lookups behind
     * the favorite toasts.
     */
    private UserApi guideRepository;

    /**
     * Client for the article, its dynamic counts, related articles, the vote, deletion and the
     * three pandemic-statistics share requests.
     */
    private UgcApiClient ugcDataManager;

    /**
     * Used for like and favorite add and remove; its results are observed with this fragment as
     * the lifecycle owner.
     */
    private ArticleKtDataManager articleDataManager;

    /**
     * Created on first use in loadLocalItems, and only when the guide has channel categories to
     * ask about.
     */
    private LocalApiClient localDataManager;

    /**
     * Reward panel inside the reward sub-adapter; gets the author after a detail load and the
     * statistics after doInBackground(6) succeeds.
     */
    private RewardLayout rewardLayout;

    /**
     * Divider above the reward panel; hidden when the list is built and shown only by
     * showRewardStats.
     */
    private View rewardDivider;

    /**
     * Bar holding sectionIndicator that sticks at the top while the reader scrolls inside the
     * article; onScroll toggles it.
     */
    private ConstraintLayout stickyLayout;

    private MagicIndicator sectionIndicator;

    private TagGroupHolder brandTagView;

    private VoteLayoutView voteView;

    private ImageView coverImage;

    /**
     * Title text view whose measured height is passed to zoomView on every layout pass.
     */
    private TextView titleView3;

    private TextView stateView;

    private TextView categoryView;

    private View categoryLayout;

    private TextView guideTimeInfo;

    /**
     * Holds the geo card built in bindGeoInfo; its measured height is reported to zoomView on
     * every layout.
     */
    private ViewGroup geoLocalContainer;

    /**
     * Lazily created dialog for the picture share; cancelling it disposes requestDisposable.
     */
    protected LoadingDialog shareLoadingDialog;
    /**
     * Sub-adapter for the location row; hidden until bindGeoInfo finds a display name.
     */
    private SingleViewSubAdapter geoAdapter;
    /**
     * Blank 10dp spacer sub-adapter that separates the tag and geo area from what follows; shown
     * only when at least one of them is visible.
     */
    private SingleViewSubAdapter spacerAdapter;

    /**
     * One slot shared by the picture, trend and sheet share requests: starting any of them
     * disposes the one still running, and cancelling any of the three loading dialogs disposes
     * whatever is in the slot.
     */
    protected Disposable requestDisposable;
    /**
     * Loading dialog for the trend-map share started from a button inside the article HTML.
     */
    protected LoadingDialog trendLoadingDialog;
    /**
     * Loading dialog for the sheet share started from a button inside the article HTML.
     */
    protected LoadingDialog regionLoadingDialog;

    /**
     * Title row above the related-article list; shown only when the related adapter has items,
     * titled for articles or for test reports.
     */
    private GuideTitleHolder guideTitleHolder;

    private TextView userNameView;
    private AvatarWidget avatarView;
    /**
     * Overflow button; hidden in initTitleBar and made visible by onDetailLoaded when the guide's
     * gcType is not 0.
     */
    private View moreButton;

    /**
     * Created on first favorite toast and reused; each showFavoriteToast call replaces its title,
     * subtitle and click action.
     */
    private CollectionToast shareToast;

    /** The app's event log: the guide's page view, reading time and actions. */
    private EventTracker preferenceLauncher;

    // The comment base these calls were written for kept the author's id and the comment rows
    // waiting for the detail; the one in the build keeps neither, so this screen holds them.
    private String authorId;
    private final ArrayList<Object> pendingItems = new ArrayList<>();

    /**
     * Called from bindGuideDetail with the author's id, or null when the guide has no author.
     */
    private void setAuthorId(String id) {
        authorId = id;
    }

    /**
     * Each label starts as a fixed word and is swapped for the number once the count is positive:
     * a like count of 0 keeps "喜欢", a count of 12 shows "12". The toolbar item ids 16, 1, 4096 and
     * 256 are the ones onItemClick maps to reply, share, favorite and like.
     */
    protected void refreshActionCounts() {
        String shareActionLabel = "分享";
        String commentActionLabel = "评论";
        String favoriteActionLabel = "收藏";
        String likeActionLabel = "喜欢";
        if (guide != null) {
            if (guide.getShareUserCount() > 0) {
                shareActionLabel = String.valueOf(guide.getShareUserCount());
            }
            if (guide.getCommentNum() > 0) {
                commentActionLabel = String.valueOf(guide.getCommentNum());
            }
            if (guide.getFavoriteNum() > 0) {
                favoriteActionLabel = String.valueOf(guide.getFavoriteNum());
            }
            if (guide.getLikeNum() > 0) {
                likeActionLabel = String.valueOf(guide.getLikeNum());
            }
        }
        // With no guide the toolbar is left exactly as it was; with one, a stateCode below 16
        // hides the whole toolbar instead of filling it.
        if (guide != null) {
            if (guide.stateCode >= 16) {
                setToolbarVisibility(View.VISIBLE);
                bottomToolbar.setItemText(16, commentActionLabel);
                bottomToolbar.setItemText(1, shareActionLabel);
                bottomToolbar.setItemText(4096, favoriteActionLabel);
                bottomToolbar.setItemText(256, likeActionLabel);
                // The reply item is hidden for a guide with comments disabled even though the
                // toolbar itself is shown.
                bottomToolbar.setItemVisibility(16, guide.isCommentDisabled() ? View.GONE : View.VISIBLE);
            } else {
                setToolbarVisibility(View.GONE);
            }
        }
    }

    /**
     * Touch handler for the sticky bar and its indicator: a press going down turns off the
     * activity's slide-back gesture so a drag that starts on the tabs is not taken as a swipe to
     * close, and every other action turns it back on.
     */
    private boolean onWebTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            FragmentActivity activity = getActivity();
            if (activity instanceof SlideBackAppCompatActivity) {
                ((SlideBackAppCompatActivity) activity).setSlideEnabled(false);
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only a finger lift counts as a click, so performClick runs once per tap.
                v.performClick();
            }
            FragmentActivity activity = getActivity();
            if (activity instanceof SlideBackAppCompatActivity) {
                ((SlideBackAppCompatActivity) activity).setSlideEnabled(true);
            }
        }
        // Returning false leaves the event unconsumed, so the indicator's own title clicks and
        // scrolling still work.
        return false;
    }

    /**
     * One listener instance, attached to both the sticky layout and the indicator in setupViews.
     */
    View.OnTouchListener touchListener = (v, event) -> onWebTouch(v, event);

    private PribeNexRecyclerAdapter pribeNexAdapter;
    /**
     * Replaced wholesale by each successful related-article response and handed to pribeNexAdapter
     * by refreshRelatedList.
     */
    private final ArrayList<Article> relatedArticles = new ArrayList<>();
    private RelatedShopHeader relatedShopHeader;
    /**
     * Set before the related request is sent, so the list is requested at most once per fragment
     * even when that request fails.
     */
    private boolean relatedLoaded = false;
    /**
     * Height of the rendered article as reported by ContentHeightEvent; 0 until the first event,
     * and the near-end check in onScroll needs it above 0.
     */
    private int contentHeight = 0;
    /**
     * Latest scroll offset seen by onScroll; the ContentHeightEvent handler loads related articles
     * when this has already reached the content height.
     */
    private int currentScrollY = 0;
    /**
     * Id of the section that is highlighted; "" when none, and a repeat of the same id is ignored.
     */
    private String currentAnchorId = "";
    /**
     * Section list the navigator adapter reads for its count and titles; replaced from the guide
     * in onDetailLoaded.
     */
    private List<ArticleDirectory> articleDirectories  = new ArrayList<>();
    /**
     * Ids in the same order as articleDirectories, so indexOf gives the indicator position for an
     * anchor id.
     */
    private final List<String> directoryIds = new ArrayList<>();
    /**
     * Whether the sticky section bar may appear at all; only updated when the loaded guide has at
     * least one section.
     */
    private boolean openArticleDirectory = false;

    // 标记是不是由指示器导致的滚动
    private int scrollMode = 1;

    /**
     * Offset at which onScroll last did its work; it only moves when the offset has changed by
     * scrollThreshold or more.
     */
    private int lastScrollY = 0;

    /**
     * 20dp in pixels; at a density of 3.0 this is 60, so scroll moves smaller than 60px are
     * ignored.
     */
    private final int scrollThreshold = (int)(App.density * 20.0F);

    /**
     * Built once, for the first non-null author bindAuthorFollow sees, and reused on every later
     * bind.
     */
    private CallbackClickListener followClickListener = null;

    /**
     * Referral source sent with tracking and buy links; starts as "guide_detail" and is replaced
     * in onCreate by the extra bundle's "rip" value, which is null when the bundle has no such
     * key.
     */
    private String ripSource = "guide_detail";

    /**
     * The article on screen. It is null until the cache or a detail load fills it, and
     * onDetailLoaded sets it back to null when the loaded article has an empty id.
     */
    private Article guide;

    /**
     * Id returned by an activity result with request code 30000; its arrival triggers the
     * submit-success dialog.
     */
    private String resultId = "";

    private TagGroupHolder topicTagView;

    /**
     * Button over the header for the picture share; its text view is hidden by default and filled
     * with the guide's button title when one is given.
     */
    private View shareCoronaButton;
    private TextView shareCoronaText;
    private ArticleWebView articleWebView;
    private PribeNexLocationLayout locationLayout;
    /**
     * Scrolling container with the zoomable header; its scroll callbacks drive the sticky bar, the
     * related-article load and the scroll state sent to the web view.
     */
    private PullToZoomView zoomView;
    private View contentView;
    private UserFollowWidget followWidget;

    private LinearLayout goodsLayout;
    private RecyclerView goodsRecycler;
    private CollectionGoodAdapter goodsAdapter;

    /**
     * Sub-adapter wrapping the reward view; hidden when added and shown by showRewardStats.
     */
    private SingleViewSubAdapter rewardAdapter;

    /**
     * Registered once in onCreate and reused by the favorite and like taps of a logged-out user; a
     * RESULT_OK return reloads the dynamic info.
     */
    private ActivityResultLauncher<Intent> loginLauncher;

    /**
     * Wall-clock times set in onResume and onPause; trackPageDuration sends them in whole seconds.
     */
    private long viewStartTime, viewEndTime;
    /**
     * Set when the web view reports a click for this eventId; reset on every resume.
     */
    private boolean wasClicked;
    /**
     * Set by any reader-driven scroll; reset on every resume.
     */
    private boolean wasSlid;

    /**
     * Packs the article id, the fixed type strings "guide", a complaint resource type and the
     * event id into the arguments; the extra bundle is added only when non-null, so onCreate reads
     * null otherwise.
     */
    public static GuideDetailFragment newInstance(String resId, int eventId, Bundle extraBundle) {
        GuideDetailFragment fragment = new GuideDetailFragment();
        Bundle args = new Bundle();
        args.putString("extra_res_id", resId);
        args.putString("extra_type", "guide");
        args.putString("extra_res_type", "guide");
        args.putInt("extra_complaint_res_type", 302);
        args.putInt("extra_event_id", eventId);
        if (extraBundle != null) {
            args.putBundle("extra_bundle", extraBundle);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the views from the memory cache first, then shows tags when that produced a guide and
     * hides the topic tags when it did not.
     */
    private void refreshTagViews() {
        // 先使用内存缓存的数据
        bindGuideFromCache();
        if (guide != null) {
            bindTags();
        } else {
            topicTagView.getRootView().setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the picture-share button and decides its look once; onDetailLoaded repeats the same
     * decision when the guide arrives after the views exist.
     */
    private void initShareButton() {
        shareCoronaButton = rootView.findViewById(R.id.btn_share_corona_info);
        shareCoronaText = rootView.findViewById(R.id.txt_share_corona_info);
        shareCoronaText.setVisibility(View.GONE);
        shareCoronaButton.setOnClickListener(this::onCoronaShareClick);
        if (guide != null && guide.isOpenImageShareButton()) {
            shareCoronaButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(guide.getCoronavirusButtonTitle())) {
                shareCoronaText.setText(guide.getCoronavirusButtonTitle());
            }
            // In the compact setting the text is hidden and a plain share background is used;
            // otherwise the wider pandemic-info background is used.
            if (SharedSettings.isShareButtonCompact()) {
                shareCoronaText.setVisibility(View.GONE);
                shareCoronaButton.setBackgroundResource(R.drawable.bg_guide_share_btn);
            } else {
                shareCoronaButton.setBackgroundResource(R.drawable.bg_guide_share_corona_virus_info_btn);
            }
        } else {
            shareCoronaButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the picture-share flow: shows a loading dialog, asks the server for fresh statistics
     * for this guide, and logs the click.
     */
    private void onCoronaShareClick(View view) {
        if (guide == null) {
            return;
        }
        // The dialog is built once and reused; it can be cancelled with back but not by touching
        // outside, and cancelling it disposes the running request.
        if (shareLoadingDialog == null) {
            shareLoadingDialog = LoadingDialog.create(getContext());
            shareLoadingDialog.setMessage("正在获取最新数据...");
            shareLoadingDialog.setCancelable(true);
            shareLoadingDialog.setCanceledOnTouchOutside(false);
            shareLoadingDialog.setOnCancelListener(this::onShareCancel);
        }
        shareLoadingDialog.show();
        // Disposing the previous request first means only the latest tap's answer can open a share
        // screen.
        if ((requestDisposable != null && !requestDisposable.isDisposed())) {
            requestDisposable.dispose();
        }
        requestDisposable = ugcDataManager.getCoronavirusShare(guide.getId(), null)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(response -> {
                    onCoronaShareResult(response);
                }, e -> {
                    onCoronaShareError(e);
                });
        // Also tracked with the fragment's other subscriptions in disposables.
        disposables.add(requestDisposable);
        if (guide != null) {
            String event, action;
            String pageName;
            // gcType 1 selects the ugc event names; any other value selects the pgc names.
            if (guide.gcType == 1) {
                event = "dm-ugcguide-click";
                action = "click-dm-ugcguidedetail-sharepicture";
                pageName = "ugcguidedetail";
            } else {
                event = "dm-pgcguide-click";
                action = "click-dm-pgcguidedetail-sharepicture";
                pageName = "pgcguidedetail";
            }
            // The page string has the shape "yh:<user id>|pf:android|pgn:<page>"; a logged-out
            // reader of a ugc guide gives "yh:|pf:android|pgn:ugcguidedetail".
            String pageUrl = "yh:" + (UserSessionHelper.isLoggedIn() ? UserSessionHelper.getCachedId() : "") + "|pf:android|pgn:" + pageName;
            AnalyticsEvent event1 = new AnalyticsEvent();
            event1.platform = "dm";
            event1.pageTypes = "guide";
            event1.resId = resId;
            event1.itemTitle = guide.getTitle();
            AnalyticsTracker.Companion.trackClick(event, action, pageUrl, event1);
        }
    }

    private void onShareCancel(DialogInterface di) {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    /**
     * Any failure of the statistics request ends in the same dismiss-and-toast path as a missing
     * payload.
     */
    private void onCoronaShareError(Throwable e) throws Throwable {
        onShareDataError();
    }

    /**
     * A payload with data opens the map share screen with that data as its extra; a response
     * without data keeps the reader here with a retry toast.
     */
    private void onCoronaShareResult(PandemicStatsResponse response) {
        if (shareLoadingDialog != null) {
            shareLoadingDialog.dismiss();
        }
        if (response.getData() != null) {
            Intent intent = new Intent(getContext(), CoronaVirusMapShareActivity.class);
            intent.putExtra("corona_virus_info", response.getData());
            startActivity(intent);
        } else {
            ToastUtils.showBottomCustomToast("数据获取失败，请重试");
        }
    }

    private void onShareDataError() {
        if (shareLoadingDialog != null) {
            shareLoadingDialog.dismiss();
        }
        ToastUtils.showBottomCustomToast("数据获取失败，请重试");
    }

    /**
     * Sends the title and a tracked link through any app that handles a plain-text send; it reads
     * the guide's url and title without a null check, so it expects a loaded guide.
     */
    @Override
    protected void shareByEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "我分享了一篇有意思的文章");
        // The link carries utm source and medium "email" and the campaign "android_email_share".
        String shareUrl = buildShareUrl(guide.getUrl(), "email", "email", "android_email_share", guide.getId());
        String text;
        // When attached, the body also names the app and gives its download link; without a
        // context only the title and link are sent.
        if (getContext() != null) {
            text = (guide.title + "\n" + shareUrl) + " (来自" + getResources().getString(R.string.app_name_CN) + " 移动客户端: "
                    + DownloadStrings.getDownloadLink(getContext()) + " )";
        } else {
            text = guide.title + "\n" + shareUrl;
        }
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser title switches between a Chinese and an English word on the channel setting.
        String title = SharedSettings.isChannelEn() ? "攻略分享" : "Guide";
        startActivity(Intent.createChooser(emailIntent, title));
    }

    /**
     * The popup is built on first use; the share data is rebuilt on every call from the current
     * guide, preferring the share block's wap url when it is non-empty and falling back to the
     * article url, with the cover resized to at most 1280 by 1280.
     */
    protected void showShareMenu() {
        if (shareMenu == null) {
            sharePanel = shareMenu = new ShareMenuPopup(getContext(), guide); // the base's share callbacks record through it
            shareMenu.setOnItemListener(commentClickListener);
        }
        // A fresh object each time, so the Weibo and SMS shares that read shareInfo later see the
        // guide as it is now.
        shareInfo = new ShareInfo();
        String imageUrl = ImageUrlUtils.buildUrlWithOptions(guide.image != null ? guide.image.getUrl() : null, 1280, 1280, 3, true);
        shareInfo.setImgUrl(imageUrl);
        shareInfo.setTitle(guide.title);
        shareInfo.setTabTitle(guide.getDescription());
        String username = guide.getAuthor() != null ? guide.getAuthor().getName() : "";
        shareInfo.setUsername(username);
        ShareInfo share = guide.share;
        String url = share != null && !TextUtils.isEmpty(share.getWapUrl())
                ? guide.share.getWapUrl() : guide.getUrl();
        shareInfo.setWapUrl(url);
        ShareInfo.SharePlatform platform = new ShareInfo.SharePlatform();
        platform.setType("guide");
        platform.setGuideId(resId);
        shareInfo.setSharePlatform(platform);
        shareMenu.shareInfo = shareInfo;
        shareMenu.setShareHandler(this);
        shareMenu.show(recyclerView);
    }

    /**
     * Wires the avatar and name to the author profile, the back button to onClick, and the
     * overflow button to the more menu, which stays hidden until the detail loads.
     */
    private void initTitleBar() {
        userNameView = rootView.findViewById(R.id.user_name_on_title_bar);
        avatarView = rootView.findViewById(R.id.avatar_on_title_bar);

        avatarView.setOnClickListener(this::onAvatarClick);

        userNameView.setOnClickListener(this::onNameClick);
        rootView.findViewById(R.id.btn_back).setOnClickListener(this);

        moreButton = rootView.findViewById(R.id.btn_more);
        moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(this::onMoreClick);
        View gap = rootView.findViewById(R.id.follow_gap);
        gap.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the author's profile only when the profile-link flag is on and the guide has an author
     * with a non-empty id; otherwise the tap does nothing.
     */
    private void openAuthorProfile() {
        if (FeatureFlags.profileLinkEnabled) {
            if (guide != null && guide.getAuthor() != null && !TextUtils.isEmpty(guide.getAuthor().getId())) {
                DeepLinkRouter.openUserProfileById(getContext(), guide.getAuthor().getId());
            }
        }
    }

    /**
     * Configures the article web view with event id, referral info, article and page type, routes
     * image taps to the preview, and handles the two share buttons embedded in the article HTML.
     */
    private void initWebView() {
        articleWebView = rootView.findViewById(R.id.web_article);
        articleWebView.setEventId(eventId);
        articleWebView.setReferInfo(ripSource, mExtraBundle);
        articleWebView.setArticleInfo(guide);
        articleWebView.setPageType("articleDetail");
        articleWebView.setOnImageClickListener(this::openImagePreview);
        // The embedded buttons pass a data url from the page; the trend button also passes the
        // image the page shows.
        articleWebView.setOnCoronaInfoShareBtnClickListener(new ArticleWebView.ShareButtonListener() {
            @Override
            public void onCoronaTrendMapShare(String imageUrl, String dataUrl) {
                if (guide == null) {
                    return;
                }
                if (trendLoadingDialog == null) {
                    trendLoadingDialog = LoadingDialog.create(getContext());
                    trendLoadingDialog.setMessage("正在获取最新数据...");
                    trendLoadingDialog.setCancelable(true);
                    trendLoadingDialog.setCanceledOnTouchOutside(false);
                    trendLoadingDialog.setOnCancelListener(di -> {
                        if (requestDisposable != null && !requestDisposable.isDisposed()) {
                            requestDisposable.dispose();
                        }
                    });
                }
                trendLoadingDialog.show();
                if ((requestDisposable != null && !requestDisposable.isDisposed())) {
                    requestDisposable.dispose();
                }
                // Shares requestDisposable with the other two flows, so starting a trend share
                // cancels a pending picture or sheet share.
                requestDisposable = ugcDataManager.getCoronavirusShare(guide.getId(), dataUrl)
                        .subscribeOn(IoSchedulers.io())
                        .observeOn(MainSchedulers.mainThread())
                        .subscribe(response -> {
                            onTrendShareResult(response, imageUrl);
                        }, e -> {
                            onTrendShareError(e);
                        });
                disposables.add(requestDisposable);

                String event, action;
                String pageName;
                if (guide.gcType == 1) {
                    event = "dm-ugcguide-click";
                    action = "click-dm-ugcguidedetail-sharetrend";
                    pageName = "ugcguidedetail";
                } else {
                    event = "dm-pgcguide-click";
                    action = "click-dm-pgcguidedetail-sharetrend";
                    pageName = "pgcguidedetail";
                }
                String pageUrl = "yh:" + (UserSessionHelper.isLoggedIn() ? UserSessionHelper.getCachedId() : "") + "|pf:android|pgn:" + pageName;
                AnalyticsEvent event1 = new AnalyticsEvent();
                event1.platform = "dm";
                event1.pageTypes = "guide";
                event1.resId = guide.getId();
                event1.itemTitle = guide.getTitle();
                AnalyticsTracker.Companion.trackClick(event, action, pageUrl, event1);
            }

            @Override
            public void onCoronaTableShare(String dataUrl) {
                if (guide == null) {
                    return;
                }
                if (regionLoadingDialog == null) {
                    regionLoadingDialog = LoadingDialog.create(getContext());
                    regionLoadingDialog.setMessage("正在获取最新数据...");
                    regionLoadingDialog.setCancelable(true);
                    regionLoadingDialog.setCanceledOnTouchOutside(false);
                    regionLoadingDialog.setOnCancelListener(di -> {
                        if (requestDisposable != null && !requestDisposable.isDisposed()) {
                            requestDisposable.dispose();
                        }
                    });
                }
                regionLoadingDialog.show();
                if ((requestDisposable != null && !requestDisposable.isDisposed())) {
                    requestDisposable.dispose();
                }
                requestDisposable = ugcDataManager.getCoronavirusRegion(dataUrl)
                        .subscribeOn(IoSchedulers.io())
                        .observeOn(MainSchedulers.mainThread())
                        .subscribe(response -> {
                            onRegionShareResult(response);
                        }, e -> {
                            onRegionShareError(e);
                        });
                disposables.add(requestDisposable);

                String event, action;
                String pageName;
                if (guide.gcType == 1) {
                    event = "dm-ugcguide-click";
                    action = "click-dm-ugcguidedetail-sharesheet";
                    pageName = "ugcguidedetail";
                } else {
                    event = "dm-pgcguide-click";
                    action = "click-dm-pgcguidedetail-sharesheet";
                    pageName = "pgcguidedetail";
                }
                String pageUrl = "yh:" + (UserSessionHelper.isLoggedIn() ? UserSessionHelper.getCachedId() : "") + "|pf:android|pgn:" + pageName;
                AnalyticsEvent event1 = new AnalyticsEvent();
                event1.platform = "dm";
                event1.pageTypes = "guide";
                event1.resId = guide.getId();
                event1.itemTitle = guide.getTitle();
                AnalyticsTracker.Companion.trackClick(event, action, pageUrl, event1);
            }
        });

        // Keeps webViewHeight current as the HTML renders and grows.
        ViewTreeObserver vto = articleWebView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(this::updateWebHeight);
    }

    private void updateWebHeight() {
        if (articleWebView != null) {
            webViewHeight = articleWebView.getMeasuredHeight();
        }
    }

    /**
     * Stores the page image url in SharedSettings before opening the trend share screen; missing
     * data or a detached fragment shows the retry toast instead.
     */
    private void onTrendShareResult(PandemicStatsResponse response, String imageUrl) {
        if (trendLoadingDialog != null) {
            trendLoadingDialog.dismiss();
        }
        if (response.getData() != null && getContext() != null) {
            Intent intent = new Intent(getContext(), CoronaTrendMapShareActivity.class);
            intent.putExtra("corona_virus_info", response.getData());
            SharedSettings.setCoronaVirusTrendMapImage(getContext(), imageUrl);
            startActivity(intent);
        } else {
            ToastUtils.showBottomCustomToast("数据获取失败，请重试");
        }
    }

    /**
     * Failure of the trend request ends in the same dismiss-and-toast path as a missing payload.
     */
    private void onTrendShareError(Throwable e) throws Throwable {
        onTrendShareError();
    }

    private void onTrendShareError() {
        if (trendLoadingDialog != null) {
            trendLoadingDialog.dismiss();
        }
        ToastUtils.showBottomCustomToast("数据获取失败，请重试");
    }

    /**
     * Opens the region share screen with the returned data, or shows the retry toast when there is
     * none.
     */
    private void onRegionShareResult(PandemicStatsResponse response) {
        if (regionLoadingDialog != null) {
            regionLoadingDialog.dismiss();
        }
        if (response.getData() != null) {
            Intent intent = new Intent(getContext(), RegionCoronaVirusInfoShareActivity.class);
            intent.putExtra("corona_virus_info", response.getData());
            startActivity(intent);
        } else {
            ToastUtils.showBottomCustomToast("数据获取失败，请重试");
        }
    }

    /**
     * Failure of the region request ends in the same dismiss-and-toast path as a missing payload.
     */
    private void onRegionShareError(Throwable e) throws Throwable {
        onRegionShareError();
    }

    private void onRegionShareError() {
        if (regionLoadingDialog != null) {
            regionLoadingDialog.dismiss();
        }
        ToastUtils.showBottomCustomToast("数据获取失败，请重试");
    }

    /**
     * Finds the first image whose url equals the tapped url and opens the gallery at that position
     * with the full image list; with images a, b and c, a tap on b opens position 1.
     */
    private void openImagePreview(String imageUrl) {
        if (guide == null || guide.getImages() == null) {
            return;
        }
        if (guide.getImages().size() <= 0) {
            return;
        }

        ArrayList<PribeNexImage> images = new ArrayList<>();
        int target = -1;
        if (guide.getImages() != null && guide.getImages().size() > 0) {
            images.addAll(guide.getImages());
            int length = images.size();
            for (int i = 0; i < length; i++) {
                PribeNexImage image = images.get(i);
                if (!TextUtils.isEmpty(imageUrl) && imageUrl.equals(image.getUrl())) {
                    target = i;
                    break;
                }
            }
        }
        // No match, for example an empty url or an image in the HTML that is not in the guide's
        // image list, opens nothing.
        if (target < 0) {
            return;
        }
        Intent intent = new Intent(getContext(), BelvonorImagePreviewAct.class);
        intent.putExtra("position", target);
        intent.putExtra("datas", images);
        intent.putExtra("type", "guide");
        intent.putExtra("guide", guide);
        startActivity(intent);
    }

    /**
     * Runs on the background executor started in setupViews; it reads the stylesheet and script
     * from assets and passes each to the web view only when non-empty.
     */
    private void loadCssAndJs(Context context) {
        String css = EditorAssets.readGuideStyleSheet(context);
        String js = EditorAssets.readEditorScript(context);
        if (articleWebView != null) {
            if (!TextUtils.isEmpty(css)) {
                articleWebView.setCss(css);
            }
            if (!TextUtils.isEmpty(js)) {
                articleWebView.setJs(js);
            }
        }
    }

    /**
     * Reads the extra bundle and rip, creates the data clients and the event tracker, subscribes
     * to the app-wide event bus on the main thread, and registers the login launcher.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mExtraBundle = bundle.getBundle("extra_bundle");
            if (mExtraBundle != null) {
                ripSource = mExtraBundle.getString("rip");
            }
        }

        guideRepository = UserApi.getInstance();
        preferenceLauncher = new EventTracker(getContext());
        ugcDataManager = new UgcApiClient(getContext());
        articleDataManager = new ArticleKtDataManager();

        // One subscription receives every bus object and dispatches on its type in
        // onEventReceived; errors are only printed.
        Disposable eventObserver = RxBus.getInstance().toObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onEventReceived, Throwable::printStackTrace);
        disposables.add(eventObserver);
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onLoginResult);
    }

    /**
     * Dispatches bus objects by type; most branches first check that the event concerns this guide
     * or this eventId, since every screen posts to the same bus.
     */
    private void onEventReceived(Object obj) throws Throwable {
        if (obj instanceof FollowEvent) {
            FollowEvent event = (FollowEvent) obj;
            // Only a follow change for this guide's author is applied, and the follow widget is
            // rebound to show it.
            if (guide != null && guide.getAuthor() != null
                    && TextUtils.equals(event.getUserId(), guide.getAuthor().getId())) {
                guide.getAuthor().setIsFollowed(event.isFollowed());
                bindAuthorFollow();
            }
        } else if (obj instanceof AnchorEvent) {
            // Anchor messages come from the web view for this eventId. An empty message or "{}"
            // during a reader-driven scroll clears the current anchor, and clears the highlight
            // only while the offset is still above the web view's height.
            AnchorEvent event = (AnchorEvent) obj;
            if (event.getEventId() == eventId) {
                String message = event.getMessage();
                if (1 == scrollMode && (TextUtils.isEmpty(message) || message.equals("{}"))) {
                    currentAnchorId = "";
                    if (lastScrollY < webViewHeight) {
                        indicatorHelper.select(-1);
                    }
                }

                if (message == null) {
                    return;
                }
                // "top" is tested before "id", so a message with both is treated as a position
                // reply. The top value is scaled by density and shifted by the header gap minus
                // the tab height: top 500 at density 3.0 with gap 600 and tab 40 scrolls to 2060.
                if (message.contains("top")) {
                    ArticleAnchor anchor = JSON.parseObject(message, ArticleAnchor.class);
                    // Marks the coming scroll as code-driven so onScroll skips it instead of
                    // treating it as the reader's.
                    scrollMode = 0;
                    zoomView.scrollTo(0,
                            (int)(anchor.getTop() * App.density) + zoomView.getGapHeight() - articleWebView.getTabHeight());
                } else if (message.contains("id")) {
                    ArticleDirectory dir = JSON.parseObject(message, ArticleDirectory.class);
                    String anchorId = dir.getId();
                    // The same section reported again changes nothing.
                    if (anchorId.equals(currentAnchorId)) {
                        return;
                    }
                    scrollMode = 1;
                    currentAnchorId = anchorId;
                    // An id not in directoryIds gives -1, the same value the empty-message branch
                    // passes when no section applies.
                    int index = directoryIds.indexOf(currentAnchorId);
                    indicatorHelper.select(index);
                }
            }
        } else if (obj instanceof ArticleClickEvent) {
            ArticleClickEvent event = (ArticleClickEvent) obj;
            if (event.getEventId() == eventId) {
                wasClicked = true;
            }
        } else if (obj instanceof LikeChangedEvent) {
            LikeChangedEvent event = (LikeChangedEvent) obj;
            // Events this fragment posted itself carry its hashCode and are skipped, since setLike
            // already updated the toolbar.
            if (event.getSenderHash() != hashCode()) {
                if (guide != null && TextUtils.equals(event.getId(), guide.getId())) {
                    guide.setIsLike(event.isChecked());
                    guide.setLikeNum(event.getCount());
                    bottomToolbar.setItemChecked(256, event.isChecked());
                    // The fallback word is chosen on the channel setting, then replaced by the
                    // count when it is positive.
                    String likeActionCount = SharedSettings.isChannelEn() ? "喜欢" : "Like ";
                    if (guide.getLikeNum() > 0) {
                        likeActionCount = String.valueOf(guide.getLikeNum());
                    }
                    bottomToolbar.setItemText(256, likeActionCount);
                }
            }
        } else if (obj instanceof DeleteEvent) {
            DeleteEvent event = (DeleteEvent) obj;
            // Any screen deleting this guide closes it, including this fragment's own delete,
            // whose success posts the same event.
            if (guide != null && TextUtils.equals(event.getId(), guide.getId())) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        } else if (obj instanceof ContentHeightEvent) {
            ContentHeightEvent heightEvent = (ContentHeightEvent) obj;
            contentHeight = heightEvent.getHeight();
            // Related articles load right away when the content is short, under 1000, or the
            // reader has already scrolled to its end; a height of 800 loads them at once.
            if (contentHeight < 1000 || contentHeight <= currentScrollY) {
                loadRelatedArticles();
            }
        } else if (obj instanceof ImmediateBuyEvent) {
            ImmediateBuyEvent event = (ImmediateBuyEvent) obj;
            // A buy request raised inside this article's page opens the buy flow.
            if (eventId == event.getEventId()) {
                openImmediateBuy(event);
            }
        } else if (obj instanceof FavoriteEvent) {
            FavoriteEvent event = (FavoriteEvent) obj;
            if (event.getSenderHash() != hashCode()) {
                if (guide != null && TextUtils.equals(event.getId(), guide.getId())) {
                    guide.setIsFavorite(event.isChecked());
                    guide.setFavoriteNum(event.getCount());
                    bottomToolbar.setItemChecked(4096, event.isChecked());
                    // Same sync as likes, for the favorite item and its count.
                    String likeActionCount = guide.getFavoriteNum() > 0 ? String.valueOf(guide.getFavoriteNum()) : "收藏";
                    bottomToolbar.setItemText(4096, likeActionCount);
                }
            }
        }
    }

    /**
     * Only a successful login re-fetches the dynamic info; a cancelled login changes nothing.
     */
    private void onLoginResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            reloadArticleStatus();
        }
    }

    /**
     * Fetches the dynamic info again and merges it into the guide in onDynamicInfoLoaded; a
     * failure goes through onDataReadyHook with the dynamic-info tag, which only dismisses the
     * progress dialog.
     */
    private void reloadArticleStatus() {
        ugcDataManager.getDynamicInfo(resId)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onDynamicInfoLoaded,
                        this::onDynamicInfoError
                );
    }

    /**
     * Detaches the web view from zoomView before destroying it and clears the field, so later
     * layout and scroll callbacks find null and return.
     */
    @Override
    public void onDestroy() {
        if (zoomView != null) {
            zoomView.removeView(articleWebView);
        }
        if (articleWebView != null) {
            articleWebView.destroy();
            articleWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Handles the zipped article and dynamic-info response. On success with data it stores the
     * guide and fills every part of the screen; on failure it shows the error state, or the loaded
     * state when an earlier guide from the cache is already on screen.
     */
    private void onDetailLoaded(ApiResponse2<Article> response) {
        if (response.isSuccess() && response.getData() != null) {
            guide = response.getData();
            // An article that fails PribeNexUtils.isValid is dropped and the empty state is shown,
            // so the guide stays null for later callbacks.
            if (TextUtils.isEmpty(guide.getId())) {
                // The empty state is shown and the base is told there is no data.
                guide = null;
                loadingBar.handleLoadResultDefault(0, true);
                onDataUpdated(null);
                return;
            }
            // The comments-locked flag forces comments off for every guide, whatever the server
            // sent.
            if (FeatureFlags.commentsLocked) {
                guide.commentDisabled = true;
            }
            // The base is told about the new guide before the rest of the screen is filled, and
            // the page view is reported once per successful load.
            onDataUpdated(guide);
            reportPageView();
            // init share button
            if (shareCoronaButton != null) {
                if (guide.isOpenImageShareButton()) {
                    shareCoronaButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(guide.getCoronavirusButtonTitle())) {
                        shareCoronaText.setText(guide.getCoronavirusButtonTitle());
                    }
                    if (SharedSettings.isShareButtonCompact()) {
                        shareCoronaText.setVisibility(View.GONE);
                        shareCoronaButton.setBackgroundResource(R.drawable.bg_guide_share_btn);
                    } else {
                        shareCoronaButton.setBackgroundResource(R.drawable.bg_guide_share_corona_virus_info_btn);
                    }
                } else {
                    shareCoronaButton.setVisibility(View.GONE);
                }
            }
            articleDirectories = guide.articleDirectories;
            // The open flag and the id list are replaced only when the guide has at least one
            // section; an empty or null list leaves them as they were.
            if (articleDirectories != null && articleDirectories.size() > 0) {
                openArticleDirectory = guide.openArticleDirectory;
                directoryIds.clear();
                for (ArticleDirectory dir : articleDirectories) {
                    directoryIds.add(dir.getId());
                }
            }
            // Makes the indicator rebuild its titles from the new articleDirectories.
            if (sectionIndicator != null) {
                sectionIndicator.getNavigator().notifyDataSetChanged();
            }
            if (articleWebView != null) {
                articleWebView.setArticleInfo(guide);
            }
            // The header, tags and geo row are bound later, in onMessage case 1.
            handler.sendEmptyMessage(1); // inflate content views
            // A guide with comments disabled or a stateCode below 16 gets the no-comment layout;
            // otherwise comments are loaded.
            if (guide.isCommentDisabled() || guide.stateCode < 16) {
                notifyCommentEvent(guide.isCommentDisabled());
            } else {
                loadNormalComments();
            }
            // Reward statistics are skipped on the DE channel; doInBackground(6) only fetches them
            // for a stateCode of 24 or more.
            if (getContext() != null && !ChannelUtils.isDeChannel(getContext())) {
                doInBackground(6);
                rewardLayout.setResInfo(guide.getAuthor());
            }
            BrowseRecordRepository.getInstance(getContext()).savePostAsync(guide);
            loadLocalItems();
            loadVote();
            // Short articles load their related list now, because the near-end check while
            // scrolling may never fire: 250 characters with a single image loads at once.
            if (guide.getContentTextCount() < 300 && (guide.getImages() == null || guide.getImages().size() < 2)) {
                loadRelatedArticles();
            }
            boolean showMore = guide.gcType != 0;
            moreButton.setVisibility(showMore ? View.VISIBLE : View.GONE);
            // guide is non-null at this point, so the loaded state is always reported.
            loadingBar.handleLoadResultDefault(guide != null ? 1 : 0, true);
        } else {
            loadingBar.handleLoadResultDefault(guide == null ? 0 : 1, false);
        }
    }

    /**
     * Tells the web view how much of the screen it has, in dp: screen height minus title bar,
     * minus the toolbar when visible, divided by density. A 2400px screen with 150px bars at
     * density 3.0 gives 700.
     */
    private void setToolbarVisibility(int visibility) {
        bottomToolbar.setVisibility(visibility);
        if (articleWebView != null) {
            int windowHeight = ScreenUtil.getScreenHeight(getContext()) - getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
            if (bottomToolbar.getVisibility() == View.VISIBLE) {
                windowHeight = windowHeight - getResources().getDimensionPixelOffset(R.dimen.bottom_toolbar_height);
            }
            articleWebView.setWindowHeight((int)(windowHeight / App.density));
            // The section tab height is sent in dp as well, from the pad40 dimension.
            articleWebView.setTabHeight((int)(getResources().getDimensionPixelOffset(R.dimen.pad40) / App.density));
        }
    }

    /**
     * Requests related articles at most once; the flag is set before the request, so a failure is
     * not retried.
     */
    private void loadRelatedArticles() {
        if (relatedLoaded) {
            return;
        }
        relatedLoaded = true;
        Disposable dis = ugcDataManager.getRelatedArticles(guide.getId())
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(response -> {
                            onRelatedArticlesLoaded(response);
                        },
                        GuideDetailFragment::onRelatedError
                );
        disposables.add(dis);
    }

    /**
     * A failed related request leaves the list as it was.
     */
    private static void onRelatedError(Throwable e) throws Throwable {
    }

    /**
     * Flattens the child ids of every channel category into a comma list such as "12,15,20" and
     * asks for recommended businesses of type "article"; with no channel categories nothing is
     * requested.
     */
    private void loadLocalItems() {
        if (guide == null || guide.getChannelCategories() == null
                || guide.getChannelCategories().size() <= 0) {
            return;
        }
        if (localDataManager == null) {
            localDataManager = new LocalApiClient(getContext());
        }
        List<Long> ids = new ArrayList<>();
        for (CategoryNode child : guide.getChannelCategories()) {
            for (CategoryNode.Child cc : child.getChildren()) {
                ids.add(cc.getId());
            }
        }
        String levelIds = TextUtils.join(",", ids);
        Disposable d = localDataManager.getRecommendBusinesses("article", levelIds)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(
                        this::onChannelLoaded,
                        GuideDetailFragment::onChannelError);
        disposables.add(d);
    }

    /**
     * Only a non-empty success fills the related-shop header; otherwise it keeps whatever it had.
     */
    private void onChannelLoaded(LocalListResponse response) throws Throwable {
        if (response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
            relatedShopHeader.setData((ArrayList) response.getData());
        }
    }

    /**
     * A failed business request leaves the header as it was.
     */
    private static void onChannelError(Throwable e) throws Throwable {
    }

    /**
     * A voteId of 0 means the guide has no vote, so nothing is requested.
     */
    private void loadVote() {
        if (guide == null || guide.voteId == 0) {
            return;
        }
        Disposable dis = ugcDataManager.getVoteInfo(resId, guide.voteId)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(
                        this::onVoteLoaded,
                        GuideDetailFragment::onVoteError
                );
        disposables.add(dis);
    }

    /**
     * A failed vote request leaves the vote view hidden.
     */
    private static void onVoteError(Throwable e) throws Throwable {
    }

    /**
     * The returned url is loaded into the vote view, which only becomes visible then.
     */
    private void onVoteLoaded(ApiResponse2<com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.LoginUrlInfo> response) throws Throwable {
        if (response.isSuccess() && response.getData() != null) {
            voteView.setVisibility(View.VISIBLE);
            voteView.setUrl(response.getData().getUrl());
        }
    }

    /**
     * The related title is shown only when the adapter ends up with at least one item.
     */
    private void refreshRelatedList() {
        if (pribeNexAdapter != null) {
            pribeNexAdapter.setItems(relatedArticles);
            pribeNexAdapter.notifyDataSetChanged();
            guideTitleHolder.setVisible(pribeNexAdapter.getItemCount() > 0);
        }
    }

    /**
     * Shows the favorite and like checked states from the guide, with the same stateCode threshold
     * of 16 for the toolbar as refreshActionCounts.
     */
    private void refreshFavoriteLike() {
        if (guide != null) {
            if (guide.stateCode >= 16) {
                setToolbarVisibility(View.VISIBLE);
                bottomToolbar.setItemChecked(4096, guide.getIsFavorite());
                bottomToolbar.setItemChecked(256, guide.getIsLike());
            } else {
                setToolbarVisibility(View.GONE);
            }
        }
    }

    /**
     * The buy item is offered when the guide has an immediate-buy flag of 1 with buy info, or a
     * non-empty single-product list; its label then reads as buy-now or related-goods, and without
     * either the default item set is used.
     */
    private void refreshToolbar() {
        if (guide != null) {
            if (guide.stateCode >= 16) {
                setToolbarVisibility(View.VISIBLE);
                boolean showBuyToUser = guide.getImmediateBuy() == 1 && guide.getImmediateBuyInfo() != null;
                boolean showSpotListToUser = guide.getSp() != null && guide.getSp().size() > 0;
                if (showBuyToUser || showSpotListToUser) {
                    bottomToolbar.setVisibleItems(69889);
                    bottomToolbar.setItemText(65536, showBuyToUser ? "立即购买" : "相关商品");
                } else {
                    bottomToolbar.setVisibleItems(4353);
                }
            } else {
                setToolbarVisibility(View.GONE);
            }
        }
    }

    /**
     * Dismisses the progress dialog and acts on the album list: "add" with albums opens the
     * manager, "add" with none opens album creation for this guide, and any other action opens the
     * manager only when albums exist. A failed response shows nothing.
     */
    private void onUserListLoaded(String action, AlbumListResponse response) throws Throwable {
        dismissDialog();
        if (response.isSuccess()) {
            List<Album2> items = response.getData();
            ManagerCollectionDialog dialog = new ManagerCollectionDialog(
                    getActivity(), resId, "guide", action);
            if (TextUtils.equals("add", action)) {
                if (items != null && items.size() > 0) {
                    dialog.setData(items, response.isHasMore());
                    dialog.show();
                } else {
                    ContentRef ref = new ContentRef();
                    ref.contentId = resId;
                    ref.contentType = "guide";
                    new CreateFavoritesDialog(getActivity(), ref).show();
                }
            } else {
                if (items != null && items.size() > 0) {
                    dialog.setData(items, response.isHasMore());
                    dialog.show();
                }
            }
        }
    }

    /**
     * Adds referral parameters to the buy url and opens it either through an external app scheme
     * or in the in-app web page.
     */
    private void openImmediateBuy(PribeNex.ImmediateBuyInfo immediateBuyInfo) {
        Context context = getContext();
        String buyUrl = immediateBuyInfo.buyUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("rip", "guide_detail");
        map.put("rip_value", EventTracker.buyButton);
        map.put("click_page", "guide_detail");
        // Unless disabled in settings, res_id and res_type are written as JSON and URL-encoded
        // into dm_data, giving a value shaped like {"res_id":"…","res_type":"…"} in encoded form.
        if (!SharedSettings.isDmDataDisabled(context)) {
            Map<String, String> paras = new HashMap<>();
            paras.put("res_id", resId);
            paras.put("res_type", commentType);
            try {
                String params = new Gson().toJson(paras);
                // UTF-8 is a charset every Java platform must support, so the catch is not
                // expected to run.
                map.put("dm_data", URLEncoder.encode(params, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        buyUrl = UrlParamUtils.addQueryParams(buyUrl, map);
        // The external route needs both the item's own request and the setting that allows
        // external apps; the fallback url is the app url, or the buy url when that is empty.
        if (immediateBuyInfo.openInExternal && !SharedSettings.isExternalAppDisabled(context)) {
            HashMap<String, String> info = new HashMap<>();
            info.put("title", "文章详情");
            info.put("buyUrl", buyUrl);
            String fallbackUrl = immediateBuyInfo.openInExternalAppUrl;
            if (TextUtils.isEmpty(fallbackUrl)) {
                fallbackUrl = buyUrl;
            }
            DeepLinkRouter.openCouponLink(context, immediateBuyInfo.openInExternalAppScheme, fallbackUrl, info);
        } else {
            DeepLinkRouter.openWebPage("文章详情", buyUrl, context);
        }
    }

    // 记录停留页面时长
    private void trackPageDuration() {
        // Sends start and end of this visit in seconds, with the click and scroll flags, plus
        // referral fields; Bundle.EMPTY stands in for a missing extra bundle so the getString
        // calls return null instead of failing.
        Map<String,Object> paramsArr = new ArrayMap<>();

        paramsArr.put("start",viewStartTime / 1000);
        paramsArr.put("end",viewEndTime / 1000);
        paramsArr.put("isClicked",wasClicked);
        paramsArr.put("isSlidden",wasSlid);

        Bundle extras = mExtraBundle != null ? mExtraBundle : Bundle.EMPTY;
        HashMap<String, Object> preferenceReferData = new HashMap<>();
        preferenceReferData.put("id", resId);
        preferenceReferData.put("type", "guide");
        preferenceReferData.put("fromPage", extras.getString("fromPage"));
        preferenceReferData.put("fromObj", extras.getString("fromObj"));
        preferenceReferData.put("rip", ripSource);
        preferenceReferData.put("rip_position", extras.getString("rip_position"));
        preferenceReferData.put("rip_value", extras.getString("rip_value"));
        preferenceLauncher.trackEvent("au.ugc", "read", preferenceReferData, paramsArr, null, null);

    }

    /**
     * Shows the error state: content hidden, toolbar gone, zoom and slide-back turned off.
     */
    private void onDataLoadError() {
        contentView.setVisibility(View.INVISIBLE);
        setToolbarVisibility(View.GONE);
        loadingBar.handleLoadResultDefault(guide == null ? 0 : 1, false);
        zoomView.setZoomable(false);
        FragmentActivity activity = getActivity();
        if (activity instanceof SlideBackAppCompatActivity) {
            ((SlideBackAppCompatActivity) activity).setSlideEnabled(false);
        }
    }

    /**
     * A logged-out tap goes to login; otherwise the checked state flips at once and setFavorite
     * reverts it on failure. Only adding a favorite is tracked.
     */
    private void toggleFavorite() {
        if (UserSessionHelper.isLoggedIn()) {
            if (guide != null) {
                showDialog();
                if (guide.getIsFavorite()) {
                    bottomToolbar.setItemChecked(4096, false);
                    setFavorite(false);
                } else {
                    setFavorite(true);
                    bottomToolbar.setItemChecked(4096, true);
                    trackGuideAction("ugc_fav", "");
                }
            }
        } else {
            Intent goIntent = new Intent(getContext(), LoginActivity.class);
            loginLauncher.launch(goIntent);
        }
    }

    /**
     * Same flow as toggleFavorite for the like item; only adding a like is tracked.
     */
    private void toggleLike() {
        if (UserSessionHelper.isLoggedIn()) {
            if (guide != null) {
                showDialog();
                if (guide.getIsLike()) {
                    bottomToolbar.setItemChecked(256, false);
                    setLike(false);
                } else {
                    setLike(true);
                    bottomToolbar.setItemChecked(256, true);
                    trackGuideAction("ugc_like", "");
                }
            }
        } else {
            Intent goIntent = new Intent(getContext(), LoginActivity.class);
            loginLauncher.launch(goIntent);
        }
    }

    /**
     * Immediate buy opens the buy url; otherwise the single-product list opens with the product
     * list, the guide id and a reduced copy of the guide.
     */
    private void onBuyClick() {
        boolean showBuyToUser = guide.getImmediateBuy() == 1 && guide.getImmediateBuyInfo() != null;
        if (showBuyToUser) {
            openImmediateBuy(guide.getImmediateBuyInfo());
        } else {
            AnalyticsTracker.Companion.trackEvent("UIAction", "Guide-GuideDetails-BuyButton");
            Intent intent = new Intent(getContext(), BuyGoodsListActivity.class);

            intent.putExtra("rip", ripSource);
            intent.putExtra("rip_value", ripSource);
            intent.putExtra("key_single_product_list", guide.getSp());
            intent.putExtra("key_single_product_guide_id", guide.getId());
            Article a = cloneArticle(guide);
            if (a != null) {
                intent.putExtra("key.article.info.item", a);
            }
            startActivity(intent);
        }

    }

    @Override
    public int getCommentTotal() {
        return R.id.guide_detail_root;
    }

    @Override
    public int getInputViewId() {
        return R.id.guide_detail_root;
    }

    /**
     * The confirmation text depends on stateCode: 13, 16, 4 and 14 get the plain cannot-be-undone
     * warning, every other state the warning that rewards will be taken back.
     */
    private void showDeleteDialog(Article guide) {
        final ActionCallback dialog = new ActionCallback(getContext());
        dialog.setNegativeListener(v -> onDeleteCancel(dialog, v));
        dialog.setPositiveListener(v -> onDeleteConfirm(dialog, guide, v));

        if (guide.stateCode != 13 &&
                guide.stateCode != 16 &&
                guide.stateCode != 4 &&
                guide.stateCode != 14) {
            dialog.setMessage("删除已发布文章，相应奖励将被收回，是否确认？");
        } else {
            dialog.setMessage("删除该文章将不能恢复,您确定要删除吗？");
        }
        dialog.setTitle("提示");
        dialog.setCancelText("取消");
        dialog.setOkText("确定");
        dialog.build();
        dialog.show();
    }

    /**
     * Closes the dialog before the delete request starts.
     */
    private void onDeleteConfirm(ActionCallback dialog, Article article, View v) {
        dialog.dismiss();
        deleteArticle(article.getId());
    }

    /**
     * An empty id does nothing; otherwise a progress dialog stays up until onDeleteResult or
     * onDeleteFailed.
     */
    private void deleteArticle(String articleId) {
        if (TextUtils.isEmpty(articleId)) {
            return;
        }
        showDialog();
        Disposable dis = ugcDataManager.deleteArticle(articleId)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(response -> onDeleteResult(articleId, response), this::onDeleteError);
        disposables.add(dis);
    }

    /**
     * On success the DeleteEvent is also heard by this fragment, whose handler closes the activity
     * for the matching id.
     */
    private void onDeleteResult(String articleId, ApiResponse response) throws Throwable {
        if (response.isSuccess()) {
            dismissDialog();
            RxBus.getInstance().post(new DeleteEvent(articleId));
            ToastUtils.showBottomCustomToast("文章已删除");
        } else {
            onDeleteFailed(response);
        }
    }

    private void onDeleteError(Throwable e) throws Throwable {
        onDeleteFailed(null);
    }

    /**
     * Shows the server's tips when present; a network error passes null and falls back to the
     * fixed failure text.
     */
    private void onDeleteFailed(ApiResponse response) {
        String msg = null;
        if (response != null) {
            msg = response.getTips();
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "删除文章失败";
        }
        app.util2.ToastUtils.showErrorToast(msg);
        dismissDialog();
    }

    private static void onDeleteCancel(ActionCallback dialog, View v) {
        dialog.dismiss();
    }

    /**
     * A logged-out reader goes to login with request code 21006, and onActivityResult opens the
     * report dialog when that login succeeds.
     */
    private void onReportClick(Context context, View v) {
        if (UserSessionHelper.isLoggedIn()) {
            showReportDialogForArticle();
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, 21006);
        }
    }

    private void showReportDialogForArticle() {
        showReportDialog(201, guide.getId(), guide.getTitle());
    }

    /**
     * Opens the first entry of the shuffled list, which is the category the badge shows.
     */
    private void openCategoryChannel(ArrayList list, View view) {
        GeneralChannelActivity.start(getContext(), (CategoryNode) list.get(0), 0L);
    }

    /**
     * Asks for the first page of 20 albums for this guide, passing the action through to
     * onUserListLoaded.
     */
    private void loadUserList(String fromAction) {
        showDialog();
        Disposable dis = guideRepository.getAlbumPage(resId, "guide", fromAction, 1, 20)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(response -> onUserListLoaded(fromAction, response),
                        this::onUserListError);
        disposables.add(dis);
    }

    private void onUserListError(Throwable e) throws Throwable {
        dismissDialog();
    }

    /**
     * After an unfavorite, checks whether the guide is still in an album; if so, a toast offers to
     * manage albums.
     */
    private void refreshFavoriteStatus() {
        Disposable dis = guideRepository.getTopicList(resId, "guide")
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onFavoriteChecked,
                        GuideDetailFragment::ignoreErrorVoid);
        disposables.add(dis);
    }

    /**
     * The author, when logged in as the guide's author, gets edit when the guide is editable and
     * delete when stateCode is below 24; anyone else gets report. An author's guide that is
     * neither editable nor below 24 produces no items, so no menu opens.
     */
    private void showMoreMenu() {
        if (guide == null) {
            return;
        }
        final Context context = getContext();
        boolean ours = guide.getAuthor() != null && UserSessionHelper.isLoggedIn() &&
                TextUtils.equals(guide.getAuthor().getId(), UserSessionHelper.getCachedId());
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        if (ours) {
            if (guide.isEditable()) {
                builder.addItem("编辑", v -> openEditArticle(context, v));
            }
            if (guide.getStateCode() < 24) {
                builder.addItem("删除", this::onDeleteClick);
            }
        } else {
            builder.addItem("举报", v -> onReportClick(context, v));
        }
        if (builder.getItemCount() > 0) {
            builder.show();
        }
    }

    private void onFavoriteChecked(ApiResponse2<Album2> response) throws Throwable {
        if (response.isSuccess()) {
            Album2 album = response.getData();
            if (album != null && album.isInAlbum()) {
                showFavoriteToast("remove",
                        "取消收藏成功", "管理收藏夹");
            }
        }
    }

    /**
     * The click action is replaced on every call, so the toast always repeats the latest action.
     */
    private void showFavoriteToast(final String action, String tips, String btnText) {
        if (shareToast == null) {
            shareToast = new CollectionToast(getActivity());
        }
        shareToast.setTitle(tips);
        shareToast.setSubtitle(btnText);
        shareToast.setToastClickListener(() -> retryFavoriteAction(action));
        shareToast.showAbove(bottomToolbar);
    }

    private void retryFavoriteAction(String action) {
        loadUserList(action);
    }

    private void onMoreClick(View view) {
        showMoreMenu();
    }

    /**
     * Opens the editor for this guide; a reject reason is passed only when the guide asks for the
     * reject notice and the reason is non-empty.
     */
    private void openEditArticle(Context context, View v) {
        Intent intent = new Intent(context, EditArticleActivity.class);
        intent.putExtra("articleId", guide.getId());
        intent.putExtra("myArticleEdit", true);
        intent.putExtra("articleFrom", 2);
        String rejectReason = guide.reject != null && guide.reject.isNeedSendRejectNotice() ? guide.reject.getRejectReason() : null;
        if (!TextUtils.isEmpty(rejectReason)) {
            intent.putExtra("reject_reason", rejectReason);
        }
        startActivity(intent);
    }

    private void onDeleteClick(View view) {
        showDeleteDialog(guide);
    }

    /**
     * Copies only id, author, gcType and analytics info into a new Article; null in gives null
     * out.
     */
    private Article cloneArticle(Article guide) {
        if (guide != null) {
            Article a = new Article();
            a.setId(guide.getId());
            a.setAuthor(guide.getAuthor());
            a.gcType = guide.gcType;
            a.setGoogleAnalyticsInfo(guide.getGoogleAnalyticsInfo());
            return a;
        }
        return null;
    }

    /**
     * Handles the back button from the title bar and the ok and cancel buttons of the disclosure
     * dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.ok_btn:
            case R.id.cancel_btn:
                if (disclosureDialog != null) {
                    disclosureDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Toolbar ids: 4096 favorite, 256 like, 65536 buy, 16 reply, 1 share. Before the guide loads
     * every tap only shows a toast.
     */
    @Override
    public void onItemClick(int itemId) {
        if (guide == null) {
            ToastUtils.showBottomCustomToast("数据未初始化...");
            return;
        }
        switch (itemId) {
            case 4096:
                toggleFavorite();
                break;
            case 256:
                toggleLike();
                break;
            case 65536:
                onBuyClick();
                break;
            case 16:
                startReply(false);
                break;
            case 1:
                showShareMenu();
                break;
        }
    }

    @Override
    public void onIndexSelected(int itemType) {
        // The value is treated as a share count and applied through the handler.
        handler.post(() -> onShareCountChanged(itemType));
    }

    /**
     * Counts of 0 or less leave the label and the guide as they were.
     */
    private void onShareCountChanged(int count) {
        if (count > 0) {
            String label = String.valueOf(count);
            bottomToolbar.setItemText(1, label);
            if (guide != null) {
                guide.setShareUserCount(count);
            }
        }
    }

    /**
     * Statistics are shown only for a successful response while the activity is not finishing; the
     * loading bar is set to loaded in every case.
     */
    private void showRewardStats(RewardStatsResponse response) {
        if (response != null && !ActivityUtils.isFinishing(getActivity()) && response.isSuccess()) {
            rewardDivider.setVisibility(View.VISIBLE);
            rewardLayout.setStatistics(response.getData());
            rewardAdapter.show();
            rewardAdapter.notifyDataSetChanged();
        }
        loadingBar.handleLoadResultDefault(1, true);
    }

    /**
     * Built on the first showShareMenu call; shareMore uses it, so a share menu must have been
     * shown first.
     */
    private ShareMenuPopup shareMenu;
    /** What the share menu shares: filled by showShareMenu, read by the Weibo and poster shares. */
    private ShareInfo shareInfo;

    @Override
    protected void shareMore() {
        // Sends the same text the SMS share builds through the menu's text share.
        shareMenu.shareText(buildShareText());
    }

    private String buildShareText() {
        String text = null;
        // Tracked with source "message", medium "social" and campaign "android_text_share".
        final String shareUrl = buildShareUrl(guide.getUrl(), "message", "social", "android_text_share", guide.getId());
        if (getContext() != null) {
            text = (guide.title + "\n" + shareUrl) + " (来自" + getResources().getString(R.string.app_name_CN) + " 移动客户端: "
                    + DownloadStrings.getDownloadLink(getContext()) + " )";
        } else {
            text = guide.title + "\n" + shareUrl;
        }
        return text;
    }

    /**
     * Builds a tracked link: rewrites one fixed host in the url to another, may replace the
     * campaign with a referral-code campaign, adds s and utm parameters, and tags the site by
     * channel.
     */
    private String buildShareUrl(String url, String source, String medium, String campaign, String articleId) {
        if (url != null && url.contains("store-cn.example")) {
            url = url.replaceFirst("store-cn.example", "store.example");
        }
        Context context = getContext();
        // The code must be enabled, non-empty and not the literal text "null"; only the WeChat,
        // moment and copy-link campaigns change. Code X on article 42 from WeChat gives
        // "crgroup_X_article_42_" followed by today's date as yyyyMMdd.
        if (SharedSettings.isCrEnabled(context)
                && !TextUtils.isEmpty(SharedSettings.getCrCode(context))
                && !TextUtils.equals(SharedSettings.getCrCode(context), "null")) {
            if (TextUtils.equals(campaign, "android_wechat_share")) {
                campaign = "crgroup_" + SharedSettings.getCrCode(context) + "_article_" + articleId + "_"
                        + DateFormatter.formatDate(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(campaign, "android_moment_share")) {
                campaign = "crpyq_" + SharedSettings.getCrCode(context) + "_article_" + articleId + "_"
                        + DateFormatter.formatDate(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(campaign, "android_copylink_share")) {
                campaign = "crlink_" + SharedSettings.getCrCode(context) + "_article_" + articleId + "_"
                        + DateFormatter.formatDate(System.currentTimeMillis(), "yyyyMMdd");
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("s", campaign);
        map.put("utm_source", source);
        map.put("utm_medium", medium);
        map.put("utm_campaign", campaign);
        // utm_content is "article_<id>_<device id>_<user id>", with the device id repeated when
        // logged out: article 42 on device abc gives "article_42_abc_abc".
        StringBuilder builder = new StringBuilder("article_");
        builder.append(articleId);
        builder.append("_");
        builder.append(DeviceInfo.getDeviceId(context));
        builder.append("_");
        if (UserSessionHelper.isLoggedIn()) {
            builder.append(UserSessionHelper.getCachedId());
        } else {
            builder.append(DeviceInfo.getDeviceId(context));
        }
        map.put("utm_content", builder.toString());
        // The first matching channel sets x_from_site; a channel matching none adds no site
        // parameter.
        if (ChannelUtils.isBelvonorChannel(context)) {
            if (TextUtils.equals(App.channel, "dm_domestic")) {
                map.put("x_from_site", "cn");
            } else {
                map.put("x_from_site", "us");
            }
        } else if (ChannelUtils.isUkChannel(context)) {
            map.put("x_from_site", "uk");
        } else if (ChannelUtils.isCaChannel(context)) {
            map.put("x_from_site", "ca");
        } else if (ChannelUtils.isAuChannel(context)) {
            map.put("x_from_site", "au");
        } else if (ChannelUtils.isFrChannel(context)) {
            map.put("x_from_site", "fr");
        } else if (ChannelUtils.isDeChannel(context)) {
            map.put("x_from_site", "de");
        }
        return UrlParamUtils.addQueryParams(url, map);
    }

    @Override
    protected void shareToWeChat(boolean moment) {
        if (getContext() != null) {
            if (SharePermissionUtils.checkApp(getContext(), SharePermissionUtils.WECHAT)) {
                // Runs off the calling thread through AppExecutors, only when WeChat is available.
                AppExecutors.execute(() -> doShareToWechat(moment));
            }
        }
    }

    /**
     * Title reads "<title> by <author> - <app name>". A chat share of a guide with mini-program
     * info sends a mini program with a 640 thumbnail and the share block's texts; moments, and
     * guides without that info, send a web page with a 320 thumbnail of the cover.
     */
    private void doShareToWechat(boolean moment) {
        if (guide == null) {
            return;
        }
        String utm = moment ? "android_moment_share" : "android_wechat_share";
        final String shareUrl = buildShareUrl(guide.getUrl(), "wechat", "social", utm, guide.getId());
        StringBuilder builder = new StringBuilder(guide.title == null ? "" : guide.title);
        builder.append(" by ");
        if (guide.getAuthor() != null) {
            builder.append(guide.getAuthor().getName());
        }
        builder.append(" - ");
        builder.append(getString(R.string.app_name_CN));
        if (!moment && guide.getShare() != null && guide.getShare().getMiniProgramInfo() != null) {
            String thumbUrl = ImageUrlUtils.buildUrlForSize(guide.getShare().getImgUrl(), 640, 1);
            WeChatShare.getInstance(getContext())
                    .shareMiniProgram(builder.toString(), guide.getShare().getTabTitle(),
                            guide.getShare().getMiniProgramInfo().miniprogramId,
                            guide.getShare().getMiniProgramInfo().miniprogramPath,
                            thumbUrl,
                            guide.getShare().getWapUrl()
                    );
        } else {
            String thumbUrl = null;
            if (guide.image != null && !TextUtils.isEmpty(guide.image.getUrl())) {
                thumbUrl = ImageUrlUtils.buildUrlForSize(guide.image.getUrl(), 320, 1);
            }
            WeChatShare.getInstance(getContext())
                    .shareWebpage(shareUrl, builder.toString(), guide.getDescription(), thumbUrl, moment);
        }
    }

    /**
     * UK, FR and DE channels send the title, link and a fixed promotional text; other channels
     * fill a string template from shareInfo, so showShareMenu must have run first.
     */
    @Override
    protected void shareToWeibo() {
        if (getContext() == null) {
            return;
        }
        if (guide == null) {
            String errorMessage = SharedSettings.isChannelCh(getContext()) ? "数据未初始化" : "init error";
            ToastUtils.showBottomCustomToast(errorMessage);
            return;
        }
        String utm = "android_weibo_share";
        String weiboText = null;
        final String shareUrl = buildShareUrl(guide.getUrl(), "weibo", "social", utm, guide.getId());
        if (ChannelUtils.isUkChannel(getContext())) {
            weiboText = (guide.title + "\n" + shareUrl)
                    + "更多折扣更多晒货，尽在@" + getResources().getString(R.string.app_name_CN) + "APP " + DownloadStrings.getDownloadLink(getContext())
                    + "(来自 @示例优惠资讯  Android客户端下载地址:http://download.example/weibo )";
        } else if (ChannelUtils.isFrChannel(getContext())) {
            weiboText = (guide.title + "\n" + shareUrl)
                    + "更多折扣更多晒货，尽在@" + getResources().getString(R.string.app_name_CN) + "APP " + DownloadStrings.getDownloadLink(getContext())
                    + "(来自 @示例优惠资讯  Android客户端下载地址:http://download.example/weibo )";
        } else if (ChannelUtils.isDeChannel(getContext())) {
            weiboText = (guide.title + "\n" + shareUrl)
                    + "更多折扣更多晒货，尽在@" + getResources().getString(R.string.app_name_CN) + "APP " + DownloadStrings.getDownloadLink(getContext())
                    + "(来自 @示例优惠资讯  Android客户端下载地址:http://download.example/weibo )";
        } else {
            final String from;
            if (!ChannelUtils.isCaChannel(getContext()) && !ChannelUtils.isAuChannel(getContext())) {
                from = "来自示例的小编";
            } else {
                from = "示例优惠资讯";
            }
            String authorName = "";
            if (guide.getAuthor() != null) {
                authorName = guide.getAuthor().getName();
            }
            // The tab title is cut to a width of 24; when the filled template measures 140 or
            // more, the shorter template without the author name is used.
            String title = TextWidthUtils.truncateToWidth(shareInfo.getTabTitle(), 24);
            weiboText = getString(R.string.moon_show_share_to_weibo_content, title, authorName, shareInfo.getWapUrl(), from, DownloadStrings.getDownloadLink(getContext()));
            if (TextWidthUtils.measureWidth(weiboText) >= 140.0F) {
                weiboText = getString(R.string.moon_show_share_to_weibo_content_lite, title, shareInfo.getWapUrl(), from, DownloadStrings.getDownloadLink(getContext()));
            }
        }
        String imageUrl = null;
        if (guide.image != null) {
            imageUrl = guide.image.getUrl();
        }
        // The helper may return no subscription; only a real one is tracked.
        Disposable disposable = WeiboShareHelper.shareWithLauncher(getContext(), resultLauncher, weiboText, imageUrl);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Shares title, description, cover and a tracked link when Facebook is available; the cover
     * url is "" when the guide has no image.
     */
    @Override
    protected void shareToFacebook() {
        if (getContext() != null) {
            if (SharePermissionUtils.isFacebookAvailable(getContext())) {
                String utm = "android_facebook_share";
                String shareUrl = buildShareUrl(guide.getUrl(), "facebook", "social", utm, guide.getId());
                PribeNexImage pribeNexImage = guide.image;
                String imageUrl = "";
                if (pribeNexImage != null) {
                    imageUrl = pribeNexImage.getUrl();
                }
                ShareContent content = FacebookShareHelper.createLinkContent(guide.title + "\n" + guide.getDescription(), imageUrl, shareUrl);
                FacebookShareHelper.getInstance().share(getActivity(), content, facebookCallback);
            }
        }

    }

    @Override
    protected void onCommentReset() {

    }

    /**
     * Only a completed QQ or Qzone share closes the share menu; errors, warnings and cancels leave
     * it open.
     */
    private final IUiListener shareListener2 = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (shareMenu != null) {
                shareMenu.dismiss();
            }
        }

        @Override
        public void onError(UiError error) {

        }

        @Override
        public void onWarning(int errCode) {

        }

        @Override
        public void onCancel() {
        }
    };

    private Tencent tencentApi;

    /**
     * Builds the QQ share bundle with title "<title> by <author> - <app name>", summary, tracked
     * link and, when present, the cover; the share itself runs through the handler.
     */
    @Override
    protected void shareToQq() {
        if (getContext() != null) {
            if (SharePermissionUtils.isQqAvailable(getContext())) {
                final String utm = "android_qq_share";
                final String shareUrl = buildShareUrl(guide.getUrl(), "qq", "social", utm, guide.getId());
                StringBuilder b = new StringBuilder(guide.title);
                b.append(" by ");
                if (guide.getAuthor() != null) {
                    b.append(guide.getAuthor().getName());
                }
                b.append(" - ").append(getString(R.string.app_name_CN));
                final Bundle b1 = new Bundle();
                b1.putInt("req_type", 1);
                b1.putString("title", b.toString());
                b1.putString("summary", guide.getDescription());
                b1.putString("targetUrl", shareUrl);
                String imageUrl = null;
                if (guide.image != null) {
                    imageUrl = guide.image.getUrl();
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    b1.putString("imageUrl", imageUrl);
                }
                b1.putString("appName", getString(R.string.app_name));
                handler.post(() -> qqCreate(b1));
            }
        }

    }

    /**
     * The Tencent instance is created once, on first use by either QQ or Qzone, and reused.
     */
    private void qqCreate(Bundle bundle) {
        if (tencentApi == null && getContext() != null) {
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        }
        if (tencentApi != null) {
            tencentApi.shareToQQ(getActivity(), bundle, shareListener2);
        }
    }

    /**
     * Qzone takes its image as a list, which stays empty when the guide has no cover.
     */
    @Override
    protected void shareToQzone() {
        if (getContext() != null) {
            if (SharePermissionUtils.isQqAvailable(getContext())) {
                String utm = "android_qzone_share";
                final String shareUrl = buildShareUrl(guide.getUrl(), "qq", "social", utm, guide.getId());
                final Bundle b1 = new Bundle();
                b1.putInt("req_type", 1);
                b1.putString("title", guide.title);
                b1.putString("summary", guide.getDescription() + " (Android客户端下载地址:http://download.example/qzone )");
                b1.putString("targetUrl", shareUrl);
                ArrayList<String> imageUrls = new ArrayList<>();
                String imageUrl = null;
                if (guide.image != null) {
                    imageUrl = guide.image.getUrl();
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    imageUrls.add(imageUrl);
                }
                b1.putStringArrayList("imageUrl", imageUrls);
                handler.post(() -> shareToQzone(b1));
            }
        }
    }

    private void shareToQzone(Bundle bundle) {
        if (tencentApi == null && getContext() != null) {
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        }
        if (tencentApi != null) {
            tencentApi.shareToQzone(getActivity(), bundle, shareListener2);
        }
    }

    @Override
    protected boolean canSubmitComment() {
        // Blocks comment submission until a guide is loaded.
        if (guide == null) {
            ToastUtils.showBottomCustomToast("数据初始化失败！");
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected boolean isDataValid(Article data) {
        // Ignores its argument and checks the field: a loaded guide, comments on, stateCode 16 or
        // more.
        return  guide != null && !guide.isCommentDisabled() && guide.stateCode >= 16;
    }

    /**
     * Requires shareInfo from showShareMenu; targets the default SMS app when the system reports
     * one, and a failure to start, such as no app to handle it, is only printed.
     */
    @Override
    protected void shareBySms() {
        if (shareInfo == null) {
            return;
        }

        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent();
        intent.setData(smsToUri);
        intent.putExtra("sms_body", buildShareText());
        intent.setAction(Intent.ACTION_SENDTO);
        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getContext());
        if (defaultSmsPackageName != null)// 设置默认应用包名
        {
            intent.setPackage(defaultSmsPackageName);
        }

        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void copyLink() {
        // Tracked with source "copylink" and the copy-link campaign, which buildShareUrl may turn
        // into a referral-code campaign.
        String shareUrl = buildShareUrl(guide.getUrl(), "copylink", "social", "android_copylink_share", guide.getId());
        ClipboardUtil.copyText(getContext(), shareUrl, "已经复制到粘贴板");
    }

    /**
     * Returns the flag it is given.
     */
    protected boolean isDataValid(Article data, boolean feedMode) {
        return feedMode;
    }

    @Override
    protected void bindViews() {
        // Starts the detail request; msgId 0 is handled in doInBackground.
        doInBackground(0);
    }

    protected void onShared(String channel) {
        // The share channel name is sent as the event label.
        trackGuideAction("ugc_share", channel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.guide_detail_layout;
    }

    @Override
    protected int getInnerLayoutId() {
        return R.id.status_bar_place_holder;
    }

    @Override
    protected int getMaxShownComments(Article data) {
        // No cap on the number of comments shown.
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean isHotCommentShown(Article data, boolean isShown) {
        return isShown;
    }

    /**
     * Sets the empty-state text and image, hides the empty button, and wires retry to rerun the
     * detail request; the bar shows loading until a result arrives.
     */
    @Override
    protected void onAfterInit() {
        loadingBar = getView().findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_ugc_detail_unavailable);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
        loadingBar.setRetryButtonVisibility(View.VISIBLE);
        loadingBar.setRetryButtonListener(this::onRetryClick);
        loadingBar.showLoading();
    }

    private void onRetryClick() {
        loadingBar.showLoading();
        doInBackground(0);
    }

    /**
     * rip is always sent; the other referral fields and ad parameters only when an extra bundle
     * exists, and only the guide's buriedPointParameters value is passed on from its transmission
     * parameters.
     */
    protected void reportPageView() {
        if (guide == null) {
            return;
        }
        Map<String, Object> paramsArr = new ArrayMap<>();
        Map<String, Object> referData = new ArrayMap<>();
        referData.put("rip", ripSource);
        if (mExtraBundle != null) {
            paramsArr.put("ad_type", mExtraBundle.getString("ad_type"));
            paramsArr.put("category_value", mExtraBundle.getString("category_value"));
            referData.put("id", resId);
            referData.put("type", "guide");
            referData.put("fromPage", mExtraBundle.getString("fromPage"));
            referData.put("fromObj", mExtraBundle.getString("fromObj"));
            referData.put("rip_position", mExtraBundle.getString("rip_position"));
            referData.put("rip_value", mExtraBundle.getString("rip_value"));
        }
        Map<String, Object> transmission = null;
        if (guide.getTransmissionParameters() != null) {
            Object obj = guide.getTransmissionParameters().get("buriedPointParameters");
            if (obj != null) {
                transmission = new ArrayMap<>(1);
                transmission.put("buriedPointParameters", obj);
            }
        }
        preferenceLauncher.trackUgcPageView(referData, paramsArr, transmission);
    }

    /**
     * Each resume starts a new visit: new start time, both flags cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        viewStartTime = System.currentTimeMillis();
        wasClicked = false;
        wasSlid = false;
    }

    /**
     * When analytics is configured, sends a screen view with dimensions; then records the end time
     * and sends the read duration. gcType 0 selects the pgc screen name, everything else including
     * a null guide the ugc one.
     */
    @Override
    public void onPause() {
        if (AnalyticsBuildHook.isAnalyticsConfigured()) {
            AnalyticsEvent event = new AnalyticsEvent();
            String screenName;
            String contentKind;
            if (guide != null && guide.gcType == 0) {
                screenName = "dm-pgc-guidedetail";
                contentKind = "pgc";
            } else {
                screenName = "dm-ugc-guidedetail";
                contentKind = "ugc";
            }
            String cityName = "";
            String deviceId = getContext() != null ? DeviceInfo.getDeviceId(getContext()) : "";
            event.platform = "dm";
            event.resId = resId;
            event.deviceId = deviceId;
            String distance;
            String relationId;
            String itemIds;
            // Attached, the city, distance, relation and item fields default to the "not set"
            // string; detached they are empty.
            if (getContext() != null) {
                cityName = getString(R.string.not_set);
                distance = getString(R.string.not_set);
                relationId = getString(R.string.not_set);
                itemIds = getString(R.string.not_set);
            } else {
                itemIds = "";
                distance = "";
                relationId = "";
            }
            StringBuilder pageTypes = new StringBuilder();
            pageTypes.append(contentKind);
            pageTypes.append(",");
            pageTypes.append("article");
            if (guide != null) {
                event.title = guide.getTitle();
                if (guide.getGoogleAnalyticsInfo() != null) {
                    // When both are non-empty the channel category path overwrites the category
                    // path.
                    if (!TextUtils.isEmpty(guide.getGoogleAnalyticsInfo().getCategoryPath())) {
                        event.categoryPath = guide.getGoogleAnalyticsInfo().getCategoryPath();
                    }
                    if (!TextUtils.isEmpty(guide.getGoogleAnalyticsInfo().getChannelCategoryPath())) {
                        event.categoryPath = guide.getGoogleAnalyticsInfo().getChannelCategoryPath();
                    }
                }
                List<CategoryGroup> ugcCategories = guide.getUgcCategories();
                if (ugcCategories != null && guide.getUgcCategories().size() > 0) {
                    event.ugcCategoryName = guide.getUgcCategories().get(0).getName();
                }
                if (guide.getAffiliateTags() != null && guide.getAffiliateTags().size() > 0) {
                    StringBuilder tags = new StringBuilder();
                    for (TagInfo tag : guide.getAffiliateTags()) {
                        tags.append(tag.getTitle());
                        tags.append("|");
                    }
                    if (tags.length() > 0) {
                        // Removes the trailing separator: "A|B|" becomes "A|B".
                        tags.deleteCharAt(tags.lastIndexOf("|"));
                        event.affiliateTags = tags.toString();
                    }
                }
                if (guide.getAuthor() != null) {
                    event.authorInfo = guide.getAuthor().getId() + "-" + guide.getAuthor().getName();
                }
                if (guide.getGeoAddressInfo() != null) {
                    if (!TextUtils.isEmpty(guide.getGeoAddressInfo().getCityName())) {
                        cityName = guide.getGeoAddressInfo().getCityName();
                    }
                    if (!TextUtils.isEmpty(guide.getGeoAddressInfo().getDistance())) {
                        distance = guide.getGeoAddressInfo().getDistance();
                    }
                    // The relation id is sent only for a real relation type of 2.
                    if (guide.getGeoAddressInfo().getRealRelationType() == 2
                            && !TextUtils.isEmpty(guide.getGeoAddressInfo().getRelationId())) {
                        relationId = guide.getGeoAddressInfo().getRelationId();
                    }
                }
                if (guide.getItemRels() != null && guide.getItemRels().size() > 0) {
                    StringBuilder ids = new StringBuilder();
                    int count = 0;
                    for (int i = 0; i < guide.getItemRels().size(); i++) {
                        ItemRel rel = guide.getItemRels().get(i);
                        // Only item relations of type 5 are listed, joined with "|", for example
                        // "11|27".
                        if (rel.getType() == 5) {
                            if (count != 0) {
                                ids.append("|");
                            }
                            ids.append(rel.getItemId());
                            count++;
                        }
                    }
                    if (!TextUtils.isEmpty(ids.toString())) {
                        itemIds = ids.toString();
                    }
                }
                // pageTypes is "ugc,article" or "pgc,article", with ",guide" added when the guide
                // reports it is a guide.
                if (guide.isGuide()) {
                    pageTypes.append(",");
                    pageTypes.append("guide");
                }
            }
            event.pageTypes = pageTypes.toString();
            event.cityName = cityName;
            event.distance = distance;
            event.relationId = relationId;
            event.itemIds = itemIds;
            AnalyticsTracker.Companion.trackScreenWithDimensions(screenName, event);
        }
        super.onPause();
        viewEndTime = System.currentTimeMillis();
        trackPageDuration();
    }

    /**
     * 30000 with an id shows the submit-success dialog, 21006 opens the report dialog, both only
     * on RESULT_OK; 21005, the reward login, reloads reward stats whenever the reader is now
     * logged in, whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 30000) {
                    if (data != null && data.hasExtra("id")) {
                        resultId = data.getStringExtra("id");
                        handler.sendEmptyMessage(18);
                    }
                } else if (requestCode == 21006) {
                    showReportDialogForArticle();
                }
            }
            if (requestCode == 21005 && UserSessionHelper.isLoggedIn()) {
                loadingBar.showLoading();
                doInBackground(6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Case 1 reveals the content and binds geo, header and tags; the spacer is hidden only when
     * topic tags, brand tags and the geo row are all hidden. Case 400 is the load error and 100
     * only dismisses the progress dialog.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        try {
            switch (msg.what) {
                case 1:
                    contentView.setVisibility(View.VISIBLE);
                    setToolbarVisibility(View.VISIBLE);
                    zoomView.setZoomable(true);
                    FragmentActivity activity = getActivity();
                    if (activity instanceof SlideBackAppCompatActivity) {
                        ((SlideBackAppCompatActivity) activity).setSlideEnabled(true);
                    }
                    bindGeoInfo();
                    bindGuideDetail();
                    if (guide != null) {
                        bindTags();
                    } else {
                        topicTagView.getRootView().setVisibility(View.GONE);
                    }
                    boolean showTagGap = true;
                    if (topicTagView.getRootView().getVisibility() != View.VISIBLE
                            && brandTagView.getRootView().getVisibility() != View.VISIBLE
                            && geoAdapter.isHidden()) {
                        showTagGap = false;
                    }
                    spacerAdapter.setHidden(!showTagGap, true);
                    headerAdapter.notifyDataSetChanged();
                    break;
                case 12:
                    ToastUtils.showBottomCustomToast("添加成功");
                    break;
                case 18:
                    if (getContext() != null) {
                        disclosureDialog.setSingleButton();
                        disclosureDialog.setTitle("提交成功");
                        disclosureDialog.setMessage(getString(R.string.tips_disclosure_submit_success));
                        disclosureDialog.setCancelText("好的，我知道了");
                        disclosureDialog.build();
                        disclosureDialog.show();
                    }
                    break;
                case 400:
                    onDataLoadError();
                    break;
                case 100:
                    dismissDialog();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed detail request shows the error state through message 400; any other tag only
     * dismisses the progress dialog.
     */
    public void onDataReadyHook(Object data, Object extraData) {
        super.onError(data, extraData);
        if ("request_guide_detail".equals(extraData)) {
            handler.sendEmptyMessage(400);
        } else {
            handler.sendEmptyMessage(100);
        }
    }

    /**
     * 0 requests the detail and, unless disabled, the page ad; 6 requests reward statistics for a
     * guide with stateCode of 24 or more while attached.
     */
    @Override
    protected void doInBackground(int msgId) {
        super.doInBackground(msgId);
        if (msgId == 0) {
            requestDetail();
            if (!SharedSettings.isGuideDetailGoogleAdDisabled()) {
                tagAd("YOUR_AD_UNIT_ID");
            }
        } else if (msgId == 6) {
            if (guide != null && guide.stateCode >= 24 && getContext() != null) {
                Disposable disposable = UserApi.getInstance()
                        .getFollowState(guide.getId(), guide.contentType)
                        .subscribeOn(IoSchedulers.io())
                        .observeOn(MainSchedulers.mainThread())
                        .subscribe(this::onStatsLoaded, this::onStatsError);
                disposables.add(disposable);
            }
        }
    }

    /**
     * Only while attached: dismisses the dialog, hides the bar and shows the statistics.
     */
    private void onStatsLoaded(RewardStatsResponse response) throws Throwable {
        if (getActivity() != null) {
            dismissDialog();
            loadingBar.hide();
            showRewardStats(response);
        }
    }

    private void onStatsError(Throwable e) throws Throwable {
        e.printStackTrace();
        if (getActivity() != null) {
            dismissDialog();
            loadingBar.hide();
        }
    }

    /**
     * Zips the article with its dynamic info. A failed dynamic request turns into a failure
     * response with code -1, so the article still loads without counts; delayError true lets the
     * article error reach onGuideError.
     */
    private void requestDetail() {
        ApiResponse2<DynamicInfo> defaultValue = new ApiResponse2<>();
        defaultValue.setCode(-1);
        defaultValue.setSuccess(false);
        Disposable detailDisposable = Observable
                .zip(ugcDataManager.getArticleInfo(resId), ugcDataManager.getDynamicInfo(resId).onErrorReturnItem(defaultValue),
                        this::mergeDynamicInfo2, true)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(response -> onDetailLoaded(response),
                        e -> onGuideError(e)
                );
        disposables.add(detailDisposable);
    }

    private void onGuideError(Throwable e) throws Throwable {
        // Routes to the error state through onDataReadyHook with the detail tag.
        onDataReadyHook(null, "request_guide_detail");
    }

    private void onDynamicInfoError(Throwable e) throws Throwable {
        // Only dismisses the progress dialog, through onDataReadyHook with a non-detail tag.
        onDataReadyHook(null, "request_dynamic_info");
    }

    private static void ignoreErrorVoid(Throwable throwable) throws Throwable {

    }

    /**
     * Fills the header from the loaded guide: HTML, cover, title, author and follow state, state
     * badge and category, view count with dates, goods, toolbar checks and the related-list title.
     */
    private void bindGuideDetail() {
        if (guide == null) {
            return;
        }
        refreshActionCounts();
        refreshToolbar();

        articleWebView.loadArticleHtml(guide.getContent());
        if (coverImage != null) {
            String imageUrl = ImageUrlUtils.buildUrlWithOptions(guide.image != null ? guide.image.getUrl() : null, 1280, 1280, 3, true);
            GlideImageUtils.displayForFragment(this, R.drawable.dealmoonshow_d, coverImage, imageUrl);
        }

        if (titleView3 != null) {
            titleView3.setText(guide.title);
        }

        UserProfile author = guide.getAuthor();
        if (author != null) {
            userNameView.setText(author.getName());
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setUser(author);

            bindAuthorFollow();
        } else {
            userNameView.setText("");
            followWidget.setVisibility(View.GONE);
        }

        // Only stateCode 24, 28 and 30 show a badge: 24 and 28 the elite label with a ugc
        // category, 30 the guide label with a channel or destination category.
        if (guide.stateCode == 24 ||
                guide.stateCode == 30 ||
                guide.stateCode == 28) {

            stateView.setVisibility(View.VISIBLE);
            if (guide.stateCode == 24 || guide.stateCode == 28) {
                stateView.setText(R.string.elite);
                stateView.setBackgroundResource(R.drawable.bg_article_state_elite);
                stateView.setTextColor(-104397);
                if (guide.getUgcCategories() != null && guide.getUgcCategories().size() > 0) {
                    List<CategoryGroup> list = new ArrayList<>(guide.getUgcCategories());
                    // Shuffling a copy picks a random category on every bind and leaves the
                    // guide's list untouched.
                    Collections.shuffle(list);
                    categoryView.setVisibility(View.VISIBLE);
                    categoryView.setText(list.get(0).getName());
                } else {
                    categoryView.setVisibility(View.GONE);
                }

                categoryView.setCompoundDrawables(null, null, null, null);
            } else {
                stateView.setText(R.string.guide);
                stateView.setBackgroundResource(R.drawable.bg_article_state_guide);
                stateView.setTextColor(-55206);
                List<CategoryNode> list = guide.getChannelCategories();
                if (list == null || list.isEmpty()) {
                    // Destination categories are used only when there are no channel categories.
                    list = guide.getDestinationCategories();
                }
                if (list != null && !list.isEmpty()) {
                    ArrayList<CategoryNode> shuffled = new ArrayList<>(list);
                    Collections.shuffle(shuffled);
                    categoryView.setVisibility(View.VISIBLE);
                    categoryView.setText(shuffled.get(0).getName());

                    Drawable drawable = getResources().getDrawable(R.drawable.ic_arrows);
                    if (drawable != null) {
                        // 获取图标的原始宽度
                        int width = drawable.getIntrinsicWidth();
                        // 获取图标原始高度
                        int heigh = drawable.getIntrinsicHeight();
                        // Scales the arrow to 7dp high and keeps its aspect: a 24 by 36 icon at
                        // density 3.0 gets height 21 and width round(21 / 36 × 24) = 14.
                        int wantedHeight = DensityUtil.dp2px(7.0F);
                        float scaleFactor = (float) wantedHeight / heigh;
                        int wantedWidth = Math.round(scaleFactor * width);
                        // 设置图片显示大小
                        drawable.setBounds(0, 0, wantedWidth, wantedHeight);
                        categoryView.setCompoundDrawables(null, null, drawable, null);
                    }

                    categoryView.setOnClickListener(v -> openCategoryChannel(shuffled, v));
                } else {
                    categoryView.setVisibility(View.GONE);
                }
            }
        }
        // The state-category row is hidden in every case; the time line is always shown.
        categoryLayout.setVisibility(View.GONE);
        guideTimeInfo.setVisibility(View.VISIBLE);

        // Read and time
        String timeStr = DateFormatter.formatRelativeDate(guide.getPublishedTime(), SharedSettings.isChannelEn());
        String modifyStr = DateFormatter.formatRelativeDate(guide.getModifyTime(), SharedSettings.isChannelEn());
        StringBuilder sb = new StringBuilder();
        sb.append(CountFormatter.formatCount(guide.getViewNum())).append("浏览 · ");
        String updateString = String.format("%s更新 · %s发布", modifyStr, timeStr);
        // When publish and update render to the same text only the publish part is shown, after
        // the view count.
        if (timeStr.equals(modifyStr)) {
            updateString = String.format("%s发布", timeStr);
        }
        sb.append(updateString);
        guideTimeInfo.setText(sb.toString());

        // Called with null when the guide has no author.
        setAuthorId(guide.getAuthor() != null ? guide.getAuthor().id : null);
        bindGoods(guide.getPublicTestInfo());
        refreshFavoriteLike();
        pendingItems.clear();
        if (guideTitleHolder != null) {
            String relatedTitle = TextUtils.isEmpty(guide.getPublicTestId()) ? "相关文章" : "相关测评";
            guideTitleHolder.setTitle(relatedTitle);
        }
        refreshToolbar();
    }

    /**
     * Takes a guide left in the shared cache under "guide_detail" and clears the key so it is used
     * once, then shows a loading page in the web view and fills the header with what the cached
     * guide has, before the full detail arrives.
     */
    private void bindGuideFromCache() {
        Object dynamicArticle = WeakObjectCache.getInstance().get("guide_detail");
        if (dynamicArticle instanceof Article) {
            guide = (Article) dynamicArticle;
            WeakObjectCache.getInstance().put("guide_detail", null);
            loadingBar.handleLoadResultDefault(1, true);
        }
        if (guide != null) {
            refreshActionCounts();
            refreshToolbar();
            // The loading text resource is chosen by the channel setting.
            if (SharedSettings.isChannelEn()) {
                articleWebView.loadArticleHtml(getString(R.string.belvonor_detail_loading));
            } else {
                articleWebView.loadArticleHtml(getString(R.string.en_belvonor_detail_loading));
            }

            if (coverImage != null) {
                String imageUrl = ImageUrlUtils.buildUrlWithOptions(guide.image != null ? guide.image.getUrl() : null, 1280, 1280, 3, true);
                GlideImageUtils.displayForFragment(this, R.drawable.dealmoonshow_d, coverImage, imageUrl);
            }

            if (titleView3 != null) {
                titleView3.setText(guide.title);
            }

            UserProfile author = guide.getAuthor();
            if (author != null) {
                userNameView.setText(author.getName());
                avatarView.setVisibility(View.VISIBLE);
                avatarView.setUser(author);
            } else {
                userNameView.setText("");
            }

            // The follow widget stays hidden until the full detail binds the author's follow
            // state.
            followWidget.setVisibility(View.GONE);
            bindGoods(guide.getPublicTestInfo());

            refreshToolbar();
            refreshFavoriteLike();

            pendingItems.clear();
        }
    }

    /**
     * Brand tags, deduplicated through equals, fill the brand row. The topic row gets topic tags,
     * then operate tags of type "topic" not already present, then a tag for the public test
     * collection when one exists; operate tags are considered only when topic tags exist.
     */
    private void bindTags() {
        List<TagInfo> tags = new ArrayList<>();
        if (guide.getBrandTags() != null && guide.getBrandTags().size() > 0) {
            for (BrandTag brandTag : guide.getBrandTags()) {
                TagInfo tag = TagInfo.createPribeNexTag(brandTag.getTitle(), brandTag.getType(), brandTag.getId(), brandTag.getScheme());
                if (tag != null && !tags.contains(tag)) {
                    tags.add(tag);
                }
            }
        }
        if (!tags.isEmpty()) {
            brandTagView.setItems((ArrayList<TagInfo>) tags);
            brandTagView.getRootView().setVisibility(View.VISIBLE);
        } else {
            brandTagView.getRootView().setVisibility(View.GONE);
        }

        List<TagInfo> tags2 = new ArrayList<>();
        List<TagInfo> tagInfoList = tags;
        if (guide.getAffiliateTags() != null && guide.getAffiliateTags().size() > 0) {
            tagInfoList.addAll(guide.getAffiliateTags());
        }
        if (guide.getTopicTags() != null) {
            tags2.addAll(guide.getTopicTags());
            List<TagInfo> operateTags = guide.getOperateTags();
            if (operateTags != null) {

                List<TagInfo> operateList = new ArrayList<>(operateTags);
                Iterator<TagInfo> it = operateList.iterator();
                while (it.hasNext()) {
                    TagInfo tag = it.next();
                    // 去重话题运营广告
                    if (!"topic".equals(tag.getType())) {
                        it.remove();
                        continue;
                    }
                    for (TagInfo v : tags2) {
                        if (v.equals(tag)) {
                            it.remove();
                            break;
                        }
                    }
                }
                tags2.addAll(operateList);
            }
        }
        GoodsCollection collection = guide.getPublicTestInfo();
        if (collection != null) {
            TagInfo tag = buildPublicTestTag(collection);
            tags2.add(tag);
        }
        if (!tags2.isEmpty()) {
            topicTagView.setItems((ArrayList<TagInfo>) tags2);
            topicTagView.getRootView().setVisibility(View.VISIBLE);
        } else {
            topicTagView.getRootView().setVisibility(View.GONE);
        }
    }

    /**
     * Builds a tag whose scheme opens the report collection of the collection's store id.
     */
    private TagInfo buildPublicTestTag(GoodsCollection collection) {
        TagInfo tag = new TagInfo();
        tag.setTitle(collection.getCollectionName());
        tag.setType("public_test");
        SchemeInfo scheme = new SchemeInfo();
        scheme.scheme = "shopapp://collection/show?type=reports&store_id=" + collection.getStoreId();
        tag.setScheme(scheme);
        return tag;
    }

    /**
     * Hidden on the DE channel; elsewhere shows the author's follow state. The click listener is
     * made once for the first non-null author and kept.
     */
    private void bindAuthorFollow() {
        if (getContext() != null && !ChannelUtils.isDeChannel(getContext())) {
            UserProfile author = guide == null ? null : guide.getAuthor();
            followWidget.setVisibility(View.VISIBLE);
            followWidget.setUser(author, true);
            if (followClickListener == null && author != null) {
                followClickListener = new CallbackClickListener(
                        getContext(), author, () -> onFollowChanged(author));
            }
            followWidget.setOnClickListener(followClickListener);
        } else {
            followWidget.setVisibility(View.GONE);
        }
    }

    /**
     * The posted FollowEvent also reaches this fragment and rebinds the widget; following shows a
     * toast.
     */
    private void onFollowChanged(UserProfile author) {
        followWidget.setUser(author, true);
        RxBus.getInstance().post(new FollowEvent(
                author.getId(), author.getIsFollowed(), false, author));
        if (author.getIsFollowed() && getContext() != null) {
            ToastUtils.showBottomCustomToast(getString(R.string.toast_user_followed));
        }
    }

    /**
     * Merges the dynamic counts into the article in place, only when both responses succeeded with
     * data; the article response is returned either way.
     */
    private ApiResponse2<Article> mergeDynamicInfo2(ApiResponse2<Article> response, ApiResponse2<DynamicInfo> dynResponse) {
        if (response.isSuccess() && response.getData() != null &&
                dynResponse.isSuccess() && dynResponse.getData() != null) {
            response.getData().mergeDynamicInfo(dynResponse.getData());
        }
        return response;
    }

    /**
     * Merges fresh counts into the guide and refreshes base data, follow state and toolbar labels.
     */
    private void onDynamicInfoLoaded(ApiResponse2<DynamicInfo> response) throws Throwable {
        if (response.isSuccess() && response.getData() != null) {
            guide.mergeDynamicInfo(response.getData());
            onDataUpdated(guide);
            bindAuthorFollow();
            refreshActionCounts();
        }
    }

    private void onAvatarClick(View view) {
        openAuthorProfile();
    }

    private void onNameClick(View view) {
        openAuthorProfile();
    }

    /**
     * Null entries are removed before the list is copied and shown.
     */
    private void onRelatedArticlesLoaded(ApiResponse2<List<Article>> response) throws Throwable {
        if (response.isSuccess()) {
            relatedArticles.clear();
            if (response.getData() != null) {
                response.getData().removeAll(Collections.singleton(null));
                relatedArticles.addAll(response.getData());
                refreshRelatedList();
            }
        }
    }

    /**
     * Success reloads reward statistics. On failure the server's tips win; without tips, 1004
     * means not logged in, known codes map to fixed messages and any other code gives the generic
     * failure text.
     */
    private void onRewardResult(ApiResponse response) {
        if (response != null) {
            if (response.isSuccess()) {
                doInBackground(6);
                ToastUtils.showBottomCustomToast("打赏成功");
            } else {
                String msg = response.getTips();
                if (TextUtils.isEmpty(msg)) {
                    int code = response.getResultCode();
                    if (code != 1004) {
                        switch (code) {
                            case 1071001:
                                msg = "仅能打赏一次";
                                break;
                            case 1071002:
                                msg = "晒货不存在";
                                break;
                            case 1071003:
                                msg = "该文章不能够被打赏";
                                break;
                            case 1071004:
                                msg = "不能打赏自己";
                                break;
                            case 1071005:
                                msg = "金币余额不足";
                                break;
                            default:
                                msg = "打赏失败";
                                break;
                        }
                    } else {
                        msg = "尚未登录";
                    }
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showBottomCustomToast(msg);
                }
            }
        }
    }

    /**
     * Vertical list of the collection's goods with 8dp spacing; bindGoods fills it.
     */
    private void initGoodsList() {
        goodsLayout = rootView.findViewById(R.id.ll_collection_good);
        goodsRecycler = rootView.findViewById(R.id.recycle_good);
        goodsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        goodsRecycler.addItemDecoration(new CustomItemDecoration(0, DensityUtil.dp2px(8.0F)));
        goodsAdapter = new CollectionGoodAdapter(getContext(), "guide_detail");
        goodsRecycler.setAdapter(goodsAdapter);
    }

    /**
     * Opens the nearby screen for the guide's location; without a guide or location nothing
     * happens.
     */
    private void openNearby(Context context, View v) {
        if (guide == null || guide.getGeoAddressInfo() == null) {
            return;
        }
        Intent intent = PribeNexNearbyActivity.createIntent(
                context, guide.getGeoAddressInfo());
        context.startActivity(intent);
    }

    /**
     * Builds the list below the header. Sub-adapters are added in display order: geo row, spacer,
     * header, comments, reward, related shops, ad, related title and related articles; both scroll
     * directions are turned off on its layout manager.
     */
    private void initRecyclerLayout() {
        final Context context = getContext();
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        layoutManager.setCanScrollVertically(false);
        layoutManager.setCanScrollHorizontally(false);
        recyclerView.setLayoutManager(layoutManager);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        DelegateAdapter adapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        // geo
        View geoView = LayoutInflater.from(context).inflate(R.layout.guide_location_layout, recyclerView, false);
        locationLayout = geoView.findViewById(R.id.location_info);
        locationLayout.setOnClickListener(v -> openNearby(context, v));

        // Both start hidden; bindGeoInfo and onMessage reveal them.
        geoAdapter = addSingleViewAdapter(context, adapters, geoView, 0, true);
        spacerAdapter = createSingleViewAdapter(context, adapters, 10, 0, true);
        // reward stats
        View rewardView = LayoutInflater.from(context).inflate(R.layout.ugc_reward_with_top_divider, recyclerView, false);
        rewardDivider = rewardView.findViewById(R.id.divider_reward);
        rewardDivider.setVisibility(View.GONE);
        rewardLayout = rewardView.findViewById(R.id.reward_layout);
        rewardLayout.setOnRewardClickListener(new RewardLayout.RewardClickListener() {
            // Only while attached: clears the dialog and bar, then reports the result.
            private void onRewardSuccess(RewardResponse response) throws Throwable {
                if (getActivity() != null) {
                    dismissDialog();
                    loadingBar.hide();
                    onRewardResult(response);
                }
            }

            private void onRewardError(Throwable e) throws Throwable {
                e.printStackTrace();
                if (getActivity() != null) {
                    dismissDialog();
                    loadingBar.hide();
                    ToastUtils.showBottomCustomToast("打赏失败");
                }
            }

            @Override
            public void onRewardSelected(int rewardAmount) {
                loadingBar.showLoading();
                if (getContext() != null) {
                    Disposable disposable = UserApi.getInstance()
                            .rewardGold(guide.getId(), guide.contentType, rewardAmount)
                            .subscribeOn(IoSchedulers.io())
                            .observeOn(MainSchedulers.mainThread())
                            .subscribe(response -> onRewardSuccess(response),
                                    e -> onRewardError(e));
                    disposables.add(disposable);
                }
            }

            @Override
            public void onLoginRequired() {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivityForResult(intent, 21005);
            }
        });
        rewardLayout.setVisibility(View.GONE);
        adapters.add(headerAdapter);
        adapters.add(commentAdapter);
        rewardAdapter = addSingleViewAdapter(context, adapters, rewardView, 0, false);

        relatedShopHeader = new RelatedShopHeader(context);
        relatedShopHeader.setTitle("相关商家");
        relatedShopHeader.setPadding(8, 0);
        relatedShopHeader.setSpanCount(3);
        adapters.add(relatedShopHeader.getAdapter());
        adapters.add(getAdAdapter(0));
        // related post title
        guideTitleHolder = new GuideTitleHolder(context, recyclerView);
        adapters.add(guideTitleHolder.getSubAdapter(0));
        // related list adapter
        pribeNexAdapter = new PribeNexRecyclerAdapter(getActivity(), resultLauncher, null, "");
        adapters.add(pribeNexAdapter);

        recyclerView.setAdapter(adapter);
        adapter.setAdapters(adapters);
    }

    /**
     * Adds a blank full-width view of the given height in dp as its own sub-adapter.
     */
    private SingleViewSubAdapter createSingleViewAdapter(
            Context context, LinkedList<DelegateAdapter.Adapter> adapters, int height, int transparent, boolean hidden) {
        View itemView = new View(context);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(height)));
        return addSingleViewAdapter(context, adapters, itemView, transparent, hidden);
    }

    /**
     * A transparency of 0 becomes 1, and every call here passes 0. The adapter is appended at the
     * end, so call order sets the list order.
     */
    private SingleViewSubAdapter addSingleViewAdapter(
            Context context, LinkedList<DelegateAdapter.Adapter> adapters, View itemView, int transparent, boolean hidden) {
        if (transparent == 0) {
            transparent = 1;
        }
        SingleViewSubAdapter adapter = new SingleViewSubAdapter(context, new DefaultLayoutHelper(), transparent);
        adapter.setSingleView(itemView);
        adapters.add(adapter);
        if (hidden) {
            adapter.hide();
        }
        return adapter;
    }

    /**
     * Goods show only when the collection and its goods list exist.
     */
    private void bindGoods(GoodsCollection collection) {
        if (collection != null && collection.getGoods() != null) {
            goodsLayout.setVisibility(View.VISIBLE);
            goodsAdapter.setDeals(collection.getGoods());
        } else {
            goodsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends add or remove like. Failure shows the message and reverts the item; success moves the
     * count by one, never below 0 (0 minus 1 stays 0), and posts a LikeChangedEvent with this
     * fragment's hash so its own handler skips it.
     */
    private void setLike(boolean liked) {
        (liked ? articleDataManager.addLike(resId) : articleDataManager.deleteLike(resId))
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
            @Override
            public boolean onFailed(int code, @NonNull String message) {
                dismissDialog();
                ToastUtils.showBottomCustomToast(message);
                bottomToolbar.setItemChecked(256, !liked);
                return true;
            }

            @Override
            public void onSuccess(Object data) {
                dismissDialog();
                guide.setLikeNum(Math.max(guide.getLikeNum() + (liked ? 1 : -1), 0));
                guide.setIsLike(liked);
                bottomToolbar.setItemChecked(256, liked);
                String likeActionCount = SharedSettings.isChannelEn() ? "喜欢" : "Like ";
                if (guide.getLikeNum() > 0) {
                    likeActionCount = String.valueOf(guide.getLikeNum());
                }
                bottomToolbar.setItemText(256, likeActionCount);
                RxBus.getInstance().post(new LikeChangedEvent(GuideDetailFragment.this.hashCode(), guide.getId(), liked, guide.getLikeNum()));
            }
        }));
    }

    /**
     * Same as setLike for favorites; adding also offers to put the guide in an album, removing
     * checks whether it is still in one.
     */
    private void setFavorite(boolean favored) {
        (favored ? articleDataManager.addFavorite(resId) : articleDataManager.deleteFavorite(resId))
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
            @Override
            public boolean onFailed(int code, @NonNull String message) {
                dismissDialog();
                ToastUtils.showBottomCustomToast(message);
                bottomToolbar.setItemChecked(4096, !favored);
                return true;
            }

            @Override
            public void onSuccess(Object data) {
                dismissDialog();
                guide.setFavoriteNum(Math.max(guide.getFavoriteNum() + (favored ? 1 : -1), 0));
                guide.setIsFavorite(favored);
                bottomToolbar.setItemChecked(4096, favored);
                String likeActionCount = SharedSettings.isChannelEn() ? "收藏" : "Favorite ";
                if (guide.getFavoriteNum() > 0) {
                    likeActionCount = String.valueOf(guide.getFavoriteNum());
                }
                bottomToolbar.setItemText(4096, likeActionCount);
                if (favored) {
                    showFavoriteToast("add", "收藏成功", "加入收藏夹");
                } else {
                    refreshFavoriteStatus();
                }
                RxBus.getInstance().post(new FavoriteEvent(GuideDetailFragment.this.hashCode(), guide.getId(), favored, guide.getFavoriteNum()));
            }
        }));
    }

    /**
     * Logs a ugc event of type "guide" on the detail page for this article id.
     */
    private void trackGuideAction(String event, String label) {
        preferenceLauncher.trackUgcEvent(event, "guide", resId, "detail",
                label, this, null);
    }

    @Override
    public void onRefresh() {
        // Closes the share menu if it is open.
        if (shareMenu != null) {
            shareMenu.dismiss();
        }
    }

    /**
     * Favorite removal and addition results are forwarded to the handler as messages 11 and 10.
     */
    @Override
    public void onSuccess(Object listener, Object data) {
        super.onSuccess(listener, data);
        if (data != null) {
            switch (data.toString()) {
                case "api_del_fav":
                    handler.sendEmptyMessage(11);
                    break;
                case "api_add_fav":
                    handler.sendEmptyMessage(10);
                    break;
            }
        }
    }

    /**
     * Without comments, related articles show only for a stateCode of 16 or more and the comment
     * rows are cleared; with comments, related articles are shown, the reply item and toolbar are
     * shown and a CommentsPageEvent is posted for this eventId.
     */
    @Override
    protected void notifyCommentEvent(boolean commentDisabled) {
        boolean stateValid = guide != null && guide.stateCode >= 16;
        boolean commentEnabled = guide != null && !guide.isCommentDisabled();
        if (commentDisabled || !stateValid || !commentEnabled) {
            pribeNexAdapter.setDataVisible(stateValid, true);
            guideTitleHolder.setVisible(pribeNexAdapter.getItemCount() > 0);

            bottomToolbar.setItemVisibility(16, commentEnabled ? View.VISIBLE : View.GONE);
            setToolbarVisibility(stateValid ? View.VISIBLE : View.GONE);
            flatItems.clear();
        } else {
            pribeNexAdapter.setDataVisible(true, true);
            guideTitleHolder.setVisible(pribeNexAdapter.getItemCount() > 0);

            bottomToolbar.setItemVisibility(16, View.VISIBLE);
            setToolbarVisibility(View.VISIBLE);
            onCommentReset();
            RxBus.getInstance().post(new CommentsPageEvent(eventId));
        }
    }

    /**
     * Builds the views in order: dialog, title bar, toolbar, tag rows, list, header and zoom view,
     * sticky indicator, goods list and web view. refreshTagViews runs last among them because the
     * cache bind writes to the web view, follow widget and goods list.
     */
    @Override
    protected void setupViews() {

        Context context = getContext();
        View rootView = this.rootView;
        disclosureDialog = new ActionCallback(context);
        disclosureDialog.setNegativeListener(this);
        disclosureDialog.setPositiveListener(this);
        disclosureDialog.setCloseListener(this);

        contentView = rootView.findViewById(R.id.layout_content);
        initTitleBar();
        bottomToolbar = rootView.findViewById(R.id.bottom_toolbar);
        bottomToolbar.setItemClickListener(this);
        bottomToolbar.setVisibleItems(4353);
        setToolbarVisibility(View.GONE);

        LinearLayout event = rootView.findViewById(R.id.content_layout);
        brandTagView = new TagGroupHolder(context, event, resId);
        brandTagView.getRootView().setVisibility(View.GONE);

        topicTagView = new TagGroupHolder(context, event, resId);
        topicTagView.getRootView().setVisibility(View.GONE);

        voteView = new VoteLayoutView(getActivity());
        voteView.findViewById(R.id.line).setBackgroundColor(getResources().getColor(R.color.common_divider));
        voteView.setVisibility(View.GONE);

        event.addView(brandTagView.getRootView());
        event.addView(topicTagView.getRootView());
        event.addView(voteView);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setNestedScrollingEnabled(false);
        initRecyclerLayout();

        coverImage = rootView.findViewById(R.id.detail_img);
        titleView3 = rootView.findViewById(R.id.guide_title);
        titleView3.getViewTreeObserver().addOnGlobalLayoutListener(this::updateTitleHeight);
        stateView = rootView.findViewById(R.id.article_state);
        categoryView = rootView.findViewById(R.id.article_category);
        categoryLayout = rootView.findViewById(R.id.state_category_layout);
        guideTimeInfo = rootView.findViewById(R.id.guide_time_info);

        zoomView = rootView.findViewById(R.id.zoom_view);
        zoomView.setZoomHeader(R.id.guide_detail_header);
        zoomView.setOnScrollListener(new PullToZoomView.ScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // A code-driven scroll is skipped once and resets the mode; a reader-driven one
                // marks wasSlid.
                if (1 == scrollMode) {
                    wasSlid = true; // slid
                } else {
                    scrollMode = 1; // reset scroll mode
                    return;
                }
                if (articleWebView == null) {
                    return;
                }
                int diff = Math.abs(t - lastScrollY);
                // Moves under the threshold are ignored, and lastScrollY only advances on the
                // moves that pass it.
                if (diff >= scrollThreshold) {
                    lastScrollY = t;
                } else {
                    return;
                }
                // The sticky bar may show while the offset is at or below the web view height, and
                // only when sections are open; past that height, or at a negative offset, it
                // hides.
                if (lastScrollY >= 0) {
                    if (openArticleDirectory) {
                        stickyLayout.setVisibility(View.VISIBLE);
                    }
                    if (lastScrollY > webViewHeight) {
                        stickyLayout.setVisibility(View.GONE);
                    }
                } else {
                    stickyLayout.setVisibility(View.GONE);
                }

                String direction;
                if (t < oldt) {
                    direction = "down";
                } else {
                    // Scrolling toward the end loads related articles once within 1000 of the
                    // content end: content 5000 at offset 4100 leaves 900, so the load starts.
                    if (!relatedLoaded && t > 0 && contentHeight > 0 && contentHeight - t < 1000) {
                        loadRelatedArticles();
                    }
                    direction = "up";
                }
                currentScrollY = t;
                // The web view receives the offset in dp and the direction.
                articleWebView.updateScrollState((int)(t / App.density), direction);
            }

            @Override
            public void onOverScroll(int l, int t) {

            }
        });
        followWidget = rootView.findViewById(R.id.title_btn_follow);

        // sticky
        stickyLayout = rootView.findViewById(R.id.sp_group_sticky_layout);
        stickyLayout.setVisibility(View.GONE);
        stickyLayout.setOnTouchListener(touchListener);
        sectionIndicator = rootView.findViewById(R.id.sp_indicator);
        sectionIndicator.setOnTouchListener(touchListener);
        indicatorHelper = new MagicIndicatorBinder();
        indicatorHelper.attach(sectionIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setScrollPivotX(0.25f);
        // Reads articleDirectories on every call, so notifyDataSetChanged in onDetailLoaded
        // rebuilds titles from the latest list.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return articleDirectories == null ? 0 : articleDirectories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                ArticleDirectory dir = articleDirectories.get(i);
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(dir.getTitle());
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_333333));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                simplePagerTitleView.setTextSize(14.0F);
                // A tap flings with zero velocity, then after 200ms marks the next scroll as
                // code-driven, highlights the tab and asks the web view for the section's
                // position; a reply carrying a top value is what onEventReceived turns into a
                // scroll.
                simplePagerTitleView.setOnClickListener(v -> {
                    zoomView.fling(0);
                    handler.postDelayed(() -> {
                        scrollMode = 0;
                        currentAnchorId = dir.getId();
                        indicatorHelper.select(i);
                        if (articleWebView != null) {
                            articleWebView.requestDomPosition(currentAnchorId);
                        }
                    }, 200L);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // A 2dp line under the selected title in the main color.
                indicator.setLineHeight((int) (App.density * 2.0F));
                indicator.setColors(getResources().getColor(R.color.dm_main));
                return indicator;
            }
        });
        sectionIndicator.setNavigator(commonNavigator);
        initGoodsList();
        initWebView();
        refreshTagViews();

        // With a guide from the cache the comment layout follows commentForbidden; otherwise the
        // base's comment reset hook is called.
        if (guide != null) {
            notifyCommentEvent(commentForbidden);
        } else {
            onCommentReset();
        }

        geoLocalContainer = rootView.findViewById(R.id.geo_local_business);
        ViewTreeObserver vto2 = geoLocalContainer.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(this::updateLocalHeight);
        geoLocalContainer.setVisibility(View.GONE);

        initShareButton();
        // Asset reading runs on its own single-thread executor instead of the thread running
        // setupViews.
        Executors.newSingleThreadExecutor().submit(() -> loadCssAndJs(context));
    }

    /**
     * Keeps the zoom view's title height in step with the title text.
     */
    private void updateTitleHeight() {
        zoomView.setTitleHeight(titleView3.getMeasuredHeight());
    }

    /**
     * Keeps the zoom view's local height in step with the geo card.
     */
    private void updateLocalHeight() {
        zoomView.setLocalHeight(geoLocalContainer.getMeasuredHeight());
    }

    /**
     * Logs the location tap and opens the nearby screen for that location.
     */
    private void openLocation(LocationRelation location, View v) {
        AnalyticsTracker.Companion.trackEvent("dm-ugcpic-click", "click-dm-ugcpic-location");
        if (getContext() != null) {
            Intent intent = PribeNexNearbyActivity.createIntent(getContext(), location);
            startActivity(intent);
        }
    }

    /**
     * Clears the geo area, then adds a geo card for a relation type of 2 and shows the location
     * row when the location has a display name, which also reveals the spacer and replaces the
     * row's click action.
     */
    private void bindGeoInfo() {
        geoLocalContainer.removeAllViews();
        geoLocalContainer.setVisibility(View.GONE);
        geoAdapter.hide();
        if (guide != null) {
            LocationRelation locationRelation = guide.getGeoAddressInfo();
            if (locationRelation != null && locationRelation.getRelationType() == 2) {
                GeoInfoViewHolder relationHolder = new GeoInfoViewHolder(
                        getContext(), geoLocalContainer);
                relationHolder.setRightImageVisibility(View.GONE);
                View relationView = relationHolder.getView();
                relationView.setBackgroundResource(R.drawable.bg_ugc_local_geo);
                relationHolder.bind(locationRelation);
                geoLocalContainer.addView(relationView);
                geoLocalContainer.setVisibility(View.VISIBLE);
            }

            if (locationRelation != null && !TextUtils.isEmpty(locationRelation.getDisplayName())) {
                geoAdapter.show();
                spacerAdapter.setHidden(false, true);
                locationLayout.setRelation(locationRelation);
                locationLayout.setOnClickListener(v -> openLocation(locationRelation, v));
            } else {
                geoAdapter.hide();
            }
        }
        geoAdapter.notifyDataSetChanged();
    }
}
