/*
 * Builds a city's local home screen: entrance tags, a UGC ad view, and category tabs in a
 * ViewPager kept in step with a MagicIndicator. onActivityCreated resolves the city from saved
 * state and arguments, then calls refreshHome. refreshHome triggers the refresh layout, whose
 * listener calls doInBackground and then requestHomeData. The response is handled on the main
 * thread by onHomeDataLoaded, which fills the header views, rebuilds or refreshes the category
 * pages and caches the data as JSON. A city picked through onActivityResult clears the shown data
 * and refreshes again. homeData, categories and fragments are shared state, and whether homeData
 * is set decides what the loading bar shows after a failure.
 */
package com.draleren.expressnews.local.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CategoryItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomePageData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomePageResponse;
import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.dataengine.local.LocalApiClient;
import com.draleren.expressnews.local.main.header.LocalHomeNavigator;
import com.draleren.expressnews.local.main.header.LocalHomeTagView;
import com.draleren.expressnews.local.main.header.LocalHomeUgcAdView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

import mainthread.MainSchedulers;

import app.alvidor.AlviDorUtils;
import app.alvidor.LocalPreferences;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import schedulers.IoSchedulers;

public class LocalHomeFragment extends BaseSimpleFragment {
    private Context context;
    private LocalApiClient localDataEngine;
    private AppBarLayout appBarLayout;
    private SmartRefreshLayout refreshLayout;
    private LocalHomeTagView tagView;
    private LocalHomeUgcAdView ugcAdView;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private LocalHomeNavigator navigator;
    private ArrayList<Fragment> fragments;
    private ArrayList<CategoryItem> categories;
    private CityInfo city;

    private HomePageData homeData;
    private String cityId;
    private String sourceIdCityId = "";
    private CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected void doInBackground(int action) {
        // With no city nothing can load. The indicator is still closed after 100 ms because
        // autoRefresh may already have opened it.
        if (TextUtils.isEmpty(cityId)) {
            refreshLayout.finishRefresh(100);
            return;
        }
        if (isRefreshing()) {
            return;
        }
        markRefreshing();
        requestHomeData();

    }


    /**
     * The retry button hides the loading bar and restarts the pull-to-refresh. The refresh
     * listener then issues the request.
     */
    private void finishLoading() {
        loadingBar.hide();
        refreshLayout.autoRefresh();
    }

    private void requestHomeData() {
        if (localDataEngine == null) {
            localDataEngine = new LocalApiClient(context);
        }

        // Fetches the home modules on an IO scheduler and delivers results on the main thread. The
        // disposable is kept so onDestroy can cancel a pending call.
        Disposable disposable = localDataEngine.getHomeModules(cityId)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onHomeDataLoaded, this::onHomeDataError);
        disposables.add(disposable);
    }

    // ========================================================================
    // 初始化
    // ========================================================================
    @Override
    protected void initData() {
        // 下拉刷新
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        // refreshLayout.autoRefresh() elsewhere starts a refresh, and its listener calls doInBackground(1).
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        // 标签区
        tagView = rootView.findViewById(R.id.local_home_tag_view);
        tagView.setPGN("Local Home");

        // ugc广告
        ugcAdView = rootView.findViewById(R.id.ugc_ad_view);

        viewPager = rootView.findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The host's slide-back gesture is enabled only while the first tab is selected.
                if (context instanceof SlideBackAppCompatActivity) {
                    ((SlideBackAppCompatActivity) context).setSlideBackEnabled(position == 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        magicIndicator = rootView.findViewById(R.id.magic_indicator_category);
        navigator = new LocalHomeNavigator(context);
        navigator.setOnItemClickListener(this::onTabSelected);
        magicIndicator.setNavigator(navigator);
        // Binding makes the indicator follow the pager's scrolling and selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText("暂无数据");
        loadingBar.setEmptyButtonText("重新加载");
        loadingBar.setEmptyButtonVisibility(View.VISIBLE);
        loadingBar.setEmptyButtonListener(this::onEmptyButtonClick);
        loadingBar.setRetryButtonListener(this::finishLoading);

        appBarLayout = rootView.findViewById(R.id.appBarLayout);
    }

    private void onEmptyButtonClick(View view) {
        loadingBar.hide();
        refreshLayout.autoRefresh();
    }

    private void onTabSelected(int index, Object o) {
        viewPager.setCurrentItem(index);
        String tabName = "";
        // An index outside the known categories, or no categories at all, logs an empty tab name.
        if (categories != null && index < categories.size()) {
            tabName = categories.get(index).name;
        }
        trackTabClick("click-feed-tab-local-home", tabName);
    }

    private void trackTabClick(String event, String tab) {
        ArrayList<KeyValue> tabExtData = new ArrayList<>();
        // The tab name has separators stripped before logging, and the page name is fixed to
        // "Local Home".
        tabExtData.add(new KeyValue("tab", AlviDorUtils.stripSeparators(tab)));
        ArrayList<KeyValue> pgnExtData = new ArrayList<>();
        pgnExtData.add(new KeyValue("pgn", "Local Home"));
        AlviDorUtils.trackCategoryEvent(context, event, AlviDorUtils.getBizName(context),"local-feed", tabExtData, pgnExtData);
    }

    private void onHomeDataLoaded(HomePageResponse response) throws Throwable {
        clearRefreshing();
        refreshLayout.finishRefresh(100);
        // Only a successful response with data replaces homeData and updates the views. The
        // serialized copy is saved to LocalPreferences.
        if (response.isSuccess() && response.getData() != null) {
            homeData = response.getData();
            tagView.setData(homeData.entrances);
            ugcAdView.bindData(city, homeData.ugcFeeds);
            bindCategories(homeData.feeds);

            LocalPreferences.setLocalFeedTab(context, JSON.toJSONString(homeData));
        }
        // count is 1 whenever home data has been loaded at some point, so a later empty or failed
        // refresh still reports existing content.
        int count = homeData == null ? 0 : 1;
        showLoadingStateNoText(count, response.isSuccess());
    }

    private void onHomeDataError(Throwable throwable) throws Throwable {
        clearRefreshing();
        refreshLayout.finishRefresh(100);
        // On error, the state reported depends only on whether earlier home data exists.
        if (homeData == null) {
            showLoadingStateNoText(0, false);
        } else {
            showLoadingStateNoText(1, false);
        }
    }

    private void bindCategories(ArrayList<CategoryItem> items) {
        if (viewPager == null) {
            return;
        }
        // Null or empty input installs an adapter with no pages and clears the tabs. The
        // categories field is not touched here; clearHomeData resets it separately.
        if (items == null || items.size() <= 0) {
            CategoryPagerAdapter adapter = new CategoryPagerAdapter(getChildFragmentManager(), null);
            viewPager.setAdapter(adapter);
            navigator.setData(null);
            return;
        }
        boolean sameData = false;
        // Data counts as unchanged only when sizes match, every id matches in order and an adapter
        // is installed. For example, ids [3,5] against [3,6] break at index 1 with sameData false.
        if (categories != null && categories.size() == items.size() && viewPager.getAdapter() != null) {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).id != items.get(i).id) {
                    sameData = false;
                    break;
                }
                sameData = true;
            }
        }
        if (sameData) {
            // For unchanged categories the pager is kept and only the page currently shown is
            // asked to refresh.
            if (fragments != null && fragments.size() > viewPager.getCurrentItem()) {
                Fragment fragment = fragments.get(viewPager.getCurrentItem());
                if (fragment instanceof LocalHomeCategoryFragmentKt) {
                    ((LocalHomeCategoryFragmentKt) fragment).refresh();
                }
            }
            return;
        }
        this.categories = items;

        int length = items.size();
        String[] data = new String[length];
        fragments = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            data[i] = items.get(i).name;
            // Each page gets the city id, the category id as a string, the category name and the
            // current source id.
            LocalHomeCategoryFragmentKt frag = LocalHomeCategoryFragmentKt.newInstance(cityId, String.valueOf(items.get(i).id), items.get(i).name, sourceIdCityId);
            fragments.add(frag);
        }
        navigator.setData(data);
        // The indicator is reset to the first tab before the new adapter is installed, matching
        // setCurrentItem(0) below.
        magicIndicator.onPageSelected(0);
        magicIndicator.onPageScrolled(0, 0f, 0);
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

    }

    // ========================================================================
    // 系统方法
    // ========================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_home, container, false);
        initData();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state is read first, then arguments override whichever keys they contain.
        // onSaveInstanceState writes both, so the two usually agree.
        if (savedInstanceState != null) {
            city = (CityInfo) savedInstanceState.getSerializable("city");
            sourceIdCityId = savedInstanceState.getString("sourceIdCityId");
        }
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("city")) {
                city = (CityInfo) args.getSerializable("city");
            }
            if (args.containsKey("sourceIdCityId")) {
                sourceIdCityId = args.getString("sourceIdCityId");
            }
        }
        // A missing city leaves cityId empty, and refreshHome then returns without loading.
        cityId = city == null ? "" : city.getId();
        // 初始刷新
        refreshHome();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two request/result pairs are accepted: 100 with 101, and 200 with RESULT_OK (-1). Both
        // go through onCityResult.
        if (requestCode == 100 && resultCode == 101) {
            if (data != null) {
                onCityResult(data);
            }
        } else if (200 == requestCode && -1 == resultCode) {
            if (data != null) {
                onCityResult(data);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("city", city);
        outState.putString("sourceIdCityId", sourceIdCityId);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The latest city is also written into the arguments, so a recreated fragment that
            // receives the same arguments keeps the chosen city.
            arguments.putSerializable("city", city);
            arguments.putString("sourceIdCityId", sourceIdCityId);
        }
    }


    // ========================================================================
    // 自定义方法
    // ========================================================================

    public void refreshHome() {
        if (TextUtils.isEmpty(cityId)) {
            return;
        }
        // Without being added, the views may not exist, so nothing is triggered.
        if (!isAdded()) {
            return;
        }
        resetAppBarOffset();
        refreshLayout.autoRefresh();
    }

    private void resetAppBarOffset() {
        // Setting the AppBarLayout behavior's offset to 0 fully expands the header before
        // refreshing.
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = lp.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    private void onRefresh(RefreshLayout refreshEvent) {
        doInBackground(1);
    }

    private void onCityResult(Intent data) {
        Serializable cityObj = data.getSerializableExtra("city");
        if (cityObj != null) {
            CityInfo info = (CityInfo) cityObj;
            // Only a city with a non-empty id replaces the current one. refreshHome runs either
            // way.
            if (info != null && !TextUtils.isEmpty(info.getId())) {
                clearHomeData();
                cityId = info.getId();
                city = info;
            }
        }
        refreshHome();
    }

    private void clearHomeData() {
        categories = null;
        homeData = null;
        // The source id is reset, so category pages built for the new city receive an empty source
        // id.
        sourceIdCityId = "";
        if (tagView != null) {
            tagView.setData(null);
        }
        if (ugcAdView != null) {
            ugcAdView.hide();
        }
        // Clearing categories first means the next load is never treated as unchanged, so the
        // pages are rebuilt.
        bindCategories(null);
    }

    // ========================================================================
    // 内部类
    // ========================================================================

    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * May be null, which gives zero pages. getItem relies on the pager asking only for indexes
         * below getCount.
         */
        private ArrayList<Fragment> fragments;

        public CategoryPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            fragments = list;

        }

        @Override
        @NonNull
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes every page count as removed whenever the data set changes, so
            // fragments are recreated rather than reused.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }
    }


    private View rootView;
}
