/*
 * Builds and drives the account page: a profile header with counters and medals, a rotating
 * ranking card or personal deal card, and a column of entries that open other screens, many of
 * them only after login. Data comes in along three paths: UserApi requests that answer through
 * onSuccess and are told apart by a tag string, RxJava requests kept in one CompositeDisposable
 * and delivered on the main thread, and bus or local-broadcast events that start loading again.
 * refreshContent runs whenever the page becomes visible. It picks the personal-deal carousel when
 * the hard-coded package name matches, and the ranking carousel otherwise; the handler's Runnables
 * rotate both, and hiding or pausing the page stops them. Actions that need login start
 * LoginActivity with a request code and continue in onActivityResult when it returns RESULT_OK.
 */
package com.draleren.expressnews.user;

import app.toast.ToastUtils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import app.draft.DraftStore;
import app.history.model.UgcDraft;
import app.ad.model.SchemeInfo;
import app.ad.model.AdScheme;
import app.auth.UserProfile;
import app.response.ItemResult;
import apilog.EventTracker;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.Product;
import app.model4.ProductDetail;
import app.util2.ChannelUtils;
import app.util2.ContactActions;
import app.util2.GlobalContext;
import app.util2.IntentFactory;
import app.util2.NetworkStateUtils;
import app.util2.ScreenUtil;
import deal.DealHomeData;
import app.model4.Category;
import appinfo.AppInfo;
import city.CityProvider;
import com.CalleTo.CalleTo.ProtocalProcess.Model.medal.Medal;
import repository.DealRepository;
import bus.EventBus;
import mainthread.MainSchedulers;
import schedulers.IoSchedulers;
import share.ShareHelper;
import app.router.DeepLinkRouter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.glide.FeatureFlags;
import app.protocol.ServicePrefs;
import tasks.TaskManager;
import events.LoginEvent;
import events.AccountChangeEvent;
import events.BlacklistChangedEvent;
import events.LogoutEvent;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ObjectResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.ActivityInfo2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.PunchCardResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.ButtonDialog;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.user.model.AvatarInfo;
import com.draleren.expressnews.dataengine.user.model.DealBundle;
import com.draleren.expressnews.dataengine.user.model.DealBundleResponse;
import com.draleren.expressnews.dataengine.user.model.InviteSetting;
import com.draleren.expressnews.dataengine.user.model.UserInviteInfo;
import com.draleren.expressnews.local.venue.voucher.LocalShoppingCarActivity;
import com.draleren.expressnews.pribenex.compose.draft.PribeNexDraftListActivity;
import com.draleren.expressnews.pribenex.main.PribeNexListActivity;
import com.draleren.expressnews.more.MoreActivity;
import com.draleren.expressnews.more.set.SetActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.search.SearchNavigator;
import com.draleren.expressnews.user.history.UserHistoryActivity;
import com.draleren.expressnews.user.invite.InviteGiftActivity;
import com.draleren.expressnews.user.invite.NewUserRewardActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for the user home page. It also serves as the UserInfoListener for third-party account
 * binding and as the callback object passed to UserApi, whose results arrive in onSuccess.
 */
public class UserFragment extends BaseSimpleFragment implements ThirdPartyLogin.UserInfoListener {

    /**
     * Last UserInfoResponse from the "reloaduserinfo" or "request_update_avatar" requests. It is
     * handed to UserCenterActivity, and the invite-setting handler reads it to decide the KOL
     * button. While it is null, refreshContent shows the locally cached nickname and avatar.
     */
    private UserInfoResponse userInfoResponse;
    private AvatarWidget userAvatar;
    private TextView userName;
    private TextView loginButton;
    private Button signInButton;
    private TextView scoreText;
    private TextView goldText;
    private TextView giftCardText;
    private TextView invitedCardText;
    private TextView degreeText;
    private TextView uploadAvatarTips;
    private TextView draftText;

    private Activity hostActivity;
    private Button inviteRewardButton;
    private Button kolButton;
    private RequestOptions imageRequestOptions;

    private View rankingListBoard;
    private ImageView rankingDealCover;
    private View rankingDealDetail;
    private TextView rankingDealLabel;
    private TextView rankingDealTitle;
    private TextView rankingDealPrice;
    private TextView rankingDealOriginalPrice;
    private TextView rankingSkuBusiness;
    private View degreeLayout;
    private ImageView degreeIcon;
    private View personalDealLayout;
    private ImageView personalDealCover;
    private View personalDealDetail;
    private TextView personalDealTitle;
    private TextView personalDealSubTitle;
    private TextView personalDealOriginalPrice;
    private TextView personalDealFavorite;
    private TextView personalDealComment;
    private TextView personalDealStore;

    private View rootView;
    private View titleBar;
    private AvatarWidget titleAvatar;
    private TextView titleUserName;
    private ImageView searchButton;
    private NestedScrollView scrollView;
    private LinearLayout infoLayout;
    /**
     * App bar offset last handled by onTitleBarOffsetChanged. If the bar reports the same offset
     * again, the method returns early and the title bar is not recomputed.
     */
    private int lastScrollOffset = 0;

    /**
     * Deals from the latest home-data response. personalDealIndex cycles through them one card at
     * a time.
     */
    private ArrayList<DealSummary> personalDeals;
    /**
     * Next position to show in dealBundle.deals. It is reset to 0 on overflow, both before and
     * after use.
     */
    private int rankingIndex = 0;
    /**
     * Next position to show in dealBundle.spList, wrapped the same way as rankingIndex.
     */
    private int spIndex = 0;
    /**
     * Toggle that makes showNextRankingDeal alternate between the SKU list and the deal list. It
     * starts true, so the SKU list goes first when it has entries.
     */
    private boolean preferSpList = true;
    /**
     * Mirrors onHiddenChanged. When it is true, refreshes, the level-up dialog and the ten-minute
     * deal reload are skipped, and onPause does not stop the carousels a second time.
     */
    private boolean hidden = false;
    /**
     * Wall-clock seconds of the last successful personal-deal load. Its starting value of 0 makes
     * the first refreshContent always load.
     */
    private long lastRefreshTime = 0;
    /**
     * Index of the next personal deal to show. After each display it is one past the deal on
     * screen.
     */
    private int personalDealIndex = 0;
    /**
     * Profile currently rendered by showUserInfo. It is null when logged out, and the blacklist
     * event and the general-settings intent read it.
     */
    private UserProfile userInfo;
    /**
     * Avatar-frame state from the latest load. loadAvatarInfo sets it to null before each request,
     * so clicks on the frame do nothing until a response arrives.
     */
    private AvatarInfo avatarInfo;
    /**
     * Holds every RxJava subscription this fragment starts, so onDestroyView can dispose them
     * together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Self-reposting Runnable that flips the ranking card every 3500 ms. It stays null until a
     * bundle with at least two items loads.
     */
    private Runnable rankingSwitchTask;
    /**
     * Self-reposting Runnable that flips the personal deal card every 5000 ms. It is created only
     * when more than one deal is loaded.
     */
    private Runnable personalDealSwitchTask;
    /**
     * Runnable that reloads personal deals every 600000 ms (ten minutes). It is set only for the
     * hard-coded package name.
     */
    private Runnable dealRefreshTask;

    private View medalsLayout;
    private LinearLayout medalsContainer;
    private AppCompatTextView medalsDetailButton;

    private EventTracker eventTracker;
    private String packageName;
    private View achievementMedalsParent;
    private LinearLayout achievementMedalsLayout;
    private TextView kolCategoryText;

    private View commonNewIndicator;

    private View inviteGiftLayout;
    private TextView inviteGiftCardText;
    private TextView inviteTipsText;

    /**
     * Vertical scroll position of the scroll view. The scroll listener updates it only on API 23
     * and above, so on older devices it stays 0 and impressions are never suppressed by scrolling.
     */
    private int scrollY = 0;
    private TextView userFrameText;

    /**
     * Deal ids already logged as impressions since the last personal-deal load. They are cleared
     * on each successful load so that a fresh list is logged again.
     */
    private ArrayList<String> shownDealIds = new ArrayList<>();
    private AvatarPendantDialog avatarPendantDialog;
    private LevelUpDialog levelUpDialog;
    /**
     * Ranking payload with a deal list, a SKU list and an optional scheme. It is null until
     * loadRankingData succeeds.
     */
    private DealBundle dealBundle;
    private TextView integralStoreText;
    private TextView accountSettingsText;
    private TextView generalSettingsText;

    /**
     * Receives the in-process "loginstatechange" broadcast and reruns the full user-data load.
     */
    class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("loginstatechange".equals(action)) {
                // Position 0 is passed as in the initial start; doInBackground ignores the
                // argument.
                doInBackground(0);
            }
        }
    }

    private LoginStateReceiver loginStateReceiver = null;

    /**
     * Registers on LocalBroadcastManager, so only broadcasts sent inside this app's process
     * arrive. onDestroyView removes the matching registration.
     */
    private void registerLoginReceiver() {
        loginStateReceiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginstatechange");
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(loginStateReceiver, intentFilter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same placeholder drawable serves for loading, failure and a null model, so deal
        // covers never show an empty slot.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.deal_placeholder).error(R.drawable.deal_placeholder).fallback(R.drawable.deal_placeholder);
        // Rounds deal covers by 4 dp, converted to pixels with the application context so that it
        // works before a view exists.
        imageRequestOptions = requestOptions.transform(new RoundedCorners(ScreenUtil.dpToPx(GlobalContext.getAppContext(), 4)));
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Keeps the activity for intents, dialogs and preferences. Most methods use it instead of
        // getContext, so they work only while attached.
        hostActivity = activity;
        // Cached package name that later chooses between the personal-deal flow and the ranking
        // flow.
        packageName = AppInfo.getPackageName(activity);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView must be set before initViews runs, because every view lookup there goes through
        // it.
        rootView = view;
        initAndStartTask(0);
        // The receiver is registered after the views exist, since its callback reaches
        // doInBackground and from there view updates.
        registerLoginReceiver();
        // Bus events are moved to the main thread before they are handled, because each branch
        // touches views or view-bound state. Errors are only printed, so a bad event does not end
        // the subscription chain for later events.
        Disposable d = EventBus
                .getDefault()
                .toObservable()
                .observeOn(MainSchedulers.main())
                .subscribe(
                        event -> {
                            // A login reloads the profile and sign-in state. Invite settings and
                            // avatar-frame info are reloaded only on the Google Play channel.
                            if (event instanceof LoginEvent) {
                                reloadUserInfo();
                                loadSignInInfo();
                                if (getContext() != null && ChannelUtils.isGooglePlayChannel(getContext())) {
                                    loadInviteSetting();
                                    loadAvatarInfo();
                                }
                            } else if (event instanceof LogoutEvent || event instanceof AccountChangeEvent) {
                                if (getContext() != null && ChannelUtils.isGooglePlayChannel(getContext())) {
                                    loadInviteSetting();
                                }
                            } else if (event instanceof BlacklistChangedEvent) {
                                BlacklistChangedEvent blackListEvent = (BlacklistChangedEvent) event;
                                if (userInfo != null) {
                                    // Adds one for a newly blocked user and subtracts one for an
                                    // unblocked one. A result below zero is dropped, so a count of
                                    // 0 stays 0 after an unblock event.
                                    int newBlackListNum = userInfo.getBlackListNum() + (blackListEvent.isBlack() ? 1 : -1);
                                    if (newBlackListNum >= 0) {
                                        userInfo.setBlackListNum(newBlackListNum);
                                    }
                                }
                            }
                        }, Throwable::printStackTrace
                );
        // Added to the shared container, so onDestroyView stops the subscription together with the
        // network calls.
        disposables.add(d);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is not attached to the container here; the fragment manager attaches it.
        return inflater.inflate(R.layout.belvonor_user_layout, container, false);
    }

    @Override
    protected void initViews() {
        // Looks up every view of the page once, wires clicks, and shows or hides entries by
        // channel, network state, feature flag and saved settings. Visibility set here acts as a
        // default that refreshContent and the data callbacks change later.
        AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar);
        titleBar = rootView.findViewById(R.id.title_bar);
        ConstraintLayout titleLayout = rootView.findViewById(R.id.title_bar2);
        // Under a translucent status bar, content draws beneath it, so the placeholder, title bar,
        // title margin and collapsing-toolbar minimum height each grow by the status bar height.
        // For example, a 24 px status bar and a 48 px title bar give a 72 px title bar.
        if (getContext() != null && ScreenUtil.isTranslucentStatusBar(getContext())) {
            int statusHeight = getStatusBarHeight();
            rootView.findViewById(R.id.status_bar_place_holder).getLayoutParams().height = statusHeight;
            titleBar.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.title_bar_height) + statusHeight;
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            titleLayoutParams.setMargins(0, statusHeight, 0, 0);
            rootView.findViewById(R.id.collapsing_toolbar).setMinimumHeight(statusHeight + getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        }
        titleAvatar = rootView.findViewById(R.id.user_icon_on_title_bar);
        titleUserName = rootView.findViewById(R.id.user_name_on_title_bar);
        // Title avatar and name start fully transparent; onTitleBarOffsetChanged fades them in as
        // the header collapses.
        titleAvatar.setAlpha(0);
        titleUserName.setAlpha(0);
        searchButton = rootView.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this::onSearchClick);
        // The cast picks the OnOffsetChangedListener overload for the method reference.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onTitleBarOffsetChanged);
        infoLayout = rootView.findViewById(R.id.layout_info);
        userName = rootView.findViewById(R.id.user_name);
        userFrameText = rootView.findViewById(R.id.txt_user_frame);
        userFrameText.setOnClickListener(this::onAvatarFrameClick);

        scrollView = rootView.findViewById(R.id.scroll_view);
        // View.setOnScrollChangeListener exists only from API 23 (M), so scrollY is tracked only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) this::onScrollChanged);
        }

        // Fill-and-stroke with a 1.5 px stroke thickens the user name without a bold font. The
        // same is done for the invite gift-card amount.
        Paint paint = userName.getPaint();
        if (paint != null) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(1.5f);
        }
        // On the De channel the name, degree, score, gold and gift-card views get no click
        // listeners, so they display only.
        if (getContext() != null && !ChannelUtils.isDeChannel(getContext())) {
            userName.setOnClickListener(this::onUserNameClick);
        }
        loginButton = rootView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this::onLoginClick);
        signInButton = rootView.findViewById(R.id.btn_sign_in);
        // The sign-in button is kept only when a sign-in URL is saved and the activity's package
        // equals the hard-coded package name; otherwise it is removed from layout.
        if (getActivity() != null && !TextUtils.isEmpty(SharedSettings.getSignInUrl(getActivity())) && TextUtils.equals("com.belvonor.android", getActivity().getPackageName())) {
            signInButton.setOnClickListener(this::onSignInClick);
        } else {
            signInButton.setVisibility(View.GONE);
        }
        degreeLayout = rootView.findViewById(R.id.ll_degree);
        degreeIcon = rootView.findViewById(R.id.iv_degree);
        degreeText = rootView.findViewById(R.id.tv_degree);
        if (getContext() != null && !ChannelUtils.isDeChannel(getContext())) {
            degreeLayout.setOnClickListener(this::onDegreeClick);
        }

        scoreText = rootView.findViewById(R.id.tv_score);
        if (getContext() != null && !ChannelUtils.isDeChannel(getContext())) {
            scoreText.setOnClickListener(this::onBonusClick);
        }
        goldText = rootView.findViewById(R.id.tv_gold);
        if (getContext() != null && !ChannelUtils.isDeChannel(getContext())) {
            goldText.setOnClickListener(this::onGoldClick);
        }
        giftCardText = rootView.findViewById(R.id.tv_gift_card);
        if (getContext() != null && !ChannelUtils.isDeChannel(getContext())) {
            giftCardText.setOnClickListener(this::onCardClick);
        }
        // Gift-card counter visibility follows NetworkStateUtils.isWifi at the time the view is
        // built; it is not updated later.
        if (getContext() != null && NetworkStateUtils.isWifi(getContext())) {
            giftCardText.setVisibility(View.VISIBLE);
        } else {
            giftCardText.setVisibility(View.GONE);
        }
        invitedCardText = rootView.findViewById(R.id.tv_invited_card);

        achievementMedalsParent = rootView.findViewById(R.id.layout_medals_achievement_parent);
        kolCategoryText = rootView.findViewById(R.id.tv_kol_category);
        achievementMedalsLayout = rootView.findViewById(R.id.layout_medals_achievement);

        // The invited-card counter exists only on the Google Play channel, and showUserInfo keeps
        // to the same rule.
        if (getContext() != null && ChannelUtils.isGooglePlayChannel(getContext())) {
            invitedCardText.setVisibility(View.VISIBLE);
            invitedCardText.setOnClickListener(this::onInvitedCardClick);
        } else {
            invitedCardText.setVisibility(View.GONE);
        }

        medalsLayout = rootView.findViewById(R.id.layout_medals);
        medalsContainer = rootView.findViewById(R.id.medals);
        medalsDetailButton = rootView.findViewById(R.id.btn_medals_detail);
        rootView.findViewById(R.id.btn_my_favorite).setOnClickListener(this::onMyFavoriteClick);
        rootView.findViewById(R.id.btn_my_recent_viewed).setOnClickListener(this::onRecentViewedClick);
        View guideChannel = rootView.findViewById(R.id.btn_guide_channel);
        View personalChannel = rootView.findViewById(R.id.btn_personal_channel);
        // Exactly one of the guide and personal entries shows: personal on Google Play, guide on
        // channels other than De, neither on De.
        if (ChannelUtils.isGooglePlayChannel(getContext())) {
            guideChannel.setVisibility(View.GONE);
            personalChannel.setVisibility(View.VISIBLE);
            personalChannel.setOnClickListener(this::onRecommendClick);
        } else if (!ChannelUtils.isDeChannel(getContext())) {
            guideChannel.setVisibility(View.VISIBLE);
            personalChannel.setVisibility(View.GONE);
            guideChannel.setOnClickListener(this::onGuideClick);
        } else {
            guideChannel.setVisibility(View.GONE);
            personalChannel.setVisibility(View.GONE);
        }
        View homePageButton = rootView.findViewById(R.id.btn_my_home_page);
        if (!ChannelUtils.isDeChannel(getContext())) {
            homePageButton.setVisibility(View.VISIBLE);
            homePageButton.setOnClickListener(this::onProfileClick);
        } else {
            homePageButton.setVisibility(View.GONE);
        }

        ImageView reportImage = rootView.findViewById(R.id.img_report);
        // The activity banner is driven by a JSON string saved in settings. When fastjson yields
        // no object, the banner is hidden.
        String activityInfoStr = SharedSettings.getUserActivityInfoPref(hostActivity);
        ActivityInfo2 activityInfo = JSON.parseObject(activityInfoStr, ActivityInfo2.class);
        if (activityInfo != null) {
            reportImage.setVisibility(View.VISIBLE);
            // Height scales 74 units per 375 of the screen's short side, plus 1 px. A 1080 px
            // short side gives 1080*74/375 = 213 after integer division, so 214 px.
            int height = 1 + (App.screenShortSide * 74 / 375);
            ViewGroup.LayoutParams layoutParams = reportImage.getLayoutParams();
            layoutParams.height = height;
            reportImage.setLayoutParams(layoutParams);
            reportImage.setOnClickListener(v -> onReportClick(activityInfo, v));
            // Requests a width-1080 image through buildSizedUrl with the extra arguments 0 and 3,
            // as the helper expects.
            String imgUrl = ImageUrlUtils.buildSizedUrl(activityInfo.imageUrl, 1080, 0, 3);
            GlideImageUtils.displayForActivity(hostActivity, R.drawable.deal_placeholder_rectangle, reportImage, imgUrl);
        } else {
            reportImage.setVisibility(View.GONE);
        }

        userAvatar = rootView.findViewById(R.id.user_icon);

        // The avatar has two click targets: the picture itself, and a separate KOL icon drawn by
        // the widget.
        userAvatar.setOnClickListener(this::onAvatarClick);
        userAvatar.setOnKolIconClickListener(this::onKolIconClick);
        uploadAvatarTips = rootView.findViewById(R.id.tips_upload_avatar);
        rankingListBoard = rootView.findViewById(R.id.ranking_list_board);
        rankingDealCover = rootView.findViewById(R.id.ranking_deal_cover);
        rankingDealDetail = rootView.findViewById(R.id.ranking_deal_detail);
        rankingDealLabel = rootView.findViewById(R.id.ranking_deal_label);
        rankingDealTitle = rootView.findViewById(R.id.ranking_deal_title);
        rankingDealPrice = rootView.findViewById(R.id.ranking_deal_price);
        rankingDealOriginalPrice = rootView.findViewById(R.id.ranking_deal_original_price);
        rankingSkuBusiness = rootView.findViewById(R.id.ranking_sku_business);

        personalDealLayout = rootView.findViewById(R.id.layout_personal_deal);
        personalDealCover = rootView.findViewById(R.id.personal_deal_cover);
        personalDealDetail = rootView.findViewById(R.id.personal_deal_detail);
        personalDealTitle = rootView.findViewById(R.id.personal_deal_title);
        personalDealSubTitle = rootView.findViewById(R.id.personal_deal_sub_title);
        personalDealOriginalPrice = rootView.findViewById(R.id.personal_deal_original_price);
        personalDealFavorite = rootView.findViewById(R.id.personal_deal_favorite);
        personalDealComment = rootView.findViewById(R.id.personal_deal_comment);
        personalDealStore = rootView.findViewById(R.id.personal_deal_store);

        View releasesLayout = rootView.findViewById(R.id.layout_my_releases);
        // Outside the De channel the releases entry shows, and its hint text gets one extra
        // segment when isWifi is true and another when isCellular is true.
        if (!ChannelUtils.isDeChannel(getContext())) {
            releasesLayout.setVisibility(View.VISIBLE);
            releasesLayout.setOnClickListener(this::onMyPublishClick);
            TextView releaseTips = rootView.findViewById(R.id.my_release_tips);
            StringBuilder tips = new StringBuilder();
            tips.append("晒货、文章");
            if (NetworkStateUtils.isWifi(getContext())) {
                tips.append("、爆料");
            }
            if (NetworkStateUtils.isCellular(getContext())) {
                tips.append("、推荐菜");
            }
            releaseTips.setText(tips);
        } else {
            releasesLayout.setVisibility(View.GONE);
        }

        View publicTestLayout = rootView.findViewById(R.id.layout_my_public_test);
        // Public-test entry visibility follows NetworkStateUtils.isWifiAvailable at build time.
        if (getContext() != null && NetworkStateUtils.isWifiAvailable(getContext())) {
            publicTestLayout.setVisibility(View.VISIBLE);
            publicTestLayout.setOnClickListener(this::onPublicTestClick);
        } else {
            publicTestLayout.setVisibility(View.GONE);
        }

        View draftsLayout = rootView.findViewById(R.id.layout_my_drafts);
        // Drafts entry visibility follows NetworkStateUtils.isOffline at build time.
        if (NetworkStateUtils.isOffline(getContext())) {
            draftsLayout.setVisibility(View.VISIBLE);
            draftsLayout.setOnClickListener(this::onDraftClick);
        } else {
            draftsLayout.setVisibility(View.GONE);
        }

        View likesLayout = rootView.findViewById(R.id.layout_my_likes);
        likesLayout.setOnClickListener(this::onLikeClick);

        View followLayout = rootView.findViewById(R.id.layout_my_follow);
        // requireContext throws if the fragment is detached; the calls around it use getContext,
        // which may return null.
        if (!ChannelUtils.isDeChannel(requireContext())) {
            followLayout.setVisibility(View.VISIBLE);
            followLayout.setOnClickListener(this::onFollowClick);
        } else {
            followLayout.setVisibility(View.GONE);
        }

        integralStoreText = rootView.findViewById(R.id.tv_integral_store);
        accountSettingsText = rootView.findViewById(R.id.tv_account_settings);
        generalSettingsText = rootView.findViewById(R.id.settings_text);
        commonNewIndicator = rootView.findViewById(R.id.common_new_indicator);
        // The "new" dot shows until the change-skin entry has been clicked once, and never when
        // ads are enabled. refreshContent hides it again if the flag flips while it is visible.
        if (!FeatureFlags.enableAds) {
            commonNewIndicator.setVisibility(SharedSettings.isChangeSkinClicked(hostActivity) ? View.GONE : View.VISIBLE);
        } else {
            commonNewIndicator.setVisibility(View.GONE);
        }
        draftText = rootView.findViewById(R.id.draft_text);

        View changeStoreLayout = rootView.findViewById(R.id.layout_change_store);

        inviteRewardButton = rootView.findViewById(R.id.btn_user_invite_reward);
        inviteGiftLayout = rootView.findViewById(R.id.layout_invite_gift);
        inviteGiftCardText = rootView.findViewById(R.id.ic_user_invite_gift_card);
        inviteTipsText = rootView.findViewById(R.id.tips_user_invite);
        // Invite click handlers and the stroked gift-card text are set only on Google Play.
        // Whether the invite views are visible is decided later by onInviteSettingLoaded.
        if (ChannelUtils.isGooglePlayChannel(getContext())) {
            inviteRewardButton.setOnClickListener(this::onInviteRewardClick);
            rootView.findViewById(R.id.layout_invite_gift).setOnClickListener(this::onInviteGiftClick);
            Paint p = inviteGiftCardText.getPaint();
            p.setStyle(Paint.Style.FILL_AND_STROKE);
            p.setStrokeWidth(1.5f);
        }
        kolButton = rootView.findViewById(R.id.btn_kol);
        kolButton.setOnClickListener(this::onKolClick);

        // With ads enabled, the property, personal, ranking, medal and store sections are
        // collapsed, and a single favorites group replaces them.
        if (FeatureFlags.enableAds) {
            rootView.findViewById(R.id.layout_buttons).setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_property).setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_personal).setVisibility(View.GONE);
            rootView.findViewById(R.id.group_field_1).setVisibility(View.GONE);
            rootView.findViewById(R.id.layout_change_store).setVisibility(View.GONE);
            rankingListBoard.setVisibility(View.GONE);
            personalDealLayout.setVisibility(View.GONE);
            medalsLayout.setVisibility(View.GONE);
            achievementMedalsParent.setVisibility(View.GONE);
            rootView.findViewById(R.id.user_info_bottom_placeholder).setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.group_my_favorite).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.layout_my_favorite).setOnClickListener(this::onFavoriteListClick);
        } else {
            rootView.findViewById(R.id.group_my_favorite).setVisibility(View.GONE);
        }

        // The store section shows when isCellular or isConnected holds and ads are off. Inside it,
        // orders need a saved URL, the cart needs isCellular, and the reward store needs
        // isConnected.
        if ((NetworkStateUtils.isCellular(getContext()) || NetworkStateUtils.isConnected(getContext()))
                && !FeatureFlags.enableAds) {
            changeStoreLayout.setVisibility(View.VISIBLE);

            View orderLayout = rootView.findViewById(R.id.layout_my_orders);
            if (!TextUtils.isEmpty(SharedSettings.getOrderAndExchangeUrl())) {
                orderLayout.setVisibility(View.VISIBLE);
                orderLayout.setOnClickListener(this::onOrderClick);
                TextView orderTips = rootView.findViewById(R.id.my_order_tips);
                // Order hint text has two fixed Chinese variants chosen by isCellular.
                if (NetworkStateUtils.isCellular(getContext())) {
                    orderTips.setText("礼卡、代金券、活动门票和实物");
                } else {
                    orderTips.setText("礼卡、实物");
                }
            } else {
                orderLayout.setVisibility(View.GONE);
            }

            View cartLayout = rootView.findViewById(R.id.layout_my_shopping_cart);
            if (NetworkStateUtils.isCellular(getContext())) {
                cartLayout.setVisibility(View.VISIBLE);
                cartLayout.setOnClickListener(this::onCartClick);
            } else {
                cartLayout.setVisibility(View.GONE);
            }

            View integralStoreLayout = rootView.findViewById(R.id.layout_jifen_store);
            if (NetworkStateUtils.isConnected(getContext())) {
                integralStoreLayout.setVisibility(View.VISIBLE);
                integralStoreLayout.setOnClickListener(this::onRewardMallClick);
            } else {
                integralStoreLayout.setVisibility(View.GONE);
            }
        } else {
            changeStoreLayout.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.layout_account_setting).setOnClickListener(this::onAccountSettingClick);
        View commonSettingsLayout = rootView.findViewById(R.id.layout_common_setting);
        commonSettingsLayout.setOnClickListener(this::onGeneralSettingClick);
        rootView.findViewById(R.id.layout_recommend).setOnClickListener(this::onShareClick);
        rootView.findViewById(R.id.layout_feedback).setOnClickListener(this::sendFeedback);
        rootView.findViewById(R.id.layout_business_cooperation).setOnClickListener(this::openBusinessCooperation);
        rootView.findViewById(R.id.layout_more).setOnClickListener(this::openMore);
        View wechatAccountLayout = rootView.findViewById(R.id.layout_belvonor_wechat_account);
        wechatAccountLayout.setOnClickListener(this::showWechatDialog);
        View commonSettingDivider = rootView.findViewById(R.id.ic_settings_divider);
        // On Google Play the WeChat entry and the divider above it are hidden.
        if (ChannelUtils.isGooglePlayChannel(getContext())) {
            commonSettingDivider.setVisibility(View.GONE);
            wechatAccountLayout.setVisibility(View.GONE);
        }
        View belvonorTvLayout = rootView.findViewById(R.id.layout_belvonor_tv);
        // The YouTube entry shows only when the channel check passes and the stored ISO country
        // code is not "CN"; its divider follows the same rule.
        boolean showYoutube = ChannelUtils.isBelvonorChannel(getContext())
                && !TextUtils.equals(SharedSettings.getIsoCountryCode(), "CN");
        if (showYoutube) {
            belvonorTvLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ic_wechat_divider).setVisibility(View.VISIBLE);
            belvonorTvLayout.setOnClickListener(this::openYoutube);
        } else {
            belvonorTvLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.ic_wechat_divider).setVisibility(View.GONE);
        }

        // Tracker used by reportDealClick; it is created here, so clicks are reported only after
        // initViews has run.
        eventTracker = new EventTracker(hostActivity);
        // Only the hard-coded package starts the ten-minute personal-deal reload. The first post
        // waits the full interval because refreshContent handles the first load.
        if (TextUtils.equals("com.belvonor.android", packageName)) {
            dealRefreshTask = this::refreshPersonalDeals;
            handler.postDelayed(dealRefreshTask, 600000L);
        }
    }

    /**
     * Overrides the login button and three setting labels with English text; refreshContent calls
     * it when the channel is not Chinese.
     */
    protected void applyEnglishText() {
        loginButton.setText("Sign in");
        integralStoreText.setText("Rewards");
        accountSettingsText.setText("Account Settings");
        generalSettingsText.setText("General Settings");
    }

    /**
     * Chinese counterpart of applyEnglishText. The login label comes from resources, the others
     * are fixed strings.
     */
    protected void applyChineseText() {
        loginButton.setText(getString(R.string.dm_login_or_register));
        integralStoreText.setText("兑换商城");
        accountSettingsText.setText("账号设置");
        generalSettingsText.setText("通用设置");
    }

    /**
     * Asks for the daily sign-in state only on the matching channel with ads off. The reply comes
     * back through onSuccess with tag "request_sign_in_info".
     */
    private void loadSignInInfo() {
        if (getActivity() != null && ChannelUtils.isBelvonorChannel(getActivity()) && !FeatureFlags.enableAds) {
            new UserApi(hostActivity).getPunchCardBase(this, "request_sign_in_info");
        }
    }

    /**
     * Full reload of user data. When logged in it requests the profile, the sign-in state and, on
     * Google Play, the avatar-frame info; invite settings load on Google Play in every case.
     */
    @Override
    protected void doInBackground(int pos) {
        if (UserSessionHelper.isLoggedIn()) {
            reloadUserInfo();
            loadSignInInfo();
            if (getContext() != null && ChannelUtils.isGooglePlayChannel(getContext())) {
                loadAvatarInfo();
            }
        } else {
            // Clearing touches views, so it is posted to the handler rather than run on the
            // calling thread.
            handler.post(() -> {
                clearUserInfo();
            });
        }
        if (getContext() != null && ChannelUtils.isGooglePlayChannel(getContext())) {
            loadInviteSetting();
        }
    }

    /**
     * Passing null puts every header view in its logged-out state.
     */
    private void clearUserInfo() {
        showUserInfo(null);
    }

    /**
     * Result arrives in onSuccess with tag "reloaduserinfo"; handleUserInfo then renders it.
     */
    private void reloadUserInfo() {
        new UserApi(hostActivity).getUserInfo(this, "reloaduserinfo");
    }

    /**
     * Loads avatar-frame info. It returns early when detached, because the callbacks change views.
     */
    private void loadAvatarInfo() {
        if (getContext() == null) {
            return;
        }
        avatarInfo = null;
        Disposable disposable = app.user.UserApi
                .getInstance()
                .getMyOrders()
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(
                        this::onAvatarInfoLoaded,
                        this::onAvatarInfoError
                );
        disposables.add(disposable);
    }

    /**
     * The frame button is shown only when both the frame info and a rendered profile exist;
     * showUserInfo sets the same label when it runs later, so the last of the two calls to finish
     * decides what is shown.
     */
    private void onAvatarInfoLoaded(ApiResponse2<AvatarInfo> response) throws Throwable {
        avatarInfo = response.getData();
        if (avatarInfo == null || userInfo == null) {
            userFrameText.setVisibility(View.GONE);
            return;
        }
        userFrameText.setVisibility(View.VISIBLE);
        // A wear status of "worn" gives the worn label; any other value gives the invitation
        // label.
        userFrameText.setText(TextUtils.equals(avatarInfo.getWearStatus(), "worn") ? "已佩戴" : "+ 佩戴头像框");
    }

    /**
     * On failure the frame button is hidden, so an earlier state is not left on screen.
     */
    private void onAvatarInfoError(Throwable throwable) throws Throwable {
        userFrameText.setVisibility(View.GONE);
        throwable.printStackTrace();
    }

    /**
     * Loads the ranking bundle for packages other than the hard-coded one. It is skipped entirely
     * when ads are enabled.
     */
    public void loadRankingData() {
        if (FeatureFlags.enableAds) {
            return;
        }
        Disposable disposable = app.user.UserApi.getInstance()
                .getAllUsers()
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(
                        this::onDealBundleLoaded,
                        this::onSummaryError
                );
        disposables.add(disposable);
    }

    /**
     * Stores the bundle, then at once shows its first card; showNextRankingDeal itself hides the
     * board when the bundle is null or empty.
     */
    private void onDealBundleLoaded(DealBundleResponse response) {
        dealBundle = response.getData();
        showNextRankingDeal();
        if (dealBundle == null) {
            return;
        }
        ArrayList<DealWithStore> deals = dealBundle.deals;
        int dealCount = (deals != null)? deals.size() : 0;
        ArrayList<ProductDetail> skus = dealBundle.spList;
        int totalCount = dealCount + ((skus != null)? skus.size() : 0);
        // The board takes clicks only when the bundle carries a non-empty scheme, which
        // onRankingClick routes.
        if (totalCount > 0) {
            rankingListBoard.setVisibility(View.VISIBLE);
            AdScheme scheme = dealBundle.scheme;
            if (scheme != null && !TextUtils.isEmpty(scheme.scheme)) {
                rankingListBoard.setOnClickListener(this::onRankingClick);
            }
        } else {
            rankingListBoard.setVisibility(View.GONE);
        }
        // Rotation is needed only with two or more items in total. An earlier pending task is
        // removed first, so a reload does not leave two timers running.
        if (totalCount > 1) {
            if (rankingSwitchTask != null) {
                handler.removeCallbacks(rankingSwitchTask);
            }
            // The listener is attached to the first fade-out half of the flip, so its end event
            // swaps the card's content while the cover is invisible and the detail view is
            // edge-on.
            Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    showNextRankingDeal();
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            };
            // animateRanking reposts the same Runnable, so after this single post the flip repeats
            // every 3500 ms until its callbacks are removed.
            rankingSwitchTask = () -> animateRanking(listener);
            handler.postDelayed(rankingSwitchTask, 3500L);
        }
    }

    private void onSummaryError(Throwable throwable) throws Throwable {
        onRankingLoadFailed();
    }

    private void onRankingLoadFailed() {
    }

    /**
     * Loads personal deals from DealRepository; success and failure both land on the main thread.
     */
    public void loadUserSummary() {
        Disposable disposable = DealRepository.getInstance(getActivity()).getHomeData()
                .subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.main())
                .subscribe(
                        this::onPersonalDealsLoaded,
                        this::onPersonalDealsError
                );
        disposables.add(disposable);
    }

    /**
     * Body of dealRefreshTask. It reloads only while visible, but always reposts itself, so the
     * ten-minute cycle continues across hide and show.
     */
    private void refreshPersonalDeals() {
        if (!hidden) {
            loadUserSummary();
        }
        handler.postDelayed(dealRefreshTask, 600000L);
    }

    /**
     * The layout is hidden first, so an empty or null response leaves it hidden.
     */
    private void onPersonalDealsLoaded(ApiResponse2<DealHomeData> response) throws Throwable {
        personalDealLayout.setVisibility(View.GONE);
        DealHomeData homeData = response.getData();
        if (homeData == null) return;
        // The cast assumes the repository returns an ArrayList.
        personalDeals = (ArrayList<DealSummary>) homeData.getDeals();
        if (personalDeals == null || personalDeals.size() <= 0) return;

        // The timestamp is recorded only when deals exist, so an empty reply lets the next
        // refreshContent try again.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        // Clearing here lets every deal in the new list log one impression again.
        shownDealIds.clear();
        personalDealLayout.setVisibility(View.VISIBLE);
        // Starts the new list from its first entry; showNextPersonalDeal moves the index to 1.
        personalDealIndex = 0;
        showNextPersonalDeal();

        // Same rotation setup as the ranking card, with a 5000 ms period, and only when at least
        // two deals exist.
        if (personalDeals.size() > 1) {
            if (personalDealSwitchTask != null) {
                handler.removeCallbacks(personalDealSwitchTask);
            }
            Animator.AnimatorListener listener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    showNextPersonalDeal();
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            };
            personalDealSwitchTask = () -> animatePersonalDeal(listener);
            handler.postDelayed(personalDealSwitchTask, 5000L);
        }
    }

    /**
     * Failure hides the card rather than keeping the old deals.
     */
    private void onPersonalDealsError(Throwable throwable) throws Throwable {
        personalDealLayout.setVisibility(View.GONE);
    }

    /**
     * Shows personalDeals[personalDealIndex], wrapping to 0 past the end, then advances the index.
     * With three deals, successive calls show positions 0, 1, 2, 0.
     */
    private void showNextPersonalDeal() {
        if (personalDeals == null || personalDeals.size() == 0) return;
        if (personalDealIndex >= personalDeals.size()) {
            personalDealIndex = 0;
        }
        final DealSummary deal = personalDeals.get(personalDealIndex);
        if (deal == null) return;
        // The listener captures this deal, so a click opens the deal on screen even after the
        // index has moved on.
        personalDealLayout.setOnClickListener(v -> onPersonalDealClick(deal, v));
        if (getContext() != null) {
            String imgUrl = ImageUrlUtils.buildUrlForSize(deal.imgUrl, 300, 2);
            GlideImageUtils.loadWithListener(getContext(), personalDealCover, imgUrl, imageRequestOptions);
        }
        personalDealTitle.setText(deal.title);
        // Subtitle priority: titleEx alone; otherwise price with listPrice beside it when present;
        // otherwise the subtitle goes INVISIBLE, which keeps its space so the layout does not
        // shift.
        if (!TextUtils.isEmpty(deal.titleEx)) {
            personalDealSubTitle.setVisibility(View.VISIBLE);
            personalDealSubTitle.setText(deal.titleEx);
            personalDealOriginalPrice.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(deal.price)) {
            personalDealSubTitle.setVisibility(View.VISIBLE);
            personalDealSubTitle.setText(deal.price);
            if (!TextUtils.isEmpty(deal.listPrice)) {
                personalDealOriginalPrice.setVisibility(View.VISIBLE);
                personalDealOriginalPrice.setText(deal.listPrice);
            } else {
                personalDealOriginalPrice.setVisibility(View.GONE);
            }
        } else {
            personalDealSubTitle.setVisibility(View.INVISIBLE);
            personalDealOriginalPrice.setVisibility(View.GONE);
        }
        personalDealFavorite.setText(deal.favNums);
        personalDealComment.setText(deal.nComment);
        personalDealStore.setText(deal.store);
        // Position is 1-based. It is computed before the increment, so the first deal logs as 1.
        trackDealImpression(deal, personalDealIndex + 1);
        personalDealIndex++;
    }

    /**
     * Flips the personal card and reposts the switch task, keeping the 5000 ms cycle alive.
     */
    private void animatePersonalDeal(Animator.AnimatorListener listener) {
        playFlipAnimation(
                personalDealCover,
                personalDealDetail,
                listener
        );
        handler.postDelayed(personalDealSwitchTask, 5000L);
    }

    /**
     * Fades the title bar in as the header scrolls away. The offset is 0 when expanded and grows
     * more negative as the bar collapses.
     */
    private void onTitleBarOffsetChanged(AppBarLayout layout, int offset) {
        if (offset == lastScrollOffset) return;
        lastScrollOffset = offset;
        int top = this.userAvatar.getTop();
        int height = this.userAvatar.getHeight();
        // Nothing shows in the title while the avatar's vertical midpoint is still below the top
        // edge. With top 100 and height 80, offsets from 0 down to -140 keep the title clear.
        if (top + offset + (height / 2) >= 0) {
            this.titleBar.setBackgroundColor(Color.argb(0, 250, 250, 250));
            this.titleAvatar.setAlpha(0);
            this.titleUserName.setAlpha(0);
            this.searchButton.setVisibility(View.VISIBLE);
        } else {
            int maxOffset = height;
            // Alpha grows linearly from 0 when the avatar's midpoint reaches the top to 1 when its
            // bottom does. With top 100 and height 80, offset -150 gives -2*(-50)/80-1 = 0.25 and
            // offset -180 gives 1; beyond that it is clamped.
            float alpha = (-2.0f) * (offset + top) / maxOffset - 1;
            if (alpha > 1) {
                alpha = 1;
            }
            this.titleBar.setBackgroundColor(Color.argb((int) (255 * alpha), 250, 250, 250));
            this.titleAvatar.setAlpha(alpha);
            this.titleUserName.setAlpha(alpha);
            // Search stays available until the title is 20% opaque, after which the title content
            // takes its place.
            if (alpha < 0.2f) {
                this.searchButton.setVisibility(View.VISIBLE);
            } else {
                this.searchButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fallback header drawn from the cached session while no server profile has been received. It
     * builds a profile holding only the avatar for the two avatar widgets.
     */
    private void showLocalUser() {
        userName.setText(UserSessionHelper.getCachedNickname());
        titleUserName.setText(UserSessionHelper.getCachedNickname());
        String avatar = UserSessionHelper.getCachedAvatar();
        UserProfile profile = new UserProfile();
        profile.setAvatar(avatar);
        userAvatar.setUser(profile);
        titleAvatar.setUser(profile);
        // An empty cached avatar shows the upload hint.
        if (TextUtils.isEmpty(avatar)) {
            uploadAvatarTips.setVisibility(View.VISIBLE);
        } else {
            uploadAvatarTips.setVisibility(View.GONE);
        }
    }

    /**
     * Cancel button of the WeChat sheet; the clicked view is not used.
     */
    private static void dismissWechatDialog(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Hands the fixed official-account string to ContactActions and closes the sheet if it is
     * still showing.
     */
    private void copyWechatAccount(BottomSheetDialog dialog, View v) {
        ContactActions.copyAndOpenWeChat(getContext(), getString(R.string.wechat_official_account), 0);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows a bottom sheet whose tip text is fixed; the copy happens only when its open button is
     * pressed. The click is tracked even when the sheet cannot be shown because the fragment is
     * detached.
     */
    private void showWechatDialog(View v) {
        if (getContext() != null) {
            BottomSheetDialog dialog = new BottomSheetDialog(getContext());
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_open_wechat, null, false);
            ((TextView) contentView.findViewById(R.id.tips)).setText("微信号已复制，请打开微信「搜索公众号」");
            TextView openButton = contentView.findViewById(R.id.btn_open_wechat);
            TextView cancelButton = contentView.findViewById(R.id.btn_cancel);
            openButton.setOnClickListener(view -> copyWechatAccount(dialog, view));
            cancelButton.setOnClickListener(view -> dismissWechatDialog(dialog, view));
            dialog.setContentView(contentView);
            dialog.show();
        }
        trackClick("click-dm-user-home-wechat");
    }

    /**
     * Opens the business-cooperation URL from settings with an empty title in the in-app web
     * store.
     */
    private void openBusinessCooperation(View v) {
        if (getContext() != null) {
            DeepLinkRouter.openWapStoreDefault(
                    "",
                    SharedSettings.getBusinessCooperationUrl(getContext()),
                    getContext()
            );
        }
        trackClick("click-dm-user-home-businesscooperation");
    }

    /**
     * Opens a fixed YouTube channel address in the external browser.
     */
    private void openYoutube(View v) {
        if (getContext() != null) {
            DeepLinkRouter.openInBrowser(
                    "https://www.youtube.com/user/ExampleChannel",
                    getContext()
            );
        }
        trackClick("click-dm-user-home-dealmoontv");
    }

    /**
     * Opens the saved sign-in URL in WapStoreAct and does nothing when it is empty. It is shared
     * by the sign-in click and the 257 login result.
     */
    private void openStoreFromSignIn() {
        Intent intent = new Intent(getActivity(), WapStoreAct.class);
        String url = SharedSettings.getSignInUrl(hostActivity);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Runs each time the page becomes visible. It logs a page view, sets the header by login
     * state, applies channel-language labels, and then restarts or reloads the carousel that
     * belongs to this package.
     */
    private void refreshContent() {
        trackPageView();
        if (UserSessionHelper.isLoggedIn()) {

            loginButton.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);

            // Before the first server profile arrives, the cached nickname and avatar fill the
            // header.
            if (userInfoResponse == null) {
                showLocalUser();
            }
            // The draft count is read again on every refresh. Three drafts on a non-Chinese
            // channel give "Drafts (3)".
            List<UgcDraft> drafts = new ArrayList<>();
            DraftStore.collectDrafts(hostActivity, drafts);
            int count = drafts.size();
            String draftLabel;
            if (count > 0) {
                draftLabel = (SharedSettings.isChannelCh(hostActivity)? "草稿箱" : "Drafts") + " (" + count + ")";
            } else {
                draftLabel = SharedSettings.isChannelCh(hostActivity)? "草稿箱" : "Drafts";
            }
            draftText.setText(draftLabel);

        } else {

            userAvatar.setUser(null);
            titleAvatar.setUser(null);
            titleUserName.setText("");
            loginButton.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            // The logged-out branch resets counters to zero and hides the KOL button. Its text
            // fields and counters match those set by showUserInfo(null).
            draftText.setText(SharedSettings.isChannelCh(hostActivity)? "草稿箱" : "Drafts");
            {
                // Bolds the first character of each zero counter, which is the single digit when
                // the formatted text starts with the number.
                SpannableString str = new SpannableString(getString(R.string.dm_user_score, 0));
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                scoreText.setText(str);
            }
            {
                SpannableString str = new SpannableString(getString(R.string.dm_user_gold, 0));
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                goldText.setText(str);
            }
            {
                SpannableString str = new SpannableString(getString(R.string.dm_user_gift_card, 0));
                str.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                giftCardText.setText(str);
            }
            // KOL is hidden whatever the invite state is, because KOL needs a profile.
            kolButton.setVisibility(View.GONE);
            if (getActivity() != null && TextUtils.equals("com.belvonor.android", getActivity().getPackageName())) {
                signInButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sign_in, 0, 0, 0);
                signInButton.setText(getString(R.string.sign_in));
            }
        }

        // Language labels are applied after the login branch, so they override the login button
        // text set earlier.
        if (SharedSettings.isChannelCh(hostActivity)) {
            applyChineseText();
        } else {
            applyEnglishText();
        }

        // For the hard-coded package the ranking board is always hidden and the personal card is
        // used instead; other packages do the reverse and reload rankings on each refresh.
        if (TextUtils.equals("com.belvonor.android", packageName)) {
            rankingListBoard.setVisibility(View.GONE);
            // Age of the personal-deal list in seconds. With lastRefreshTime 1000, a refresh at
            // 1500 (age 500) only resumes switching, while one at 1700 (age 700) reloads and
            // restarts the ten-minute timer from now.
            long time = System.currentTimeMillis() / 1000 - lastRefreshTime;
            if (time > 600L) {
                loadUserSummary();
                if (dealRefreshTask != null) {
                    handler.removeCallbacks(dealRefreshTask);
                    handler.postDelayed(dealRefreshTask, 600000L);
                }
            } else {
                startDealSwitching(true);
            }
        } else {
            personalDealLayout.setVisibility(View.GONE);
            loadRankingData();
        }

        // Hides the "new" dot once the change-skin flag has been saved elsewhere since initViews.
        if (commonNewIndicator.getVisibility() == View.VISIBLE
                && SharedSettings.isChangeSkinClicked(hostActivity)) {
            commonNewIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a one-time impression event for a personal deal, keyed by dealId, so repeated
     * rotations of the same list do not log again.
     */
    private void trackDealImpression(DealSummary deal, int position) {
        // each deal is logged once, and only while the page is scrolled near the top
        if (shownDealIds.contains(deal.dealId)) return;
        if (scrollY > 200) return;
        // Page "my" and module "deal_list" identify the source; the position is passed both as an
        // int and as text.
        DealImpLogBean logBean = new DealImpLogBean(deal.dealId, "deal", "my", position, String.valueOf(position), "my", "deal_list");
        logBean.setCreateTime(System.currentTimeMillis());
        // The impression travels on the app event bus rather than through eventTracker.
        EventBus.getDefault().post(new ItemResult(logBean, true));
        shownDealIds.add(deal.dealId);
    }

    /**
     * Reports a personal-deal click through eventTracker with page and module matching the
     * impression fields, so clicks and impressions can be joined by id and position.
     */
    private void reportDealClick(String dealId, String position) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("id", dealId);
        args.put("type", "deal");
        args.put("page", "my");
        args.put("module", "deal_list");
        args.put("position", position);

        HashMap<String, Object> pageData = new HashMap<>();
        pageData.put("dealId", dealId);
        eventTracker.trackClickEvent(args, pageData);
    }

    /**
     * Pauses whichever carousel this package uses; onHiddenChanged and onPause call it.
     */
    private void stopDealSwitching() {
        if (TextUtils.equals("com.belvonor.android", packageName)) {
            startDealSwitching(false);
        } else {
            startRankingSwitching(false);
        }
    }

    /**
     * Always removes pending runs of the ranking task, and reposts it only when start is true.
     * Before the task exists it does nothing.
     */
    private void startRankingSwitching(boolean start) {
        if (rankingSwitchTask != null) {
            handler.removeCallbacks(rankingSwitchTask);
            if (start) {
                handler.postDelayed(rankingSwitchTask, 3500L);
            }
        }
    }

    /**
     * One ranking step: flip now, then post the next run 3500 ms later.
     */
    private void animateRanking(Animator.AnimatorListener listener) {
        playFlipAnimation(rankingDealCover, rankingDealDetail, listener);
        handler.postDelayed(rankingSwitchTask, 3500L);
    }

    /**
     * Personal-card counterpart of startRankingSwitching, with a 5000 ms delay.
     */
    private void startDealSwitching(boolean start) {
        if (personalDealSwitchTask != null) {
            handler.removeCallbacks(personalDealSwitchTask);
            if (start) {
                handler.postDelayed(personalDealSwitchTask, 5000L);
            }
        }
    }

    /**
     * Score, gold, gift-card and invited-card clicks all open this one integral-detail URL when it
     * is non-empty.
     */
    public void openRewardsCenter() {
        if (getContext() != null) {
            String url = SharedSettings.getIntegralDetailUrl(getContext());
            if (!TextUtils.isEmpty(url)) {
                DeepLinkRouter.openWapStoreDefault("", url, hostActivity);
            }
        }
    }

    /**
     * Runs a 500 ms flip in two 250 ms halves. In the first, the cover fades out while the detail
     * view rotates on X from 0 to 90 degrees (edge-on); in the second, the cover fades in while
     * the detail rotates from 270 to 360 degrees, which lands face-on.
     */
    private void playFlipAnimation(View actionView, View detailView, Animator.AnimatorListener listener) {
        AnimatorSet flipAnimation = new AnimatorSet();
        ObjectAnimator anim01 = ObjectAnimator.ofFloat(actionView, "alpha", 1f, 0f);
        anim01.setDuration(250L);
        // The caller's listener fires when the fade-out ends, the midpoint where the content swap
        // is hidden.
        anim01.addListener(listener);
        ObjectAnimator anim02 = ObjectAnimator.ofFloat(actionView, "alpha", 0f, 1f);
        anim02.setDuration(250L);

        ObjectAnimator anim11 = ObjectAnimator.ofFloat(detailView, "rotationX", 0f, 90f);
        anim11.setDuration(250L);
        ObjectAnimator anim12 = ObjectAnimator.ofFloat(detailView, "rotationX", 270f, 360f);
        anim12.setDuration(250L);

        // playSequentially puts the fade-in after the fade-out; the two playTogether calls then
        // make each rotation start with its matching fade.
        flipAnimation.playSequentially(anim01, anim02);
        flipAnimation.playTogether(anim01, anim11);
        flipAnimation.playTogether(anim02, anim12);
        flipAnimation.start();
    }

    /**
     * Shows the next ranking item. SKUs and deals alternate while both lists have entries. With 2
     * SKUs and 3 deals, successive calls show sku1, deal1, sku2, deal2, sku1, deal3, counting from
     * 1.
     */
    private void showNextRankingDeal() {
        if (dealBundle == null) {
            rankingListBoard.setVisibility(View.GONE);
            return;
        }
        ArrayList<DealWithStore> deals = dealBundle.deals;
        int dealCount = (deals != null)? deals.size() : 0;
        ArrayList<ProductDetail> skus = dealBundle.spList;
        int skuCount = (skus != null)? skus.size() : 0;
        if (dealCount + skuCount <= 0) {
            rankingListBoard.setVisibility(View.GONE);
            return;
        }
        rankingListBoard.setVisibility(View.VISIBLE);

        // alternate between the SKU list and the deal list; SKUs are shown alone when there are no deals
        if (skuCount > 0 && (preferSpList || dealCount == 0)) {
            // Clearing the flag makes the next call take the deal branch, unless there are no
            // deals.
            preferSpList = false;
            if (spIndex >= skuCount) {
                spIndex = 0;
            }
            ProductDetail sku = skus.get(spIndex);
            // The label number is the 1-based SKU index, computed before spIndex advances.
            String label = "抢好货Top榜 No. " + (spIndex + 1);
            rankingDealLabel.setText(label);
            if (getContext() != null) {
                String imgUrl = ImageUrlUtils.buildUrlForSize(sku.imgUrl, 300, 2);
                GlideImageUtils.loadWithListener(getContext(), rankingDealCover, imgUrl, imageRequestOptions);
            }
            rankingDealTitle.setText(sku.getDisplayTitle());
            // SKU price rules: the discount price, with the original price beside it when present;
            // otherwise the original price alone in the main price slot; otherwise no price.
            if (!TextUtils.isEmpty(sku.discountPrice)) {
                rankingDealPrice.setVisibility(View.VISIBLE);
                // Currency type and amount are joined with no separator.
                String price = sku.discountCurrencyType + sku.discountPrice;
                rankingDealPrice.setText(price);
                if (!TextUtils.isEmpty(sku.originalPrice)) {
                    rankingDealOriginalPrice.setVisibility(View.VISIBLE);
                    String originalPrice = sku.originalCurrencyType + sku.originalPrice;
                    rankingDealOriginalPrice.setText(originalPrice);
                } else {
                    rankingDealOriginalPrice.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(sku.originalPrice)) {
                rankingDealOriginalPrice.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(sku.originalPrice)) {
                    rankingDealPrice.setVisibility(View.VISIBLE);
                    String price = sku.originalCurrencyType + sku.originalPrice;
                    rankingDealPrice.setText(price);
                } else {
                    rankingDealPrice.setVisibility(View.GONE);
                }
            } else {
                rankingDealPrice.setVisibility(View.GONE);
                rankingDealOriginalPrice.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(sku.storeName)) {
                rankingSkuBusiness.setVisibility(View.VISIBLE);
                rankingSkuBusiness.setText(sku.storeName);
            } else {
                rankingSkuBusiness.setVisibility(View.GONE);
            }
            // Advances and wraps at once, so spIndex is always a valid index when the next call
            // reaches this branch.
            spIndex++;
            if (spIndex >= skuCount) {
                spIndex = 0;
            }
            return;
        }

        // Setting the flag back makes the next call prefer SKUs again.
        preferSpList = true;
        if (rankingIndex >= dealCount) {
            rankingIndex = 0;
        }
        // The label is built from rankingIndex after the bounds check above, so it matches the
        // index that is about to be shown.
        String label = "折扣排行榜 No. " + (rankingIndex + 1);
        rankingDealLabel.setText(label);
        // rankingIndex is in range here because of the wrap just above, and dealCount is positive
        // on this path, since an empty deal list with SKUs takes the SKU branch.
        Deal deal = deals.get(rankingIndex);
        if (getContext() != null) {
            String imgUrl = ImageUrlUtils.buildUrlForSize(deal.imgUrl, 320, 2);
            GlideImageUtils.loadWithListener(getContext(), rankingDealCover, imgUrl, imageRequestOptions);
        }
        rankingDealTitle.setText(deal.title);
        // Same price priority as the personal card: titleEx, otherwise price with listPrice,
        // otherwise nothing.
        if (!TextUtils.isEmpty(deal.titleEx)) {
            rankingDealPrice.setVisibility(View.VISIBLE);
            rankingDealPrice.setText(deal.titleEx);
            rankingDealOriginalPrice.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(deal.price)) {
            rankingDealPrice.setVisibility(View.VISIBLE);
            rankingDealPrice.setText(deal.price);
            if (!TextUtils.isEmpty(deal.listPrice)) {
                rankingDealOriginalPrice.setVisibility(View.VISIBLE);
                rankingDealOriginalPrice.setText(deal.listPrice);
            } else {
                rankingDealOriginalPrice.setVisibility(View.GONE);
            }
        } else {
            rankingDealPrice.setVisibility(View.GONE);
            rankingDealOriginalPrice.setVisibility(View.GONE);
        }
        // The store line belongs only to SKUs, so a deal clears it.
        rankingSkuBusiness.setVisibility(View.GONE);
        rankingIndex++;
        if (rankingIndex >= dealCount) {
            rankingIndex = 0;
        }
    }

    /**
     * Registered only when the bundle's scheme is non-empty; the scheme is read from dealBundle at
     * click time.
     */
    private void onRankingClick(View v) {
        if (getContext() != null) {
            DeepLinkRouter.routeSchemeDefault(getContext(), dealBundle.scheme);
        }
        trackClick("click-dm-user-home-chart");
    }

    /**
     * Opens the clicked deal and tags the detail screen with source "my", list "deal_list" and the
     * on-screen position.
     */
    private void onPersonalDealClick(DealSummary deal, View v) {
        Bundle extra = new Bundle();
        extra.putString("rip", "my");
        // personalDealIndex has already been advanced past the deal on screen, so its value equals
        // that deal's own 1-based position.
        extra.putString("rip_position", String.valueOf(personalDealIndex));
        extra.putString("rip_value", "deal_list");
        DeepLinkRouter.openDealDetailDefault(hostActivity, deal, extra);
        // The same position string goes to the click report, so the click and the detail screen
        // agree.
        reportDealClick(deal.dealId, String.valueOf(personalDealIndex));
        trackClick("click-dm-user-home-personalitycontent");
    }

    private void openHistory() {
        startActivity(new Intent(hostActivity, UserHistoryActivity.class));
    }

    private void onDegreeClick(View v) {
        if (getContext() != null) {
            String url = SharedSettings.getLevelUrl(getContext());
            if (!TextUtils.isEmpty(url)) {
                DeepLinkRouter.openWapStoreDefault("", url, getContext());
            }
        }
        trackClick("click-dm-user-home-level");
    }

    /**
     * Logged-in users pick a square photo; the 4096 result code returns the image path to
     * onActivityResult. Others go to login without a request code, so nothing resumes afterwards.
     */
    private void onAvatarClick(View v) {
        if (UserSessionHelper.isLoggedIn()) {
            DeepLinkRouter.pickSquarePhoto(hostActivity, 4096);
        } else {
            startActivity(new Intent(hostActivity, LoginActivity.class));
        }
        trackClick("click-dm-user-home-image");
    }

    /**
     * Does nothing until frame info has loaded. Without an avatar, a toast asks the user to set
     * one before a frame can be worn.
     */
    private void onAvatarFrameClick(View v) {
        if (avatarInfo != null) {
            trackClick("click-dm-user-home-image-frame");
            if (!avatarInfo.isHasAvatar()) {
                ToastUtils.showBottomCustomToast("请设置头像");
                return;
            }
            showAvatarPendant(avatarInfo);
        }
    }

    /**
     * Creates the pendant dialog once and reuses it; a second request while it is showing is
     * ignored.
     */
    private void showAvatarPendant(AvatarInfo avatarInfo) {
        if (avatarPendantDialog == null) {
            avatarPendantDialog = new AvatarPendantDialog(hostActivity);
            avatarPendantDialog.setOnBtnClickListener(this::wearAvatarFrame);
        } else {
            if (avatarPendantDialog.isShowing()) {
                return;
            }
        }
        avatarPendantDialog.showPendant(avatarInfo, userInfo);
    }

    /**
     * Called from the pendant dialog with the action URL to call. The pendant dialog stays open
     * until the reply decides its fate.
     */
    private void wearAvatarFrame(String actionUrl) {
        if (getContext() == null) {
            return;
        }
        trackClick("click-dm-user-home-popup-wear");

        dismissDialog();
        Disposable disposable = app.user.UserApi
                .getInstance()
                .unbindAccount(actionUrl)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(
                        this::onAvatarWorn,
                        Throwable::printStackTrace
                );
        disposables.add(disposable);
    }

    /**
     * On failure the pendant dialog stays open with a failure toast. On success it closes, the
     * frame is marked worn, the avatar takes the frame image, and the profile reloads to pick up
     * server state.
     */
    private void onAvatarWorn(ApiResponse2<UserProfile> response) throws Throwable {
        dismissDialog();
        if (!response.isSuccess()) {
            ToastUtils.showBottomCustomToast("佩戴失败");
            return;
        }
        avatarPendantDialog.dismiss();
        ToastUtils.showBottomCustomToast("佩戴成功");
        avatarInfo.setWearStatus("worn");
        userFrameText.setText("已佩戴");
        userAvatar.setAvatarUrl(avatarInfo.getImgUrl());
        reloadUserInfo();
    }

    /**
     * Encodes the picked image as a PNG (the quality argument does not apply to PNG) and sends it
     * Base64-encoded as the new avatar. The reply comes back in onSuccess with tag
     * "request_update_avatar".
     */
    private void uploadAvatarBitmap(Bitmap bitmap) {
        dismissDialog();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        String imageBase64 = new String(codec.Base64Util.encode(bytes));
        new UserApi(hostActivity).updateUser(null, imageBase64, null, null, this, "request_update_avatar");
    }

    private void onLoginClick(View v) {
        startActivity(new Intent(hostActivity, LoginActivity.class));
    }

    /**
     * Shares the level URL with the degree badge, with its own tracking action.
     */
    private void onUserNameClick(View v) {
        if (getContext() != null) {
            String url = SharedSettings.getLevelUrl(getContext());
            if (!TextUtils.isEmpty(url)) {
                DeepLinkRouter.openWapStoreDefault("", url, getContext());
            }
        }
        trackClick("click-dm-user-home-name");
    }

    /**
     * Opens the profile's medal scheme when one is set, otherwise the generic medal URL from
     * settings. The profile passed in is the one rendered when the listener was attached.
     */
    private void onMedalClick(UserProfile profile, View v) {
        if (profile.getMedalScheme() == null || TextUtils.isEmpty(profile.getMedalScheme().scheme)) {
            String url = SharedSettings.getMedalUrl();
            if (!TextUtils.isEmpty(url)) {
                DeepLinkRouter.openWapStoreDefault("", url, getContext());
            }
        } else {
            DeepLinkRouter.routeSchemeStringDefault(getContext(), profile.getMedalScheme().scheme);
        }
        trackClick("click-dm-user-home-medal");
    }

    /**
     * Same routing as onMedalClick, used by the activity-medal row; both track the same action.
     */
    private void onActivityMedalClick(UserProfile profile, View v) {
        if (profile.getMedalScheme() == null || TextUtils.isEmpty(profile.getMedalScheme().scheme)) {
            String url = SharedSettings.getMedalUrl();
            if (!TextUtils.isEmpty(url)) {
                DeepLinkRouter.openWapStoreDefault("", url, getContext());
            }
        } else {
            DeepLinkRouter.routeSchemeStringDefault(getContext(), profile.getMedalScheme().scheme);
        }
        trackClick("click-dm-user-home-medal");
    }

    private void onBonusClick(View v) {
        openRewardsCenter();
        trackClick("click-dm-user-home-bonus");
    }

    private void onGoldClick(View v) {
        openRewardsCenter();
        trackClick("click-dm-user-home-gold");
    }

    private void onCardClick(View v) {
        openRewardsCenter();
        trackClick("click-dm-user-home-card");
    }

    private void onInvitedCardClick(View v) {
        openRewardsCenter();
        trackClick("click-dm-user-home-card");
    }

    /**
     * Each login-gated entry below follows one pattern: act at once when logged in, otherwise
     * start LoginActivity with a code that onActivityResult maps back to the same action.
     */
    private void onMyPublishClick(View v) {
        if (UserSessionHelper.isLoggedIn()) {
            DeepLinkRouter.openUserRelease(hostActivity);
        } else {
            // Code 259 resumes opening the user's releases after login.
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 259);
        }
        trackClick("click-dm-user-home-mypublish");
    }

    private void onFollowClick(View v) {
        if (UserSessionHelper.isLoggedIn()) {
            DeepLinkRouter.openUserFollow(hostActivity);
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 260);
        }
        trackClick("click-dm-user-home-follow");
    }

    /**
     * Opens the list screen filtered by the cached user id; code 265 repeats this after login.
     */
    private void onLikeClick(View v) {
        if (UserSessionHelper.isLoggedIn()) {
            Intent intent = new Intent(hostActivity, PribeNexListActivity.class);
            intent.putExtra("userid", UserSessionHelper.getCachedId());
            startActivity(intent);
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 265);
        }
        trackClick("click-dm-user-home-like");
    }

    private void onPublicTestClick(View v) {
        if (UserSessionHelper.isLoggedIn()) {
            openProductReviews();
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 266);
        }
        trackClick("click-dm-user-home-myzhongce");
    }

    private void onDraftClick(View v) {
        if (UserSessionHelper.isLoggedIn()) {
            startActivity(new Intent(hostActivity, PribeNexDraftListActivity.class));
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 271);
        }
        trackClick("click-dm-user-home-draftbox");
    }

    private void onSignInClick(View v) {
        if (UserSessionHelper.isLoggedIn()) {
            openStoreFromSignIn();
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 257);
        }
    }

    private void onOrderClick(View v) {
        if (UserSessionHelper.isLoggedIn()) {
            openMyOrders();
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 263);
        }
        trackClick("click-dm-user-home-order");
    }

    private void onCartClick(View v) {
        if (UserSessionHelper.isLoggedIn()) {
            startActivity(new Intent(hostActivity, LocalShoppingCarActivity.class));
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 284);
        }
        trackClick("click-dm-user-home-cart");
    }

    private void onMyFavoriteClick(View v) {
        if (UserSessionHelper.isLoggedIn()) {
            DeepLinkRouter.openUserCollection(hostActivity);
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 262);
        }
        trackClick("click-dm-user-home-collection");
    }

    /**
     * Ads-mode favorites entry; it shares code 262 and the tracking action with onMyFavoriteClick.
     */
    private void onFavoriteListClick(View v) {
        if (UserSessionHelper.isLoggedIn()) {
            DeepLinkRouter.openUserCollection(hostActivity);
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 262);
        }
        trackClick("click-dm-user-home-collection");
    }

    private void onRecentViewedClick(View v) {
        openHistory();
        trackClick("click-dm-user-home-recentview");
    }

    /**
     * Opens WapStoreAct with no URL extra, unlike the order and sign-in paths.
     */
    private void onRewardMallClick(View v) {
        startActivity(new Intent(hostActivity, WapStoreAct.class));
        trackClick("click-dm-user-home-rewardmall");
    }

    /**
     * Passes the latest profile response to the account screen when one exists, so that screen can
     * start from it.
     */
    private void onAccountSettingClick(View v) {
        if (UserSessionHelper.isLoggedIn()) {
            Intent intent = new Intent(hostActivity, UserCenterActivity.class);
            if (userInfoResponse != null) {
                intent.putExtra("key_user_info", userInfoResponse);
            }
            startActivity(intent);
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 270);
        }
        trackClick("click-dm-user-home-accountsetting");
    }

    private void onGuideClick(View v) {
        if (getContext() != null) {
            DeepLinkRouter.openShoppingGuideDefault(getContext());
        }
        trackClick("click-dm-user-home-guide");
    }

    private void onRecommendClick(View v) {
        if (getContext() != null) {
            DeepLinkRouter.openPersonalBeta(getContext());
        }
        trackClick("click-dm-user-home-recommend");
    }

    private void onProfileClick(View v) {
        if (UserSessionHelper.isLoggedIn()) {
            DeepLinkRouter.openUserProfileById(hostActivity, UserSessionHelper.getCachedId());
        } else {
            startActivityForResult(new Intent(hostActivity, LoginActivity.class), 258);
        }
        trackClick("click-dm-user-home-profile");
    }

    /**
     * After login, code 282 opens NewUserRewardActivity through its start helper rather than a
     * plain intent.
     */
    private void onInviteRewardClick(View v) {
        if (!UserSessionHelper.isLoggedIn()) {
            startActivityForResult(
                    new Intent(getContext(), LoginActivity.class),
                    282
            );
        } else {
            startActivity(new Intent(hostActivity, NewUserRewardActivity.class));
        }
    }

    private void onInviteGiftClick(View v) {
        if (UserSessionHelper.isLoggedIn()) {
            InviteGiftActivity.start(hostActivity);
        } else {
            startActivityForResult(
                    new Intent(hostActivity, LoginActivity.class),
                    281
            );
        }
    }

    /**
     * Builds a feedback email with diagnostic lines: app name, client id, city, channel, version
     * name and code, SDK level, and the user id and nickname when logged in. Each value sits on
     * its own line after a " /" prefix.
     */
    private void sendFeedback(View v) {
        if (getContext() == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(getResources().getString(R.string.app_name_EN));
        sb.append("\n /").append(ServicePrefs.getClientId(getContext()));
        sb.append("\n /").append(CityProvider.getCityName(getContext()));
        sb.append("\n /").append(App.channel);
        sb.append("\n /").append(AppInfo.getVersionName(getContext()));
        sb.append("\n /").append(AppInfo.getVersionCode(getContext()));
        sb.append("\n /").append(Build.VERSION.SDK_INT);
        if (UserSessionHelper.isLoggedIn()) {
            sb.append("\n /").append(UserSessionHelper.getCachedId());
            sb.append("/").append(UserSessionHelper.getCachedNickname());
        }
        String email = "android@feedback.example";
        // The UK channel uses a separate support address.
        if (ChannelUtils.isUkChannel(getContext())) {
            email = "support@feedback-uk.example";
        }
        Intent feedback = IntentFactory.createEmailChooser(
                getContext(),
                SharedSettings.isChannelCh(getContext())? "意见反馈" : "Feedback",
                email,
                null,
                sb.toString()
        );
        // A null chooser means no email app can handle it, so a one-button dialog shows the
        // address instead.
        if (feedback == null) {
            ButtonDialog dialog = new ButtonDialog(getContext(), "one") {
                @Override
                public void onPositiveAction() {

                }

                @Override
                public void onNegativeAction() {

                }
            };
            dialog.setMessage(requireContext().getString(R.string.dialog_content_no_email_support, email));
            dialog.setTitle("意见反馈");
            dialog.showFullWidth();
        } else {
            startActivity(feedback);
        }
        trackClick("click-dm-user-home-suggest");
    }

    /**
     * Shares a rendering of the whole page root through ShareHelper, which also takes part in
     * onActivityResult.
     */
    private void onShareClick(View v) {
        ShareHelper.getInstance(getActivity()).shareView(rootView);
        trackClick("click-dm-user-home-share");
    }

    /**
     * Logs a click under the "dm-user-click" category with the "userhome" page key; every click
     * handler on this page passes its own action name.
     */
    public void trackClick(String action) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.platform = "dm";
        event.category = "user";
        AnalyticsTracker.INSTANCE.trackActionWithDimensions(
                "dm-user-click",
                action,
                AnalyticsKeyBuilder.pageKeyFor("userhome"),
                event
        );
    }

    /**
     * Screen event sent each time refreshContent runs, so hiding and showing the page counts
     * again.
     */
    public void trackPageView() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.platform = "dm";
        event.category = "user";
        AnalyticsTracker.INSTANCE.trackScreenWithDimensions(
                "dm-user-home",
                event
        );
    }

    /**
     * Opens the activity page, or login with code 283 so it can be opened after sign-in.
     */
    private void onReportClick(ActivityInfo2 activityInfo, View v) {
        DeepLinkRouter.openUserActivityOrLogin(
                hostActivity,
                activityInfo.activityUrl,
                activityInfo.type,
                283
        );
    }

    /**
     * Lets ShareHelper see every result first; its exceptions are caught so the request-code
     * handling below still runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            ShareHelper.getInstance(getActivity()).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Results other than RESULT_OK, such as a cancelled login, resume nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 257) {
                openStoreFromSignIn();
            } else if (requestCode == 258) {
                DeepLinkRouter.openUserProfileById(getContext(), UserSessionHelper.getCachedId());
            } else if (requestCode == 260) {
                DeepLinkRouter.openUserFollow(hostActivity);
            } else if (requestCode == 259) {
                DeepLinkRouter.openUserRelease(hostActivity);
            } else if (requestCode == 262) {
                DeepLinkRouter.openUserCollection(hostActivity);
            } else if (requestCode == 263) {
                openMyOrders();
            } else if (requestCode == 265) {
                Intent likeIntent = new Intent(hostActivity, PribeNexListActivity.class);
                // This path reads the cached id with the activity as argument, while the direct
                // click path calls the no-argument form.
                likeIntent.putExtra("userid", UserSessionHelper.getCachedId(hostActivity));
                startActivity(likeIntent);
            } else if (requestCode == 266) {
                openProductReviews();
            } else if (requestCode == 270) {
                Intent intent = new Intent(hostActivity, UserCenterActivity.class);
                if (userInfoResponse != null) {
                    intent.putExtra("key_user_info", userInfoResponse);
                }
                startActivity(intent);
            } else if (requestCode == 271) {
                startActivity(new Intent(hostActivity, PribeNexDraftListActivity.class));
            } else if (requestCode == 4096) {
                // Photo picker result: the image path comes back as the "imagepath" extra, is
                // decoded from the file, and is uploaded. try-with-resources closes the stream
                // even when decoding fails.
                if (data != null) {
                    String path = data.getStringExtra("imagepath");
                    if (!TextUtils.isEmpty(path)) {
                        try (FileInputStream fis = new FileInputStream(new File(path))) {
                            Bitmap bitmap = BitmapFactory.decodeStream(fis);
                            uploadAvatarBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (requestCode == 281) {
                InviteGiftActivity.start(hostActivity);
            } else if (requestCode == 282) {
                NewUserRewardActivity.start(hostActivity);
            } else if (requestCode == 283) {
                // Reads the activity info again from settings rather than keeping the clicked
                // banner's object.
                String activityInfoStr = SharedSettings.getUserActivityInfoPref(hostActivity);
                ActivityInfo2 activityInfo = JSON.parseObject(activityInfoStr, ActivityInfo2.class);
                if (activityInfo != null) {
                    DeepLinkRouter.openUserActivity(hostActivity, activityInfo.activityUrl, activityInfo.type);
                }
            } else if (requestCode == 284) {
                startActivity(new Intent(hostActivity, LocalShoppingCarActivity.class));
            }
        }
    }

    /**
     * Showing the page refreshes it; hiding it pauses the carousel. The flag is stored first
     * because both paths and later callbacks read it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            refreshContent();
        } else {
            stopDealSwitching();
        }
    }

    /**
     * A resume while hidden skips the refresh, since onHiddenChanged will do it when the page is
     * shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!this.hidden) {
            refreshContent();
        }
    }

    /**
     * Pausing stops the carousel only when visible; when hidden it has already been stopped.
     */
    @Override
    public void onPause() {
        if (!this.hidden) {
            stopDealSwitching();
        }
        super.onPause();
    }

    /**
     * Cancels tasks tagged "UserFragment" in TaskManager.
     */
    @Override
    public void onDestroy() {
        TaskManager.getInstance().cancelByTag("UserFragment");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // clear, unlike dispose, leaves the container usable, which matters because the view and
        // its subscriptions can be created again for the same fragment.
        disposables.clear();
        if (loginStateReceiver != null) {
            LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(loginStateReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Dispatches UserApi replies by the tag given at request time. Tags with no branch here are
     * ignored.
     */
    @Override
    public void onSuccess(Object result, Object tag) {
        if ("logout".equals(tag) && result instanceof ApiResponse) {
            return;
        }

        // A profile reply is stored and then rendered; handleUserInfo also deals with the error
        // codes.
        if ("reloaduserinfo".equals(tag) && result instanceof UserInfoResponse) {
            userInfoResponse = (UserInfoResponse) result;
            handleUserInfo();
        } else if ("request_sign_in_info".equals(tag) && result instanceof PunchCardResponse) {
            PunchCardResponse response = (PunchCardResponse) result;
            // Strings come from the host activity's resources when available, falling back to the
            // fragment's own.
            Resources resources = (hostActivity != null) ? hostActivity.getResources() : getResources();
            // Any missing level of the response counts as not yet signed in today.
            if (response.getResponseData() != null && response.getResponseData().getPunchCardBase() != null
                    && response.getResponseData().getPunchCardBase().isOnPunchCard()) {
                signInButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_signed_in, 0, 0, 0);
                signInButton.setText(resources.getString(R.string.sign_in_success));
            } else {
                signInButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sign_in, 0, 0, 0);
                signInButton.setText(resources.getString(R.string.sign_in));
            }
        } else if ("request_update_avatar".equals(tag)) {
            // The avatar reply closes the progress dialog before anything else, whether or not the
            // upload worked.
            dismissDialog();
            if (result instanceof UserInfoResponse) {
                userInfoResponse = (UserInfoResponse) result;
                if (userInfoResponse.isSuccess() && userInfoResponse.getResponseData() != null && userInfoResponse.getResponseData().getUserInfo() != null) {
                    // The new profile is saved to the session before both avatar widgets are
                    // updated, so cached reads elsewhere see the new avatar.
                    UserSessionHelper.saveUser(userInfoResponse.getResponseData().getUserInfo());
                    userAvatar.setUser(userInfoResponse.getResponseData().getUserInfo());
                    titleAvatar.setUser(userInfoResponse.getResponseData().getUserInfo());
                    if (avatarInfo != null) {
                        avatarInfo.setHasAvatar(true);
                    }
                    ToastUtils.showBottomCustomToast("头像修改成功");
                } else {
                    // Result code 1039 still marks the user as having an avatar, so the frame
                    // dialog becomes reachable, while the server's tip is shown.
                    if (userInfoResponse.getResultCode() == 1039) {
                        if (avatarInfo != null) {
                            avatarInfo.setHasAvatar(true);
                        }
                    }
                    ToastUtils.showBottomCustomToast(userInfoResponse.getTips());
                }
            }
        }
    }

    /**
     * Renders a successful profile. A failure shows the server tip when it has one; code 1004 then
     * opens login and logs the session out.
     */
    private void handleUserInfo() {
        if (userInfoResponse == null) {
            return;
        }
        if ( userInfoResponse.isSuccess()
                && userInfoResponse.getResponseData() != null
                && userInfoResponse.getResponseData().getUserInfo() != null) {
            UserProfile userInfo = userInfoResponse.getResponseData().getUserInfo();
            showUserInfo(userInfo);
        } else {
            if (!TextUtils.isEmpty(userInfoResponse.getTips())) {
                ToastUtils.showBottomCustomToast(userInfoResponse.getTips());
            }
            if ( userInfoResponse.getResultCode() == 1004 ) {
                Intent intent = new Intent(hostActivity, LoginActivity.class);
                startActivity(intent);
                UserSessionHelper.logout(hostActivity);
            }
        }
    }

    /**
     * Renders the header from a profile, or resets it for null. It also stores the profile in the
     * field that the blacklist count and the settings intent read.
     */
    private void showUserInfo(UserProfile userInfo) {
        this.userInfo = userInfo;
        if (userInfo == null) {
            userName.setText("");
            titleUserName.setText("");
            userAvatar.setUser(null);
            titleAvatar.setUser(null);
            loginButton.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            uploadAvatarTips.setVisibility(View.GONE);
            degreeLayout.setVisibility(View.GONE);
            achievementMedalsParent.setVisibility(View.GONE);
            medalsLayout.setVisibility(View.GONE);
            // Zeroed counters are written only when attached, since getString needs a context.
            if (getContext() != null) {
                {
                    SpannableString str = new SpannableString(getString(R.string.dm_user_score, 0));
                    str.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    scoreText.setText(str);
                }
                {
                    SpannableString str = new SpannableString(getString(R.string.dm_user_gold, 0));
                    str.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    goldText.setText(str);
                }
                {
                    SpannableString str = new SpannableString(getString(R.string.dm_user_gift_card, 0));
                    str.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    giftCardText.setText(str);
                }
                if (getContext() != null && ChannelUtils.isGooglePlayChannel(getContext())) {
                    invitedCardText.setVisibility(View.VISIBLE);
                    SpannableString str = new SpannableString(getString(R.string.dm_user_invited_card, 0));
                    str.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    invitedCardText.setText(str);
                } else {
                    invitedCardText.setVisibility(View.GONE);
                }
            }
        } else {
            // A non-null profile shows the info block and hides the login button, the reverse of
            // the null branch.
            userName.setText(userInfo.getName());
            titleUserName.setText(userInfo.getName());

            loginButton.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            // The frame label follows whatever avatarInfo is loaded at this moment;
            // onAvatarInfoLoaded sets it again if frame info arrives later.
            if (avatarInfo != null) {
                userFrameText.setVisibility(View.VISIBLE);
                userFrameText.setText(TextUtils.equals(avatarInfo.getWearStatus(), "worn") ? "已佩戴" : "+ 佩戴头像框");
            } else {
                userFrameText.setVisibility(View.GONE);
            }
            // Avatar images are not loaded into a destroyed activity.
            if (getActivity() != null && !getActivity().isDestroyed()) {
                userAvatar.setUser(userInfo);
                titleAvatar.setUser(userInfo);
            }
            if (TextUtils.isEmpty(userInfo.getAvatar())) {
                uploadAvatarTips.setVisibility(View.VISIBLE);
            } else {
                uploadAvatarTips.setVisibility(View.GONE);
            }
            // The invite reward button and the KOL button share one slot; a visible invite button
            // hides KOL.
            if (inviteRewardButton.getVisibility() == View.VISIBLE) {
                kolButton.setVisibility(View.GONE);
            } else {
                // This reads the user from the parameter, which is non-null in this branch.
                updateKolButton(userInfo);
            }
            degreeLayout.setVisibility(View.VISIBLE);
            // VIP users get the VIP badge with no text; others get the level badge with their
            // level.
            if (userInfo.getVip()) {
                degreeIcon.setImageResource(R.drawable.belvonor_vip);
                degreeText.setText("");
            } else {
                degreeIcon.setImageResource(R.drawable.belvonor_lv_big);
                degreeText.setText(userInfo.getLevel());
            }
            if (getContext() != null) {
                {
                    SpannableString str = new SpannableString(getString(R.string.dm_user_score, userInfo.getScore()));
                    // Bolds as many leading characters as the number has digits: a score of 1234
                    // bolds the first four characters.
                    str.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(userInfo.getScore()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    scoreText.setText(str);
                }
                {
                    SpannableString str = new SpannableString(getString(R.string.dm_user_gold, userInfo.getGold()));
                    str.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(userInfo.getGold()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    goldText.setText(str);
                }
                {
                    SpannableString str = new SpannableString(getString(R.string.dm_user_gift_card, userInfo.getDisCardNum()));
                    str.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(userInfo.getDisCardNum()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    giftCardText.setText(str);
                }
                if (getContext() != null && ChannelUtils.isGooglePlayChannel(getContext())) {
                    invitedCardText.setVisibility(View.VISIBLE);
                    SpannableString str = new SpannableString(getString(R.string.dm_user_invited_card, userInfo.getInvitedCardNum()));
                    str.setSpan(new StyleSpan(Typeface.BOLD), 0, String.valueOf(userInfo.getInvitedCardNum()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    invitedCardText.setText(str);
                } else {
                    invitedCardText.setVisibility(View.GONE);
                }

                // The last KOL category and the achievement medals share one parent row, which
                // shows when either has content and ads are off.
                Category lastKolCategory = userInfo.getLastKolCategory();
                if (lastKolCategory != null) {
                    kolCategoryText.setVisibility(View.VISIBLE);
                    kolCategoryText.setText(lastKolCategory.getName());
                } else {
                    kolCategoryText.setVisibility(View.GONE);
                }

                // Rebuilds the achievement row from scratch on every render: it removes the old
                // children, then adds one centered text chip per medal.
                List<Medal> achievementMedals = userInfo.getAchievementMedalsList();
                if (!achievementMedals.isEmpty()) {
                    achievementMedalsLayout.setVisibility(View.VISIBLE);
                    achievementMedalsLayout.setOnClickListener(v -> onMedalClick(userInfo, v));
                    achievementMedalsLayout.removeAllViews();

                    for (int i=0, size=achievementMedals.size(); i<size; i++) {
                        try {
                            Medal medal = achievementMedals.get(i);
                            TextView textView = new TextView(getContext());
                            int padding = ScreenUtil.dpToPx(getContext(), 8);
                            textView.setPadding(padding, 0, padding, 0);
                            int achivementMedalSize = ScreenUtil.dpToPx(getContext(), 25);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, achivementMedalSize);
                            // Chips after the first get a 5 dp left gap, so there is no leading
                            // gap.
                            if (i != 0) {
                                layoutParams.leftMargin = ScreenUtil.dpToPx(getContext(), 5);
                            }
                            textView.setTextColor(Color.parseColor("#99000000"));
                            textView.setTextSize(12);
                            textView.setText(medal.medalName);
                            textView.setGravity(Gravity.CENTER);
                            textView.setBackgroundResource(R.drawable.radius_white_5dp_bg);
                            achievementMedalsLayout.addView(textView, layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    achievementMedalsLayout.setVisibility(View.GONE);
                }

                if (lastKolCategory != null || !achievementMedals.isEmpty()) {
                    if (!FeatureFlags.enableAds) {
                        achievementMedalsParent.setVisibility(View.VISIBLE);
                    } else {
                        achievementMedalsParent.setVisibility(View.GONE);
                    }
                } else {
                    achievementMedalsParent.setVisibility(View.GONE);
                }

                // The activity medal row shows the medal count and one 20 dp icon per medal, again
                // rebuilt on each render.
                List<Medal> activitiveMedals = userInfo.getActivityMedalsList();
                if (!activitiveMedals.isEmpty() && !FeatureFlags.enableAds) {
                    medalsLayout.setVisibility(View.VISIBLE);
                    medalsDetailButton.setVisibility(View.VISIBLE);
                    String buttonText = activitiveMedals.size() + "枚";
                    medalsDetailButton.setText(buttonText);
                    medalsLayout.setOnClickListener(v -> onActivityMedalClick(userInfo, v));
                    medalsContainer.removeAllViews();

                    for (int i=0, size=activitiveMedals.size(); i<size; i++) {
                        try {
                            Medal medal = activitiveMedals.get(i);
                            ImageView imageView = new ImageView(getContext());
                            int medalSize = ScreenUtil.dpToPx(getContext(), 20);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(medalSize, medalSize);
                            if (i != 0) {
                                layoutParams.leftMargin = ScreenUtil.dpToPx(getContext(), 5);
                            }
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            medalsContainer.addView(imageView, layoutParams);
                            GlideImageUtils.loadInto(getContext(), imageView, medal.miniIconUrl3x);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    medalsLayout.setVisibility(View.GONE);
                }
            }
            // The level-up dialog is offered on every render; showLevelUpDialog itself skips null
            // info, hidden pages and a duplicate of the level already showing.
            showLevelUpDialog(userInfo.getLevelUpInfo());
            // Saves the post, guide, follow and fan counts under per-user keys that begin with
            // "ID" plus the cached id, so different accounts on one device keep separate values.
            SharedPreferences.Editor editor = UserSessionHelper.getPreferences(hostActivity).edit();
            editor.putInt("ID" + UserSessionHelper.getCachedId() + "BELVONOR_USER_POST_NUM", userInfo.getPostNum());
            editor.putInt("ID" + UserSessionHelper.getCachedId() + "BELVONOR_USER_GUIDES_NUM", userInfo.getGuideNum());
            editor.putInt("ID" + UserSessionHelper.getCachedId() + "BELVONOR_USER_FOLLOW_NUM", userInfo.getFollowNum());
            editor.putInt("ID" + UserSessionHelper.getCachedId() + "BELVONOR_USER_FANS_NUM", userInfo.getFansNum());
            editor.apply();
        }
    }

    /**
     * The KOL button opens the context-based KOL URL, while the avatar's KOL icon uses the
     * no-argument one.
     */
    private void onKolClick(View v) {
        if (getContext() != null) {
            String url = SharedSettings.getKolUrlFromContext(getContext());
            if (!TextUtils.isEmpty(url)) {
                DeepLinkRouter.openWapStoreDefault("", url, getContext());
            }
        }
        trackClick("click-dm-user-home-right-kol");
    }

    /**
     * Opens the KOL URL, then logs the click with a dimension string built by hand rather than
     * through trackClick. When logged out the "yh" field is left empty.
     */
    private void onKolIconClick(View v) {
        String url = SharedSettings.getKolUrl();
        if (!TextUtils.isEmpty(url) && getContext() != null) {
            DeepLinkRouter.openWapStoreDefault("", url, getContext());
        }
        String yh = UserSessionHelper.isLoggedIn()? UserSessionHelper.getCachedId() : "";
        String dimensionNames = "yh:" + yh + "|pf:android|pgn:userhome";
        AnalyticsEvent be = new AnalyticsEvent();
        be.platform = "dm";
        be.category = "user";
        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-user-click",
                "click-dm-user-home-kol",
                dimensionNames,
                be);
    }

    /**
     * Shows the level-up dialog and pauses the ranking carousel while it is open; closing the
     * dialog resumes it.
     */
    private void showLevelUpDialog(UserProfile.LevelUpInfo levelUpInfo) {
        if (hidden) {
            return;
        }
        if (levelUpInfo == null) return;
        if (levelUpDialog == null) {
            levelUpDialog = new LevelUpDialog(hostActivity);
            levelUpDialog.setDismissListener(this::resumeRankingSwitching);
        } else {
            if (levelUpDialog.isShowing()) {
                // A dialog already showing the same current level is left alone; a different level
                // replaces its data and shows it again.
                if (levelUpDialog.getCurrentLevel() == levelUpInfo.currentLevel) {
                    return;
                }
            }
        }
        levelUpDialog.setLevelData(levelUpInfo);
        levelUpDialog.show();
        startRankingSwitching(false);

        // Requests the level configuration for the new level while the dialog is shown.
        if (getContext() != null) {
            Disposable disposable = app.user.UserApi
                    .getInstance()
                    .getUserLevelConfig(levelUpInfo.currentLevel)
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.main())
                    .subscribe(
                            UserFragment::onLevelConfigLoaded,
                            UserFragment::onLevelConfigError
                    );
            disposables.add(disposable);
        }
    }

    /**
     * Dismiss listener of the level-up dialog; it reposts the ranking task, which does nothing if
     * no ranking task exists.
     */
    private void resumeRankingSwitching() {
        startRankingSwitching(true);
    }

    private static void onLevelConfigLoaded(ObjectResponse response) throws Throwable {

    }

    private static void onLevelConfigError(Throwable throwable) throws Throwable {

    }

    /**
     * Loads invite settings; the reply carries both the invite entrance and the new-user reward.
     */
    private void loadInviteSetting() {
        if (getContext() == null) {
            return;
        }
        Disposable disposable = app.user.UserApi
                .getInstance()
                .getCategoryList()
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(
                        this::onInviteSettingLoaded,
                        Throwable::printStackTrace
                );
        disposables.add(disposable);
    }

    /**
     * Drives three views: the invite gift layout from the invite setting, then the reward button
     * or the KOL button in the shared slot.
     */
    private void onInviteSettingLoaded(ApiResponse2<UserInviteInfo> response) throws Throwable {
        UserInviteInfo inviteInfo = response.getData();
        if (inviteInfo == null) {
            return;
        }
        InviteSetting setting = inviteInfo.getInviteSetting();
        if (setting != null) {
            // The entrance shows when the server opens it or when the editor debug mode is on.
            if (!setting.isEntranceOpen() && !SharedSettings.isOnlineEditorJsDebugMode()) {
                inviteGiftLayout.setVisibility(View.GONE);
            } else {
                inviteGiftLayout.setVisibility(View.VISIBLE);
                // Reward text is set only for a positive amount. A reward of 10 gives "$10" on the
                // card and a tip with the same amount.
                if (setting.getInviteUserReward() > 0) {
                    inviteGiftCardText.setVisibility(View.VISIBLE);
                    String giftCardStr = "$" + setting.getInviteUserReward();
                    inviteGiftCardText.setText(giftCardStr);
                    inviteTipsText.setVisibility(View.VISIBLE);
                    String tipStr = "邀请好友得 $" + setting.getInviteUserReward() + "礼卡";
                    inviteTipsText.setText(tipStr);
                }
            }
        }
        // The new-user reward button needs both the visible flag and a positive card count; its
        // text differs for logged-out and logged-in users.
        if (inviteInfo.isVisible() && inviteInfo.getRewardCardNum() > 0) {
            inviteRewardButton.setVisibility(View.VISIBLE);
            kolButton.setVisibility(View.GONE);
            String buttonText;
            if (!UserSessionHelper.isLoggedIn()) {
                buttonText = "登录后领取$" + inviteInfo.getRewardCardNum() + "礼卡";
                inviteRewardButton.setText(buttonText);
            } else {
                buttonText = "$" + inviteInfo.getRewardCardNum() + "新人礼卡";
                inviteRewardButton.setText(buttonText);
            }
        } else {
            // Without the reward button, the KOL button is decided again from the last profile
            // response when one exists.
            inviteRewardButton.setVisibility(View.GONE);
            if (userInfoResponse != null && userInfoResponse.getResponseData() != null
                    && userInfoResponse.getResponseData().getUserInfo() != null) {
                updateKolButton(userInfoResponse.getResponseData().getUserInfo());
            }
        }
    }

    /**
     * KOL users get "KOL". Users at level 5 or more whose latest UGC is within 2592000000 ms (30
     * days of 86400000 ms each) get the apply label. Everyone else gets no button.
     */
    private void updateKolButton(@NonNull UserProfile user) {
        if (user.isKol()) {
            kolButton.setVisibility(View.VISIBLE);
            kolButton.setText("KOL");
        } else if (user.getLevelInInt() >= 5
                && System.currentTimeMillis() - user.getLatestUgcTime() <= 2592000000L) {
            kolButton.setVisibility(View.VISIBLE);
            kolButton.setText("KOL申请");
        } else {
            kolButton.setVisibility(View.GONE);
        }
    }

    /**
     * Third-party callback: renders the given profile and shows a toast in the channel language.
     */
    @Override
    public void onUserInfoLogin(UserProfile userProfile) {
        showUserInfo(userProfile);
        ToastUtils.showBottomCustomToast(SharedSettings.isChannelCh(hostActivity)? "解除绑定成功" : "Disconnected");
    }

    /**
     * Third-party callback for a profile update: renders it and shows a toast in the channel
     * language.
     */
    @Override
    public void onUserInfoUpdated(UserProfile userProfile) {
        showUserInfo(userProfile);
        ToastUtils.showBottomCustomToast(SharedSettings.isChannelCh(hostActivity)? "绑定成功" : "Connected");
    }

    /**
     * Logs the order action, then opens WapStoreAct on the order-and-exchange URL read from
     * settings with the activity.
     */
    private void openMyOrders() {
        AnalyticsTracker.INSTANCE.trackAction("UIAction", getResources().getString(R.string.trackEvent_action_AccountHome_MyOrder));
        Intent intent = new Intent(hostActivity, WapStoreAct.class);
        String url = SharedSettings.getOrderAndExchangeUrlFromContext(hostActivity);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Stores only the vertical position; trackDealImpression reads it to skip impressions after
     * 200 px of scrolling.
     */
    private void onScrollChanged(View v, int x, int y, int oldX, int oldY) {
        scrollY = y;
    }

    /**
     * Sets the "productReviewsIsNew" flag in the "discount" preferences before opening the
     * public-test URL. It does nothing when detached.
     */
    private void openProductReviews() {
        if (getContext() != null) {
            SharedPreferences prefs = getContext().getSharedPreferences("discount", 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("productReviewsIsNew", true);
            editor.apply();

            String url = SharedSettings.getPublicTestUrl(hostActivity);
            Intent intent = new Intent(hostActivity, WapStoreAct.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Factory that creates the fragment with no arguments.
     */
    public static UserFragment newInstance() {
        return new UserFragment();
    }

    /**
     * Passes the current blacklist count to the settings screen when a profile is rendered.
     */
    private void onGeneralSettingClick(View v) {
        Intent intent = new Intent(hostActivity, SetActivity.class);
        if (userInfo != null) {
            intent.putExtra("black_list_num", userInfo.getBlackListNum());
        }
        startActivity(intent);
        trackClick("click-dm-user-home-generalsetting");
    }

    private void openMore(View v) {
        Intent intent = new Intent(hostActivity, MoreActivity.class);
        startActivity(intent);
        trackClick("click-dm-user-home-more");
    }

    /**
     * Opens the search index with argument 0 and tracks the click.
     */
    private void onSearchClick(View v) {
        SearchNavigator.openSearchIndex(hostActivity, 0);
        trackClick("click-dm-user-home-search");
    }

}
