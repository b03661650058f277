/*
 * Shows locally stored browse records as a paged list in two modes: the plain history list and a
 * keyword search list. Each mode has its own SmartRefreshLayout, RecyclerView and
 * UserHistoryAdapter, and only one of them is visible at a time. A refresh or load-more calls
 * requestData, which runs queryHistory on an IO scheduler and hands the page to onDataLoaded on
 * the main thread; onDataLoaded replaces or appends items and advances page or searchPage. The
 * fields inSearchMode, page, searchPage, keyword and filterTags are read when a query runs, so
 * they must be set before a refresh is triggered. clearHistory deletes every record in the
 * background, and all subscriptions are disposed together in onDestroyView.
 */
package com.draleren.expressnews.user.history;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.DimPopupWindow;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.user.model.ContentItem;
import com.draleren.expressnews.user.UserSessionHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import schedulers.IoSchedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

import app.user.BrowseRecordRepository;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.router.DeepLinkRouter;

import app.toast.ToastUtils;

import mainthread.MainSchedulers;

import app.util2.ChannelUtils;
import app.util2.ScreenUtil;

/**
 * The loadingBar used throughout is not declared here, so it is inherited from BaseSimpleFragment.
 */
public class UserHistoryFragment extends BaseSimpleFragment {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private UserHistoryAdapter adapter;
    /**
     * The 1-based page that the next history query will request. onRefresh resets it to 1, and
     * onDataLoaded increments it after each delivered page, so it stays one ahead of the last page
     * shown.
     */
    private int page = 1;
    /**
     * Same role as page, but for the search list. It is reset by the search layout's onRefresh and
     * advanced by onDataLoaded only while inSearchMode is true.
     */
    private int searchPage = 1;
    /**
     * Decides which list, page counter, refresh layout and keyword are used by requestData,
     * queryHistory, onDataLoaded, onLoadError and showEmptyView.
     */
    private boolean inSearchMode = false;
    /**
     * Accumulates every history item loaded since the last page-1 result. getHistoryList returns
     * this same instance, not a copy.
     */
    private final ArrayList<ContentItem> historyList = new ArrayList<>();
    private final ArrayList<ContentItem> searchResultList = new ArrayList<>();
    /**
     * Holds every query and delete subscription, so one clear in onDestroyView stops all pending
     * callbacks together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private EditText searchEditText;
    /**
     * Passed to queryRecords as the search term. setSearchMode(false) sets it back to null, so
     * history queries run without a keyword.
     */
    private String keyword;
    private View clearKeywordButton;
    private View searchCancelView;
    private SmartRefreshLayout searchRefreshLayout;
    private RecyclerView searchRecyclerView;
    private UserHistoryAdapter searchAdapter;
    /**
     * Shows the date label of the first visible row in whichever list is scrolling.
     */
    private TextView sectionNameView;
    private TextView filterButton;
    // 0: all, 1: deals, 2: products, 3: posts and guides
    private int filterType = 0;
    /**
     * Holds the tags that match filterType: empty for 0, "deal" for 1, "sp" for 2, and "post" plus
     * "guide" for 3. requestData copies it into each query.
     */
    private final List<String> filterTags = new ArrayList<>();
    private ClearListener clearListener;
    private DataLoadListener dataLoadListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onViewCreated finds every child view through this stored root rather than through its
        // view parameter.
        rootView = inflater.inflate(R.layout.fragment_user_history, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Disposing first stops pending queries from delivering into views that are being torn
        // down.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);

        int pageBgColor = getResources().getColor(R.color.dm_bg_light);
        refreshLayout.setBackgroundColor(pageBgColor);
        rootView.findViewById(R.id.smart_footer).setBackgroundColor(pageBgColor);
        // Refreshing restarts history at page 1 and turns load-more off until onDataLoaded or
        // onLoadError turns it back on, so a load-more cannot start while page 1 is loading.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout event) {
                page = 1;
                refreshLayout.setNoMoreData(false);
                refreshLayout.setEnableLoadMore(false);
                requestData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout event) {
                // Load-more reuses the current page value, which onDataLoaded already advanced
                // past the last page delivered.
                requestData();
            }
        });

        recyclerView.setBackgroundColor(pageBgColor);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This reads the adapter and manager from the fragment's history list field rather
                // than from the callback parameter.
                UserHistoryAdapter adapter = (UserHistoryAdapter) UserHistoryFragment.this.recyclerView.getAdapter();
                LinearLayoutManager manager = (LinearLayoutManager) UserHistoryFragment.this.recyclerView.getLayoutManager();
                if (adapter == null || manager == null) return;
                // When the list has no items, findFirstVisibleItemPosition returns
                // RecyclerView.NO_POSITION (-1), and that value is passed unchanged to
                // getDateLabel.
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                sectionNameView.setText(adapter.getDateLabel(firstVisibleItemPosition));
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The adapter is a field, so it outlives onDestroyView; a recreated view gets the same
        // adapter back with its previous items.
        if (adapter == null) {
            adapter = new UserHistoryAdapter(getContext(), true, true);
        }
        recyclerView.setAdapter(adapter);

        searchEditText = rootView.findViewById(R.id.edit_search_key_word);
        clearKeywordButton = rootView.findViewById(R.id.btn_keyword_clear);
        // Setting empty text triggers afterTextChanged, which then hides this clear button.
        clearKeywordButton.setOnClickListener(v -> {
            searchEditText.setText("");
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cancel button is shown as soon as text appears. Emptying the text does not
                // hide it; only losing focus outside search mode or calling setSearchMode(false)
                // does.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    clearKeywordButton.setVisibility(View.GONE);
                } else {
                    clearKeywordButton.setVisibility(View.VISIBLE);
                    searchCancelView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Gaining focus logs the search-click analytics event. While inSearchMode is true, the
        // cancel button stays visible even after focus is lost.
        searchEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (searchEditText != v) return;

            if (hasFocus) {
                String pageName = "userrecentview";
                String key = "click-dm-user-recentview-search";
                // yh is the cached user id for a logged-in user and an empty string otherwise.
                String yh = UserSessionHelper.isLoggedIn()? UserSessionHelper.getCachedId(): "";
                String param = "yh:" + yh + "|pf:android|pgn:" + pageName;
                AnalyticsEvent event = new AnalyticsEvent();
                event.site = "dm";
                event.module = "user";
                AnalyticsTracker.instance.trackActionWithDimensions("dm-user-click", key, param, event);
            }

            if (hasFocus || inSearchMode) {
                searchCancelView.setVisibility(View.VISIBLE);
            } else {
                searchCancelView.setVisibility(View.GONE);
            }
        });
        // Both Enter and the IME search key are consumed on down and up, because the listener
        // returns true; the search itself runs only on ACTION_UP, so one key press searches once.
        searchEditText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SEARCH) return false;
            if (event.getAction() == KeyEvent.ACTION_UP) {
                String keyword = searchEditText.getText().toString();
                // An empty keyword shows a toast and leaves the current mode and lists unchanged.
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showBottomCustomToast(getString(R.string.dm_tips_search_keywords_is_empty));
                } else {
                    // Entering search mode first swaps the visible layout and resets the filter,
                    // and only then does search store the keyword and start the query.
                    if (!inSearchMode) {
                        setSearchMode(true);
                    }
                    search(keyword);
                    hideKeyboard(searchEditText.getContext(), searchEditText.getWindowToken());
                }
            }
            return true;
        });
        // A tap on the field logs the same event that gaining focus does.
        searchEditText.setOnClickListener(v -> {
            String pageName = "userrecentview";
            String key = "click-dm-user-recentview-search";
            String yh = UserSessionHelper.isLoggedIn()? UserSessionHelper.getCachedId(): "";
            String param = "yh:" + yh + "|pf:android|pgn:" + pageName;
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.module = "user";
            AnalyticsTracker.instance.trackActionWithDimensions("dm-user-click", key, param, event);
        });
        searchCancelView = rootView.findViewById(R.id.btn_search_cancel);
        // Cancelling leaves search mode, which clears the keyword, the search results and the
        // filter. autoRefresh then drives the history onRefresh, so history reloads from page 1.
        searchCancelView.setOnClickListener(v -> {
            searchEditText.clearFocus();
            setSearchMode(false);
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        });

        searchRefreshLayout = rootView.findViewById(R.id.search_refresh_layout);
        searchRecyclerView = rootView.findViewById(R.id.search_recycler_view);

        searchRefreshLayout.setBackgroundColor(pageBgColor);
        rootView.findViewById(R.id.search_smart_footer).setBackgroundColor(pageBgColor);
        // Mirrors the history listener but resets searchPage. requestData still picks its path
        // from inSearchMode, not from which layout fired.
        searchRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout event) {
                searchPage = 1;
                searchRefreshLayout.setNoMoreData(false);
                searchRefreshLayout.setEnableLoadMore(false);
                requestData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout event) {
                requestData();
            }
        });

        searchRecyclerView.setBackgroundColor(pageBgColor);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        searchRecyclerView.addItemDecoration(new SpaceItemDecoration());
        searchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Unlike the history listener, this one reads the adapter from the callback
                // parameter, which here is searchRecyclerView.
                UserHistoryAdapter adapter = (UserHistoryAdapter) recyclerView.getAdapter();
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (adapter == null || manager == null) return;
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                sectionNameView.setText(adapter.getDateLabel(firstVisibleItemPosition));
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        if (searchAdapter == null) {
            searchAdapter = new UserHistoryAdapter(getContext(), true, true);
        }
        searchRecyclerView.setAdapter(searchAdapter);

        // History loads automatically only outside search mode. A view recreated while
        // inSearchMode is already true shows the retained search adapter without querying again.
        if (!inSearchMode) {
            refreshLayout.autoRefresh();
        }

        sectionNameView = rootView.findViewById(R.id.section_name);
        filterButton = rootView.findViewById(R.id.btn_filter);
        filterButton.setOnClickListener(this::showFilterPopup);

        showLoadingDialog();
    }

    /**
     * Runs on the IO scheduler. It deletes with a null filter and then counts with a null filter,
     * emitting true only when no records remain, so a partial delete reports false. It emits a
     * single value and never completes.
     */
    private void deleteAllRecords(ObservableEmitter<Boolean> emitter) throws Throwable {
        BrowseRecordRepository.getInstance(getContext()).deleteRecords(null);
        long count = BrowseRecordRepository.getInstance(getContext()).countRecords(null);
        if (count <= 0) {
            emitter.onNext(true);
        } else {
            emitter.onNext(false);
        }
    }

    /**
     * The getContext check skips UI work when the fragment has detached before the delete
     * finished. The result is the Boolean from deleteAllRecords and is unboxed here.
     */
    private void onClearConfirmed(Object result) throws Throwable {
        if (getContext() == null) {
            return;
        }
        hideDialog();
        if ((boolean) result) {
            historyList.clear();
            if (adapter != null) {
                adapter.setItems(historyList);
            }
            // After a successful clear, the history list shows the empty view and load-more is
            // turned off. page goes back to 1, so the next refresh starts fresh.
            showEmptyView();
            refreshLayout.setEnableAutoLoadMore(false);
            refreshLayout.setEnableLoadMore(false);
            page = 1;
            if (clearListener != null) {
                clearListener.onCleared();
            }
        } else {
            ToastUtils.showBottomCustomToast(getString(R.string.dm_tips_history_clear_failed));
        }
    }

    /**
     * Builds a new popup on each tap. The radio that matches filterType is pre-checked before any
     * listener is attached, so pre-checking does not trigger a reload; any value other than 1, 2
     * or 3 shows "all" as checked.
     */
    private void showFilterPopup(View view) {
        View contentView = View.inflate(getContext(), R.layout.layout_user_history_filter, null);
        DimPopupWindow popup = new DimPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        RadioButton allRadio = contentView.findViewById(R.id.radio_all);
        RadioButton dealRadio = contentView.findViewById(R.id.radio_deal);
        RadioButton skuRadio = contentView.findViewById(R.id.radio_sku);
        RadioButton pribeNexRadio = contentView.findViewById(R.id.radio_moon_show);
        // The fourth radio gets one of two labels depending on ChannelUtils.isDeChannel; the same
        // choice sets the filter button text when that radio is picked.
        if (getContext() != null && ChannelUtils.isDeChannel(getContext())) {
            pribeNexRadio.setText("攻略");
        } else {
            pribeNexRadio.setText("晒晒圈");
        }
        if (filterType == 1) {
            dealRadio.setChecked(true);
            dealRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
        } else if (filterType == 2) {
            skuRadio.setChecked(true);
            skuRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
        } else if (filterType == 3) {
            pribeNexRadio.setChecked(true);
            pribeNexRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
        } else {
            allRadio.setChecked(true);
            allRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
        }
        // Every check change, checked or unchecked, dismisses the popup. A newly checked option
        // sets filterType and filterTags, scrolls the visible list to the top, turns load-more
        // back on and calls autoRefresh. autoRefresh resets the page counter through onRefresh,
        // and requestData then copies the new tags.
        allRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            popup.dismiss();
            if (isChecked) {
                filterButton.setText("全部");
                filterType = 0;
                filterTags.clear();
                loadingBar.setVisibility(View.GONE);
                if (inSearchMode) {
                    searchRecyclerView.smoothScrollToPosition(0);
                    searchRefreshLayout.setNoMoreData(false);
                    searchRefreshLayout.setEnableAutoLoadMore(true);
                    searchRefreshLayout.setEnableLoadMore(true);
                    searchRefreshLayout.autoRefresh();
                } else {
                    recyclerView.smoothScrollToPosition(0);
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.setEnableAutoLoadMore(true);
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.autoRefresh();
                }

                allRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
            } else {
                // An option that is being unchecked only loses its checkmark; filter state is left
                // to the option being checked.
                allRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });
        // Same flow as "all", with filterTags holding the single tag "deal".
        dealRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            popup.dismiss();
            if (isChecked) {
                filterButton.setText("折扣");
                filterType = 1;
                filterTags.clear();
                filterTags.add("deal");
                loadingBar.setVisibility(View.GONE);
                if (inSearchMode) {
                    searchRecyclerView.smoothScrollToPosition(0);
                    searchRefreshLayout.setNoMoreData(false);
                    searchRefreshLayout.setEnableAutoLoadMore(true);
                    searchRefreshLayout.setEnableLoadMore(true);
                    searchRefreshLayout.autoRefresh();
                } else {
                    recyclerView.smoothScrollToPosition(0);
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.setEnableAutoLoadMore(true);
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.autoRefresh();
                }
                dealRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
            } else {
                dealRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });
        // Same flow as "all", with filterTags holding the single tag "sp".
        skuRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            popup.dismiss();
            if (isChecked) {
                filterButton.setText("好货");
                filterType = 2;
                filterTags.clear();
                filterTags.add("sp");
                loadingBar.setVisibility(View.GONE);
                if (inSearchMode) {
                    searchRecyclerView.smoothScrollToPosition(0);
                    searchRefreshLayout.setNoMoreData(false);
                    searchRefreshLayout.setEnableAutoLoadMore(true);
                    searchRefreshLayout.setEnableLoadMore(true);
                    searchRefreshLayout.autoRefresh();
                } else {
                    recyclerView.smoothScrollToPosition(0);
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.setEnableAutoLoadMore(true);
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.autoRefresh();
                }
                skuRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
            } else {
                skuRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });
        // Same flow as "all", with filterTags holding both "post" and "guide", so records with
        // either tag match.
        pribeNexRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            popup.dismiss();
            if (isChecked) {
                if (getContext() != null && ChannelUtils.isDeChannel(getContext())) {
                    filterButton.setText("攻略");
                } else {
                    filterButton.setText("晒晒圈");
                }
                filterType = 3;
                filterTags.clear();
                filterTags.add("post");
                filterTags.add("guide");
                loadingBar.setVisibility(View.GONE);
                if (inSearchMode) {
                    searchRecyclerView.smoothScrollToPosition(0);
                    searchRefreshLayout.setNoMoreData(false);
                    searchRefreshLayout.setEnableAutoLoadMore(true);
                    searchRefreshLayout.setEnableLoadMore(true);
                    searchRefreshLayout.autoRefresh();
                } else {
                    recyclerView.smoothScrollToPosition(0);
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.setEnableAutoLoadMore(true);
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.autoRefresh();
                }
                pribeNexRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
            } else {
                pribeNexRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        });
        popup.setOutsideTouchable(true);
        // Dismissing, by choice or by touching outside, undims the activity and deselects the
        // filter button. Both steps are skipped once the fragment has no activity.
        popup.setOnDismissListener(() -> {
            if (getActivity() != null) {
                popup.dimBackground(getActivity(), 0);
                filterButton.setSelected(false);
            }
        });
        if (getActivity() != null) {
            popup.dimBackground(getActivity(), 0.3f);
            // The popup drops from filterButton with a y offset of -15dp, so it overlaps the
            // button's bottom edge. It is shown only while an activity is attached.
            popup.showAsDropDown(filterButton, 0, ScreenUtil.dp2px(getActivity(), -15));
            filterButton.setSelected(true);
        }
    }

    /**
     * Runs on the IO scheduler and emits exactly one list. The null that queryHistory returns when
     * detached becomes an empty list, which onDataLoaded treats as a page with no data.
     */
    private void loadHistoryData(ObservableEmitter<Object> emitter, List<String> tags) throws Throwable {
        ArrayList<ContentItem> list = queryHistory(tags);
        if (list == null) {
            list = new ArrayList<>();
        }
        emitter.onNext(list);
    }

    /**
     * Runs on the main thread for the active mode. A page-1 result finishes the refresh and
     * empties the accumulated list; a later page finishes the load-more instead. The page counter
     * advances even for an empty page: page 1 with 20 items moves to page 2, and an empty page 2
     * sets no-more-data and moves to page 3.
     */
    private void onDataLoaded(Object obj) throws Throwable {
        if (inSearchMode) {
            searchRefreshLayout.setEnableAutoLoadMore(true);
            searchRefreshLayout.setEnableLoadMore(true);
            if (searchPage == 1) {
                searchRefreshLayout.finishRefresh();
                searchResultList.clear();

                // The keyboard is dismissed only when a first page of search results arrives, not
                // on later pages.
                hideKeyboard(searchEditText.getContext(), searchEditText.getWindowToken());
            } else {
                searchRefreshLayout.finishLoadMore();
            }
            if (obj instanceof ArrayList) {
                // The unchecked cast holds because loadHistoryData only ever emits an ArrayList of
                // ContentItem.
                ArrayList<ContentItem> list = (ArrayList<ContentItem>) obj;
                if (list.size() > 0) {
                    searchResultList.addAll(list);
                    if (searchPage == 1) {
                        // On page 1 the adapter receives this page's list; searchResultList holds
                        // the same items because it was cleared just above.
                        searchAdapter.setItems(list);
                    } else {
                        searchAdapter.appendItems(list);
                    }
                } else {
                    // An empty later page only stops further loading. An empty first page also
                    // shows the search empty view, clears the adapter and turns load-more off.
                    searchRefreshLayout.setNoMoreData(true);
                    if (searchPage == 1) {
                        showEmptyView();
                        searchAdapter.setItems(list);
                        searchRefreshLayout.setEnableAutoLoadMore(false);
                        searchRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }
            searchPage++;
        } else {
            refreshLayout.setEnableAutoLoadMore(true);
            refreshLayout.setEnableLoadMore(true);

            if (page == 1) {
                refreshLayout.finishRefresh();
                historyList.clear();
            } else {
                refreshLayout.finishLoadMore();
            }
            if (obj instanceof ArrayList) {
                ArrayList<ContentItem> list = (ArrayList<ContentItem>) obj;
                if (list.size() > 0) {
                    historyList.addAll(list);
                    if (page == 1) {
                        adapter.setItems(list);
                    } else {
                        adapter.appendItems(list);
                    }
                } else {
                    // Same rule as the search branch: an empty later page only sets no-more-data,
                    // while an empty first page shows the history empty view and turns load-more
                    // off.
                    refreshLayout.setNoMoreData(true);
                    if (page == 1) {
                        showEmptyView();
                        adapter.setItems(list);
                        refreshLayout.setEnableAutoLoadMore(false);
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
                // The data-load listener fires once for each history page-1 result, including an
                // empty one, and never for search results.
                if (page == 1) {
                    if (dataLoadListener != null) {
                        dataLoadListener.onLoaded();
                    }
                }
            }

            page++;
        }
    }

    /**
     * Stops the spinner of the active layout. The page counters are not advanced, so the next
     * refresh or load-more asks for the same page again. The toast is shown only while attached.
     */
    private void onLoadError(Throwable it) throws Throwable {
        it.printStackTrace();

        if (inSearchMode) {
            searchRefreshLayout.setEnableAutoLoadMore(true);
            if (searchPage == 1) {
                searchRefreshLayout.finishRefresh();
            } else {
                searchRefreshLayout.setEnableLoadMore(true);
                searchRefreshLayout.finishLoadMore();
            }
        } else {
            refreshLayout.setEnableAutoLoadMore(true);
            refreshLayout.setEnableLoadMore(true);
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                searchRefreshLayout.setEnableLoadMore(true);
                refreshLayout.finishLoadMore();
            }
        }

        if (getContext() != null) {
            ToastUtils.showBottomCustomToast("查询失败");
        }
    }

    private void requestData() {
        // The mode and the tags are captured on the main thread before the background query
        // starts; the tags are copied so later filter changes cannot alter the list while the IO
        // thread reads it.
        boolean searchMode = inSearchMode;
        List<String> tags = new ArrayList<>(filterTags);
        Disposable d = Observable.<Object>create(emitter -> loadHistoryData(emitter, tags))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(obj -> {
                    // If the mode changed while the query ran, the result is dropped and only the
                    // layout that started the request is stopped, so a history page never lands in
                    // the search list or the reverse.
                    if (searchMode == inSearchMode) {
                        onDataLoaded(obj);
                    } else {
                        SmartRefreshLayout stale = searchMode ? searchRefreshLayout : refreshLayout;
                        stale.finishRefresh();
                        stale.finishLoadMore();
                    }
                }, this::onLoadError);
        // The subscription is kept in disposables so onDestroyView can cancel it.
        disposables.add(d);
    }

    /**
     * Leaves search mode first, so the cleared result shows on the history list. This needs the
     * views from onViewCreated, and the delete is skipped entirely when the fragment is detached.
     */
    public void clearHistory() {
        setSearchMode(false);
        if (getContext() != null) {
            showDialog();
            Disposable d = Observable.create(this::deleteAllRecords)
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(this::onClearConfirmed, it -> {
                        it.printStackTrace();
                        if (getContext() != null) {
                            hideDialog();
                            ToastUtils.showBottomCustomToast(getString(R.string.dm_tips_history_clear_failed));
                        }
                    });
            disposables.add(d);
        }
    }

    /**
     * Runs on the IO thread and reads the current mode, page counter and keyword at that moment,
     * asking for 20 records per page. For example, in search mode with searchPage 3 it calls
     * queryRecords(3, 20, keyword, tags). It returns null once the fragment is detached.
     */
    private ArrayList<ContentItem> queryHistory(List<String> params) {
        if (getContext() != null) {
            int curPage = page;
            if (inSearchMode) {
                curPage = searchPage;
            }
            return BrowseRecordRepository.getInstance(getContext()).queryRecords(curPage, 20, keyword, params);
        }
        return null;
    }

    /**
     * Always enters search mode and stores the keyword, but an empty keyword starts no query. When
     * the search layout exists, autoRefresh goes through its onRefresh, which resets searchPage to
     * 1. Without the layout, requestData runs directly with whatever searchPage holds.
     */
    protected void search(String keyword) {
        inSearchMode = true;
        this.keyword = keyword;

        if (!TextUtils.isEmpty(keyword)) {
            if (searchRecyclerView != null) {
                searchRecyclerView.scrollToPosition(0);
            }
            if (searchRefreshLayout != null) {
                searchRefreshLayout.setEnableAutoLoadMore(true);
                searchRefreshLayout.autoRefresh();
                loadingBar.setLoadingState(View.GONE);
            } else {
                requestData();
            }
        }
    }

    /**
     * The filter resets only when the mode actually changes, so repeated calls with the same value
     * keep the chosen filter. This uses filterButton, the refresh layouts and the search views, so
     * it must run after onViewCreated.
     */
    protected void setSearchMode(boolean enabled) {
        if (inSearchMode != enabled) {
            filterType = 0;
            filterTags.clear();
            filterButton.setText("全部");
        }

        inSearchMode = enabled;
        if (inSearchMode) {
            refreshLayout.setVisibility(View.GONE);
            searchRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            keyword = null;
            // Emptying the field triggers afterTextChanged, which hides the clear-keyword button.
            searchEditText.setText("");
            searchCancelView.setVisibility(View.GONE);
            searchResultList.clear();
            hideKeyboard(searchEditText.getContext(), searchEditText.getWindowToken());

            // The loading bar, which may be showing a search empty view, is hidden only when
            // history items exist, so an empty history keeps its empty view.
            if (historyList.size() > 0) {
                loadingBar.setLoadingState(View.GONE);
            }
            if (searchAdapter != null) {
                // The search adapter receives the now-empty searchResultList, which removes the
                // old results from the hidden list.
                searchAdapter.setItems(searchResultList);
            }

            refreshLayout.setVisibility(View.VISIBLE);
            searchRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The search empty view has no action. The history empty view adds a button that routes to a
     * fixed in-app scheme through onEmptyActionClick.
     */
    protected void showEmptyView() {
        if (getContext() != null) {
            if (inSearchMode) {
                String emptyTips = getString(R.string.dm_tips_no_related_data);
                loadingBar.showEmptyWithAction(R.drawable.icon_no_data_default, emptyTips, "", null);
            } else {
                String emptyTips = getString(R.string.dm_tips_history_empty);
                loadingBar.showEmptyWithAction(R.drawable.icon_no_data_default, emptyTips, getString(R.string.no_data_view_other), this::onEmptyActionClick);
            }
        }
    }

    private void onEmptyActionClick(View view) {
        DeepLinkRouter.routeSchemeStringDefault(getContext(), "exampleapp://home/deal");
    }

    /**
     * The window token comes from the search field. InputMethodManager ignores the request when
     * that window does not currently own the keyboard.
     */
    private void hideKeyboard(@NonNull Context context, IBinder windowToken) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    /**
     * Returns the live list, which the next page-1 load clears and refills.
     */
    public ArrayList<ContentItem> getHistoryList() {
        return historyList;
    }

    public void setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
    }

    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    /**
     * Gives every row a top gap from R.dimen.dip1, and the last row also a bottom gap from
     * R.dimen.dip48; with 5 items, position 4 gets the bottom gap. Without a context, both gaps
     * stay 0.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildAdapterPosition can return NO_POSITION (-1) for a view that is being
            // removed, so such a view matches the last-row check only when the item count is 0.
            int position = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            if (getContext() != null) {
                outRect.top = getContext().getResources().getDimensionPixelSize(R.dimen.dip1);
            }
            if (position == state.getItemCount() - 1) {
                if (getContext() != null) {
                    outRect.bottom = getContext().getResources().getDimensionPixelSize(R.dimen.dip48);
                }
            }
        }
    }

    /**
     * Called after all records are deleted successfully, once the history list has been emptied.
     */
    public interface ClearListener {
        void onCleared();
    }

    /**
     * Called after each history page-1 result, whether or not it has items.
     */
    public interface DataLoadListener {
        void onLoaded();
    }
}
