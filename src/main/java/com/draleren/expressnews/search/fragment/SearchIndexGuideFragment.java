/*
 * Runs the idle and typing states of a search screen inside one RecyclerView, where a
 * VirtualLayoutManager and DmDelegateAdapter stack a suggestion list, a search-history tag cloud
 * and a cloud of up to 10 hot keywords. search() either asks DealRequester for suggestions under a
 * fresh time-stamped tag or, for an empty key, reloads stored history and switches back to the
 * history and hot clouds. onSuccess accepts only the suggestion reply whose tag matches the newest
 * request, plus the hot-keyword reply tagged "hot_key", and then swaps which sections are visible.
 * Tapping a word in any section hands it to the host SearchIndexActivity, and history and
 * suggestion taps are also logged through EventTracker. onAttach must run first, since it supplies
 * the activity and the hot-keyword requester that the other methods use.
 */
package com.draleren.expressnews.search.fragment;

import app.toast.ToastUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseSimpleForSearchFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.dataengine.search.model.SuggestionModel;
import com.draleren.expressnews.search.SearchIndexActivity;
import com.draleren.expressnews.search.SearchKeywordSaver;
import com.draleren.expressnews.search.adapter.SearchSuggestionAdapter;
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter;

import requester.DealRequester;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import app.ad.model.MenuItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import apilog.EventTracker;

import app.search.api.RecommendKeyResponse;
import app.search.api.SearchApi;

public class SearchIndexGuideFragment extends BaseSimpleForSearchFragment {
    private RecyclerView recyclerView;
    private SearchSuggestionAdapter suggestionAdapter;
    /**
     * Holds the latest text passed to search(), which turns null into an empty string. An empty
     * value means the idle history-and-hot view is wanted, and onSuccess checks it to drop
     * suggestion replies that arrive after the box was cleared.
     */
    private String keyword = "";
    /**
     * search() appends the current time in milliseconds to this tag. A reply for "ab" tagged
     * search_keyword1000 is therefore ignored once typing "abc" has set the tag to
     * search_keyword1200.
     */
    private String requestTag = "search_keyword";
    /**
     * Suggestion rows shown by suggestionAdapter. The whole list is replaced on each accepted
     * reply and emptied when the screen returns to the idle view.
     */
    private final ArrayList<SuggestionModel> suggestions = new ArrayList<>();
    private SearchIndexActivity activity;
    private View rootView;
    private SearchApi hotKeyRequester;
    private TagCloudViewSubAdapter historyAdapter;
    /**
     * In-memory history words. loadHistory refills this list from SearchKeywordSaver, and search()
     * sends it along with each suggestion request.
     */
    private ArrayList<String> historyList = new ArrayList<>();

    private TagCloudViewSubAdapter hotAdapter = null;

    /**
     * Keeps at most 10 words from the "hot_key" reply. onHotItemClick reads from this list by
     * position.
     */
    private final ArrayList<String> hotKeywords = new ArrayList<>();

    /**
     * Sends suggestion requests that report back to this fragment's onSuccess or onRequestError.
     * onDestroyView cancels any request still pending.
     */
    private final DealRequester searchTaskManager = new DealRequester();

    /**
     * 记录搜索事件：联想词点击、历史记录点击
     *
     * @param eventName 事件类型
     * @param values    埋点参数
     * @param letters   搜索词等事件属性
     * @param network   来源列表名，可为 null
     */
    private void logSearchEvent(String eventName,
                                HashMap<String, Object> values,
                                HashMap<String, Object> letters,
                                String network) {
        // The page, category and list identifiers are fixed here, so callers only vary the event
        // name, the two parameter maps and the source list.
        new EventTracker(activity).trackPageEvent("au.search_analysis",
                "search_event", "search_list",
                eventName, network, values, letters, this, "SEARCH.EVENT.LOG");
    }

    /**
     * Puts the history cloud back into its line-limited state. A list the user expanded collapses
     * again whenever suggestions arrive or history reloads.
     */
    private void refreshHistoryAdapter() {
        historyAdapter.setMaxLines(true);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Sections are added in display order from the top: suggestions, history, then hot words. The
     * three adapters stored here must exist before search, loadHistory or onSuccess use them.
     */
    private void setupRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        DmDelegateAdapter mainAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        recyclerView.setAdapter(mainAdapter);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addSuggestionSection(adapters);

        addHistorySection(adapters);

        addHotSection(adapters);

        mainAdapter.setAdapters(adapters);
    }

    /**
     * Refills historyList in place, so the field keeps the same list object that addHistorySection
     * passed to historyAdapter. A null result from SearchKeywordSaver leaves the list empty.
     */
    private void loadHistory() {
        ArrayList<String> historylist = SearchKeywordSaver.loadKeywords(activity, 0);
        historyList.clear();
        if (null != historylist) {
            historyList.addAll(historylist);
        }

        refreshHistoryAdapter();
    }

    private void addHistorySection(LinkedList<DelegateAdapter.Adapter> adapters) {
        DefaultLayoutHelper layoutHelper = new DefaultLayoutHelper();

        historyAdapter = new TagCloudViewSubAdapter(activity, layoutHelper);
        historyAdapter.setSearchMode(0);
        historyAdapter.setViewType(22);

        MenuItem topic = new MenuItem();
        topic.resId = R.drawable.icon_history_small;
        topic.text = getString(R.string.search_history);
        historyAdapter.setTagItem(topic);


        historyAdapter.setData(historyList);
        // The clear and expand buttons in the title pass the clicked View as data, and
        // onHistoryTitleButton tells them apart by id.
        historyAdapter.setTitleButtonListener((position, data) -> {
            SearchIndexGuideFragment.this.onHistoryTitleButton(position, data);
        });
        historyAdapter.setOnItemClickListener((position, data) -> {
            SearchIndexGuideFragment.this.onHistoryItemClick(position, data);
        });

        adapters.add(historyAdapter);
    }
    /**
     * The hot cloud starts on the empty hotKeywords list, which the "hot_key" reply fills later.
     */
    private void addHotSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        DefaultLayoutHelper layoutHelper = new DefaultLayoutHelper();

        hotAdapter = new TagCloudViewSubAdapter(activity, layoutHelper);
        hotAdapter.setViewType(23);

        MenuItem topic = new MenuItem();
        topic.resId = R.drawable.icon_hots_small;
        topic.text = "热门搜索";
        hotAdapter.setTagItem(topic);


        hotAdapter.setData(hotKeywords);
        hotAdapter.setOnItemClickListener((position, data) -> {
            SearchIndexGuideFragment.this.onHotItemClick(position, data);
        });

        adapters.add(hotAdapter);


    }

    /**
     * The list is bound to suggestions from the start. onSuccess later loads an accepted reply
     * into it, and refreshAdapters makes the section visible.
     */
    private void addSuggestionSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        suggestionAdapter = new SearchSuggestionAdapter(activity, layoutHelper);
        suggestionAdapter.setData(suggestions);
        suggestionAdapter.setOnItemClickListener((position, data) -> {
            SearchIndexGuideFragment.this.onSuggestionClick(position, data);
        });
        adapters.add(suggestionAdapter);
    }

    private void onHistoryTitleButton(int position, Object data) {
        if (data instanceof View) {
            int id = ((View) data).getId();
            // Clearing only empties the in-memory list. SearchKeywordSaver is not touched here, so
            // the next loadHistory brings the stored entries back.
            if (id == R.id.btn_clear_submit) {
                // 清空历史记录
                historyList.clear();
                historyAdapter.setMaxLines(true);
                historyAdapter.setData(historyList);
                historyAdapter.notifyDataSetChanged();
            } else if (id == R.id.btn_expansion) {
                // 展示更多
                historyAdapter.setMaxLines(false);
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the tapped word as the current keyword before searching. The event is logged with
     * category "instruction" and no source list name.
     */
    private void onHistoryItemClick(int position, Object data) {
        if (data instanceof String) {
            keyword = (String) data;
            activity.searchKeyword(keyword);

            HashMap<String, Object> params = new HashMap<>();
            params.put("category_value", "instruction");
            HashMap<String, Object> letters = new HashMap<>();
            letters.put("keyword", keyword);
            logSearchEvent(EventTracker.history, params, letters, null);
        }
    }


    /**
     * Reads the word from hotKeywords by position and ignores data, so position must index the
     * list the hot adapter was given. This tap is not logged.
     */
    private void onHotItemClick(int position, Object data) {
        keyword = hotKeywords.get(position);
        activity.searchKeyword(keyword);
    }

    private void onSuggestionClick(int position, Object data) {
        // A position at or past the end of suggestions is ignored.
        if ((position >= suggestions.size())) return;
        SuggestionModel suggestionModel = suggestions.get(position);
        // The typed text is saved before keyword is overwritten, so the log can still report it as
        // "original".
        String previousKeyword = keyword;
        keyword = suggestionModel.getKeyword();

        HashMap<String, Object> params = new HashMap<>();
        params.put("category_value", "instruction");
        HashMap<String, Object> letters = new HashMap<>();
        letters.put("keyword", keyword);
        String type = suggestionModel.getType();
        if (!TextUtils.isEmpty(type)) {
            letters.put("type", type);
        }
        // Example: suggestions [history, history, word, word] and a tap on position 2 gives
        // historySize 2, so sub_position is logged as 1 and position as 3. Counting stops at the
        // first non-history row, and a tapped history row keeps its own position.
        int subPosition = position;
        if (!"history".equals(type)) {
            // 位置不计入排在前面的历史记录
            int historySize = 0;
            for (SuggestionModel suggestionModel1 : suggestions) {
                if ("history".equals(suggestionModel1.getType())) {
                    historySize++;
                } else {
                    break;
                }
            }
            subPosition = position - historySize;
        }

        // Both positions are logged 1-based.
        letters.put("sub_position", subPosition + 1);
        letters.put("position", position + 1);
        letters.put("original", previousKeyword);
        logSearchEvent(EventTracker.associate, params, letters, "search_list");

        activity.searchKeyword(keyword);
    }

    /**
     * Switches to the idle view: the suggestion list is emptied and hidden, and the history and
     * hot clouds are shown.
     */
    private void clearSuggestions() {
        suggestions.clear();
        suggestionAdapter.hide();
        suggestionAdapter.notifyDataSetChanged();
        historyAdapter.show();
        historyAdapter.notifyDataSetChanged();
        hotAdapter.show();
        hotAdapter.notifyDataSetChanged();
    }

    /**
     * Does the opposite of clearSuggestions: history and hot words are hidden and the suggestion
     * list is shown.
     */
    private void refreshAdapters() {
        historyAdapter.hide();
        historyAdapter.notifyDataSetChanged();
        hotAdapter.hide();
        hotAdapter.notifyDataSetChanged();
        suggestionAdapter.show();
        suggestionAdapter.notifyDataSetChanged();
    }

    /**
     * Stored history is reloaded first, so it is already in place when clearSuggestions reveals
     * the clouds.
     */
    private void resetAndReload() {
        suggestions.clear();
        loadHistory();
        clearSuggestions();
    }

    public static SearchIndexGuideFragment newInstance() {
        return new SearchIndexGuideFragment();
    }

    /**
     * keyword is stored before the view check, so a key given before the view exists is replayed
     * by onViewReady. The adapters used below are only reached once the view has been created.
     */
    public void search(String key) {
        keyword = key == null ? "" : key;
        if (!isViewCreated()) return;

        if (!TextUtils.isEmpty(key)) {
            // A fresh time-stamped tag makes onSuccess accept only this request's reply.
            requestTag = "search_keyword" + System.currentTimeMillis();
            suggestionAdapter.setKeyword(key);
            searchTaskManager.requestSuggestions(key, historyList, 3, requestTag, this);
        } else {
            // An empty key restores the plain tag and brings back the idle view.
            requestTag = "search_keyword";
            resetAndReload();
        }


    }


    @Override
    protected void onViewReady(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        // rootView is assigned before initData because initListeners reads it.
        rootView=view;
        initData();
        // Replays any keyword set before the view existed. Hot words are then requested on every
        // call of this method.
        search(keyword);
        loadHotKeywords();

    }

    @Override
    protected void initListeners() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change, including the start of a drag, calls toggleKeyboard
                // on the host activity.
                SearchIndexGuideFragment.this.activity.toggleKeyboard(0);
            }
        });
        setupRecyclerView();
    }






    @Override
    public void onSuccess(Object data, Object tag) {
        // When keyword is empty, only the "hot_key" reply gets through. A suggestion reply
        // arriving after the box was cleared is dropped here.
        if (!(!TextUtils.isEmpty(this.keyword) || "hot_key".equals(tag))) {
            return;
        }
        // Only the reply for the newest requestTag is shown.
        if (requestTag.equals(tag)) {
            if (data instanceof ApiResponse2) {
                ApiResponse2 result = (ApiResponse2) data;
                if (result.isSuccess() && result.getData() != null) {
                    suggestions.clear();
                    suggestions.addAll((Collection<SuggestionModel>) result.getData());
                    // History is collapsed before the view swaps over to suggestions.
                    refreshHistoryAdapter();
                    suggestionAdapter.setData(suggestions);
                    refreshAdapters();
                }
            }
        } else if("hot_key".equals(tag)){
            if(data instanceof  RecommendKeyResponse) {
                RecommendKeyResponse response = (RecommendKeyResponse) data;
                if(response.getResultCode() == 0 && response.getResponseData() != null
                        && response.getResponseData().getSubjectKeywords()!=null){
                    List<String> drmKeywords=response.getResponseData().getSubjectKeywords();

                    // The old hot words are dropped only when the new reply is usable.
                    hotKeywords.clear();
                    // 最多保留 10 个热门词
                    for (String word:drmKeywords) {
                        // The loop keeps the first 10 words in reply order. For example, a reply
                        // of 15 words keeps words 1 to 10.
                        if(hotKeywords.size()<10) {
                            hotKeywords.add(word);
                        }
                    }
                }
                // Runs even when the reply failed, so the hot section shows the list left over
                // from before, or an empty one. clearSuggestions then switches back to the idle
                // view, but only while no keyword is entered.
                hotAdapter.setData(hotKeywords);
                if (TextUtils.isEmpty(keyword)) {
                    clearSuggestions();
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a SearchIndexActivity, or this cast throws ClassCastException. Every
        // handler uses this reference.
        activity = (SearchIndexActivity) context;
        hotKeyRequester =new SearchApi(activity);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Once onViewReady has stored rootView, a later call returns that same view instead of
        // inflating a new one. The adapters and lists already bound to it stay in use.
        if (rootView != null) {
            return rootView;
        }
        return inflater.inflate(R.layout.fragment_search_index_guide_layout, container, false);
    }


    @Override
    public void onDestroyView() {
        // Pending suggestion requests are cancelled here. The hot-keyword request goes through
        // hotKeyRequester instead.
        searchTaskManager.cancelAll();
        super.onDestroyView();
    }
    private void loadHotKeywords(){
        // The reply comes back to onSuccess with the tag "hot_key".
        hotKeyRequester.requestSearchIndex(20, this, "hot_key");
    }

    /**
     * Any failed request, whether for suggestions or hot words, shows the same toast and leaves
     * the visible sections unchanged.
     */
    @Override
    public void onRequestError(Object data, Object tag) {
        ToastUtils.showBottomCustomToast("网络不给力啊");
    }
}
