/*
 * Lets the user pick a place to attach as a tip. With an empty search key it shows up to 20 nearby
 * locations; otherwise it runs an address search and shows the matches, or a single custom tag row
 * holding the typed text when nothing matches. Nearby loads and searches both answer through
 * onTagsLoaded, which tells them apart by the tag sent with the request. Search replies carry an
 * increasing sequence number, and only a reply newer than the last applied one is shown. Choosing
 * any row hands it to the host activity as an OK result and finishes it.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.CustomTagSubAdapter;
import com.draleren.expressnews.pribenex.compose.post.geoAddress.SearchAddressAdapter;
import com.draleren.expressnews.pribenex.compose.post.PribeNexTagLoader;
import com.draleren.expressnews.search.SearchCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import app.ad.model.MenuItem;

import model.SimpleTag;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import app.util2.PermissionUtil;
import app.util2.RecyclerUtils;

/**
 * Three sections share one RecyclerView, and the key decides which are visible: nearby
 * recommendations, search results, and the custom tag row.
 */
public class SearchTipOfAddressFragment extends BaseRecycleViewFragment implements
        BaseSubAdapter.OnSubItemClickListener,
        PribeNexTagLoader.TagsCallback {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private Activity activity;
    private CustomTagSubAdapter tagAdapter;
    /**
     * Holds at most the one custom tag row built by showCustomTagItem.
     */
    private List<SimpleTag> tagItems = new ArrayList<>();
    private SearchCallback searchHost;
    private SearchAddressAdapter recommendAdapter;
    private SearchAddressAdapter resultAdapter;
    private PribeNexTagLoader addressSearcher;
    /**
     * Cache of the last non-empty nearby reply, reused whenever the key is cleared so no new
     * nearby request is needed.
     */
    private ArrayList<LocationRelation> nearbyList;
    /**
     * Centre for nearby loads; it comes from the arguments and is replaced by each location fix.
     */
    private Coordinates coordinates;
    /**
     * Backing list of the result section; it is cleared or refilled here and then the adapter is
     * notified.
     */
    private final ArrayList<LocationRelation> addressResults = new ArrayList<>();
    private boolean hasLocationPermission;
    /**
     * requestSeq numbers each search sent; lastResponseSeq is the newest number whose reply was
     * applied or deliberately invalidated.
     */
    private int requestSeq = 0;
    private int lastResponseSeq = 0;
    private String searchKey = "";
    private String fromPage = "";
    private int selectIndex = -1;
    
    /**
     * The argument keys written here are read back in onCreate; the coordinates key is also
     * rewritten by onLocation.
     */
    public static SearchTipOfAddressFragment newInstance(String fromPage, String title, ArrayList<LocationRelation> list, Coordinates coordinates, int selectIndex) {
        SearchTipOfAddressFragment fragment = new SearchTipOfAddressFragment();
        Bundle args = new Bundle();
        args.putString("from_page", fromPage);
        args.putString("search_key", title);
        args.putParcelable("extra_nearby_location", coordinates);
        args.putSerializable("extra_nearby_list", list);
        args.putInt("extra_select_index", selectIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAfterInit() {
        // Sets up the empty state as a top-aligned text tip with no image. Retry goes through
        // retryLoad, which chooses between a search and a nearby load by the current key.
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(0);
            loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_search_tag));
            int topMargin = getResources().getDimensionPixelOffset(R.dimen.pad30);
            loadingBar.setEmptyAlignParentTop(topMargin);
            loadingBar.setRetryButtonListener(this::retryLoad);
        }
    }

    @Override
    protected void doInBackground(int refreshMode) {
        // Mode 0 is a search and mode 1 a nearby load; any other mode does nothing. An empty key
        // skips the search and does not use up a sequence number.
        if (refreshMode == 0) {
            if (!TextUtils.isEmpty(searchKey)) {
                // The pre-increment gives every search a fresh number. After two searches
                // requestSeq is 2, and the second request carries 2.
                int seq = ++requestSeq;
                addressSearcher.searchTags(searchKey, false, seq, this);
            }
        } else if (refreshMode == 1) {
            // Integer.MAX_VALUE is the tag onTagsLoaded reads as a nearby reply, so it must never
            // equal a search number.
            addressSearcher.loadTags(coordinates, Integer.MAX_VALUE, this);
        }
    }

    @Override
    public void onItemClick6(int position, Object object) {
        TagConverter.launchTagInSearch(object, activity);

        // The chosen row is returned under extra_moon_show_tip. A TagItem is first turned into the
        // tag model before the label is built.
        Intent intent = new Intent();
        if (object instanceof TagItem) {
            object = TagConverter.toTagModel((TagItem) object);
        }
        intent.putExtra("extra_moon_show_tip", TagConverter.toLabelLinkView(object));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    protected void initData() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        // Load more is off, and this class only ever sets pageIndex to 1, so appendResults
        // replaces the results rather than appending.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Swallow list touches while a refresh is running.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return refreshLayout.getState() == RefreshState.Refreshing;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports index 0 to the host on every scroll state change. searchHost is null
                // when the activity does not implement SearchCallback.
                if (searchHost != null) {
                    searchHost.onIndexChanged(0);
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof SearchCallback) {
            searchHost = (SearchCallback) activity;
        }
        // Created here, before any search can run; onSearchTextChanged returns early while it is
        // still null, and onDestroy disposes it.
        addressSearcher = new PribeNexTagLoader(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the defaults stay (empty key, empty fromPage). A missing key reads as
        // null, which TextUtils.isEmpty treats as empty.
        if (bundle != null) {
            fromPage = bundle.getString("from_page");
            searchKey = bundle.getString("search_key");
            nearbyList = (ArrayList<LocationRelation>) bundle.getSerializable("extra_nearby_list");
            selectIndex = bundle.getInt("extra_select_index", -1);
            coordinates = bundle.getParcelable("extra_nearby_location");
        }
        // This snapshot decides in addRecommendAdapter whether the open row is hidden; onResume
        // takes it again.
        hasLocationPermission = PermissionUtil.hasLocationPermission(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        addressSearcher.dispose();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ptr_to_refresh_recycler5, container, false);
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        super.onFailure(e);
        // Any failure, whether from a search or a nearby load, falls back to a nearby reload.
        doInBackground(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check is repeated because permission may have been granted in app settings, which
        // requestLocationPermission can open, while the page was paused.
        hasLocationPermission = PermissionUtil.hasLocationPermission(activity);
        if (!recommendAdapter.isHidden()) {
            recommendAdapter.setHideOpenRow(hasLocationPermission);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is stored first because initData and onAfterInit look their views up through
        // it. refreshView needs the adapters that setupRecyclerView creates.
        this.rootView = view;
        pageIndex = 1;
        initAll();
        setupRecyclerView();
        refreshView();
    }
    
    private void showNearbyResults() {
        // Hides the result section and the custom tag row. Example: 5 nearby rows with
        // addressResults empty passes 1 to showLoadingStateNoText; with no rows, or with results
        // held, it passes 0.
        setAdaptersLoading(false);
        recommendAdapter.show();
        recommendAdapter.notifyDataSetChanged();
        if (recommendAdapter.getItemCount() > 0 && addressResults.size() == 0) {
            showLoadingStateNoText(1, true);
        } else {
            showLoadingStateNoText(0, true);
        }
    }
    
    private void showSearchResults() {
        // Shows the result section, hides the custom tag row, and hides the nearby section.
        setAdaptersLoading(true);
        recommendAdapter.hide();
        recommendAdapter.notifyDataSetChanged();
    }
    
    private void setAdaptersLoading(boolean loading) {
        // The flag only decides whether the result section is shown; the custom tag row is hidden
        // either way.
        if (!loading) {
            resultAdapter.hide();
        } else {
            resultAdapter.show();
        }
        resultAdapter.notifyDataSetChanged();

        tagAdapter.hide();
        tagAdapter.notifyDataSetChanged();
    }

    public void onSearchTextChanged(String text) {
        if (addressSearcher == null) {
            return;
        }

        pageIndex = 1;
        // Null counts as empty. Trimming makes "  cafe " search for "cafe" and makes spaces alone
        // count as an empty key.
        final String searchTx = text == null ? "" : text.trim();
        RecyclerUtils.scrollToPosition(recyclerView, 0);
        searchKey = searchTx;
        
        if (!TextUtils.isEmpty(searchTx)) {
            if (loadingBar != null) {
                loadingBar.showLoadingIndicator();
            }
            doInBackground(0);
        } else {
            if (nearbyList != null && nearbyList.size() > 0) {
                // Raising lastResponseSeq to a new number makes any search still in flight stale.
                // With search 3 pending, both counters become 4, so reply 3 fails the seq >
                // lastResponseSeq test.
                lastResponseSeq = ++requestSeq;
                searchKey = searchTx;
                addressResults.clear();
                
                if (loadingBar != null) {
                    loadingBar.hide();
                }
                
                // The cached nearby list is shown at once, with no network call.
                setRecommendList(nearbyList, -1);
                showNearbyResults();
            } else {
                if (loadingBar != null) {
                    loadingBar.showLoadingIndicator();
                }
                // With no cache, nearby locations are fetched and the indicator stays up until
                // onTagsLoaded.
                doInBackground(1);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Prompts each time the page becomes visible unless location is permanently denied.
            // 23000 is the request code every location prompt here uses.
            if (activity != null && !PermissionUtil.isLocationDeniedForever(activity)) {
                PermissionUtil.promptAppLocationPermission(activity, null, 23000);
            }
        }
    }

    @Override
    public void onTagsLoaded(@Nullable List<LocationRelation> tags, Object seq0) {
        // The indicator and refresh end on every reply, including stale search replies that are
        // then dropped.
        finishRefresh();
        
        // Integer.MAX_VALUE marks the nearby-location request, other values are search sequence numbers.
        int seq = seq0 instanceof Integer ? (int) seq0 : Integer.MAX_VALUE;
        if (seq == Integer.MAX_VALUE) {
            if (tags != null && tags.size() > 0) {
                // The cache is replaced even while a key is active, so clearing the key later
                // shows the fresh list.
                nearbyList = new ArrayList<>(tags);
                // While a search key is active, the nearby list is only kept for later.
                if (TextUtils.isEmpty(searchKey)) {
                    setRecommendList(nearbyList, -1);
                    showNearbyResults();
                }
            } else if (TextUtils.isEmpty(searchKey)) {
                // The empty text is cleared so an empty nearby list does not show the search
                // no-data tip.
                loadingBar.setEmptyTextViewText("");
                showLoadingStateNoText(0, true);
            }
        } else {
            // Example: searches 1 and 2 are sent and reply 2 arrives first. It is applied and
            // lastResponseSeq becomes 2, so the later reply 1 fails 1 > 2 and is ignored.
            if (seq > lastResponseSeq) {
                lastResponseSeq = seq;
                appendResults(tags);
                if (addressResults.isEmpty()) {
                    // On text and article pages an empty search shows the no-data tip; on any
                    // other page the typed key is offered as a custom tag.
                    if (TextUtils.equals(fromPage, "page_type_text") 
                        || TextUtils.equals(fromPage, "page_type_article")) {
                        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_search_tag));
                        showLoadingStateNoText(0, true);
                    } else {
                        showCustomTagItem();
                    }
                } else {
                    // When matches exist, the custom tag row is hidden.
                    tagAdapter.hide();
                    tagAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void onRecommendClick() {
        requestLocationPermission();
    }
    
    private void requestLocationPermission() {
        // A permanent denial can only be undone in app settings, so the settings screen is opened
        // instead of the system dialog.
        if (PermissionUtil.isLocationDeniedForever(activity)) {
            PermissionUtil.openAppSettings(activity, null, 23000);
        } else {
            // On API 23 and above, when a rationale is due, fine and coarse location are requested
            // directly. LinkedHashSet keeps that order and drops duplicates.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {

                LinkedHashSet<String> requiredPermissions = new LinkedHashSet<>();
                requiredPermissions.add("android.permission.ACCESS_FINE_LOCATION");
                requiredPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
                requestPermissions(requiredPermissions.toArray(new String[]{}), 23000);
            } else {
                // Otherwise the helper prompts, with this fragment as the host.
                PermissionUtil.promptAppLocationPermission(null, this, 23000);
            }
        }
    }

    @Override
    public void onLocation(Location location) {
        super.onLocation(location);
        // No coordinates may have been passed in, so one is created on the first fix.
        if (coordinates == null) {
            coordinates = new Coordinates();
        }
        coordinates.setLon(location.getLongitude());
        coordinates.setLat(location.getLatitude());

        // The fix is written back into the arguments so a recreated fragment reads it in onCreate.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putParcelable("extra_nearby_location", coordinates);
        }
        doInBackground(1);
    }
    
    private void setRecommendList(ArrayList<LocationRelation> list, int selectIndex) {
        if (recommendAdapter != null) {
            // Shows at most 20 rows: a list of 35 shows its first 20 through a subList view of the
            // same list.
            if (list.size() > 20) {
                recommendAdapter.setData(list.subList(0, 20));
            } else {
                recommendAdapter.setData(list);
            }
            recommendAdapter.setSelectedPosition(selectIndex);
        }
    }
    
    private void showCustomTagItem() {
        // The list is cleared first so there is only ever one row: an empty id with the current
        // key as its title.
        tagItems.clear();
        SimpleTag tagInfo = new SimpleTag();
        tagInfo.setId("");
        tagInfo.setTitle(searchKey);
        tagItems.add(tagInfo);
        
        tagAdapter.setData(tagItems);
        tagAdapter.show();
        tagAdapter.notifyDataSetChanged();
    }

    private void refreshView() {
        // Chooses the first sections shown from the key passed in the arguments.
        if (TextUtils.isEmpty(searchKey)) {
            addressResults.clear();
            showNearbyResults();
        } else {
            showSearchResults();
        }
    }

    private void appendResults(List<LocationRelation> locationRelatios) {
        // Page 1 replaces the results and later pages append. A null reply adds nothing but still
        // switches to the result view.
        if (pageIndex == 1) {
            addressResults.clear();
        }
        if (locationRelatios != null) {
            addressResults.addAll(locationRelatios);
        }
        showSearchResults();
    }

    private void finishRefresh() {
        if (loadingBar != null) {
            loadingBar.hide();
        }
        clearRefreshing();
        // The SmartRefreshLayout header closes after a 100 ms delay.
        refreshLayout.finishRefresh(100);
    }
    
    private void setupRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);
        
        // The order of the calls below sets the section order from top to bottom: nearby, results,
        // custom tag.
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addRecommendAdapter(adapters);
        addResultAdapter(adapters);
        addTagAdapter(adapters);
        delegateAdapter.setAdapters(adapters);
    }

    private void addTagAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        tagAdapter = new CustomTagSubAdapter(activity, helper);
        tagAdapter.setOnItemClickListener(this);
        adapters.add(tagAdapter);
    }

    private void addRecommendAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        recommendAdapter = new SearchAddressAdapter(activity, helper, true);
        // The open-location row is hidden when permission is already held; tapping it starts the
        // permission request.
        recommendAdapter.setHideOpenRow(hasLocationPermission);

        MenuItem header = new MenuItem();
        header.text = "推荐位置";
        recommendAdapter.setHeaderItem(header);
        recommendAdapter.setOnItemClickListener(this);
        recommendAdapter.setCheckable(true);
        recommendAdapter.setOpenClickListener(this::onRecommendClick);
        adapters.add(recommendAdapter);
    }
    
    private void addResultAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        resultAdapter = new SearchAddressAdapter(activity, helper, true);
        // Bound to addressResults, which appendResults and the clear calls change before each
        // notify.
        resultAdapter.setData(addressResults);
        resultAdapter.setCheckable(false);
        resultAdapter.setOnItemClickListener(this);
        adapters.add(resultAdapter);
    }

    private void retryLoad(){
        // Follows the same routing as onSearchTextChanged. The cached path calls finishRefresh to
        // hide the indicator that was just shown.
        loadingBar.showLoadingIndicator();
        if(!TextUtils.isEmpty(searchKey)){
            pageIndex=1;
            doInBackground(0);
        }else if(nearbyList != null && nearbyList.size() > 0){
            finishRefresh();
            setRecommendList(nearbyList, -1);
            showNearbyResults();
        } else {
            doInBackground(1);
        }
    }

    private void onRefresh(RefreshLayout layout) {
        // With no key, pulling to refresh does not refetch nearby locations; it only ends the
        // refresh and reports the cached count.
        if(!TextUtils.isEmpty(searchKey)){
            pageIndex =1;
            doInBackground(0);
        }else {
            finishRefresh();
            showLoadingStateNoText(nearbyList != null ? nearbyList.size() : 0, true);
        }
    }

    protected void initView() {}
}
