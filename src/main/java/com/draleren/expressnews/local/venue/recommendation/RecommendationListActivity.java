/*
 * Shows a business's photo album as swipeable tabs, and offers posting, commenting and
 * photo-recommendation actions for it. onCreate reads the business id and the optional tab, dish
 * and image targets from the intent, builds the views, then starts the album fetch through
 * request(0). onSuccess turns the response's ordered sort keys into tab entries and matching
 * fragments, and selects and pre-targets the requested tab. Tab titles come from a MagicIndicator
 * navigator bound to the ViewPager, while an EventBus subscription drives an upload status view.
 * Actions that need a signed-in user launch LoginActivity with request code 276, 278 or 280, and
 * onActivityResult resumes the matching action.
 */
package com.draleren.expressnews.local.venue.recommendation;

import app.comment.CommentTreeNode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import display.DensityUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationTab;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.SortInfo;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.local.venue.recommendation.adapter.RecommendationPagerAdapter;
import com.draleren.expressnews.local.venue.recommendation.view.UploadRecommendStateView;
import com.draleren.expressnews.user.UserSessionHelper;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.widget.PostActionDialog;

import app.toast.ToastUtils;
import app.util2.PribeNexUtils;
import app.util2.ScreenUtil;
import app.util2.WeakObjectCache;
import app.alvidor.AlviDorUtils;
import app.api.LocalServiceApi;
import app.api.RecommendationResponse;
import app.router.DeepLinkRouter;
import app.share3.UploadMessage;
import appinfo.AppInfo;
import app.download.NetworkUtils2;
import io.reactivex.rxjava3.disposables.Disposable;
import bus.EventBus;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class RecommendationListActivity extends SlideBackAppCompatActivity {

    /**
     * Assigned only after the business id check in onCreate passes, so request and the click
     * handlers only see it once the activity has a valid business.
     */
    private Context context;
    private ImageView titleBackView;
    private TextView titleView;
    private UploadRecommendStateView uploadStateView;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * businessId is required: onCreate finishes at once when it is missing or empty. tabType names
     * the sort key whose tab is selected first.
     */
    private String businessId, tabType;
    /**
     * -2 means no dish was requested; onSuccess forwards the id only when it is above zero, so
     * both the default and any non-positive extra are ignored.
     */
    private int dishId = -2;
    /**
     * 0 means no target image; like dishId, it is forwarded only when above zero.
     */
    private int imageId;
    private DealVenue businessVenue;

    /**
     * tabItems and fragments are filled in step by onSuccess, so position i in one always matches
     * position i in the other and in the pager.
     */
    private ArrayList<RecommendationTab> tabItems = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private View postActionView;

    /**
     * Page that was selected last, kept so onPageSelected can report the page being left rather
     * than the one being entered.
     */
    private int currentPage = 0;

    private Disposable dataSubscription;

    /**
     * paused, stateHidePending and handler together hide the upload status view once the user has
     * left the screen; see onPause, onResume and hideStateView.
     */
    boolean paused = false;
    private Handler handler = new Handler();
    boolean stateHidePending;

    /**
     * Set after the first successful album response so the page-view event is sent once per
     * activity instance, even if the album is reloaded by a retry.
     */
    boolean albumLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendation_list);

        // With an immersive status bar the content draws under it, so the nav layout is pushed
        // down by the status bar height and the icons switch to the light style.
        if (ScreenUtil.isImmersiveStatusBar(this)) {
            findViewById(R.id.layout_nav).setPadding(0, getStatusBarHeight(),0,0);
            setLightStatusIcons(true);
        }

        Intent intent = getIntent();
        if (intent.hasExtra("businessId")) {
            businessId = intent.getStringExtra("businessId");
        }
        // Without a business id there is nothing to fetch, so the activity shows an error toast
        // and finishes before any view is set up.
        if (TextUtils.isEmpty(businessId)) {
            ToastUtils.showBottomCustomToast("数据异常");
            finish();
            return;
        }
        context = this;

        if (intent.hasExtra("dishId")) {
            dishId = intent.getIntExtra("dishId", -2);
        }
        if (intent.hasExtra("tabType")) {
            tabType = intent.getStringExtra("tabType");
        }
        if (intent.hasExtra("imageId")) {
            imageId = intent.getIntExtra("imageId", 0);
        }

        // setupView must run before requestData, because request uses loadingBar and onSuccess
        // writes to the title, pager and indicator views.
        setupView();
        // requestData(0) leads to request(0), the only request origin that fetches the album; tag
        // "extra.album" routes the result in onRequestSuccess.
        requestData(0);

        setUploadRecommendStateView();
    }

    /**
     * Wires the status view's recommend button and subscribes to the app-wide EventBus; the
     * subscription is disposed in onDestroy and its errors are only printed.
     */
    private void setUploadRecommendStateView() {
        if (uploadStateView != null) {
            uploadStateView.setOnClickRecommendListener(view -> onRecommendClick(view));
        }

        dataSubscription = EventBus.getInstance().toObservable().subscribe(message -> onRxEvent(message), Throwable::printStackTrace);
    }

    /**
     * A signed-in user goes straight to the dish page; otherwise login is started with code 278,
     * and onActivityResult opens the dish page after a successful login.
     */
    private void onRecommendClick(View view) {
        if (UserSessionHelper.isLoggedIn()) {
            openMyDishes();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 278);
        }
    }

    /**
     * Only UploadMessage events in state 1 matter. When the message text equals this class's
     * simple name, the tag is shown and any pending hide is cancelled; a state-1 message for any
     * other screen hides the view instead.
     */
    private void onRxEvent(Object o) throws Throwable {
        if (o instanceof UploadMessage) {
            UploadMessage message = (UploadMessage) o;
            if (message.getState() == 1) {
                if (uploadStateView != null) {
                    if (TextUtils.equals(RecommendationListActivity.class.getSimpleName(), message.getMessage())) {
                        String tag = message.getTag();
                        uploadStateView.setMessage(tag);

                        stateHidePending = false;
                    } else {
                        uploadStateView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Runs 200 ms after onPause; it hides the view only if no upload message has cleared
     * stateHidePending in the meantime.
     */
    private void hideStateView() {
        if (stateHidePending) {
            uploadStateView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void request(int reqFrom) {
        // Offline, the loading bar switches to its disconnected state and no fetch is started; its
        // retry button later calls retryLoad.
        if (!NetworkUtils2.isConnected(context)) {
            loadingBar.setIsConnected(false);
            return;
        }

        // Only request origin 0 fetches anything; the "extra.album" tag is what onSuccess matches
        // to recognise the album response.
        if (reqFrom == 0) {
            if (isNet()) {
                return;
            }

            showProgress();

            LocalServiceApi localServiceApi = new LocalServiceApi(context);
            localServiceApi.fetchAlbum(businessId, this, "extra.album");
        }

    }

    @Override
    protected void setupView() {
        titleBackView = findViewById(R.id.title_back);
        titleBackView.setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);

        postActionView = findViewById(R.id.layout_post_action);
        postActionView.setOnClickListener(this);

        uploadStateView = findViewById(R.id.upload_recommend_state_view);
        magicIndicator = findViewById(R.id.magic_indicator);
        magicIndicator.setVisibility(View.GONE);
        viewPager = findViewById(R.id.view_pager);
        // Only selection changes are handled. Scroll callbacks are left empty because the
        // indicator follows the pager through ViewPagerHelper.bind.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Reselecting the same page reports nothing. Otherwise the page being left is
                // reported first, then currentPage moves to the new index.
                if (currentPage == i) {
                    return;
                }

                notifyFragmentVisibility(currentPage);
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Keeps up to two pages on each side of the current one alive, so switching among nearby
        // tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);

        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setRetryButtonListener(() -> retryLoad());
        loadingBar.showLoadingIndicator();
    }

    /**
     * Retry from the loading bar re-runs the same path as onCreate, so a later success rebuilds
     * all tabs from scratch.
     */
    private void retryLoad() {
        loadingBar.showLoadingIndicator();
        requestData(0);
    }

    @Override
    protected void parserMessage(Message msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code belongs to one login prompt: 276 resumes choosing photos to recommend,
        // 278 opens the user's dish page and 280 starts a post. A cancelled login does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 276) {
                Bundle extra = new Bundle();
                extra.putString("key.mark.from.activity", this.getClass().getSimpleName());
                // Passes this class's simple name under the same extra key as
                // startSelectRecommendation, so the next screen sees the same origin whether or
                // not a login came first.
                SelectRecommendationActivity.startWithExtras((Activity) context, businessId, extra);
            } else if (requestCode == 278) {
                openMyDishes();
            } else if (requestCode == 280) {
                startPost();
            }
        }
    }

    @Override
    public void onSuccess(Object result, Object tag) {
        // Progress and the loading bar are hidden before the tag is checked, so they are hidden
        // even when the response is rejected below.
        hideProgress();
        loadingBar.hide();
        if ("extra.album".equals(tag)) {
            RecommendationResponse response = (RecommendationResponse) result;
            // A failed or empty response leaves the current tabs untouched; the post action button
            // also stays in whatever visibility it had.
            if (!response.isSuccess() || response.getResponseData() == null || response.getResponseData().getData() == null) {
                return;
            }

            SortInfo sortInfo = response.getResponseData().getData();
            if (sortInfo != null) {
                postActionView.setVisibility(View.VISIBLE);

                businessVenue = sortInfo.businessInfo;

                if (businessVenue != null) {
                    // Falls back to the English name when the main name is empty.
                    titleView.setText(!TextUtils.isEmpty(businessVenue.getName()) ? businessVenue.getName() : businessVenue.getNameEn());
                } else {
                    titleView.setText("");
                }

                // Both lists are cleared together so a reload replaces the tabs instead of
                // appending to them.
                tabItems.clear();
                fragments.clear();
                int selectPosition = 0, index = 0;
                // Tabs follow the order of sortKeys. A key with no map entry, or whose entry is
                // null, is skipped before index is advanced, so index stays equal to the
                // fragment's position. For example, with keys [a, dish, b] and no entry for a,
                // dish gets index 0 and b gets index 1.
                if (sortInfo.sortKeys != null && sortInfo.sortKeys.size() > 0) {
                    HashMap<String, Object> map = sortInfo.getSortMap();
                    for (String key : sortInfo.sortKeys) {
                        if (!map.containsKey(key)) {
                            continue;
                        }

                        // The "dish" key holds a DishGroup and gets a BizAlbumDishFragment; every
                        // other key is cast to RecommendationGroup and gets a
                        // BizAlbumListFragment.
                        if (TextUtils.equals(key, "dish")) {
                            DishGroup dishGroup = (DishGroup) map.get(key);
                            if (dishGroup == null) {
                                continue;
                            }

                            RecommendationTab item = new RecommendationTab();
                            item.name = dishGroup.name;
                            // the dish tab shows the total number of images over all dishes
                            int imageCount = 0;
                            if (dishGroup.data != null) {
                                for (DishInfo dish : dishGroup.data) {
                                    if (dish != null) {
                                        // Null dishes and dishes without an image list count as
                                        // zero, e.g. dishes with 3, no list and 2 images give a
                                        // tab count of 5.
                                        imageCount += (dish.getImages() != null) ? dish.getImages().size() : 0;
                                    }
                                }
                            }
                            item.num = String.valueOf(imageCount);
                            tabItems.add(item);

                            BizAlbumDishFragment fragment = BizAlbumDishFragment.newInstance(key, businessId);
                            fragment.setVenue(businessVenue);
                            fragment.setDishes(dishGroup.data);
                            fragments.add(fragment);
                            // If several keys matched tabType the last would win; when none match,
                            // selectPosition stays 0 and the first tab opens. Only the matching
                            // fragment receives the image and dish targets.
                            if (key.equals(tabType)) {
                                selectPosition = index;

                                if (imageId > 0) {
                                    fragment.setPhotoId(imageId);
                                }
                                if (dishId > 0) {
                                    fragment.setBusinessDishId(dishId);
                                }
                            }
                        } else {
                            RecommendationGroup group = (RecommendationGroup) map.get(key);
                            if (group == null) {
                                continue;
                            }

                            RecommendationTab item = new RecommendationTab();
                            item.name = group.name;
                            // Unlike the dish tab, this count is the group's reported total, not
                            // the number of items in group.data.
                            item.num = String.valueOf(group.total);
                            tabItems.add(item);

                            BizAlbumListFragment fragment = BizAlbumListFragment.newInstance(key, businessId);
                            fragment.setVenue(businessVenue);
                            fragment.setPhotoList(group.data);
                            fragments.add(fragment);
                            if (key.equals(tabType)) {
                                selectPosition = index;

                                if (imageId > 0) {
                                    fragment.setTargetId(imageId);
                                }
                            }
                        }

                        index++;
                    }
                }

                // The indicator is built before the adapter is set, so the navigator already holds
                // the new tabItems when the pager reports its pages.
                setupIndicator();

                // A new adapter is created on every success, so the pager always shows the lists
                // just rebuilt.
                RecommendationPagerAdapter adapter = new RecommendationPagerAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(selectPosition);

                if (!albumLoaded) {
                    trackPageView();
                    albumLoaded = true;
                }
            }
        }
    }

    @Override
    public void onResult(Object result, Object tag) {
        hideProgress();
        loadingBar.setLoadingState(4);
    }

    /**
     * Builds one title per tab entry, styles the selected title, adds spacing between titles and
     * binds the indicator to the pager's scrolling.
     */
    private void setupIndicator() {
        magicIndicator.setVisibility(View.VISIBLE);
        int tabCount = tabItems != null ? tabItems.size() : 0;

        CommonNavigator navigator = new CommonNavigator(this);
        // With fewer than four tabs the titles share the full width; with four or more they keep
        // their own width and the strip scrolls.
        navigator.setAdjustMode(tabCount < 4);
        navigator.setScrollPivotX(0.25f);

        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabItems.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // The selected title is drawn in fake bold and every other title in plain weight,
                // on top of the colour change that SimplePagerTitleView already makes.
                SimplePagerTitleView titleView = new SimplePagerTitleView(context) {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        TextPaint tp = getPaint();
                        if (tp != null) {
                            tp.setFakeBoldText(false);
                        }
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        TextPaint tp = getPaint();
                        if (tp != null) {
                            tp.setFakeBoldText(true);
                        }
                    }
                };
                // The count follows the name after two spaces and is shown at 14 dp against the 17
                // sp name. For name "Dish" and num "12", the text is "Dish  12" and the span
                // covers characters 4 to 8.
                String numStr = "  " + tabItems.get(index).num;
                SpannableString ss = new SpannableString(tabItems.get(index).name + numStr);
                int rightLen = tabItems.get(index).name.length();
                ss.setSpan(new AbsoluteSizeSpan(14, true), rightLen, rightLen + numStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                titleView.setText(ss);
                titleView.setTextSize(17f);
                titleView.setNormalColor(getResources().getColor(R.color.text_color_66));
                titleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                titleView.setOnClickListener(view -> selectPage(index, view));
                return titleView;
            }

            // A tap on the current tab is ignored; any other tap scrolls the pager there with
            // animation, and the pager listener then reports the page being left.
            private void selectPage(int index, View view) {
                if (index == viewPager.getCurrentItem()) {
                    return;
                }

                viewPager.setCurrentItem(index, true);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setLineHeight(getResources().getDimensionPixelSize(R.dimen.common_tab_indicator_height));
                linePagerIndicator.setColors(getResources().getColor(R.color.dm_main));
                linePagerIndicator.setRoundRadius(getResources().getDimensionPixelSize(R.dimen.common_tab_indicator_radius));
                return linePagerIndicator;
            }
        };
        navigator.setAdapter(adapter);

        magicIndicator.setNavigator(navigator);

        // The 15 dp default only holds when the navigator has no adapter; since the adapter is set
        // just above, the spacing used is 5 dp whatever the tab count.
        int dividerWidth = DensityUtil.dp2px((float) 15d);
        if (navigator.getAdapter() != null) {
            if (navigator.getAdapter().getCount() >= 4) {
                dividerWidth = DensityUtil.dp2px((float) 5);
            } else {
                dividerWidth = DensityUtil.dp2px((float) 5);
            }
        }

        // transparent dividers between the tab titles
        LinearLayout titleContainer = navigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        final int finalDividerWidth = dividerWidth;
        // A transparent drawable only supplies spacing; its width comes from getIntrinsicWidth,
        // which returns finalDividerWidth, already in pixels.
        titleContainer.setDividerDrawable(new ColorDrawable(Color.TRANSPARENT) {
            @Override
            public int getIntrinsicWidth() {
                return finalDividerWidth;
            }
        });
        titleContainer.setDividerPadding(DensityUtil.dp2px((float) 5));

        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Calls the tracking method of the fragment at page. Negative pages and pages beyond the list
     * are ignored, which covers a pause that comes before any tabs have loaded.
     */
    private void notifyFragmentVisibility(int page) {
        if (page < 0) {
            return;
        }

        if (fragments != null && fragments.size() > page) {
            if (fragments.get(page) instanceof BizAlbumDishFragment) {
                ((BizAlbumDishFragment) fragments.get(page)).trackMenuClick();
            } else if (fragments.get(page) instanceof BizAlbumListFragment) {
                ((BizAlbumListFragment) fragments.get(page)).reportPhotoEvent();
            }
        }
    }

    @Override
    protected void onPause() {
        // A visible status view is not hidden at once: a hide is scheduled 200 ms later, and
        // onResume hides it straight away if that hide is still pending.
        if (uploadStateView != null && uploadStateView.getVisibility() == View.VISIBLE) {
            stateHidePending = true;
            handler.postDelayed(() -> hideStateView(), 200);
        }

        paused = true;
        super.onPause();

        // record the fragment that is visible
        notifyFragmentVisibility(viewPager.getCurrentItem());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a resume that happens while the 200 ms hide is still pending: the view is hidden
        // at once and the flag is cleared, so the delayed hideStateView does nothing.
        if (paused && uploadStateView != null && stateHidePending) {
            uploadStateView.setVisibility(View.GONE);
            stateHidePending = false;
        }
        paused = false;
    }

    @Override
    protected void onDestroy() {
        // Disposing stops onRxEvent from touching views after the activity is gone.
        if (dataSubscription != null) {
            dataSubscription.dispose();
        }

        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == titleBackView) {
            finish();
        } else if (v == postActionView) {
            showPostActions();
        }
    }

    /**
     * The dialog's first flag is true only for a restaurant venue when the app's package name
     * equals the value checked here.
     */
    private void showPostActions() {
        boolean isRestaurant = false;
        if (businessVenue != null) {
            isRestaurant = businessVenue.isRestaurantType();
        }
        boolean isMainApp = "com.example.android".equals(AppInfo.getPackageName(this));
        new PostActionDialog(this, new PostActionDialog.OnActionListener() {
            @Override
            public void onPostClick() {
                if (UserSessionHelper.isLoggedIn()) {
                    startPost();
                } else {
                    Intent intent = new Intent(RecommendationListActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 280);
                }
            }

            @Override
            public void onCommentClick() {
                // Opens the comment editor with no check-in id and no reply target, asking it to
                // open the keyboard.
                openCommentEditor("", null, true);

                if (businessVenue != null) {
                    AlviDorUtils.trackLeadsWithList(context, "click-biz-multipost-comment", businessId, businessVenue.getName(), businessVenue.getNameEn(),
                            businessVenue.getRegionName(), "", "", "Local Biz Photos", businessVenue.getDistance());
                }
            }

            @Override
            public void onPhotoClick() {
                startSelectRecommendation();
            }
        }).show(isRestaurant && isMainApp, true, true);
    }

    /**
     * Does nothing until a venue has loaded. The draft dialog calls onCreateMsConfirmed on
     * confirm, and the click is tracked whether or not the dialog is confirmed.
     */
    private void startPost() {
        if (businessVenue != null) {
            PribeNexUtils.showDraftDialog(context, "post", RecommendationListActivity.this::onCreateMsConfirmed);

            AlviDorUtils.trackLeadsWithList(context, "click-biz-multipost-post", businessId, businessVenue.getName(), businessVenue.getNameEn(), businessVenue.getRegionName(),
                    "", "", "Local Biz Photos", businessVenue.getDistance());
        }
    }

    /**
     * Sets a fresh token, "create_ms" followed by the current time in milliseconds, and opens the
     * post composer tied to this venue's id. It relies on startPost having checked that
     * businessVenue is not null.
     */
    private void onCreateMsConfirmed(DialogInterface dialog, int which) {
        App.createMsToken = "create_ms" + System.currentTimeMillis();

        Bundle extra = new Bundle();
        extra.putString("geoRelationId", this.businessVenue.getId());
        DeepLinkRouter.openPostCompose(this, null, extra, null);
    }

    /**
     * Needs a loaded venue. A signed-in user goes straight to SelectRecommendationActivity,
     * otherwise login is started with code 276. The click is tracked in both cases.
     */
    private void startSelectRecommendation() {
        if (businessVenue == null) {
            return;
        }

        if (UserSessionHelper.isLoggedIn()) {
            Bundle extra = new Bundle();
            extra.putString("key.mark.from.activity", this.getClass().getSimpleName());
            SelectRecommendationActivity.startWithExtras(this, businessId, extra);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, 276);
        }

        AlviDorUtils.trackLeadsWithList(context, "click-biz-multipost", businessId, businessVenue.getName(), businessVenue.getNameEn(), businessVenue.getRegionName(),
                "", "", "Local Biz Photos", businessVenue.getDistance());
    }

    /**
     * The comment object is not put into the intent itself: it is stored in WeakObjectCache under
     * "Tmp.Comment", and only that key travels in the intent. topGroupId is added only for a
     * non-empty check-in id.
     */
    private void openCommentEditor(String checkinId, CommentTreeNode comment, boolean needGoLogin) {
        if (businessVenue == null) {
            return;
        }

        Intent intent = DeepLinkRouter.buildCommentsIntent(context, AlviDorUtils.localBusinessType);

        intent.putExtra("dealId", businessVenue.getId());
        intent.putExtra("openKeyboard", needGoLogin);

        if (!TextUtils.isEmpty(checkinId)) {
            intent.putExtra("topGroupId", checkinId);
        }

        if (comment != null) {
            WeakObjectCache.getInstance().put("Tmp.Comment", comment);
            intent.putExtra("Tmp.Comment", "Tmp.Comment");
        }

        startActivity(intent);
    }

    private void openMyDishes() {
        String url = "exampleapp://user/publish/mydish";
        DeepLinkRouter.routeSchemeStringDefault(this, url);
    }

    /**
     * Starts the screen on the dish tab, if the response holds a "dish" key.
     */
    public static void startDishList(Context activityContext, String businessId) {
        Intent intent = new Intent(activityContext, RecommendationListActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("tabType", "dish");
        activityContext.startActivity(intent);
    }

    /**
     * Like startDishList, but also passes the dish id, which onSuccess forwards to the dish
     * fragment only when it is above zero.
     */
    public static void startDishById(Context activityContext, String businessId, int dishId) {
        Intent intent = new Intent(activityContext, RecommendationListActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("dishId", dishId);
        intent.putExtra("tabType", "dish");
        activityContext.startActivity(intent);
    }

    /**
     * The image id is put into the intent only when positive, so onCreate otherwise keeps imageId
     * at 0 and no target is set.
     */
    public static void startAlbumTab(Context activityContext, String businessId, String tabType, int imageId) {
        Intent intent = new Intent(activityContext, RecommendationListActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("tabType", tabType);
        if (imageId > 0) {
            intent.putExtra("imageId", imageId);
        }
        activityContext.startActivity(intent);
    }

    /**
     * Selects the tab whose sort key is "menu", if the response has one.
     */
    public static void startMenuTab(Context activityContext, String businessId) {
        Intent intent = new Intent(activityContext, RecommendationListActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("toMenu", true);
        intent.putExtra("tabType", "menu");
        activityContext.startActivity(intent);
    }
    
    /**
     * Sends one page-view event whose name is "local-biz-photos" followed by the formatted city,
     * "bid:" plus the business id and the business name; city and name stay empty when no venue
     * has loaded.
     */
    private void trackPageView() {
        String city = "";
        String bizName = "";
        if (businessVenue != null) {
            city = businessVenue.getRegionName();
            bizName = businessVenue.getName();
        }
        AlviDorUtils.sendAnalyticsSimple(this, "local-biz-photos" 
                + AlviDorUtils.formatArrow(city, true)
                + AlviDorUtils.formatArrow("bid:" + businessId, true)
                + AlviDorUtils.formatArrow(bizName, true), city, "");
    }

}
