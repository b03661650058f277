/*
 * Runs the home screen: a search bar whose text cycles through recommended keywords, a ViewPager
 * of category pages under a tab indicator, a category editor and a compose menu.
 * reloadCategoryPages rebuilds three parallel lists (pageers1, categoryIds, mCategoryList) from
 * the category cache, and currentPosition indexes all of them at once; fragmentMap lets each
 * rebuild reuse the page fragment already made for a category id. Local broadcasts, editor results
 * and activity results reload the pages and then select the tab again by currentCategoryId.
 * Recommended words arrive through onSuccess and pass to a main-thread Handler, and a Timer then
 * picks a new word every three seconds unless the fragment is paused. Compose actions go through a
 * login screen first, using result launchers registered in the constructor.
 */
package com.draleren.expressnews.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CompatTabPageIndicator;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.home.CategoryEditor;
import com.draleren.expressnews.home.DealListFragment;
import com.draleren.expressnews.home.DealListPageAdapter;
import com.draleren.expressnews.home.LocalCategoryFragmentKt;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.more.set.SkinConfig;
import com.draleren.expressnews.search.SearchNavigator;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.draleren.expressnews.widget.ComposeSheet;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;

import app.ad.model.SchemeInfo;
import app.ad.model.SortItem;
import app.callback.ResultListener;
import app.category.ChannelCategory;
import app.glide.FeatureFlags;
import app.router.DeepLinkRouter;
import app.search.api.RecommendKeyResponse;
import app.search.api.SearchApi;
import app.util2.ChannelUtils;
import app.util2.PribeNexUtils;
import app.util2.ScreenUtil;

import apilog.EventTracker;
import popup.ImagePopup;

import callback.ResponseCallback;

import bus.EventBus;
import mainthread.MainSchedulers;
import crash.ErrorReporter;
import display.DensityUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import cache.HotKeywordCache;
import cache.CategoryCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the listener for page changes, clicks, CategoryEditor results (onResult), network
 * replies (onSuccess, told apart by their tag), popup dismissal and ComposeSheet choices, so most
 * entry points below are callbacks rather than direct calls.
 */
public class MainFragment extends Fragment
        implements ViewPager.OnPageChangeListener,
        View.OnClickListener, ResultListener, ResponseCallback, PopupWindow.OnDismissListener, ComposeSheet.ComposeSheetListener {
    /** Set by the older home lists (BelvonorListFragment) once a drag has moved their title bar; the title animation clears it. */
    public static boolean mIsAnim;
    /**
     * Stored in onAttach and used as the Context for dialogs, broadcasts, inflation and navigation
     * in the rest of the class.
     */
    public Activity activity;
    private View rootView;
    /**
     * Supplies the category list: loadCategories refreshes it and getCategories hands it to
     * reloadCategoryPages.
     */
    private CategoryCache categoryManager;
    private ViewPager viewPager;
    private DealListPageAdapter pageAdapter;
    /**
     * Bound to viewPager in initViews; refreshNavigator is called after every change to the page
     * lists so that the tab labels match them.
     */
    public CompatTabPageIndicator tabIndicator;
    private TextView searchText;
    /**
     * Stays hidden until recommended words arrive, and then takes the place of searchText.
     */
    private TextSwitcher searchSwitcher;
    /**
     * A new editor is made on each add_btn click; the city-change broadcast asks the latest one to
     * reload its categories.
     */
    private CategoryEditor publishMenu;
    /**
     * The inflated search bar; it also anchors the category editor and the guide overlay.
     */
    private View searchView;
    /**
     * The event-bus subscription made in onCreate, disposed in onDestroyView.
     */
    private Disposable rxDisposable;
    public View subcategoriesTips;

    /**
     * Created lazily by startRecommendRotation; cancelled and set to null in onDestroyView, so the
     * next rotation gets a new Timer.
     */
    private Timer recommendTimer;
    /**
     * Null until the first recommend-word response succeeds; onResume asks again while it is null
     * or empty.
     */
    private ArrayList<SortItem> recommendWords;
    /**
     * The word last picked by rotateRecommendWord. A search click passes it on, and setupSearchBar
     * shows it again after the bar is inflated once more.
     */
    private String currentRecommendWord;

    /**
     * Lets the first onResume request recommended words even when isVisible() is still false.
     */
    private boolean isFirstResume;

    public ActivityResultLauncher<Intent> articleLoginLauncher;
    public ActivityResultLauncher<Intent> ugcPicLoginLauncher;
    public ActivityResultLauncher<Intent> disclosureLoginLauncher;
    public ActivityResultLauncher<Intent> disclosureLauncher;

    /**
     * Registering in the constructor meets the androidx rule that launchers be registered before
     * the fragment is created. Each launcher sends its result to the matching on...Result method
     * further down.
     */
    public MainFragment() {
        articleLoginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onArticleResult);
        ugcPicLoginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onUgcPicResult);
        disclosureLoginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDisclosureLoginResult);
        disclosureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDisclosureResult);
    }

    /**
     * Created in onAttach, so it exists before onCreate and any click handler can use it.
     */
    private EventTracker logger;

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so broadcasts are handled
     * only while a view exists.
     */
    private CategoryChangeReceiver categoryReceiver;

    /**
     * Created in onCreate; shown after a disclosure is published and closed by message 11 ten
     * seconds later.
     */
    private ImagePopup guideOverlay;
    /**
     * Invariant: mCategoryList, pageers1 and categoryIds hold the same categories in the same
     * order, so one index (currentPosition) addresses all three; any code that removes from one of
     * them must remove the same index from the others.
     */
    private final List<ChannelCategory> mCategoryList = new ArrayList<ChannelCategory>();
    private final List<Fragment> pageers1 = new ArrayList<Fragment>();
    /**
     * Maps a category id to its page fragment so that reloadCategoryPages reuses fragments across
     * rebuilds instead of creating new ones; cleared in onDestroyView.
     */
    private final HashMap<String, Fragment> fragmentMap = new HashMap<>();


    /**
     * Runs on the Timer thread. It picks a random recommended word that is not yet in the visited
     * list and stores it in currentRecommendWord. It then asks the handler to display the word and
     * adds it to the saved visited list. Example: with 20 words of which 5 are visited, one of the
     * 15 others is chosen and the visited list grows to 6; after all 20 have been shown, the
     * history is cleared and the cycle starts again.
     */
    private void rotateRecommendWord() {
        ArrayList<SortItem> visitKeys = HotKeywordCache.getInstance().getVisitedKeys();
        List<SortItem> topKeys = HotKeywordCache.getInstance().getTopKeys();
        // Clears the cached top keys once no more than 10 words are left beyond them. Example: 12
        // words and 3 top keys give 9, so the top keys are cleared; a null top-key list counts as
        // 0.
        if ((recommendWords.size() - (topKeys != null ? topKeys.size() : 0)) <= 10) {
            HotKeywordCache.getInstance().clearTopKeys();
        }
        // Visited words are matched by name, not by object identity, so a word that was reloaded
        // from the server still counts as already shown.
        Set<String> visitKeySet = new LinkedHashSet<>();
        for (SortItem item : visitKeys) {
            if (item != null) {
                visitKeySet.add(item.name);
            }
        }
        List<SortItem> remainKeys = new ArrayList<>();
        for (SortItem item : recommendWords) {
            if (item != null && !visitKeySet.contains(item.name)) {
                remainKeys.add(item);
            }
        }
        int size = remainKeys.size();
        // Every word has been shown. Clearing the local list as well as the cache means the list
        // saved below holds only the new pick.
        if (size == 0) {
            HotKeywordCache.getInstance().clearVisitedKeys();
            visitKeys.clear();
            remainKeys.addAll(recommendWords);
            size = remainKeys.size();
        }
        SortItem select = null;
        if (size > 0) {
            select = remainKeys.get(new Random().nextInt(size));
            currentRecommendWord = select.name;
        }
        // If recommendWords is empty nothing is selected, but an earlier word still triggers a
        // redraw; only a word picked on this run is added to the history.
        if (!TextUtils.isEmpty(currentRecommendWord)) {
            // Widgets must be changed on the main thread, so message 15 hands the update to the
            // main-looper handler instead of touching the switcher from the Timer thread.
            handler.sendEmptyMessage(15);
            if (select != null) {
                visitKeys.add(select);
                HotKeywordCache.getInstance().saveVisitedKeys(visitKeys);
            }
        }
    }

    /**
     * Does nothing until at least one word has been loaded. It then swaps the plain hint for the
     * switcher and runs rotateRecommendWord at once and then every 3000 ms. Each call schedules
     * one more task on the shared timer.
     */
    private void startRecommendRotation() {
        if (recommendWords != null && recommendWords.size() > 0) {
            searchText.setVisibility(View.GONE);
            searchSwitcher.setVisibility(View.VISIBLE);
            if (recommendTimer == null) {
                recommendTimer = new Timer();
            }
            recommendTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // While paused the task keeps firing but skips its work, so the rotation
                    // starts again by itself once clearPaused runs.
                    if (isPaused) {
                        return;
                    }
                    rotateRecommendWord();
                }
            }, 0, 3000);
        }
    }

    /**
     * Handles the local broadcasts listed in registerCategoryReceiver. The "loginok" and
     * "logincancel" actions match none of the branches below and do nothing.
     */
    class CategoryChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A city was added: the cache reloads and the pages are rebuilt, so a Local tab can
            // appear.
            if ("HOME.CATEGORY.CITY.ADD".equals(action)) {
                if (categoryManager != null) {
                    categoryManager.loadCategories();
                }
                reloadCategoryPages();

                if (tabIndicator != null && pageAdapter != null) {
                    tabIndicator.refreshNavigator();
                }
            } else if ("HOME.CATEGORY.CITY.CHANGE".equals(action)) {
                // With a city extra, Local tabs are renamed in place and each Local page receives
                // the new city id, while deal pages only refresh their ads; the adapter itself is
                // not rebuilt.
                CityInfo cityInfo = (CityInfo) intent.getSerializableExtra("city");
                if (cityInfo != null) {
                    for (int i = 0; i < mCategoryList.size(); ++i) {
                        if ("Local".equals(mCategoryList.get(i).getCategory_id())) {
                            mCategoryList.get(i).setName_ch(cityInfo.getName());
                            mCategoryList.get(i).setName_en(cityInfo.getNameEn());
                        }
                    }
                    if (tabIndicator != null && pageAdapter != null) {
                        tabIndicator.refreshNavigator();
                    }
                    for (int i = 0; i < pageers1.size(); i++) {
                        Fragment fragment = pageers1.get(i);
                        if (fragment instanceof LocalCategoryFragmentKt) {
                            ((LocalCategoryFragmentKt) fragment).updateCityId(cityInfo.getId());
                        } else if (fragment instanceof DealListFragment) {
                            ((DealListFragment) fragment).refreshAds();
                        }
                    }
                }
                else {
                    // Without a city extra, the current page is handled on its own. A deal page
                    // scrolls to the top and is left out of the ad refresh below; a Local page is
                    // removed from all three parallel lists. Example: 4 pages with a Local page at
                    // position 3 leave 3 pages, and the position is clamped to 2.
                    if (pageers1.size() > 0) {
                        Fragment fragment = pageers1.get(currentPosition);
                        // -1 matches no index, so every deal page refreshes its ads when the
                        // current page is not a deal list.
                        int updateFragmentIndex = -1;
                        if (fragment instanceof DealListFragment) {
                            ((DealListFragment) fragment).scrollToTop();
                            updateFragmentIndex = currentPosition;
                        } else if (fragment instanceof LocalCategoryFragmentKt) {
                            pageers1.remove(currentPosition);
                            categoryIds.remove(currentPosition);
                            mCategoryList.remove(currentPosition);
                            if (currentPosition >= pageers1.size()) {
                                currentPosition = pageers1.size() - 1;
                            }

                        }
                        tabIndicator.refreshNavigator();
                        for (int i = 0; i < pageers1.size(); i++) {
                            if (i != updateFragmentIndex) {
                                Fragment fragment2 = pageers1.get(i);
                                if (fragment2 instanceof DealListFragment) {
                                    ((DealListFragment) fragment2).refreshAds();
                                }
                            }
                        }
                    }
                }

                if (publishMenu != null) {
                    publishMenu.loadCategories();
                }
            } else if ("HOME.CATEGORY.HIDE.LOCAL.IS.CHANGED".equals(action)) {
                // Goes on only when the cache reports a change; otherwise the current pages stay
                // as they are.
                if (categoryManager == null || !categoryManager.hasChanged()) {
                    return;
                }
                categoryManager.loadCategories();
                List<ChannelCategory> list = categoryManager.getCategories();
                List<String> currentCategoryIds = new ArrayList<>();
                // Works out the visible ids the same way reloadCategoryPages will, so the position
                // found below matches the rebuilt pages.
                for (Object category : list) {
                    if (((ChannelCategory) category).shouldShow(activity)) {
                        currentCategoryIds.add(((ChannelCategory) category).getCategory_id());
                    }
                }

                // Keeps the position of the current id among the visible categories, falling back
                // to 0. Example: ids [a, Local, b] with b selected become [a, b] once Local is
                // hidden, which gives position 1.
                currentPosition = 0;
                for (int i = 0; i < currentCategoryIds.size(); i++) {
                    if (currentCategoryId.equals(currentCategoryIds.get(i))) {
                        currentPosition = i;
                    }
                }

                // When the old id is no longer visible, the selection moves to the first visible
                // category, and that id is written back to the arguments so that onHiddenChanged
                // restores it.
                currentCategoryId = currentCategoryIds.get(currentPosition);
                Bundle bundle = getArguments();
                if (bundle != null) {
                    bundle.putString("mCurrentSelectedCategoryId", currentCategoryId);
                }
                reloadCategoryPages();
                tabIndicator.setCurrentItem(currentPosition);
                tabIndicator.refreshNavigator();
            } else if ("loginstatechange".equals(action) || "com.belvonor.action.category.success".equals(action)) {
                // After a login change or a category update, the cache reloads and
                // refreshCategoryTabs rebuilds the pages and selects currentCategoryId again.
                if (categoryManager != null) {
                    categoryManager.loadCategories();
                }
                refreshCategoryTabs();
            }
        }
    }

    private void unregisterCategoryReceiver() {
        //home page category event
        if (categoryReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(categoryReceiver);
            // Set to null so that a second call does nothing.
            categoryReceiver = null;
        }
    }

    /**
     * Index into the three parallel lists; it is kept in step with the pager by onPageSelected and
     * the selection methods.
     */
    private int currentPosition = 0;
    /**
     * The id to select again after the pages are rebuilt; it is saved to the instance state and to
     * the fragment arguments.
     */
    private String currentCategoryId = "";
    private final List<String> categoryIds = new ArrayList<>();

    /**
     * Set in onPause and cleared three seconds after onResume by clearPaused; the rotation task
     * checks it on each tick.
     */
    private boolean isPaused = false;

    private void requestRecommendWords() {
        SearchApi api = new SearchApi(activity);
        // The tag passed here is the one onSuccess checks, and this fragment is the callback.
        api.requestSearchIndex(20, this, "Search.RecommendWord");
    }

    private void clearPaused() {
        isPaused = false;
    }

    /**
     * Builds or rebuilds the search bar for the selected skin. It is called from initViews and
     * again on each SkinConfig event.
     */
    private void setupSearchBar(View root) {
        LinearLayout mainHeaderLayout = root.findViewById(R.id.main_header_layout);
        mainHeaderLayout.setVisibility(View.VISIBLE);
        int skin = SharedSettings.getSelectedSkin(activity);
        int style = skin;
        TypedArray ta = getResources().obtainTypedArray(R.array.skin_all_home_search_layout);
        // Skin values beyond the array are clamped to its last entry. Example: skin 5 with 3
        // layouts uses index 2.
        style = Math.min(style, ta.length() - 1);
        int useLayout = ta.getResourceId(style, R.layout.news_home_search_title_layout);
        ta.recycle();
        View dummy = rootView.findViewById(R.id.main_search_layout);
        View searchView;
        int replaceMode = 0;
        // On the first call the placeholder is still a ViewStub and is inflated. On later calls
        // the view at that id is removed and a new bar is added at index 0 of the header, and
        // replaceMode records this so that the text can be restored.
        if (dummy instanceof ViewStub) {
            ViewStub stub = (ViewStub) dummy;
            stub.setLayoutResource(useLayout);
            searchView = stub.inflate();
        } else {
            mainHeaderLayout.removeView(dummy);
            searchView = activity.getLayoutInflater().inflate(useLayout, mainHeaderLayout, false);
            mainHeaderLayout.addView(searchView, 0);
            replaceMode = 1;
        }

        View searchLayout = searchView.findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        this.searchText = searchView.findViewById(R.id.search_text);
        this.searchText.setVisibility(View.VISIBLE);
        searchSwitcher = searchView.findViewById(R.id.search_text_sw);
        searchSwitcher.setVisibility(View.GONE);
        // A copy that never changes, because style is reassigned above and a lambda can capture
        // only an effectively final local.
        int typeForView = style;
        // The TextSwitcher uses this factory to make its two child views, so both get the text
        // layout of the same skin.
        searchSwitcher.setFactory(() -> createSearchTextView(typeForView));
        this.searchView = searchView;
        // With a translucent status bar, the placeholder is sized to the status bar height and the
        // app bar is padded by the same amount, so that the header is not drawn under the bar.
        if (getContext() != null && ScreenUtil.isStatusBarTranslucent(getContext())) {
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
            View statusBarPlaceHolder = root.findViewById(R.id.status_bar_place_holder);
            int resolveColor;
            resolveColor = style > 1 ? R.color.white : R.color.dm_main;
            statusBarPlaceHolder.setBackgroundColor(getResources().getColor(resolveColor));
            statusBarPlaceHolder.getLayoutParams().height = statusBarHeight;

            // The placeholder background ends up white for skin 2 and the main colour for every
            // other skin.
            if (SharedSettings.getSelectedSkin(getContext()) == 2) {
                statusBarPlaceHolder.setBackgroundColor(getContext().getColor(R.color.white));
            } else {
                statusBarPlaceHolder.setBackgroundColor(getContext().getColor(R.color.dm_main));
            }
            root.findViewById(R.id.app_bar).setPadding(0, statusBarHeight, 0, 0);
            root.findViewById(R.id.collapsing_toolbar).setMinimumHeight(statusBarHeight);
        }

        View chartEntrance = searchView.findViewById(R.id.ranking_list_entrance);
        // When the ads flag is on, the charts entry is hidden and the search box gets a 15dp left
        // margin in its place.
        if (FeatureFlags.enableAds) {
            chartEntrance.setVisibility(View.GONE);
            ViewGroup.LayoutParams searchLp = root.findViewById(R.id.search_layout).getLayoutParams();
            if (searchLp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) searchLp).leftMargin = DensityUtil.dp2px(15.0F);
            }
        } else {
            chartEntrance.setVisibility(View.VISIBLE);
            chartEntrance.setOnClickListener(v -> {
                openChartsPage(v);
            });
        }

        ImageView compose = searchView.findViewById(R.id.edit_disclosure_entrance);
        compose.setOnClickListener(this);
        // The compose button appears if any of the three content flags is on; otherwise it is
        // hidden and the search box gets a 15dp right margin.
        if (FeatureFlags.showStores || FeatureFlags.showCoupons || FeatureFlags.showDeals) {
            compose.setVisibility(View.VISIBLE);
        } else {
            compose.setVisibility(View.GONE);
            ViewGroup.LayoutParams searchLp = root.findViewById(R.id.search_layout).getLayoutParams();
            if (searchLp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) searchLp).rightMargin = DensityUtil.dp2px(15.0F);
            }
        }

        // A newly inflated bar starts blank, so it shows either the current recommended word or
        // the default hint.
        if (replaceMode != 0) {
            if (TextUtils.isEmpty(currentRecommendWord)) {
                searchSwitcher.setVisibility(View.GONE);
                searchText.setText(getResources().getString(R.string.hint_str_search));
                searchText.setVisibility(View.VISIBLE);
            } else {
                searchSwitcher.setVisibility(View.VISIBLE);
                searchSwitcher.setText(currentRecommendWord);
                searchText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the main looper: message 11 closes the guide overlay, 14 caches new recommended
     * words and starts the rotation, and 15 shows currentRecommendWord in the switcher.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 11:
                    if (guideOverlay != null && guideOverlay.isShowing()) {
                        guideOverlay.dismiss();
                    }
                    break;

                case 14:
                    // recommendWords was set in onSuccess just before message 14 was sent.
                    if (recommendWords != null) {
                        HotKeywordCache.getInstance().cacheRecommendKeys(recommendWords);
                    }

                    startRecommendRotation();
                    break;

                case 15:
                    searchSwitcher.setText(currentRecommendWord);
                    break;
            }
        }
    };

    /**
     * Runs before onCreate, so activity, categoryManager and logger are ready when onCreate builds
     * the overlay with activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        categoryManager = App.getInstance().getHelper();
        logger = new EventTracker(this.activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against the
        // container.
        View v = inflater.inflate(R.layout.news_home_tab, null);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // A failure in initViews is reported and swallowed; the broadcast receiver is still
        // registered afterwards.
        try {
            initViews(view);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.Companion.report(e);
        }
        registerCategoryReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Request code 100 with result code 101 and an "opened" city: with no home-list city
            // saved yet, the categories and pages are rebuilt; otherwise only the labels of the
            // Local tabs change.
            if (requestCode == 100 && resultCode == 101 && data != null) {
                CityInfo cityInfo = (CityInfo) data.getSerializableExtra("city");
                if (cityInfo != null && "opened".equals(cityInfo.getStatus())) {
                    if (getContext() != null && SharedSettings.getHomeListCityFromContext(getContext()) == null) {
                        if (categoryManager != null) {
                            categoryManager.loadCategories();
                        }
                        reloadCategoryPages();
                    }
                    else {
                        for (int i=0; i<mCategoryList.size(); ++i) {
                            if ("Local".equals(mCategoryList.get(i).getCategory_id())) {
                                mCategoryList.get(i).setName_ch(cityInfo.getName());
                                mCategoryList.get(i).setName_en(cityInfo.getNameEn());
                            }
                        }
                    }

                    if (tabIndicator != null && pageAdapter != null) {
                        tabIndicator.refreshNavigator();
                    }
                }
            }

            // Every result is passed on to the current page. With no pages this get throws, and
            // the catch below absorbs it.
            final Fragment fragment = pageers1.get(currentPosition);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void searchEventLog() {
        // Passes this fragment as the callback with tag "SEARCH.EVENT.LOG"; onSuccess only handles
        // the recommend-word tag, so the reply is ignored.
        logger.trackPageEventNoRip("au.search_analysis", "search_event", "home", EventTracker.box,
                null, null, this, "SEARCH.EVENT.LOG");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
            case R.id.search_text:
                searchEventLog();
                // Opens search with the word currently shown in the switcher, which may be null
                // before any word has loaded.
                SearchNavigator.startSearchIndex(activity, 0, currentRecommendWord);
                break;
            case R.id.add_btn:
                if (pageers1.size() == 0) {
                    return;
                }
                // Clamps the position in case the page list shrank, for example after the city
                // branch of the receiver removed a Local page.
                if (currentPosition >= pageers1.size()) {
                    currentPosition = pageers1.size() - 1;
                }
                final Fragment activeFragment = pageers1.get(currentPosition);
                if (activeFragment instanceof DealListFragment) {
                    currentCategoryId = ((DealListFragment) activeFragment).getCategoryId();
                } else if (activeFragment instanceof LocalCategoryFragmentKt) {
                    currentCategoryId = ((LocalCategoryFragmentKt) activeFragment).getCategoryId();
                }
                // The editor starts from the category of the current page and reports back through
                // onResult, because this fragment is its listener.
                publishMenu = new CategoryEditor(activity, currentCategoryId);
                publishMenu.setListener(this);
                publishMenu.show(searchView);

                // The tips banner is closed and marked as confirmed only when the host package
                // name equals this literal.
                if (getActivity() != null && "com.belvonor.android".equals(getActivity().getPackageName())) {
                    subcategoriesTips.setVisibility(View.GONE);
                    SharedSettings.confirmMainSubcategoryTips();
                }

                break;
            case R.id.edit_disclosure_entrance:
                openComposeSheet();
                break;
        }
    }

    /**
     * Logs the click with the title of the tab now selected, then opens the charts screen through
     * the deep-link router.
     */
    private void openChartsPage(View v) {
        //log
        AnalyticsEvent event = new AnalyticsEvent();
        event.page = "home";
        event.source = "dm";
        int position = viewPager.getCurrentItem();
        event.tabName = pageAdapter.getPageTitle(position).toString();
        AnalyticsTracker.Companion.trackActionWithDimensions(
                "dm-home-click",
                "click-dm-home-topbar-chart",
                AnalyticsKeyBuilder.pageKeyFor("home"),
                event);

        SchemeInfo schemeInfo = new SchemeInfo();
        schemeInfo.scheme = "shopapp://charts/main";
        DeepLinkRouter.routeSchemeDefault(activity, schemeInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the process is recreated, the saved id is restored so that the first rebuild can
        // select the same tab.
        if (savedInstanceState != null) {
            currentCategoryId = savedInstanceState.getString("mCurrentSelectedCategoryId");
        }

        guideOverlay = new ImagePopup(activity, this);
        isFirstResume = true;
        // Bus events are observed on the main thread because onRecommendEvent may inflate views;
        // errors are only printed.
        rxDisposable = EventBus.getInstance().toObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe((item) -> {
                    onRecommendEvent(item);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    public void onDataEvent(Object inData) {

    }

    public void onDataEventPair(Object item1, Object item2) {

    }

    public void onDataEventSecondary(Object item1, Object item2) {

    }

    @Override
    public void onDestroyView() {
        // Tears down what the view set up. Clearing fragmentMap and pageers1 makes the next view
        // create new page fragments instead of reusing ones bound to the old view.
        unregisterCategoryReceiver();

        if (rxDisposable != null) {
            rxDisposable.dispose();
        }

        if (recommendTimer != null) {
            recommendTimer.cancel();
            recommendTimer = null;
        }
        fragmentMap.clear();
        pageers1.clear();
        super.onDestroyView();
    }

    /**
     * A category id stored in the arguments replaces the one in memory; onHiddenChanged calls this
     * when the fragment is shown again.
     */
    private void readCategoryStatus() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("mCurrentSelectedCategoryId")) {
            currentCategoryId = bundle.getString("mCurrentSelectedCategoryId");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            readCategoryStatus();
        } else {
            View view = getView();
            if (view != null) {
                Bundle bundle = getArguments();
                if (bundle != null) {
                    bundle.putString("mCurrentSelectedCategoryId", currentCategoryId);
                }
            }
        }
    }

    public static MainFragment newInstance() {

        // An empty argument Bundle means the getArguments() calls that write the selected id
        // always find a bundle on instances made here.
        Bundle args = new Bundle();

        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses the same skin index as setupSearchBar to choose the layout for each switcher child, and
     * attaches nothing itself because the switcher adds the view.
     */
    private View createSearchTextView(int styleType) {

        TypedArray ta = getResources().obtainTypedArray(R.array.skin_all_home_search_text_layout);
        int useItemLayout = ta.getResourceId(styleType, R.layout.news_home_search_text);
        ta.recycle();
        View itemView = LayoutInflater.from(activity).inflate(useItemLayout, searchSwitcher, false);

        return itemView;
    }

    private void onRecommendEvent(Object event) throws Throwable {
        // Only SkinConfig events are acted on; they rebuild the search bar for the new skin,
        // provided the view exists.
        if (event instanceof SkinConfig) {
            if (rootView != null) {
                setupSearchBar(rootView);
            }
        }
    }

    public void refreshCurrentPage() {
        // Guards against a position that is past the end after the lists shrink.
        if (pageers1.size() > currentPosition) {
            Fragment fragment = pageers1.get(currentPosition);
            if (fragment instanceof DealListFragment) {
                ((DealListFragment) pageers1.get(currentPosition)).scrollToTop();
            } else if (fragment instanceof LocalCategoryFragmentKt) {
                ((LocalCategoryFragmentKt) pageers1.get(currentPosition)).refreshContent();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // Each time the tab at index 1 whose id is "personalized" is selected, its first page
        // loads again. The id is read only when the position is 1, because the check
        // short-circuits.
        if (position == 1 && TextUtils.equals(categoryIds.get(position), "personalized")) {
            Fragment fragment = pageers1.get(position);
            if (fragment instanceof DealListFragment) {
                ((DealListFragment) fragment).reloadFirstPage();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Rebuilds the pages from the cache: each category that shouldShow allows is added to all
     * three lists and gets a page fragment. A new adapter is then set and the pager moves back to
     * currentPosition. Example: categories [A, Local, B] with B hidden give two pages, a deal list
     * for A and a Local page.
     */
    private void reloadCategoryPages() {
        // Skips the rebuild when the fragment is not attached, since getChildFragmentManager needs
        // a host.
        if (!isAdded() || isDetached() || activity == null) {
            return;
        }
        List<ChannelCategory> list = categoryManager.getCategories();
        pageers1.clear();
        categoryIds.clear();
        mCategoryList.clear();

        for (ChannelCategory item : list) {
            if (item.shouldShow(activity)) {
                String id = item.getCategory_id();
                categoryIds.add(id);
                mCategoryList.add(item);
                if ("Local".equals(id)) {
                    // The city comes from the saved home-list city, then from the GPS city; with
                    // neither, the page gets an empty city id and the tab keeps its own names.
                    CityInfo hCity = SharedSettings.getHomeListCityFromContext(activity);
                    if (hCity == null) {
                        hCity = SharedSettings.getCityBySysGps(activity);
                    }
                    String cityId = "";
                    if (hCity != null) {
                        cityId = hCity.getId();
                        item.setName_ch(hCity.getName());
                        item.setName_en(hCity.getNameEn());
                    }

                    Fragment fragment;
                    // A reused Local fragment keeps the city id it was created with; later city
                    // changes reach it through updateCityId in the receiver.
                    if (fragmentMap.containsKey(id)) {
                        fragment = fragmentMap.get(id);
                    } else {
                        fragment = LocalCategoryFragmentKt.newInstance(id, cityId);
                        fragmentMap.put(id, fragment);
                    }
                    pageers1.add(fragment);
                } else {
                    Fragment fragment;
                    if (fragmentMap.containsKey(id)) {
                        fragment = fragmentMap.get(id);
                    } else {
                        fragment = DealListFragment.newInstance(item);
                        fragmentMap.put(id, fragment);
                    }
                    pageers1.add(fragment);
                }


            }
        }

        // An empty result is reported together with the full category list, but the adapter is
        // still set with no pages.
        if (pageers1.size() == 0) {
            ErrorReporter.Companion.report(new Throwable("reload title size 0 error,list:" + JSON.toJSONString(list)));
        }

        // Old page views are removed before the new adapter is set.
        viewPager.removeAllViews();
        pageAdapter = new DealListPageAdapter(activity, getChildFragmentManager(), pageers1, mCategoryList);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    public void onResult(int which, String categoryId, boolean needRefresh) {
        if (which == 0 && !needRefresh) {
            return;
        }
        selectCategory(categoryId);
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Rebuilds the pages, selects the given id and logs a list view for it. When the id appears
     * more than once, the last match wins; when it is missing, position 0 is used.
     */
    public void selectCategory(String categoryId) {
        reloadCategoryPages();

        currentCategoryId = categoryId;
        currentPosition = 0;
        for (int i = 0; i < categoryIds.size(); i++) {
            if (currentCategoryId.equals(categoryIds.get(i))) {
                currentPosition = i;
            }
        }
        viewPager.setCurrentItem(currentPosition);
        tabIndicator.refreshNavigator();

        if (pageers1.size() > 0) {
            Fragment activeFragment = pageers1.get(currentPosition);
            if (activeFragment instanceof DealListFragment) {
                // The log uses the subcategory chosen inside the deal page, or the top-level
                // category when none is chosen.
                ChannelCategory subc = ((DealListFragment) activeFragment).getSelectedSubcategory();
                if (subc == null) {
                    subc = mCategoryList.get(currentPosition);
                }
                logger.trackHomeListView(subc.getCategory_id());
            } else if (activeFragment instanceof LocalCategoryFragmentKt) {

            }
        }
    }

    public void refreshCategoryTabs() {
        // Null means initViews has not run yet, so there is no pager to rebuild.
        if (viewPager == null) {
            return;
        }
        reloadCategoryPages();

        //当前选中
        currentPosition = 0;
        for (int i = 0; i < categoryIds.size(); i++) {
            if (currentCategoryId.equals(categoryIds.get(i))) {
                currentPosition = i;
            }
        }
        viewPager.setCurrentItem(currentPosition);
        tabIndicator.refreshNavigator();

        if (pageers1.size() > 0) {
            Fragment activeFragment = pageers1.get(currentPosition);
            if (activeFragment instanceof DealListFragment) {
                ((DealListFragment) pageers1.get(currentPosition)).scrollToTop();
            } else if (activeFragment instanceof LocalCategoryFragmentKt) {

            }
        }
    }

    /**
     * Like selectCategory but with no log. currentCategoryId changes only when the id is found, so
     * an unknown id moves the pager to position 0 while keeping the old id.
     */
    public void selectCategoryQuietly(String categoryId) {
        reloadCategoryPages();

        currentPosition = 0;
        for (int i = 0; i < categoryIds.size(); i++) {
            if (categoryId.equals(categoryIds.get(i))) {
                currentCategoryId = categoryId;
                currentPosition = i;
            }
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(currentPosition);
        }
        if (tabIndicator != null) {
            tabIndicator.refreshNavigator();
        }
    }

    /**
     * Order matters: the search bar comes first, the pager must exist before reloadCategoryPages
     * sets its adapter, and the indicator is bound only after that first adapter is in place.
     */
    protected void initViews(View root) {
        setupSearchBar(root);

        viewPager = root.findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        reloadCategoryPages();

        View view = root.findViewById(R.id.add_btn);
        view.setOnClickListener(this);

        tabIndicator = root.findViewById(R.id.indicator);
        // mutate() gives this view its own copy of the drawable, so the alpha of 100 out of 255
        // does not change other views that share it.
        tabIndicator.getBackground().mutate().setAlpha(100);
        tabIndicator.setViewPager(viewPager);

        subcategoriesTips = root.findViewById(R.id.subcategories_tips);
        // The sub-category tips banner appears only for the channel this check accepts and until
        // the user confirms it.
        if (getActivity() != null && ChannelUtils.isBelvonorChannel(getActivity())
                && !SharedSettings.isMainSubcategoryTipsConfirmed()) {
            subcategoriesTips.setVisibility(View.VISIBLE);
            root.findViewById(R.id.btn_close).setOnClickListener(this::hideSubcategoriesTips);
        } else {
            subcategoriesTips.setVisibility(View.GONE);
        }
    }

    /**
     * Confirming persists the choice, so initViews keeps the banner hidden later on.
     */
    private void hideSubcategoriesTips(View v) {
        subcategoriesTips.setVisibility(View.GONE);
        SharedSettings.confirmMainSubcategoryTips();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rotation starts again three seconds after resuming, because clearPaused clears
        // isPaused only after this delay.
        handler.postDelayed(this::clearPaused, 3000);

        // With no word yet, the plain hint is shown instead of an empty switcher.
        if (TextUtils.isEmpty(currentRecommendWord)) {
            searchSwitcher.setVisibility(View.GONE);
            searchText.setText(getResources().getString(R.string.hint_str_search));
            searchText.setVisibility(View.VISIBLE);
        }

        // Words are requested only while visible or on the first resume, and only when none have
        // loaded yet.
        if (isVisible() || isFirstResume) {
            if (recommendWords == null || recommendWords.isEmpty()) {
                requestRecommendWords();
            }
            if (isFirstResume) {
                isFirstResume = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onSuccess(Object responseData, Object responseTag) {
        // Only the recommend-word reply is used. A reply without response data leaves the old list
        // in place, and the list is handed to the main thread through message 14.
        if ("Search.RecommendWord".equals(responseTag)) {
            if (responseData instanceof RecommendKeyResponse) {
                RecommendKeyResponse res = (RecommendKeyResponse) responseData;
                if (res.getResponseData() != null) {
                    recommendWords = res.getResponseData().getRecommendKey();
                    handler.sendEmptyMessage(14);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id is written to both the saved state and the arguments, so that either onCreate or
        // readCategoryStatus can restore it.
        outState.putString("mCurrentSelectedCategoryId", currentCategoryId);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("mCurrentSelectedCategoryId", currentCategoryId);
        }
    }

    /**
     * Listens through LocalBroadcastManager for seven actions, and only while the view exists;
     * every action is handled in CategoryChangeReceiver.
     */
    private void registerCategoryReceiver() {
        categoryReceiver = new CategoryChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginok");
        intentFilter.addAction("loginstatechange");
        intentFilter.addAction("logincancel");
        intentFilter.addAction("com.belvonor.action.category.success");
        intentFilter.addAction("HOME.CATEGORY.CITY.ADD");
        intentFilter.addAction("HOME.CATEGORY.CITY.CHANGE");
        intentFilter.addAction("HOME.CATEGORY.HIDE.LOCAL.IS.CHANGED");
        LocalBroadcastManager.getInstance(activity).registerReceiver(categoryReceiver, intentFilter);
    }

    @Override
    public void onArticleClick() {
        if (getActivity() == null) return;
        // A logged-in user goes straight to the draft dialog; otherwise the login screen opens,
        // and onArticleResult shows the dialog after a successful login. The click is tracked in
        // both cases.
        if (UserSessionHelper.isLoggedIn()) {
            showArticleGuide();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            articleLoginLauncher.launch(intent);
        }
        AnalyticsTracker.Companion.trackAction("dm-ugc-click", "Home-ComposeSheet-Article");
    }

    @Override
    public void onDisclosureClick() {
        if (activity == null) return;
        // A logged-in user goes straight to the editor. Otherwise, login comes first, and
        // onDisclosureLoginResult opens the editor after it succeeds. Either way,
        // onDisclosureResult handles the editor's result.
        if (UserSessionHelper.isLoggedIn()) {
            Intent intent = new Intent(activity, EditDisclosureActivity.class);
            disclosureLauncher.launch(intent);
        } else {
            Intent iLogin = new Intent(getActivity(), LoginActivity.class);
            disclosureLoginLauncher.launch(iLogin);
        }
    }

    @Override
    public void onPribeNexClick() {
        if (getActivity() == null) return;
        // Same login-first path as the article entry, ending in checkUgcPost.
        if (UserSessionHelper.isLoggedIn()) {
            checkUgcPost();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            ugcPicLoginLauncher.launch(intent);
        }
        AnalyticsTracker.Companion.trackAction("dm-ugc-click", "Home-ComposeSheet-UGCPic");
    }

    private void showArticleGuide() {
        // The login is checked again because this also runs from the login result callback.
        if (!UserSessionHelper.isLoggedIn()) {
            return;
        }
        // The dialog's click listener goes on to the article editor.
        PribeNexUtils.showDraftDialog(getActivity(), "guide", (dialog, which) ->
                startEditArticle(dialog, which));
    }

    private void checkUgcPost() {
        if (!UserSessionHelper.isLoggedIn()) {
            return;
        }
        PribeNexUtils.showDraftDialog(activity, "post", (dialog, which) ->
                createMsPost(dialog, which));
    }

    private void startEditArticle(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent(getActivity(), EditArticleActivity.class);
        startActivity(intent);
    }

    private void createMsPost(DialogInterface dialog, int which) {
        // Gives the compose session a trace id made of a fixed prefix and the current time in
        // milliseconds.
        App.ugcTraceId = "create_ms" + System.currentTimeMillis();
        DeepLinkRouter.openNewPostCompose(activity);
    }

    private void onArticleResult(@NonNull ActivityResult result) {
        // Only a successful login continues to the draft dialog; a cancelled login ends the flow.
        if (result.getResultCode() == Activity.RESULT_OK) {
            showArticleGuide();
        }
    }

    private void onUgcPicResult(@NonNull ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            checkUgcPost();
        }
    }

    private void onDisclosureLoginResult(@NonNull ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = new Intent(getContext(), EditDisclosureActivity.class);
            disclosureLauncher.launch(intent);
        }
    }

    private void onDisclosureResult(@NonNull ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            // Only a result that has an "id" extra shows the guide overlay, offset by 10
            // density-scaled pixels on each axis (30 px at density 3). Message 11 closes it after
            // 10000 ms.
            if (data != null && data.hasExtra("id")) {
                guideOverlay.show(searchView, (int) (App.density * 10), (int) (App.density * 10));
                handler.sendEmptyMessageDelayed(11, 10000);
            }
        }
    }

    private void openComposeSheet() {
        if (getContext() != null) {
            // The sheet reports its choice back through onArticleClick, onDisclosureClick or
            // onPribeNexClick, because this fragment is its listener.
            ComposeSheet sheet = new ComposeSheet(getContext(), "deal_main_page", this);
            sheet.showCreatorMenu();
        }

        // The action is tracked even when there is no context and no sheet was shown.
        AnalyticsTracker.Companion.trackAction("UIAction", "Home-ComposeSheet");
    }
}
