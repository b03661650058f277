/*
 * Shows ranked products as a tabbed pager, with one SingleProductListFragment per category, under
 * a header that has back and share buttons. initData reads the category list from the shared
 * CategoryCache and puts synthetic tabs in front of it. When server categories are already cached
 * it builds the pager straight away; otherwise it sends AreaCategoriesRequest, and onResponse
 * saves the result and builds the tabs. setupTabs calls rebuildPages before setupMagicIndicator,
 * because the navigator adapter counts pageTitles, which rebuildPages refills. The page-change
 * callbacks keep categoryId and currentIndex in step with the visible page and clear the filter
 * file cache when the page changes.
 */
package com.draleren.expressnews.singleproduct;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import display.DensityUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.AreaCategoriesRequest;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.AreaCategoriesResponse;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.FragmentSpHotListBinding;
import com.belvonor.android.databinding.TitleCustomerLayoutBinding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BasePagerAdapter;
import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;
import com.mb.library.ui.widget.TabPageIndicator;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import app.callback.PageIndexListener;
import app.callback.ResultListener;

import app.glide.FeatureFlags;

import app.auth.ShareInfo;

import app.model4.Category;

import app.share2.ShareClickHandler;

import app.storage.FileCache;

import app.util2.ChannelUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class SPHotListFragment extends BaseRecycleViewFragment implements ViewPager.OnPageChangeListener, TabPageIndicator.OnTabSelectedListener, ResultListener, PageIndexListener {
    /**
     * Pager pages, index-aligned with categories and pageTitles after each rebuildPages; the list
     * is cleared and refilled on every rebuild.
     */
    private final ArrayList<Fragment> pageFragments = new ArrayList<>();
    private String categoryId, categoryName;
    /**
     * Tab labels. rebuildPages assigns a new list here, and the navigator adapter reads this field
     * on every call, so it always sees the latest titles.
     */
    private ArrayList<String> pageTitles = new ArrayList<>();
    /**
     * Tabs as displayed: the cached server categories plus the synthetic Top, trending and
     * guess-like entries inserted at the front.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * Server categories only, without synthetic tabs. Each page receives it as its filter source,
     * and initData uses it to decide whether a fetch is needed.
     */
    private final List<Category> allCategories = new ArrayList<>();
    private CategoryCache categoryCache;
    MagicIndicator magicIndicator;
    SlideBackCompatibleViewPager viewPager;
    /**
     * Last selected position; used as the target whenever categoryId matches no tab.
     */
    private int currentIndex = 0;
    /**
     * Set while the pager settles after a swipe so that onTabSelected skips refreshing sort state
     * for that selection; onTabSelected resets it.
     */
    private boolean scrolling = false;
    /**
     * Built lazily on the first share and reused afterwards.
     */
    private ShareInfo shareParams = null;
    private Activity activity;

    private FragmentSpHotListBinding binding;
    ImageView btnBack;
    ImageView btnShare;
    TextView titleText;
    TextView subtitleText;

    //分享
    private ShareMenuPopup sharePopup;

    /**
     * Returns at once when detached from a context. Otherwise builds the share parameters once and
     * picks the web link by channel: the default link is kept unless a country check matches,
     * tested in the order CA, UK, AU, FR, DE. It then creates the popup and shows it anchored at
     * the pager's root view.
     */
    private void showSharePopup() {

        if (getContext() == null) return;

        if (shareParams == null) {
            String wapUrl = "https://m.shopguide.example/product/hot-all";

            if (ChannelUtils.isCaChannel(getContext())) {
                wapUrl = "https://m.shopguide-ca.example/product/hot-all";
            } else if (ChannelUtils.isUkChannel(getContext())) {
                wapUrl = "https://m.shopguide-uk.example/product/hot-all";
            } else if (ChannelUtils.isAuChannel(getContext())) {
                wapUrl = "https://m.shopguide-au.example/product/hot-all";
            } else if (ChannelUtils.isFrChannel(getContext())) {
                wapUrl = "https://m.shopguide-fr.example/product/hot-all";
            } else if (ChannelUtils.isDeChannel(getContext())) {
                wapUrl = "https://m.shopguide-de.example/product/hot-all";
            }

            shareParams = new ShareInfo();
            shareParams.setTitle("ShopGuide . 抢好货排行榜");
            shareParams.setUsername("好物小编");
            shareParams.setWapUrl(wapUrl);
            ShareInfo.SharePlatform sharePlatform = new ShareInfo.SharePlatform();
            shareParams.setSharePlatform(sharePlatform);

            ShareInfo.UtmParams utmParams = new ShareInfo.UtmParams();
            utmParams.type = "hotsp";
            shareParams.setUtmParams(utmParams);
        }

        // The handler takes shareParams when it is created, so the parameters and the popup are
        // each built once per fragment instance.
        if (sharePopup == null) {
            sharePopup = new ShareMenuPopup(activity);
            ShareClickHandler shareHandler = new ShareClickHandler(shareParams, activity, sharePopup, activity, null, resultLauncher);
            sharePopup.setOnItemListener(shareHandler);
        }

        sharePopup.showMenu(viewPager.getRootView());
    }

    /**
     * Scans for the first tab whose id equals id, jumps to it and reports whether one was found.
     * getId() is dereferenced, so every category needs a non-null id; a null argument simply
     * matches nothing.
     */
    private boolean selectCategoryById(String id) {
        for (int i = 0; i < categories.size(); i++) {
            Category sp = categories.get(i);
            if (sp.getId().equals(id)) {
                scrollToPage(i);
                return true;
            }
        }
        return false;
    }

    private void addHotTab() {
        Category hotCate = new Category();
        hotCate.setId("hot");
        hotCate.setName("Top榜");
        // Inserted at index 0, so the Top tab comes first when it is added.
        categories.add(0, hotCate);
    }

    /**
     * With more than one tab, the trending and guess-like tabs go to positions 1 and 2, behind
     * Top; otherwise they go to 0 and 1. Example: [Top, A] becomes [Top, trending, guess, A],
     * while a lone [Top] becomes [trending, guess, Top].
     */
    private void addTrendingTab() {
        Category trendingCate = new Category();
        trendingCate.setId("spTrending");
        trendingCate.setName("飙升榜");
        if (categories.size() > 1) {
            categories.add(1, trendingCate);
            Category guessLiketab = createGuessLikeCategory();
            categories.add(2, guessLiketab);
        } else {
            categories.add(0, trendingCate);
            Category guessLiketab = createGuessLikeCategory();
            categories.add(1, guessLiketab);
        }
    }

    private Category createGuessLikeCategory() {
        Category guessLiketab = new Category();
        guessLiketab.setId("GuessLike");
        guessLiketab.setName("猜你喜欢");
        return guessLiketab;
    }

    /**
     * Order matters: pages and titles first, then the indicator that reads them, then the
     * selection, which also tells the indicator which index is selected.
     */
    private void setupTabs(String categoryId) {
        rebuildPages();
        setupMagicIndicator();
        selectCategory(categoryId);
    }

    private void setupMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the field on every call, so the count follows the list that rebuildPages
                // last assigned.
                return pageTitles == null ? 0 : pageTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_565656));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_ff4560));
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setText(pageTitles.get(index));

                // Tapping a title moves the pager; the page-change callback that follows updates
                // categoryId and currentIndex.
                colorTransitionPagerTitleView.setOnClickListener(view -> {
                    AnalyticsTracker.instance.trackCategoryEvent("dm-sp-click","click-dm-categoryhotsp-floatbar","spcategoryhot");
                    viewPager.setCurrentItem(index);
                });
                // Gives 12.5 dp of horizontal padding on each side, converted to pixels for this
                // activity.
                colorTransitionPagerTitleView.setPadding(DensityUtil.dpToPx(activity, 12.5), 0, DensityUtil.dpToPx(activity, 12.5), 0);
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // Line height of 2.5 dp, converted to pixels with the app-wide density and
                // truncated to an int.
                linePagerIndicator.setLineHeight((int) (2.5 * App.density));
                linePagerIndicator.setColors(getResources().getColor(R.color.color_ff4560));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection events to the indicator so the line follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Shows the spinner and sends the request again after 500 ms; requestCategories drops it if an
     * earlier request is still in flight.
     */
    private void retryLoad() {
        loadingBar.showLoading();
        loadingBar.postDelayed(() -> {
            requestCategories();
        }, 500);
    }

    /**
     * Factory that stores the initial category id and name under the keys that onCreate reads
     * back.
     */
    public static SPHotListFragment newInstance(String categoryId, String name) {
        SPHotListFragment f = new SPHotListFragment();
        Bundle args = new Bundle();
        args.putString("category_id", categoryId);
        args.putString("name", name);
        f.setArguments(args);
        return f;
    }

    /**
     * Creates a fresh list fragment per tab, each given the full server list and its own category,
     * and installs them in a new adapter. It then selects the tab matching categoryId, falling
     * back to currentIndex.
     */
    private void rebuildPages() {
        pageFragments.clear();
        pageTitles = new ArrayList<>();

        for (Category category : categories) {
            String id = category.getId();
            pageTitles.add(category.getName());
            SingleProductListFragment frag;
            frag = SingleProductListFragment.newInstanceForCategory(id, category.getName(), true, true);
            frag.setCategoryFilter(allCategories, category);
            pageFragments.add(frag);
        }

        // Removes the old page views before the new adapter is attached.
        viewPager.removeAllViews();
        viewPager.setAdapter(new BasePagerAdapter(getChildFragmentManager(), pageFragments, pageTitles));

        boolean b = selectCategoryById(categoryId);
        if (!b) {
            viewPager.setCurrentItem(currentIndex);
        }
    }

    /**
     * Like selectCategoryById but null-safe, and it also syncs currentIndex and the indicator.
     * With no match it re-selects currentIndex.
     */
    private void selectCategory(String categoryId) {
        int target = currentIndex;
        for (int i = 0; i < categories.size(); i++) {
            Category sp = categories.get(i);
            if (categoryId != null && categoryId.equals(sp.getId())) {
                target = i;
                break;
            }
        }
        viewPager.setCurrentItem(target);
        currentIndex = target;

        // Pushed to the indicator directly, so the highlight is right even when the pager was
        // already on target and fires no selection event.
        magicIndicator.onPageSelected(currentIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Holds the host activity for building views, sharing and finishing on back.
        activity = getActivity();

        if (getArguments() != null) {
            Bundle args = getArguments();
            categoryId = args.getString("category_id");
            categoryName = args.getString("name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Held until onDestroyView; view lookups in onAfterInit and initData go through it.
        binding = FragmentSpHotListBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onAfterInit runs first so that loadingBar exists before initData hides it or starts a
        // request.
        onAfterInit();
        initData();
    }

    @Override
    protected void onAfterInit() {
        loadingBar = binding.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        // Retry from the error state goes through retryLoad and its delay.
        loadingBar.setRetryButtonListener(() -> retryLoad());
        loadingBar.showLoading();
    }

    /**
     * The refreshing flag guards against parallel requests. onError and onResponse clear it.
     */
    private void requestCategories() {
        if (isRefreshing()) return;

        markRefreshing();

        // The tag is checked in onResponse to route the result; this fragment receives both
        // success and error callbacks.
        new AreaCategoriesRequest(activity).send(this, "request_single_product_area_categories");
    }

    @Override
    protected void initData() {
        TitleCustomerLayoutBinding headBinding = binding.titleLayout;
        titleText = headBinding.txtTitle;
        subtitleText = headBinding.txtTitle2;
        btnBack = headBinding.btnBack;
        btnShare = binding.titleLayout.btnShare;

        btnBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        magicIndicator = binding.magicIndicator;
        viewPager = binding.viewPager;

        titleText.setText("\u2f24\u5bb6\u90fd\u5728\u62a2");
        subtitleText.setText("\u6700\u8fd12\u2f29\u65f6\u5546\u54c1\u4eba\u2f53\u6392\ufa08\u699c\uff0c\u6bcf10\u5206\u949f\u66f4\u65b0\u4e00\u6b21");

        subtitleText.setVisibility(View.VISIBLE);

        // Shared helper from App that supplies the cached category list.
        categoryCache = App.getInstance().getSingleProductHelper();

        // Filter files left from earlier visits are removed on entry so that pages start without a
        // stale filter; onPageSelected does the same when the tab changes.
        FileCache.clearDir(FileCache.singleProductFiltersDir);

        viewPager.addOnPageChangeListener(this);

        categories = categoryCache.getCategories();
        allCategories.clear();
        // Snapshots the server categories before the synthetic tabs are inserted into categories.
        allCategories.addAll(categories);
        addHotTab();
        // The trending and guess-like tabs appear only when this flag is on.
        if (FeatureFlags.enableAnalytics)
            addTrendingTab();

        // With nothing cached (allCategories holds no server category) the page loads them itself;
        // categories already holds the synthetic tabs here.
        if (allCategories.isEmpty()) {
            requestCategories();
        } else {
            if (loadingBar != null) {
                loadingBar.hideLoading();
            }
            setupTabs(categoryId);
        }
    }

    @Override
    public void onError(Object resp, Object tag) {
        // Clearing the flag lets a retry send again before the error state is shown.
        clearRefreshing();
        showLoadingStateNoText(0, false);
    }

    @Override
    public void onResponse(Object resp, Object tag) {
        // The flag is cleared and the spinner hidden before the response is inspected, so an
        // unmatched tag or type still ends loading.
        clearRefreshing();
        if (loadingBar != null) {
            loadingBar.hideLoading();
        }

        if ("request_single_product_area_categories".equals(tag)) {
            if (resp instanceof AreaCategoriesResponse) {
                AreaCategoriesResponse response = (AreaCategoriesResponse) resp;

                if (response.getResponseData() != null) {
                    if (response.getResponseData().getCategories() != null) {
                        allCategories.clear();
                        allCategories.addAll(response.getResponseData().getCategories());
                        // Replaces the server list with the fetched one and persists it as JSON,
                        // then rebuilds the tabs from the cache with the synthetic entries in
                        // front.
                        CategoryCache.saveCategories(activity, JSON.toJSONString(allCategories));

                        categories = categoryCache.getCategories();
                        addHotTab();
                        if (FeatureFlags.enableAnalytics)
                            addTrendingTab();
                        setupTabs(categoryId);
                    } else {
                        // Missing category data in the response leads to the same empty-state call
                        // as a missing response body.
                        showLoadingStateNoText(0, true);
                    }
                } else {
                    showLoadingStateNoText(0, true);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the page currently shown.
        if (pageFragments != null && pageFragments.size() > 0)
            pageFragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTabSelected(int index) {
        // Records the tab. The sort state is refreshed only for a direct tab selection, not one
        // that follows a settling swipe.
        currentIndex = index;
        if (!scrolling && pageFragments.get(index) instanceof SingleProductListFragment) {
            ((SingleProductListFragment) pageFragments.get(index)).refreshSortState();
        }
        scrolling = false;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        switch (vId) {
            case R.id.btn_share:
                AnalyticsTracker.instance.trackCategoryEvent("dm-sp-click", "click-dm-hotsp-share", "hotsp");
                showSharePopup();
                break;
            case R.id.btn_back:
                activity.finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.instance.trackScreenName("dm-sp-hot");
    }

    @Override
    public void onDestroyView() {
        if (binding != null) {
            binding = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onIndexChanged(int index) {
        try {
            // Indexes at or beyond the page count are ignored; any exception is printed rather
            // than propagated.
            if (index < pageFragments.size()) {
                viewPager.setCurrentItem(index);
                currentIndex = index;
                magicIndicator.onPageSelected(currentIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(int code, String categoryId, boolean selectFirst) {
        // A nonzero code rebuilds every tab from the cache and selects the given category. A zero
        // code only re-selects, and only when selectFirst is set. The categoryId parameter shadows
        // the field.
        if (code != 0) {
            categories = categoryCache.getCategories();
            addHotTab();
            if (FeatureFlags.enableAnalytics)
                addTrendingTab();
            setupTabs(categoryId);
        } else {
            if (selectFirst) {
                selectCategory(categoryId);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Acts only on an index valid for both pages and categories. The filter cache is cleared
        // only when the page actually changed. The new page is asked to load if it is empty, and
        // its id is stored so a later rebuild re-selects it.
        if (i >= 0 && i < pageFragments.size()) {
            if (i < categories.size()) {
                if (currentIndex != i) {
                    FileCache.clearDir(FileCache.singleProductFiltersDir);
                }
                Fragment f = pageFragments.get(i);
                if (f instanceof SingleProductListFragment) {
                    ((SingleProductListFragment) f).reloadIfEmpty();
                }

                categoryId = categories.get(i).getId();
                AnalyticsTracker.instance.trackCategoryEvent("dm-sp-click", "click-dm-hotsp-category", "hotsp");
                currentIndex = i;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 2 == ViewPager.SCROLL_STATE_SETTLING
        if (2 == state) {
            scrolling = true;
        }
    }

    /**
     * Only moves the pager; onPageSelected updates categoryId and currentIndex when the page
     * changes.
     */
    public void scrollToPage(int n) {
        viewPager.setCurrentItem(n);
    }
}
