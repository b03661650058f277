/*
 * Shows a city's local listings as one tab per category, or per scene, in a ViewPager, with a bar
 * of three drop-down filters: category, area and sort. onCreate reads the intent extras, and
 * request() fetches the header list off the main thread; onCategoryLoaded then builds one
 * LocalCategoryFragment per header entry and wires the tab indicator. Each fragment reports its
 * own category and area lists back through onFilterDataUpdated, and the activity keeps the lists
 * it accepts, together with the shared selection (selectedCategory, selectedArea, sortKey), in
 * fields. Picks in the drop-downs update those fields and push them into the fragment on screen.
 * Changing page resets the shared filter state, clears the old fragment's filters and applies the
 * defaults to the new one.
 */
package com.draleren.expressnews.local.main.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalSearchResponse;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CompatPopupWindow;
import com.mb.library.ui.widget.TabPageIndicator;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.local.LocalApiClient;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.more.set.SharedSettings;

import app.callback.PageChangeListener;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import popup.DropDownAdapter;
import popup.PopupAdapter;
import popup.PopupEntry;

import app.alvidor.AlviDorUtils;

import app.util2.RecyclerUtils;
import app.util2.ScreenUtil;

import app.util.TextWidthUtils;

import app.category.Category3;
import app.category.ChannelCategory;

import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

/**
 * Acts as the listener for the pager, the tab indicator, the fragments' page-change callback and
 * the fragments' filter-data callback, so every one of these events comes back to the fields
 * below.
 */
public class LocalCategoryActivity extends SlideBackAppCompatActivity implements ViewPager.OnPageChangeListener, TabPageIndicator.OnTabReselectedListener, PageChangeListener, LocalCategoryFragment.FilterDataListener {

    ViewPager viewPager;
    TabPageIndicator indicator;

    /**
     * Set to this in onCreate and used as the Context for adapters, settings lookups and colour
     * resources.
     */
    private Activity context;

    //过滤控件
    LinearLayout subTabLayout;
    /**
     * Labels and arrow icons of the three filter buttons; updateFilterLabels sets the text and
     * updateFilterColors sets the colours and arrows.
     */
    TextView allText;
    TextView areaText;
    TextView newText;
    ImageView allImage;
    ImageView areaImage;
    ImageView newImage;

    //弹出框
    CompatPopupWindow filterPopup;
    CompatPopupWindow allPopup;


    //搜索
    TextView searchText;
    ImageView backButton;

    /**
     * Index i matches pager position i and titles.get(i); setupFragments rebuilds both lists
     * together.
     */
    ArrayList<LocalCategoryFragment> fragments = new ArrayList<LocalCategoryFragment>();
    /**
     * Page whose filters are in effect; onPageSelected compares it with the new position to detect
     * a real page change before updating it.
     */
    private int currentPage = 0;


    /**
     * trackCurrentPage checks bizList first and sceneList second to choose which analytics event
     * to send.
     */
    ArrayList<ChannelCategory> bizList = new ArrayList<>();
    ArrayList<Object> sceneList = new ArrayList<Object>();

    /**
     * Filled only from the "countryList" extra in onCreate.
     */
    ArrayList<Object> countryList = new ArrayList<Object>();


    /**
     * Chosen scene from the "scenceId" extra; it is sent with the request only when non-empty, and
     * it picks the initial page when isSceneList is true.
     */
    private String sceneId = "";
    /**
     * Chosen category from the "categoryId" extra; it picks the initial page when isSceneList is
     * false.
     */
    private String categoryId = "";
    /**
     * True switches the request to the scene list and builds scene fragments instead of category
     * fragments.
     */
    boolean isSceneList = false;
    /**
     * Rank state last set by a fragment; onPageSelected pushes it into the newly shown fragment so
     * the rank choice carries over between tabs.
     */
    int lastSortIndex = 0;
    private String cityId = "";
    /**
     * Filled from the "sourceId" or "source_id" extra and handed to the fragments that match
     * categoryFilterId; cleared in finish.
     */
    private String sourceId = "";
    /**
     * Stays at -1 unless the "id" extra is numeric. With -1, only the first tab receives the
     * source id.
     */
    private int categoryFilterId = -1;
    /**
     * firstPage and statsSent together decide when onPageSelected starts clearing fragment source
     * ids.
     */
    boolean firstPage = false;
    boolean statsSent = false;

    /**
     * City name from the intent; it is appended to the tab-press analytics labels in
     * onPageSelected.
     */
    String cityName = "";

    private LocalApiClient dataEngine;

    @Override
    protected void setupView() {
        // Created up front so the sort and area branches of onClick can show it without creating
        // it first.
        filterPopup = new CompatPopupWindow(this);
        subTabLayout = findViewById(R.id.cate_subtab_layout);
        backButton = findViewById(R.id.btn_back);
        // The activity's onClick handles the back, search and three filter-button clicks.
        backButton.setOnClickListener(this);
        findViewById(R.id.search_input).setOnClickListener(this);
        searchText = findViewById(R.id.search_txt);
        // Picks the Chinese or English search hint based on the channel setting.
        searchText.setText(SharedSettings.isChannelCh(this)?getResources().getString(R.string.hint_str_local_search):getResources().getString(R.string.hint_str_local_search_en));
        viewPager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.indicator);
        findViewById(R.id.tv_all_layout).setOnClickListener(this);
        findViewById(R.id.tv_area_layout).setOnClickListener(this);
        findViewById(R.id.tv_new_layout).setOnClickListener(this);
        allText = findViewById(R.id.tv_all);
        areaText = findViewById(R.id.tv_area);
        newText = findViewById(R.id.tv_new);
        allImage = findViewById(R.id.tv_all_img);
        areaImage = findViewById(R.id.tv_area_img);
        newImage = findViewById(R.id.tv_new_img);


        // Caps the category label at a third of the screen minus 30dp, with 70dp as the lower
        // bound, so a long category name cannot push the other two filter buttons off the bar.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: with a 1080px screen and a density of 3, 1080 / 3 - 90 = 270px; the 70dp floor
        // is 210px, so the cap stays 270px.
        int width = screenWidth / 3 - RecyclerUtils.dpToPx(30.0F);
        allText.setMaxWidth(Math.max(width, RecyclerUtils.dpToPx(70.0F)));

    }

    @Override
    public void onClick(View v) {

        // Each filter button toggles its popup: tapping it again while its popup shows closes it,
        // and tapping a different one closes the open popup before showing its own.
        switch (v.getId()) {
            // Any open drop-down is dismissed before leaving so it does not outlive the window it
            // is anchored to.
            case R.id.btn_back:
                if (filterPopup != null) filterPopup.dismiss();
                finish();
                break;
            case R.id.search_input:
                if (filterPopup != null) filterPopup.dismiss();
                Intent searchIntent = new Intent(this, LocalSearchActivity.class);
                // The search screen gets the city and the origin tag "local_cate".
                searchIntent.putExtra("cityId",cityId);
                searchIntent.putExtra("from","local_cate");
                startActivity(searchIntent);
                break;
            case R.id.tv_all_layout:
                // The flat drop-down is used when there is no fragment at currentPage or the
                // fragment is not the all tab; only the all tab falls through to the two-level
                // menu below.
                if (currentPage >= fragments.size() || !fragments.get(currentPage).isAllTab()) {
                    // A second tap on the category button while its drop-down is open closes it
                    // and stops there.
                    if (filterType == 0) {
                        if (filterPopup != null && filterPopup.isShowing()) {
                            filterPopup.dismiss();
                            break;
                        }
                    }

                    // After the check above this stops only when filterType is already 0 and no
                    // filterPopup exists.
                    if (filterType == 0 && (filterPopup == null || filterPopup.isShowing())) {
                        break;
                    }

                    if (filterPopup != null && filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    }

                    // filterType is recorded before showSortMenu, which builds its entries
                    // according to it.
                    filterType = 0;
                    try{
                        // categoryList comes from onFilterDataUpdated; until a fragment has
                        // reported it, or after resetFilters, tapping shows nothing.
                        if (categoryList != null && categoryList.size() > 0) {
                            sortIndex = 0;
                            updateFilterColors(true, sortIndex);
                            showSortMenu();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Two-level path for the all tab. The fragment is captured here, so the selection
                // callbacks below act on the fragment that was current when the menu opened.
                LocalCategoryFragment fragment = fragments.get(currentPage);
                if (filterPopup != null && filterPopup.isShowing()) filterPopup.dismiss();
                // Tapping again while the two-level menu is open just closes it.
                if (allPopup != null && allPopup.isShowing()) {
                    allPopup.dismiss();
                    break;
                }
                // A new popup and adapter are created on each opening, so no stale list or
                // selection is reused.
                allPopup = new CompatPopupWindow(this);
                popupAdapter = new PopupAdapter(context);
                ArrayList<Category3> mCategories = categoryList;
                popupAdapter.setOnPopMainItemClickListener((position1, Object02) -> onPopMainItemSelected(fragment, position1, Object02));
                popupAdapter.setOnPopItemClickListener((position1, Object01, Object02) -> onPopItemSelected(fragment, position1, Object01, Object02));

                int titleIndex = 0;

                int itemIndex = 0;

                // The fragment's current top category and sub-category decide which row and which
                // child the menu opens on.
                int topCategoryId = fragment.getTopCategoryId();
                String categoryId = fragment.getCategoryId();

                if (mCategories != null) {
                    if (mCategories.size() > 0) {
                        Category3 topCategoryModel01 = mCategories.get(0);
                        // A first top entry with id "0" and no children gets a copy of itself as
                        // its only child, so its second column is not empty. This changes the
                        // shared categoryList entry, so later openings find the child already
                        // there and skip this step.
                        if ("0".equals(topCategoryModel01.getId())) {
                            if (topCategoryModel01.subCate == null || topCategoryModel01.subCate.size() == 0) {
                                topCategoryModel01.subCate = new ArrayList<Category3>();
                                Category3 zerCate = new Category3();
                                zerCate.setId(topCategoryModel01.getId());
                                zerCate.setName(topCategoryModel01.getName());
                                zerCate.setTotal(topCategoryModel01.getTotal());
                                topCategoryModel01.subCate.add(zerCate);
                            }
                        }
                    }
                    // The outer loop does not break, so the last top entry whose id matches wins;
                    // the inner loop stops at the first matching child. Example: top id 12 at row
                    // 3 with child "34" at position 1 gives titleIndex 3 and itemIndex 1. With no
                    // match both stay 0 and categoryName keeps its old value.
                    for (int i = 0, size = mCategories.size(); i < size; i++) {
                        if (("" + topCategoryId).equals(mCategories.get(i).getId())) {
                            titleIndex = i;
                            categoryAll = false;
                            categoryName = mCategories.get(i).getName();
                            ArrayList<Category3> items = (ArrayList<Category3>) mCategories.get(i).subCate;
                            if (items != null) {
                                for (int j = 0, len = items.size(); j < len; j++) {
                                    if (("" + categoryId).equals(items.get(j).getId())) {
                                        itemIndex = j;
                                        categoryAll = false;
                                        categoryName = items.get(j).getName();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                updateFilterColors(true, 0);
                updateFilterLabels(categoryName, areaName, sortName);

                //调用弹出菜单
                popupAdapter.setSelection(mCategories, titleIndex, itemIndex);
                allPopup.setContentView(popupAdapter.getView());
                allPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                allPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupAdapter.show(allPopup, this::onAllPopupDismiss);

                // Anchored under the filter bar and spanning its width.
                allPopup.showAsDropDown(subTabLayout, 0, 0);
                break;
            case R.id.tv_area_layout:
                // The two-level category menu is closed first, so at most one of the two popups
                // shows at a time.
                if (allPopup != null && allPopup.isShowing()) allPopup.dismiss();
                // Same toggle rules as the category button, with 1 standing for area.
                if (filterType == 1) {
                    if (filterPopup != null && filterPopup.isShowing()) {
                        filterPopup.dismiss();
                        break;
                    }
                }

                if (filterType == 1 && (filterPopup == null || filterPopup.isShowing())) {
                    break;
                }

                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                filterType = 1;
                try{
                    // areaList also comes from onFilterDataUpdated, so the area menu opens only
                    // after a fragment has reported areas.
                    if (areaList != null && areaList.size() > 0) {
                        sortIndex = 1;
                        updateFilterColors(true, sortIndex);
                        showSortMenu();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same toggle rules, with 2 standing for sort.
            case R.id.tv_new_layout:
                if (allPopup != null && allPopup.isShowing()) allPopup.dismiss();
                if (filterType == 2) {
                    if (filterPopup != null && filterPopup.isShowing()) {
                        filterPopup.dismiss();
                        break;
                    }
                }


                if (filterType == 2 && (filterPopup == null || filterPopup.isShowing())) {
                    break;
                }

                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                }
                filterType = 2;
                // Unlike category and area, the sort menu has fixed entries, so no list check is
                // needed.
                try{
                    sortIndex = 2;
                    updateFilterColors(true, sortIndex);
                    showSortMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * A top-level pick in the two-level menu filters by that top category alone. The sub-category
     * passed is null, while the current area and sort key are kept. A copy holding only the id and
     * name becomes selectedCategory.
     */
    private void onPopMainItemSelected(LocalCategoryFragment fragment, int position, Object item) {
        if (item instanceof Category3) {
            Category3 category = (Category3) item;
            categoryName = category.getName();
            categoryAll = false;
            Category3 selected = new Category3();
            selected.setId(category.getId());
            selected.setName(category.getName());
            selectedCategory = selected;
            // The highlight stays on because the menu stays open after a top-level pick.
            updateFilterColors(true, 0);
            updateFilterLabels(categoryName, areaName, sortName);
            fragment.setCategoryFilter(Integer.parseInt(category.getId()), null, selectedArea, sortKey);
        }
    }

    /**
     * A child pick sends the parent's id as the top category and the child as the sub-category.
     * The menu is then closed whatever type the item has.
     */
    private void onPopItemSelected(LocalCategoryFragment fragment, int position, Object parent, Object item) {
        if (item instanceof Category3) {
            Category3 category = (Category3) item;
            categoryName = category.getName();
            categoryAll = false;
            Category3 selected = new Category3();
            selected.setId(category.getId());
            selected.setName(category.getName());
            selectedCategory = selected;
            // The highlight is cleared because the menu closes on this pick.
            updateFilterColors(false, 0);
            updateFilterLabels(categoryName, areaName, sortName);
            fragment.setCategoryFilter(Integer.parseInt(((Category3) parent).getId()), selectedCategory, selectedArea, sortKey);
        }
        allPopup.dismiss();
    }

    /**
     * While a finger is down or moving on the tabs (MotionEvent actions 0 and 2, ACTION_DOWN and
     * ACTION_MOVE), swipe-to-close is turned off so dragging the tabs does not close the screen.
     * It comes back on for every other action. Returning false leaves the touch for the indicator
     * to handle.
     */
    private boolean onTabTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action != 0 && action != 2) {
            setSlideBackEnabled(true);
        } else {
            setSlideBackEnabled(false);
        }
        return false;
    }

    /**
     * The request type is ignored; each request reloads the header list.
     */
    @Override
    protected void request(final int requestType) {
        loadCategories();
    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_category_viewpager_layout);
        View titleLayout = findViewById(R.id.tool_bar);
        // With a translucent status bar, the toolbar is made taller by the status-bar height and
        // padded at the top, so its contents sit below the status bar.
        if (ScreenUtil.isTranslucentStatus(this)) {
            ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0,getStatusBarHeight(),0,0);
        }
        this.context = this;

        try {
            Intent intent = getIntent();

            if (intent.hasExtra("cityId")) {
                cityId = intent.getStringExtra("cityId");
            }
            if (intent.hasExtra("mCityName")) {
                cityName = intent.getStringExtra("mCityName");
            }
            if (intent.hasExtra("sourceId")) {
                sourceId = intent.getStringExtra("sourceId");
            }
            // When both extras are present, "source_id" overrides "sourceId" because it is read
            // second.
            if (intent.hasExtra("source_id")) {
                sourceId = intent.getStringExtra("source_id");
            }

            if (intent.hasExtra("id")) {
                String idStr = intent.getStringExtra("id");
                // Only a numeric id becomes categoryFilterId; any other value leaves it at -1,
                // meaning no tab filter.
                if (!TextUtils.isEmpty(idStr) && TextWidthUtils.isNumeric(idStr)) {
                    categoryFilterId = Integer.parseInt(idStr);
                }
            }
            if (intent.hasExtra("isScenceList")) {
                isSceneList = intent.getBooleanExtra("isScenceList", false);
            }
            if (intent.hasExtra("categoryId")) {
                categoryId = intent.getStringExtra("categoryId");
            }
            if (intent.hasExtra("scenceId")) {
                sceneId = intent.getStringExtra("scenceId");
            }
            if (intent.hasExtra("countryList")) {
                countryList = (ArrayList<Object>) intent.getSerializableExtra("countryList");
            }
            if (intent.hasExtra("key.business.filter.checked")) {
                filterChecked = intent.getBooleanExtra("key.business.filter.checked", false);
            }

            // init is inherited. Any failure while reading the extras or in init is printed and
            // swallowed, so the screen stays open without data.
            init(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds every network subscription so they can all be dropped together in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the pending requests so their callbacks cannot reach the views of a destroyed
        // activity.
        disposables.clear();
    }

    private void loadCategories() {

        // The client is created lazily on the first load and reused for reloads.
        if (dataEngine == null) {
            dataEngine = new LocalApiClient(this);
        }
        // Asks for "scene_list" or "cate_list" depending on isSceneList, and passes sceneId only
        // when it is non-empty. The work runs on the IO scheduler and the result is delivered on
        // the main thread, so both handlers may touch views.
        Disposable disposable = dataEngine.getHomeList(cityId, isSceneList ? "scene_list" : "cate_list", null, null, null, null, !TextUtils.isEmpty(sceneId) ? sceneId : null, "1", "20", null, null, true, true)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(localSearchResponse -> onCategoryLoaded(localSearchResponse), throwable -> onLoadError(throwable));

        // Kept so onDestroy can dispose it.
        disposables.add(disposable);
    }

    /**
     * Hands a Message with obj set to 2 to the inherited showError, then prints the stack trace.
     */
    private void onLoadError(Throwable throwable) throws Throwable {
        final Message m = Message.obtain();
        m.obj = 2;
        showError(m);
        throwable.printStackTrace();
    }

    /**
     * Returns the last index whose id equals id, or -1 for an empty id, an empty or null list, or
     * no match. Example: ids ["0","5","9"] with id "9" give 2.
     */
    private int indexOfId(ArrayList<Category3> categoryList, String id) {
        int index = -1;
        if (categoryList != null && categoryList.size() > 0) {
            for (int i = 0; i < categoryList.size(); i++) {
                if (!TextUtils.isEmpty(id) && id.equals(categoryList.get(i).getId())) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * Maps a drop-down row back to a list index, counting only entries with a positive total and a
     * non-empty id, the same ones showSortMenu shows. Example: totals [3,0,5] with non-empty ids
     * and position 1: i=0 is row 0, i=1 is skipped, i=2 is row 1, so 2 is returned. A position
     * past the last shown row gives -1.
     */
    private int rowToIndex(ArrayList<Category3> list, int position) {
        int row = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTotal() > 0 && !TextUtils.isEmpty(list.get(i).getId())) {
                row++;
                if (row == position) return i;
            }
        }
        return -1;
    }

    private void onCategoryLoaded(LocalSearchResponse localSearchResponse) throws Throwable {
        // The progress dialog is closed before the data is checked, so it also goes away when the
        // response has no data.
        dismissProgressDialog();
        if (localSearchResponse.getData() != null) {

            ArrayList<Category3> headerList = localSearchResponse.getData().getHeaderList();
            // Starts on the tab whose id matches the scene or category extra, or on tab 0 when
            // there is no match or no id.
            this.currentPage = Math.max(indexOfId(headerList, isSceneList ? sceneId : categoryId), 0);


            // Tabs are wired only after the fragments and adapter exist, because setupTabs
            // attaches the indicator to the pager.
            setupFragments(headerList, isSceneList);
            setupTabs();
        }
    }

    /**
     * Tab titles, kept index-aligned with fragments.
     */
    List<String> titles = new ArrayList<String>();


    private void setupFragments(final ArrayList<Category3> categories, boolean isSceneList) {
        fragments.clear();
        titles.clear();

        // Records whether the screen opened on the first tab; onPageSelected uses this to decide
        // when to begin clearing source ids.
        firstPage = (currentPage == 0);

        if (categories != null && categories.size() > 0) {
            for (int i = 0, size = categories.size(); i < size; i++) {
                Category3 category = categories.get(i);
                String categoryName = category.getName();
                // isFilter is 1 for every tab when no filter id was given, otherwise only for the
                // tab whose numeric id equals categoryFilterId.
                int isFilter = categoryFilterId == -1 ? 1 : (categoryFilterId == Integer.parseInt(category.getId()) ? 1 : 0);

                String id = category.getId();

                LocalCategoryFragment fragment = null;
                if (isSceneList) {
                    // Scene fragments never count as the all tab. Category fragments do when their
                    // id is "0", and only category fragments get the business-filter flag.
                    fragment = LocalCategoryFragment.newInstance(currentPage, Integer.parseInt(id), cityId, isSceneList, false);

                } else {
                    fragment = LocalCategoryFragment.newInstance(currentPage, Integer.parseInt(id), cityId, isSceneList, "0".equals(id));
                    fragment.setBusinessFilterChecked(filterChecked);
                }
                fragment.setFilterListener(this);
                // Without a filter id the source id goes only to the first tab; with one it goes
                // to each tab whose id matches. Example: filter id 7 and header ids 3, 7, 9 give
                // the source id to the second tab only.
                if (categoryFilterId == -1) {
                    fragment.setSourceId((isFilter != 0 && i == 0) ? sourceId : "");
                } else {
                    fragment.setSourceId((isFilter != 0) ? sourceId : "");
                }

                fragments.add(fragment);
                titles.add(categoryName);
            }
        }

        // Old page views are removed before the new adapter is set, so a reload does not leave
        // views from the previous fragments behind.
        viewPager.removeAllViews();
        LocalCategoryPagerAdapter adapter = new LocalCategoryPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);

        // Seeds lastSortIndex from the starting fragment's rank state, so later page switches
        // compare against it.
        if (fragments != null && currentPage < fragments.size()) {
            LocalCategoryFragment fragment = fragments.get(currentPage);
            lastSortIndex = fragment.rankState;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Sends page-view analytics for the page at currentPage, so callers run it before currentPage
     * moves to a new page.
     */
    private void trackCurrentPage() {
        // The city comes from the user or GPS setting, falling back to the default city. The name
        // falls back to the English name, and to an empty string when no city is known.
        CityInfo currentCity = SharedSettings.getUserSetOrSysGpsCity(getApplicationContext());
        if (currentCity == null) {
            currentCity = SharedSettings.getDefaultCity(getApplicationContext());
        }

        String cityName = "";
        if (currentCity != null) {
            cityName = currentCity.getName();
            if (TextUtils.isEmpty(cityName)) {
                cityName = currentCity.getNameEn();
            }
        } else {
            cityName = "";
        }

        // When bizList has entries, two events are sent: one for city and category, and one that
        // also appends the current text of the category filter button.
        if (bizList != null && bizList.size() > 0) {
            String categoryText = "";
            if (titles != null && titles.size() > currentPage && currentPage >= 0) {
                categoryText = titles.get(currentPage);
            }
            String sortType = allText != null ? allText.getText().toString() : "";
            String event = "local-biz-list"+ AlviDorUtils.formatArrow(cityName, true) + AlviDorUtils.formatArrow(categoryText, true);
            String event2 = event + AlviDorUtils.formatArrow(sortType, true);
            AlviDorUtils.sendAnalyticsSimple(context, event, cityName, "");
            AlviDorUtils.sendAnalyticsSimple(context, event2, cityName, "");
        } else if (sceneList != null && sceneList.size() > 0) {
            String categoryText = "";
            if (titles != null && titles.size() > currentPage && currentPage >= 0) {
                categoryText = titles.get(currentPage);
            }
            String event = "local-scene" + AlviDorUtils.formatArrow(cityName, true) + AlviDorUtils.formatArrow(sceneId,true) + AlviDorUtils.formatArrow(categoryText, true);
            AlviDorUtils.sendAnalyticsSimple(context, event, cityName, "");
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Swipe-to-close is allowed only on the first tab, so horizontal swipes on later tabs
        // change pages instead.
        if (position == 0) {
            setSlideBackEnabled(true);
        } else {
            setSlideBackEnabled(false);
        }

        // The tab title is reported as the event label, under the category-list or scene-list
        // label according to the mode.
        String pageTitle = titles.get(position);
        if (!isSceneList) {
            //统计标签
            AnalyticsEvent event = new AnalyticsEvent();
            event.label = pageTitle;
            AnalyticsTracker.instance.trackActionWithDimensions("UIAction",
                    getResources().getString(R.string.trackEvent_action_button_press),
                    getResources().getString(R.string.trackEvent_label_local_categorylist_tabpressed) + cityName
                    , event);
        } else {
            //统计标签
            AnalyticsEvent event = new AnalyticsEvent();
            event.label = pageTitle;
            AnalyticsTracker.instance.trackActionWithDimensions("UIAction",
                    getResources().getString(R.string.trackEvent_action_button_press),
                    getResources().getString(R.string.trackEvent_label_local_scenelist_tabpressed) + cityName, event);
        }

        // Once statsSent is set, every later selection clears the selected fragment's source id.
        // If the screen opened on tab 0 this starts with the first selection; otherwise it starts
        // with the second. The source id therefore only credits the page first shown.
        if (firstPage && !statsSent) {
            statsSent = true;
        }
        firstPage = true;

        if (statsSent && position < fragments.size()) {
            LocalCategoryFragment fragment = fragments.get(position);
            if (firstPage) {
                fragment.setSourceId("");
            } else {
                fragment.setSourceId(sourceId);
            }
        }

        // Only a real page change resets filters; reselecting the same position skips straight to
        // the refresh below.
        if (currentPage != position) {
            // Runs before currentPage is updated, so the event describes the page being left.
            trackCurrentPage();

            filterType = -1;
            // The shared filter state goes back to its defaults, and the fragment being left drops
            // its own filters.
            resetFilters();
            if (currentPage < fragments.size()) {
                LocalCategoryFragment lastFragment = fragments.get(currentPage);
                lastFragment.resetFilters(true);
            }
            currentPage = position;

            if (position < fragments.size()) {
                LocalCategoryFragment fragment = fragments.get(currentPage);
                if (fragment.isAllTab()) {
                    // resetFilters has just set categoryList to null, so the fallback 0 is the id
                    // that reaches setCategoryFilter here, with no category, no area and the
                    // "distance" sort.
                    int categoryId = 0;
                    if (categoryList != null && categoryList.size() > 0) {
                        categoryId = Integer.parseInt(categoryList.get(0).getId());
                    }
                    updateFilterColors(false, sortIndex);
                    updateFilterLabels(categoryName, areaName, sortName);
                    fragment.setCategoryFilter(categoryId, selectedCategory, selectedArea, sortKey);
                } else {
                    updateFilterColors(false, sortIndex);
                    updateFilterLabels(categoryName, areaName, sortName);
                    fragment.applyCategory(selectedCategory, selectedArea, sortKey);
                }
            }
            if (filterPopup != null) {
                filterPopup.dismiss();
            }

            if (allPopup != null) {
                allPopup.dismiss();
            }
        }

        // The shown fragment is refreshed on every selection. If its rank state differs from the
        // one last chosen on another tab, it is brought in line.
        if (currentPage < fragments.size()) {
            LocalCategoryFragment fragment = fragments.get(currentPage);
            fragment.refreshList();
            int rankState = fragment.rankState;
            if(lastSortIndex != rankState) {
                fragment.onPageChanged(lastSortIndex);
            }

        }

    }


    /**
     * The indicator gets its listeners and the pager before the starting page is set. The
     * activity's own page listener is added last, after setCurrentItem.
     */
    private void setupTabs() {
        indicator.setIsLocalTab(true);
        indicator.setOnPageChangeListener(this);
        indicator.setOnTabReselectedListener(this);
        indicator.setOnTouchListener((view, event) -> onTabTouch(view, event));

        indicator.setViewPager(viewPager);
        viewPager.setCurrentItem(currentPage);

        indicator.notifyDataSetChanged();

        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Called by a fragment when its rank choice changes. The choice is ignored while the current
     * fragment is refreshing; otherwise it is recorded in lastSortIndex, so later page switches
     * can carry it to other tabs, and forwarded to the fragment.
     */
    @Override
    public void onPageChanged(int i) {
        int index = viewPager.getCurrentItem();
        if (index < fragments.size()) {
            LocalCategoryFragment fragment = fragments.get(index);
            if (fragment.isRefreshing()) return;
            lastSortIndex = i;
            fragment.onPageChanged(i);
        }
    }

    @Override
    protected void onPause() {
        // Sends the page-view event each time the screen goes to the background.
        trackCurrentPage();
        super.onPause();
    }


    /**
     * Fills the flat drop-down for filterType. Category and area rows are listed only when their
     * total is positive and their id is non-empty, matching rowToIndex. Each row carries the id as
     * label, the total as link, the selection flag as enabled and the name as detail. A filterType
     * outside 0 to 2 gives an empty menu.
     */
    private void showSortMenu() {
        List<PopupEntry> entries = new ArrayList<PopupEntry>();

        switch (filterType) {
            case 0:
                if (categoryList != null && categoryList.size() > 0) {
                    for (int i = 0; i < categoryList.size(); i++) {
                        PopupEntry entry = null;
                        if (categoryList.get(i).getTotal() > 0) {
                            entry = new PopupEntry();
                            entry.label = categoryList.get(i).getId();
                            entry.link = "" + categoryList.get(i).getTotal();
                            entry.enabled = categoryList.get(i).isSelected;
                            entry.detail = categoryList.get(i).getName();
                        }

                        if (entry != null && !TextUtils.isEmpty(entry.label)) {
                            entries.add(entry);
                        }
                    }
                }
                break;
            case 1:
                if (areaList != null && areaList.size() > 0) {
                    for (int i = 0; i < areaList.size(); i++) {
                        PopupEntry entry = null;
                        if (areaList.get(i).getTotal() > 0) {
                            entry = new PopupEntry();
                            entry.label = areaList.get(i).getId();
                            entry.link = "" + areaList.get(i).getTotal();
                            entry.enabled = areaList.get(i).isSelected;
                            entry.detail = areaList.get(i).getName();
                        }
                        if (entry != null && !TextUtils.isEmpty(entry.label)) {
                            entries.add(entry);
                        }
                    }
                }
                break;
            case 2:
                // Sort rows are added in the order distance, time, hot; onItemClick relies on
                // positions 0, 1 and 2 matching that order.
                PopupEntry entry1 = new PopupEntry();
                entry1.detail = SharedSettings.isChannelCh(context) ? "最新" : "Time";
                PopupEntry entry2 = new PopupEntry();
                entry2.detail = SharedSettings.isChannelCh(context) ? "最近" : "Distance";
                PopupEntry entry3 = new PopupEntry();
                entry3.detail = SharedSettings.isChannelCh(context) ? "热门" : "Hot";
                entries.add(entry2);
                entries.add(entry1);
                entries.add(entry3);
                break;
        }
        //显示分类的下拉框
        dropDownAdapter = new DropDownAdapter(context, itemClickListener, (ArrayList<PopupEntry>) entries, filterType);
        filterPopup.setContentView(dropDownAdapter.getView());
        filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dismiss callback turns the highlighted button back to normal when the drop-down
        // closes.
        dropDownAdapter.show(filterPopup, this::onFilterPopupDismiss);

        filterPopup.showAsDropDown(subTabLayout, 0, 0);
        // When no sort has been chosen yet, the distance entry is marked as selected, matching the
        // default sortKey "distance".
        if(dropDownAdapter != null &&  TextUtils.isEmpty(sortName)) {
            String nearest = SharedSettings.isChannelCh(context) ? "最近" : "Distance";
            PopupEntry entry = new PopupEntry();
            entry.detail = nearest;
            dropDownAdapter.setSelected(entry);
        }
    }

    /**
     * Clears the highlight of the button that opened the flat drop-down.
     */
    private void onFilterPopupDismiss() {
        updateFilterColors(false, sortIndex);
    }

    /**
     * The two-level menu belongs to the category button, so index 0 is cleared.
     */
    private void onAllPopupDismiss() {
        updateFilterColors(false, 0);
    }

    /**
     * Back to no category, no area and the "distance" sort. The lists are dropped until the next
     * fragment report, and the drop-down loses its marked row.
     */
    public void resetFilters() {
        categoryAll = true;
        areaAll = true;
        categoryList = null;
        areaList = null;
        selectedCategory = null;
        selectedArea = null;
        sortKey = "distance";
        categoryName = "";
        areaName = "";
        sortName = "";
        if (dropDownAdapter != null) {
            dropDownAdapter.setSelected(null);
        }
    }

    @Override
    public void finish() {
        // The source id is cleared before closing, so no tab can pick it up afterwards.
        sourceId = "";
        super.finish();
    }

    /**
     * Handles picks in the flat drop-down; which filter a pick changes depends on filterType, the
     * button that opened it.
     */
    DropDownAdapter.ItemClickListener itemClickListener = new DropDownAdapter.ItemClickListener() {

        @Override
        public void onItemDismiss(int position) {
        }

        @Override
        public void onItemClick(int position, Object item) {

            try {
                switch (filterType) {
                    case 0:
                        // Single selection: only the tapped row is marked, and every other row is
                        // unmarked. The position counts only the rows the drop-down shows, so it
                        // is mapped back to the matching categoryList index.
                        int categoryRow = rowToIndex(categoryList, position);
                        // A position that maps to -1 leaves every row unmarked and keeps the
                        // previous selectedCategory.
                        for (int i = 0; i < categoryList.size(); i++) {
                            if (i == categoryRow) {
                                categoryList.get(i).isSelected = true;

                                if (categoryList.get(i).isSelected) {
                                    selectedCategory = categoryList.get(i);
                                    categoryAll = false;
                                    if (!TextUtils.isEmpty(categoryList.get(i).getName())) {
                                        categoryName = categoryList.get(i).getName();
                                    }
                                } else {
                                    categoryName = "";
                                    selectedCategory = null;
                                }

                            } else {
                                categoryList.get(i).isSelected = false;
                            }
                        }
                        break;
                    case 1:
                        // Same single-selection rule as for categories, applied to areas.
                        int areaRow = rowToIndex(areaList, position);
                        for (int i = 0, size = areaList.size(); i < size; i++) {
                            if (i == areaRow) {
                                areaList.get(i).isSelected = true;

                                if (areaList.get(i).isSelected) {
                                    selectedArea = areaList.get(i);
                                    areaAll = false;

                                    if (!TextUtils.isEmpty(areaList.get(i).getName())) {
                                        areaName = areaList.get(i).getName();
                                    }
                                } else {
                                    areaName = "";
                                    selectedArea = null;
                                }

                            } else {
                                areaList.get(i).isSelected = false;
                            }
                        }
                        break;
                    case 2:
                        sortAll = false;
                        // Positions follow the row order from showSortMenu: 0 is distance, 1 is
                        // time and 2 is hot. The label stays Chinese when the tapped row shows the
                        // Chinese text, and becomes English otherwise.
                        if (position == 0) {
                            if ("最近".equals(((PopupEntry) item).detail)) {
                                sortName = "最近";
                            } else {
                                sortName = "Distance";
                            }
                            sortKey = "distance";
                        } else if (position == 1) {
                            if ("最新".equals(((PopupEntry) item).detail)) {
                                sortName = "最新";
                            } else {
                                sortName = "Time";
                            }
                            sortKey = "time";
                        } else if (position == 2) {
                            if ("最热".equals(((PopupEntry) item).detail) || "热门".equals(((PopupEntry) item).detail)) {
                                sortName = "热门";
                            } else {
                                sortName = "Hot";
                            }
                            sortKey = "hot";
                        }
                        // Marks the chosen sort in the drop-down by its label, so reopening it
                        // shows the current choice.
                        PopupEntry entry = new PopupEntry();
                        entry.detail = sortName;
                        dropDownAdapter.setSelected(entry);
                        break;
                }
                // After any pick the page is tracked, the button highlight cleared and the labels
                // refreshed. The full selection (category, area, sort key) then goes to the
                // current fragment. Any exception is printed and the pick is dropped.
                trackCurrentPage();

                updateFilterColors(false, sortIndex);
                updateFilterLabels(categoryName, areaName, sortName);

                if (currentPage < fragments.size()) {
                    LocalCategoryFragment fragment = fragments.get(currentPage);
                    fragment.applyCategory(selectedCategory, selectedArea, sortKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * While a flag is true, its button shows the default "all" text instead of the chosen name;
     * the flags are cleared by picks and by onFilterDataUpdated.
     */
    private boolean categoryAll = true;
    private boolean areaAll = true;
    private boolean sortAll = true;
    /**
     * Index of the button that last opened the flat drop-down (0 category, 1 area, 2 sort); it
     * says which button to un-highlight.
     */
    int sortIndex = 0;
    PopupAdapter popupAdapter;
    DropDownAdapter dropDownAdapter;
    /**
     * Which filter the flat drop-down currently serves: -1 none, 0 category, 1 area, 2 sort. It is
     * reset to -1 on every page change.
     */
    private int filterType = -1;

    String categoryName = "";
    String areaName = "";
    String sortName = "";
    /**
     * Lists reported by the current fragment through onFilterDataUpdated; resetFilters sets both
     * to null.
     */
    private ArrayList<Category3> areaList;
    private ArrayList<Category3> categoryList;
    Category3 selectedCategory = null;
    Category3 selectedArea = null;
    /**
     * One of "distance", "time" or "hot", as set by the sort drop-down.
     */
    String sortKey = "distance";
    /**
     * Only the exact string "true" makes onFilterDataUpdated pick the first entry when nothing is
     * selected.
     */
    private String autoSelectCategory = "true";
    private String autoSelectArea = "true";

    /**
     * Which text each button shows is decided by the categoryAll, areaAll and sortAll flags, not
     * by whether the passed names are empty. The sort button falls back to the distance label when
     * no sort is chosen or the name is empty.
     */
    public void updateFilterLabels(String category, String area, String sortName) {
        if (!categoryAll) {
            allText.setText(category);
        } else {
            allText.setText(SharedSettings.isChannelCh(context) ? "全部分类" : "All Category");
        }
        if (!areaAll) {
            areaText.setText(area);
        } else {
            areaText.setText(SharedSettings.isChannelCh(context) ? "全部地区" : "All Country");
        }
        if (!sortAll && !TextUtils.isEmpty(sortName)) {
            newText.setText(sortName);
        } else {
            String nearest = SharedSettings.isChannelCh(context) ? "最近" : "Distance";
            newText.setText(nearest);
        }
    }

    /**
     * Every button is first set to gray with a down arrow. When fill is true, the button at
     * fillType then gets the main colour and an up arrow. A fillType outside 0 to 2, such as the
     * -1 used for no filter, returns before anything changes.
     */
    public void updateFilterColors(boolean fill, int fillType) {
        if (fillType != 0 && fillType != 1 && fillType != 2) {
            return;
        }
        try {
            allText.setTextColor(context.getResources().getColor(R.color.dm_gray));
            areaText.setTextColor(context.getResources().getColor(R.color.dm_gray));
            newText.setTextColor(context.getResources().getColor(R.color.dm_gray));
            allImage.setImageResource(R.drawable.local_cate_down_icon);
            areaImage.setImageResource(R.drawable.local_cate_down_icon);
            newImage.setImageResource(R.drawable.local_cate_down_icon);

            switch (fillType) {
                case 0:
                    if (fill) {
                        allText.setTextColor(context.getResources().getColor(R.color.dm_main));
                        allImage.setImageResource(R.drawable.local_cate_up_icon);
                    }
                    break;
                case 1:
                    if (fill) {
                        areaText.setTextColor(context.getResources().getColor(R.color.dm_main));
                        areaImage.setImageResource(R.drawable.local_cate_up_icon);
                    }

                    break;
                case 2:
                    if (fill) {
                        newText.setTextColor(context.getResources().getColor(R.color.dm_main));
                        newImage.setImageResource(R.drawable.local_cate_up_icon);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called by fragments with their filter lists. A report is kept only when the fragment at the
     * current pager position has the given top category id, so reports from off-screen tabs are
     * dropped.
     */
    @Override
    public void onFilterDataUpdated(int categoryId, ArrayList<Category3> categories, ArrayList<Category3> areas, boolean isScene) {
        int currentItem = viewPager.getCurrentItem();
        if (isScene) {
            if (currentItem < fragments.size() && fragments.get(currentItem).getTopCategoryId() == categoryId) {
                LocalCategoryFragment fragment = fragments.get(currentItem);
                this.categoryList = categories;
                this.areaList = areas;

                // With nothing selected yet, the first entry is chosen and marked. Otherwise every
                // entry whose id matches the kept selection is marked again, since the new list
                // objects arrive with their own flags.
                if (selectedCategory == null && autoSelectCategory.equals("true") && categoryList != null && categoryList.size() > 0) {
                    selectedCategory = categoryList.get(0);
                    categoryList.get(0).isSelected = true;
                } else {
                    if (categoryList != null && selectedCategory != null) {
                        for (int i = 0, size = categoryList.size(); i < size; i++) {
                            if (selectedCategory.getId().equals(categoryList.get(i).getId())) {
                                categoryList.get(i).isSelected = true;
                            }
                        }
                    }
                }

                if (selectedArea == null && autoSelectArea.equals("true") && areaList != null && areaList.size() > 0) {
                    selectedArea = areaList.get(0);
                    areaList.get(0).isSelected = true;
                } else {
                    if (areaList != null && selectedArea != null) {
                        for (int i = 0, size = areaList.size(); i < size; i++) {
                            if (selectedArea.getId().equals(areaList.get(i).getId())) {
                                areaList.get(i).isSelected = true;
                            }
                        }
                    }
                }



                // Only in scene mode is the category label then recomputed from the fragment's top
                // and sub category, as in the two-level menu, and the labels refreshed.
                ArrayList<Category3> mCategories = categoryList;
                int topCategoryId = fragment.getTopCategoryId();
                String categoryId2 = fragment.getCategoryId();

                if (mCategories != null) {

                    for (int i = 0, size = mCategories.size(); i < size; i++) {
                        if (("" + topCategoryId).equals(mCategories.get(i).getId())) {
                            categoryAll = false;
                            categoryName = mCategories.get(i).getName();
                            ArrayList<Category3> items = (ArrayList<Category3>) mCategories.get(i).subCate;
                            if (items != null) {
                                for (int j = 0, len = items.size(); j < len; j++) {
                                    if (("" + categoryId2).equals(items.get(j).getId())) {
                                        categoryAll = false;
                                        categoryName = items.get(j).getName();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                updateFilterLabels(categoryName, areaName, sortName);

            }
        } else {
            // The category-mode path stores and marks the lists the same way, but leaves the
            // button labels unchanged.
            if (currentItem < fragments.size() && fragments.get(currentItem).getTopCategoryId() == categoryId) {
                this.categoryList = categories;
                this.areaList = areas;

                if (selectedCategory == null && autoSelectCategory.equals("true") && categoryList != null && categoryList.size() > 0) {
                    selectedCategory = categoryList.get(0);
                    categoryList.get(0).isSelected = true;
                } else {
                    if (categoryList != null && selectedCategory != null) {
                        for (int i = 0, size = categoryList.size(); i < size; i++) {
                            if (selectedCategory.getId().equals(categoryList.get(i).getId())) {
                                categoryList.get(i).isSelected = true;
                            }
                        }
                    }
                }

                if (selectedArea == null && autoSelectArea.equals("true") && areaList != null && areaList.size() > 0) {
                    selectedArea = areaList.get(0);
                    areaList.get(0).isSelected = true;
                } else {
                    if (areaList != null && selectedArea != null) {
                        for (int i = 0; i < areaList.size(); i++) {
                            if (selectedArea.getId().equals(areaList.get(i).getId())) {
                                areaList.get(i).isSelected = true;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onReLoadData() {
        // Reload requested by a fragment; it goes through the inherited requestData with type 0.
        requestData(0);
    }

    /**
     * Filled from the "key.business.filter.checked" extra and passed only to category fragments in
     * setupFragments.
     */
    private boolean filterChecked = false;

}
