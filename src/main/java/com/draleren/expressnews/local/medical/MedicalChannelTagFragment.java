/*
 * Shows a paged, sortable list of local content items for one channel and city, filtered by
 * category tags that the user can pick inline or from a side drawer. onCreate reads the ids passed
 * to newInstance and builds a first filter. onViewCreated binds the views and sends mode 0, which
 * fetches the tag tree and the first list page. The tag response fills channelCategory, marks the
 * preselected entries and refreshes the header and drawer. List responses, matched by a
 * timestamped requestTag, replace or append items and drive the refresh layout's paging states.
 * Selections from either category layout come back through categoryListener to reloadCategory,
 * which restarts from page 1.
 */
package com.draleren.expressnews.local.medical;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ShoppingGuideFilter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.local.main.CartNumView;
import com.draleren.expressnews.local.main.category.LocalRecyclerAdapter;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

import app.alvidor.AlviDorUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.LocalServiceApi;
import app.api.ObjectListResponse;
import app.api.ShoppingGuideResponse;

import app.util2.ScreenUtil;

import app.router.DeepLinkRouter;

import com.mb.library.ui.widget.LoadingDialog;

public class MedicalChannelTagFragment extends BaseRecycleViewFragment {
    /**
     * Set in onAttach, which Android calls before onCreate, so the requester, adapter and loading
     * dialog built later all receive a non-null activity.
     */
    private Activity activity;
    private String channelType;
    private String cityId;
    private String tagId;
    private String topId;
    private String subId;

    private View rootView;
    private LocalServiceApi requester;
    private LocalRecyclerAdapter adapter;
    private TextView centerText;
    private RadioGroup sortGroup;
    private DrawerLayout drawerLayout;
    private CartNumView cartNumView;

    private LocalChannelCategoryLayout channelCategoryLayout;
    private LocalAllCategoryLayout allCategoryLayout;
    private SmartRefreshLayout refreshLayout;
    private TextView guideNumText;
    private LoadingDialog loadingDialog2;

    /**
     * Holds a new value for each list request, so a response carrying an older tag matches neither
     * branch of onRequestSuccess and is dropped. For example, after two quick sort taps tagged
     * "api_list_100" and "api_list_250", only the second response is shown.
     */
    private String requestTag;

    /**
     * Handed to the adapter as its backing list, so every change here is followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<LocalContentItem> items = new ArrayList<>();

    /**
     * Stays null until a tag response carries data; loadFirstPage uses null here to decide whether
     * the tags must be fetched again.
     */
    private CategoryNode channelCategory;
    /**
     * Source of the sub-category JSON sent with every list request; it starts from the argument
     * ids and is replaced by the user's selection.
     */
    private ShoppingGuideFilter currentFilter;
    /**
     * Either "hot" or "distance", matching the two sort radio buttons.
     */
    private String sortType = "hot";

    /**
     * Registered on both the inline layout and the drawer layout, so a selection made in either
     * one ends in reloadCategory; its showLoading and hideLoading callbacks open and close the
     * drawer.
     */
    private ReportListView categoryListener = new ReportListView() {
        @Override
        public void showItems(List<CategoryNode.CategoryChild> items) {
            // The new children go to the inline layout first, because reloadCategory reads the
            // selection back from that layout.
            channelCategoryLayout.setChildList(items);
            reloadCategory();
        }

        @Override
        public void showLoading() {
            openCategoryDrawer();
        }

        @Override
        public void hideLoading() {
            closeCategoryDrawer();
        }

        @Override
        public void showEmpty() {
            reloadCategory();
        }
    };

    private void reloadCategory() {
        // Falls back to the ids from the arguments when nothing is selected. Both page counters
        // are reset so that a failed reload restores page 1. Mode 1 skips refetching the tag tree.
        currentFilter = channelCategoryLayout.getSelectedMedicalCategory();
        if (currentFilter == null) {
            currentFilter = new ShoppingGuideFilter(subId, tagId);
        }
        pageIndex = 1;
        pageCount = 1;
        doInBackground(1);
        showLoadingDialog2();
    }

    /**
     * Turns currentFilter into the request's sub-category array. For example, sub 12 with tags 3
     * and 5 gives [{"id":12,"tags":[3,5]}], a sub with no tags gets no "tags" key, and a null or
     * empty filter gives []. On a JSONException the entries built so far are returned.
     */
    private JSONArray buildSubCategoriesJson() {
        JSONArray subCategoriesArray = new JSONArray();
        try {
            if (currentFilter == null || currentFilter.subCategories == null || currentFilter.subCategories.size() <= 0) {
                return subCategoriesArray;
            }
            for (int i = 0; i < currentFilter.subCategories.size(); i++) {
                ShoppingGuideFilter.ShoppingGuideSubCategory subCategory = currentFilter.subCategories.get(i);
                JSONObject subObject = new JSONObject();
                subObject.put("id", subCategory.id);
                if (subCategory.tags != null && subCategory.tags.size() > 0) {
                    JSONArray tagsArray = new JSONArray();
                    for (Long tag : subCategory.tags) {
                        tagsArray.put(tag);
                    }
                    subObject.put("tags", tagsArray);
                }
                subCategoriesArray.put(subObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subCategoriesArray;
    }

    /**
     * Null or empty values are left out of the bundle, so the matching field stays null after
     * onCreate.
     */
    public static MedicalChannelTagFragment newInstance(String type, String cityId, String topId, String subId, String tagId) {
        MedicalChannelTagFragment fragment = new MedicalChannelTagFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(type)) {
            bundle.putSerializable("type", type);
        }
        if (!TextUtils.isEmpty(cityId)) {
            bundle.putSerializable("city_id", cityId);
        }
        if (!TextUtils.isEmpty(topId)) {
            bundle.putSerializable("top_id", topId);
        }
        if (!TextUtils.isEmpty(subId)) {
            bundle.putSerializable("sub_id", subId);
        }
        if (!TextUtils.isEmpty(tagId)) {
            bundle.putSerializable("tag_id", tagId);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medical_channel_tag, container, false);
    }

    private void handleBackPress() {
        // Back first closes an open drawer and finishes the activity only when the drawer is
        // already closed.
        if (drawerLayout.isDrawerOpen(allCategoryLayout)) {
            drawerLayout.closeDrawer(allCategoryLayout);
            return;
        }
        if (activity != null) {
            activity.finish();
        }
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Only the key-down of back is consumed; the matching key-up and all other keys return
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackPress();
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // On immersive screens the title bar grows by the status bar height and is padded so its
        // content sits below the status bar; the drawer menu gets the same top padding.
        if (getContext() != null && ScreenUtil.isImmersiveSupported(getContext())) {
            // Extend the title bar under the status bar
            View titleBar = rootView.findViewById(R.id.title_bar);
            titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            View menu = rootView.findViewById(R.id.menu_filter_all);
            if (menu != null) {
                menu.setPadding(0, getStatusBarHeight(), 0, 0);
            }
            setStatusBarLight(true);
        }
        // Views are bound before any request goes out, so responses always find them. The empty
        // check skips refetching when the view is rebuilt while the fragment still holds loaded
        // items.
        initData();
        onAfterInit();
        if (items.isEmpty()) {
            if (loadingBar != null) {
                loadingBar.showLoadingIndicator();
            }
            pageIndex = 1;
            doInBackground(0);
        }
    }

    @Override
    protected void initData() {
        centerText = rootView.findViewById(R.id.center_text);
        centerText.setAlpha(1f);
        rootView.findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
        rootView.findViewById(R.id.btn_search).setOnClickListener(this::openSearch);

        channelCategoryLayout = rootView.findViewById(R.id.category_layout);
        channelCategoryLayout.setType(channelType);
        // The header text is set only once channelCategory exists; this is called again after the
        // tag response.
        bindCategoryHeader();
        channelCategoryLayout.setCategoryListener(categoryListener);

        guideNumText = rootView.findViewById(R.id.guide_num);
        sortGroup = rootView.findViewById(R.id.sort_guide);
        // The sort buttons and the count stay hidden until a first page loads successfully.
        sortGroup.setVisibility(View.GONE);
        guideNumText.setVisibility(View.GONE);
        // The radio is checked before the listener is attached, so the initial check does not
        // start an extra refresh.
        syncSortRadio();
        sortGroup.setOnCheckedChangeListener(this::onSortChanged);

        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // Load-more stays off until the first page arrives and enables it.
        refreshLayout.setEnableLoadMore(false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new LocalRecyclerAdapter(activity, items);
        adapter.setViewMode(0);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        setupDrawer();

        cartNumView = rootView.findViewById(R.id.cart_num_view);
        cartNumView.register();
    }

    private void bindCategoryHeader() {
        if (channelCategory != null) {
            // Joins city and category name with a middle dot, for example "A" and "B" give "A·B".
            String text = String.format("%s·%s", channelCategory.getCityName(), channelCategory.getName());
            centerText.setText(text);
            allCategoryLayout.setTextName(text);
        }
        channelCategoryLayout.setCategory(channelCategory);
    }

    @Override
    protected void onAfterInit() {
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(0);
            loadingBar.setEmptyTextViewText("暂无商家");
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
            // The retry button restarts from page 1 and refetches tags when they never loaded.
            loadingBar.setRetryButtonListener(this::onRetryClicked);
        }
    }

    @Override
    protected void doInBackground(int requestMode) {
        // Only modes 0 and 1 issue requests; any other value does nothing.
        if (requestMode != 0 && requestMode != 1) {
            return;
        }
        // Mode 0 also loads the category tags before the list
        if (requestMode == 0) {
            requester.fetchCategoryTags(cityId, channelType, this, "api_tags");
        }
        // A fresh tag here makes any list request still pending stale.
        requestTag = "api_list_" + System.currentTimeMillis();
        // pageIndex is read at call time, so load-more relies on the last success having advanced
        // it.
        requester.fetchCategoryBizList(topId, sortType, pageIndex, buildSubCategoriesJson(), this, requestTag);
    }

    @Override
    public void onRequestSuccess(Object response, Object tag) {
        // The list branch is taken only for the newest list request; tag responses use the fixed
        // "api_tags" tag.
        if (requestTag.equals(tag)) {
            dismissLoadingDialog();
            ObjectListResponse listResponse = (ObjectListResponse) response;
            if (!listResponse.isSuccess() || listResponse.getResponseData() == null || listResponse.getResponseData().getData() == null) {
                // An unsuccessful or empty response goes through the failure path so pageIndex is
                // restored.
                onRequestFailed(response, tag);
                return;
            }
            // Page 1 replaces the list and reveals the count and sort controls; later pages
            // append.
            if (pageIndex == 1) {
                items.clear();
                guideNumText.setVisibility(View.VISIBLE);
                sortGroup.setVisibility(View.VISIBLE);
            }
            guideNumText.setText(String.format("共%s个商家", String.valueOf(listResponse.getResponseData().getTotal())));
            if (listResponse.getResponseData().getData() != null) {
                items.addAll(listResponse.getResponseData().getData());
            }
            adapter.notifyDataSetChanged();
            showLoadingStateNoText(items.size(), true);

            // After page 1, load-more is enabled and the no-more state follows hasMore; later
            // pages end load-more with or without more data.
            if (pageIndex == 1) {
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(!listResponse.getResponseData().isHasMore());
                scrollToTop();
            } else if (!listResponse.getResponseData().isHasMore()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
            }
            // Both counters move to the next page. For example, after three pages both are 4. A
            // pull-to-refresh then sets only pageIndex to 1, and if that page fails pageIndex
            // returns to 4, so load-more carries on after the items still shown.
            pageCount = ++pageIndex;
        } else if ("api_tags".equals(tag)) {
            ShoppingGuideResponse guideResponse = (ShoppingGuideResponse) response;
            if (guideResponse.getResponseData() != null) {
                channelCategory = guideResponse.getResponseData().getData();
                // Entries are marked before the header and drawer are rebound, so both layouts
                // show the preselection.
                checkSelectedTags();
            }
            bindCategoryHeader();
            updateAllCategoryList();
        }
    }

    // Marks the sub category and tag passed in the arguments as checked
    private void checkSelectedTags() {
        // With subId "7" and no tagId, child 7 and all its children are checked. With tagId "9",
        // only child 7 and its tag 9 are checked, and the search stops at the first match. If no
        // child matches subId, nothing is checked.
        if (channelCategory == null) {
            return;
        }
        if (TextUtils.isEmpty(subId) || channelCategory.getChildren() == null || channelCategory.getChildren().size() <= 0) {
            return;
        }
        for (int i = 0; i < channelCategory.getChildren().size(); i++) {
            CategoryNode.CategoryChild it = channelCategory.getChildren().get(i);
            if (TextUtils.equals(subId, String.valueOf(it.getId()))) {
                it.setChecked(true);
                if (it.getChildren() != null && it.getChildren().size() > 0) {
                    for (int j = 0; j < it.getChildren().size(); j++) {
                        CategoryNode.CategoryChild it2 = it.getChildren().get(j);
                        if (!TextUtils.isEmpty(tagId)) {
                            if (TextUtils.equals(tagId, String.valueOf(it2.getId()))) {
                                it2.setChecked(true);
                                return;
                            }
                        } else {
                            it2.setChecked(true);
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onRequestFailed(Object response, Object tag) {
        // Only the newest list request is handled; failures of the tag request are ignored here.
        if (requestTag.equals(tag)) {
            dismissLoadingDialog();
            // Returns to the page saved at the last success.
            pageIndex = pageCount;
            // Having any items counts as having more, so load-more stays available for a retry.
            finishLoad(items.size(), items.size() > 0);
        }
    }

    private void onRetryClicked() {
        loadingBar.showLoadingIndicator();
        loadFirstPage();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    private void onBackClicked(View view) {
        handleBackPress();
    }

    private void openSearch(View view) {
        Intent searchIntent = new Intent(activity, LocalSearchActivity.class);
        searchIntent.putExtra("cityId", cityId);
        searchIntent.putExtra("channelType", channelType);
        startActivity(searchIntent);
    }

    private void syncSortRadio() {
        if (sortGroup != null) {
            // Any sort type containing "distance" checks the sort_new button; everything else
            // checks sort_hot.
            sortGroup.check(sortType.contains("distance") ? R.id.sort_new : R.id.sort_hot);
        }
    }

    private void onSortChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.sort_new) {
            sortType = "distance";
        } else {
            sortType = "hot";
        }
        onSortRefresh();
    }

    private void onSortRefresh() {
        // While a refresh or load-more is running, the first page is requested directly instead of
        // through autoRefresh.
        if (refreshLayout.getState() == RefreshState.Refreshing ||
                refreshLayout.getState() == RefreshState.Loading) {
            loadFirstPage();
            return;
        }
        scrollToTop();
        refreshLayout.autoRefresh();
    }

    private void loadFirstPage() {
        pageIndex = 1;
        // Mode 0 is used when the tag tree never loaded, for example when the first load failed.
        if (channelCategory == null) {
            doInBackground(0);
        } else {
            doInBackground(1);
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadFirstPage();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the page in pageIndex, which the last successful response advanced.
        doInBackground(1);
    }

    private void openCategoryDrawer() {
        updateAllCategoryList();
        drawerLayout.openDrawer(allCategoryLayout);
    }

    private void closeCategoryDrawer() {
        drawerLayout.closeDrawer(allCategoryLayout);
    }

    private void updateAllCategoryList() {
        if (channelCategory == null) {
            return;
        }
        // Passes the full child list together with the inline layout's current list, so the drawer
        // can mirror the inline selection.
        allCategoryLayout.setCategoryData(channelCategory.getChildren(), channelCategoryLayout.getChildList());
    }

    private void setupDrawer() {
        drawerLayout = rootView.findViewById(R.id.id_drawer_layout);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // A closed drawer is locked so an edge swipe cannot open it; it opens only through
                // openCategoryDrawer.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                if (activity instanceof SlideBackAppCompatActivity) {
                    ((SlideBackAppCompatActivity) activity).setSlideBackEnabled(true);
                }
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Unlocking lets the user swipe the open drawer shut.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                // Disable swipe-back while the drawer is open
                if (activity instanceof SlideBackAppCompatActivity) {
                    ((SlideBackAppCompatActivity) activity).setSlideBackEnabled(false);
                }
            }
        });
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        allCategoryLayout = rootView.findViewById(R.id.menu_filter_all);
        allCategoryLayout.setType(channelType);
        allCategoryLayout.setCategoryListener(categoryListener);
    }

    private void showLoadingDialog2() {
        if (loadingDialog2 == null) {
            // Created on first use and reused afterwards; the subclass clears the message again
            // whenever the dialog resets.
            loadingDialog2 = new LoadingDialog(activity, R.style.LoadingDialogTheme) {
                @Override
                public void reset() {
                    super.reset();
                    loadingDialog2.setMessage(null);
                }
            };
            loadingDialog2.setMessage(null);
            loadingDialog2.setCanceledOnTouchOutside(false);
            loadingDialog2.setBackCancelable(false);
            loadingDialog2.prepare();
        }
        loadingDialog2.show();
    }

    private void scrollToTop() {
        // Scrolls only when the list is not already at the top, for either layout manager type.
        if (recyclerView != null && recyclerView.computeVerticalScrollOffset() > 0) {
            if (recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
        }
    }

    private void finishLoad(int size, boolean hasMore) {
        // Ends whichever refresh or load-more is running and clears the no-more-data state so a
        // later load-more can be tried.
        refreshLayout.finishRefresh(hasMore);
        refreshLayout.finishLoadMore(hasMore);
        refreshLayout.setNoMoreData(false);
        showLoadingStateNoText(size, hasMore);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against positions outside the list, such as a click that arrives just after the
        // list was cleared.
        if (position < 0 || position >= items.size()) {
            return;
        }
        LocalContentItem item = items.get(position);
        // Items without a scheme do nothing on click.
        if (item != null && item.getScheme() != null) {
            DeepLinkRouter.routeSchemeDefault(activity, item.getScheme());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The requester needs the activity stored in onAttach.
        requester = new LocalServiceApi(activity);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("type")) {
                channelType = arguments.getString("type");
            }
            if (arguments.containsKey("city_id")) {
                cityId = arguments.getString("city_id");
            }
            if (arguments.containsKey("top_id")) {
                topId = arguments.getString("top_id");
            }
            if (arguments.containsKey("sub_id")) {
                subId = arguments.getString("sub_id");
            }
            if (arguments.containsKey("tag_id")) {
                tagId = arguments.getString("tag_id");
            }
        }
        // The first request is already filtered by the argument ids, before any category is
        // picked.
        currentFilter = new ShoppingGuideFilter(subId, tagId);
    }

    @Override
    public void onDestroy() {
        if (cartNumView != null) {
            cartNumView.unregister();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Names stay empty when the tag tree has not loaded; the event is sent on every pause,
        // built from a fixed prefix and the formatted city and category names.
        String cityName = "";
        String categoryName = "";
        if (channelCategory != null) {
            cityName = channelCategory.getCityName();
            categoryName = channelCategory.getName();
        }
        AlviDorUtils.sendAnalyticsSimple(activity, "local-channel-biz-list" + AlviDorUtils.formatArrow(cityName, true) + AlviDorUtils.formatArrow(categoryName, true), cityName, "");
        super.onPause();
    }

}
