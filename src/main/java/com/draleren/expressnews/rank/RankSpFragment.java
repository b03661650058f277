/*
 * Shows a horizontal strip of category tabs above a ViewPager holding one
 * SingleProductListFragment per category, and keeps the selected tab and the current page in step.
 * initData wires the views. loadCategories then uses the categories already held by the app's
 * single-product helper or, if there are none, requests them from SingleProductService. The reply
 * reaches dispatchToUi, is saved to CategoryCache as JSON and then goes through the same
 * bindCategories path. bindCategories always puts the fixed "hot" entry first and rebuilds the
 * pages. Tapping a tab moves the pager, and onPageSelected then updates the selection, scrolls the
 * strip and reloads the page's list if it is empty.
 */
package com.draleren.expressnews.rank;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SingleProductService;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.AreaCategoriesResponse;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.FragmentRankSpBinding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BasePagerAdapter;
import com.mb.library.ui.widget.NestViewPager;
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.singleproduct.CategoryCache;
import com.draleren.expressnews.singleproduct.SingleProductListFragment;

import app.ad.model.CategoryInfo;
import app.model4.Category;
import app.util2.RecyclerUtils;

import java.util.ArrayList;
import java.util.List;

public class RankSpFragment extends BaseRecycleViewFragment
        implements ViewPager.OnPageChangeListener {
    private Activity activity;
    NestViewPager pager;
    private FragmentRankSpBinding binding;
    RecyclerView categoryRecycler;
    private RankCategoryAdapter categoryAdapter;
    /**
     * The selected category's path and name. bindCategories resets them to the "hot" entry, and
     * onPageSelected updates them.
     */
    private String categoryPath = "hot";
    private String categoryName = "Top\u699c";
    /**
     * pages, pageTitles and categories are parallel by index, because refreshPages rebuilds the
     * first two from categories. A pager index is therefore also a tab index.
     */
    private final ArrayList<Fragment> pages = new ArrayList<>();
    private final ArrayList<String> pageTitles = new ArrayList<>();
    private final List<CategoryInfo> categories = new ArrayList<>();
    /**
     * Kept so that refreshPages can restore the shown page after replacing the pager adapter.
     */
    private int currentPage = 0;

    private void addAllCategory() {
        CategoryInfo allCategory = new CategoryInfo();
        allCategory.setCategoryPath("hot");
        allCategory.setCategoryName("Top\u699c");
        // Inserted at index 0 after bindCategories clears the list, so pager page 0 is always the
        // "hot" list.
        categories.add(0, allCategory);
    }

    private void initCategoryList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecycler.setLayoutManager(layoutManager);
        int space = getResources().getDimensionPixelSize(R.dimen.pad4);
        SubcategoryCustomItemDecoration spaceItemDecoration = new SubcategoryCustomItemDecoration(
                activity, space, RecyclerView.HORIZONTAL);
        categoryRecycler.addItemDecoration(spaceItemDecoration);
        categoryAdapter = new RankCategoryAdapter(activity);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(this::selectPage);
    }

    private void loadCategories()  {
        List<Category> cats = App.getInstance().getSingleProductHelper().getCategories();
        // An empty cached list is treated the same as a missing one and triggers a network
        // request.
        if (cats == null || cats.isEmpty()) {
            //通过网络获取品类
            requestCategories();
        } else {
            bindCategories(cats);
        }
    }

    private void selectPage(int page) {
        currentPage = page;
        // When the page differs from the current one, ViewPager calls onPageSelected, which
        // updates the tab highlight.
        pager.setCurrentItem(page);
    }

    private void refreshPages() {
        pages.clear();
        pageTitles.clear();
        for (int i = 0; i < categories.size(); i++) {
            CategoryInfo category =  categories.get(i);
            String categoryPath =  category.getCategoryPath();
            pageTitles.add(category.getCategoryName());
            Fragment frag = SingleProductListFragment.newInstanceForTag(categoryPath,
                    category.getCategoryName(), 5, "chart_home|sp",
                    category.getCategoryName(),
                    0, true);
            pages.add(frag);
        }
        // The adapter is replaced as a whole. currentPage is then reapplied so the page shown
        // matches the kept selection.
        pager.removeAllViews();
        pager.setAdapter(new BasePagerAdapter(getChildFragmentManager(), pages, pageTitles));
        pager.setCurrentItem(currentPage);
    }

    private void requestCategories() {
        SingleProductService request = new SingleProductService(activity);
        request.getCategories(this, "request_sp_categories");
    }

    private void bindCategories(List<Category> cats) {
        // Needs categoryAdapter to exist, which initData ensures by calling initCategoryList
        // before loadCategories. Example: three fetched categories give four tabs and four pages,
        // with "hot" at index 0.
        categories.clear();
        addAllCategory();
        for (Category category : cats) {
            CategoryInfo jbCategory = new CategoryInfo();
            jbCategory.setCategoryPath(category.getId());
            jbCategory.setCategoryName(category.getName());
            categories.add(jbCategory);
        }
        categoryPath = "hot";
        categoryName = "Top\u699c";
        categoryAdapter.setSelectedPath(categoryPath);
        categoryAdapter.setCategories(categories);
        refreshPages();
    }

    @Override
    protected void initData() {
        // binding is created in onCreateView, so this must run after the view is inflated.
        pager = binding.viewPager;
        categoryRecycler = binding.recyclerView;
        pager.addOnPageChangeListener(this);
        initCategoryList();
        loadCategories();
    }

    @Override
    public void dispatchToUi(Object responseObject, Object tag) {
        // Runs before the detached check, so the refresh state ends even when the result is thrown
        // away.
        clearRefreshing();
        if (isDetached() || activity == null) return;
        if ("request_sp_categories".equals(tag) && responseObject instanceof AreaCategoriesResponse) {
            AreaCategoriesResponse categoriesResp = (AreaCategoriesResponse) responseObject;
            if (categoriesResp.getResponseData() != null &&
                    categoriesResp.getResponseData().getCategories() != null) {
                List<Category> list = categoriesResp.getResponseData().getCategories();
                CategoryCache.saveCategories(activity, JSON.toJSONString(list));
                bindCategories(list);
            } else {
                // A reply with no category data shows the loading-state view with true, while
                // dispatchFailure passes false.
                showLoadingStateNoText(0, true);
            }
        }
    }

    @Override
    public void dispatchFailure(Object exception, Object tag) {
        clearRefreshing();
        if (isDetached() || activity == null) return;
        showLoadingStateNoText(0, false);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRankSpBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onPageSelected(int pos) {
        // pos indexes categories and pages together; refreshPages keeps both the same length.
        CategoryInfo selected = categories.get(pos);
        categoryPath = selected.getCategoryPath();
        categoryName = selected.getCategoryName();
        Fragment fragment = pages.get(pos);
        if (fragment instanceof SingleProductListFragment) {
            SingleProductListFragment frag = (SingleProductListFragment) fragment;
            frag.setCategoryId(categoryPath);
            frag.reloadIfEmpty();
        }
        // Scrolls the strip two places before the selected tab; for page 5 the target is position
        // 3.
        RecyclerUtils.scrollToPosition(categoryRecycler, pos - 2);
        currentPage = pos;
        categoryAdapter.setSelectedPath(categories.get(pos).getCategoryPath());
        categoryAdapter.notifyDataSetChanged();
    }

    public static RankSpFragment newInstance() {
        return new RankSpFragment();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, not only on first display.
        AnalyticsTracker.instance.trackScreenName("dm-sp-chart");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAndStartTask(0);
    }
}
