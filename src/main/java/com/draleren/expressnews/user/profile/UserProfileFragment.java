/*
 * Shows a user's profile page: a collapsing header with the user's details, a tab strip over a
 * pager of per-category list fragments, a title bar that fades in as the header scrolls away, and
 * a share popup that also offers blacklist and report actions. onCreate reads the arguments,
 * onCreateView inflates the binding and wires the views through initAndStartTask, and
 * onViewCreated gets the activity-scoped UserProfileViewModel, starts the load and subscribes to
 * the app EventBus. Each loaded profile reaches bindUser, which builds the tab keys and labels,
 * fills in the counts and then builds the pager, so tabKeys, tabTitles, tabLabels and fragments
 * stay index-aligned. Bus events (follow, blacklist, backdrop, item removal, login state) change
 * userInfo in place and refresh the header, the follow button and the share popup. Blacklist
 * requests, the bus subscription and Weibo shares are held in disposables, which onDestroyView
 * clears before it nulls the binding.
 */
package com.draleren.expressnews.user.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import analytics.EventLogger;

import app.auth.UserBasicInfo;
import app.auth.UserProfile;
import app.complaint.ComplaintDialog;
import app.glide.FeatureFlags;
import app.router.DeepLinkRouter;
import app.router.WeChatShare;
import app.share.FacebookShareHelper;
import share2.ShareChannel;
import share2.ShareParams;
import app.share4.SharePopupWindow;
import app.toast.ToastUtils;
import app.util2.ChannelUtils;
import app.util2.ClipboardUtil;
import app.util2.IndicatorHelper;
import app.util2.NetworkStateUtils;
import app.util2.ScreenUtil;
import app.util2.ShareHelper;

import apilog.EventTracker;

import share.DownloadStrings;
import share.WeiboShareHelper;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoResponse;
import com.belvonor.android.databinding.UserProfileFragmentBinding;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ButtonDialog;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.tagdetail.PribeNexFragment;
import com.draleren.expressnews.pribenex.tagdetail.UserProfileHeaderHolder;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import bus.EventBus;

import events.BackdropChangedEvent;
import events.BlacklistChangedEvent;
import events.ChooseBackdropEvent;
import events.FollowChangedEvent;
import events.UserStateChangedEvent;

import executor.AppExecutors;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import events.RemoveEvent;

import crash.ErrorReporter;

import mainthread.MainSchedulers;
import follow.CallbackClickListener;
import share.SharePermissionUtils;
import schedulers.IoSchedulers;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;


import com.facebook.share.Sharer;

public class UserProfileFragment extends BaseSimpleFragment {
    /**
     * Maps each tab position (0, 1, 2, … with no gaps) to a key such as "events" or "comments".
     * buildTabs fills it, and tabIndexOf and setupPager search it by value, so its positions must
     * match tabTitles, tabLabels and fragments.
     */
    private final SparseArrayCompat<String> tabKeys = new SparseArrayCompat<>();

    private UserProfileFragmentBinding binding;
    private UserApi userApi;
    /**
     * Starts empty, is set from the "userId" argument in onCreate, and is then replaced with the
     * loaded profile's id in bindUser; blacklist requests, analytics and the child fragments all
     * use this value.
     */
    private String userId = "";

    /**
     * Tab key taken from the "page" argument; setupPager passes it to tabIndexOf to choose the
     * starting tab.
     */
    private String initialPage;
    /**
     * Captured in onAttach and used to finish the screen, to build the header holder and to toggle
     * swipe-back on the host.
     */
    private Activity hostActivity;

    /**
     * Stays null until bindUser receives a profile; most handlers check it and return early while
     * it is null.
     */
    private UserProfile userInfo;
    private String userName;

    @Override
    protected void doInBackground(int requestCode) {
        if (profileHeader != null) {
            profileHeader.loadData(getContext(), userId, userName);
        }
    }

    /**
     * The argument keys "userId", "user_name" and "page" must match the ones onCreate reads; page
     * should be a tab key such as "post", and an unknown or null key opens the first tab.
     */
    public static UserProfileFragment newInstance(String uid, String userName, String page) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putString("userId", uid);
        args.putString("user_name", userName);
        args.putString("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    // 头部截止位置
    private int headerTop;
    /**
     * headerTop, headerHeight and collapseHeight are measured together on the first offset change
     * that finds collapseHeight at 0, then reused for every alpha calculation.
     */
    private int headerHeight;
    /**
     * Lets onHeaderOffsetChanged skip repeated offsets. Because it starts at 0, a first callback
     * with offset 0 is also skipped.
     */
    private int lastOffset = 0;
    private int collapseHeight = 0;

    private UserProfileHeaderHolder profileHeader;

    /**
     * Holds the bus subscription, the blacklist requests and the Weibo share; clearing it in
     * onDestroyView stops their callbacks from reaching a null binding.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Built by setupPager with one fragment per tab, in tabKeys order; the pager adapter,
     * refreshPribeNex and the RemoveEvent handler all read it.
     */
    private ArrayList<Fragment> fragments;
    @Override
    protected void initData() {
        // With a translucent status bar, both title bars grow by the status bar height and are
        // padded down by the same amount so their content sits below it. The collapsing toolbar's
        // minimum height matches, so the collapse stops at the bar's bottom edge. Example: a 24px
        // status bar and a 48px title_bar_height give 72px bars with 24px top padding.
        if (getContext() != null && ScreenUtil.isTranslucentStatus(getContext())) {
            int candidate = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            ViewGroup.LayoutParams layoutParams = binding.contentTitleLayout.getLayoutParams();
            layoutParams.height = candidate;
            binding.contentTitleLayout.setPadding(0, getStatusBarHeight(), 0, 0);

            ViewGroup.LayoutParams mvLayoutParams = binding.contentTitleLayoutTrans.getLayoutParams();
            mvLayoutParams.height = candidate;
            binding.contentTitleLayoutTrans.setPadding(0,getStatusBarHeight(),0,0);

            binding.collapsingToolbar.setMinimumHeight(candidate);

            setStatusBarLight(true);
        }
        // The solid title layout starts fully transparent; onHeaderOffsetChanged fades it in as
        // the header scrolls up.
        binding.contentTitleLayout.setAlpha(0);
        binding.titleBarBinding.backButton.setOnClickListener(this::onBackClick);
        binding.btnBackTrans.setOnClickListener(this::onCloseClick);
        binding.btnMoreTrans.setOnClickListener(this::onShareClick);
        binding.btnMoreTrans.setVisibility(View.VISIBLE);
        binding.titleBarBinding.shareButton.setOnClickListener(this::onShareTabClick);
        binding.titleBarBinding.shareButton.setVisibility(View.VISIBLE);
        binding.titleBarBinding.chatButton.setVisibility(View.VISIBLE);
        binding.titleBarBinding.chatButton.setOnClickListener(this::onChatClick);
        binding.btnSearchTrans.setOnClickListener(this::onChatTabClick);
        binding.titleBarBinding.actionLayout.setVisibility(View.VISIBLE);

        // The header holder must exist before onViewCreated calls bindViewModel on it. That holds
        // because onCreateView runs initAndStartTask, and so this method, before the view is
        // returned.
        profileHeader = new UserProfileHeaderHolder(hostActivity);
        profileHeader.setRemoveBlackListener(this::onRemoveBlackClick);
        binding.tagHeader.addView(this.profileHeader.getView());
        binding.appBar.addOnOffsetChangedListener(this::onHeaderOffsetChanged);
        profileHeader.setOnFollowChangedListener(this::postFollowEvent);
    }

    private void onBackClick(View v) {
        hostActivity.finish();
    }

    private void onCloseClick(View v) {
        hostActivity.finish();
    }

    private void onShareClick(View v) {
        showShareDialog();
    }

    private void onShareTabClick(View v) {
        showShareDialog();
    }

    private void onRemoveBlackClick(View v) {
        addToBlacklist();
    }

    private void onChatClick(View v) {
        openPrivateChat();
    }

    private void onChatTabClick(View v) {
        openPrivateChat();
    }

    private void openPrivateChat() {
        if (getActivity() == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("user_name", userInfo != null ? userInfo.getName() : "");
        DeepLinkRouter.openChat(getActivity(), bundle);
    }

    @Override
    protected void initAndStartTask(int requestCode) {
        initData();
        onAfterInit();
        showLoadingDialog();
        loadingBar.showLoading();
        binding.coordinatorContent.setVisibility(View.GONE);
    }

    @Override
    protected void onAfterInit() {
        // The retry button goes through reloadData, which shows loading and runs the refresh 1500
        // ms later.
        if (binding == null) {
            return;
        }

        loadingBar = binding.loadingBar;
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
        loadingBar.setEmptyTextViewText(hostActivity.getResources().getString(R.string.no_data_tip_user_profile));
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setRetryButtonListener(() -> {
            reloadData();
        });
        loadingBar.showLoading();
    }

    @Override
    public void dispatchToUi(Object o, Object requestCode) {
        if ("request_update_avatar".equals(requestCode)) {
            if (o instanceof UserInfoResponse) {
                UserInfoResponse result = (UserInfoResponse) o;
                if (result.isSuccess() && result.getResponseData() != null && result.getResponseData().getUserInfo()!=null){
                    UserSessionHelper.saveUser(result.getResponseData().getUserInfo());
                    if (this.profileHeader != null) {
                        this.profileHeader.updateUserInfo(result.getResponseData().getUserInfo());
                    }
                    ToastUtils.showBottomCustomToast("头像修改成功");
                } else {
                    ToastUtils.showBottomCustomToast(result.getTips());
                }
            }
            dismissDialog();
        }
    }

    @Override
    public void dispatchFailure(Object result, Object requestCode) {
        // Every failed request ends in finishLoading with a null request code.
        finishLoading(result, null);
    }

    private void finishLoading(Object obj, String requestCode) {
        dismissDialog();
        clearRefreshing();
        // 0 while no profile has been loaded and 1 once one has; it selects the state that the
        // loading bar shows.
        int status = userInfo == null ? 0 : 1;
        showLoadingState(status, false, requestCode);
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cleared first so that no bus event or request result runs after the
        // binding and header are nulled.
        disposables.clear();
        profileHeader = null;
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        loadingBar.showLoading();
        refreshPribeNex();
    }

    /**
     * Only PribeNexFragment tabs (the one built for the "post" key) are refreshed; the other tabs
     * keep their content. The header's data is then reloaded.
     */
    private void refreshPribeNex() {

        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof PribeNexFragment) {
                    ((PribeNexFragment) fragment).refresh();
                }
            }
        }
        doInBackground(0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // UserApi is used here only by uploadAvatar, which passes this fragment as the result
        // callback.
        userApi = new UserApi(context);
        hostActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString("userId");
            userName = args.getString("user_name");
            initialPage = args.getString("page");
        }

        // Created here so that it exists before onResume's trackPageView uses it.
        analyticsHelper = new EventTracker(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        binding = UserProfileFragmentBinding.inflate(inflater, group, false);
        // Runs the view setup before the root is returned, so onViewCreated can rely on
        // profileHeader and loadingBar already existing.
        initAndStartTask(0);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        // Logs a screen view and a page view on every resume. The accessed user id is the argument
        // id until bindUser replaces it with the profile's id.
        super.onResume();
        AnalyticsEvent event = new AnalyticsEvent();
        event.site = "dm";
        event.category = "user";
        AnalyticsTracker.instance.trackScreenView("dm-user-profile", event);
        trackPageView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The factory builds the model with the screen width, 0 and 3. The provider is scoped to
        // the activity, so the factory runs only when the activity has no model yet, and other
        // fragments in the same activity share that instance.
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // Throws a NullPointerException with "Context is Null." if the fragment is
                // detached when the model is created.
                Objects.requireNonNull(getContext(), "Context is Null.");
                return (T) new UserProfileViewModel(ScreenUtil.getScreenWidth(getContext()),0,3);
            }
        };

        UserProfileViewModel userProfileViewModel = new ViewModelProvider(requireActivity(), factory)
                .get(UserProfileViewModel.class);
        // The observer is tied to the view lifecycle, so bindUser stops receiving profiles once
        // the view is destroyed.
        userProfileViewModel.getUserLiveData().observe(getViewLifecycleOwner(), this::bindUser);
        if (getContext() != null) {
            // The load is skipped when detached; bindUser then receives nothing from this call.
            userProfileViewModel.loadUser(getContext(), userId, userName);
        }
        profileHeader.bindViewModel(userProfileViewModel, this);
        // Events are observed on the main thread because handleEvent touches views; errors are
        // only printed, and the subscription is disposed through disposables.
        Disposable d2 = EventBus.getInstance().toObservable().observeOn(MainSchedulers.mainThread())
                .subscribe(this::handleEvent, Throwable::printStackTrace);
        disposables.add(d2);
    }

    /**
     * Runs for each profile the view model emits. buildTabs runs even for a null profile so that
     * the tab arrays always exist. For a null profile, or after the view is gone, only the content
     * is revealed. For a profile with status "delete", a one-button dialog is shown and nothing
     * else is bound.
     */
    private void bindUser(UserProfile user) {
        loadingBar.hide();
        userInfo = user;
        buildTabs();
        if (userInfo == null || binding == null) {
            if (binding != null) {
                binding.coordinatorContent.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (TextUtils.equals(userInfo.getStatus(), "delete")) {
            ButtonDialog dialog = new ButtonDialog(getActivity(), "one") {
                @Override
                public void onNegativeAction() {

                }

                @Override
                public void onPositiveAction() {

                }
            };
            // The dialog's own button actions are empty; only cancelling it, through
            // finishOnDismiss, closes the screen.
            dialog.setTitleVisibility(View.GONE);
            dialog.setMessage("用户不存在");
            dialog.setConfirmText(getString(R.string.belvonor_alert_ok));
            dialog.showFullWidth();
            dialog.setOnCancelListener(this::finishOnDismiss);
            return;
        }

        // From here on, blacklist requests, child fragments and the BlacklistChangedEvent check
        // all use the server's id rather than the argument.
        userId = userInfo.getId();

        profileHeader.setUser(userInfo);
        binding.titleBarBinding.avatarView.setUser(userInfo);
        binding.titleBarBinding.avatarView.setVisibility(View.VISIBLE);
        binding.titleBarBinding.nameText.setText(userInfo.getName());
        refreshName();

        // The follow button is hidden when the channel disables following. Its click goes through
        // onShareButtonClick, which starts the unblock flow for a blacklisted user instead of
        // toggling the follow.
        if (getContext() != null && !ChannelUtils.isFollowDisabled(getContext())) {
            binding.titleBarBinding.followButton.setVisibility(View.VISIBLE);
            binding.titleBarBinding.followButton.setUser(userInfo, true, true);
            CallbackClickListener clickListener = new CallbackClickListener(hostActivity, userInfo, this::postFollowEvent);
            binding.titleBarBinding.followButton.setOnClickListener(v -> onShareButtonClick(clickListener, v));
        } else {
            binding.titleBarBinding.followButton.setVisibility(View.GONE);
        }

        // Appends counts to the tab labels. Keys whose tab buildTabs left out resolve to -1 in
        // tabIndexOf and are ignored.
        updateTabCount("events", userInfo.getMomentNum());
        updateTabCount("post", userInfo.getPostNum());
        updateTabCount("guide", userInfo.getGuideNum());
        updateTabCount("album", userInfo.getAlbumNum());
        updateTabCount("public_test", userInfo.getPublicTestNum());
        updateTabCount("disclosure", userInfo.getDisclosureNum());
        updateTabCount("recommend_dishes", userInfo.getUserDishNum());
        updateTabCount("comments", userInfo.getCommentNum());
        // The pager is built after the counts so that its titles include them. An already-built
        // share popup gets its action row rebuilt, because the blacklist and report items depend
        // on whose profile this is.
        setupPager();
        if (this.shareDialog != null) {
            this.shareDialog.showPlatforms(1, buildActionItems());
        }

        if (binding != null) {
            binding.coordinatorContent.setVisibility(View.VISIBLE);
        }
    }

    private void onShareButtonClick(CallbackClickListener clickListener, View v) {
        // For a blacklisted user, a click on the follow button runs addToBlacklist, which sends
        // the unblock request; otherwise the follow listener handles it.
        if (userInfo != null && userInfo.isBlack()) {
            addToBlacklist();
        } else {
            clickListener.onClick(v);
        }
    }

    private void trackPageView() {
        HashMap<String, Object> params = new HashMap<>();
        // The page view carries the viewed user's id, with fromPage set to "personal_homepage"
        // among the reserved fields.
        params.put("accessedUserId", userId);

        HashMap<String, Object> reserved = new HashMap<>();
        reserved.put("fromPage", "personal_homepage");
        analyticsHelper.trackAppView(reserved, params);
    }

    private void handleEvent(Object e) throws Throwable {
        // A login change hides the follow button when the viewer is now this profile's owner or
        // the channel disables following; the header data is reloaded in every case.
        if (e instanceof UserStateChangedEvent) {
            if (binding != null && userInfo != null && (TextUtils.equals(userInfo.getId(), UserSessionHelper.getCachedId())
                    || (getContext() != null && ChannelUtils.isFollowDisabled(getContext())))) {
                binding.titleBarBinding.followButton.setVisibility(View.GONE);
            }
            doInBackground(0);
        } else if (e instanceof FollowChangedEvent) {
            // Only events for the viewed user apply. userInfo is updated in place, and the header
            // and button are redrawn, with a toast only if the event asks for one.
            FollowChangedEvent f = (FollowChangedEvent) e;
            if (userInfo != null && TextUtils.equals(userInfo.getId(), f.getUserId())) {
                userInfo.setIsFollowed(f.isFollowed());
                refreshFollowState(f.isShowToast());
            }
        } else if (e instanceof ChooseBackdropEvent) {
            ChooseBackdropEvent userProfileBackdropChosen = (ChooseBackdropEvent) e;
            if (userInfo != null && TextUtils.equals(userInfo.getId(), userProfileBackdropChosen.getUserId())) {
                // Opens the cropped photo picker with request code 4096; its result comes back to
                // onActivityResult under that same code.
                DeepLinkRouter.launchPhotoWallCropped(hostActivity, 1, 0, 0, 0.0f, false, 4096);
            }
        } else if (e instanceof BackdropChangedEvent) {
            BackdropChangedEvent backdropProfileChangedEvent = (BackdropChangedEvent) e;
            // Only the signed-in user's backdrop can change, so it is applied only on their own profile.
            if (userInfo != null && profileHeader != null
                    && TextUtils.equals(userInfo.getId(), UserSessionHelper.getCachedId())) {
                userInfo.setBgImgUrl(backdropProfileChangedEvent.getImageUrl());
                profileHeader.setBackdropUrl(backdropProfileChangedEvent.getImageUrl());
            }
        } else if (e instanceof RemoveEvent) {
            // Runs only when fragments and tabLabels have the same length, meaning the pager was
            // built after the latest buildTabs. Position 0 is always the events list because
            // setupPager adds it first. Position 1 is a PribeNexFragment only when the post tab
            // exists; otherwise it is skipped. A count drops only when a child actually removed
            // the item and the count is above 0, so it never goes negative.
            RemoveEvent removeEvent = (RemoveEvent) e;
            if (fragments != null && fragments.size() == tabLabels.length) {
                UserEventsFragment eventsFragment = (UserEventsFragment) fragments.get(0);
                if (eventsFragment.removeItem(removeEvent.getPostId())) {
                    if (userInfo != null && userInfo.getMomentNum() > 0) {
                        userInfo.setMomentNum(userInfo.getMomentNum() - 1);
                        updateTabCount("events", userInfo.getMomentNum());
                    }
                }

                PribeNexFragment showFragment = fragments.get(1) instanceof PribeNexFragment ? (PribeNexFragment) fragments.get(1) : null;
                if (showFragment != null && showFragment.removePribeNex(removeEvent.getPostId())) {
                    if (userInfo != null && userInfo.getPostNum() > 0) {
                        userInfo.setPostNum(userInfo.getPostNum() - 1);
                        updateTabCount("post", userInfo.getPostNum());
                    }
                }

                if (binding != null) {
                    // updateTabCount rewrites entries of the tabLabels array in place; the
                    // navigator is told to redraw so the new counts can appear.
                    binding.magicIndicator.getNavigator().notifyDataSetChanged();
                }
            }
        } else if (e instanceof BlacklistChangedEvent) {
            BlacklistChangedEvent blackEvent = (BlacklistChangedEvent) e;
            // Compares against userId, which bindUser set to the profile's id. The header, the
            // follow button and the popup's blacklist label ("拉黑" or "解除拉黑") are all refreshed.
            if (userInfo != null && blackEvent.getUserId().equals(userId)) {
                userInfo.setBlack(blackEvent.isBlack());
                if (profileHeader != null) {
                    profileHeader.setBlack(blackEvent.isBlack());
                    profileHeader.setUser(userInfo);
                }
                if (this.shareDialog != null) {
                    this.shareDialog.showPlatforms(1, buildActionItems());
                }
                binding.titleBarBinding.followButton.setUser(userInfo, true, true);

                if (!blackEvent.isBlack()) {
                    ToastUtils.showBottomCustomToast("已解除拉黑");
                } else {
                    ToastUtils.showBottomCustomToast("已拉黑，可在通用设置-黑名单下查看");
                    //拉黑的话，取关
                    if (userInfo.getIsFollowed()){
                        // Posts an unfollow without a toast; the FollowChangedEvent branch above
                        // then updates userInfo and the follow button.
                        EventBus.getInstance().post(new FollowChangedEvent(userInfo.getId(), false, false,userInfo));
                    }
                }
            }
        }
    }

    /**
     * Toasts are shown only while resumed, so other instances that receive the same bus event
     * update their state silently.
     */
    private void refreshFollowState(boolean showToast) {
        if (profileHeader != null) {
            profileHeader.setUser(userInfo);
        }
        if (binding != null) {
            binding.titleBarBinding.followButton.setUser(userInfo, true, true);
        }
        if (showToast) {
            if (!userInfo.getIsFollowed()) {
                if (isResumed()) {
                    ToastUtils.showBottomCustomToast("已取消关注");
                }
            } else if (isResumed()) {
                ToastUtils.showBottomCustomToast(getString(R.string.toast_user_followed));
            }
        }
    }

    /**
     * verticalOffset is 0 when the header is fully expanded and grows more negative as the app bar
     * scrolls up. If the title layout still measures 0 when geometry is first cached,
     * collapseHeight stays 0 and the measurement is repeated on the next offset.
     */
    private void onHeaderOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == lastOffset) {
            return;
        }

        lastOffset = verticalOffset;

        if (collapseHeight == 0) {
            collapseHeight = binding.contentTitleLayout.getHeight();
            headerTop = profileHeader.getHeaderView().getTop();
            headerHeight = profileHeader.getHeaderView().getHeight();

        }

        // The title stays hidden while the header's top is at or below the title bar's bottom.
        // Example: with headerTop 300 and collapseHeight 100, an offset of -150 gives 50, which is
        // at least 0, so the title stays hidden.
        if ((headerTop - collapseHeight + verticalOffset) >= 0) {
            binding.contentTitleLayout.setAlpha(0);
            if (binding.contentTitleLayout.getVisibility() != View.GONE) {
                binding.contentTitleLayout.setVisibility(View.GONE);
            }
            binding.titleBarBinding.avatarView.setAlpha(0);
            binding.titleBarBinding.nameText.setAlpha(0);
        } else {
            if (binding.contentTitleLayout.getVisibility() != View.VISIBLE) {
                binding.contentTitleLayout.setVisibility(View.VISIBLE);
            }
            // The fade runs across one header height and is capped at 1. Continuing the example
            // with headerHeight 200: an offset of -250 gives (100-300+250)/200 = 0.25, and an
            // offset of -450 gives 1.25, which is capped at 1.
            float ratio = (float) (collapseHeight - headerTop - verticalOffset) / headerHeight;
            if (ratio > 1) {
                ratio = 1;
            }
            binding.contentTitleLayout.setAlpha(ratio);
            binding.titleBarBinding.avatarView.setAlpha(ratio);
            binding.titleBarBinding.nameText.setAlpha(ratio);
        }
    }

    /**
     * Broadcasts the current follow state with the toast flag set. The header and
     * CallbackClickListener call it after they change the follow, and handleEvent then refreshes
     * this screen from the event.
     */
    private void postFollowEvent() {
        if (userInfo != null) {
            EventBus bus = EventBus.getInstance();
            bus.post(new FollowChangedEvent(userInfo.getId(), userInfo.getIsFollowed(), true,userInfo));
        }
    }

    //////////////
    // 分享相关的
    //////////////

    ///////////////
    // 分享自定义View
    ///////////////
    private SharePopupWindow shareDialog;
    /**
     * A new Tencent instance is created for each QQ or Qzone share, just before the share call.
     */
    private Tencent qqShare;
    /**
     * Called after a successful Facebook or QQ share when it is non-null; showShareDialog resets
     * it to null each time the popup opens.
     */
    private ShareHelper shareCallback;
    private EventTracker analyticsHelper;

    /**
     * Dispatches a tap on a popup item and does nothing until a profile is loaded. Any exception
     * from a channel is passed to ErrorReporter, so a failed share does not crash the screen. Each
     * WeChat share sets App.wechatSharedGlobalState to "WX" plus the current milliseconds, a new
     * value for every share.
     */
    private void onSharePlatform(ShareChannel platform) {
        if (userInfo == null) {
            return;
        }

        try {
            switch (platform) {
                case SMS:
                    trackShareClick("deal_share", "message");
                    shareBySms();
                    break;
                case FACEBOOK:
                    trackShareClick("deal_share", "facebook");
                    shareToFacebook();
                    break;
                case WEIBO:
                    trackShareClick("deal_share", "weibo");
                    shareToWeibo();
                    break;
                case WECHAT:
                    trackShareClick("deal_share", "wechatfriend");
                    App.wechatSharedGlobalState = "WX" + System.currentTimeMillis();
                    shareToWechat(false);
                    break;
                case WECHAT_TIMELINE:
                    trackShareClick("deal_share", "wechat");
                    App.wechatSharedGlobalState = "WX" + System.currentTimeMillis();
                    shareToWechat(true);
                    break;
                case EMAIL:
                    trackShareClick("deal_share", "email");
                    shareByEmail();
                    break;
                case QQ:
                    trackShareClick("deal_share", "qq");
                    shareToQq();
                    break;
                case QQZ:
                    trackShareClick("deal_share", "qqzone");
                    shareToQzone();
                    break;
                case COPY:
                    trackShareClick("deal_share", "copylink");
                    copyLink();
                    break;
                case MORE:
                    shareDialog.shareText(buildShareText());
                    break;
                case REPORT:
                    // Signed-in users get the complaint dialog directly. Others go to
                    // LoginActivity with request code 21006, and onActivityResult reopens the
                    // report when that login returns RESULT_OK.
                    if (getContext() != null) {
                        if (UserSessionHelper.isLoggedIn()) {
                            reportUser();
                        } else {
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivityForResult(intent, 21006);
                        }
                    }
                    break;
                case BLACKLIST:
                    addToBlacklist();
                    break;
            }
        } catch (Exception e) {
            ErrorReporter.instance.report(e);
        }
    }

    /**
     * Builds "<url> <name> 的主页" from the profile; the SMS body and the "more" system share both
     * use it.
     */
    private String buildShareText() {
        StringBuilder builder = new StringBuilder(128);
        builder.append(userInfo.getWapHomePageUrl()).append(" ").append(userInfo.getName()).append(" 的主页");
        return builder.toString();
    }

    private void trackShareClick(String category, String provider) {
    }

    private void copyLink() {
        if (getActivity() != null) {
            String shareLinkUrl = userInfo.getWapHomePageUrl();
            // The confirmation toast is Chinese or English depending on
            // SharedSettings.isChannelCh.
            ClipboardUtil.copyText(getActivity(), shareLinkUrl, SharedSettings.isChannelCh(getActivity()) ? "已经复制到粘贴板" : "Copy success");
        }
    }

    /**
     * Toggles the block state. The popup is closed first and sign-in is required. A user who is
     * already blacklisted gets the unfollowUser request straight away, and onBlockResult treats
     * its reply as the unblock result. Any other user gets a confirmation dialog before the
     * addToBlacklist request. A successful reply posts BlacklistChangedEvent, and handleEvent
     * updates the UI from it; the progress dialog is dismissed on success, failure and error
     * alike.
     */
    private void addToBlacklist() {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        // 1. 判断是否登录
        if (!UserSessionHelper.isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            return;
        }
        // 2. 根据状态做出判断
        if (userInfo == null) {
            return;
        }

        if (userInfo.isBlack()) {
            showDialog();
            // Subscribed on the IO scheduler and observed on the main thread so that the result
            // handlers can touch views; the Disposable is kept so that onDestroyView can cancel
            // it.
            Disposable d = app.user.UserApi.getInstance().unfollowUser(userId)
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(this::onBlockResult, this::onBlockError);
            disposables.add(d);
        } else {
            ButtonDialog dialog = new ButtonDialog(context) {
                @Override
                public void onPositiveAction() {
                    UserProfileFragment.this.showDialog();
                    Disposable d = app.user.UserApi.getInstance().addToBlacklist(userId)
                            .subscribeOn(IoSchedulers.io())
                            .observeOn(MainSchedulers.mainThread())
                            .subscribe(this::onBlacklistResult, this::onBlacklistError);
                    disposables.add(d);
                }

                private void onBlacklistResult(ApiResponse2 response) throws Throwable {
                    if (response.isSuccess()) {
                        EventBus bus = EventBus.getInstance();
                        // The event carries black=true; the handleEvent branch for it also
                        // unfollows the user if they were followed.
                        bus.post(new BlacklistChangedEvent(userId, true, userInfo));
                    }

                    UserProfileFragment.this.dismissDialog();
                }

                private void onBlacklistError(Throwable e) throws Throwable {
                    UserProfileFragment.this.dismissDialog();
                }

                @Override
                public void onNegativeAction() {

                }
            };

            Resources resources = context.getResources();
            dialog.setTitle(resources.getString(R.string.add_to_black_title, userInfo.getName()));
            dialog.setMessage(resources.getString(R.string.add_to_black_content));
            dialog.setConfirmText(resources.getString(R.string.add_to_black_conform));
            dialog.setCancelText(resources.getString(R.string.cancel));
            dialog.showFullWidth();
        }

    }

    /**
     * Only a success posts black=false; a failed reply just closes the progress dialog, and the UI
     * keeps the blocked state.
     */
    private void onBlockResult(ApiResponse2 response) throws Throwable {
        if (response.isSuccess()) {
            EventBus bus = EventBus.getInstance();
            bus.post(new BlacklistChangedEvent(userId, false, userInfo));
        }

        dismissDialog();
    }

    private void onBlockError(Throwable e) throws Throwable {
        dismissDialog();
    }

    private void finishOnDismiss(DialogInterface dialog) {
        // Cancelling the "user does not exist" dialog closes the whole host activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void shareByEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
        String subject = userInfo.getName() + " 的主页";
        // The app download link is added to the body only while the fragment is attached; the
        // chooser title is Chinese or English depending on the channel.
        String sb = getContext() != null ? userInfo.getName() + " 的个人主页，快来关注吧！详情请看：" +
                userInfo.getWapHomePageUrl() +
                " 点击下载： " +
                DownloadStrings.getDownloadLink(getContext()) : userInfo.getName()
                + " 的个人主页，快来关注吧！详情请看："
                + userInfo.getWapHomePageUrl();
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, sb);
        Intent intent = Intent.createChooser(emailIntent, SharedSettings.isChannelCh(getActivity()) ? "折扣分享" : "Deal");
        startActivity(intent);
    }

    private void shareBySms() {
        // Sends with ACTION_SENDTO on a "smsto:" URI and a "sms_body" extra, aimed at the default
        // SMS app when one is known. If no activity can take the intent, the exception is printed
        // and nothing else happens.
        Uri smsToUri = Uri.parse("smsto:");
        Intent share = new Intent();
        share.setData(smsToUri);
        share.putExtra("sms_body", buildShareText());
        share.setAction(Intent.ACTION_SENDTO);
        String defApkName = Telephony.Sms.getDefaultSmsPackage(getActivity());
        if (defApkName != null) {
            share.setPackage(defApkName);
        }

        try {
            startActivity(share);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Returns silently when there is no profile, no activity, or WeChat is not installed. The
     * actual send is handed to AppExecutors.execute.
     */
    private void shareToWechat(boolean isWechatTimeline) {
        if (userInfo == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        if (!SharePermissionUtils.isInstalled(getActivity(), SharePermissionUtils.WECHAT)) {
            return;
        }

        EventLogger.logShare(getActivity(), isWechatTimeline ? "wechatfriend" : "wechat");

        final String shareLinkUrl = userInfo.getWapHomePageUrl();
        final String shareText = userInfo.getName() + " 的个人主页，快来关注吧！";

        if (isWechatTimeline) {
            AppExecutors.execute(() -> sendWechatTimeline(shareLinkUrl, shareText));
        } else {
            AppExecutors.execute(() -> sendWechatFriend(shareLinkUrl, shareText));
        }
    }

    private void shareToFacebook() {
        if (getActivity() == null) {
            return;
        }

        // Returns silently when SharePermissionUtils reports that Facebook sharing is unavailable.
        if (!SharePermissionUtils.isFacebookAvailable(getActivity())) {
            return;
        }

        shareToFacebook(getActivity());
    }

    private void shareToFacebook(Activity activity) {
        // Shares a link to the profile page with the avatar as the image; only success notifies
        // shareCallback, and errors are printed.
        String shareTxt = userInfo.getName() + " 的个人主页，快来关注吧！";
        ShareContent content = FacebookShareHelper.createLinkContent(shareTxt, userInfo.avatar, userInfo.getWapHomePageUrl());
        FacebookShareHelper
                .getInstance()
                .share(activity, content, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        if (shareCallback != null) {
                            shareCallback.share();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        exception.printStackTrace();
                    }
                });
    }

    private void shareToWeibo() {
        if (getContext() == null) {
            return;
        }

        // The post text names the profile, links its page and, while attached, adds the app
        // download link. The returned Disposable, when there is one, is kept so that the share is
        // cancelled with the view.
        String content = getContext() != null ? userInfo.getName() +
                " 的个人主页，快来关注吧！详情请看： "
                + userInfo.getWapHomePageUrl() +
                " (来自 @示例资讯  Android/IOS客户端下载地址： "
                + DownloadStrings.getDownloadLink(getContext())
                + " )" : userInfo.getName()
                + " 的个人主页，快来关注吧！详情请看： "
                + userInfo.getWapHomePageUrl() +
                " (来自 @示例资讯 )";
        Disposable disposable = WeiboShareHelper.shareUrl(getContext(), content, userInfo.avatar);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Builds a QQ link share from the profile: the title is the share text, the summary is null,
     * the target is the profile page and the image is the avatar. The SDK call is posted to the UI
     * thread through runOnUiThread.
     */
    private void shareToQq() {
        if (getActivity() == null) {
            return;
        }

        if (!SharePermissionUtils.isQqAvailable(getActivity())) {
            return;
        }

        Bundle bundle = new Bundle();
        final String shareLinkUrl = userInfo.getWapHomePageUrl();
        final String shareText = userInfo.getName() + " 的个人主页，快来关注吧！";
        final String imgUrl = userInfo.avatar;
        fillQqBundle(bundle, shareText, null, shareLinkUrl, imgUrl);
        qqShare = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());

        getActivity().runOnUiThread(() -> shareQqAction(bundle));
    }

    /**
     * Same as shareToQq, except that the bundle carries the avatar as a one-item image list for
     * Qzone.
     */
    private void shareToQzone() {
        if (getActivity() == null) {
            return;
        }


        if (!SharePermissionUtils.isQqAvailable(getActivity())) {
            return;
        }

        Bundle bundle0 = new Bundle();
        final String shareLinkUrl = userInfo.getWapHomePageUrl();
        final String shareText = userInfo.getName() + " 的个人主页，快来关注吧！";
        final String imgUrl = userInfo.avatar;
        fillQzoneBundle(bundle0, shareText, null, shareLinkUrl, imgUrl);
        qqShare = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());

        getActivity().runOnUiThread(() -> shareQzoneAction(bundle0));
    }

    private void shareQqAction(Bundle bundle) {
        // Uses the qqShare instance created by the caller and the activity as it is at run time.
        qqShare.shareToQQ(getActivity(), bundle, shareListener);
    }

    private void shareQzoneAction(Bundle bundle) {
        qqShare.shareToQzone(getActivity(), bundle, shareListener);
    }

    /**
     * Only a completed share notifies shareCallback; cancel, error and warning are ignored.
     */
    private final IUiListener shareListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onWarning(int errorShareCode) {

        }

        @Override
        public void onComplete(Object o) {
            if (shareCallback != null) {
                shareCallback.share();
            }
        }
    };

    private void sendWechatFriend(final String shareLinkUrl, final String shareText) {
        // The last argument selects the target: false for a friend chat, true for the timeline.
        WeChatShare.getInstance(getActivity()).shareWebpage(shareLinkUrl, shareText, null, userInfo.avatar, false);
    }

    private void sendWechatTimeline(final String shareLinkUrl, final String shareText) {
        WeChatShare.getInstance(getActivity()).shareWebpage(shareLinkUrl, shareText, "", userInfo.avatar, true);
    }

    private void uploadAvatar(Bitmap bitmap) {
        // The bitmap is encoded as PNG, which is lossless, so the quality value of 100 does not
        // change it. The bytes are Base64-encoded with Bouncy Castle and sent as the second
        // updateUser argument; the reply reaches dispatchToUi under "request_update_avatar".
        showDialog();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        String encoded = new String(org.bouncycastle.util.encoders.Base64.encode(byteArray));
        userApi.updateUser(null, encoded, null, null, this, "request_update_avatar");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 4096 takes the "imagepath" extra from the photo picker; the file is decoded and
        // uploaded only when the result is OK and the path is non-empty, and IO errors are
        // printed.
        if (requestCode == 4096) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String imagepath = data.getStringExtra("imagepath");
                if (!TextUtils.isEmpty(imagepath)) {
                    try (FileInputStream fis = new FileInputStream(new File(imagepath))) {
                        Bitmap bitmap = BitmapFactory.decodeStream(fis);
                        uploadAvatar(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == 21006) {
            if (resultCode == Activity.RESULT_OK) {
                // 直接重新弹出
                reportUser();
            }
        }
    }

    /**
     * The popup is created once and reused, but both rows are rebuilt on every open so that the
     * blacklist label follows the current state. It is anchored on the pager.
     */
    private void showShareDialog() {
        if (binding == null) {
            return;
        }

        this.shareCallback = null;
        if (shareDialog == null) {
            shareDialog = new SharePopupWindow(getContext());
            shareDialog.setOnSharePlatformClickListener(this::onSharePlatform);
        }

        shareDialog.showPlatforms(0, buildShareItems());
        shareDialog.showPlatforms(1, buildActionItems());
        shareDialog.show(binding.viewPager);
    }

    /**
     * The count field carries the drawable resource id for each item. WeChat items are included
     * only when WeChat sharing is not disabled, and the order of the list sets the order in the
     * popup.
     */
    private ArrayList<ShareParams> buildShareItems() {
        ArrayList<ShareParams> items = new ArrayList<>();
        if (!SharedSettings.isWechatShareDisabled()) {
            ShareParams wechatItem = new ShareParams();
            wechatItem.count = R.drawable.ic_share_wechat;
            wechatItem.channel = ShareChannel.WECHAT;
            wechatItem.content = "微信好友";
            items.add(wechatItem);

            ShareParams timeItem = new ShareParams();
            timeItem.count = R.drawable.ic_share_wechat_timeline;
            timeItem.channel = ShareChannel.WECHAT_TIMELINE;
            timeItem.content = "朋友圈";
            items.add(timeItem);
        }

        ShareParams weiboItem = new ShareParams();
        weiboItem.count = R.drawable.ic_share_weibo;
        weiboItem.channel = ShareChannel.WEIBO;
        weiboItem.content = "微博";
        items.add(weiboItem);

        ShareParams qqItem = new ShareParams();
        qqItem.count = R.drawable.ic_share_qq;
        qqItem.channel = ShareChannel.QQ;
        qqItem.content = "QQ";
        items.add(qqItem);

        ShareParams qqZoneItem = new ShareParams();
        qqZoneItem.count = R.drawable.ic_share_qq_zone;
        qqZoneItem.channel = ShareChannel.QQZ;
        qqZoneItem.content = "QQ空间";
        items.add(qqZoneItem);

        ShareParams moreItem = new ShareParams();
        moreItem.count = R.drawable.svg_ic_share_more;
        moreItem.channel = ShareChannel.MORE;
        moreItem.content = "更多分享";
        items.add(moreItem);
        return items;
    }

    private ArrayList<ShareParams> buildActionItems() {
        ArrayList<ShareParams> items = new ArrayList<>();
        ShareParams copyItem = new ShareParams();
        copyItem.count = R.drawable.ic_share_copy_link;
        copyItem.channel = ShareChannel.COPY;
        copyItem.content = "复制链接";
        items.add(copyItem);

        ShareParams smsItem = new ShareParams();
        smsItem.count = R.drawable.ic_share_sms;
        smsItem.channel = ShareChannel.SMS;
        smsItem.content = "短信";
        items.add(smsItem);

        ShareParams emailItem = new ShareParams();
        emailItem.count = R.drawable.ic_share_email;
        emailItem.channel = ShareChannel.EMAIL;
        emailItem.content = "邮件";
        items.add(emailItem);

        // Blacklist and report appear for a loaded profile that is not the viewer's own, and also
        // for any viewer who is signed out, in which case tapping them leads to login. A signed-in
        // viewer sees neither on their own profile or before the profile loads.
        if ((userInfo != null && !TextUtils.equals(userInfo.getId(), UserSessionHelper.getCachedId())) || !UserSessionHelper.isLoggedIn()) {
            ShareParams blacklistItem = new ShareParams();
            blacklistItem.count = R.drawable.ic_share_lahei;
            blacklistItem.channel = ShareChannel.BLACKLIST;
            blacklistItem.content = (userInfo != null && userInfo.isBlack()) ? "解除拉黑" : "拉黑";
            items.add(blacklistItem);

            ShareParams reportItem = new ShareParams();
            reportItem.count = R.drawable.ic_share_jubao;
            reportItem.channel = ShareChannel.REPORT;
            reportItem.content = "举报";
            items.add(reportItem);
        }

        return items;
    }

    private void reportUser() {
        // Opens the complaint dialog with type 101 and the user's id and name; the result toasts
        // appear only while the fragment is still attached.
        ComplaintDialog dialog = new ComplaintDialog(getContext(), 101, userInfo.getId(), userInfo.getName(), new ComplaintDialog.ComplaintCallback() {
            @Override
            public void onSuccess() {
                if (getContext() != null) {
                    ToastUtils.showCustomToastAt("已举报", Gravity.CENTER);
                }
            }

            @Override
            public void onFailure() {
                if (getContext() != null) {
                    ToastUtils.showCustomToastAt("举报失败，请稍候再试", Gravity.CENTER);
                }
            }
        });
        dialog.show();
    }

    ///////////////
    // END
    ///////////////

    private void fillQqBundle(Bundle params, String title, String summary, String targetUrl,
                              String imageUrl) {
        // Puts each piece under the key the QQ share call reads; unlike the Qzone bundle below, QQ
        // takes a single "imageUrl" string.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", getString(R.string.app_name));
    }

    private void fillQzoneBundle(Bundle params, String title, String summary, String targetUrl,
                                 String imageUrl) {
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(imageUrl);
        // Qzone reads "imageUrl" as a string list, so the avatar is wrapped in a one-item list.
        params.putStringArrayList("imageUrl", imageList);
    }

    private void reloadData() {
        // The refresh runs 1500 ms later through the loading bar's postDelayed, and the loading
        // state is shown in the meantime.
        loadingBar.showLoading();
        loadingBar.postDelayed(this::refreshPribeNex, 1500);
    }


    /////////////////////
    /// Tab 头部选项卡
    /////////////////////

    private static final String DEFAULT_FRAGMENT_PAGE = "events";

    /**
     * tabTitles holds plain titles, and tabLabels holds the titles with counts as shown by the
     * adapter and the tab strip; both have the same length and order as tabKeys.
     */
    private String[] tabTitles;
    private String[] tabLabels;

    private void setupTabStrip() {
        if (binding == null) {
            return;
        }

        binding.magicIndicator.setBackgroundColor(Color.WHITE);
        // Binds the indicator to the pager with the current tabLabels array, passing 14 and 35dp
        // in pixels; each tab click is reported through trackTabClick.
        IndicatorHelper.bindTabsWithListener(binding.magicIndicator, binding.viewPager, tabLabels, 14,
                ScreenUtil.dp2px(hostActivity, 35.0F), false, this::trackTabClick);
    }

    private void buildTabs() {
        // "events" is always position 0 and "comments" always the last position; the optional tabs
        // in between depend on feature flags, the channel and the profile's counts. Example: with
        // post and guide on, no albums, public test off, and disclosure 5 against dishes 2 with
        // both tabs enabled, the keys are events, post, guide, disclosure, recommend_dishes,
        // comments.
        tabKeys.clear();

        ArrayList<String> tabs = new ArrayList<>();
        // 动态
        tabKeys.put(0, "events");
        tabs.add("动态");

        int count = 1;
        if (FeatureFlags.postEnabled) {
            tabs.add("晒货");
            tabKeys.put(count, "post");
            ++count;
        }
        if (FeatureFlags.guideEnabled) {
            tabs.add("文章");
            tabKeys.put(count, "guide");
            ++count;
        }

        if (userInfo != null) {
            if (userInfo.getAlbumNum() > 0) {
                tabs.add("收藏夹");
                tabKeys.put(count, "album");
                ++count;
            }
        }

        if (getContext() != null && ChannelUtils.isPublicTestEnabled(getContext())) {
            tabs.add("众测");
            tabKeys.put(count, "public_test");
            ++count;
        }

        // Disclosure comes before recommended dishes when its count is greater or equal, so a tie
        // puts disclosure first. For a null profile the else branch runs, putting recommended
        // dishes first.
        if (userInfo != null && userInfo.getDisclosureNum() >= userInfo.getUserDishNum()) {
            if (FeatureFlags.disclosureEnabled) {
                tabs.add("爆料");
                tabKeys.put(count, "disclosure");
                ++count;
            }
            if (getContext() != null && NetworkStateUtils.isRecommendDishEnabled(getContext())) {
                tabs.add("推荐菜");
                tabKeys.put(count, "recommend_dishes");
                ++count;
            }
        } else {
            if (getContext() != null && NetworkStateUtils.isRecommendDishEnabled(getContext())) {
                tabs.add("推荐菜");
                tabKeys.put(count, "recommend_dishes");
                ++count;
            }
            if (FeatureFlags.disclosureEnabled) {
                tabs.add("爆料");
                tabKeys.put(count, "disclosure");
                ++count;
            }
        }

        tabs.add("评论转发");
        tabKeys.put(count, "comments");

        tabTitles = new String[tabs.size()];
        tabs.toArray(tabTitles);
        // tabLabels starts as a copy of the titles; updateTabCount adds the counts afterwards.
        tabs.toArray((tabLabels = new String[tabs.size()]));
    }

    /**
     * Rewrites one label as "<title> <count>", for example "晒货 12". The stored title is reused
     * each time, so repeated calls replace the count rather than append to it.
     */
    private void updateTabCount(String key, int value) {
        int index = tabIndexOf(key);
        if (index < 0) {
            return;
        }

        tabLabels[index] = tabTitles[index] + " " + value;
    }

    /**
     * Each of the seven named keys is looked up directly, and returns -1 if buildTabs left that
     * tab out. Any other key, including null and "events", falls back to the position of "events",
     * which is 0.
     */
    private int tabIndexOf(String key) {
        if (TextUtils.equals(key, "post")) {
            return tabKeys.indexOfValue("post");
        }

        if (TextUtils.equals(key, "guide")) {
            return tabKeys.indexOfValue("guide");
        }

        if (TextUtils.equals(key, "album")) {
            return tabKeys.indexOfValue("album");
        }

        if (TextUtils.equals(key, "public_test")) {
            return tabKeys.indexOfValue("public_test");
        }

        if (TextUtils.equals(key, "disclosure")) {
            return tabKeys.indexOfValue("disclosure");
        }

        if (TextUtils.equals(key, "recommend_dishes")) {
            return tabKeys.indexOfValue("recommend_dishes");
        }

        if (TextUtils.equals(key, "comments")) {
            return tabKeys.indexOfValue("comments");
        }

        return tabKeys.indexOfValue(DEFAULT_FRAGMENT_PAGE);
    }

    private void refreshName() {
        if (binding == null) {
            return;
        }

        // The title bar shows the profile's name, or nothing when no profile is loaded.
        UserBasicInfo basicInfo = userInfo != null ? userInfo : null;
        String name = basicInfo != null ? basicInfo.getName() : null;
        binding.titleBarBinding.nameText.setText(name);
    }

    /**
     * Adds the fragments with the same conditions and order that buildTabs used, so position i
     * shows tab i; the disclosure-versus-dishes comparison must stay identical to the one in
     * buildTabs. The number passed to each UserEventsFragment selects its list: 1 events, 5 guide,
     * 8 album, 7 public test, 6 disclosure, 2 dishes, 3 comments. bindUser calls this only with a
     * non-null profile.
     */
    private void setupPager() {
        if (binding == null) {
            return;
        }

        fragments = new ArrayList<>();

        fragments.add(UserEventsFragment.newInstance(userId, userInfo != null ? userInfo.getName() : "", 1));
        if (tabKeys.indexOfValue("post") >= 0) {
            // The KOL flag is true only when viewers open their own profile while signed in as a
            // KOL.
            boolean isKol = userInfo != null && userInfo.isKol() && UserSessionHelper.isLoggedIn() && TextUtils.equals(userInfo.getId(), UserSessionHelper.getCachedId()) ? true : false;
            fragments.add(PribeNexFragment.newInstance(userId, isKol));
        }

        if (tabKeys.indexOfValue("guide") >= 0) {
            fragments.add(UserEventsFragment.newInstance(userId, userInfo != null ? userInfo.getName() : "", 5));
        }

        if (tabKeys.indexOfValue("album") >= 0) {
            fragments.add(UserEventsFragment.newInstance(userId, userInfo != null ? userInfo.getName() : "", 8));
        }

        if (tabKeys.indexOfValue("public_test") >= 0) {
            fragments.add(UserEventsFragment.newInstance(userId, userInfo != null ? userInfo.getName() : "", 7));
        }

        if (userInfo.getDisclosureNum() >= userInfo.getUserDishNum()) {
            if (tabKeys.indexOfValue("disclosure") >= 0) {
                fragments.add(UserEventsFragment.newInstance(userId, userInfo != null ? userInfo.getName() : "", 6));
            }
            if (tabKeys.indexOfValue("recommend_dishes") >= 0) {
                fragments.add(UserEventsFragment.newInstance(userId, userInfo != null ? userInfo.getName() : "", 2));
            }
        } else {
            if (tabKeys.indexOfValue("recommend_dishes") >= 0) {
                fragments.add(UserEventsFragment.newInstance(userId, userInfo != null ? userInfo.getName() : "", 2));
            }
            if (tabKeys.indexOfValue("disclosure") >= 0) {
                fragments.add(UserEventsFragment.newInstance(userId, userInfo != null ? userInfo.getName() : "", 6));
            }
        }

        // 这个是总是最后一个的
        fragments.add(UserEventsFragment.newInstance(userId, userInfo != null ? userInfo.getName() : "", 3));

        binding.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipe-back is enabled only while the first page is selected.
                setSwipeBackEnabled(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setupTabStrip();

        // Falls back to the first tab when the "page" argument names no built tab.
        int index = tabIndexOf(initialPage);
        // 动态
        int startIndex = 0;
        if (index >= 0) {
            startIndex = index;
        }

        binding.viewPager.setCurrentItem(startIndex);
        // Enabled only when starting on the first page. The page listener adjusts it once the
        // user changes page.
        setSwipeBackEnabled(startIndex == 0);
    }

    private void setSwipeBackEnabled(boolean enabled) {
        // Has an effect only when the host activity supports slide-back.
        if (hostActivity instanceof SlideBackAppCompatActivity) {
            ((SlideBackAppCompatActivity) hostActivity).setSlideBackEnabled(enabled);
        }
    }

    /**
     * Reads the outer fragments and tabLabels fields at call time, so it shows whatever setupPager
     * and updateTabCount last stored.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabLabels[position];
        }
    }

    /**
     * Picks the event id by matching text within the label, so a count suffix does not interfere.
     * Album and public-test tabs match no entry, so nothing is sent for them. The postfix reads
     * "yh:<user id>|pf:android|pgn:userprofile", with an empty id when signed out.
     */
    private void trackTabClick(int position) {
        String eventId = null;
        if (position >= 0 && position < tabLabels.length) {
            if (tabLabels[position].contains("动态")) {
                eventId = "click-dm-user-profile-moment";
            } else if (tabLabels[position].contains("晒货")) {
                eventId = "click-dm-user-profile-ugcpic";
            } else if (tabLabels[position].contains("文章")) {
                eventId = "click-dm-user-profile-guide";
            } else if (tabLabels[position].contains("爆料")) {
                eventId = "click-dm-user-profile-baoliao";
            } else if (tabLabels[position].contains("推荐菜")) {
                eventId = "click-dm-user-profile-recommend";
            } else if (tabLabels[position].contains("评论")) {
                eventId = "click-dm-user-profile-comment";
            }
        }

        if (!TextUtils.isEmpty(eventId)) {
            String postfix = "yh:"
                    + (UserSessionHelper.isLoggedIn() ? UserSessionHelper.getCachedId() : "")
                    + "|pf:android|pgn:userprofile";
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.category = "user";
            AnalyticsTracker.instance.trackClick("dm-user-click", eventId, postfix, event);
        }
    }

}
