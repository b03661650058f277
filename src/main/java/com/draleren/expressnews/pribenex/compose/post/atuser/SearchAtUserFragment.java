/*
 * Lets the user pick a person to mention. With no search key it shows two suggestion sections,
 * recently mentioned users and mutual follows; with a key it shows paged search results in a third
 * section. All three sections sit in one list and are shown or hidden as the key changes. Their
 * data lives in three final lists that are cleared for a first page and appended to for later
 * pages. In any-user mode, search goes through SearchApi with callbacks into dispatchToUi, and
 * otherwise through an RxJava request, while suggestions always use an RxJava request. Tapping a
 * user returns it to the host activity as an OK result and closes that activity.
 */
package com.draleren.expressnews.pribenex.compose.post.atuser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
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

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserInfoListResult;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.TagConverter;
import com.draleren.expressnews.search.SearchCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import app.ad.model.MenuItem;

import app.auth.UserBasicInfo;
import app.auth.UserProfile;

import app.norvalix.AtListResponse;

import app.search.api.SearchApi;
import app.search.api.SearchSuggestResponse;

import app.user.UserApi;

import app.util2.RecyclerUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import mainthread.MainSchedulers;

import io.reactivex.rxjava3.core.Observable;

import schedulers.IoSchedulers;

import display.DensityUtil;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint;

/**
 * Serves as the click listener for all three sections, so a tap in any of them ends in
 * onItemClick6.
 */
public class SearchAtUserFragment extends BaseRecycleViewFragment implements BaseSubAdapter.OnSubItemClickListener {
    private View rootView;
    private SearchAtUserAdapter searchAdapter, mutualAdapter, recentAdapter;
    private SmartRefreshLayout refreshLayout;
    private SearchCallback searchCallback;
    /**
     * Holds only the latest non-any-user search subscription, so that a new search can dispose the
     * one still running; it is also added to disposables.
     */
    private Disposable searchDisposable;
    private SearchApi searchRequest;

    private Activity activity;
    /**
     * True while the suggestion sections are showing; result handlers use it to decide whether to
     * switch sections or only refresh them.
     */
    private boolean isSuggestMode;

    private final ArrayList<UserProfile> searchResults = new ArrayList<>();
    private final ArrayList<UserProfile> recentUsers = new ArrayList<>();
    private final ArrayList<UserProfile> mutualUsers = new ArrayList<>();

    private String searchKey = "";
    /**
     * mutualPage is the suggestion page the next request asks for; nextMutualPage keeps the value
     * reached after the last success so that a failure can fall back to it.
     */
    private int mutualPage = 1, nextMutualPage = 1;
    private boolean canAtAnyUser = false;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public static SearchAtUserFragment newInstanceWithKey(String key) {
        return newInstance(key, false);
    }

    public static SearchAtUserFragment newInstanceForAnyUser(boolean canAtAnyUser) {
        return newInstance(null, canAtAnyUser);
    }

    /**
     * A null or empty key is left out of the arguments, so the fragment starts in suggestion mode;
     * the any-user flag is always stored.
     */
    public static SearchAtUserFragment newInstance(String key, boolean canAtAnyUser) {
        SearchAtUserFragment fragment = new SearchAtUserFragment();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(key)) {
            args.putString("search_key", key);
        }
        args.putBoolean("key_can_at_any_user", canAtAnyUser);
        fragment.setArguments(args);
        return fragment;
    }

    private void showSuggestions() {
        setSearchExpanded(false);
        mutualAdapter.show();
        mutualAdapter.notifyDataSetChanged();
        isSuggestMode = true;
        recentAdapter.show();
        recentAdapter.notifyDataSetChanged();
        // With suggestions to show and no search results, a size of 1 is passed instead of the
        // real count, so the loading bar is told there is content.
        if (!mutualUsers.isEmpty() || !recentUsers.isEmpty()) {
            if (searchResults.isEmpty()) {
                showLoadingStateNoText(1, true);
            }
        }
    }

    private void hideSuggestions() {
        setSearchExpanded(true);
        mutualAdapter.hide();
        mutualAdapter.notifyDataSetChanged();
        isSuggestMode = false;
        recentAdapter.hide();
        recentAdapter.notifyDataSetChanged();
    }

    private void setSearchExpanded(boolean expanded) {
        if (!expanded) {
            searchAdapter.hide();
        } else {
            searchAdapter.show();
        }
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Rebinds the kept lists to the adapters built by setupRecyclerView; the null checks cover a
     * call made before those adapters exist.
     */
    private void refreshSuggestionData() {
        if (mutualAdapter != null) mutualAdapter.setData(mutualUsers);
        if (recentAdapter != null) recentAdapter.setData(recentUsers);
    }

    private void updateSuggestionsForKey() {
        if (TextUtils.isEmpty(searchKey)) {
            searchResults.clear();
            showSuggestions();
        } else {
            hideSuggestions();
        }
    }

    /**
     * Wraps the tapped user in a label link of type "user" with its id and name, and keeps the raw
     * object as source data. The data must be a UserProfile, because the cast throws for any other
     * type.
     */
    private PribeNexTipPoint buildLabelLink(Object data) {
        PribeNexTipPoint tipPoint = new PribeNexTipPoint();
        LabelLink labelLink = new LabelLink();
        UserBasicInfo userInfo = (UserProfile) data;
        labelLink.setLinkId(userInfo.getId());
        labelLink.setName(userInfo.getName());
        labelLink.setType("user");
        labelLink.setSourceData(data);
        tipPoint.setLabelLinkView(labelLink);
        return tipPoint;
    }

    /**
     * Ends both the refresh and the load-more animations with the same success flag, then updates
     * the loading bar with the given count.
     */
    private void finishLoading(int size, boolean success) {
        refreshLayout.finishRefresh(success);
        refreshLayout.finishLoadMore(success);
        showLoadingStateNoText(size, success);
    }

    private void applyMutualPage(List<UserProfile> recentData, List<UserProfile> mutualData, boolean hasNext) {
        // Page 1 replaces both lists and later pages append. Recent users come from the response's
        // at-list and mutual users from its data, so a later page can also add recent users.
        if (mutualPage == 1) {
            recentUsers.clear();
            mutualUsers.clear();
        }
        if (recentData != null) {
            recentUsers.addAll(recentData);
        }
        if (mutualData != null) {
            mutualUsers.addAll(mutualData);
        }
        loadingBar.setEmptyTextViewText(activity.getString(R.string.no_data_tip_no_follow));
        if (mutualPage == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(!hasNext);
        } else if (hasNext) {
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // In suggestion mode the sections are shown again and the loading bar gets the combined
        // count, e.g. 3 recent plus 12 mutual gives 15; otherwise the hidden sections are only
        // refreshed.
        if (isSuggestMode) {
            showSuggestions();
            showLoadingStateNoText(mutualUsers.size() + recentUsers.size(), true);
        } else {
            recentAdapter.notifyDataSetChanged();
            mutualAdapter.notifyDataSetChanged();
        }
        // Both counters move to the next page: after page 1 succeeds, mutualPage and
        // nextMutualPage are both 2, so a load-more asks for page 2.
        nextMutualPage = ++mutualPage;
    }

    private void applySearchPage(List<UserProfile> data, boolean hasNext) {
        if (pageIndex == 1) {
            searchResults.clear();
        }
        if (data != null) {
            searchResults.addAll(data);
        }
        // The first search page that arrives in suggestion mode switches the list over to the
        // search section.
        if (isSuggestMode) {
            hideSuggestions();
        } else {
            searchAdapter.notifyDataSetChanged();
        }
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(!hasNext);
        } else if (hasNext) {
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_search_tag));
        showLoadingStateNoText(searchResults.size(), true);
        // pageIndex and pageCount both advance, e.g. to 2 after page 1; onSearchError falls back
        // to this value.
        pageCount = ++pageIndex;
    }

    private void setupRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);
        // Adds 10dp above the first item of the whole list only, whichever section it belongs to.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = DensityUtil.dpToPx(10.0F);
                }
            }
        });
        // Sections are added in display order: recent, then mutual, then search results.
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addRecentSection(adapters);
        addMutualSection(adapters);
        addSearchSection(adapters);
        delegateAdapter.setAdapters(adapters);
    }

    private void addRecentSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        recentAdapter = createSection("最近@过的好友", adapters, recentUsers);
    }

    private void addMutualSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        mutualAdapter = createSection("互相关注的好友", adapters, mutualUsers);
    }

    private void addSearchSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        // The search section has no title, so no header info is set on it.
        searchAdapter = createSection(null, adapters, searchResults);
    }

    private SearchAtUserAdapter createSection(String title, LinkedList<DelegateAdapter.Adapter> adapters, ArrayList<UserProfile> data) {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // Each section gets its own LinearLayoutHelper and the any-user flag. onCreate runs before
        // onViewCreated builds the list, so the flag is already read here.
        SearchAtUserAdapter adapter = new SearchAtUserAdapter(activity, layoutHelper, canAtAnyUser);
        adapter.setData(data);
        if (!TextUtils.isEmpty(title)) {
            MenuItem titleInfo = new MenuItem();
            titleInfo.text = title;
            adapter.setTitleInfo(titleInfo);
        }
        adapter.setOnItemClickListener(this);
        adapters.add(adapter);
        return adapter;
    }

    /**
     * Handles the loading bar's retry button. With a key, the search restarts at page 1. With no
     * key and mutual users already loaded, it only ends loading with their count. Otherwise it
     * requests suggestions again at the current mutualPage.
     */
    private void reload() {
        loadingBar.showLoadingIndicator();
        if (!TextUtils.isEmpty(searchKey)) {
            pageIndex = 1;
            doInBackground(0);
        } else if (!mutualUsers.isEmpty()) {
            finishLoading(mutualUsers.size(), true);
        } else {
            doInBackground(1);
        }
    }

    private void onSearchResult(UserInfoListResult result) throws Throwable {
        applySearchPage(result.getData(), result.isHasMore());
    }

    private void onSearchError(Throwable error) throws Throwable {
        // On failure, pageIndex rolls back to pageCount, the next page recorded after the last
        // success. A failed first page stays at page 1. A retry then asks for that same page again.
        pageIndex = pageIndex == 1 ? 1 : pageCount;
        finishLoading(searchResults.size(), false);
    }

    private void onMutualResult(AtListResponse response) throws Throwable {
        applyMutualPage(response.getAtList(), response.getData(), response.isHasMore());
    }

    private void onMutualError(Throwable error) throws Throwable {
        // A failed suggestion request resets mutualPage to the page after the last success. For
        // example, a failed refresh that had set it to 1 returns to 3 if two pages had loaded.
        mutualPage = nextMutualPage;
        finishLoading(mutualUsers.size(), false);
    }

    /**
     * Pull-to-refresh restarts whichever list is active at page 1: search when there is a key,
     * suggestions when there is not.
     */
    private void onRefresh(RefreshLayout refreshEvent) {
        if (!TextUtils.isEmpty(searchKey)) {
            pageIndex = 1;
            doInBackground(0);
        } else {
            mutualPage = 1;
            doInBackground(1);
        }
    }

    /**
     * Load-more uses the page counter as it stands, which the last success already moved to the
     * next page.
     */
    private void onLoadMore(RefreshLayout refreshEvent) {
        if (!TextUtils.isEmpty(searchKey)) {
            doInBackground(0);
        } else {
            doInBackground(1);
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onAfterInit() {
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(0);
            loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_search_tag));
            loadingBar.setEmptyAlignParentTop(getResources().getDimensionPixelOffset(R.dimen.pad30));
            loadingBar.setRetryButtonListener(() -> SearchAtUserFragment.this.reload());
        }
    }

    // type 0 searches users by the current key, type 1 loads recent and mutual friends
    @Override
    protected void doInBackground(int type) {
        // Does nothing while the fragment has no context, as before attach or after detach.
        if (getContext() == null) {
            return;
        }
        if (type == 0) {
            if (!TextUtils.isEmpty(searchKey)) {
                // In any-user mode this fragment is passed as the callback and the key as the
                // request tag, which dispatchToUi compares with the current key.
                if (canAtAnyUser) {
                    if (searchRequest == null) {
                        searchRequest = new SearchApi(getContext());
                    }
                    // In any-user mode the request asks for pageIndex with 10 results. The timestamp
                    // is passed in whole seconds.
                    searchRequest.requestRelevantSearch("user", searchKey, pageIndex, 10, false, (int) (System.currentTimeMillis() / 1000L), this, searchKey);
                } else {
                    // Outside any-user mode, each page holds 20 users.
                    Observable<UserInfoListResult> observable = UserApi.getInstance().getUserComments(searchKey, pageIndex, 20, true);
                    // Disposing the earlier search subscription lets only the latest key's results
                    // reach onSearchResult.
                    if (searchDisposable != null) {
                        searchDisposable.dispose();
                    }
                    searchDisposable = observable.subscribeOn(IoSchedulers.io())
                            .observeOn(MainSchedulers.mainThread()).subscribe(result -> SearchAtUserFragment.this.onSearchResult(result), error -> SearchAtUserFragment.this.onSearchError(error));
                    disposables.add(searchDisposable);
                }
            }
        }else if (type == 1) {
            // Suggestion pages are requested by mutualPage. Earlier subscriptions are not disposed
            // here; they are only collected so that onDestroyView can clear them.
            Disposable disposable = UserApi.getInstance().getRedeemItems(mutualPage, true)
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.mainThread()).subscribe(result -> SearchAtUserFragment.this.onMutualResult(result), error -> SearchAtUserFragment.this.onMutualError(error));
            disposables.add(disposable);
        }
    }

    @Override
    protected void initData() {
        SmartRefreshLayout smartRefreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout = smartRefreshLayout;
        smartRefreshLayout.setOnRefreshListener(refreshEvent -> SearchAtUserFragment.this.onRefresh(refreshEvent));
        refreshLayout.setOnLoadMoreListener(refreshEvent -> SearchAtUserFragment.this.onLoadMore(refreshEvent));
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returning true while a refresh runs routes touches to this listener, whose
                // default handler ignores them, so taps and scrolls in the list do nothing until
                // the refresh ends.
                return SearchAtUserFragment.this.refreshLayout.getState() == RefreshState.Refreshing;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each scroll state change reports index 0 to the host's SearchCallback, if the
                // activity implements it.
                if (searchCallback != null) {
                    searchCallback.onIndexChanged(0);
                }
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ptr_to_refresh_recycler5, container, false);
    }

    @Override
    public void dispatchToUi(Object result, Object request) {
        super.dispatchToUi(result, request);
        // Only a SearchSuggestResponse tagged with the current key is applied, so a response for
        // an older key is dropped.
        if (searchKey.equals(request) && result instanceof SearchSuggestResponse) {
            SearchSuggestResponse response = (SearchSuggestResponse) result;
            if (response.getResponseData() != null && response.getResponseData().getUsers() != null) {
                // Any non-empty page counts as having more, so paging stops only when a page comes
                // back empty; a missing body is treated as an empty last page.
                applySearchPage(response.getResponseData().getUsers(), response.getResponseData().getUsers().size() > 0);
            } else {
                applySearchPage(null, false);
            }
        }
    }

    @Override
    public void onItemClick6(int position, Object data) {
        TagConverter.launchTagInSearch(data, activity);
        Intent resultIntent = new Intent();
        // The user object is put in as Serializable, so a tapped item must implement that
        // interface or the cast throws.
        resultIntent.putExtra("extra_select_user", (Serializable) data);
        resultIntent.putExtra("extra_moon_show_tip", buildLabelLink(data));
        // -1 is Activity.RESULT_OK, and the activity closes right after, handing the picked user
        // and its tip point to the caller.
        activity.setResult(-1, resultIntent);
        activity.finish();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The host may skip implementing SearchCallback, in which case scroll events are not
        // reported.
        if (activity instanceof SearchCallback) {
            searchCallback = (SearchCallback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // If no key was stored, getString returns null, and the TextUtils checks treat that as
            // no key.
            searchKey = args.getString("search_key");
            canAtAnyUser = args.getBoolean("key_can_at_any_user");
            // The SearchApi is built here only in any-user mode; doInBackground also creates it if
            // it is still missing.
            if (canAtAnyUser) {
                searchRequest = new SearchApi(getContext());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // clear() disposes every running request but keeps the container usable, so a recreated
        // view can add new ones.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Each new view restarts search paging at page 1, while the result lists kept in the
        // fragment are reused.
        pageIndex = 1;
        initAll();
        setupRecyclerView();

        // Asks for a first search page when there are no results; with an empty key this does
        // nothing.
        if (searchResults.isEmpty()) {
            doInBackground(0);
        }
        // Suggestions kept from an earlier view are rebound instead of being loaded again.
        if (!mutualUsers.isEmpty()) {
            refreshSuggestionData();
        } else {
            if (loadingBar != null) {
                loadingBar.showLoadingIndicator();
            }
            doInBackground(1);
        }

        updateSuggestionsForKey();

        // When the key is already trimmed, search finds it unchanged and only scrolls to the top,
        // because it sends a request only when the key differs.
        if (!TextUtils.isEmpty(searchKey)) {
            search(searchKey);
        }
    }

    /**
     * Takes the host's query, trims it and scrolls to the top. A new non-empty key restarts paging
     * at 1 and requests it, the same key again does nothing more, and an empty or null query
     * clears the results and returns to suggestions.
     */
    public void search(String query) {
        String value = TextUtils.isEmpty(query) ? "" : query.trim();
        RecyclerUtils.scrollToPosition(recyclerView, 0);
        if (!TextUtils.isEmpty(value)) {
            if (!TextUtils.equals(searchKey, value)) {
                searchKey = value;
                pageIndex = 1;
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
                doInBackground(0);
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            searchKey = value;
            pageIndex = 1;
            searchResults.clear();
            showSuggestions();
        }
    }

    @Override
    public void onRequestError(Object result, Object request) {
        // A failed SearchApi request ends loading as failed with the current result count, and
        // pageIndex is left as it was.
        super.onRequestError(result, request);
        finishLoading(searchResults.size(), false);
    }
}
