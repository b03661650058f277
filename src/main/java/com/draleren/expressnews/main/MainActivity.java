package com.draleren.expressnews.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.LoginResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SingleProductService;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.AreaCategoriesResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.belvonor.push.PushBaseActivity;
import com.mb.library.app.App;
import com.mb.library.ui.widget.ButtonDialog;
import com.mb.library.ui.widget.CompatTabPageIndicator;
import com.mb.library.ui.widget.UpdateDialog;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.common.CommonDataManager;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.pribenex.compose.draft.PribeNexDraftListActivity;
import com.draleren.expressnews.pribenex.main.PribeNexMainV3Fragment;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.more.set.SkinConfig;
import com.draleren.expressnews.push.PushMainFragment;
import com.draleren.expressnews.shoppingguide.revision.fragment.GuideMainFragment;
import com.draleren.expressnews.singleproduct.CategoryCache;
import com.draleren.expressnews.singleproduct.SingleProductHomeFragment;
import com.draleren.expressnews.user.UserFragment;
import com.draleren.expressnews.user.UserSessionHelper;

import appinfo.AppInfo;
import city.CityProvider;

import app.pribenex.CategoryLoader;

import badge.ActivityReadEvent;
import badge.AlertReadEvent;
import badge.BadgeClearEvent;
import events.FollowChangedEvent;
import event.MessageEvent;
import events.UnreadCountEvent;

import bus.EventBus;


import callback.DataCallback;

import category.ArticleCategoryResponse;
import app.category2.CategoryRequest;
import app.category2.CategoryResponse;
import com.draleren.expressnews.model.dealcategory.DealCategoryListShow;

import app.category.ChannelCategory;

import app.api.CityListResponse;
import app.api.LocalDataCache;
import app.api.LocalServiceApi;

import app.glide.ActivityStack;
import app.glide.FeatureFlags;

import crash.ErrorReporter;

import app.dialog.ActionCallback;

import display.DensityUtil;

import app.response.ItemResult;
import event.TabSelectedEvent;
import app.response.TimedListResult;

import executor.AppExecutors;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import app.location.LocationRequester;
import app.location.ResultListener;

import app.message3.MessageCountModel;

import org.json.JSONArray;

import picker.CountryCodePicker;

import popup.DisclosurePopup;

import app.alvidor.LocalPreferences;

import app.ugc.share.FailureReporter;

import app.router.DeepLinkRouter;

import app.ad.model.SchemeInfo;

import mainthread.MainSchedulers;

import screen.ScreenHelper;

import app.storage.FileCache;
import storage.KeyValueStore;

import app.toast.ToastUtils;

import app.callback.TouchInterceptor;
import app.callback.TouchListenerRegistry;

import apilog.EventTracker;
import apilog.LogUploader;

import com.draleren.expressnews.kotlin.utils.ActivityUtils;
import app.util2.ChannelUtils;
import app.util2.Logger2;
import app.util2.PermissionUtil;
import app.util2.ScreenUtil;

public class MainActivity extends PushBaseActivity implements View.OnClickListener, TouchListenerRegistry {
    /**
     * This flag is true from onCreate until onDestroy of the latest instance; it is static and
     * shared across instances.
     */
    public static boolean isActive = false;

    // --- Fragments ---
    private MainFragment mainFragment;
    Fragment currentFragment;
    private SingleProductHomeFragment singleProductFragment;
    private PushMainFragment pushFragment;
    private PribeNexMainV3Fragment pribeNexFragment;
    private GuideMainFragment guideFragment;
    private UserFragment userFragment;
    private String subConditionId;
    private String categoryId;
    private LoginStateReceiver loginStateReceiver;
    private EditArticleReceiver editArticleReceiver;

    // --- Tab navigation ---
    private TextView subscribNumView; // 显示推送 Tab 的消息未读数量
    private View subscribRedDot;      // 显示推送 Tab 的消息未读红点
    // 是否有 activity 的未读数量
    boolean hasNewActivity;
    // 是否有 message 的未读数量 正常消息
    boolean hasNewMessage;

    private ImageView newImageView;
    private ImageView dealsBadge;
    private ImageView moonShowsBadge;
    private LinearLayout tabsLayout;
    FragmentManager fragmentManager;
    private int lastTabIndex = 0;
    private int childTabIndex = -1;
    private long lastBackPressTime = 0;
    private final TextView[] tabTextViews = new TextView[5];
    private final RelativeLayout[] tabLayouts = new RelativeLayout[5];
    private int draftState = 0;
    private int pendingTabIndex = 0;

    // --- Location ---
    private boolean locationSynced = false;
    private boolean locationEnabled = false;
    private String savedCity = null;
    private UpdateDialog cityLocator;

    // --- Disclosure ---
    private DisclosurePopup disclosureDialog;
    private boolean firstDisclosure = true;
    private SharedPreferences firstPrefs;
    private View mainContentView;
    private boolean disclosureShown = false;

    // --- Watermark ---
    private TextView watermarkView;

    // --- Impression logging ---
    private DealImpLogBean lastDeal;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final LinkedList<DealImpLogBean> pendingDeals = new LinkedList<>();

    // --- Message / dialogs ---
    ActionCallback saveSuccessDialog;
    private LoginResponse loginResponse;

    // --- Data ---
    int alertCount = 0;
    /**
     * what 4 applies a login result stored in loginResponse by handleResponse. what 5 shows the
     * one-time disclosure popup on the home tab. Both run on the main looper.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 4:
                    // 登录结果
                    if (loginResponse != null) {
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(MainActivity.this);
                        if (loginResponse.isSuccess()) {
                            SharedSettings.setLoginFirst(MainActivity.this, true);
                            loginResponse.saveTokenIfValid(MainActivity.this);
                            UserSessionHelper.saveUser(loginResponse.getResponseData().getUserInfo(), MainActivity.this);
                            localBroadcastManager.sendBroadcast(new Intent("loginstatechange"));
                            localBroadcastManager.sendBroadcast(new Intent("loginok"));
                            setResult(RESULT_OK);
                            overridePendingTransition(0, R.anim.slide_out_to_bottom);
                        } else {
                            localBroadcastManager.sendBroadcast(new Intent("logincancel"));
                        }
                    }
                    break;
                case 5:
                    // 首页首次显示爆料入口提示
                    pendingTabIndex = SharedSettings.getMainShowTab(MainActivity.this);
                    if (mainContentView != null && pendingTabIndex == 0 && !disclosureShown) {
                        if ("com.belvonor.android".equals(getPackageName())) {
                            int toTopValue = DensityUtil.getTopOffset(MainActivity.this);

                            // The "isFirstDisclosure" preference is only ever cleared in onClick,
                            // when the entrance button is pressed. Until that happens, the popup
                            // is offered again on each new activity instance.
                            firstDisclosure = firstPrefs.getBoolean("isFirstDisclosure", true);

                            if (firstDisclosure) {
                                disclosureDialog = new DisclosurePopup(MainActivity.this, MainActivity.this);
                                disclosureDialog.show(mainContentView, toTopValue);
                            }
                            // disclosureShown is set whether or not the popup appeared, so this
                            // check runs at most once per activity instance.
                            disclosureShown = true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    protected void bindViews() {
        tabsLayout = findViewById(R.id.tabs_layout);
        tabTextViews[0] = findViewById(R.id.tab_deal1);
        tabTextViews[1] = findViewById(R.id.tab_deal2);
        tabTextViews[2] = findViewById(R.id.tab_deal3);
        tabTextViews[3] = findViewById(R.id.tab_deal4);
        tabTextViews[4] = findViewById(R.id.tab_deal5);
        tabLayouts[0] = findViewById(R.id.item_layout1);
        tabLayouts[1] = findViewById(R.id.item_layout2);
        tabLayouts[2] = findViewById(R.id.item_layout3);
        tabLayouts[3] = findViewById(R.id.item_layout4);
        tabLayouts[4] = findViewById(R.id.item_layout5);
        for (RelativeLayout layout : tabLayouts) {
            layout.setOnClickListener(this);
        }
        dealsBadge = findViewById(R.id.deals_num);
        subscribNumView = findViewById(R.id.subscrib_num);
        subscribRedDot = findViewById(R.id.subscrib_red_dot);
        moonShowsBadge = findViewById(R.id.moonshows_num);
        newImageView = findViewById(R.id.img_new);
        mainContentView = findViewById(R.id.main_content_layout);
    }

    private void exitApp() {
        ActivityStack.getInstance().finishAllThenExit(Boolean.TRUE);
        finish();
    }

    // =========================================================================
    // Lifecycle
    // =========================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        if (!ChannelUtils.isDomesticChannel(this)) {
            ScreenHelper.immersiveWithoutPadding(this);
        }
        registerDefaultDeviceInfo();
        watermarkView = findViewById(R.id.app_watermark);
        if (ScreenUtil.isWatermarkEnabled(this)) {
            watermarkView.setVisibility(View.GONE);
            displayWatermark(this::showWatermark);
        }
        Intent intent = getIntent();
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof MainFragment) {
                    mainFragment = (MainFragment) fragment;
                } else if (fragment instanceof SingleProductHomeFragment) {
                    singleProductFragment = (SingleProductHomeFragment) fragment;
                } else if (fragment instanceof PushMainFragment) {
                    pushFragment = (PushMainFragment) fragment;
                } else if (fragment instanceof PribeNexMainV3Fragment) {
                    pribeNexFragment = (PribeNexMainV3Fragment) fragment;
                } else if (fragment instanceof GuideMainFragment) {
                    guideFragment = (GuideMainFragment) fragment;
                } else if (fragment instanceof UserFragment) {
                    userFragment = (UserFragment) fragment;
                }
            }
        }
        bindViews();
        requestLocation();
        isActive = true;

        // --- Register Receivers ---
        registerLoginReceiver();
        registerEditArticleReceiver();

        loadStartupConfig();
        requestSingleProductCategories();

        saveSuccessDialog = new ActionCallback(this);
        saveSuccessDialog.setOkListener(this).setCancelListener(this);
        saveSuccessDialog.setContinueListener(this);

        locationEnabled = SharedSettings.isShowUpdateMsg();
        savedCity = SharedSettings.getShowUpdateMsgInfo();
        cityLocator = new UpdateDialog(this);

        firstPrefs = getSharedPreferences("MainFirst", Context.MODE_PRIVATE);

        handleIntent(intent);

        if (!SharedSettings.hasPermissionRequestShown()) {
            // When base permissions, plus location outside the China channel, are already held,
            // the cache cleanup runs directly. Otherwise an explanation dialog is shown once,
            // before the system request; declining just closes it.
            if (PermissionUtil.hasStoragePermission() && (ChannelUtils.isDomesticChannel(this) || PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))) {
                AppExecutors.background().execute(MainActivity::clearCacheIfNeeded);
            } else {
                ButtonDialog dialog = new ButtonDialog(this) {
                    @Override
                    public void onPositiveAction() {
                        LinkedHashSet<String> permissions = new LinkedHashSet<>();
                        PermissionUtil.addStoragePermissions(permissions);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (!PermissionUtil.hasPermission(Manifest.permission.ACCESS_MEDIA_LOCATION)) {
                                permissions.add(Manifest.permission.ACCESS_MEDIA_LOCATION);
                            }
                        }
                        if (!ChannelUtils.isDomesticChannel(MainActivity.this)) {
                            if (!PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!permissions.isEmpty()) {
                                String[] requestPermissions = permissions.toArray(new String[0]);
                                // Request code 21004 is matched in onRequestPermissionsResult.
                                MainActivity.this.requestPermissions(requestPermissions, 21004);
                            }
                        }
                    }

                    @Override
                    public void onNegativeAction() {
                    }
                };
                dialog.setTitle("权限申请");
                String msg = ChannelUtils.isDomesticChannel(this) ?
                        "Savora需要使用存储权限，以支持应用的正常运行，包括：\n内容页面的分享、图片保存操作\n设置头像时读取本地图片文件\n提交意见反馈时读取发送错误信息日志文件" :
                        "为保障您的账号安全和更精准的推送信息，请您允许获取您的设备信息（实际为读取本机识别码）和媒体文件使用权限。";
                dialog.setMessage(msg);
                dialog.setConfirmText("允许");
                dialog.setCancelText("以后再说");
                dialog.setCancelable(false);
                dialog.showFullWidth();
                SharedSettings.setPermissionRequestShown(true);
            }
        } else {
            AppExecutors.background().execute(MainActivity::clearCacheIfNeeded);
        }
        Disposable eventDisposable = EventBus.getDefault().toObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onEventMessage, Throwable::printStackTrace);
        disposables.add(eventDisposable);
        loadMessageCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTabLabels();
        scheduleRefresh();
        AppExecutors.background().execute(this::initAdvertising);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The tip is posted to the decor view so the tab sizes used for its position are measured
        // before it is shown.
        getWindow().getDecorView().post(this::showTipsOnce);
    }

    /**
     * Pending impressions are flushed before the activity leaves the foreground, and the periodic
     * refresh is cancelled. onResume schedules the refresh again.
     */
    @Override
    protected void onPause() {
        flushPendingDeals();
        delayHandler.removeCallbacks(refreshTask);
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The saved-city dialog appears at most once per instance, on the first focus gain, and
        // only when enabled and a city was saved.
        if (locationSynced || !locationEnabled) {
            return;
        }
        if (!TextUtils.isEmpty(savedCity)) {
            cityLocator.setContent(SharedSettings.getShowUpdateVersionName(), savedCity);
            cityLocator.show();
            locationSynced = true;
        }
    }

    @Override
    protected void onDestroy() {
        System.gc();

        // --- Dispose resources ---
        disposables.dispose();
        App.getInstance().cleanUp();
        LocalDataCache.getInstance().reset();

        // --- Unregister receivers ---
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        if (editArticleReceiver != null) {
            localBroadcastManager.unregisterReceiver(editArticleReceiver);
        }
        if (loginStateReceiver != null) {
            localBroadcastManager.unregisterReceiver(loginStateReceiver);
        }

        isActive = false;
        // Listeners are cleared so registered interceptors are not kept past the activity's end.
        touchListeners.clear();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The picker gets the result first; its failures are logged so they do not block the
            // fragments below.
            CountryCodePicker.getInstance(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onActivityResult(requestCode, resultCode, data);
        // category
        if (requestCode == 1) {
            refreshMainFragment();
        }

        // try to pass on the activity result to any fragment that needs it
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (singleProductFragment != null) {
            singleProductFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (pushFragment != null) {
            pushFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (pribeNexFragment != null) {
            pribeNexFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackPress();
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 判断是否在2000毫秒内按下两次 BACK key,如果是,则退出应用
     */
    private boolean handleBackPress() {
        // The first back press, or one more than 2000 ms after the previous press, only shows a
        // toast and is consumed. A second press within 2000 ms exits every activity.
        if (lastBackPressTime == 0 || System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            if (SharedSettings.isChannelCh(this)) {
                ToastUtils.showBottomCustomToast("再按一次退出");
            } else {
                ToastUtils.showBottomCustomToast("Press again to exit");
            }
            return true;
        } else {
            exitApp();
            return false;
        }
    }

    /**
     * 权限获取回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 21004) {
            // The loop is bounded by the shorter array in case the two lengths differ.
            int size = Math.min(permissions.length, grantResults.length);
            for (int i = 0; i < size; i++) {
                String permission = permissions[i];
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        FileCache.initDirs();
                        AppExecutors.background().execute(MainActivity::clearCacheAfterPermission);
                        try {
                            // Once storage is granted, the cache dirs exist, and the current tab
                            // is rebuilt so its content can load from them.
                            selectTab(lastTabIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    }
                } else if (Manifest.permission.CAMERA.equals(permission)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    }
                } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    }
                }
            }
        }
    }

    // =========================================================================
    // Tab navigation
    // =========================================================================

    /**
     * 选中 tab 菜单
     */
    public void selectTab(int tabIndex) {
        // Every fragment is hidden first, then only the target is added or shown. Fragments are
        // created lazily and kept, so switching tabs keeps their state.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        highlightTab(tabIndex);
        hideAllFragments(transaction);

        switch (tabIndex) {
            case 0:
                updateWatermarkStyle();
                SharedSettings.setMainShowTab(this.getApplicationContext(), tabIndex);
                if (mainFragment == null) {
                    mainFragment = MainFragment.newInstance();
                    transaction.add(R.id.content_frame, mainFragment);
                } else {
                    transaction.show(mainFragment);
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    mainFragment.selectCategory(categoryId);
                }

                // The home list refreshes on a reselect, or when the deals badge shows new
                // content.
                if (lastTabIndex == 0 || dealsBadge.getVisibility() == View.VISIBLE) {
                    mainFragment.refreshCurrentPage();
                }
                currentFragment = mainFragment;
                break;
            case 1:
                SharedSettings.setMainShowTab(this.getApplicationContext(), tabIndex);
                if (ScreenUtil.isWatermarkEnabled(this)) {
                    setLightStatusIcons(true);
                    if (watermarkView.getVisibility() == View.VISIBLE) {
                        watermarkView.setTextColor(getColor(R.color.dm_main));
                    }
                }
                if (singleProductFragment == null) {
                    singleProductFragment = SingleProductHomeFragment.newInstance();
                    transaction.add(R.id.content_frame, singleProductFragment);
                } else {
                    transaction.show(singleProductFragment);
                }
                // lastTabIndex still holds the previous tab here; it is updated only at the end.
                // Reselecting the same tab therefore triggers the reselect or refresh paths.
                if (lastTabIndex == 1) {
                    singleProductFragment.scrollToTop();
                }
                currentFragment = singleProductFragment;
                break;
            case 2:
                try {
                    SharedSettings.setMainShowTab(this.getApplicationContext(), tabIndex);
                    if (ScreenUtil.isWatermarkEnabled(this)) {
                        setLightStatusIcons(true);
                        if (watermarkView.getVisibility() == View.VISIBLE) {
                            watermarkView.setTextColor(getColor(R.color.dm_main));
                        }
                    }
                    // showWishlist decides whether tab 2 is the moon-show feed or the guide.
                    // hideAllFragments checks the same flag, so it must not change while both
                    // fragments exist.
                    if (FeatureFlags.showWishlist) {
                        if (pribeNexFragment == null) {
                            pribeNexFragment = PribeNexMainV3Fragment.create();
                            transaction.add(R.id.content_frame, pribeNexFragment);
                        } else {
                            transaction.show(pribeNexFragment);
                            pribeNexFragment.reloadCurrentTab();
                        }
                        if (lastTabIndex == 2 || moonShowsBadge.getVisibility() == View.VISIBLE) {
                            pribeNexFragment.refreshCurrentChild(lastTabIndex);
                        }
                        // A child tab set by navigateTo or by an intent is applied once; it is
                        // reset to -1 at the end of this method.
                        if (childTabIndex >= 0) {
                            pribeNexFragment.selectTab(childTabIndex);
                        }
                        currentFragment = pribeNexFragment;
                    } else {
                        if (guideFragment == null) {
                            guideFragment = GuideMainFragment.newInstance(null);
                            transaction.add(R.id.content_frame, guideFragment);
                        } else {
                            transaction.show(guideFragment);
                            // A new guide page loads its lists itself; only a shown one is told to refresh.
                            if (lastTabIndex == 2) {
                                guideFragment.refreshFirstTab();
                            } else {
                                guideFragment.refreshSecondTab();
                            }
                        }
                        currentFragment = guideFragment;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                if (ScreenUtil.isWatermarkEnabled(this)) {
                    setLightStatusIcons(true);
                    if (watermarkView.getVisibility() == View.VISIBLE) {
                        watermarkView.setTextColor(getColor(R.color.dm_main));
                    }
                }
                SharedSettings.setMainShowTab(this.getApplicationContext(), tabIndex);
                if (pushFragment == null) {
                    pushFragment = PushMainFragment.create(subConditionId);
                    transaction.add(R.id.content_frame, pushFragment);
                } else {
                    transaction.show(pushFragment);
                }
                // The push tab receives the unread state tracked here, because the badge events
                // may have arrived before the fragment existed.
                pushFragment.setNotifyState(hasNewActivity, hasNewMessage, alertCount);
                pushFragment.loadData();
                if (childTabIndex >= 0) {
                    pushFragment.setCurrentTab(childTabIndex);
                }
                currentFragment = pushFragment;
                break;
            case 4:
                if (ScreenUtil.isWatermarkEnabled(this)) {
                    setLightStatusIcons(true);
                    if (watermarkView.getVisibility() == View.VISIBLE) {
                        watermarkView.setTextColor(getColor(R.color.dm_main));
                    }
                }

                SharedSettings.setMainShowTab(this.getApplicationContext(), tabIndex);
                if (userFragment == null) {
                    userFragment = UserFragment.newInstance();
                    transaction.add(R.id.content_frame, userFragment);
                } else {
                    transaction.show(userFragment);
                }
                currentFragment = userFragment;
                break;
        }
        // commitAllowingStateLoss lets a tab switch from a delayed message or a permission result
        // go through after onSaveInstanceState. The hide and show state may then be lost if the
        // activity is recreated.
        transaction.commitAllowingStateLoss();
        // TabSelectedEvent is posted only when the tab actually changes.
        if (lastTabIndex != tabIndex) {
            EventBus.getDefault().post(new TabSelectedEvent(tabIndex));
        }
        lastTabIndex = tabIndex;
        childTabIndex = -1;
    }

    /**
     * 选中某个tab 并且切换到tag
     */
    public void navigateTo(int position, int tag, String subConditionId) {
        childTabIndex = tag;
        this.subConditionId = subConditionId;
        selectTab(position);
    }

    public void navigateToTab(int position, int tag) {
        this.navigateTo(position, tag, "");
    }

    /**
     * 标识已经选定的tab菜单
     */
    public void highlightTab(int tabIndex) {
        for (int i = 0; i < tabTextViews.length; i++) {
            tabTextViews[i].setSelected(i == tabIndex);
            Paint paint = tabTextViews[i].getPaint();
            paint.setFakeBoldText(i == tabIndex);
        }
    }

    /**
     * 更新tab菜单的标题
     */
    public void updateTabLabels() {
        if (SharedSettings.isChannelCh(this)) {
            tabTextViews[0].setText("首页");
            tabTextViews[1].setText("抢好货");
            if (ChannelUtils.isFrChannel(this)) {
                tabTextViews[2].setText("法国攻略");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_guide, 0, 0);
            } else if (ChannelUtils.isDeChannel(this)) {
                tabTextViews[2].setText("德国攻略");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_guide, 0, 0);
            } else {
                tabTextViews[2].setText("晒晒圈");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_moon_show, 0, 0);
            }
            tabTextViews[3].setText("消息");
            tabTextViews[4].setText("我");
        } else {
            tabTextViews[0].setText("Home");
            tabTextViews[1].setText("Goods");
            if (ChannelUtils.isFrChannel(this)) {
                tabTextViews[2].setText("Guides");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_guide, 0, 0);
            } else if (ChannelUtils.isDeChannel(this)) {
                tabTextViews[2].setText("Guides");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_guide, 0, 0);
            } else {
                tabTextViews[2].setText("Posts");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_moon_show, 0, 0);
            }
            tabTextViews[3].setText("Message");
            tabTextViews[4].setText("Me");
        }
    }

    // =========================================================================
    // Event handlers
    // =========================================================================

    private void onEventMessage(Object event) throws Throwable {
        if (event instanceof SkinConfig) {
            if (lastTabIndex == 0) {
                updateWatermarkStyle();
            }
        } else if (event instanceof MessageEvent) {
            MessageCountModel model = ((MessageEvent) event).getModel();
            applyUnreadCounts(model);
        } else if (event instanceof BadgeClearEvent) { //清空徽章
            updateTabBadge(0);
        } else if (event instanceof ActivityReadEvent) {// Activity 会话已读
            App.hasNewActivity = false;
            hasNewActivity = false;
            // 重新更新小红点的显示
            updateSubscribBadge(alertCount, hasNewMessage);
        } else if (event instanceof UnreadCountEvent) {// Message 会话已读
            App.hasNewMessage = false;
            hasNewMessage = false;
            // 重新更新小红点的显示
            updateSubscribBadge(alertCount, hasNewActivity);
        } else if (event instanceof AlertReadEvent) {// Alert 会话已读
            App.hasNewAlert = false;
            alertCount = 0;
            // 重新更新小红点的显示
            updateSubscribBadge(0, hasNewMessage || hasNewActivity);
        } else if (event instanceof FollowChangedEvent) {// 关注状态改变，隐藏moonShow红点
            moonShowsBadge.setVisibility(View.GONE);
        } else if (event instanceof ItemResult) {
            try {
                ItemResult result = (ItemResult) event;
                DealImpLogBean bean = result.getItem();
                addPendingDeal(bean, ((ItemResult) event).isChecked());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event instanceof TimedListResult) {
            TimedListResult data = (TimedListResult) event;
            List<DealImpLogBean> dataList = data.getList();
            // 将数据添加到待上报的 List 中
            if (!dataList.isEmpty()) {
                // A timed list is queued in full and flushed at once. The 10-entry cap and the
                // interval rule in addPendingDeal do not apply to it.
                pendingDeals.addAll(dataList);
                Logger2.log(data.getTimestamp() + ", " + event.hashCode() + ", " + hashCode());
                flushPendingDeals();
            }
        }
    }

    private void updateTabBadge(int count) {
        if (mainFragment != null) {
            CompatTabPageIndicator categoryTabs = mainFragment.tabIndicator;
            if (categoryTabs != null) {
                categoryTabs.setDotCount(count);
            }
        }
        dealsBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        LocalPreferences.setNewFeedCount(this, count);
    }

    private void applyUnreadCounts(MessageCountModel model) {
        updateTabBadge(model.getCount());
        alertCount = model.getAlertCount();
        hasNewActivity = model.getNewActivityCount() > 0;
        hasNewMessage = model.getNewMessageCount() > 0;
        updateSubscribBadge(alertCount, hasNewMessage || hasNewActivity);
        if (model.getNewFollowed() && FeatureFlags.showWishlist) {
            moonShowsBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param subscribNum 维护各个会话的 alert_count 数量
     * @param hasNewMsg   是否有新的 activity 或 message
     */
    private void updateSubscribBadge(int subscribNum, boolean hasNewMsg) {
        subscribNumView.setText("");
        subscribNumView.setVisibility(View.GONE);
        // 我的订阅高亮提示tag
        if (subscribNum > 0) {
            subscribRedDot.setVisibility(View.GONE);
            RelativeLayout.LayoutParams subscribParams = (RelativeLayout.LayoutParams) subscribNumView.getLayoutParams();
            // More than 20 unread alerts shows only the red dot. A count from 1 to 20 shows the
            // number, pulled 10dp left beside the tab 4 label.
            if (subscribNum > 20) {
                subscribRedDot.setVisibility(View.VISIBLE);
            } else {
                subscribNumView.setVisibility(View.VISIBLE);
                subscribNumView.setText(String.valueOf(subscribNum));
                subscribParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                subscribParams.addRule(RelativeLayout.RIGHT_OF, R.id.tab_deal4);
                int subNum = getResources().getDimensionPixelSize(R.dimen.dip10);
                int leftMargin = -subNum;
                subscribParams.leftMargin = leftMargin;
            }
        } else if (hasNewMsg && !FeatureFlags.enableAds) {
            subscribRedDot.setVisibility(View.VISIBLE);
        } else {
            subscribRedDot.setVisibility(View.GONE);
        }
    }

    private void updateWatermarkStyle() {
        int skinIndex = SharedSettings.getSelectedSkin(this);
        if (ScreenUtil.isWatermarkEnabled(this)) {
            setLightStatusIcons(skinIndex > 1);
            if (watermarkView != null && watermarkView.getVisibility() == View.VISIBLE) {
                if (skinIndex > 1) {
                    watermarkView.setTextColor(getColor(R.color.dm_main));
                } else {
                    watermarkView.setTextColor(getColor(R.color.white));
                }
            }
        }
    }

    private void showTips(String content) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_tips_sp, null);
        PopupWindow tipsWindow = new PopupWindow(contentView, -1, -1, true);
        TextView tipsTextView = contentView.findViewById(R.id.text_tips_postlists);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tipsTextView.getLayoutParams();
        if (layoutParams != null) {
            // This centres the tip over the second tab: one and a half tab widths, minus half the
            // tip width. For tabs 200 px wide and a tip 100 px wide, the margin is 300 - 50 = 250.
            layoutParams.leftMargin = tabLayouts[0].getWidth() * 3 / 2 - layoutParams.width / 2;
            layoutParams.bottomMargin = tabsLayout.getHeight();
            tipsTextView.setLayoutParams(layoutParams);
        }
        tipsTextView.setText(content);
        contentView.setOnClickListener(v -> onTipsDismissClick(tipsWindow, v));
        tipsTextView.setOnClickListener(v -> onTipsTextClick(tipsWindow, v));
        tipsWindow.setOnDismissListener(this::markTipsShown);
        Animation animation = AnimationUtils.loadAnimation(tipsTextView.getContext(), R.anim.shake);
        tipsTextView.startAnimation(animation);
        tipsWindow.setFocusable(true);
        tipsWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        tipsWindow.setOutsideTouchable(true);
        if (!isFinishing() && !ActivityUtils.isDestroyed(this)) {
            tipsWindow.showAtLocation(tabsLayout, Gravity.NO_GRAVITY, 0, 0);
        }
        // The tip closes itself after 8 seconds if it is still open and the activity is alive.
        delayHandler.postDelayed(() -> dismissTipsIfNeeded(tipsWindow), 8000L);
    }

    private void dismissTipsIfNeeded(PopupWindow popupWindow) {
        if (!isFinishing() && !ActivityUtils.isDestroyed(this)) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    private static void onTipsDismissClick(PopupWindow popupWindow, View v) {
        popupWindow.dismiss();
        KeyValueStore.putBoolean("isFirst.Show.sp.list.TipsInfo", true);
    }

    private static void onTipsTextClick(PopupWindow popupWindow, View v) {
        popupWindow.dismiss();
        KeyValueStore.putBoolean("isFirst.Show.sp.list.TipsInfo", true);
    }

    // =========================================================================
    // Action & broadcast handlers
    // =========================================================================

    private void refreshMainFragment() {
        if (mainFragment != null) {
            mainFragment.refreshCategoryTabs();
        }
    }

    private class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("loginstatechange".equals(intent.getAction())) {
                LocalDataCache.getInstance().refresh(true);
                loadMessageCount();
            }
        }
    }

    private class EditArticleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("finish_edit_article".equals(action)) {
                String data = intent.getStringExtra("bc.request.result.data");
                if (!TextUtils.isEmpty(data) && data.equals("src.home.tab.create.article")) {
                    delayHandler.sendEmptyMessage(1);
                }
            }
            if ("cancel_edit_article".equals(action)) {
                String data = intent.getStringExtra("bc.request.result.data");
                if (!TextUtils.isEmpty(data) && data.equals("src.home.tab.create.article")) {
                    delayHandler.sendEmptyMessage(2);
                }
            }
        }
    }

    /**
     * This handler is built with no Looper argument, so it binds to the thread that constructs the
     * activity. It carries the draft messages, the refresh task and the tips auto-dismiss.
     */
    private final Handler delayHandler = new Handler(this::handleDraftMessage);

    /**
     * what 1 comes from a finished article and switches to tab 2. what 2 comes from a cancelled
     * edit and shows the saved-to-drafts dialog. Returning false lets the handler's own
     * handleMessage run as well.
     */
    private boolean handleDraftMessage(Message message) {
        switch (message.what) {
            case 1: // 发布成功
                try {
                    selectTab(2);
                    ToastUtils.showBottomCustomToast("发布成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2: // 已保存到草稿箱
                try {
                    // draftState 2 tells the ok button in onClick to open the draft list after it
                    // closes the dialog.
                    draftState = 2;
                    if (SharedSettings.isChannelCh(MainActivity.this)) {
                        if (saveSuccessDialog != null) {
                            saveSuccessDialog.setTitle("保存成功");
                            saveSuccessDialog.setMessage("文章已成功保存到了我的草稿箱");
                            saveSuccessDialog.setOkText("查看草稿箱");
                            saveSuccessDialog.setCancelText("关闭");
                            saveSuccessDialog.styleOkButton();
                            saveSuccessDialog.show();
                        }
                    } else {
                        saveSuccessDialog.setTitle("Saved SuccessFully");
                        saveSuccessDialog.setMessage("The article has been successfully saved to the draft of my box");
                        saveSuccessDialog.setOkText("See Draft");
                        saveSuccessDialog.setCancelText("Close");
                        saveSuccessDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_deal5 || id == R.id.item_layout5) {
            selectTab(4);
        } else if (id == R.id.tab_deal2 || id == R.id.item_layout2) {
            selectTab(1);
        } else if (id == R.id.tab_deal3 || id == R.id.item_layout3) {
            selectTab(2);
        } else if (id == R.id.tab_deal4 || id == R.id.item_layout4) {
            selectTab(3);
        } else if (id == R.id.tab_deal1 || id == R.id.item_layout1) {
            selectTab(0);
        } else if (id == R.id.edit_disclosure_entrance_button) {
            disclosureDialog.dismiss();
            if (firstDisclosure) {
                firstDisclosure = false;
                firstPrefs.edit().putBoolean("isFirstDisclosure", false).apply();
            }
        } else if (id == R.id.ok_btn) {
            if (saveSuccessDialog != null) {
                saveSuccessDialog.dismiss();
            }
            if (draftState == 2) {
                startActivity(new Intent(this, PribeNexDraftListActivity.class));
            }
        } else if (id == R.id.cancel_btn) {
            if (saveSuccessDialog != null) {
                saveSuccessDialog.dismiss();
            }
        }
    }

    // =========================================================================
    // Network / data loading
    // =========================================================================

    private void loadStartupConfig() {
        CategoryRequest categoryRequest = new CategoryRequest(this);
        categoryRequest.requestPersonalizedCategories(this, null);
    }

    private void requestSingleProductCategories() {
        SingleProductService areaCategoriesRequest = new SingleProductService(this);
        areaCategoriesRequest.getCategories(this, "request_single_product_area_categories");
    }

    private void loadMessageCount() {
        String memberId = UserSessionHelper.getCachedId();
        if (TextUtils.isEmpty(memberId)) {
            return;
        }
        String lastShownMs = KeyValueStore.getString(this, "isFirst.Show.sp.time");
        CommonDataManager manager = new CommonDataManager();
        manager.getMessageCount(memberId, lastShownMs).observe(this,
                new RequestCallbackWrapperForJava<>(null, null, new DataCallback<MessageCountModel>() {
                    @Override
                    public void onData(@Nullable MessageCountModel message) {
                        if (message != null) {
                            EventBus.getDefault().post(new MessageEvent(message));
                        }
                    }
                }));
    }

    // =========================================================================
    // Impression logging / push handling
    // =========================================================================

    private void addPendingDeal(DealImpLogBean data, boolean forceFlush) {
        // The field is final and set at construction, so this null check never returns early.
        if (pendingDeals == null) {
            return;
        }
        pendingDeals.add(data);
        // 与第一个数据的创建时间间隔达到上报间隔时上报
        int size = pendingDeals.size();
        // The window is measured in whole seconds: both create times are divided by 1000 before
        // subtracting, so 10,999 ms and 1,000 ms give 10 - 1 = 9. A forced flush sends the batch
        // whatever its age.
        if ((data.getCreateTime() / 1000 - pendingDeals.getFirst().getCreateTime() / 1000) >= SharedSettings.getImpressionReportInterval() || forceFlush) {
            flushPendingDeals();
        }
        // A batch is also sent once it holds 10 entries. If the interval check above already
        // flushed, the list is empty here and this check does nothing.
        if (10 == pendingDeals.size()) {
            flushPendingDeals();
        }
    }

    private void flushPendingDeals() {
        if (pendingDeals == null || pendingDeals.size() == 0) {
            return;
        }
        // 不发上一次的数据
        if (lastDeal != null && lastDeal.getPosition() == pendingDeals.get(0).getPosition() && lastDeal.getCreateTime() == pendingDeals.get(0).getCreateTime() && TextUtils.equals(lastDeal.getId(), pendingDeals.get(0).getId())) {
            pendingDeals.removeFirst();
            if (pendingDeals.isEmpty()) {
                return;
            }
        }
        lastDeal = pendingDeals.get(0);

        JSONArray jsonArray = null;
        try {
            // Circular reference detection is turned off so that a bean shared by several entries
            // is written out in full each time, not as a fastjson reference marker that a plain
            // JSONArray would not resolve.
            jsonArray = new JSONArray(JSON.toJSONString(pendingDeals, SerializerFeature.DisableCircularReferenceDetect));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list is cleared even when serialization failed. In that case the entries are dropped
        // and a null array goes to the uploader.
        pendingDeals.clear();
        LogUploader.getInstance().upload(jsonArray);
    }

    private boolean handlePushUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        Logger2.log("uri: " + uri.toString());
        if (uri.isHierarchical()) {
            String uriHost = uri.getHost();
            String uriPath = uri.getPath();

            String typeStr = uri.getQueryParameter("type");
            String idStr = uri.getQueryParameter("contentId");
            String impRes = uri.getQueryParameter("impressionResource");
            if (TextUtils.equals(uri.getScheme(), "belvonor") || TextUtils.equals(uri.getScheme(), "dealmooncanada") || TextUtils.equals(uri.getScheme(), "dealmoonuk") || TextUtils.equals(uri.getScheme(), "dealmooneu") || TextUtils.equals(uri.getScheme(), "dealmoonde") || TextUtils.equals(uri.getScheme(), "dealmoonfr") || TextUtils.equals(uri.getScheme(), "dealmoonaustralia")) {
                Bundle bundle = new Bundle();
                bundle.putString("rip", "push");
                if (!TextUtils.isEmpty(impRes)) {
                    bundle.putString("rip_value", impRes);
                }
                String scheme = uri.toString();
                // For the message host, the nested scheme parameter is routed if present. The path
                // picks the child tab of the message tab: /activity gives 1, /message gives 2,
                // anything else gives 0. A trailing slash is allowed.
                if (TextUtils.equals(uriHost, "message")) {
                    // 需要显示 activity 或者 message 子 tab
                    String subScheme = uri.getQueryParameter("scheme");
                    scheme = TextUtils.isEmpty(subScheme) ? uri.toString() : subScheme;
                    if (!TextUtils.isEmpty(uriPath) && Pattern.compile("/activity/?").matcher(uriPath).matches()) {
                        childTabIndex = 1;
                    } else if (!TextUtils.isEmpty(uriPath) && Pattern.compile("/message/?").matcher(uriPath).matches()) {
                        childTabIndex = 2;
                    } else {
                        childTabIndex = 0;
                    }
                }
                // Only the listed belvonor schemes are routed; other schemes are only logged and
                // tracked. Any URI that gets this far ends on tab 3.
                DeepLinkRouter.routeSchemeString(this, scheme, bundle);
            }
            EventTracker eventTracker = new EventTracker(this);
            eventTracker.trackHotPushLeadin(typeStr, idStr, "push", impRes);
        }
        // 点击 PUSH 启动的点击
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.platform = "dm";
        analyticsEvent.channel = "push";
        // uri is non-null here because of the early return above.
        analyticsEvent.url = uri.toString();
        AnalyticsTracker.instance.trackActionWithDimensions("dm-push-click", "click-dm-push-handler", null, analyticsEvent);

        selectTab(3);
        // The message tab is shown for this push, but the saved start tab is set to 0 so the next
        // normal launch opens home.
        SharedSettings.saveMainShowTab(0);
        return true;
    }

    // =========================================================================
    // Intent handling
    // =========================================================================

    // DeepLink & Push 统计功能函数
    private void reportDeepLinkAnalytics(Uri deepLinkUri) {
        // With no data URI, the screen is tracked with an empty gaUrl and no UTM values are saved.
        String gaUrl = "";
        if (null != deepLinkUri) {
            // gaUrl 可能位于 Scheme 中也有可能在 Deep Link 的 Uri 中
            gaUrl = deepLinkUri.getQueryParameter("gaUrl");
            if (TextUtils.isEmpty(gaUrl)) {
                String deepLinkParam = deepLinkUri.getQueryParameter("deeplink");
                if (!TextUtils.isEmpty(deepLinkParam)) {
                    gaUrl = Uri.parse(deepLinkParam).getQueryParameter("gaUrl");
                }
            }
            if (TextUtils.isEmpty(gaUrl)) {
                gaUrl = deepLinkUri.toString();
            }
            deepLinkUri = Uri.parse(gaUrl);
            SharedSettings.saveUtmParams(deepLinkUri.getQueryParameter("utm_campaign"), deepLinkUri.getQueryParameter("utm_medium"), deepLinkUri.getQueryParameter("utm_content"), deepLinkUri.getQueryParameter("utm_source"), deepLinkUri.getQueryParameter("utm_term"), deepLinkUri.getQueryParameter("referrer_url"), deepLinkUri.getQueryParameter("landing_page"));
        }
        AnalyticsEvent lvsEvent = new AnalyticsEvent();
        if (ChannelUtils.isBelvonorChannel(this)) {
            StringBuilder label = new StringBuilder();
            if (TextUtils.equals(App.channel, "dm_domestic")) {
                label.append("CN_Android_");
            } else {
                label.append("US_Android_");
            }
            label.append(AppInfo.getVersionName(this));
            lvsEvent.label = label.toString();
        }
        AnalyticsTracker.instance.trackScreen("MainActivity", lvsEvent, gaUrl);
    }

    private boolean handleIntentScheme(Intent intent) {
        if (intent == null) {
            return false;
        }
        // 统计来源
        Uri deepLinkUri = intent.getData();
        reportDeepLinkAnalytics(deepLinkUri);

        // The action is read from getIntent(), not from the argument. onNewIntent calls setIntent
        // first, so the two are the same intent.
        String action = this.getIntent().getAction();
        if (action != null) {
            if (TextUtils.equals(action, "com.belvonor.action.push.main")) {
                String notifyScheme = intent.getStringExtra("dmNotifyScheme");
                // On the push action only dmNotifyScheme is used; any data URI on the intent is
                // ignored. The extra is blanked after it is read, so handling the same intent
                // again does not route the push a second time.
                deepLinkUri = null;
                if (!TextUtils.isEmpty(notifyScheme)) {
                    intent.putExtra("dmNotifyScheme", "");
                    deepLinkUri = Uri.parse(notifyScheme);
                }
                // The push path returns true even when no scheme was present. handlePushUri(null)
                // returns false, and the saved tab is selected in that case.
                if (!handlePushUri(deepLinkUri)) {
                    selectTab(SharedSettings.getMainShowTab(this));
                }
                // push 处理结束，不再选择 tab
                return true;
            } else if (TextUtils.equals(action, "android.intent.action.VIEW")) {
                // 通过链接启动 App
                if (handlePushUri(this.getIntent().getData())) {
                    return true;
                }
            }
        }

        // Tab order of precedence: the last tab saved in settings, then the "index" extra if
        // present. childIndex and subCondId are applied by the selectTab call below.
        pendingTabIndex = SharedSettings.getMainShowTab(this);
        if (intent.hasExtra("index")) {
            pendingTabIndex = intent.getIntExtra("index", 0);
        }
        if (intent.hasExtra("childIndex")) {
            childTabIndex = intent.getIntExtra("childIndex", -1);
        }
        if (intent.hasExtra("subCondId")) {
            subConditionId = intent.getStringExtra("subCondId");
        }
        if (intent.hasExtra("categoryId")) {
            categoryId = intent.getStringExtra("categoryId");
        } else {
            // categoryId is reset for each intent without the extra, so a category from an earlier
            // intent is not applied again to tab 0.
            categoryId = "";
        }
        selectTab(pendingTabIndex);
        SchemeInfo schemeInfo = null;
        if (intent.hasExtra("scheme")) {
            schemeInfo = (SchemeInfo) intent.getSerializableExtra("scheme");
        }
        String schemeUrl = intent.getDataString();
        // 没有传入 SchemeInfo 时由 data 构造
        if (schemeInfo == null && !TextUtils.isEmpty(schemeUrl)) {
            try {
                schemeInfo = new SchemeInfo();
                deepLinkUri = Uri.parse(schemeUrl);
                String schemeParamUrl = deepLinkUri.getQueryParameter("scheme");
                if ("sso.shop.example".equals(deepLinkUri.getHost()) && !TextUtils.isEmpty(schemeParamUrl)) {
                    schemeInfo.scheme = schemeParamUrl;
                } else {
                    schemeInfo.scheme = schemeUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (schemeInfo != null) {
            // Extras that already exist are kept, and the three rip keys are overwritten with the
            // intent's values, or null when absent.
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("rip", intent.getStringExtra("rip"));
            bundle.putString("rip_position", intent.getStringExtra("rip_position"));
            bundle.putString("rip_value", intent.getStringExtra("rip_value"));
            DeepLinkRouter.routeSchemeWithBundle(this, schemeInfo, bundle);
            return true;
        }
        return false;
    }

    private void handleIntent(Intent intent) {
        boolean hasScheme = handleIntentScheme(intent);
        // The scheme flag is stored so other screens can tell whether this launch was routed by a
        // scheme.
        KeyValueStore.putBoolean("store_key_main_activity_has_scheme", hasScheme);
    }

    // =========================================================================
    // Utility methods
    // =========================================================================

    private void hideAllFragments(FragmentTransaction transaction) {
        if (mainFragment != null)
            transaction.hide(mainFragment);
        if (singleProductFragment != null)
            transaction.hide(singleProductFragment);
        if (FeatureFlags.showWishlist) {
            if (pribeNexFragment != null)
                transaction.hide(pribeNexFragment);
        } else {
            if (guideFragment != null)
                transaction.hide(guideFragment);
        }
        if (pushFragment != null)
            transaction.hide(pushFragment);
        if (userFragment != null)
            transaction.hide(userFragment);
    }

    private static void clearCacheIfNeeded() {
        if (FileCache.migrateCaches()) {
            FileCache.removeDirRecursive(FileCache.auDir);
        }
    }

    private static void clearCacheAfterPermission() {
        if (FileCache.migrateCaches()) {
            FileCache.removeDirRecursive(FileCache.auDir);
        }
    }

    private void registerEditArticleReceiver() {
        editArticleReceiver = new EditArticleReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_edit_article");
        intentFilter.addAction("cancel_edit_article");
        LocalBroadcastManager.getInstance(this).registerReceiver(editArticleReceiver, intentFilter);
    }

    private void registerLoginReceiver() {
        loginStateReceiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginstatechange");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginStateReceiver, intentFilter);
    }

    private void showTipsOnce() {
        // tipsShown stops the tip repeating within this instance after a dismiss. The stored flag,
        // set only when the tip is tapped, stops it for good.
        if (!tipsShown && !KeyValueStore.getBoolean("isFirst.Show.sp.list.TipsInfo")) {
            showTips("抢好货，换地儿啦！");
        }
    }

    private void showWatermark() {
        watermarkView.setVisibility(View.VISIBLE);
        this.watermarkView.setTextColor(getColor(R.color.white));
        ViewGroup.LayoutParams params = watermarkView.getLayoutParams();
        params.height = this.getTopInset();
    }

    private void dispatchResult(Object result, Object action) {
        this.handleResponse(result, action);
    }

    /** Keeps the fix as the user's GPS position (onLocationReceived then asks for its city). */
    void handleLocation(Location location) {
        if (location != null) {
            Coordinates coordinates = new Coordinates();
            coordinates.setLat(location.getLatitude());
            coordinates.setLon(location.getLongitude());
            SharedSettings.saveGpsCoordinates(this, coordinates);
        }
    }

    void onLocationReceived(Location location) {
        if (location != null) {
            Coordinates coordinates = new Coordinates();
            coordinates.setLat(location.getLatitude());
            coordinates.setLon(location.getLongitude());
            SharedSettings.saveSysGpsCoordinates(this, coordinates, false);

            // The city list is fetched only when no home city has been chosen yet. Its reply is
            // handled under "check.location.city".
            if (SharedSettings.getHomeListCityFromContext(this) == null) {
                LocalServiceApi apiService = new LocalServiceApi(this);
                apiService.fetchCityList(this, coordinates, "check.location.city");
            }
        }
    }

    void requestLocation() {
        LocationRequester.requestLocation(this, true, new ResultListener() {
            @Override
            public void onLocation(Location location) {
                MainActivity.this.handleLocation(location);
                MainActivity.this.onLocationReceived(location);
            }

            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    // =========================================================================
    // TouchListenerRegistry
    // =========================================================================

    private final LinkedHashSet<TouchInterceptor> touchListeners = new LinkedHashSet<>(10);

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every registered interceptor sees each event before normal dispatch, and interceptors
        // cannot consume it. Exceptions from normal dispatch are swallowed, and the event is
        // reported as not handled.
        for (TouchInterceptor listener : touchListeners) {
            listener.dispatchTouchEvent(event);
        }
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void registerMyOnTouchListener(TouchInterceptor listener) {
        touchListeners.add(listener);
    }

    @Override
    public void unregisterMyOnTouchListener(TouchInterceptor listener) {
        touchListeners.remove(listener);
    }

    // =========================================================================
    // Runnables and Task Initializers
    // =========================================================================

    private static final long TASK_INTERVAL = 60 * 1000;

    /**
     * The runnable is held in a field so removeCallbacks in onPause can match the same instance
     * that postDelayed queued.
     */
    private final Runnable refreshTask = this::refreshData;

    private void initAdvertising() {
        FailureReporter.retryPending(this);
    }

    private void markTipsShown() {
        tipsShown = true;
    }

    private boolean tipsShown = false;

    private void refreshData() {
        loadMessageCount();
        scheduleRefresh();
    }

    /**
     * Each refresh schedules the next one, 60 seconds later, so message counts are polled while
     * the activity is resumed. onResume posts a new task without removing an earlier one, so a
     * resume that was not preceded by onPause could leave two chains running.
     */
    private void scheduleRefresh() {
        delayHandler.postDelayed(refreshTask, TASK_INTERVAL);
    }

    private void registerDefaultDeviceInfo() {
        CommonDataManager dataManager = new CommonDataManager();
        // The default code is "1000" followed by the region code.
        String defaultCountryCode = "1000" + CityProvider.getRegionCode();
        dataManager.registerDeviceInfo(defaultCountryCode).observe(this,
                new RequestCallbackWrapperForJava<>(null, null, new DataCallback<Object>() {
                    @Override
                    public void onData(@Nullable Object value) {
                    }
                }));
    }

    @Override
    public void onStart(Object controller) {

    }

    @Override
    public void onSuccess(final Object response, final Object action) {
        // Responses may arrive off the main thread. They are dispatched to handleResponse on the
        // UI thread.
        runOnUiThread(() -> dispatchResult(response, action));

    }

    @Override
    public void onResult(Object result, Object action) {
        super.onResult(result, action);
        if ("BELVONOR.NEW.markasread".equals(action)) {
            loadMessageCount();
        }
    }

    @Override
    public void handleResponse(Object result, Object action) {
        super.handleResponse(result, action);
        if ("check.location.city".equals(action)) {
            if (result instanceof CityListResponse) {
                CityListResponse cityResponse = (CityListResponse) result;
                CityListResponse.CityListData data = cityResponse.getResponseData();
                if (cityResponse.isSuccess() && data != null) {
                    CityInfo currentCity = data.getCurrentCity();
                    if (currentCity != null) {
                        SharedSettings.saveCityBySysGps(MainActivity.this.getApplicationContext(), currentCity);
                        // An opened city becomes the home city and the selected city only when
                        // none is already set. The home city change is broadcast so the category
                        // list can add it.
                        if ("opened".equals(currentCity.getStatus())) {
                            if (SharedSettings.getHomeListCityFromContext(MainActivity.this.getApplicationContext()) == null) {
                                SharedSettings.saveHomeListCity(MainActivity.this.getApplicationContext(), currentCity);
                                Intent intent = new Intent();
                                intent.setAction("HOME.CATEGORY.CITY.ADD");
                                intent.putExtra("city", currentCity);
                                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                            }
                            if (SharedSettings.getSelectedCity() == null) {
                                SharedSettings.saveSelectedCityInLocationPrefs(currentCity);
                            }
                        }
                    }
                    List<CityInfo> openedCitys = data.getOpenedCities();
                    if (openedCitys != null) {
                        String jsonString = JSON.toJSONString(openedCitys);
                        if (!TextUtils.isEmpty(jsonString)) {
                            String filename = "opened_city_list.txt";
                            FileCache.writeFileBytes(FileCache.cacheDir, filename, jsonString.getBytes());
                        }
                    }
                }
            }
        } else if ("downloadArticlePostCategory".equals(action)) {
            try {
                if (result instanceof ArticleCategoryResponse) {
                    ArticleCategoryResponse dataResponse = (ArticleCategoryResponse) result;
                    if (dataResponse.isSuccess() && dataResponse.getResponseData() != null && dataResponse.getResponseData().getItems() != null) {
                        CategoryLoader.saveCategories(this, JSON.toJSONString(dataResponse.getResponseData().getItems()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.instance.report(e);
            }
        } else if (result instanceof CategoryResponse) {
            // 解析response
            CategoryResponse categoryResponse = (CategoryResponse) result;
            // 判断数据是否正常
            if (categoryResponse.isSuccess() && categoryResponse.getResponseData() != null) {
                // 获取分类
                List<ChannelCategory> categoryList = categoryResponse.getResponseData().getCategories();
                // getCategories is assumed non-null here once the response data is present.
                if (categoryList.size() > 0) {
                    // 保存类别
                    DealCategoryListShow.saveDealCategoryListToFile(this, JSON.toJSONString(categoryList));
                    // 发送更新广播
                    Intent intent = new Intent();
                    intent.setAction("com.belvonor.action.category.success");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            }
        } else if (result instanceof LoginResponse) {
            loginResponse = (LoginResponse) result;
            // The response is kept in a field and handled through messageHandler, so the
            // broadcasts and setResult happen on the main looper.
            messageHandler.sendEmptyMessage(4);
        } else if ("request_single_product_area_categories".equals(action) && result instanceof AreaCategoriesResponse) {
            AreaCategoriesResponse areaCategoriesResponse = (AreaCategoriesResponse) result;
            if (areaCategoriesResponse.getResponseData() != null && areaCategoriesResponse.getResponseData().getCategories() != null) {
                SharedSettings.setShowWelcome(this, areaCategoriesResponse.getResponseData().isShowWelcome());
                CategoryCache.saveCategories(this, JSON.toJSONString(areaCategoriesResponse.getResponseData().getCategories()));
            }
        }
    }
}
