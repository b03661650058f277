/*
 * Compose screen for a photo post with a title, a description carrying inline labels, topic tags,
 * a location, up to ten deals and optional disclosure data. The post can be new, resumed from a
 * draft, or a published work fetched by id for re-editing. loadPribeNex copies a PribeNex into the
 * activity's lists and the editor's items and links. savePribeNex builds a fresh PribeNex from
 * them and inserts it as a draft row. Child screens report back through onActivityResult or
 * onNewIntent, and RxBus label events update product labels in place. Publishing validates, writes
 * a state-1 draft and enqueues ArticlePostSendService.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import au.com.belvonor.android.R;

import bus.RxBus;

import callback.RequestCallback;

import app.model2.CoinConfig;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResult;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PublishLimits;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.RejectInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;
import com.alibaba.fastjson.JSON;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.mb.library.app.App;
import com.mb.library.ui.widget.ButtonDialog;
import com.mb.library.ui.widget.CheckableImageButton;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.db.AppDatabase;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.pribenex.ArticlePostSendService;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.PribeNexSearchTipActivity;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.TagConverter;
import com.draleren.expressnews.pribenex.compose.post.atuser.ActivitySearchAtUser;
import com.draleren.expressnews.pribenex.tipview.CachedImageInfo;
import com.draleren.expressnews.pribenex.view.UgcEditText;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditGoodActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import executor.AppExecutors;
import app.util2.Logger2;

import crash.ErrorReporter;

import dialogs.AlertDialogActionCallback;
import app.dialog.AlertDialogBuilder;

import disclosure.Disclosure;
import app.disclosure.DisclosureInfo;

import disclosure2.CategoryResponse;
import disclosure2.DisclosureApi;

import display.DensityUtil;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import app.history.dao.DraftDao;

import app.history.model.UgcDraft;

import app.draft.DraftStore;

import events.LabelEvent;

import app.ugc.share.FailureReporter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;

import mainthread.MainSchedulers;

import app.download.NetworkUtils2;

import category.CategoryOrderSaver;

import app.model4.ProductDetail2;

import app.norvalix.ArticleItem;
import app.norvalix.BaseItem;
import app.norvalix.BrandItem;
import app.norvalix.LinkItem;
import app.norvalix.LocationItem;
import app.norvalix.PlainItem;
import app.norvalix.PostItem;
import app.norvalix.ProductTagLink;
import app.norvalix.UserItem;

import app.router.DeepLinkRouter;

import io.reactivex.rxjava3.core.Observable;

import schedulers.IoSchedulers;

import app.storage.FileCache;

import app.search.PostComposeParams;

import store.TagStore;

import app.toast.ToastUtils;

import model.TagInfo;

import app.auth.UserProfile;

import app.util2.ChannelUtils;
import app.util2.KeyboardUtils;
import app.util2.PribeNexUtils;
import app.util2.PermissionUtil;
import app.util2.ScreenUtil;
import utils.StatusBarUtils;

/**
 * Implements PostImagesAdapter.ImageActionListener, so the image strip's add, click and delete
 * callbacks arrive here. The adapter is built over imageTips itself, so every change to that list
 * has to be followed by an adapter notification.
 */
public class PribeNexPostActivity extends PribeNexBaseActivity
        implements PostImagesAdapter.ImageActionListener {

    private static final String TAG = PribeNexPostActivity.class.getSimpleName();

    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, so each must
     * stay distinct. When the at-user, at-input, product or ugc-list screen is cancelled, the
     * content box is scheduled to get focus back.
     */
    private static final int REQUEST_CODE_ADD_TAG = 3;
    private static final int REQUEST_CODE_LOCATION = 4;
    private static final int REQUEST_CODE_AT_USER = 100;
    private static final int REQUEST_CODE_AT_INPUT = 101;
    private static final int REQUEST_CODE_ADD_DEAL = 102;
    private static final int REQUEST_CODE_PRODUCT = 103;
    private static final int REQUEST_CODE_DEAL = 104;
    private static final int UGC_LIST_REQUEST_CODE = 105;
    private static final int REQUEST_CODE_DISCLOSURE = 10010;

    /**
     * Extra key and value sent to both AddGoodsActivity and PribeNexSearchTipActivity.
     */
    private static final String PAGE_TYPE = "from_page";
    private static final String PAGE_TYPE_TEXT = "page_type_text";

    private Activity activityContext;
    private RecyclerViewDragDropManager dragHelper;
    private RecyclerView imagesRecycler;
    private RecyclerView.Adapter imagesAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private View dragSwapTips;

    /**
     * Images in display order. In a new post editInfoList is kept index-aligned with this list,
     * and deleteTip and moveTipImage rely on that; in re-edit mode the two are matched by path
     * through findEditInfoIndex instead.
     */
    private final ArrayList<CachedImageInfo> imageTips = new ArrayList<>();
    private final ArrayList<ActivityPribeNexAddTip.ImageEditInfo> editInfoList = new ArrayList<>();
    /**
     * Server ids of network images removed during a re-edit. savePribeNex writes them into the
     * draft only when isReedit is true, and hasValidImage skips images whose id is listed here.
     */
    private final List<Integer> deletePhotoIds = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Draft record the page was opened from, or a new record carrying a deal id; savePribeNex
     * copies its extra id fields and, for an existing row, its createTime.
     */
    private UgcDraft draft;
    /**
     * Work being edited, loaded from the server or from a draft, or null for a fresh post;
     * savePribeNex reads it but always builds a separate object to store.
     */
    private PribeNex pribeNex;
    private boolean isReedit;
    private String pribeNexId;
    private AppCompatCheckedTextView atUserCheck;
    private AppCompatCheckedTextView addTagCheck;
    private ImageView addDealTipsIcon;
    private PribeNexAddTagLayout tagLayout;
    private PribeNexAddLocLayout addLocationLayout;
    private AppCompatCheckedTextView publishCheck;
    private EditText titleEdit;
    private UgcEditText contentEdit;
    private PribeNexDataManager dataManager;
    private CoinConfig dealConfig;

    private View blockReasonLayout;
    private boolean showWatermarkFlag = false;
    /**
     * Index in imageTips of the image sent to the photo editor, or -1 when the next incoming
     * intent is a picker result; applyIntent resets it after each intent.
     */
    private int tipClickPos = -1;
    private View addLayout;
    private boolean hasResumed = false;
    /**
     * Kept together with dealList: setDeals rebuilds both, confirmDeleteDeal removes from both,
     * and a newly chosen deal goes to the front of dealList but the end of this list. It is passed
     * to the deal chooser as the ids extra.
     */
    private final ArrayList<DealSummary> dealList = new ArrayList<>();
    private final ArrayList<String> dealIdList = new ArrayList<>();
    private AddDealSubAdapter dealAdapter;

    private View addDealLayout;
    private View addDealContainer;
    private AppCompatCheckedTextView addDealTitle;
    private CheckableImageButton addDealIcon;

    /**
     * Minimum image count and minimum trimmed description length needed to publish. The defaults
     * are 1 and 5; the passthrough bundle can set them (picLimit clamped to 1..9) and a loaded
     * work's PublishLimits replaces both.
     */
    private int picLimit = 1;
    private int wordLimit = 5;
    private String wordTips;

    private String publicTestId;
    private boolean geoCanEdit = true;
    private PribeNexAddDisclosureLayout disclosureLayout;
    /**
     * Set when returning from a child screen; a later onResume focuses it, opens the keyboard and
     * clears it.
     */
    private View pendingFocusView;  // 要聚焦的View
    private View rightButton;
    private String geoRelationId;
    private int geoRelationType = 2;

    private TextView backText;
    private TextView centerText;
    private TextView titleRemainCount;

    /**
     * Handler installed before onCreate replaced it; onDestroy puts it back.
     */
    private Thread.UncaughtExceptionHandler previousExceptionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(R.layout.activity_pribenex_post);
        // In immersive mode the title bar grows by the status bar height and is padded by the same
        // amount, so its content starts below the status bar. Example: a 24px status bar and a
        // 48px bar dimension give a 72px bar with 24px top padding.
        if (ScreenUtil.supportsImmersive(this)) {
            StatusBarUtils.applyTranslucent(this);
            View titleBar = findViewById(R.id.title_bar);
            titleBar.getLayoutParams().height = getStatusBarHeight()
                    + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarLight(true);
        }
        DraftStore.prepareDraftsForSync(this, "post");
        initPage(0);
        // parseIntentExtras uses tagLayout, contentEdit, addLocationLayout and loadingBar, so
        // those views must already be bound at this call.
        parseIntentExtras(getIntent());
        observeLabelEvents();
        // 崩溃时先保存草稿，结束后恢复原来的handler
        previousExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Installed last. On a crash it writes a state-6 draft synchronously before the process is
        // killed.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRedirectHandler(this));
    }

    @Override
    protected void requestLocation() {
        // 先清除当前选中的地址，再定位
        addLocationLayout.setSelectedAddress(-1, null);
        super.requestLocation();
    }

    // 内容改变的一些数据指标变化的callback
    private UgcEditText.ContentChangeListener contentChangeListener = new UgcEditText.ContentChangeListener() {
        @Override
        public void onTriggerChar(char c) {
            // Typing '@' opens the user search with REQUEST_CODE_AT_INPUT, and on success that
            // typed '@' is deleted before the chosen user is inserted. Once five users are
            // mentioned nothing opens, and the '@' stays as plain text.
            if (c == '@') {
                if (contentEdit.getMatchAtUserCount() >= 5) {
                    return;
                }
                Intent intent = new Intent(activityContext, ActivitySearchAtUser.class);
                intent.putExtra("key_can_at_any_user", true);
                startActivityForResult(intent, REQUEST_CODE_AT_INPUT);
            }
        }

        @Override
        public void onContentChanged(CharSequence text) {

        }

        @Override
        public void onCountChanged(int atCount) {
            // The at-user button shows as checked at five mentions, the same cap that openAtUser
            // enforces.
            atUserCheck.setChecked(contentEdit.getMatchAtUserCount() >= 5);
        }
    };

    private final UgcEditText.TagClickListener tagClickListener = new UgcEditText.TagClickListener() {
        @Override
        public void onTagClick(BaseItem item) {
            // A tap on a label whose extra is a LabelLink removes that label and its link; items
            // with any other extra are ignored.
            if (item.getExtra() instanceof LabelLink) {
                removeTipLink((LabelLink) item.getExtra());
            }
        }

        @Override
        public void onTagLongClick(BaseItem item) {
            // A long press reopens the product in EditGoodActivity. The link's source data is cast
            // to ProductDetail2, so this path expects product links. The result returns as
            // REQUEST_CODE_DEAL and is applied by addProductTip.
            if (item.getExtra() instanceof LabelLink) {
                LabelLink labelLink = (LabelLink) item.getExtra();
                Intent intent = EditGoodActivity.createReeditIntent(PribeNexPostActivity.this,
                        GoodsItem.fromSp((ProductDetail2) labelLink.getSourceData()), true,
                        pribeNex != null ? pribeNex.getId() : null, false, null);
                startActivityForResult(intent, REQUEST_CODE_DEAL);
            }
        }
    };

    /**
     * Drag callback from PostImagesAdapter, which works on imageTips directly. The matching edit
     * info is moved only when both lists have the same length, that is, when they are
     * index-aligned. Nearby places are refreshed because currentGpsLocation reads the first edit
     * info. A drag also hides the drag hint.
     */
    private void moveTipImage(int fromPos, int toPos) {
        if (editInfoList.size() == imageTips.size()) {
            ActivityPribeNexAddTip.ImageEditInfo info = editInfoList.remove(fromPos);
            editInfoList.add(toPos, info);
            addLocationLayout.refreshNearby(currentGpsLocation());
        }
        if (dragSwapTips.getVisibility() == View.VISIBLE) {
            dragSwapTips.setVisibility(View.GONE);
        }
    }

    /**
     * 退出应用程序的时候先保存草稿箱，保证数据安全性
     */
    private static class CrashRedirectHandler implements Thread.UncaughtExceptionHandler {

        /**
         * A SoftReference, so the global handler does not itself keep the page strongly reachable.
         */
        private final SoftReference<PribeNexPostActivity> activityRef;

        public CrashRedirectHandler(PribeNexPostActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            ErrorReporter.crashLogger.report(e);
            PribeNexPostActivity mAc = activityRef.get();
            if (mAc != null && mAc.hasUnsavedContent()) {
                mAc.savePribeNexSilently(6);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Binds the deal section. Both the add row and the inline container open the deal chooser, and
     * the container stays hidden until refreshDealState shows it.
     */
    private void initDealViews() {
        PribeNexPostActivity activity = this;
        addDealTipsIcon = findViewById(R.id.ic_add_deal_tips);
        addDealTipsIcon.setOnClickListener(this::showPrizeDialog);
        addDealLayout = findViewById(R.id.add_deal_layout);
        addDealLayout.setOnClickListener(this::onAddDealClick);
        // The icon and title inside the add row are looked up with ids from androidx.media's R
        // class, so the row layout must use those ids.
        addDealIcon = addDealLayout.findViewById(androidx.media.R.id.icon);
        addDealTitle = addDealLayout.findViewById(androidx.media.R.id.title);
        addDealContainer = findViewById(R.id.ll_add_deal);
        addDealContainer.setOnClickListener(this::onAddDealLayoutClick);
        addDealContainer.setVisibility(View.GONE);
        RecyclerView recyclerViewDeal = findViewById(R.id.recycle_view_deal);
        layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        recyclerViewDeal.setLayoutManager(layoutManager);
        recyclerViewDeal.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // The first deal gets a 14dp top gap only while fewer than ten deals are attached;
                // every item gets a 14dp bottom gap.
                if (dealList.size() < 10 && itemPosition == 0) {
                    outRect.top = DensityUtil.dp2px(14f);
                }
                outRect.bottom = DensityUtil.dp2px(14f);
            }
        });
        dealAdapter = new AddDealSubAdapter(activityContext, new DefaultLayoutHelper());
        // A click on a deal asks for confirmation before removing it.
        dealAdapter.setOnItemClickListener((position, item) -> activity.confirmDeleteDeal(position, item));
        dealAdapter.setData(dealList);
        recyclerViewDeal.setAdapter(dealAdapter);
    }

    /**
     * Shows how many of 30 title characters remain; the limit is not enforced here. Example: a
     * 27-character title shows 3 in grey, while 30 characters show 0 and 32 show -2, both in red
     * and fake bold.
     */
    private void updateTitleRemain(@Nullable String title) {
        int remain = (30 - (title != null ? title.length() : 0));
        titleRemainCount.setText(String.valueOf(remain));
        TextPaint tp = titleRemainCount.getPaint();
        if (remain > 0) {
            titleRemainCount.setTextColor(0xFFA5A5A5);
            tp.setFakeBoldText(false);
        } else {
            titleRemainCount.setTextColor(0xFFFF285A);
            tp.setFakeBoldText(true);
        }
    }

    /**
     * Binds the title bar, text watchers and add-on sections. initFromIntent and
     * loadDisclosureCategories run near the end because they need the image strip, deal views and
     * disclosure layout already bound.
     */
    @Override
    protected void initViews() {
        super.initViews();
        backText = findViewById(R.id.back_text);
        centerText = findViewById(R.id.center_text);
        publishCheck = findViewById(R.id.right_text);
        backText.setOnClickListener(this::showExitDialog);
        rightButton = findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this::onRightTitleClick);

        titleRemainCount = findViewById(R.id.title_remain_count);
        titleEdit = findViewById(R.id.edit_title);
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Title edits update both the counter and the publish highlight, because a checked
                // disclosure needs a title.
                updateTitleRemain(s.toString());
                refreshPublishCheck();
            }
        });
        updateTitleRemain(null);
        contentEdit = findViewById(R.id.edit_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshPublishCheck();
            }
        });

        disclosureLayout = findViewById(R.id.add_disclosure);
        // 根据渠道配置，显示或隐藏爆料功能
        boolean isVisible = ChannelUtils.isDisclosureEnabled(this);
        // When the channel disables disclosure, the layout and its divider are hidden and no
        // listeners are set. loadPribeNex can still make the layout visible again for a loaded
        // work.
        if (isVisible) {
            disclosureLayout.setVisibility(View.VISIBLE);
            disclosureLayout.setActivity(this);
            disclosureLayout.setReloadCategoryListener(this::loadDisclosureCategories);
            disclosureLayout.setCheckBoxListener(this::onDisclosureCheck);
        } else {
            disclosureLayout.setVisibility(View.GONE);
            findViewById(R.id.divider3).setVisibility(View.GONE);
        }

        tagLayout = findViewById(R.id.add_tag);
        tagLayout.setActivity(this);

        boolean isSupportNearby = PribeNexUtils.isNearbySupported(this);
        addLocationLayout = findViewById(R.id.add_location);
        addLocationLayout.setActivity(this);
        addLocationLayout.setShowNearby(isSupportNearby);
        blockReasonLayout = findViewById(R.id.post_block_reason_layout);
        findViewById(R.id.close_post_block_reason).setOnClickListener(v -> hideBlockReason(v));
        // geoCanEdit still holds its default here; the passthrough bundle or a loaded work may
        // change it later.
        addLocationLayout.setCanEdit(geoCanEdit);
        addLocationLayout.setAutoLocate(true);
        addLayout = findViewById(R.id.layout_add);
        atUserCheck = findViewById(R.id.at_user);
        atUserCheck.setOnClickListener(this::onAtUserClick);

        addTagCheck = findViewById(R.id.txt_add_tag);
        addTagCheck.setOnClickListener(this::onTagClick);

        findViewById(R.id.txt_add_sp).setOnClickListener(this::onSpClick);
        findViewById(R.id.txt_add_oc).setOnClickListener(this::onOcClick);

        // init callback for content edit
        initContentEditor();

        // for drag swap tips
        dragSwapTips = findViewById(R.id.drag_swap_tips);

        // for deal list
        initDealViews();
        initImagesRecycler();
        initFromIntent();

        loadDisclosureCategories();

        // The drag hint is shown once: the flag is cleared on first display, and the hint hides
        // itself after 5 seconds or at the first drag, whichever comes first.
        SharedPreferences sp = getSharedPreferences("addTips", Activity.MODE_PRIVATE);

        boolean showTips = sp.getBoolean("dragTips", true);
        dragSwapTips.setVisibility(showTips ? View.VISIBLE : View.GONE);
        if (showTips) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("dragTips", false);
            editor.apply();
            mHandler.postDelayed(this::hideDragTips, 5000);
        }
    }

    @Override
    protected void setupChineseTexts() {
        super.setupChineseTexts();
        // Both language variants pad the title bar texts with one space on each side.
        publishCheck.setText(String.format(" %s ", getString(R.string.pribenex_post)));
        centerText.setText(String.format(" %s ", getString(R.string.pribenex_post_title)));
    }

    @Override
    protected void setupEnglishTexts() {
        super.setupEnglishTexts();
        centerText.setText(String.format(" %s ", getString(R.string.pribenex_post_title_en)));
        publishCheck.setText(String.format(" %s ", getString(R.string.pribenex_post_en)));
    }

    /**
     * A null or non-numeric cached level leaves level at 0, because any exception is swallowed.
     * Below the configured level the toolbar is hidden and no content listener, tag listener or
     * keyboard listener is installed, so '@' typing and label taps do nothing.
     */
    private void initContentEditor() {
        String iconFlags = UserSessionHelper.getCachedLevel(this);
        int level = 0;
        try {
            level = Integer.parseInt(iconFlags.trim());
        } catch (Exception ignored) {
        }

        // 等级不足时不显示@、标签等工具栏
        if (level < SharedSettings.getUgcUserAtLevel(this)) {
            addLayout.setVisibility(View.GONE);
            return;
        }

        // The toolbar follows the content box's focus; the keyboard listener below also hides it
        // when the keyboard closes.
        contentEdit.setOnFocusChangeListener((v, hasFocus) -> {
            addLayout.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        });
        contentEdit.setContentChangeListener(contentChangeListener);
        contentEdit.setTagClickListener(tagClickListener);
        setupKeyboardListener();
    }

    private void setupKeyboardListener() {
        // for keyboard visible
        final View contentView = findViewById(R.id.content_layout);
        ViewTreeObserver otvo = contentView.getViewTreeObserver();
        otvo.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private int t = -1;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                if (t < 0) {
                    t = DensityUtil.getStatusBarHeight(activityContext);
                }
                // 软键盘收起时隐藏工具栏，弹出且内容框有焦点时显示
                int value = App.screenHeight - r.bottom;
                // value is the gap between the visible frame's bottom and App.screenHeight. Zero
                // is treated as keyboard closed. A positive value shows the toolbar only while
                // contentEdit has focus, so a keyboard raised for the title leaves the toolbar
                // hidden.
                if (value == 0) {
                    addLayout.setVisibility(View.GONE);
                } else {
                    if (value > 0 && contentEdit.isFocused()) {
                        addLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * Requests categories tagged extra_disclosure_category; the result arrives in
     * onRequestSuccess. The disclosure layout also uses this method as its reload callback.
     */
    private void loadDisclosureCategories() {
        DisclosureApi api = new DisclosureApi(activityContext);
        api.listCategories(this, "extra_disclosure_category");
    }

    @Override
    public void onRequestSuccess(Object data, Object tag) {
        // 获取所有类别数据，用于编辑、选择
        if ("extra_disclosure_category".equals(tag)) {
            CategoryResponse response = (CategoryResponse) data;
            if (response != null && response.getResponseData() != null && response.getResponseData().getData() != null) {
                PribeNexAddDisclosureLayout subLayout = disclosureLayout;
                if (subLayout != null) {
                    // 发布和编辑时都要用到
                    subLayout.setDisclosureCategories(response.getResponseData().getData());
                }
            }
        }
    }

    @Override
    protected void initLoadingBar() {
        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
        loadingBar.setEmptyTextViewText("该晒货已丢失");
        loadingBar.setEmptyButtonVisibility(View.GONE);
        // The empty state has no button of its own; retrying goes through retryLoad.
        loadingBar.setRetryButtonListener(this::retryLoad);
    }

    /**
     * Shows the loading indicator, then reloads the work after 1.5 seconds.
     */
    private void retryLoad() {
        loadingBar.showLoadingIndicator();
        loadingBar.postDelayed(this::reloadPribeNex, 1500);
    }

    private void reloadPribeNex() {
        loadData(1);
    }

    @Override
    protected void loadData(int type) {
        if (type == 1) {
            // 编辑模式下加载作品数据
            Disposable disposable = UgcApi2.getInstance()
                    .getPribeNexDetail(pribeNexId)
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(this::onLoadSuccess, this::onLoadError);

            disposables.add(disposable);

        } else if (type == 2 || type == 3) {
            loadNearbyOrList(type);
        }
    }

    /**
     * A successful load with data marks the page as a re-edit before loadPribeNex runs, so images
     * keep their ids and viewOrder. Any failure shows the empty state.
     */
    private void onLoadSuccess(ApiResponse2<PribeNex> response) throws Throwable {
        if (response.isSuccess() && response.getData() != null) {
            pribeNex = response.getData();
            isReedit = true;
            setLoadState(1, true);
            loadPribeNex();
        } else {
            setLoadState(0, false);
        }
    }

    private void onLoadError(Throwable throwable) throws Throwable {
        setLoadState(0, false);
    }

    /**
     * Reads tags, a work id, passthrough limits, a public test draft, a geo relation and a deal
     * from the launch intent. A work id loads type 1 and a geo relation id loads type 2. If
     * neither is set and no work came from a draft, the user's location loads as type 3.
     */
    private void parseIntentExtras(Intent intent) {
        String tagJson = intent.getStringExtra("tag_list");
        if (!TextUtils.isEmpty(tagJson)) {
            tagLayout.setTagList(parseTagList(tagJson));
        }
        PostComposeParams tagIntentData = (PostComposeParams) intent.getSerializableExtra("flagtagintent");
        if (tagIntentData != null) {
            TagInfo tag = tagIntentData.iPribeNexTag;
            if (tag != null) {
                tagLayout.addTag(tag);
            }
        }
        if (intent.hasExtra("id")) {
            pribeNexId = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(pribeNexId)) {
                loadingBar.setLoadingState(1);
                loadData(1);
            }
        }
        if (intent.hasExtra("key_passthrough_data")) {
            // bundle is used without a null check, so a key_passthrough_data extra must hold a
            // Bundle.
            Bundle bundle = intent.getBundleExtra("key_passthrough_data");
            wordTips = bundle.getString("wordTips");
            if (bundle.containsKey("picLimit")) {
                int limit = bundle.getInt("picLimit");
                picLimit = limit;
                // Clamped to 1..9: 12 becomes 9 and 0 becomes 1. wordLimit is taken as given.
                if (limit > 9) {
                    picLimit = 9;
                } else if (limit < 1) {
                    picLimit = 1;
                }
            }
            if (bundle.containsKey("wordLimit")) {
                wordLimit = bundle.getInt("wordLimit");
            }
            if (bundle.containsKey("publicTestId")) {
                publicTestId = bundle.get("publicTestId").toString();
            }
            if (!TextUtils.isEmpty(wordTips)) {
                contentEdit.setHint(wordTips);
            }
            // Only a new post with a publicTestId looks up a draft of type post. When one is
            // found, its work, re-edit flag and removed photo ids are restored and then rendered.
            if (!isReedit && TextUtils.isEmpty(pribeNexId) && !TextUtils.isEmpty(publicTestId)) {
                UgcDraft found = DraftStore.getDraftByTypeAndId(publicTestId, "post", this);
                draft = found;
                if (found != null) {
                    pribeNex = (PribeNex) found.getDataObject();
                    if (pribeNex != null) {
                        isReedit = draft.isIsReedit();
                        if (pribeNex.getDeletePhotoList() != null) {
                            deletePhotoIds.addAll(pribeNex.getDeletePhotoList());
                        }
                    }
                    loadPribeNex();
                }
            }
            // A geo relation forces the nearby list on and applies geoCanEdit before its address
            // is loaded.
            if (bundle.containsKey("geoRelationId")) {
                geoRelationId = bundle.get("geoRelationId").toString();
                geoRelationType = bundle.getInt("geoRelationType", 2);
                geoCanEdit = bundle.getBoolean("geoCanEdit", true);
                addLocationLayout.setShowNearby(true);
                addLocationLayout.setCanEdit(geoCanEdit);
                loadData(2);
            }
            // A deal passed in creates a new draft record whose extra id is the deal id.
            // savePribeNex copies it onto every saved draft.
            if (bundle.containsKey("extra_deal")) {
                // Setting draft here replaces any draft found through publicTestId above. The deal
                // is read for its dealId, so extra_deal must be non-null whenever the key is
                // present.
                DealSummary deal = (DealSummary) bundle.getSerializable("extra_deal");
                List<DealSummary> list = new ArrayList<>();
                list.add(deal);
                setDeals(list);
                draft = new UgcDraft();
                draft.setExtraIdType(1);
                draft.setExtraId(deal.dealId);
            }
        }
        // pribeNex is checked as well, so a work restored from a draft does not trigger the
        // location load.
        if (TextUtils.isEmpty(pribeNexId) && TextUtils.isEmpty(geoRelationId) && pribeNex == null) {
            loadData(3);
        }
    }

    /**
     * Merges images and edit infos from an editor or picker intent. With append false both lists
     * are cleared first, so the incoming lists replace them. applyIntent passes false only for a
     * new post returning from editing a clicked image, because openTipEditor sent the full lists
     * in that case.
     */
    private void parseIntentTips(Intent intent, boolean append) {
        if (!append) {
            imageTips.clear();
            editInfoList.clear();
        }
        String tipJson = intent.getStringExtra("tip_image_list");
        if (!TextUtils.isEmpty(tipJson)) {
            try {
                List<CachedImageInfo> list = JSON.parseArray(tipJson, CachedImageInfo.class);
                if (list != null && !list.isEmpty()) {
                    if (isReedit) {
                        // In re-edit mode with a clicked image, only the first returned image is
                        // used. It takes the clicked slot and loses its id and viewOrder, becoming
                        // local. The old network image's id is recorded for deletion once, and its
                        // edit info is dropped.
                        if (tipClickPos > -1) {
                            // 编辑时用返回的图片替换被点击的图片
                            CachedImageInfo old = imageTips.remove(tipClickPos);
                            if (old.isNeturl() && !deletePhotoIds.contains(old.getId())) {
                                deletePhotoIds.add(old.getId());
                            }
                            int index = findEditInfoIndex(old);
                            if (index > -1) {
                                editInfoList.remove(index);
                            }
                            CachedImageInfo replacement = list.get(0);
                            replacement.setId(null);
                            replacement.setViewOrder(null);
                            replacement.setNeturl(false);
                            imageTips.add(tipClickPos, replacement);
                        } else {
                            imageTips.addAll(list);
                        }
                    } else {
                        imageTips.addAll(list);
                    }
                }
            } catch (Exception e) {
                ErrorReporter.crashLogger.report(new Throwable("PribeNexPost parse intent get e: " + e));
            }
        }
        // The watermark flag is always overwritten, and defaults to false when the intent lacks
        // it.
        showWatermarkFlag = intent.getBooleanExtra("show_watermark", false);
        String editInfoJson = intent.getStringExtra("tip_image_edit_info_list");
        if (!TextUtils.isEmpty(editInfoJson)) {
            try {
                List<ActivityPribeNexAddTip.ImageEditInfo> list = JSON.parseArray(editInfoJson,
                        ActivityPribeNexAddTip.ImageEditInfo.class);
                if (list != null && !list.isEmpty()) {
                    editInfoList.addAll(list);
                }
            } catch (Exception e) {
                ErrorReporter.crashLogger.report(new Throwable("PribeNexPost parse intent get e: " + e));
            }
        }
        // Images without a path are dropped afterwards; the raw tip JSON is reported along with
        // them.
        removeEmptyTips(tipJson);
    }

    /**
     * 加载晒货数据
     */
    private void loadPribeNex() {
        if (pribeNex != null) {
            showWatermarkFlag = pribeNex.isShowWatermark();
            if (draft != null) {
                PribeNexPostActivity activity = this;
                // A resumed draft's row is switched to state 6 on a background thread, since this
                // method runs on the main thread.
                AppExecutors.background().execute(() -> activity.markDraftEditing());
            }

            imageTips.clear();
            editInfoList.clear();

            PublishLimits limits = pribeNex.getUgcEditConstraintData();
            if (limits != null) {
                // 服务端配置的指标控制
                picLimit = limits.getPicLimit();
                wordLimit = limits.getWordLimit();
                wordTips = limits.getWordTips();
                if (!TextUtils.isEmpty(wordTips)) {
                    contentEdit.setHint(wordTips);
                }
                geoCanEdit = limits.isGeoCanEdit();
            }
            List<PribeNexImage> images = pribeNex.getImages();
            for (PribeNexImage image : images) {
                CachedImageInfo info = new CachedImageInfo();
                String path = image.getUrl();
                info.setImagePath(path);
                info.setTipInfoList(image.getTips());

                // 含网络图片时视为编辑已发布的作品
                if (isReedit || path.startsWith("http")) {
                    info.setNeturl(path.startsWith("http"));
                    info.setId(image.getId());
                    info.setViewOrder(image.getViewOrder());
                    isReedit = true;
                }
                info.setWidth(image.getWidth());
                info.setHeight(image.getHeight());
                info.setId(image.getId());
                info.setLat(image.getLat());
                info.setLon(image.getLon());
                imageTips.add(info);
            }
            // Images that arrived without an id get temporary ones before the adapter redraws.
            assignTipIds();
            if (null != imagesAdapter)
                imagesAdapter.notifyDataSetChanged();

            // The work is serialised only so that removeEmptyTips can include it in its report.
            String raw = JSON.toJSONString(pribeNex);

            removeEmptyTips(raw);

            titleEdit.setText(this.pribeNex.getTitle());

            // A newDescription with links goes through renderDescription, and one without links is
            // set as formatted text directly. An empty newDescription with legacy atUsers and a
            // description is migrated first and then rendered.
            if (!TextUtils.isEmpty(pribeNex.getNewDescription())) {
                if (this.pribeNex.getLinks() != null && this.pribeNex.getLinks().size() > 0) {
                    renderDescription(this.pribeNex.getNewDescription(), this.pribeNex.getLinks());
                } else {
                    contentEdit.setFormatText(this.pribeNex.getNewDescription());
                }
            } else {
                // 兼容旧版的@数据，转换为新的描述格式
                if (this.pribeNex.getAtUsers() != null && !TextUtils.isEmpty(this.pribeNex.getDescription())) {
                    migrateAtUsers();
                    renderDescription(this.pribeNex.getNewDescription(), this.pribeNex.getLinks());
                }
            }
            atUserCheck.setChecked(contentEdit.getMatchAtUserCount() >= 5);

            tagLayout.replaceTags(pribeNex.getTopicTags(), true);
            // 定位不能编辑时，展开附近地点
            if (!geoCanEdit) {
                addLocationLayout.setShowNearby(true);
            }
            addLocationLayout.setSelectedAddress(-1, this.pribeNex.getGeoAddressInfo());
            setDeals(pribeNex.getDeals());
            // 作品审核未通过时显示原因，否则隐藏
            String rejectReason = null;
            RejectInfo reject = pribeNex.reject;
            if (reject != null && reject.isNeedSendRejectNotice()) {
                rejectReason = pribeNex.reject.getRejectReason();
            }
            // The banner shows the fixed prefix in bold and the reason in a gold colour; the two
            // spans meet at the prefix length.
            if (!TextUtils.isEmpty(rejectReason)) {
                String prefixStr = "未通过审核原因：";
                String data = prefixStr + rejectReason;
                SpannableStringBuilder style = new SpannableStringBuilder(data);
                style.setSpan(new StyleSpan(Typeface.BOLD), 0, prefixStr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(0xFFCE955D), prefixStr.length(), data.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) findViewById(R.id.post_block_reason)).setText(style);
                blockReasonLayout.setVisibility(View.VISIBLE);
            } else {
                blockReasonLayout.setVisibility(View.GONE);
            }

            // handle disclosure information
            if (pribeNex.isAppHideDealDisclosure()) {
                disclosureLayout.setVisibility(View.GONE);
                findViewById(R.id.divider3).setVisibility(View.GONE);
            } else {
                disclosureLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.divider3).setVisibility(View.VISIBLE);
                DisclosureInfo info = pribeNex.getEditDisclosure();
                if (info == null && pribeNex.getDisclosure() != null) {
                    Disclosure disclosure = pribeNex.getDisclosure();
                    info = new DisclosureInfo();
                    info.setDisCategory(disclosure.getDisCategory());
                    info.setOriginalUrl(disclosure.originalUrl);
                }
                if (info != null) {
                    // 反显选择的类别供编辑
                    disclosureLayout.setEditDisclosure(info);
                    disclosureLayout.refreshView();
                    if (pribeNex.getEditDisclosure() != null) {
                        disclosureLayout.setSelectedCategory(info.getDisCategory());
                        boolean checked = Boolean.TRUE.equals(info.getItemChecked());
                        disclosureLayout.setCheckBoxChecked(checked);
                        disclosureLayout.setTextStateChange(checked ? 1 : 0);
                    } else {
                        disclosureLayout.setTextStateChange(2);
                    }
                } else {
                    disclosureLayout.setTextStateChange(0);
                }
            }
        } else {
            blockReasonLayout.setVisibility(View.GONE);
        }
        // Runs again after the one above; images that already have ids keep them, so the repeat
        // leaves them unchanged.
        assignTipIds();
        refreshPublishCheck();
    }

    /**
     * Turns stored markup matched by PribeNexUtils.TIP_PATTERN into display text. Group 1 is the
     * name, group 2 the type and group 3 the link id. Each match becomes a prefixed label, and an
     * item paired with the work's link of the same id and type is collected. The editor then
     * receives the items, the links and the rebuilt text.
     */
    private void renderDescription(String origin, List<LabelLink> tipLinks) {
        Matcher matcher = PribeNexUtils.TIP_PATTERN.matcher(origin);
        SpannableStringBuilder sb = new SpannableStringBuilder(origin);
        // Drops any spans on the input, so only the clickable spans added below remain.
        sb.clearSpans();

        List<BaseItem> matchList = new ArrayList<>();
        // 替换后文本长度变化，用offset修正后续匹配的位置
        int offset = 0;
        while (matcher.find()) {
            String oldEntryStr = matcher.group(0);
            String name = matcher.group(1);
            String type = matcher.group(2);
            String linkId = matcher.group(3);
            String desc = name;
            BaseItem item = null;
            switch (type) {
                case "location":
                    desc = "[位置]" + name;
                    item = new LocationItem();
                    item.setLinkId(linkId);
                    item.setName(name);
                    break;
                case "sp":
                    desc = "[单品]" + "[id:" + linkId + "]" + name;
                    item = new ProductTagLink();
                    item.setLinkId(linkId);
                    item.setName(name);
                    break;
                case "post":
                    desc = "[晒货]" + "[id:" + linkId + "]" + name;
                    item = new PostItem();
                    item.setLinkId(linkId);
                    item.setName(name);
                    break;
                case "link":
                    desc = "[链接]" + "[id:" + linkId + "]" + name;
                    item = new LinkItem();
                    item.setLinkId(linkId);
                    item.setName(name);
                    break;
                case "article":
                    desc = "[文章]" + "[id:" + linkId + "]" + name;
                    item = new ArticleItem();
                    item.setLinkId(linkId);
                    item.setName(name);
                    break;
                case "brand":
                    desc = "[品牌]" + name;
                    item = new BrandItem();
                    item.setLinkId(linkId);
                    item.setName(name);
                    break;
                case "user":
                    // User names lose any '@' before display.
                    name = name.replace("@", "");
                    desc = "[用户]" + name;
                    item = new UserItem(true);
                    item.setLinkId(linkId);
                    item.setName(name);
                    break;
                // Unknown types become a PlainItem that keeps its type, shown as the bare name.
                default:
                    item = new PlainItem();
                    item.setLinkId(linkId);
                    item.setName(name);
                    item.setType(type);
                    break;
            }
            // Items equal under BaseItem's equality are collected once, but every occurrence is
            // still replaced and styled.
            if (!matchList.contains(item)) {
                if (pribeNex != null) {
                    List<LabelLink> links = pribeNex.getLinks();
                    if (links != null) {
                        for (LabelLink link : links) {
                            if (TextUtils.equals(link.getLinkId(), linkId) &&
                                    TextUtils.equals(link.getType(), type)) {
                                item.setExtra(link);
                                break;
                            }
                        }
                    }
                }
                matchList.add(item);
            }
            // Matcher positions refer to origin, so offset carries the accumulated length change.
            // Example: a 20-character entry at 5..25 replaced by a 12-character label gives offset
            // -8, so the next entry found at 40 is replaced at 32 in sb.
            sb.replace(matcher.start(0) + offset, matcher.end(0) + offset, desc);
            int start = matcher.start(0) + offset;
            int end = start + desc.length();
            offset += desc.length() - oldEntryStr.length();
            // The span only colours the label and removes the underline; its click handler does
            // nothing.
            sb.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(activityContext.getResources().getColor(R.color.color_2092EA));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentEdit.setMatchDataList(matchList);
        contentEdit.setTipLinks(tipLinks);
        contentEdit.setFormatText(sb);
    }

    /**
     * 把旧版的@用户数据转换为新的描述和links
     */
    private void migrateAtUsers() {
        String content = this.pribeNex.getDescription();
        List<UserItem> atUsers = this.pribeNex.getAtUsers();
        List<LabelLink> linkList = new ArrayList<>();
        for (UserItem atUser : atUsers) {
            atUser.setType("user");
            content = content.replace("@" + atUser.getName(), atUser.getMatchNewName());
            LabelLink link = new LabelLink();
            link.setLinkId(atUser.getLinkId());
            link.setName(atUser.getName());
            link.setType("user");
            if (!linkList.contains(link)) {
                linkList.add(link);
            }
        }
        this.pribeNex.setNewDescription(content);
        this.pribeNex.setLinks(linkList);

        this.pribeNex.setDescription("");
        this.pribeNex.setAtUsers(null);
    }

    /**
     * Icon and title are checked when any deal is attached. At ten deals the add row is disabled.
     * The inline container shows only for one to nine deals: 0 hides it, 3 shows it and 10 hides
     * it.
     */
    private void refreshDealState() {
        boolean add = !dealList.isEmpty();
        addDealIcon.setChecked(add);
        addDealTitle.setChecked(add);
        // 最多添加10个折扣
        addDealLayout.setEnabled(dealList.size() < 10);
        addDealContainer.setVisibility(dealList.isEmpty() || dealList.size() >= 10 ? View.GONE : View.VISIBLE);
    }

    /**
     * Walks backwards so that removals do not shift indices still to be visited. raw is reported
     * once if anything was removed; editInfoList is not touched.
     */
    private void removeEmptyTips(String raw) {
        if (imageTips.size() > 0) {
            boolean needLog = false;
            for (int i = imageTips.size() - 1; i > -1; i--) {
                String path = imageTips.get(i).getImagePath();
                if (TextUtils.isEmpty(path)) {
                    imageTips.remove(i);
                    needLog = true;
                }
            }
            if (needLog) {
                ErrorReporter.crashLogger.report(new Throwable("pribenex post get invalid data:" + raw));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dragHelper != null) {
            dragHelper.cancelDrag();
        }
        if (!this.isFinishing()) {
            if (hasUnsavedContent()) {
                savePribeNex(6, true, false);
            }
        }
    }

    /**
     * Detaches the animator and adapter from the view before the drag manager and the wrapped
     * adapters are released, then drops the references.
     */
    private void releaseViews() {
        // 手动置空，避免内存泄漏
        if (dragHelper != null) {
            dragHelper.release();
            dragHelper = null;
        }
        if (imagesRecycler != null) {
            imagesRecycler.setItemAnimator(null);
            imagesRecycler.setAdapter(null);
            imagesRecycler = null;
        }
        if (imagesAdapter != null) {
            WrapperAdapterUtils.releaseAll(imagesAdapter);
            imagesAdapter = null;
        }
        layoutManager = null;
    }

    @Override
    protected void onDestroy() {
        releaseViews();

        disposables.dispose();
        addLocationLayout.cancelNearbyLoad();
        // The previous global handler is restored, so this page's handler only applies while the
        // page exists.
        // (also when there was none: the page's handler, which kills the process, must not stay)
        Thread.setDefaultUncaughtExceptionHandler(previousExceptionHandler);

        CategoryOrderSaver.setWatermark(null);
        super.onDestroy();
    }

    @Override
    public void onLeftTitleClick(View v) {
        super.onLeftTitleClick(v);
        finish();
    }

    /**
     * A new post with content gets a save-draft action plus a leave action. A new post without
     * content gets no save label. A re-edit asks whether to discard changes and also gets no save
     * label. Saving goes to saveDraftAndExit and leaving goes to discardAndExit.
     */
    private void showExitDialog(View v) {
        String mSureText = null;
        String mStoreText = "不保存退出";

        String msg = "将退出编辑，是否保存草稿?";
        if (isReedit) {
            msg = "将退出编辑，是否放弃本次修改?";
            mStoreText = "放弃并退出";
        } else if (hasUnsavedContent()) {
            mSureText = "保存草稿";
        }

        new AlertDialogBuilder(this).setMessage(msg).addAction(mSureText, this::saveDraftAndExit).
                addAction(mStoreText, this::discardAndExit).show();
    }

    /**
     * Title, description, tags, images, deals or a selected address each count as content. This
     * check gates the pause save, the crash save and the save option in the exit dialog.
     */
    private boolean hasUnsavedContent() {
        // 判断是否有已编辑的内容
        if (!TextUtils.isEmpty(titleEdit.getText().toString()))
            return true;
        if (!TextUtils.isEmpty(contentEdit.getText().toString()))
            return true;
        List<TagInfo> tagList = tagLayout.getTagList();
        if (tagList != null && !tagList.isEmpty())
            return true;
        if (!imageTips.isEmpty())
            return true;
        if (!dealList.isEmpty())
            return true;
        return addLocationLayout.getSelectedAddressInfo() != null;
    }

    /**
     * The database is touched only when the work has a draft id. Both edited and filtered editor
     * files are deleted, finish_photo is broadcast, and the page closes with a slide-out.
     */
    private void discardAndExit(View v) {
        if (pribeNex != null && !TextUtils.isEmpty(pribeNex.getDraftId())) {
            // 在后台线程删除草稿，不影响退出
            PribeNexPostActivity activity = this;
            AppExecutors.background().execute(() -> activity.deleteDraftFiles());
        }
        deleteTipFiles(true);
        broadcastAndFinish();
        finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    /**
     * Writes a state-0 draft synchronously and exits only if the insert succeeded; on failure
     * savePribeNex's toast is shown and the page stays open. Filtered files are kept for the
     * draft.
     */
    private void saveDraftAndExit(View v) {
        if (savePribeNexSilently(0)) {
            deleteTipFiles(false);
            broadcastAndFinish();
            finish();
            overridePendingTransition(0, R.anim.slide_out_to_bottom);
        }
    }

    private void openUgcListPicker() {
        // Selected works come back under UGC_LIST_REQUEST_CODE and are inserted as links with
        // removeContent true.
        Intent intent = new Intent(this, SelectUgcListActivity.class);
        startActivityForResult(intent, UGC_LIST_REQUEST_CODE);
    }

    private void openAddGoods() {
        Intent addGoodsIntent = new Intent(this, AddGoodsActivity.class);
        addGoodsIntent.putExtra(PAGE_TYPE, PAGE_TYPE_TEXT);
        // Passes the product ids already present in the description to the chooser.
        addGoodsIntent.putStringArrayListExtra("spIds", collectSpIds());
        addGoodsIntent.putExtra("actionFrom", 2);
        startActivityForResult(addGoodsIntent, REQUEST_CODE_PRODUCT);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private void openSearchTip() {
        Intent intent = new Intent(this, PribeNexSearchTipActivity.class);
        intent.putExtra(PAGE_TYPE, PAGE_TYPE_TEXT);
        intent.putStringArrayListExtra("spIds", collectSpIds());
        startActivityForResult(intent, REQUEST_CODE_PRODUCT);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Toolbar path for mentions. Unlike the typed '@' path, it shows a toast at the five-user cap,
     * and its result deletes no character.
     */
    private void openAtUser() {
        AnalyticsTracker.instance.trackAction("dm-ugcpic-click", "click-dm-ugcpicpost-at");
        if (contentEdit.getMatchAtUserCount() >= 5) {
            ToastUtils.showBottomCustomToast("最多仅允许@5个好友哦~");
        } else {
            Intent intent = new Intent(activityContext, ActivitySearchAtUser.class);
            intent.putExtra("key_can_at_any_user", true);
            startActivityForResult(intent, REQUEST_CODE_AT_USER);
        }
    }

    private void onDisclosureCheck(CompoundButton v, boolean isChecked) {
        refreshPublishCheckWithFlag(isChecked);
    }

    /**
     * Same rule as refreshPublishCheck, but the checkbox state comes from the listener argument
     * instead of the layout, and isDisclosureEnabled is not consulted.
     */
    private void refreshPublishCheckWithFlag(boolean isChecked) {
        if (contentEdit == null || contentEdit.getText() == null) {
            return;
        }
        String data = contentEdit.getText().toString();
        // The publish button is only highlighted. It stays clickable, and the actual limits are
        // enforced again in validateBeforePublish and publishPribeNex.
        boolean contentReady = imageTips.size() >= picLimit
                && data.trim().length() >= wordLimit;
        // 勾选爆料时还需要有标题
        if (isChecked) {
            if (titleEdit == null) return;
            String title = titleEdit.getText().toString();
            publishCheck.setChecked(contentReady && !TextUtils.isEmpty(title));
        } else {
            publishCheck.setChecked(contentReady);
        }
    }

    private void refreshPublishCheck() {
        if (contentEdit == null || contentEdit.getText() == null) {
            return;
        }
        String data = contentEdit.getText().toString();
        boolean contentReady = imageTips.size() >= picLimit
                && data.trim().length() >= wordLimit;
        // A title is required only when disclosure is both enabled and checked.
        if (disclosureLayout != null) {
            if (disclosureLayout.isDisclosureEnabled() && disclosureLayout.isCheckBoxChecked()) {
                // 勾选爆料时还需要有标题
                if (titleEdit == null) return;
                String title = titleEdit.getText().toString();
                boolean hasDisContent = !TextUtils.isEmpty(title);
                publishCheck.setChecked(contentReady && hasDisContent);
            } else {
                publishCheck.setChecked(contentReady);
            }
        } else {
            publishCheck.setChecked(contentReady);
        }
    }

    private void hideBlockReason(View v) {
        blockReasonLayout.setVisibility(View.GONE);
    }

    private void onOcClick(View v) {
        openUgcListPicker();
    }

    private void onSpClick(View v) {
        openAddGoods();
    }

    private void onTagClick(View v) {
        openSearchTip();
    }

    private void onAtUserClick(View v) {
        openAtUser();
    }

    /**
     * With removeResult true, both the edited and the filtered file of every edit info are
     * deleted. With false, mNewPath is deleted only when a filtered file exists, so the filtered
     * image that the draft or post uses survives.
     */
    private void deleteTipFiles(boolean removeResult) {
        if (editInfoList != null && editInfoList.size() > 0) {
            for (ActivityPribeNexAddTip.ImageEditInfo editInfo : editInfoList) {
                if (removeResult) {
                    FileCache.deleteAndScan(this, editInfo.mNewPath);
                    FileCache.deleteAndScan(this, editInfo.mFilteredPath);
                    continue;
                }
                // 保留时只删除已有滤镜结果的中间文件
                if (!TextUtils.isEmpty(editInfo.mFilteredPath)) {
                    FileCache.deleteAndScan(this, editInfo.mNewPath);
                }
            }
        }
    }

    private void removeReeditDraftsAsync() {
        // Needs pribeNexId; runs removeReeditDrafts off the main thread before publishing.
        if (!TextUtils.isEmpty(pribeNexId)) {
            PribeNexPostActivity activity = this;
            AppExecutors.background().execute(() -> activity.removeReeditDrafts());
        }
    }

    private void removeTempPostDraft() {
        DraftDao dao = AppDatabase.getInstance(this).getDraftDao();
        dao.deleteByDraftId("temp_post");
    }

    /**
     * Deletes, from the drafts queryDrafts returns for the current user, every re-edit draft of
     * type post whose work id equals pribeNexId.
     */
    private void removeReeditDrafts() {
        DraftDao dao = AppDatabase.getInstance(this).getDraftDao();
        List<UgcDraft> temps = dao.queryDrafts(UserSessionHelper.getCachedId(), 5, 2, 0);
        if (temps != null) {
            for (UgcDraft item : temps) {
                if (item.isIsReedit() && item.getDataType().equals("post")) {
                    PribeNex comp = (PribeNex) item.getDataObject();
                    if (pribeNexId.equals(comp.getId())) {
                        dao.deleteById(item.getId());
                    }
                }
            }
        }
    }

    /**
     * A new post's draft row is kept with its state set to 0. A re-edit's draft is deleted
     * together with its local, non-network image files.
     */
    private void deleteDraftFiles() {
        DraftDao dao = AppDatabase.getInstance(this).getDraftDao();
        if (!isReedit) {
            dao.updateStateByDraftId(pribeNex.getDraftId(), 0);
        } else {
            dao.deleteByDraftId(pribeNex.getDraftId());
            for (CachedImageInfo info : imageTips) {
                if (!info.isNeturl()) {
                    FileCache.deleteAndScan(this, info.getImagePath());
                }
            }
        }
    }

    private void markDraftEditing() {
        // Needs draft to be non-null; loadPribeNex calls this only in that case.
        AppDatabase.getInstance(this).getDraftDao().updateState(draft.getId(), 6);
    }

    /**
     * 收集正文中已添加的单品id
     */
    private ArrayList<String> collectSpIds() {
        // Collects the link ids of editor items typed "sp", for the product choosers.
        ArrayList<String> spIds = new ArrayList<>();
        List<BaseItem> matchList = contentEdit.getMatchDataList();
        if (matchList != null) {
            for (BaseItem item : matchList) {
                if ("sp".equals(item.getType())) {
                    spIds.add(item.getLinkId());
                }
            }
        }
        return spIds;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger2.debug(TAG, "onNewIntent : " + intent);
        super.onNewIntent(intent);
        setIntent(intent);
        applyIntent(intent);
        assignTipIds();
        if (imagesAdapter != null) {
            imagesAdapter.notifyDataSetChanged();
        }
        refreshPublishCheck();
    }

    private void applyIntent(Intent intent) {
        // Appends unless a new post is returning from editing a clicked image. tipClickPos is
        // reset afterwards so that the next picker intent appends.
        parseIntentTips(intent, tipClickPos == -1 || isReedit);
        addLocationLayout.refreshNearby(currentGpsLocation());
        tipClickPos = -1;
    }

    private void deleteLastChar() {
        // Sends a single delete key-down, which removes the character before the cursor: here, the
        // '@' typed just before the user search opened.
        contentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasResumed) {
            titleEdit.requestFocus();
            hasResumed = true;
        } else {
            if (pendingFocusView != null) {
                pendingFocusView.requestFocus();
                pendingFocusView = null;
                KeyboardUtils.toggleKeyboardForActivity(this, true, false);
            }
        }
        AnalyticsTracker.instance.trackScreen("dm-ugc-compose-prepublish");

        PribeNexPostActivity activity = this;
        AppExecutors.runInBackground(() -> activity.removeTempPostDraft());
    }

    @Override
    public void onRightTitleClick(View v) {
        if (disclosureLayout != null
                && disclosureLayout.isDisclosureEnabled()
                && disclosureLayout.isCheckBoxChecked()) {
            // 先校验参数，再检查爆料链接
            if (validateBeforePublish()) {
                String link = disclosureLayout.getLink();
                submitWithDisclosureLink(link);
            }
        } else {
            publishFromClick(v);
        }
    }

    /**
     * Checks run in order: image count; then disclosure title, link and category; then word count;
     * then at least one usable image. The first failure shows its toast. The network and
     * pending-task checks are left to publishPribeNex.
     */
    private boolean validateBeforePublish() {
        if (imageTips.size() < picLimit) {
            String msg = getString(R.string.hint_not_less_photos_cn, picLimit);
            ToastUtils.showSimpleToastAt(msg, Gravity.CENTER);
            return false;
        }
        if (disclosureLayout != null && disclosureLayout.isDisclosureEnabled()
                && disclosureLayout.isCheckBoxChecked()) {
            // The toasts match the checks in publishPribeNex. Both paths must change together, or
            // the link check and the direct publish would accept different input.
            if (titleEdit.getText().toString().trim().length() < 1) {
                ToastUtils.showSimpleToastAt("\u8bf7\u8f93\u2f0a\u6807\u9898", Gravity.CENTER);
                return false;
            }
            if (TextUtils.isEmpty(disclosureLayout.getLink())) {
                ToastUtils.showSimpleToastAt("\u8bf7\u8f93\u2f0a\u7206\u6599\u94fe\u63a5", Gravity.CENTER);
                return false;
            }
            if (disclosureLayout.getSelectedCategory() == null) {
                ToastUtils.showSimpleToastAt("请选择爆料分类", Gravity.CENTER);
                return false;
            }
        }
        if (contentEdit != null && contentEdit.getText() != null) {
            int wordCount = contentEdit.getText().toString().trim().length();
            if (wordCount < wordLimit) {
                String msg = getString(R.string.hint_not_less_words_cn, wordLimit);
                ToastUtils.showSimpleToastAt(msg, Gravity.CENTER);
                AnalyticsTracker.instance.trackScreen("PribeNex-PostCompose-WrongContent5");
                return false;
            }
        }
        if (!hasValidImage()) {
            ToastUtils.showBottomSimpleToast(getString(R.string.post_send_hint_no_image));
            return false;
        }
        return true;
    }

    private void submitWithDisclosureLink(String originalUrl) {
        PribeNexPostActivity activity = this;
        // Added to disposables, so leaving the page cancels the link check.
        Disposable disposable = UgcApi2.getInstance()
                .fetchResult(originalUrl)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(activity::onPublishResponse, activity::onPublishError);
        disposables.add(disposable);
    }

    private void onPublishError(Throwable throwable) throws Throwable {
        onRequestFailed(null, null);
    }

    /**
     * Acts only on a successful response with data. Code 0 publishes with disclosure. Any other
     * code shows the server message and lets the user publish without disclosure or cancel. An
     * unsuccessful response or missing data does nothing further.
     */
    private void onPublishResponse(ApiResponse2<ApiResult> response) throws Throwable {
        if (response.isSuccess()) {
            ApiResult data = response.getData();
            if (data != null) {
                if (data.getCode() == 0) {
                    publishPribeNex(rightButton, true);
                } else {
                    // 提示后可选择不带爆料继续发布
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Custom_AlertDialog_Light_Theme);
                    builder.setMessage(data.getMsg());
                    builder.setPositiveButton("继续发布", (dialog, which) -> onContinuePublish(dialog, which));
                    builder.setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which));
                    builder.create().show();
                }
            }
        }
    }

    private void onContinuePublish(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Passing false skips the disclosure validation and, in savePribeNex, the disclosure
        // processing.
        publishPribeNex(rightButton, false);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void publishFromClick(View v) {
        publishPribeNex(v, true);
    }

    /**
     * Repeats the checks of validateBeforePublish. It then refuses when offline, recording a
     * failure, or when countByState with 1 and 3 finds rows for this user. On success it saves
     * tags, deletes intermediate editor files, removes stale re-edit drafts, writes a state-1
     * draft and enqueues ArticlePostSendService.
     */
    private void publishPribeNex(View v, boolean needDisclosureCheck) {
        AnalyticsTracker.instance.trackAction("dm-ugc-click", "click-dm-ugc-compose-publishbutton");
        if (imageTips.size() < picLimit) {
            String msg = getString(R.string.hint_not_less_photos_cn, picLimit);
            ToastUtils.showSimpleToastAt(msg, Gravity.CENTER);
            return;
        }
        // false skips these three checks and, through savePribeNex, the disclosure data as well.
        if (needDisclosureCheck) {
            if (disclosureLayout != null) {
                if (disclosureLayout.isDisclosureEnabled()
                        && disclosureLayout.isCheckBoxChecked()) {
                    String title = titleEdit.getText().toString().trim();
                    boolean hasDisContent = title.length() >= 1;
                    if (!hasDisContent) {
                        ToastUtils.showSimpleToastAt("\u8bf7\u8f93\u2f0a\u6807\u9898", Gravity.CENTER);
                        return;
                    }
                    boolean hasLink = !TextUtils.isEmpty(disclosureLayout.getLink());
                    if (!hasLink) {
                        ToastUtils.showSimpleToastAt("\u8bf7\u8f93\u2f0a\u7206\u6599\u94fe\u63a5", Gravity.CENTER);
                        return;
                    }
                    if (disclosureLayout.getSelectedCategory() == null) {
                        ToastUtils.showSimpleToastAt("请选择爆料分类", Gravity.CENTER);
                        return;
                    }
                }
            }
        }

        if (contentEdit != null && contentEdit.getText() != null) {
            int wordCount = contentEdit.getText().toString().trim().length();
            if (wordCount < wordLimit) {
                String msg = getString(R.string.hint_not_less_words_cn, wordLimit);
                ToastUtils.showSimpleToastAt(msg, Gravity.CENTER);
                AnalyticsTracker.instance.trackScreen("PribeNex-PostCompose-WrongContent5");
                return;
            }
        }
        if (!hasValidImage()) {
            ToastUtils.showBottomSimpleToast(getString(R.string.post_send_hint_no_image));
            return;
        }

        if (!NetworkUtils2.isConnected(this)) {
            ToastUtils.showSimpleToastAt(getString(R.string.ugc_send_hint_no_network), Gravity.CENTER);
            FailureReporter.saveFailure(activityContext, 0, 1, 0);
            return;
        }
        if (AppDatabase.getInstance(this).getDraftDao().countByState(UserSessionHelper.getCachedId(), 1, 3) > 0) {
            ToastUtils.showSimpleToastRes(R.string.ugc_send_hint_task_in_progress);
            return;
        }
        TagStore.saveTags(this, tagLayout.getTagList());
        deleteTipFiles(false);
        removeReeditDraftsAsync();
        // The third argument true makes the insert run on this thread, so the draft row is written
        // before the send service is enqueued.
        savePribeNex(1, needDisclosureCheck, true);
        ArticlePostSendService.enqueueSend(this, new Intent());
        DeepLinkRouter.openMainPage(this);
        finish();
        broadcastAndFinish();
    }

    private void broadcastAndFinish() {
        // Broadcasts finish_photo locally, then finishes this page.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("finish_photo"));
        finish();
    }

    /**
     * 同步保存当前界面内容到草稿
     *
     * @param status 草稿状态
     * @return 是否存储成功
     */
    private boolean savePribeNexSilently(int status) {
        return savePribeNex(status, true, true);
    }

    @SuppressLint("NewApi")
    private boolean savePribeNex(int status, boolean processTitle, boolean asyn) {
        PribeNex embedMoon = new PribeNex();

        embedMoon.setShowWatermark(showWatermarkFlag);

        embedMoon.setTitle(titleEdit.getText().toString());
        // This local list shadows the field. buildDescriptionText fills it with the link ids still
        // present in the text, and only links with those ids are saved, so links whose labels were
        // deleted are dropped.
        List<String> dealIdList = new ArrayList<>();
        String raw = buildDescriptionText(dealIdList);

        embedMoon.setNewDescription(raw);
        // 只保存正文中仍然存在的链接
        List<LabelLink> list = new ArrayList<>();
        List<LabelLink> links = contentEdit.getTipLinks();
        for (LabelLink item : links) {
            if (dealIdList.contains(item.getLinkId())) {
                list.add(item);
            }
        }
        embedMoon.setLinks(list);

        ArrayList<TagInfo> topicList = tagLayout.getTagList();
        // Tags without an id are reported but still saved.
        if (topicList != null) {
            boolean isEmpty = false;
            for (TagInfo iterator : topicList) {
                if (TextUtils.isEmpty(iterator.getId())) {
                    isEmpty = true;
                    break;
                }
            }
            if (isEmpty) {
                ErrorReporter.crashLogger.report(new Throwable("PribeNexPost savePribeNex get empty id for tag:" + JSON.toJSONString(topicList)));
            }
        }
        embedMoon.setTopicTags(topicList);
        ArrayList<PribeNexImage> showImages = new ArrayList<>();
        for (CachedImageInfo info : imageTips) {
            String imagePath = info.getImagePath();
            if (!TextUtils.isEmpty(imagePath)) {
                PribeNexImage imageInfo = new PribeNexImage();
                imageInfo.setTips(info.getTipInfoList());
                imageInfo.setUrl(imagePath);
                imageInfo.setViewOrder(info.getViewOrder());
                imageInfo.setId(info.getId());
                imageInfo.setWidth(info.getWidth());
                imageInfo.setHeight(info.getHeight());
                imageInfo.setLat(info.getLat());
                imageInfo.setLon(info.getLon());
                showImages.add(imageInfo);
                // A local image whose file is missing or reports no space is reported and removed
                // from the draft; network images are kept without a check.
                if (!info.isNeturl() && !imagePath.startsWith("http")) {
                    File image = new File(imagePath);
                    if (!image.exists() || image.getTotalSpace() <= 0) {
                        ErrorReporter.crashLogger.report(new Throwable("PribeNexPost savePribeNex get invalid file:" + ",path:" + imagePath
                                + ",exist:" + image.exists() + ",size:" + image.getTotalSpace()
                                + ",permission:" + PermissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)));
                        // 本地文件无效时不存入草稿
                        showImages.remove(showImages.size() - 1);
                    }
                }
            } else {
                ErrorReporter.crashLogger.report(new Throwable("PribeNexPost savePribeNex get empty path for:" + JSON.toJSONString(info)));
            }
        }
        embedMoon.setImages(showImages);
        embedMoon.setPublishedTime(System.currentTimeMillis());

        // Saves from the same loaded work reuse its draft id; a fresh id is generated only when
        // none exists.
        if (pribeNex != null && !TextUtils.isEmpty(pribeNex.getDraftId())) {
            embedMoon.setDraftId(pribeNex.getDraftId());
        } else {
            embedMoon.setDraftId(UgcDraft.generateDraftId(true));
        }
        if (isReedit) {
            // 仅在编辑已发布作品时带上原作品id
            if (pribeNex != null && pribeNex.getId() != null) {
                embedMoon.setId(pribeNex.getId());
            }
            embedMoon.setDeletePhotoList(deletePhotoIds);
        } else {
            embedMoon.setDeletePhotoList(null);
        }
        // A loaded work keeps its own public test id and limits. Otherwise the page's current
        // limits are packed into a new PublishLimits, so a reopened draft gets the same rules.
        if (pribeNex != null) {
            embedMoon.setPublicTestId(pribeNex.getPublicTestId());
            embedMoon.setUgcEditConstraintData(pribeNex.getUgcEditConstraintData());
        } else {
            embedMoon.setPublicTestId(publicTestId);
            PublishLimits limits = new PublishLimits();
            limits.setPicLimit(picLimit);
            limits.setWordLimit(wordLimit);
            limits.setWordTips(wordTips);
            limits.setGeoCanEdit(geoCanEdit);
            embedMoon.setUgcEditConstraintData(limits);
        }
        embedMoon.setGeoAddressInfo(addLocationLayout.getSelectedAddressInfo());
        embedMoon.setDeals(dealList);
        UgcDraft dbDraft = new UgcDraft();
        dbDraft.setAuthorId(UserSessionHelper.getCachedId());
        dbDraft.setIsReedit(this.isReedit);
        dbDraft.setState(status);
        if (processTitle) {
            boolean process = true;
            // For a re-edit, disclosure is processed only when the loaded work has no disclosure
            // yet. When pribeNex is null during a re-edit, process becomes false.
            if (isReedit) {
                // 编辑已有爆料的作品时不再提交爆料信息
                if (pribeNex != null && pribeNex.getDisclosure() == null) {
                    process = true;
                } else {
                    process = false;
                }
            }
            // With disclosure enabled: publishing (state 1) with the box unchecked adds no
            // DisclosureInfo. A state-0 or state-6 save adds one even when unchecked, with
            // itemChecked false, so a reopened draft restores the choice.
            boolean needDisclosure = process & disclosureLayout.isDisclosureEnabled() &&
                    (status != 1 ||
                            disclosureLayout.isCheckBoxChecked());

            // Saves other than publishing also carry over the loaded work's existing disclosure.
            if (pribeNex != null && status != 1) {
                embedMoon.setDisclosure(pribeNex.getDisclosure());
            }
            if (needDisclosure) {
                DisclosureInfo info = new DisclosureInfo();
                info.setType("post");
                info.setOriginalUrl(disclosureLayout.getLink());
                if (disclosureLayout.getSelectedCategory() != null) {
                    info.setCategoryId(disclosureLayout.getSelectedCategory().getId());
                }
                info.setDisCategory(disclosureLayout.getSelectedCategory());
                info.setItemChecked(disclosureLayout.isCheckBoxChecked());
                embedMoon.setEditDisclosure(info);
            }
        }
        UgcDraft.fillDraftEntity(dbDraft, embedMoon);
        // State-6 saves get the data id temp_post.
        if (status == 6) {
            dbDraft.setDataId("temp_post");
        }
        // Extra id fields come from the current draft, including the deal record made in
        // parseIntentExtras. createTime is kept only for a draft that already has a row id.
        if (draft != null) {
            dbDraft.setExtraId(draft.getExtraId());
            dbDraft.setExtraIdType(draft.getExtraIdType());
            // 更新已有草稿时保留创建时间
            if (draft.getId() > 0) {
                dbDraft.setCreateTime(draft.getCreateTime());
            }
        }
        if (asyn) {
            boolean ret = AppDatabase.getInstance(this).getDraftDao().insert(dbDraft) > 0;
            if (!ret) {
                ToastUtils.showBottomCustomToast("保存失败");
                ErrorReporter.crashLogger.report(new Throwable("PribeNexPost savePribeNex save sp failed,state:" + status));
            }
            return ret;
        } else {
            PribeNexPostActivity activity = this;
            AppExecutors.runInBackground(() -> activity.saveDraft(dbDraft));
            return true;
        }
    }

    private void saveDraft(UgcDraft dbDraft) {
        AppDatabase.getInstance(this).getDraftDao().insert(dbDraft);
    }

    /**
     * Returns true at the first image that is either a network image with an id not in
     * deletePhotoIds, or a local file that exists and reports space. A network image without a
     * usable id is reported and then tried as a file. When nothing qualifies, a report including
     * the draft directory's listing is sent.
     */
    private boolean hasValidImage() {
        for (CachedImageInfo info : imageTips) {
            String imagePath = info.getImagePath();
            if (!TextUtils.isEmpty(imagePath)) {
                if (info.isNeturl() || imagePath.startsWith("http")) {
                    Integer id = info.getId();
                    if (id != null && !deletePhotoIds.contains(id)) {
                        return true;
                    } else {
                        ErrorReporter.crashLogger.report(new Throwable("PribeNexPost hasValidImage get unexpected tip:" + JSON.toJSONString(info) + ",deleteList:" + JSON.toJSONString(deletePhotoIds)));
                    }
                }
                File image = new File(imagePath);
                if (image.exists() && image.getTotalSpace() > 0) {
                    return true;
                }
            }
        }
        String[] files = new File(FileCache.postDraftDir).list();
        ErrorReporter.crashLogger.report(new Throwable("PribeNexPost hasValidImage failed to get valid image" + ",imageList:" + JSON.toJSONString(imageTips) + ",deleteList:" + JSON.toJSONString(deletePhotoIds) + ",editImageList:" + JSON.toJSONString(editInfoList) + ",reedit:" + isReedit + ",permission:" + PermissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) + ",files:" + (files != null ? JSON.toJSONString(files) : "null") + ",path:" + FileCache.postDraftDir));

        return false;
    }

    /**
     * Replaces each editor item's display form (getMatchName) with its stored form
     * (getMatchNewName); String.replace changes every occurrence. The link id of each item found
     * is added to the list when one is passed. Returns null when the editor or its text is
     * missing.
     */
    private String buildDescriptionText(@Nullable List<String> dealIdList) {
        String raw = null;
        if (contentEdit != null && contentEdit.getText() != null) {
            raw = contentEdit.getText().toString();
            String matchNewName;
            List<BaseItem> matchList = contentEdit.getMatchDataList();
            // 把编辑区中的标签替换为存储用的格式
            for (BaseItem item : matchList) {
                matchNewName = item.getMatchNewName();
                if (raw.contains(item.getMatchName())) {
                    raw = raw.replace(item.getMatchName(), matchNewName);
                    if (dealIdList != null) {
                        dealIdList.add(item.getLinkId());
                    }
                }
            }
        }
        return raw;
    }

    /**
     * Without a loaded config the dialog has only a title and a confirm text. A maxPerDay of 0
     * selects the message carrying only the per-item coins; otherwise both amounts are formatted
     * in.
     */
    private void showPrizeDialog(View v) {
        ButtonDialog dialog = new ButtonDialog(activityContext, "one") {

            @Override
            public void onPositiveAction() {

            }

            @Override
            public void onNegativeAction() {

            }
        };
        dialog.setTitle("添加折扣得金币");
        if (null != dealConfig) {
            if (0 == dealConfig.getMaxPerDay())
                dialog.setMessage(getString(R.string.dialog_content_prize, dealConfig.getCoinPerItem()));
            else
                dialog.setMessage(getString(R.string.dialog_content_prize2, dealConfig.getCoinPerItem(), dealConfig.getMaxPerDay()));
        }
        dialog.setConfirmText("我知道了");

        dialog.showDialog();
    }

    private void hideDragTips() {
        dragSwapTips.setVisibility(View.GONE);
    }

    private void onAddDealLayoutClick(View view) {
        openDealChooser();
    }

    private void onAddDealClick(View view) {
        openDealChooser();
    }

    /**
     * Applies the launch intent's images first, then reads isedit. When no images arrived, a draft
     * passed as pribenex is loaded with its removed photo ids. loadPribeNex runs even without a
     * draft, which hides the reject banner. The data manager is created before observeDealConfig
     * uses it.
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        applyIntent(intent);
        isReedit = intent.getBooleanExtra("isedit", false);
        if (imageTips.size() == 0) {
            UgcDraft ugcDraft = (UgcDraft) intent.getSerializableExtra("pribenex");
            draft = ugcDraft;
            if (ugcDraft != null) {
                pribeNex = (PribeNex) ugcDraft.getDataObject();
            }
            if (pribeNex != null && pribeNex.getDeletePhotoList() != null) {
                deletePhotoIds.addAll(pribeNex.getDeletePhotoList());
            }
            loadPribeNex();
        }
        assignTipIds();
        dataManager = new PribeNexDataManager();
        observeDealConfig();
    }

    /**
     * 为没有id的图片分配临时id
     */
    private void assignTipIds() {
        // The mask keeps bits 8 to 30 of the current time, clearing the sign bit and the low byte;
        // id-less images get base+1, base+2 and so on. Example: with a masked time of 0x12345600,
        // three such images get 0x12345601 to 0x12345603, well inside the cleared byte.
        int base = (int) (System.currentTimeMillis() & 0x7fffff00L);
        int count = 0;
        for (CachedImageInfo info : imageTips) {
            // Only images without an id are numbered. Ids from the server, and ids assigned on an
            // earlier pass, stay unchanged, so repeated calls from onNewIntent and loadPribeNex
            // are harmless.
            if (info.getId() == null) {
                count++;
                info.setId(count + base);
            }
        }
    }

    private void observeDealConfig() {
        // The coin tips icon shows only when the config loads and asks for the entry; a failed
        // load hides it.
        dataManager.getEncourageData("deal").observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<CoinConfig>() {
            @Override
            public void onSuccess(CoinConfig data) {
                dealConfig = data;
                addDealTipsIcon.setVisibility((dealConfig != null && dealConfig.isShowEntry()) ? View.VISIBLE : View.GONE);
            }

            @Override
            public boolean onFailed(int status, String msg) {
                addDealTipsIcon.setVisibility(View.GONE);
                return true;
            }
        }));
    }

    /**
     * Receives every RxBus event on the main thread and forwards only LabelEvent instances. An
     * error is printed, and under RxJava's rules it ends the subscription.
     */
    private void observeLabelEvents() {
        PribeNexPostActivity activity = this;
        Disposable disposable = RxBus.getInstance().toObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe(activity::onLabelEventObject, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    @Override
    public void onItemDelete(CachedImageInfo item, int position) {
        showTipMenu(item);
    }

    /**
     * A long press starts a drag. The drag manager wraps the adapter, and the wrapper is what the
     * view and imagesAdapter hold, so notifications go through the wrapper.
     */
    private void initImagesRecycler() {
        imagesRecycler = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        dragHelper = new RecyclerViewDragDropManager();
        dragHelper.setInitiateOnLongPress(true);
        dragHelper.setInitiateOnMove(false);
        PribeNexPostActivity activity = this;
        PostImagesAdapter adapter = new PostImagesAdapter(this, imageTips,
                (from, to) -> activity.moveTipImage(from, to));
        adapter.setListener(this);
        imagesAdapter = dragHelper.createWrappedAdapter(adapter);

        DraggableItemAnimator animator = new DraggableItemAnimator();
        imagesRecycler.setLayoutManager(layoutManager);
        imagesRecycler.setAdapter(imagesAdapter);
        imagesRecycler.setItemAnimator(animator);

        imagesRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition != 0) {
                    // Offsets round dp times density, e.g. 10dp at density 3 gives 30px. The first
                    // image gets a 15dp left gap and the others 10dp; the last one, if it is not
                    // also the first, gets a 15dp right gap.
                    outRect.left = (int) (10.0F * App.density + 0.5D);
                    if (itemPosition == parent.getAdapter().getItemCount() - 1) {
                        outRect.right = (int) (15.0F * App.density + 0.5D);
                    }
                } else {
                    outRect.left = (int) (15.0F * App.density + 0.5D);
                }
            }

        });

        dragHelper.attachRecyclerView(imagesRecycler);

    }

    @Override
    public void onAddClick() {
        // 编辑晒货时作品数据未加载成功则不能添加图片
        if (
                isReedit && pribeNex == null
        ) {
            return;
        }

        tipClickPos = -1;
        int limit = 9 - imageTips.size();
        Bundle bundle = new Bundle();
        if (pribeNex != null) {
            bundle.putString("id", pribeNex.getId());
        }
        CategoryOrderSaver.setWatermark(showWatermarkFlag);
        Intent picker = new Intent(this, com.draleren.expressnews.album.PhotoWallActivityWrapper.class);
        picker.putExtra("pickNum", limit);
        picker.putExtra("action_from", "new_post"); // the photos go through the photo editor, which hands them back here
        picker.putExtras(bundle);
        startActivity(picker);
    }

    @Override
    public void onItemClick(CachedImageInfo item, int position) {
        hideKeyboard();
        PribeNexPostActivity activity = this;
        new AlertDialogBuilder(this).addAction("编辑",
                v -> activity.onTipClick(item, v)
        ).addAction("删除", v -> activity.onTipDeleteClick(item, v)
        ).show();
    }

    /**
     * findEditInfoIndex matches network images by their cache path, so editing waits until that
     * path exists.
     */
    private void onTipClick(CachedImageInfo item, View v) {
        // 网络图片的原图未下载完成时不能编辑
        if (item.isNeturl() && TextUtils.isEmpty(item.getCacheUrl())) {
            ToastUtils.showBottomSimpleToast("正在下载原图，请稍候...");
            return;
        }
        openTipEditor(item);
    }

    private void onTipDeleteClick(CachedImageInfo item, View v) {
        showTipMenu(item);
    }

    /**
     * Records the clicked index, then sends either just that image (re-edit, with its edit info
     * and watermark flag only when found) or all images and edit infos (new post). The result
     * arrives through onNewIntent, and parseIntentTips uses tipClickPos to place it.
     */
    private void openTipEditor(CachedImageInfo item) {

        tipClickPos = imageTips.indexOf(item);

        Intent intent = new Intent(activityContext, ActivityPribeNexAddTip.class);
        if (this.isReedit) {
            // 编辑作品时只传被点击的图片
            int pos = findEditInfoIndex(item);

            List<CachedImageInfo> ol = new ArrayList<>(1);
            ol.add(item);
            intent.putExtra("tip_image_list", JSON.toJSONString(ol));

            if (pos > -1) {
                List<ActivityPribeNexAddTip.ImageEditInfo> editList = new ArrayList<>(1);
                editList.add(editInfoList.get(pos));
                intent.putExtra("tip_image_edit_info_list", JSON.toJSONString(editList));
                intent.putExtra("show_watermark", showWatermarkFlag);
            }
        } else {
            intent.putExtra("tip_image_list", JSON.toJSONString(imageTips));
            intent.putExtra("tip_image_edit_info_list", JSON.toJSONString(editInfoList));

            intent.putExtra("show_watermark", showWatermarkFlag);
        }
        intent.putExtra("tip_image_click_pos", tipClickPos);
        if (pribeNex != null) {
            intent.putExtra("id", pribeNex.getId());
        }
        intent.putExtra("isedit", isReedit);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Texts follow the current language; confirming deletes the image through deleteTip.
     */
    public void showTipMenu(CachedImageInfo tip) {
        if (tip != null) {
            AlertDialogActionCallback win = new AlertDialogActionCallback(this);
            win.hideTitle();
            win.hideIcon();
            PribeNexPostActivity activity = this;
            win.setOnCancelListener(v -> dismissPopup(win, v))
                    .setOnConfirmListener(v -> activity.deleteTip(win, tip, v))
                    .setMessage(getStringByLan(R.string.pribenex_hint_addtip_want_delete_photo,
                            R.string.pribenex_hint_addtip_want_delete_photo_en))
                    .setConfirmText(getOKByLan())
                    .setCancelText(getCancelByLan())
                    .show();
        }
    }

    private static void dismissPopup(AlertDialogActionCallback win, View v) {
        win.dismiss();
    }

    /**
     * A network image's id is recorded, so saves include it in the delete list and hasValidImage
     * skips it. The edit info index is the image index in a new post, where the lists are aligned,
     * or is found by path in a re-edit. Its files are deleted and nearby places refreshed, since
     * the first image's GPS may change.
     */
    private void deleteTip(AlertDialogActionCallback win, CachedImageInfo tip, View v) {
        win.dismiss();
        if (tip.isNeturl()) {
            deletePhotoIds.add(tip.getId());
        }

        int pos = imageTips.indexOf(tip);
        imageTips.remove(pos);
        imagesAdapter.notifyItemRemoved(pos);
        refreshPublishCheck();

        // 同时删除图片对应的编辑信息
        if (isReedit) {
            pos = findEditInfoIndex(tip);
        }
        if (pos > -1 && pos < editInfoList.size()) {
            ActivityPribeNexAddTip.ImageEditInfo info = editInfoList.get(pos);
            FileCache.deleteAndScan(this, info.mFilteredPath);
            FileCache.deleteAndScan(this, info.mNewPath);
            editInfoList.remove(pos);

            addLocationLayout.refreshNearby(currentGpsLocation());
        }
    }

    /**
     * Network images are matched by cache path and local images by image path, against either the
     * edited or the filtered path. Returns -1 when the key is empty or nothing matches.
     */
    private int findEditInfoIndex(CachedImageInfo tip) {
        if (tip.isNeturl()) {
            String cacheUrl = tip.getCacheUrl();
            if (TextUtils.isEmpty(cacheUrl)) {
                return -1;
            }
            for (int i = 0; i < editInfoList.size(); i++) {
                ActivityPribeNexAddTip.ImageEditInfo info = editInfoList.get(i);
                if (cacheUrl.equals(info.mNewPath) || cacheUrl
                        .equals(info.mFilteredPath)) {
                    return i;
                }
            }
        } else {
            String imagePath = tip.getImagePath();
            if (TextUtils.isEmpty(imagePath)) {
                return -1;
            }
            for (int i = 0; i < editInfoList.size(); i++) {
                ActivityPribeNexAddTip.ImageEditInfo info = editInfoList.get(i);
                if (imagePath.equals(info.mNewPath) || imagePath
                        .equals(info.mFilteredPath)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        String raw = JSON.toJSONString(dealList);
        outState.putString("extra_deal_list", raw);
        List<Integer> list = deletePhotoIds;

        outState.putIntegerArrayList("extra_delete_id_list", (ArrayList<Integer>) list);

        List<TagInfo> tagList = tagLayout.getTagList();
        raw = JSON.toJSONString(tagList);
        outState.putString("extra_topic_list", raw);

        LocationRelation locationRelation = addLocationLayout.getSelectedAddressInfo();
        if (locationRelation != null) {
            outState.putSerializable("extra_geo_info", locationRelation);
        }

        outState.putString("tip_image_list", JSON.toJSONString(imageTips));
        outState.putString("tip_image_edit_info_list", JSON.toJSONString(editInfoList));

        outState.putBoolean("show_watermark", showWatermarkFlag);

        outState.putString("extra_new_desc", buildDescriptionText(null));
        outState.putString("extra_tip_link_list", JSON.toJSONString(contentEdit.getTipLinks()));
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        List<DealSummary> newList = parseBundleList(savedInstanceState, "extra_deal_list", DealSummary.class);
        setDeals(newList);

        if (savedInstanceState.containsKey("extra_delete_id_list")) {
            ArrayList<Integer> list = savedInstanceState.getIntegerArrayList("extra_delete_id_list");
            if (list != null) {
                deletePhotoIds.clear();
                deletePhotoIds.addAll(list);
            }
        }
        List<TagInfo> tagList = parseBundleList(savedInstanceState, "extra_topic_list", TagInfo.class);
        if (tagList != null) {
            tagLayout.setTagList(tagList);
        }
        if (savedInstanceState.containsKey("extra_geo_info")) {
            LocationRelation locationRelation = (LocationRelation) savedInstanceState.getSerializable("extra_geo_info");
            addLocationLayout.setSelectedAddress(-1, locationRelation);
        }

        List<CachedImageInfo> tipList = parseBundleList(savedInstanceState, "tip_image_list", CachedImageInfo.class);
        if (tipList != null) {
            imageTips.clear();
            imageTips.addAll(tipList);
            imagesAdapter.notifyDataSetChanged();
        }
        showWatermarkFlag = savedInstanceState.getBoolean("show_watermark", false);

        List<ActivityPribeNexAddTip.ImageEditInfo> editList = parseBundleList(savedInstanceState,
                "tip_image_edit_info_list", ActivityPribeNexAddTip.ImageEditInfo.class);
        editInfoList.clear();
        if (editList != null) {
            editInfoList.addAll(editList);
        }

        String desc = savedInstanceState.getString("extra_new_desc");
        List<LabelLink> tipLinks = parseBundleList(savedInstanceState, "extra_tip_link_list", LabelLink.class);
        renderDescription(desc, tipLinks);
    }

    /**
     * The positive action removes the deal by position from dealList and by id from dealIdList,
     * then refreshes the list and the add row. The cancel button is hidden.
     */
    private void confirmDeleteDeal(int position, Object remove) {
        ButtonDialog dialog = new ButtonDialog(activityContext) {

            @Override
            public void onPositiveAction() {
                dealList.remove(position);
                dealIdList.remove(((DealSummary) remove).dealId);
                dealAdapter.notifyDataSetChanged();
                refreshDealState();
            }

            @Override
            public void onNegativeAction() {

            }
        };

        dialog.setCancelVisibility(View.GONE);
        dialog.setMessage("确定要删除吗？");
        dialog.showDialog();
    }

    private void openDealChooser() {
        // Clicks rejected by PribeNexUtils.isClickAllowed are ignored. The attached deal ids go to
        // the chooser as the ids extra.
        if (!PribeNexUtils.isClickAllowed()) {
            return;
        }
        Intent intent = new Intent(activityContext, ChoiceDealListActivity.class);
        intent.putExtra("ids", dealIdList);
        startActivityForResult(intent, REQUEST_CODE_ADD_DEAL);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    /**
     * Replaces both deal lists. The adapter is notified only for a non-empty list, but the add row
     * state is always refreshed.
     */
    private void setDeals(List<DealSummary> list) {
        dealIdList.clear();
        dealList.clear();
        if (list != null && list.size() > 0) {
            for (DealSummary s : list) {
                dealIdList.add(s.dealId);
            }
            dealList.addAll(list);
            dealAdapter.notifyDataSetChanged();
        }
        refreshDealState();
    }

    @Override
    public void onBackPressed() {
        showExitDialog(backText);
    }

    /**
     * Returns null when the key is absent or fastjson throws, and callers treat null as nothing
     * saved.
     */
    private <T> List<T> parseBundleList(Bundle bundle, String key, Class<T> clazz) {
        if (bundle.containsKey(key)) {
            String raw = bundle.getString(key);
            try {
                return JSON.parseArray(raw, clazz);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            // 取消时也要让内容框重新获取焦点
            if (requestCode == REQUEST_CODE_AT_USER
                    || requestCode == REQUEST_CODE_AT_INPUT
                    || requestCode == REQUEST_CODE_PRODUCT
                    || requestCode == UGC_LIST_REQUEST_CODE
            ) {
                pendingFocusView = contentEdit;
            }
        } else {
            if (requestCode == REQUEST_CODE_ADD_TAG) {
                String selectedTagList = data.getStringExtra("tag_list");
                tagLayout.setTagList(parseTagList(selectedTagList));
            } else if (requestCode == REQUEST_CODE_LOCATION) {
                addLocationLayout.setSelectedAddress(data.getIntExtra("extra_geo_address_index", -1),
                        (LocationRelation) data.getSerializableExtra("extra_geo_address"));
            } else if (requestCode == REQUEST_CODE_AT_USER) {
                onUserSelected((UserProfile) data.getSerializableExtra("extra_select_user"));
            } else if (requestCode == REQUEST_CODE_AT_INPUT) {
                // 先删除输入的@，再插入选中的用户
                deleteLastChar();
                onUserSelected((UserProfile) data.getSerializableExtra("extra_select_user"));
            } else if (requestCode == REQUEST_CODE_PRODUCT) {
                // The product arrives either as a ready tip point or as a raw product converted
                // through TagConverter. It is inserted without removing typed text.
                PribeNexTipPoint pribeNexTipPoint = (PribeNexTipPoint) data.getSerializableExtra("extra_moon_show_tip");
                if (null == pribeNexTipPoint) {
                    Serializable obj = data.getSerializableExtra("product");
                    pribeNexTipPoint = TagConverter.toLabelLinkView(obj);
                }
                LabelLink selectedProduct = pribeNexTipPoint.getLabelLinkView();
                addTipLink(selectedProduct, false);
            } else if (requestCode == REQUEST_CODE_ADD_DEAL) {
                // A null deal is ignored; otherwise it is placed at the top of the list.
                DealSummary summary = (DealSummary) data.getSerializableExtra("deal_detail");
                if (summary != null) {
                    dealIdList.add(summary.dealId);
                    dealList.add(0, summary);
                    dealAdapter.notifyDataSetChanged();
                    refreshDealState();
                }
            } else if (requestCode == REQUEST_CODE_DEAL) {
                Serializable obj = data.getSerializableExtra("product");
                if (obj != null) {
                    LabelLink labelLinkView = TagConverter.toLabelLinkView(obj).getLabelLinkView();
                    addProductTip(labelLinkView);
                }
            } else if (requestCode == REQUEST_CODE_DISCLOSURE) {
                // A link returned from the disclosure screen also ticks the checkbox and sets text
                // state 1.
                String selectedTagList = data.getStringExtra("disclosure.link");
                System.out.println("disclosure.link: " + selectedTagList);
                PribeNexAddDisclosureLayout subLayout = disclosureLayout;
                if (subLayout != null) {
                    subLayout.setLink(selectedTagList);
                    disclosureLayout.setCheckBoxChecked(true);
                    disclosureLayout.refreshView();

                    disclosureLayout.setTextStateChange(1);
                }
            } else if (UGC_LIST_REQUEST_CODE == requestCode) {
                String ugcListJson = data.getStringExtra("extra_ugc_list");
                List<Article> selectedUgcLists = null;
                // A parse error leaves the list null, so nothing is inserted. Each article is
                // inserted with removeContent true.
                try {
                    selectedUgcLists = JSON.parseArray(ugcListJson, Article.class);
                } catch (Exception ignored) {

                }
                if (selectedUgcLists != null) {
                    for (Article article : selectedUgcLists) {
                        LabelLink articleLink = TagConverter.toLabelLinkView(article).getLabelLinkView();
                        addTipLink(articleLink, true);
                    }
                }
            }
        }
    }

    /**
     * With a selection, the editor deletes that selection. Otherwise every occurrence of the
     * label's sp_tag_in_edit form is removed from the text, and the cursor is restored if it is
     * still in range. The link is then dropped from the editor's list.
     */
    private void removeTipLink(LabelLink labelLink) {
        if (labelLink == null) {
            return;
        }
        if (contentEdit.hasSelection()) {
            contentEdit.dispatchDelete();
        } else {
            int selectionStart = contentEdit.getSelectionStart();
            String content = contentEdit.getEditableText().toString();
            String tag = getString(R.string.sp_tag_in_edit, labelLink.getLinkId(), labelLink.getName());
            String newContent = content.replace(tag, "");
            contentEdit.setFormatText(newContent);
            if (selectionStart >= 0 && selectionStart <= newContent.length()) {
                contentEdit.setSelection(selectionStart);
            }
        }
        List<LabelLink> tipLinks = contentEdit.getTipLinks();
        if (tipLinks != null) {
            tipLinks.remove(labelLink);
        }
    }

    /**
     * Persists the change to an unpublished draft, then replaces any equal link already in the
     * text. Finally it updates that product's labels on every image and edit info, so text and
     * photo tags agree.
     */
    private void addProductTip(LabelLink labelLink) {
        updateDraftTip(labelLink);
        List<LabelLink> links = contentEdit.getTipLinks();
        int index = links.indexOf(labelLink);
        if (index >= 0) {
            // 已存在时先移除旧的标签
            removeTipLink(links.get(index));
        }
        addTipLink(labelLink, false);
        // 同步更新图片上的同一商品标签
        for (CachedImageInfo info : imageTips) {
            PribeNexUtils.updateLabelLinks(info.getTipInfoList(), labelLink, true);
        }
        for (ActivityPribeNexAddTip.ImageEditInfo info : editInfoList) {
            PribeNexUtils.updateLabelLinks(info.mPribeNexTipList, labelLink, true);
        }
    }

    /**
     * Strips '#' from the name and picks a prefix and item class by type; "sp" uses the content
     * tip name instead. Only post, location, sp, link, article and brand are accepted, and any
     * other type throws, so users go through onUserSelected. The next resume focuses the content
     * box.
     */
    private void addTipLink(LabelLink labelLink, boolean removeContent) {
        String name = labelLink.getName();
        name = name.replace("#", "");
        labelLink.setName(name);
        String type = labelLink.getType();
        String prefix;
        BaseItem item;
        switch (type) {
            case "post":
                prefix = "[晒货][id:" + labelLink.getLinkId() + "]";
                item = new PostItem();
                break;
            case "location":
                prefix = "[位置]";
                item = new LocationItem();
                break;
            case "sp":
                prefix = "[单品][id:" + labelLink.getLinkId() + "]";
                item = new ProductTagLink();
                name = labelLink.getContentTipName();
                labelLink.setName(name);
                break;
            case "link":
                prefix = "[链接][id:" + labelLink.getLinkId() + "]";
                item = new LinkItem();
                break;
            case "article":
                prefix = "[文章][id:" + labelLink.getLinkId() + "]";
                item = new ArticleItem();
                break;
            case "brand":
                prefix = "[品牌]";
                item = new BrandItem();
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + labelLink.getType());
        }
        item.setLinkId(labelLink.getLinkId());
        item.setName(name);
        // 把标签数据关联到item上，点击时使用
        item.setExtra(labelLink);
        contentEdit.insertTag(prefix, item, labelLink, removeContent);
        pendingFocusView = contentEdit;
    }

    private void onUserSelected(UserProfile user) {
        // Inserts a [用户] label with a user link whose source data is the profile; a null user is
        // ignored. The item's extra is the item itself rather than the LabelLink, so
        // tagClickListener ignores taps on it.
        if (user != null) {
            BaseItem item = new UserItem(true);
            item.setLinkId(user.getId());
            item.setName(user.getName());
            item.setType("user");
            LabelLink labelLink = new LabelLink();
            labelLink.setLinkId(user.getId());
            labelLink.setName(user.getName());
            labelLink.setType("user");
            labelLink.setSourceData(user);
            item.setExtra(item);
            contentEdit.insertTagWithTip("[用户]", item, labelLink);
            atUserCheck.setChecked(contentEdit.getMatchAtUserCount() >= 5);

            // 返回后让内容框重新获取焦点
            pendingFocusView = contentEdit;
        }
    }

    /**
     * Returns null when the JSON cannot be parsed.
     */
    private List<TagInfo> parseTagList(String selectedTagList) {
        try {
            return JSON.parseArray(selectedTagList, TagInfo.class);
        } catch (Exception ignored) {
            return null;
        }
    }

    private void onLabelEvent(LabelEvent object) {
        // Type-3 events carry an edited product. If an equal link is in the editor, it takes the
        // new name, extra info, subtype and source. Matching ProductTagLink items are re-pointed,
        // and the old formatted label is replaced by the new one throughout the text.
        if (object.getType() == 3) {
            // 商品编辑后更新正文中的对应标签
            LabelLink newTag = TagConverter.toLabelLinkView(object.getData()).getLabelLinkView();
            updateDraftTip(newTag);
            List<LabelLink> tipLinks = contentEdit.getTipLinks();
            if (tipLinks != null && !tipLinks.isEmpty()) {
                int i = tipLinks.indexOf(newTag);
                if (i >= 0) {
                    LabelLink oldTag = tipLinks.get(i);
                    String matchName = oldTag.getName();
                    String oldDesc = getString(R.string.sp_tag_in_edit, oldTag.getLinkId(), matchName);
                    String newDesc = newTag.getContentTipName();
                    newDesc = getString(R.string.sp_tag_in_edit, newTag.getLinkId(), newDesc);

                    oldTag.setName(newTag.getContentTipName());
                    oldTag.setExtendInfo(newTag.getExtendInfo());
                    oldTag.setSubType(newTag.getSubType());
                    oldTag.setSourceData(newTag.getSourceData());

                    List<BaseItem> oldTags = contentEdit.getMatchDataList();
                    for (BaseItem item : oldTags) {
                        if (item instanceof ProductTagLink && newTag.equals(item.getExtra())) {
                            item.setExtra(oldTag);
                            item.setName(oldTag.getName());
                        }
                    }
                    String content = contentEdit.getEditableText().toString().replace(oldDesc, newDesc);
                    contentEdit.setFormatText(content);
                }
            }
        }
    }

    private void updateDraftTip(LabelLink data) {
        // 未发布的草稿中同步更新修改后的商品
        if (TextUtils.isEmpty(pribeNexId) && draft != null) {
            if (pribeNex != null && TextUtils.isEmpty(pribeNex.getId())) {
                // The work is copied through a JSON round trip before replaceTipInPribeNex runs,
                // so it does not change the loaded pribeNex.
                PribeNex newPribeNex = JSON.parseObject(JSON.toJSONString(pribeNex), PribeNex.class);
                if (PribeNexUtils.updateSpLink(this, newPribeNex, data, true)) {
                    draft.setState(6);
                    draft.setDataObject(newPribeNex);
                    AppDatabase.getInstance(this).getDraftDao().update(draft);
                }
            }
        }
    }

    @Override
    public void onLocationUpdated(Location location) {
        super.onLocationUpdated(location);
        addLocationLayout.refreshNearby(currentGpsLocation());
    }

    /**
     * Returns the first edit info's position, or null. Moves and deletions refresh nearby places
     * because this value can change.
     */
    private Coordinates currentGpsLocation() {
        // 取第一张图片的gps位置
        if (editInfoList.size() > 0) {
            return editInfoList.get(0).mGpsLocation;
        }
        return null;
    }

    /**
     * Sets the address even when it is null, which clears the selection. For the user's own
     * location (type 3), a found address also turns on nearby places and editing.
     */
    private void applyGeoAddress(LocationRelation relation, int loadType) {
        addLocationLayout.setSelectedAddress(-1, relation);
        if (loadType == 3 && relation != null) {
            addLocationLayout.setShowNearby(true);
            addLocationLayout.setCanEdit(true);
        }
    }

    /**
     * Type 2 asks for the geo relation passed in; any other type asks for the current user's
     * location. The request is added to disposables.
     */
    private void loadNearbyOrList(int type) {
        Observable<ApiResponse2<LocationRelation>> observable;
        if (2 == type) {
            observable = UgcApi2.getInstance().getShowByTitle(geoRelationId, geoRelationType, null);
        } else {
            observable = UgcApi2.getInstance().getLocationRelation(UserSessionHelper.getCachedId());
        }

        PribeNexPostActivity activity = this;
        Disposable disposable = observable.subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(currentItem -> activity.onGeoLoaded(type, currentItem), this::onLoadFailed);

        disposables.add(disposable);
    }

    private void onLoadFailed(Throwable throwable) throws Throwable {
        onRequestFailed(null, null);
    }

    private void onGeoLoaded(int type, ApiResponse2<LocationRelation> response) throws Throwable {
        // An unsuccessful response goes to onRequestFailed, the same as a network error.
        if (response.isSuccess()) {
            applyGeoAddress(response.getData(), type);
        } else {
            onRequestFailed(null, null);
        }
    }

    private void onLabelEventObject(Object object) throws Throwable {
        // The bus also carries other event types; only LabelEvent is handled.
        if (object instanceof LabelEvent) {
            onLabelEvent((LabelEvent) object);
        }
    }
}
