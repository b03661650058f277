/*
 * Hosts two child list fragments, a main list and a search list, in one container and shows one at
 * a time depending on `searchMode`. The search box, the filter popup and the edit toolbar update
 * the shared `keyword`, `filterType` and `editing` state and pass it to the visible child.
 * Entering search and changing the keyword are broadcast as `SearchStateEvent` and
 * `KeywordChangedEvent`; `setSearchMode` and `onKeywordChanged` apply those changes when called.
 * Move, add, remove, cancel and reorder requests go through `UserApi` on the IO scheduler behind a
 * non-cancelable loading dialog, and results come back on the main thread as toasts and EventBus
 * posts. `onCreate` must run before any request method, because it creates the children and
 * assigns `dataRepository`.
 */
package com.draleren.expressnews.user.collection;

import app.toast.ToastUtils;

import android.content.Context;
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
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.belvonor.android.databinding.FragmentUserCollectionBinding;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.DimPopupWindow;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.user.model.BatchResultResponse;
import com.draleren.expressnews.dataengine.user.model.CollectionKey;
import com.draleren.expressnews.dataengine.user.model.FeedContent;
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter;

import app.glide.FeatureFlags;
import app.user.UserApi;
import app.util2.ChannelUtils;
import app.util2.NetworkStateUtils;
import app.util2.ScreenUtil;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import bus.EventBus;

import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import events.DisclosureEvent;
import event.KeywordChangedEvent;
import events.ReviewEvent;
import event.ScrollOffsetEvent;
import event.SearchStateEvent;


public class UserCollectionFragment extends BaseSimpleFragment {
    private FragmentUserCollectionBinding binding;
    private UserApi dataRepository;
    /**
     * Holds every request subscription and the scroll subscription, so clearing it in onDestroy
     * stops all pending callbacks at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The two listener fields keep listeners that arrive before onCreate, while the children do
     * not exist yet; onCreate applies them again once the children are created.
     */
    protected UserCollectionBaseAdapter.OnItemActionListener dataSelectStateListener;
    protected UserCollectionBaseAdapter.OnItemLongClickListener dataLongClickListener;
    /**
     * Found again by TAG_LIST and TAG_SEARCH_LIST after recreation, so the same instances are
     * reused and never added to the container twice.
     */
    private UserCollectionListFragment listFragment;
    private UserCollectionListFragment searchListFragment;
    private OnDataLoadListener dataLoadListener;
    /**
     * 1 selects the "all" radio button; other values come from toFilterType, including
     * Integer.MAX_VALUE for the unexpired-deal option.
     */
    private int filterType = 1;
    private String userId;
    private boolean editing = false;
    /**
     * Set after a successful add, remove or reorder, and after a move when fromPage is not 3;
     * onStop posts one ReviewEvent and resets it, so several changes in one visit produce a single
     * event.
     */
    private boolean dataChanged;
    private String keyword;
    private EditText searchInput;
    private View searchCancelView;
    /**
     * The values 0 and 1 map to the "page_list" key, 2 to "page_add_collection" and 3 to
     * "page_edit_collection" (see onCreate); 1 and 3 also start in edit mode.
     */
    private int fromPage = 0;
    /**
     * afterTextChanged posts KeywordChangedEvent only while this is true.
     */
    private boolean inputEnabled = false;
    private boolean searchMode = false;
    private String collectionId;
    /**
     * 0 means not measured yet; onScrolled reads the filter layout height on the first scroll
     * event that arrives while this is 0.
     */
    private int headerHeight = 0;
    private Disposable scrollDisposable;
    private static final String TAG_LIST = "collection_list";
    private static final String TAG_SEARCH_LIST = "collection_search_list";

    /**
     * 移动到收藏夹
     *
     * @param collectionIds 目标收藏夹ID
     */
    public void moveToCollections(List<String> collectionIds) {
        // Does nothing, and shows no dialog, when the main list has no selection. Example:
        // selected order numbers 5, null and 2 sort to null (counted as 0), 2, 5, and are sent in
        // that order with every order number cleared.
        HashMap<String, CollectionKey> map = listFragment.getSelectedItemMap();
        if (map != null && !map.isEmpty()) {
            List<CollectionKey> items = new ArrayList<>(map.values());
            Collections.sort(items, new OrderNumComparator());
            // 清除order num传入后台
            for (CollectionKey key : items) {
                key.setOrderNum(null);
            }
            // showDialog is overridden here to make the dialog non-cancelable; both the success
            // and the error callback dismiss it.
            setLoadingText("");
            showDialog();
            // Sends the current collection id, the ordered items and the target collection ids;
            // the outcome is delivered on the main thread.
            Disposable disposable = dataRepository.saveAlbumContents(collectionId, items, collectionIds)
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.main())
                    .subscribe(data -> onMoveResult(collectionIds, items, data), Throwable -> onMoveFailed(Throwable));
            disposables.add(disposable);
        }
    }

    /**
     * 处理移动结果
     *
     * @param data 服务器返回结果
     */
    private void onMoveResult(List collectionIds, List<CollectionKey> items, ApiResponse2 data) throws Throwable {
        // For fromPage 3 the result is broadcast at once: a ReviewEvent with this fragment's
        // hashCode and the target ids. If the current collection is not a target, a
        // DisclosureEvent with this collection id and the items follows; otherwise the main list
        // updates the items in place. Other pages only set dataChanged, which is posted later from
        // onStop.
        dismissDialog();
        boolean success = data.isSuccess();
        if (success) {
            ToastUtils.showBottomCustomToast("已完成移动");
            if (fromPage == 3) {
                // 发出消息
                EventBus.getDefault().post(new ReviewEvent(hashCode(), collectionIds));
                if (!collectionIds.contains(collectionId)) {
                    EventBus.getDefault().post(new DisclosureEvent(collectionId, items));
                } else {
                    listFragment.updateItems(items);
                }
            } else {
                dataChanged = true;
            }
        } else {
            // 失败处理
            ToastUtils.showBottomCustomToast("移动失败，请稍后再试");
        }
    }

    /**
     * 处理移动结果
     *
     * @param throwable 错误信息
     */
    private void onMoveFailed(Throwable throwable) throws Throwable {
        // A network or stream error shows the same toast as a failure reported by the server.
        dismissDialog();
        ToastUtils.showBottomCustomToast("移动失败，请稍后再试");
    }

    public String getKeyword() {
        return keyword;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setOnDataLongClickListener(UserCollectionBaseAdapter.OnItemLongClickListener listener) {
        // Stored as well as forwarded, so onCreate can attach it to a main list that is created
        // later.
        dataLongClickListener = listener;
        if (listFragment != null) {
            listFragment.setOnDataLongClickListener(listener);
        }
    }

    public void setOnDataLoadListener(OnDataLoadListener dataLoadListener) {
        // Wraps the listener so it receives this fragment rather than the child list. A null
        // listener is stored but not forwarded, so a wrapper already on the child stays in place.
        this.dataLoadListener = dataLoadListener;
        if (listFragment != null && dataLoadListener != null) {
            listFragment.setOnDataLoadListener(() -> dataLoadListener.onDataLoaded(UserCollectionFragment.this));
        }
    }

    public void refreshLists() {
        // Either child may still be null before onCreate; each existing one refreshes on its own.
        if (listFragment != null) {
            listFragment.refresh();
        }
        if (searchListFragment != null) {
            searchListFragment.refresh();
        }
    }

    /**
     * 添加到收藏夹
     *
     * @param key 待添加的key
     */
    public void addItem(@NonNull CollectionKey key) {
        // Wraps the single key in a list so the add path can share onCollectionResult and
        // onCollectionFailed with removal, using the add flag set to true.
        setLoadingText("");
        showDialog();
        List<CollectionKey> keys = new ArrayList<>();
        keys.add(key);
        Disposable disposable = dataRepository.addItemToAlbum(collectionId, key)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(data -> onAddResult(keys, data), Throwable -> onAddFailed(keys, Throwable));
        disposables.add(disposable);
    }

    /**
     * 取消收藏
     */
    public void cancelCollection() {
        // Sends the whole main-list selection to saveCollections without a collection id. The
        // result goes to onSuccessListLoaded, which broadcasts only the entries the server reports
        // as successful.
        setLoadingText("");
        showDialog();
        HashMap<String, CollectionKey> map = getSelectedMap();
        List<CollectionKey> keys = new ArrayList<>(map.values());
        Disposable disposable = dataRepository.saveCollections(keys)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(this::onSuccessListLoaded, this::onCancelError);
        disposables.add(disposable);
    }

    public List<FeedContent> getCheckedItems() {
        // Returns the main list's full data list, not only the selected entries; null before
        // onCreate has created the child.
        if (listFragment != null) {
            return listFragment.getDataList();
        }
        return null;
    }

    public HashMap<String, CollectionKey> getSelectedMap() {
        if (listFragment != null) {
            return listFragment.getSelectedItemMap();
        }
        return null;
    }

    public boolean isSelectionActive() {
        // True only in edit mode and only when the main list reports that every item is selected.
        if (editing && listFragment != null) {
            return listFragment.isAllSelected();
        }
        return false;
    }


    @Override
    protected void showDialog() {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Writes the keyword back into the input and the search list once the view exists;
        // onViewStateRestored repeats this after the EditText has restored its own saved text.
        super.onActivityCreated(savedInstanceState);
        if (searchInput != null) {
            searchInput.setText(keyword);
            if (searchListFragment != null) {
                searchListFragment.setSearchKeyword(keyword);
            }
            if (TextUtils.isEmpty(keyword) && !searchMode) {
                searchCancelView.setVisibility(View.GONE);
            }
        }
    }

    public static UserCollectionFragment newInstance(String userId, int type, int fromPage, String collectionId, String keyword) {
        // The bundle keys written here are read back in onCreate; "type" becomes the initial
        // filterType.
        UserCollectionFragment fragment = new UserCollectionFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putInt("type", type);
        args.putInt("from_page", fromPage);
        args.putString("collection_id", collectionId);
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getString("user_id");
            filterType = args.getInt("type");
            fromPage = args.getInt("from_page");
            collectionId = args.getString("collection_id");
            keyword = args.getString("keyword");
        }
        String pageKey = "page_list";
        // Values other than 0 to 3 keep the "page_list" default.
        if (fromPage == 0 || fromPage == 1) {
            pageKey = "page_list";
        } else if (fromPage == 2) {
            pageKey = "page_add_collection";
        } else if (fromPage == 3) {
            pageKey = "page_edit_collection";
        }
        editing = (fromPage == 1 || fromPage == 3);
        // After recreation the FragmentManager has already restored the children under their tags;
        // reusing them here prevents new instances from being created below.
        if (savedInstanceState != null) {
            listFragment = (UserCollectionListFragment) getChildFragmentManager().findFragmentByTag(TAG_LIST);
            searchListFragment = (UserCollectionListFragment) getChildFragmentManager().findFragmentByTag(TAG_SEARCH_LIST);
        }
        if (listFragment == null) {
            // The fourth argument is true only when a keyword was passed in, which matches the
            // argument the search list always gets.
            if (TextUtils.isEmpty(keyword)) {
                listFragment = UserCollectionListFragment.newInstance(userId, filterType, true, false, collectionId, pageKey, "", false, 0);
            } else {
                listFragment = UserCollectionListFragment.newInstance(userId, filterType, true, true, collectionId, pageKey, "", false, 0);
            }
        }
        if (!TextUtils.isEmpty(keyword)) {
            listFragment.setSearchKeyword(keyword);
        }
        // Listeners set before this point could only be stored; calling the setters again now
        // attaches them to the children that exist.
        if (dataLoadListener != null) {
            setOnDataLoadListener(dataLoadListener);
        }
        if (dataLongClickListener != null) {
            setOnDataLongClickListener(dataLongClickListener);
        }
        // Both children write to the shared section title, but setTitleForList and
        // setTitleForSearch apply the text only while their child is the visible one.
        listFragment.setOnSectionChangeListener(section -> setTitleForList(section));
        if (searchListFragment == null) {
            searchListFragment = UserCollectionListFragment.newInstance(userId, filterType, true, true, collectionId, pageKey, "", false, 0);
        }
        searchListFragment.setOnSectionChangeListener(section -> setTitleForSearch(section));
        if (dataSelectStateListener != null) {
            setOnDataSelectStateChangeListener(dataSelectStateListener);
        }
        // Assigned last; the move, add, remove, cancel and reorder methods depend on it and must
        // not be called before onCreate.
        dataRepository = UserApi.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentUserCollectionBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every pending request, so no result callback can reach the destroyed
        // fragment's views.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackCollectionPage();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Posts at most once per stop, no matter how many changes were flagged.
        if (dataChanged) {
            // 发出消息
            EventBus.getDefault().post(new ReviewEvent(hashCode(), collectionId));
            dataChanged = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The isAdded checks keep restored children from being added a second time. Both children
        // share fragment_container, and only hide and show decide which one is visible.
        if (!listFragment.isAdded()) {
            transaction.add(R.id.fragment_container, listFragment, TAG_LIST);
        }
        if (!searchListFragment.isAdded()) {
            transaction.add(R.id.fragment_container, searchListFragment, TAG_SEARCH_LIST);
        }
        if (searchMode) {
            transaction.hide(listFragment);
            transaction.show(searchListFragment);
        } else {
            transaction.hide(searchListFragment);
            transaction.show(listFragment);
        }
        // Allowing state loss lets the transaction commit even after the state has been saved; in
        // that case the change is not kept across recreation.
        transaction.commitAllowingStateLoss();

        searchInput = binding.editSearchKeyWord;
        searchInput.setText(keyword);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button follows the text. The cancel button is only ever shown here,
                // because hiding it is left to the focus handler, the cancel handler and the
                // search-mode code.
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    binding.btnKeywordClear.setVisibility(View.VISIBLE);
                    binding.btnSearchCancel.setVisibility(View.VISIBLE);
                } else {
                    binding.btnKeywordClear.setVisibility(View.GONE);
                }
                if (inputEnabled) {
                    // 发出消息
                    if (editable != null && !TextUtils.equals(keyword, editable.toString())) {
                        EventBus.getDefault().post(new KeywordChangedEvent(editable.toString()));
                    }
                }
            }
        };

        searchInput.addTextChangedListener(watcher);
        // Gaining focus logs analytics and posts SearchStateEvent(true). Losing focus hides the
        // cancel button only outside search mode; in search mode the else branch runs and posts
        // SearchStateEvent(true) again.
        searchInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (searchInput == v) {
                if (hasFocus) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.site = "dm";
                    event.module = "user";
                    event.label = binding.btnFilter.getText().toString();
                    AnalyticsTracker.instance.trackAction("dm-user-click", "click-dm-user-collection-search", AnalyticsKeyBuilder.pageKeyFor("usercollection"), event);
                }
                if (!hasFocus && !searchMode) {
                    searchCancelView.setVisibility(View.GONE);
                } else {
                    searchCancelView.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new SearchStateEvent(true));
                }
            }
        });
        // Acts only on ACTION_UP but returns true for both down and up of Enter and Search, so
        // neither key reaches the EditText's default handling. An empty input still overwrites
        // keyword before the toast is shown.
        searchInput.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    keyword = searchInput.getText().toString();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.showBottomCustomToast(searchInput.getContext().getString(R.string.dm_tips_search_keywords_is_empty));
                    } else {
                        if (!searchMode) {
                            EventBus.getDefault().post(new SearchStateEvent(true));
                        }
                        EventBus.getDefault().post(new KeywordChangedEvent(keyword));
                        hideKeyboard(searchInput.getContext(), searchInput.getWindowToken());
                    }
                }
                return true;
            }
            return false;
        });
        searchInput.setOnClickListener(v -> {
            // This click analytics runs only for fromPage 0 and 1, while the focus handler logs
            // the same action for every page.
            if (fromPage == 0 ||
                    fromPage == 1) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.site = "dm";
                event.module = "user";
                event.label = binding.btnFilter.getText().toString();
                AnalyticsTracker.instance.trackAction("dm-user-click", "click-dm-user-collection-search", AnalyticsKeyBuilder.pageKeyFor("usercollection"), event);
            }
        });
        binding.btnKeywordClear.setOnClickListener(v -> clearSearchText(v));
        searchCancelView = binding.btnSearchCancel;
        // Resets keyword, filterType (to 1) and the filter label to "全部" ("All") only when a
        // keyword was set, then always posts SearchStateEvent(false). The next popup reads
        // filterType and checks "all".
        searchCancelView.setOnClickListener(v -> {
            searchInput.clearFocus();
            if (!TextUtils.isEmpty(keyword)) {
                keyword = null;
                filterType = 1;
                binding.btnFilter.setText("全部");
            }
            EventBus.getDefault().post(new SearchStateEvent(false));
        });
        if (!searchMode && TextUtils.isEmpty(keyword)) {
            searchCancelView.setVisibility(View.GONE);
        } else {
            searchCancelView.setVisibility(View.VISIBLE);
        }
        setupFilter();
        // Calls the long-click listener with a null item, so the host can enter edit mode from the
        // button without an item.
        binding.btnEdit.setOnClickListener(v -> {
            if (dataLongClickListener != null) {
                dataLongClickListener.onItemLongClick(null);
            }
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.module = "user";
            event.label = binding.btnFilter.getText().toString();
            AnalyticsTracker.instance.trackAction("dm-user-click", "click-dm-user-collection-edit", AnalyticsKeyBuilder.pageKeyFor("usercollection"), event);
        });
        // Applies the initial toolbar visibility for the edit state computed in onCreate.
        setEditMode(editing);
        showLoadingDialog();
        // Subscribing here, where binding exists, matters because onScrolled writes into binding
        // views.
        subscribeEvents();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // super restores the EditText's saved text; overwriting it afterwards keeps the input in
        // step with the keyword field.
        super.onViewStateRestored(savedInstanceState);
        if (searchInput != null) {
            searchInput.setText(keyword);
            if (searchListFragment != null) {
                searchListFragment.setSearchKeyword(keyword);
            }
            if (TextUtils.isEmpty(keyword) && !searchMode) {
                searchCancelView.setVisibility(View.GONE);
            }
        }
    }

    public void setSelectAllState(boolean select) {
        // Has effect only in edit mode; otherwise the call is ignored.
        if (editing && listFragment != null) {
            listFragment.setSelectMode(select);
        }
    }

    public void setEditMode(boolean isEditing) {
        // Ignored entirely in search mode, including the editing flag. The children get edit mode
        // whenever fromPage is not 0. Example: fromPage 2 with isEditing false still passes true
        // to both children, while the toolbar shows search and filter and hides the divider and
        // the edit button.
        if (!searchMode) {
            editing = isEditing;
            if (listFragment != null) {
                listFragment.setEditMode(isEditing || fromPage != 0);
            }
            if (searchListFragment != null) {
                searchListFragment.setEditMode(isEditing || fromPage != 0);
            }
            // Leaving the search box empty and unfocused on entering edit mode keeps a stale query
            // from staying visible behind the edit toolbar.
            if (editing && searchInput != null) {
                searchInput.setText("");
                searchInput.clearFocus();
            }
            if (searchCancelView != null) {
                searchCancelView.setVisibility(View.GONE);
            }
            if (binding != null) {
                if (editing) {
                    binding.searchLayout.setVisibility(View.GONE);
                    binding.btnFilter.setVisibility(View.GONE);
                    binding.vDivider.setVisibility(View.GONE);
                    binding.btnEdit.setVisibility(View.GONE);
                    // While editing, the filter layout stays visible only for fromPage 0 and 2.
                    if (fromPage != 3 &&
                            fromPage != 1) {
                        binding.layoutFilter.setVisibility(View.VISIBLE);
                    } else {
                        binding.layoutFilter.setVisibility(View.GONE);
                    }
                } else {
                    binding.searchLayout.setVisibility(View.VISIBLE);
                    binding.btnFilter.setVisibility(View.VISIBLE);
                    if (fromPage == 0) {
                        binding.vDivider.setVisibility(View.VISIBLE);
                        binding.btnEdit.setVisibility(View.VISIBLE);
                    } else {
                        binding.vDivider.setVisibility(View.GONE);
                        binding.btnEdit.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 重新排序
     */
    public boolean reorderCollection() {
        // Returns true only when a request was started, so the caller can tell that nothing was
        // selected. On success, onSortResult finishes the hosting activity.
        List<CollectionKey> list = listFragment.getSelectedItems();
        if (list != null && !list.isEmpty()) {
            setLoadingText("");
            showDialog();
            Disposable disposable = dataRepository.reorderFavoriteList(collectionId, list)
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.main())
                    .subscribe(data -> onSortSuccess(list, data), Throwable -> onSortError(list, Throwable));
            disposables.add(disposable);
            return true;
        }
        return false;
    }

    private void hideKeyboard(@NonNull Context context, IBinder windowToken) {
        // The service can be absent, in which case the keyboard is left as it is.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }


    private void onScrolled(Object event) throws Throwable {
        // Receives every EventBus event and ignores everything except ScrollOffsetEvent. The
        // section title fades linearly over the filter header height. Example: with a height of
        // 120, an offset of 30 gives alpha 1 - 30/120 = 0.75, and 120 or more gives 0. While the
        // measured height is 0, any offset of 0 or more gives alpha 0, and the height is measured
        // again on the next event.
        if (event instanceof ScrollOffsetEvent) {
            if (headerHeight == 0) {
                headerHeight = binding.layoutFilter.getHeight();
            }
            int offset = ((ScrollOffsetEvent) event).offset;
            if (offset >= headerHeight) {
                binding.sectionName.setAlpha(0f);
            } else if (offset <= 0) {
                binding.sectionName.setAlpha(1f);
            } else {
                binding.sectionName.setAlpha(1f - offset / (float) headerHeight);
            }
        }
    }

    private void subscribeEvents() {
        // Only pages 0 and 2 fade the title. CompositeDisposable.remove also disposes the old
        // subscription, so creating the view again never leaves two scroll listeners attached.
        if (fromPage == 0 ||
                fromPage == 2) {
            if (scrollDisposable != null) {
                disposables.remove(scrollDisposable);
            }
            scrollDisposable = EventBus.getDefault().observable()
                    .observeOn(MainSchedulers.main())
                    .subscribe(event -> {
                        onScrolled(event);
                    }, Throwable::printStackTrace);
            disposables.add(scrollDisposable);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called for visibility changes in a pager; tracking still requires the resumed checks in
        // trackCollectionPage.
        super.setUserVisibleHint(isVisibleToUser);
        trackCollectionPage();
    }

    private void trackCollectionPage() {
        // Logs the "User-Favorites" screen only for fromPage 0 and only when both the inherited
        // resumed flag and isResumed() are true, whether the call comes from onResume or from a
        // visibility change.
        if (fromPage == 0) {
            if (resumed && isResumed()) {
                AnalyticsTracker.instance.trackScreen("User-Favorites");
            }
        }
    }

    protected void onKeywordChanged(String keyword) {
        // The keyword is stored even when empty, but a search starts only for a non-empty keyword
        // and only while the search list is attached.
        this.keyword = keyword;
        if (searchListFragment != null && searchListFragment.isAdded() && !TextUtils.isEmpty(this.keyword)) {
            searchListFragment.startSearch(this.keyword);
        }
    }

    protected void setSearchText(String keyword) {
        this.keyword = keyword;
        // null becomes "", so the input text, the cursor position (the end of the text) and the
        // search list all get a non-null value.
        if (this.keyword == null) {
            this.keyword = "";
        }
        if (searchInput != null) {
            searchInput.setText(this.keyword);
            searchInput.setSelection(this.keyword.length());
        }
        if (searchListFragment != null) {
            searchListFragment.setSearchKeyword(this.keyword);
        }
    }

    /**
     * 切换搜索模式, 显示对应的列表
     */
    protected void setSearchMode(boolean searchMode) {
        // Does nothing when the mode is unchanged. Leaving search mode empties the input, and
        // afterTextChanged then hides the clear button.
        if (this.searchMode == searchMode) {
            return;
        }
        this.searchMode = searchMode;
        if (!searchMode) {
            if (searchInput != null) {
                searchInput.setText("");
            }
            if (searchCancelView != null) {
                searchCancelView.setVisibility(View.GONE);
            }
        } else {
            if (searchCancelView != null) {
                searchCancelView.setVisibility(View.VISIBLE);
            }
        }
        // If the context or either child is missing, only the flag changes; onViewCreated later
        // reads searchMode and shows the matching child.
        if (getContext() != null && listFragment != null && searchListFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (!listFragment.isAdded()) {
                transaction.add(R.id.fragment_container, listFragment, TAG_LIST);
            }
            if (!searchListFragment.isAdded()) {
                transaction.add(R.id.fragment_container, searchListFragment, TAG_SEARCH_LIST);
            }
            // The child becoming visible receives the current filterType, because onRadioChecked
            // applies a new filter only to the child shown at that moment. Leaving search mode
            // also resets the search list. The title is taken from the child that is now visible.
            if (this.searchMode) {
                searchListFragment.setCollectionType(filterType);
                transaction.hide(listFragment);
                transaction.show(searchListFragment);
                binding.sectionName.setText(searchListFragment.getCurrentSection());
            } else {
                listFragment.setCollectionType(filterType);
                transaction.hide(searchListFragment);
                transaction.show(listFragment);
                searchListFragment.resetList();
                binding.sectionName.setText(listFragment.getCurrentSection());
            }
            transaction.commitAllowingStateLoss();
        }
    }

    private void setupFilter() {
        // The popup and its content view are built again on each click, so the options shown
        // follow the current feature flag, channel, page and network state.
        binding.btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View contentView = View.inflate(getContext(), R.layout.layout_user_collection_filter, null);
                if (fromPage == 0) {
                    contentView.setBackgroundResource(R.drawable.bg_collection_filter);
                }
                final DimPopupWindow window = new DimPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                RadioGroup radioGroup = contentView.findViewById(R.id.radioGroup);
                // With the ads flag on, three options are hidden whatever the channel.
                if (FeatureFlags.enableAds) {
                    contentView.findViewById(R.id.radio_moon_show).setVisibility(View.GONE);
                    contentView.findViewById(R.id.radio_disclosure).setVisibility(View.GONE);
                    contentView.findViewById(R.id.radio_store).setVisibility(View.GONE);
                } else {
                    // On this channel the option is relabelled "攻略", and toFilterType maps it to 5
                    // instead of 4.
                    if (ChannelUtils.isDeChannel(v.getContext())) {
                        ((RadioButton) contentView.findViewById(R.id.radio_moon_show)).setText("攻略");
                    }
                    if (getContext() != null && ChannelUtils.isMainChannel(getContext())) {
                        // The disclosure and store options appear only on the main channel and
                        // never for fromPage 2; the store option also requires a cellular
                        // connection.
                        if (fromPage != 2) {
                            contentView.findViewById(R.id.radio_disclosure).setVisibility(View.VISIBLE);
                            if (NetworkStateUtils.isCellular(getContext())) {
                                contentView.findViewById(R.id.radio_store).setVisibility(View.VISIBLE);
                            } else {
                                contentView.findViewById(R.id.radio_store).setVisibility(View.GONE);
                            }
                        } else {
                            contentView.findViewById(R.id.radio_disclosure).setVisibility(View.GONE);
                            contentView.findViewById(R.id.radio_store).setVisibility(View.GONE);
                        }
                    } else {
                        contentView.findViewById(R.id.radio_disclosure).setVisibility(View.GONE);
                        contentView.findViewById(R.id.radio_store).setVisibility(View.GONE);
                    }
                }
                // Filter types with no radio button here (such as 0) fall back to "all".
                radioGroup.check(getCheckedRadioId());
                // The listener is attached after the initial check, so checking the current filter
                // does not trigger onRadioChecked.
                radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                    onRadioChecked(window, contentView, group, checkedId);
                });
                window.setOutsideTouchable(true);
                // Dismissing by an outside touch or after a selection both undo the dim and the
                // button's selected state.
                window.setOnDismissListener(() -> onDismiss(window));
                if (getActivity() != null) {
                    window.dimBackground(getActivity(), 0.3f);
                    // The popup opens 15 dp higher than the button's bottom edge.
                    window.showAsDropDown(binding.btnFilter, 0, ScreenUtil.dpToPx(getActivity(), -15f));
                    binding.btnFilter.setSelected(true);
                }
            }

            private void onDismiss(DimPopupWindow window) {
                if (getActivity() != null) {
                    window.dimBackground(getActivity(), 0);
                    binding.btnFilter.setSelected(false);
                }
            }

            private void onRadioChecked(DimPopupWindow window, View contentView, RadioGroup group, int checkedId) {
                // Only the visible child receives the new filter; setSearchMode passes filterType
                // to the other child when it becomes visible.
                window.dismiss();
                filterType = toFilterType(checkedId);
                RadioButton button = contentView.findViewById(checkedId);
                binding.btnFilter.setText(button.getText());
                if (searchMode) {
                    searchListFragment.setCollectionType(filterType);
                } else {
                    listFragment.setCollectionType(filterType);
                }
                AnalyticsEvent event = new AnalyticsEvent();
                event.site = "dm";
                event.module = "user";
                event.label = button.getText().toString();
                AnalyticsTracker.instance.trackAction("dm-user-click", "click-dm-user-collection-tab", AnalyticsKeyBuilder.pageKeyFor("usercollection"), event);
            }

            private int toFilterType(int checkedId) {
                // Unknown ids, including the "all" button, map to 1.
                if (checkedId == R.id.radio_deal) {
                    return 2;
                } else if (checkedId == R.id.radio_sku) {
                    return 3;
                } else if (checkedId == R.id.radio_moon_show) {
                    if (getContext() != null && ChannelUtils.isDeChannel(getContext())) {
                        return 5;
                    }
                    return 4;
                } else if (checkedId == R.id.radio_disclosure) {
                    return 6;
                } else if (checkedId == R.id.radio_store) {
                    return 7;
                } else if (checkedId == R.id.radio_unexpired_deal) {
                    return Integer.MAX_VALUE;
                }
                return 1;
            }

            private int getCheckedRadioId() {
                // The reverse of toFilterType; 4 and 5 both select the same option, so the option
                // is checked on either channel.
                switch (filterType) {
                    case 3:
                        return R.id.radio_sku;
                    case 2:
                        return R.id.radio_deal;
                    case 4:
                    case 5:
                        return R.id.radio_moon_show;
                    case 7:
                        return R.id.radio_store;
                    case 6:
                        return R.id.radio_disclosure;
                    case Integer.MAX_VALUE:
                        return R.id.radio_unexpired_deal;
                    default:
                        return R.id.radio_all;
                }
            }
        });
        // The label starts as "全部" ("All") whatever filterType came from the arguments.
        binding.btnFilter.setText("全部");
    }

    public void setOnDataSelectStateChangeListener(UserCollectionBaseAdapter.OnItemActionListener listener) {
        // A null listener is stored but not forwarded to either child.
        dataSelectStateListener = listener;
        if (listFragment != null && listener != null) {
            listFragment.setOnDataSelectStateChangeListener(listener);
        }
        if (searchListFragment != null && listener != null) {
            searchListFragment.setOnDataSelectStateChangeListener(listener);
        }
    }

    private void onAddResult(List<CollectionKey> items, ApiResponse2 data) throws Throwable {
        // Thin adapters between the subscribe callbacks and the shared handlers: add and remove
        // both use onCollectionResult and onCollectionFailed, told apart only by the boolean flag.
        onCollectionResult(true, items, data);
    }

    private void onAddFailed(List<CollectionKey> items, Throwable throwable) throws Throwable {
        onCollectionFailed(true, items);
    }

    private void onCancelError(Throwable throwable) throws Throwable {
        onCancelFailed();
    }

    private void onSortSuccess(List<CollectionKey> items, ApiResponse2 data) throws Throwable {
        onSortResult(items, data);
    }

    private void onSortError(List<CollectionKey> items, Throwable throwable) throws Throwable {
        onSortFailed(items);
    }

    private void setTitleForList(String title) {
        // Ignored while the search list is visible, so a scroll in the hidden list cannot change
        // the shown title.
        if (!searchMode) {
            binding.sectionName.setText(title);
        }
    }

    private void setTitleForSearch(String title) {
        if (searchMode) {
            binding.sectionName.setText(title);
        }
    }

    public void updateItems(List<CollectionKey> items) {
        // Calls removeItems on both lists, so the given items disappear from whichever list holds
        // them.
        if (listFragment != null) {
            listFragment.removeItems(items);
        }
        if (searchListFragment != null) {
            searchListFragment.removeItems(items);
        }
    }

    /**
     * 删除条目
     */
    public void removeItem(@NonNull CollectionKey item) {
        // Goes through the same request and handlers as a bulk removal, with a one-item list.
        List<CollectionKey> keys = new ArrayList<>();
        keys.add(item);
        removeFromCollection(keys);
    }


    private void onRemoveResult(List<CollectionKey> items, ApiResponse2 data) throws Throwable {
        onCollectionResult(false, items, data);
    }

    private void onRemoveFailed(List<CollectionKey> items, Throwable throwable) throws Throwable {
        onCollectionFailed(false, items);
    }

    public void removeSelected() {
        // Does nothing, and shows no dialog, when the main list has no selection.
        HashMap<String, CollectionKey> map = listFragment.getSelectedItemMap();
        if (map != null && !map.isEmpty()) {
            List<CollectionKey> keys = new ArrayList<>(map.values());
            removeFromCollection(keys);
        }
    }

    /**
     * 从收藏夹删除
     *
     * @param items 待删除的items
     */
    public void removeFromCollection(@NonNull List<CollectionKey> items) {
        setLoadingText("");
        showDialog();
        // Removes the items from the collection given by collectionId; the outcome is handled by
        // onCollectionResult with add set to false.
        Disposable disposable = dataRepository.saveFavoriteList(collectionId, items)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(data -> onRemoveResult(items, data), Throwable -> onRemoveFailed(items, Throwable));
        disposables.add(disposable);
    }

    /**
     * 处理添加/移除结果
     *
     * @param data 服务器返回结果
     */
    private void onCollectionResult(boolean add, List<CollectionKey> items, ApiResponse2 data) {
        // On success, the main list gets updateItems only in search mode, when it is hidden.
        // Removal on fromPage 3 also posts a DisclosureEvent with the removed items. A failure
        // reported by the server is passed to onCollectionFailed, which dismisses the dialog a
        // second time.
        dismissDialog();
        boolean success = data.isSuccess();
        if (success) {
            ToastUtils.showBottomCustomToast(add ? "已添加至收藏夹" : "已从收藏夹移除");
            dataChanged = true;
            if (searchMode) {
                listFragment.updateItems(items);
            }
            if (fromPage == 3) {
                if (!add) {
                    // 通知页面删除掉该items
                    EventBus.getDefault().post(new DisclosureEvent(collectionId, items));
                }
            }
        } else {
            onCollectionFailed(add, items);
        }
    }

    /**
     * 处理添加/移除结果
     *
     */
    private void onCollectionFailed(boolean add, List<CollectionKey> items) {
        // The toast wording depends on add. updateItems runs on the main list after every failure,
        // whether it came from the server or from the stream.
        dismissDialog();
        ToastUtils.showBottomCustomToast(add ? "添加至收藏夹失败，请稍后再试" : "从收藏夹移除失败，请稍后再试");
        listFragment.updateItems(items);
    }

    /**
     * 处理取消收藏失败
     *
     */
    private void onCancelFailed() {
        dismissDialog();
        // The toast is shown only while the fragment is still attached to a context.
        if (getContext() != null) {
            ToastUtils.showBottomCustomToast("取消收藏失败，请稍后再试");
        }
    }

    private void onSuccessListLoaded(BatchResultResponse data) {
        dismissDialog();
        // Shows no toast. A DisclosureEvent is posted only when the response contains a non-empty
        // success list, and it carries just those entries.
        if (data != null && data.getData() != null && data.getData().getSuccessList() != null && data.getData().getSuccessList().size() > 0) {
            // 通知页面删除掉成功取消收藏的条目
            EventBus.getDefault().post(new DisclosureEvent(data.getData().getSuccessList()));
        }
    }

    private void onSortResult(List<CollectionKey> items, ApiResponse2 data) {
        dismissDialog();
        boolean success = data.isSuccess();
        // On success the hosting activity is finished; dataChanged is set first so the following
        // onStop posts a ReviewEvent.
        if (success) {
            ToastUtils.showBottomCustomToast("收藏夹已重新排序");
            dataChanged = true;
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else {
            onSortFailed(items);
        }
    }

    private void onSortFailed(List<CollectionKey> items) {
        // Shows a toast only; the items are not used and the list is left unchanged.
        dismissDialog();
        ToastUtils.showBottomCustomToast("收藏夹调整排序失败，请稍后再试");
    }

    private void clearSearchText(View view) {
        // Only the input is cleared; the keyword field keeps its value until a search or cancel
        // changes it, and afterTextChanged hides the clear button.
        searchInput.setText("");
    }

    public interface OnDataLoadListener {
        /**
         * Receives the parent fragment rather than the child list; see setOnDataLoadListener.
         */
        void onDataLoaded(UserCollectionFragment fragment);
    }

    private static class OrderNumComparator implements Comparator<CollectionKey> {
        @Override
        public int compare(CollectionKey o1, CollectionKey o2) {
            // Ascending by order number, with null counted as 0. Example: comparing 3 with null
            // gives 3 - 0 = 3, so the null entry sorts first.
            return (o1.getOrderNum() != null ? o1.getOrderNum() : 0) - (o2.getOrderNum() != null ? o2.getOrderNum() : 0);
        }
    }

}
