/*
 * Shows a paged, pull-to-refresh list of local content items (deals, guides, posts and businesses)
 * for one category tab. Each request is built from the selected category, sort type, city, page
 * index and business checkbox and sent through LocalApiClient. The request runs on the IO
 * scheduler and delivers to onDataLoaded on the main thread. That method stores the batch in
 * fetchedItems and posts MSG_FETCH_FINISHED, and onMessage then merges the batch into
 * displayItems, dropping duplicate ids and keeping pinned items first. Pull, scroll, load-more,
 * checkbox and category changes all go through doInBackground, which returns early while a request
 * is busy. Page 1 resets the list, and each merge advances pageIndex.
 */
package com.draleren.expressnews.local.main.category;

import app.toast.ToastUtils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.category.Category3;
import app.callback.PageChangeListener;
import app.router.DeepLinkRouter;
import app.ui.ActionCallback;
import app.ui.FooterStyle;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalSearchResponse;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.BusinessFilter;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;
import com.draleren.expressnews.dataengine.local.LocalApiClient;
import com.draleren.expressnews.more.set.SharedSettings;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * The fragment is also the adapter's load-more callback and item click listener (see initData), so
 * onLoadMore and onItemClick are driven by LocalRecyclerAdapter.
 */
public class LocalCategoryFragment extends BaseRecycleViewFragment implements ActionCallback, PageChangeListener {

    @Override
    public void onResult(Object result, Object param) {
        // After the base class handles the result, MSG_STOP_REFRESH is posted so the pull header
        // is closed through the handler rather than directly.
        super.onResult(result, param);
        handler.sendEmptyMessage(MSG_STOP_REFRESH);
    }

    @Override
    public void onError(Object statusCode, Object status) {

    }

    /**
     * Message codes for onMessage: MSG_FETCH_FINISHED comes from onDataLoaded and MSG_STOP_REFRESH
     * from onResult.
     */
    private static final int MSG_FETCH_FINISHED = 1;
    private static final int MSG_STOP_REFRESH = 10;
    
    private Activity activity;
    private View rootView;
    
    XPtrClassicFrameLayout ptrLayout;
    private LinearLayoutManager layoutManager;
    private CheckBox businessFilterCheckBox;
    LocalRecyclerAdapter adapter;
    /**
     * Hold the last non-null counts from a successful response; a later page that omits them keeps
     * the earlier values, which are passed on to filterListener.
     */
    private ArrayList<Category3> cateCounts, countyCounts;

    private LocalApiClient dataEngine = null;

    /**
     * displayItems is the same list handed to the adapter in initData and setItems, so changing it
     * changes what is shown; fetchedItems only holds the latest raw batch.
     */
    ArrayList<LocalContentItem> displayItems = new ArrayList<LocalContentItem>();
    ArrayList<LocalContentItem> fetchedItems = new ArrayList<LocalContentItem>();

    /**
     * Ids already shown, used to skip duplicates across pages; one set per id source because
     * deals, articles and businesses are keyed by different getters.
     */
    LinkedHashSet<String> dealIds = new LinkedHashSet<String>();
    LinkedHashSet<String> articleIds = new LinkedHashSet<String>();
    LinkedHashSet<String> businessIds = new LinkedHashSet<String>();

    /**
     * Set by onPageChanged and saved as "rankstate" in the arguments; no request here reads it.
     */
    public int rankState = 0;

    int pageSize = 20;

    int topCategoryId;
    Category3 selectedCategory = null;
    /**
     * Kept non-null: it starts as an empty Category3, and applyCategory and resetFilters replace
     * null with one, because doInBackground calls getId() on it unconditionally.
     */
    Category3 selectedSubCategory = new Category3();
    private String sourceId = "";
    private boolean allTab;

    String sortType = "distance";

    String filterKey = "";
    String filterValue = "";
    String filterTag = "";

    /**
     * Set when sourceId changes or when the view is destroyed with a source set; onResume
     * auto-refreshes while it is true, and each merged batch clears it.
     */
    boolean needsRefresh = false;
    boolean firstLoad = false;
    private String cityId= "";

    boolean sceneList = false;
    /**
     * Kept as the text of String.valueOf(boolean); the scroll trigger needs exactly "true", while
     * the footer stays enabled unless it is exactly "false".
     */
    String hasNext = "true";

    private int currentIndex = 0;
    private boolean businessFilterChecked = false;

    /**
     * Posted from doInBackground; the footer text follows SharedSettings.isChannelCh, and nothing
     * happens before initData has created the adapter.
     */
    private void showLoadingState() {
        if (adapter != null) {
            adapter.setFooterInfo(SharedSettings.isChannelCh(activity) ? "\u52a0\u8f7d\u4e2d..." : "loading...");
            adapter.setShowFooterLine(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the main thread through observeOn. hasNext and the counts are updated only when the
     * response carries data, and each nested field may be null on its own.
     */
    private void onDataLoaded(LocalSearchResponse response) throws Throwable {
        if (response.isSuccess()) {
            // fetchedItems is cleared only on success. After a failure it still holds the previous
            // batch, which is not merged again because no message is sent.
            fetchedItems.clear();
            if (response.getData() != null) {
                hasNext = String.valueOf(response.getData().isHasNext());
                if (response.getData().getObjects() != null) {
                    fetchedItems.addAll(response.getData().getObjects());
                }
                if (response.getData().getCateCount() != null) {
                    cateCounts = response.getData().getCateCount();
                }
                if (response.getData().getCountyCount() != null) {
                    countyCounts = response.getData().getCountyCount();
                }
            }
        } else {
            ToastUtils.showBottomCustomToast(response.getError());
            endFailedLoad();
            return;
        }
        // Sent on success only. A failure clears the busy flag set in doInBackground above.
        handler.sendEmptyMessage(MSG_FETCH_FINISHED);
    }

    /**
     * Error consumer of the request. pageIndex is not advanced, so the next trigger asks for the
     * same page again.
     */
    private void onLoadError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        endFailedLoad();
    }

    /**
     * Clears the busy flag so the next scroll, load-more or pull can start a request again, and
     * closes the pull header.
     */
    private void endFailedLoad() {
        clearRefreshing();
        if (ptrLayout != null) {
            ptrLayout.refreshComplete();
        }
    }

    /**
     * Click handler of the business checkbox, whose new state is read inside doInBackground. If a
     * pull is running, its request is dropped and page 1 is requested again; otherwise autoRefresh
     * leads to onRefreshBegin.
     */
    private void onRefreshClicked(View v) {
        if (ptrLayout.isRefreshing()) {
            pageIndex = 1;
            // Disposing the pending request keeps a stale page from arriving after the new one,
            // and clearRefreshing is needed or doInBackground would return at its busy check.
            disposables.clear();
            clearRefreshing();
            doInBackground(0);
        } else {
            ptrLayout.autoRefresh();
        }
    }


    /**
     * The argument keys must match those read in onCreate and written in onSaveInstanceState,
     * including the "isScenceList" spelling.
     */
    public static LocalCategoryFragment newInstance(int currIndex, int topCategoryId, String cityId, boolean isScence, boolean isAllTab) {
        Bundle args = new Bundle();
        args.putInt("currIndex", currIndex);
        args.putInt("topCategoryId", topCategoryId);
        args.putString("cityId", cityId);
        args.putBoolean("isScenceList", isScence);
        args.putBoolean("isAllTab", isAllTab);
        LocalCategoryFragment categoryFragment = new LocalCategoryFragment();
        categoryFragment.setArguments(args);
        return categoryFragment;
    }

    /**
     * Used on page changes: the business filter is refreshed on the UI thread once onAfterInit has
     * created dataHandler, then the same cancel and restart from page 1 as a busy refresh follows.
     */
    private void reloadFromStart() {
        if (dataHandler != null) {
            activity.runOnUiThread(this::refreshBusinessFilter);
        }
        pageIndex = 1;
        disposables.clear();
        clearRefreshing();
        doInBackground(0);
    }

    /**
     * Runs after each merge. The footer stays enabled unless the server said "false"; then it
     * shows "No Data" (or the Chinese text) for an empty list. pageIndex++ means a merged page 1
     * makes the next load ask for page 2.
     */
    private void updateListState() {
        clearRefreshing();
        adapter.setShowFooterLine(false);
        if (!"false".equals(hasNext)) {
            adapter.setFooterEnabled(true);
        } else {
            adapter.setFooterEnabled(false);
            if (displayItems.size() == 0) {
                adapter.setFooterInfo(SharedSettings.isChannelCh(activity) ? "\u6682\u65e0\u6570\u636e" : "No Data");
            } else {
                adapter.setFooterInfo("");
            }
        }
        adapter.notifyDataSetChanged();
        pageIndex++;
        if (ptrLayout != null) {
            ptrLayout.refreshComplete();
        }

    }

    /**
     * Only a real change marks needsRefresh: "" to "abc" sets it, "abc" to "abc" does not; if
     * sourceId is null the flag is left alone.
     */
    public void setSourceId(String sId) {
        if (sourceId != null && !sourceId.equals(sId)) {
            needsRefresh = true;
        }
        sourceId = sId;
    }

    @Override
    protected void onAfterInit() {
        // dataHandler stays null until this runs, which is why reloadFromStart checks it.
        dataHandler = new BusinessFilter(activity, rootView);
        dataHandler.setListener(this);
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case MSG_FETCH_FINISHED:
                try {
                    // Counts are forwarded before the merge, so the listener gets them even when
                    // the batch holds no items.
                    if (filterListener != null) {
                        filterListener.onFilterDataUpdated(topCategoryId, cateCounts, countyCounts, allTab);
                    }
                    
                    needsRefresh = false;
                    // Page 1 is a fresh list, so the ids are cleared too; otherwise reloaded items
                    // would be dropped as duplicates.
                    if (pageIndex == 1) {
                        displayItems.clear();
                        dealIds.clear();
                        articleIds.clear();
                        businessIds.clear();
                    }
                    if (null != fetchedItems && fetchedItems.size() > 0) {
                        // List.remove(Object) removes only the first null, so a second null in the
                        // batch would reach item.isTop and end in the catch below.
                        fetchedItems.remove(null);
                        // Pinned items go right after the pinned items already shown; the rest are appended
                        for (Iterator<LocalContentItem> it = fetchedItems.iterator(); it.hasNext();) {
                            LocalContentItem item = it.next();
                            String isTop = item.isTop;
                            // These five types are all keyed by getLocalDeal().dealId in dealIds;
                            // items whose type matches none of the branches are skipped and never
                            // shown.
                            if ("local".equals(item.getType()) || "deal".equals(item.getType())
                                    || "local_guide".equals(item.getType()) || "local_activity".equals(item.getType())|| "local_event".equals(item.getType())) {
                                if ("true".equals(isTop)) {
                                    if (!dealIds.contains(item.getLocalDeal().dealId)) {
                                        // lastIndex counts the pinned items in the list, which sit
                                        // at the front. For [pinA, pinB, x, y] it is 2, so the new
                                        // pinned item goes before x and after pinB, keeping pinned
                                        // items in arrival order.
                                        int lastIndex = 0;
                                        for (int i = 0; i < displayItems.size(); i++) {
                                            if ("true".equals(displayItems.get(i).isTop)) {
                                                lastIndex++;
                                            }
                                        }
                                        displayItems.add(lastIndex, item);
                                        dealIds.add(item.getLocalDeal().dealId);
                                    }

                                    // Pinned items are taken out of fetchedItems once handled,
                                    // duplicates included; non-pinned items stay in it until the
                                    // next successful response clears it.
                                    it.remove();
                                } else {
                                    if (!dealIds.contains(item.getLocalDeal().dealId)) {
                                        displayItems.add(item);
                                        dealIds.add(item.getLocalDeal().dealId);
                                    }
                                }

                            } else if ("guide".equals(item.getType()) || "post".equals(item.getType())) {
                                if ("true".equals(isTop)) {
                                    if (!articleIds.contains(item.getArticle().getId())) {
                                        int lastIndex = 0;
                                        for (int i = 0; i < displayItems.size(); i++) {
                                            if ("true".equals(displayItems.get(i).isTop)) {
                                                lastIndex++;
                                            }
                                        }
                                        displayItems.add(lastIndex, item);
                                        articleIds.add(item.getArticle().getId());
                                    }
                                    it.remove();
                                } else {
                                    if (!articleIds.contains(item.getArticle().getId())) {
                                        displayItems.add(item);
                                        articleIds.add(item.getArticle().getId());
                                    }
                                }
                            } else if ("local_business".equals(item.getType())) {
                                if ("true".equals(isTop)) {
                                    if (!businessIds.contains(item.getBusiness().getId())) {
                                        int lastIndex = 0;
                                        for (int i = 0; i < displayItems.size(); i++) {
                                            if ("true".equals(displayItems.get(i).isTop)) {
                                                lastIndex++;
                                            }
                                        }
                                        displayItems.add(lastIndex, item);
                                        businessIds.add(item.getBusiness().getId());
                                    }
                                    it.remove();
                                } else {
                                    if (!businessIds.contains(item.getBusiness().getId())) {
                                        displayItems.add(item);
                                        businessIds.add(item.getBusiness().getId());
                                    }
                                }
                            }
                        }
                    }
                    adapter.setShowFooterLine(false);

                    // Same instance the adapter already holds; the call passes the merged list
                    // through the adapter's setter before the redraw.
                    adapter.setItems(displayItems);
                    adapter.setShowActivityTime(sceneList);
                    adapter.notifyDataSetChanged();

                    updateListState();
                } catch (Exception e) {
                    e.printStackTrace();
                    endFailedLoad();
                }

                break;
            // Only closes the pull header; the list and page index are untouched.
            case MSG_STOP_REFRESH:
                if (ptrLayout != null) {
                    ptrLayout.refreshComplete();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void doInBackground(int beginPos) {
        if (isRefreshing()) {
            return;
        }

        markRefreshing();

        try {
            handler.post(this::showLoadingState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created lazily on the first load and reused for later requests.
        if (dataEngine == null) {
            dataEngine = new LocalApiClient(activity);
        }
        // A hidden checkbox (scene lists) never counts as checked, whatever its saved state.
        boolean businessChecked = businessFilterCheckBox.getVisibility() == View.VISIBLE && businessFilterCheckBox.isChecked();
        // With a selected category, scene_list sends its id with topCategoryId in the seventh
        // argument, while cate_list sends topCategoryId in the fourth and null in the seventh.
        // Without one, "" fills the category slots; the topCategoryId == 0 and non-zero arms make
        // the same calls.
        Disposable disposable = (selectedCategory != null ?
                (sceneList ?
                        dataEngine.getHomeList(cityId, "scene_list", sortType, null, selectedCategory.getId()+"", selectedSubCategory.getId(), topCategoryId+"", pageIndex+"", pageSize+"", sourceId, "", businessChecked, allTab)
                        :dataEngine.getHomeList(cityId, "cate_list", sortType, topCategoryId+"", selectedCategory.getId()+"", selectedSubCategory.getId(), null, pageIndex+"", pageSize+"", sourceId, "", businessChecked, allTab))
                : ((topCategoryId == 0) ?
                (sceneList ?
                        dataEngine.getHomeList(cityId, "scene_list", sortType, "", "", selectedSubCategory.getId(), topCategoryId+"",pageIndex+"", pageSize+"", sourceId, "", businessChecked, allTab)
                        :dataEngine.getHomeList(cityId, "cate_list", sortType, topCategoryId+"", "", selectedSubCategory.getId(), "",pageIndex+"", pageSize+"", sourceId, "", businessChecked, allTab))
                :
                (sceneList ?
                        dataEngine.getHomeList(cityId, "scene_list", sortType, "", "", selectedSubCategory.getId(), topCategoryId+"", pageIndex+"", pageSize+"", sourceId, "", businessChecked, allTab)
                        : dataEngine.getHomeList(cityId, "cate_list", sortType, topCategoryId+"", "", selectedSubCategory.getId(), "", pageIndex+"", pageSize+"", sourceId, "", businessChecked, allTab))))
                .subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread()).subscribe(this::onDataLoaded, this::onLoadError);

        // Tracked so that restarts and onDestroy can dispose a request still in flight.
        disposables.add(disposable);
    }

    @Override
    protected void initData() {
        // All views come from rootView, so it must already be inflated when this runs.
        ptrLayout = (XPtrClassicFrameLayout) rootView.findViewById(R.id.ptr_layout);
        recyclerView = rootView.findViewById(R.id.ptr_recyclerview);
        businessFilterCheckBox = rootView.findViewById(R.id.check_business_filter);

        ptrLayout.setPtrHandler(new PtrHandler(){

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrame) {
                // A pull always restarts from page 1; if a request is still busy, doInBackground
                // returns and the pull starts nothing new.
                pageIndex = 1;
                doInBackground(0);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // Scene lists hide the filter; otherwise the saved checked state from the arguments or
        // setBusinessFilterChecked is restored.
        businessFilterCheckBox.setVisibility(sceneList ? View.GONE : View.VISIBLE);
        businessFilterCheckBox.setChecked(businessFilterChecked);
        businessFilterCheckBox.setOnClickListener(LocalCategoryFragment.this::onRefreshClicked);

        ptrLayout.disableWhenHorizontalMove(true);


        adapter = new LocalRecyclerAdapter(activity, displayItems);
        FooterStyle footerStyle = new FooterStyle();
        footerStyle.backgroundRes = R.color.white;
        adapter.setShowFooterLine(false);
        adapter.setFooter(footerStyle);
        adapter.setViewMode(0);
        adapter.setShowActivityTime(sceneList);

        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        DmDividerItemDecoration decoration = new DmDividerItemDecoration(activity, LinearLayoutManager.VERTICAL, R.drawable.dm_recycler_horiz_divider_6dp);
        recyclerView.addItemDecoration(decoration);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Loads the next page once the first and last visible positions add up to the item
                // count: with 20 items, first 8 and last 12 give 20, so page pageIndex is
                // requested. Repeated scroll events are stopped by the busy check.
                if ("true".equals(hasNext) && (firstVisiblePosition + lastVisiblePosition >= displayItems.size())) {
                    doInBackground(0);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.setShowFooterLine(false);
        adapter.setFooterEnabled(true);
        adapter.setLoadMoreCallback(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onPageChanged(int state) {
        rankState = state;
        reloadFromStart();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Also reads "rankstate" and "businessFilterChecked", which onSaveInstanceState writes
        // back into the arguments, so they survive recreation.
        Bundle bundle = getArguments();
        if (bundle != null) {
            topCategoryId = bundle.getInt("topCategoryId");
            cityId = bundle.getString("cityId");
            sceneList = bundle.getBoolean("isScenceList");
            currentIndex = bundle.getInt("currIndex", 0);
            if (bundle.containsKey("rankstate")) {
                rankState = bundle.getInt("rankstate");
            }
            allTab = bundle.getBoolean("isAllTab", false);
            if (bundle.containsKey("businessFilterChecked")) {
                businessFilterChecked = bundle.getBoolean("businessFilterChecked", false);
            }
        }
        // Makes the first onResume auto-refresh even if needsRefresh is false.
        firstLoad = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // rootView is kept across view recreation and inflated only once, with no parent;
            // onDestroyView detaches it so it can be returned again.
            if (rootView == null) {
                rootView = LayoutInflater.from(activity).inflate(R.layout.local_category_fragment_tabs, null);

                initAndStartTask(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes any request still running so no result reaches a destroyed fragment.
        disposables.clear();
    }

    @Override
    public void onDestroyView() {
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // Clearing the source means the list no longer matches it, so the next resume reloads.
        if (!TextUtils.isEmpty(sourceId)) {
            needsRefresh = true;
        }
        sourceId = "";
        filterKey = "";
        filterValue = "";
        Bundle args = getArguments();
        // Restores sceneList from the arguments, defaulting to false when there are none.
        sceneList = args != null && args.getBoolean("isScenceList");

        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        try {
            // position indexes displayItems directly; an out-of-range position is caught and
            // logged, and items without a scheme do nothing.
            LocalContentItem item = displayItems.get(position);
            if (item != null) {
                if (item.getScheme() != null) {
                    DeepLinkRouter.routeSchemeDefault(activity, item.getScheme());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // autoRefresh goes through onRefreshBegin, so a resume reloads from page 1.
            if (firstLoad || needsRefresh) {
                if (ptrLayout != null) {
                    ptrLayout.autoRefresh();
                }
            }
            if (firstLoad) {
                firstLoad = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Values are written into the arguments bundle, not outState, so they come back through
        // getArguments in onCreate; sourceId is saved but not read back there.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putInt("rankstate", rankState);
            bundle.putString("sourceId", sourceId);
            bundle.putInt("topCategoryId", topCategoryId);
            bundle.putString("cityId", cityId);
            bundle.putBoolean("isScenceList", sceneList);
            bundle.putInt("currIndex", currentIndex);
            bundle.putBoolean("isAllTab", allTab);
            bundle.putBoolean("businessFilterChecked", businessFilterChecked);
        }
    }

    /**
     * Receives the category and county counts of each successful batch along with the tab's
     * identity, so the host can update its filters.
     */
    public interface FilterDataListener {
        public void onFilterDataUpdated(int topCategoryId, ArrayList<Category3> cateCounts,
                                        ArrayList<Category3> countyCounts, boolean isAllTab);
    }

    private FilterDataListener filterListener;

    public void setCategoryFilter(int topCategoryId, Category3 topCategory, Category3 childCategory, String sortType) {
        // Unlike applyCategory, this also changes topCategoryId, which goes into every request.
        this.topCategoryId = topCategoryId;
        applyCategory(topCategory, childCategory, sortType);
    }

    /**
     * A null child is replaced by an empty Category3. If ptrLayout is not yet created, the values
     * are only stored and used by the first load.
     */
    public void applyCategory(Category3 topCategory, Category3 childCategory, String sortType) {
        selectedCategory = topCategory;
        selectedSubCategory = childCategory;
        this.sortType = sortType;
        if (selectedSubCategory == null) {
            selectedSubCategory = new Category3();
        }
        if (ptrLayout != null) {
            ptrLayout.autoRefresh();
        }
    }

    /**
     * Same logic as onRefreshClicked, but it does nothing before initData has set ptrLayout.
     */
    public void refreshList() {
        if (ptrLayout != null) {
            if (ptrLayout.isRefreshing()) {
                pageIndex = 1;
                disposables.clear();
                clearRefreshing();
                doInBackground(0);
            } else {
                ptrLayout.autoRefresh();
            }
        }
    }

    /**
     * resetBusinessFilters is not read. The filters are cleared without reloading; the next load
     * uses the cleared values.
     */
    public void resetFilters(boolean resetBusinessFilters) {
        filterKey = "";
        filterValue = "";
        filterTag = "";
        selectedCategory = null;
        selectedSubCategory = new Category3();
        if (adapter != null) {
            adapter.setShowFooterLine(false);
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshBusinessFilter() {
        dataHandler.refresh();
    }

    /**
     * Only stored; initData applies it to the checkbox and onSaveInstanceState keeps it.
     */
    public void setBusinessFilterChecked(boolean checked) {
        businessFilterChecked = checked;
    }

    public void setFilterListener(FilterDataListener listener) {
        this.filterListener = listener;
    }

    @Override
    public void onLoadMore() {
        doInBackground(0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Returns null when no category is selected.
     */
    public String getCategoryId() {
        if (selectedCategory != null) {
            return selectedCategory.getId();
        }
        return null;
    }

    public int getTopCategoryId() {
        return topCategoryId;
    }

    public boolean isAllTab() {
        return allTab;
    }

    /**
     * Holds every request subscription; clear() disposes them but leaves the container usable for
     * the next request.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Updated on each scroll event and used only by the load-more trigger in initData.
     */
    int firstVisiblePosition = 0;
    int lastVisiblePosition = 0;
}
