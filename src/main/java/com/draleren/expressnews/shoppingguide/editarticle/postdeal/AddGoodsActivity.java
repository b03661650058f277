/*
 * Lets the user pick goods for an article or disclosure: a search box takes a store name, site
 * address or product link, and a list below shows past entries, matching stores, and either store
 * tag sections or a paged sp list. actionFrom from the launch intent picks the mode: 1 and 3 load
 * hot and reward stores into tag sections, while other values load the sp list. Network callbacks
 * post numbered messages to mHandler and parserMessage switches on them; message 2 checks the
 * blocklist and then calls openStoreWebView, which starts StoreWebViewActivity. History lives in
 * historyList and is stored as JSON in the mode's cache file, and callers reload it from the file
 * around each change. A chosen item comes back through onActivityResult or onSpItemClicked and is
 * handed to the caller with setResult before finishing.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.TagConverter;
import com.draleren.expressnews.pribenex.detail.MentionSpListAdapter;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.search.adapter.SearchIndexRecyclerAdapter;
import com.draleren.expressnews.search.adapter.SearchKeyRecyclerAdapter;
import com.draleren.expressnews.search.adapter.SearchKeyV2RecyclerAdapter;
import com.ns.developer.tagview.widget.TagCloudLinkView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import callback.RequestCallback;
import disclosure.DisclosureRepository;
import display.DensityUtil;
import app.dialog.ActionCallback;
import event.EventCenter;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import schedulers.IoSchedulers;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import layouthelper.SimpleLayoutHelper;
import mainthread.MainSchedulers;
import app.model4.ProductDetail2;
import app.model4.SpItem;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import crash.ErrorReporter;
import app.search.api.HasResponse;
import app.search.api.SearchApi;
import app.search.api.StoreListResponse;
import app.ad.model.TaggedItem;
import app.tag.AddSpTagHeaderView;
import app.storage.FileCache;
import store.Store;
import disclosure2.DisclosureApi;
import tag.TagModel;
import app.toast.ToastUtils;
import app.model2.CoinConfig;
import app.model2.SpListResponse;
import app.util2.KeyboardUtils;
import app.util2.ScreenUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AddGoodsActivity extends BaseListAppCompatAct implements SearchKeyRecyclerAdapter.OnKeywordSelectedListener
{

    /**
     * Default cache path. onCreate sets it again by mode: modes 0 and 2 keep this path, while 1
     * and 3 use files under the disclosure directory.
     */
    String cacheFileName = FileCache.editArticleStoresDir + "dl_edie_article_goods_file";
    private EditTextWithDeleteButton searchInput;
    private EditText searchEditText;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Tag sent with the request in requestStoreList. onSuccess compares the returned tag with it
     * to tell that reply apart from the one started by request.
     */
    private final String storesKey = "stores";
    /**
     * Text to search or open next. It is set from the keyword extra, typing, Enter, or a tapped
     * history, index or tag item, and message 2 opens whatever it holds at that moment.
     */
    private String inputUrl = "";
    private TagSectionView hotSection;
    private TagSectionView goldSection;
    private SearchKeyTitleView historyTitleView;
    private SingleViewSubAdapter hotSingleAdapter;
    private SingleViewSubAdapter goldSingleAdapter;
    /**
     * Read from the launch intent. onSpItemClicked refuses any sp item whose spId is in this list,
     * and openStoreWebView forwards the extra unchanged.
     */
    private ArrayList<String> spIds;
    private SingleViewSubAdapter spSingleAdapter;
    private AddSpTagHeaderView spTagHeader;
    private MentionSpListAdapter spAdapter;
    private SearchKeyV2RecyclerAdapter keyAdapter;
    private SearchIndexRecyclerAdapter indexAdapter;


    /**
     * keyItems backs the history rows and indexItems backs the store results rows; both adapters
     * hold these same list objects, so changes only need a notify.
     */
    private final ArrayList<TaggedItem> keyItems = new ArrayList<>();
    private final ArrayList<TaggedItem> indexItems = new ArrayList<>();
    /**
     * hotStores is filled by the reply to request and turned into indexItems, searchStores by the
     * reply to requestStoreList, and selectedStores is what the hot section shows.
     */
    private final ArrayList<Store> hotStores = new ArrayList<>();
    private final ArrayList<Store> searchStores = new ArrayList<>();
    private final List<TaggedItem> historyList = new ArrayList<>();
    /**
     * Hostnames forwarded to the web view. A tap on a tag, history row or index row replaces them
     * with that item's domain; Enter replaces them with every history row's domain.
     */
    private final ArrayList<String> imageloaderHostnames = new ArrayList<>();


    /**
     * Stays 0 when the extra is absent. Values 1 and 3 select store mode and anything else selects
     * sp list mode; mode 2 also changes the GoodsItem built in onSpItemClicked.
     */
    private int actionFrom = 0;
    private ArrayList<String> chosenImgUrls = new ArrayList<>();
    private GoodsItem articleProduct;
    private String originalImages;

    private final ArrayList<Store> selectedStores = new ArrayList<>();
    /**
     * Null until reward stores load, and set back to null when that reply is not a success;
     * refreshSections then collapses the gold section.
     */
    private ArrayList<Store> goldStores;
    final boolean showAllStore = false;
    /**
     * Filled from the comma-separated blacklist setting in onCreate and checked by substring in
     * message 2.
     */
    private final ArrayList<String> blockedHosts = new ArrayList<>();

    private void loadRewardStores() {
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // onRewardStoresLoaded can touch views directly.
        final Disposable disposable = DisclosureRepository
                .getInstance()
                .getRewardStores()
                .subscribeOn(IoSchedulers.get())
                .observeOn(MainSchedulers.get())
                .subscribe(response -> onRewardStoresLoaded(response), Throwable::printStackTrace);
        // Kept in disposables so onDestroy cancels the request if the activity closes before the
        // reply arrives.
        disposables.add(disposable);
    }

    private void loadSpPage() {
        // Store modes 1 and 3 have no sp list, so nothing is fetched.
        if (actionFrom == 1 || actionFrom == 3) {
            return;
        }
        // Fetches page currentPage with 10 items. onSpListLoaded advances currentPage only after a
        // success, so a failed page is requested again on the next load more.
        final Disposable disposable = UgcApi2.getInstance()
                .fetchSpList(null, currentPage, 10)
                .subscribeOn(IoSchedulers.get())
                .observeOn(MainSchedulers.get())
                .subscribe(response -> onSpListLoaded(response),
                   throwable -> onSpListError(throwable));
        disposables.add(disposable);
    }

    private void setupAdapters() {
        // One pool shared by all sub-adapters, with a larger recycle cap for two view types.
        recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(116, 24);
        recycledViewPool.setMaxRecycledViews(124, 12);
        recyclerView.setRecycledViewPool(recycledViewPool);
        // Cleared first so that calling this again does not add every sub-adapter twice.
        adapters.clear();

        indexAdapter = new SearchIndexRecyclerAdapter(this, indexItems);
        indexAdapter.setLayoutHelper(new LinearLayoutHelper());
        // Starts hidden. Messages 1, 6 and 7 show it once inputUrl is non-empty, and an empty
        // search box hides it again.
        indexAdapter.setHidden(true);
        indexAdapter.setOnDmItemClickListener(this::onIndexItemClicked);
        adapters.add(indexAdapter);

        keyAdapter = new SearchKeyV2RecyclerAdapter(this, keyItems);
        keyAdapter.setLayoutHelper(new LinearLayoutHelper());
        // While the limit is on, at most 6 history rows show; updateTitleVisibility compares this
        // count with the data size to choose between the expand and delete controls.
        keyAdapter.setLimitCount(6);
        keyAdapter.setLimitEnabled(true);
        keyAdapter.setHasLoading(true);
        keyAdapter.setHeaderView(historyTitleView.getView());
        keyAdapter.setTagClickListener(this::onKeyItemDeleted);
        keyAdapter.setOnDmItemClickListener(this::onHistoryItemClicked);
        adapters.add(keyAdapter);
        // Runs only after keyAdapter is assigned, because it does nothing while keyAdapter is
        // null.
        updateTitleVisibility();

        // Store mode puts the hot and reward tag sections below the history. Other modes put the
        // sp header and sp list there instead.
        if (actionFrom == 1 || actionFrom == 3) {
            hotSingleAdapter = new SingleViewSubAdapter(this, new SimpleLayoutHelper(), 513);
            hotSingleAdapter.setSingleView(hotSection.getView());
            hotSingleAdapter.show();
            adapters.add(hotSingleAdapter);

            goldSingleAdapter = new SingleViewSubAdapter(this, new SimpleLayoutHelper(), 514);
            goldSingleAdapter.setSingleView(goldSection.getView());
            goldSingleAdapter.show();
            adapters.add(goldSingleAdapter);
        }
        else {
            spTagHeader = new AddSpTagHeaderView(this, recyclerView);
            spSingleAdapter = spTagHeader.getSubAdapter(0);
            adapters.add(spSingleAdapter);
            initSpAdapter();
            adapters.add(spAdapter);
        }

        // The delegate adapter lays the sub-adapters out in the order they were added: results,
        // history, then the mode's sections.
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    private void refreshSections() {
        // Null when there is nothing to mark, so hotSection gets no colour map in that case.
        HashMap<String, Integer> storeIds = buildGoldMarkMap(selectedStores, goldStores);
        if (hotSection != null) {
            hotSection.setTagColors(storeIds);
            hotSection.setTagItems(selectedStores);
            // An empty selection collapses the section to zero height and zero minimum height,
            // while a non-empty one restores WRAP_CONTENT; the sub-adapter itself stays in place.
            if (selectedStores != null && selectedStores.size() > 0) {
                ViewGroup.LayoutParams params = hotSection.getView().getLayoutParams();
                if (params != null) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    hotSection.getView().setLayoutParams(params);
                }
            }
            else {
                hotSection.getView().setMinimumHeight(0);
                ViewGroup.LayoutParams params = hotSection.getView().getLayoutParams();
                if (params != null) {
                    params.height = 0;
                    hotSection.getView().setLayoutParams(params);
                }
            }
        }
        if (hotSingleAdapter != null) {
            hotSingleAdapter.show();
            hotSingleAdapter.notifyDataSetChanged();
        }

        if (goldSection != null) {
            // The gold section lists the reward stores themselves and gets no colour map.
            goldSection.setTagItems(goldStores);
            if (goldStores != null && goldStores.size() > 0) {
                ViewGroup.LayoutParams params = goldSection.getView().getLayoutParams();
                if (params != null) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    goldSection.getView().setLayoutParams(params);
                }
            }
            else {
                goldSection.getView().setMinimumHeight(0);
                ViewGroup.LayoutParams params = goldSection.getView().getLayoutParams();
                if (params != null) {
                    params.height = 0;
                    goldSection.getView().setLayoutParams(params);
                }
            }
        }
        if (goldSingleAdapter != null) {
            goldSingleAdapter.show();
            goldSingleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the entry whose id equals listkey and, unless removeOnly is set, puts item at the
     * front; the list is then saved. Example: history [a,b,c] with item b gives [b,a,c]. In modes
     * 1 and 3, a list still holding 10 entries after the removal first drops its last entry, so it
     * stays at 10; other modes have no cap.
     */
    private void updateHistory(TaggedItem item, String listkey, boolean removeOnly) {
        try {
            // The scan keeps the last index that matches, so each call removes at most one entry.
            int index = -1;
            for (int i = 0; i < historyList.size(); i++) {
                TaggedItem iitem = historyList.get(i);
                if (listkey.equals(iitem.getId())) {
                    index = i;
                }
            }
            if (index >= 0) {
                historyList.remove(index);
            }
            int historylistsize = historyList.size();
            if (!removeOnly) {
                if ((actionFrom == 1 || actionFrom == 3) && historylistsize >= 10) {
                    historyList.remove(historylistsize - 1);
                }
                historyList.add(0, item);
            }
            // Saves even when removeOnly is set, so deletions reach the file too. An exception
            // earlier in the method, such as a null listkey, skips the save.
            saveHistory();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the flag on the same objects it receives, so the history entries themselves are marked.
     * It returns a new list, which is empty for null or empty input.
     */
    private ArrayList<TaggedItem> toHistoryItems(List<TaggedItem> items, boolean markHistory) {
        ArrayList<TaggedItem> list = new ArrayList<>();
        if (items != null) {
            try {
                if (items.size() > 0) {
                    for (TaggedItem item : items) {
                        item.setHistorylist(markHistory);
                        list.add(item);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private void updateTitleVisibility() {
        if (keyAdapter != null && historyTitleView != null) {
            if (keyAdapter.isLimitEnabled()) {
                // Example: 8 rows with a limit of 6 take the else branch, which shows the expand
                // control and hides delete; 5 rows show delete and hide expand.
                if (keyAdapter.getLimitCount() >= keyAdapter.getDataCount()) {
                    historyTitleView.setDeleteVisibility(0);
                    historyTitleView.setExpandVisibility(8);
                }
                else {
                    historyTitleView.setDeleteVisibility(8);
                    historyTitleView.setExpandVisibility(0);
                }
            }
            else {
                // With the limit off every row is already visible, so only the delete control is
                // offered.
                historyTitleView.setDeleteVisibility(0);
                historyTitleView.setExpandVisibility(8);
            }
        }
    }

    private void openStoreWebView(String keyword)    // 打开StoreWebview
    {
        try {
            // An empty keyword opens nothing.
            if (!TextUtils.isEmpty(keyword)) {
                // lastUrl is set before setText, so the TextWatcher's call to handleSearchInput
                // sees matching text and does not start a search.
                lastUrl = keyword;
                searchEditText.setText(keyword);
                Editable keywordable = searchEditText.getText();
                Selection.setSelection(keywordable, keywordable.length());

                Intent intent = new Intent(this, StoreWebViewActivity.class);
                intent.putExtra("isShowAllStore", showAllStore);
                intent.putExtra("url", keyword);
                intent.putExtra("imageloaderHostnames", imageloaderHostnames);
                intent.putExtra("actionFrom", actionFrom);
                intent.putExtra("mChoseImgUrls", chosenImgUrls);
                if (!TextUtils.isEmpty(originalImages)) {
                    intent.putExtra("originalimages", originalImages);
                }
                if (articleProduct != null) {
                    intent.putExtra("mArticleProduct", articleProduct);
                }
                Intent originIntent = getIntent();
                // spIds is forwarded only when the launching intent carried it.
                if (originIntent.hasExtra("spIds")) {
                    intent.putExtra("spIds", originIntent.getStringArrayListExtra("spIds"));
                }
                // This request code is checked in onActivityResult to pick up the product chosen
                // in the web view.
                startActivityForResult(intent, 21281);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyTagSelection(TagModel tag) {
        imageloaderHostnames.clear();
        imageloaderHostnames.add(tag.getDomain());
        try {
            // Reloading from the file first makes the update start from saved history. Reloading
            // again afterwards makes historyList match what saveHistory wrote.
            loadHistoryItems();
            TaggedItem litem = new TaggedItem();
            litem.setStr(tag.getDomain());
            litem.setUrl(tag.getUrl());
            // The tag id serves as the history id, so picking the same tag again moves its entry
            // to the front instead of adding a second one.
            litem.setId(String.valueOf(tag.getId()));
            litem.setDomain(tag.getDomain());
            updateHistory(litem, String.valueOf(tag.getId()), false);
            loadHistoryItems();

            updateTitleVisibility();
            if (keyAdapter != null) {
                keyAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        inputUrl = tag.getUrl();
        // Message 2 runs the blocklist check on inputUrl and then opens it.
        mHandler.sendEmptyMessage(2);
    }

    private void handleSearchInput() {
        try {
            String keyword = searchEditText.getText().toString();
            // Searches only when the text differs from the URL last handed to the web view.
            // request returns at once while another search is running.
            if (!lastUrl.equals(keyword)) {
                inputUrl = keyword;
                request(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadHistoryItems() {
        // Cleared before reading, so a missing file, empty content or bad JSON all leave an empty
        // history.
        historyList.clear();
        byte[] readBy = FileCache.readBytes(cacheFileName);
        String contetn = null;
        try {
            if (readBy != null) {
                contetn = new String(readBy, "utf-8");
            }

            if (!TextUtils.isEmpty(contetn)) {
                List<TaggedItem> list = JSON.parseArray(contetn, TaggedItem.class);
                if (list != null) {
                    historyList.addAll(list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSearchResults() {
        // Shows the results layout: the history goes back to its row limit, the hot, gold and sp
        // sections are hidden, and load more is turned off because only the sp list pages.
        if (keyAdapter != null) {
            keyAdapter.setLimitEnabled(true);
            keyAdapter.notifyDataSetChanged();
        }

        if (hotSection != null) {
            hotSection.getView().setMinimumHeight(0);
            ViewGroup.LayoutParams params = hotSection.getView().getLayoutParams();
            if (params != null) {
                params.height = 0;
                hotSection.getView().setLayoutParams(params);
            }
        }
        if (hotSingleAdapter != null) {
            hotSingleAdapter.setHidden(true, true);
        }
        if (goldSection != null) {
            goldSection.getView().setMinimumHeight(0);
            ViewGroup.LayoutParams params = goldSection.getView().getLayoutParams();
            if (params != null) {
                params.height = 0;
                goldSection.getView().setLayoutParams(params);
            }
        }
        if (goldSingleAdapter != null) {
            goldSingleAdapter.setHidden(true, true);
        }
        if (spSingleAdapter != null) {
            spSingleAdapter.setHidden(true, true);
        }
        if (spAdapter != null) {
            spAdapter.setVisible(false, true);
        }
        refreshLayout.setEnableLoadMore(false);
    }

    private void showHistory() {
        // Store mode fills the selection from the last store list reply; other modes bring back
        // the sp header and list and turn load more on again.
        if (actionFrom == 1 || actionFrom == 3) {
            updateSelectedStores(false);
            refreshLayout.setEnableLoadMore(false);
        }
        else {
            spSingleAdapter.setHidden(false, true);
            spAdapter.setVisible(true, true);
            spSingleAdapter.setHidden(false, true);
            refreshLayout.setEnableLoadMore(true);
        }
        loadHistoryItems();
        // With no saved history, keyItems and the limit setting keep whatever they held before.
        if (historyList.isEmpty()) {
            return;
        }
        keyItems.clear();
        keyItems.addAll(toHistoryItems(historyList, true));

        updateTitleVisibility();

        if (keyAdapter != null) {
            // The limit is turned off here, so the full history shows while the box is empty.
            keyAdapter.setLimitEnabled(false);
            keyAdapter.notifyDataSetChanged();
        }
    }

    private void initSpAdapter() {
        // The adapter gets the spItems list itself, so onSpListLoaded only edits spItems and
        // notifies.
        spAdapter = new MentionSpListAdapter(this, new LinearLayoutHelper());
        spAdapter.setOnItemClickListener((view, object) -> onSpItemClicked(view, object));
        spAdapter.setData(spItems);
    }

    private void onSpItemClicked(int viewType, Object itemData) {
        // A JSON round trip turns the clicked item, whatever its type, into ProductDetail2 by
        // matching field names.
        ProductDetail2 product = JSON.parseObject(JSON.toJSONString(itemData), ProductDetail2.class);
        if (spIds != null) {
            for (String id : spIds) {
                // An sp already in spIds shows a toast and leaves the page open.
                if (TextUtils.equals(id, product.spId)) {
                    ToastUtils.showBottomCustomToast(getString(R.string.sp_already_added));
                    return;
                }
            }
        }
        // The second argument is true only in mode 2.
        GoodsItem goodsItem = GoodsItem.fromSp(product, actionFrom == 2);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("extra_moon_show_tip", TagConverter.toLabelLinkView(product));
        returnIntent.putExtra("mArticleProduct", goodsItem);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void onRewardStoresLoaded(ApiResponse2 response) throws Throwable {
        if (response.isSuccess()) {
            try {
                // If the data is not an ArrayList, the cast fails, the payload is logged, and
                // goldStores keeps its previous value.
                goldStores = (ArrayList<Store>) response.getData();
            }
            catch (Exception e) {
                ErrorReporter.crashLogger.log("add goods ex:" + JSON.toJSONString(response.getData()));
            }
        }
        else {
            goldStores = null;
        }
        // Runs on success, failure and a failed cast alike, so both sections always reflect the
        // current goldStores.
        refreshSections();
    }

    private void onSpListLoaded(SpListResponse response) throws Throwable {
        // Example: with currentPage 1, a success clears spItems, adds the returned page and sets
        // currentPage to 2; the next load more then fetches page 2 and appends it.
        if (response.isSuccess()) {
            List<ProductDetail2> list = response.getData();
            if (currentPage == 1) {
                spItems.clear();
                refreshLayout.finishRefresh();
            }
            else {
                refreshLayout.finishLoadMore();
            }
            if (list != null) {
                // Items are converted to SpItem through a JSON round trip, matching fields by
                // name.
                spItems.addAll(JSON.parseArray(JSON.toJSONString(list), SpItem.class));
            }
            spAdapter.notifyDataSetChanged();

            // Computed from this page alone, so an empty later page also hides the recent title.
            spTagHeader.setRecentTitleVisible(list != null && !list.isEmpty());
            refreshLayout.setNoMoreData(!response.isHasMore());
            currentPage++;
        }
        else {
            // A reply that is not a success only stops load more, and currentPage stays the same.
            refreshLayout.finishLoadMore();
        }
    }

    private void onSpListError(Throwable throwable) throws Throwable {
        // A failed first page hides the recent title. Later pages only stop the load more
        // indicator, and currentPage is not advanced.
        if (currentPage == 1) {
            spTagHeader.setRecentTitleVisible(false);
        }
        else {
            refreshLayout.finishLoadMore();
        }
    }

    private void onHistoryItemClicked(int position) {
        TaggedItem item = null;
        // Positions outside keyItems are ignored and nothing opens.
        if (keyItems != null && keyItems.size() > position && position >= 0) {
            item = keyItems.get(position);
            if (item != null) {
                imageloaderHostnames.clear();
                imageloaderHostnames.add(item.getDomain());
            }
        }
        if (item != null) {
            try {
                // Moves the tapped entry to the front of the saved history, using the same reload,
                // update, reload sequence as applyTagSelection.
                loadHistoryItems();
                updateHistory(item, item.getId(), false);
                loadHistoryItems();

                updateTitleVisibility();
                if (keyAdapter != null) {
                    keyAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            inputUrl = item.getUrl();
            mHandler.sendEmptyMessage(2);
        }
    }

    private void onIndexItemClicked(int position) {
        TaggedItem item = null;
        if (indexItems != null && indexItems.size() > position && position >= 0) {
            item = indexItems.get(position);
            // The hostnames are replaced only when the store has a domain; otherwise the previous
            // ones are passed to the web view.
            if (item != null && !TextUtils.isEmpty(item.getDomain())) {
                imageloaderHostnames.clear();
                imageloaderHostnames.add(item.getDomain());
            }
        }
        if (item != null) {
            try {
                loadHistoryItems();
                // A tapped store is also written to history under its store id.
                updateHistory(item, item.getId(), false);
                loadHistoryItems();

                updateTitleVisibility();
                if (keyAdapter != null) {
                    keyAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            inputUrl = item.getUrl();
            mHandler.sendEmptyMessage(2);
        }
    }

    private void onKeyItemDeleted(int position, String text) {
        // Removes the row from the list shown, then onKeywordSelected removes the saved entry
        // whose id equals text. An empty text clears the whole saved history.
        keyItems.remove(position);
        onKeywordSelected(text);
        updateTitleVisibility();
        keyAdapter.notifyDataSetChanged();
    }

    private void onExpandMore() {
        // Shows every history row and offers delete in place of expand.
        historyTitleView.setExpandVisibility(8);
        historyTitleView.setDeleteVisibility(0);
        if (keyAdapter != null) {
            keyAdapter.setLimitEnabled(false);
            keyAdapter.notifyDataSetChanged();
        }
    }

    private void onClearAllConfirmed(ActionCallback dialog, View v) {
        dialog.dismiss();
        // An empty string makes onKeywordSelected delete the cache file and clear historyList
        // before the rows are cleared.
        onKeywordSelected("");
        keyItems.clear();
        updateTitleVisibility();
        if (keyAdapter != null) {
            keyAdapter.notifyDataSetChanged();
        }
    }

    private void showClearAllDialog() {
        ActionCallback dialog = new ActionCallback(this);
        dialog.init();
        // When SharedSettings.isChannelCh returns true the dialog text is Chinese; otherwise it is
        // English.
        if (SharedSettings.isChannelCh(this)) {
            dialog.setMessage("确定全部删除吗？");
            dialog.setCancelText("取消");
            dialog.setOkText("删除");
        }
        else {
            dialog.setMessage("Are you sure to delete all of them?");
            dialog.setCancelText("Cancel");
            dialog.setOkText("Delete");
        }
        dialog.show();
        // Listeners are attached after show. Negative only dismisses, and positive clears
        // everything.
        dialog.setOnNegativeClickListener(v -> dismissActionDialog(dialog, v));
        dialog.setOnPositiveClickListener(v -> onClearAllConfirmed(dialog, v));
    }

    // Marks the selected stores that also appear among the reward stores with the gold icon.
    private HashMap<String, Integer> buildGoldMarkMap(ArrayList<Store> selectedStores,
                                                      ArrayList<Store> goldStores) {
        // Example: selected [a,b] and gold [b,c] give {b: gold icon}. The result is null when
        // either list is null or empty, or when no ids match.
        HashMap<String, Integer> storeIds = null;
        if (selectedStores != null && selectedStores.size() > 0
                && goldStores != null && goldStores.size() > 0) {
            storeIds = new HashMap<>();
            for (Store store : selectedStores) {
                boolean match = false;
                Iterator<Store> it = goldStores.iterator();
                // Scanning stops at the first gold store that matches, so each selected store is
                // looked up at most once.
                while (!match && it.hasNext()) {
                    Store gold = it.next();
                    if (store.getId().equals(gold.getId())) {
                        match = true;
                        storeIds.put(store.getId(), R.drawable.icon_extra_reward_store_gold);
                    }
                }
            }
            if (storeIds.size() <= 0) {
                storeIds = null;
            }
        }
        return storeIds;
    }

    private void requestStoreList() {
        // The reply comes back through onSuccess with storesKey as its tag and leads to message 3,
        // or to message 6 when it has no data.
        DisclosureApi disclosureApi = new DisclosureApi(getApplicationContext());
        disclosureApi.listHotStores(this, storesKey);
    }

    public void saveHistory() {
        // An empty history deletes the file instead of writing an empty JSON array.
        if (historyList != null && historyList.size() > 0) {
            String contetn = JSON.toJSONString(historyList);
            if (!TextUtils.isEmpty(contetn)) {
                FileCache.writeFileBytesAt(cacheFileName, contetn.getBytes());
            }
        }
        else {
            FileCache.deleteFile(cacheFileName);
        }
    }

    public void updateSelectedStores(boolean isFromServer) {
        // With false, searchStores is copied only when it is non-empty, so an empty reply keeps
        // the previous selection. With true nothing is copied and the sections are just redrawn.
        if (!isFromServer) {
            if (searchStores.size() > 0) {
                selectedStores.clear();
                selectedStores.addAll(searchStores);
            }
        }
        refreshSections();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only Enter key-down is handled, and it returns true so the event stops here; every other
        // key, and Enter key-up, goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Perform action on key press
            try {
                inputUrl = searchEditText.getText().toString();
                Editable keywordable = searchEditText.getText();
                Selection.setSelection(keywordable, keywordable.length());
                KeyboardUtils.hideKeyboardForActivity(AddGoodsActivity.this);
                if (!TextUtils.isEmpty(inputUrl)) {
                    // The typed text serves as id, label, url and domain, so entering the same
                    // text again moves its entry to the front.
                    TaggedItem litem = new TaggedItem();
                    litem.setId(inputUrl);
                    litem.setStr(inputUrl);
                    litem.setUrl(inputUrl);
                    litem.setDomain(inputUrl);
                    updateHistory(litem, litem.getId(), false);

                    if (keyItems.size() > 0) {
                        // Replaces the hostnames with the domains of every history row now shown.
                        imageloaderHostnames.clear();
                        for (TaggedItem titem : keyItems) {
                            imageloaderHostnames.add(titem.getDomain());
                        }
                        litem.setImageloaderHostnames(imageloaderHostnames);
                    }
                    // Message 2 is sent only for non-empty text, so Enter on an empty box just
                    // hides the keyboard.
                    mHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void parserMessage(Message msgm) {
        // Both indicators are stopped for every message, whatever its code.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        switch (msgm.what) {
            case 1:
                try {
                    if (!TextUtils.isEmpty(inputUrl)) {
                        // selectedStores is cleared. In store mode updateSelectedStores(true)
                        // copies nothing, so the hot section collapses while results show.
                        selectedStores.clear();
                        if (actionFrom == 1 || actionFrom == 3) {
                            updateSelectedStores(true);
                        }
                        // indexItems is cleared for every result and filled from the hot stores
                        // that came back.
                        indexItems.clear();
                        if (hotStores.size() > 0) {
                            for (Store store : hotStores) {
                                TaggedItem litem = new TaggedItem();
                                litem.setStr(store.getDomain());
                                litem.setUrl(store.getUrl());
                                litem.setId(store.getId());
                                litem.setDomain(store.getDomain());
                                indexItems.add(litem);
                            }
                        }
                        indexAdapter.setHidden(false);
                        indexAdapter.notifyDataSetChanged();
                        showSearchResults();
                    }
                    else {
                        // An empty inputUrl returns to the history view instead of showing
                        // results.
                        showHistory();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                boolean allowExecute = true;
                // An entry matches wherever it occurs in inputUrl, including inside a longer host
                // or a path. Empty entries are skipped, and an empty inputUrl always passes, after
                // which openStoreWebView does nothing.
                for (String hostname : blockedHosts) {
                    if (TextUtils.isEmpty(hostname) || TextUtils.isEmpty(inputUrl)) {
                        continue;
                    }
                    if (inputUrl.contains(hostname)) {
                        allowExecute = false;
                        break;
                    }
                }
                if (!allowExecute) {
                    AlertDialog dialog = new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog)
                            .setMessage("不支持此链接，请更换链接")
                            .setPositiveButton(getString(R.string.confirm), (dialog1, which) -> onDialogConfirm(dialog1, which)).create();
                    dialog.show();
                }
                else {
                    openStoreWebView(inputUrl);
                }
                break;
            case 3:
                // The store list reply only updates the selection in store mode.
                if (actionFrom == 1 || actionFrom == 3) {
                    updateSelectedStores(false);
                }
                break;
            case 6:
            // Failures, onResult and showError carry no new data, so these cases only switch
            // between the results view and the history view based on inputUrl.
            case 7:
                if (!TextUtils.isEmpty(inputUrl)) {
                    indexAdapter.setHidden(false);
                    indexAdapter.notifyDataSetChanged();
                    showSearchResults();
                }
                else {
                    showHistory();
                }
                break;
        }
    }

    @Override
    public void onKeywordSelected(String keyword) {
        try {
            // An empty keyword wipes both the file and the list. Any other keyword removes the
            // entry whose id equals it and saves the result.
            if (TextUtils.isEmpty(keyword)) {
                FileCache.deleteFile(cacheFileName);
                historyList.clear();
            }
            else {
                updateHistory(null, keyword, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void request(int currentPage) {
        // Only one search runs at a time; onSuccess calls stopLoading. The currentPage argument is
        // not used.
        if (isLoading()) {
            return;
        }
        startLoading();
        SearchApi searchApi = new SearchApi(getApplicationContext());
        // Hot results are asked for only outside store mode; the reply arrives in onSuccess under
        // the tag below.
        boolean loadHot = (actionFrom != 1 && actionFrom != 3);
        searchApi.requestEditorStoreList(inputUrl, loadHot, 10, this, "extra.hot.history.stores");
    }

    @Override
    public void onSuccess(Object requestData, Object obj) {
        // Loading is stopped before the tag checks, so any reply allows the next search.
        stopLoading();

        // Replies are told apart by the tag given when each request was sent.
        if (storesKey.equals(obj)) {
            final StoreListResponse response = (StoreListResponse) requestData;
            if (response != null && response.getResponseData() != null) {
                searchStores.clear();

                ArrayList<Store> storeList = response.getResponseData().getStores();
                if (storeList != null) {
                    searchStores.addAll(storeList);
                }

                mHandler.sendEmptyMessage(3);

            }
            else {
                mHandler.sendEmptyMessage(6);
            }
        }
        else if ("extra.hot.history.stores".equals(obj)) {
            final StoreListResponse response = (StoreListResponse) requestData;

            // The search reply fills hotStores and leads to message 1; a reply without data leads
            // to message 6.
            if (response.getResponseData() != null) {
                hotStores.clear();

                final ArrayList<Store> storeList = response.getResponseData().getStores();

                if (storeList != null) {
                    hotStores.addAll(storeList);
                }

                mHandler.sendEmptyMessage(1);

            }
            else {
                mHandler.sendEmptyMessage(6);
            }
        }
        else if (requestData instanceof HasResponse) {
            final HasResponse response = (HasResponse) requestData;

            if (response.getResponseData() != null) {
                mHandler.sendEmptyMessage(2);
            }

        }
    }

    /**
     * Text last handed to the web view; handleSearchInput skips a search while the box still holds
     * it.
     */
    String lastUrl = "";

    @Override
    protected void setupView() {
        RelativeLayout topBar = (RelativeLayout) findViewById(R.id.qs_search_top_layout);
        if (actionFrom == 1 || actionFrom == 3) {
            topBar.setFocusable(true);
            topBar.setFocusableInTouchMode(true);
        }
        searchInput = (EditTextWithDeleteButton) findViewById(R.id.search_input);
        searchEditText = searchInput.getEditText();

        recyclerView = findViewById(R.id.recycler_view);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // All sub-adapters are attached to this delegate later, in setupAdapters.
        delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());

        historyTitleView = new SearchKeyTitleView(this, recyclerView);
        historyTitleView.setMargins(0, DensityUtil.dpToPx(10.0F), 0, 0);
        // Store mode and other modes use different history titles.
        historyTitleView.setTitle(actionFrom == 1 || actionFrom == 3 ? "最近搜索" : "历史记录");
        historyTitleView.setIconResource(R.drawable.icon_search_title_history);
        historyTitleView.setOnExpandMoreListener(() -> onExpandMore());
        historyTitleView.setOnClearAllListener(() -> showClearAllDialog());

        hotSection = new TagSectionView(this, recyclerView);
        hotSection.setTitle("热门爆料商家");
        hotSection.setTitleIcon(R.drawable.icon_search_title_hot);
        hotSection.getTagView().setInitMaxLines(3);
        hotSection.getTagView().setShowFirstPadding(false);
        // Taps on the hot and reward tags both go to applyTagSelection.
        hotSection.setSelectListener((cloudView, tag, position) -> onHotTagSelected(cloudView, (TagModel) tag, position));

        goldSection = new TagSectionView(this, recyclerView);
        goldSection.setTitle("额外奖励商家");
        goldSection.setTitleIcon(R.drawable.icon_search_title_gold);
        goldSection.getTagView().setInitMaxLines(3);
        goldSection.getTagView().setShowFirstPadding(false);
        goldSection.setSelectListener((cloudView, tag, position) -> onGoldTagSelected(cloudView, (TagModel) tag, position));

        // History is read before setupAdapters builds the history adapter.
        loadHistoryItems();

        // Touching the list hides the keyboard; onListTouch returns false, so scrolling still
        // works.
        recyclerView.setOnTouchListener((view, event) -> onListTouch(view, event));

        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshEvent) {
                // Clearing focus first keeps refresh from interacting with an active edit. While a
                // search runs, refresh only stops its indicator.
                searchEditText.clearFocus();
                boolean isSearching = isLoading();
                if (!isSearching) {
                    // Searches again when there is a query; otherwise it resets to the first sp
                    // page and returns to history.
                    if (!TextUtils.isEmpty(inputUrl) && searchEditText.getText().toString().length() > 0) {
                        request(0);
                    }
                    else {
                        currentPage = 1;
                        if (indexAdapter != null) {
                            indexAdapter.setHidden(true);
                            indexAdapter.notifyDataSetChanged();
                        }
                        showHistory();
                        loadSpPage();
                        refreshEvent.finishRefresh();
                    }
                }
                else {
                    refreshEvent.finishRefresh();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshEvent) {
                loadSpPage();
            }
        });
        // Only sp list modes page, so load more is on only outside store mode.
        refreshLayout.setEnableLoadMore(actionFrom != 1
                && actionFrom != 3);

        ImageView backIcon = (ImageView) findViewById(R.id.local_main_back);
        backIcon.setOnClickListener(this);
        TextView cancelText = (TextView) findViewById(R.id.local_main_cancel);
        cancelText.setOnClickListener(this);
        backIcon.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.GONE);

        String hint = actionFrom == 1 || actionFrom == 3 ? "输入网站名称或地址" :
                "请输入商家网址 或 粘贴商品链接";
        searchEditText.setHint(hint);

        // The hint is drawn at 12 dip while typed text uses 14 sp.
        SpannableString ss = new SpannableString(hint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchEditText.setHint(new SpannedString(ss));
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        searchEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        // The initial keyword is set before the TextWatcher is added, so it does not trigger a
        // search on its own.
        if (!TextUtils.isEmpty(inputUrl)) {
            searchEditText.setText(inputUrl);
            Editable keywordable = searchEditText.getText();
            Selection.setSelection(keywordable, keywordable.length());
        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Non-empty text may start a search; empty text hides the results and shows
                // history again.
                if (s.length() > 0) {
                    handleSearchInput();
                }
                else {
                    if (indexAdapter != null) {
                        indexAdapter.setHidden(true);
                        indexAdapter.notifyDataSetChanged();
                    }
                    showHistory();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Runs last because it uses historyTitleView, both tag sections and recyclerView, which
        // are all created above.
        setupAdapters();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21281) {
            if (resultCode == RESULT_OK) {
                // A reply carrying product is replaced by a new intent holding only the converted
                // tip and, if present, the link; any other reply is passed on unchanged.
                if (data != null && data.hasExtra("product")) {
                    Intent intent = new Intent();
                    intent.putExtra("extra_moon_show_tip", TagConverter.toLabelLinkView(data.getSerializableExtra("product")));
                    if (data.hasExtra("disclosure.link")) {
                        intent.putExtra("disclosure.link", data.getStringExtra("disclosure.link"));
                    }
                    data = intent;
                }
                setResult(resultCode, data);
                finish();
            }
            else if (actionFrom == 3) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back and cancel both just close the page.
        switch (v.getId()) {
            case R.id.local_main_back:
            case R.id.local_main_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.article_addgoods_alyout);

        EventCenter.getInstance().register(this);

        if (ScreenUtil.isImmersiveEnabled(this)) {
            View qsSearchTopLayout = findViewById(R.id.qs_search_top_layout);
            // With immersive mode on, the top bar grows by the status bar height and is padded
            // down by the same amount.
            qsSearchTopLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            qsSearchTopLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        // Extras are read before init(0), and setupView and setupAdapters branch on actionFrom and
        // inputUrl.
        if (getIntent().hasExtra("actionFrom")) {
            actionFrom = getIntent().getIntExtra("actionFrom", 0);
        }
        spIds = getIntent().getStringArrayListExtra("spIds");
        // Each mode gets its own history file, and mode 1 also keeps the soft keyboard hidden.
        if (actionFrom == 0 || actionFrom == 2) {
            cacheFileName = FileCache.editArticleStoresDir + "dl_edie_article_goods_file";
        }
        else if (actionFrom == 1) {
            cacheFileName = FileCache.editDisclosureStoresDir + "dl_edie_disclousre_goods_file";
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        else if (actionFrom == 3) {
            cacheFileName = FileCache.editDisclosureStoresDir + "dl_edit_disclosure_goods_to_get_link_temp_file";
        }
        if (getIntent().hasExtra("keyword")) {
            inputUrl = getIntent().getStringExtra("keyword");
        }
        if (getIntent().hasExtra("mArticleProduct")) {
            articleProduct = (GoodsItem) getIntent().getSerializableExtra("mArticleProduct");
        }
        if (getIntent().hasExtra("mChoseImgUrls")) {
            chosenImgUrls = (ArrayList<String>) getIntent().getSerializableExtra("mChoseImgUrls");
        }
        if (getIntent().hasExtra("originalimages")) {
            originalImages = getIntent().getStringExtra("originalimages");
        }

        String blackList = SharedSettings.getDisclosureBlackList(this);
        if (!TextUtils.isEmpty(blackList)) {
            blockedHosts.clear();
            // Example: "a,b" gives two entries. An empty entry, such as one from "a,,b", is
            // skipped by the check in message 2.
            blockedHosts.addAll(Arrays.asList(blackList.split(",")));
        }

        init(0);

        // Store mode loads the store list and reward stores; other modes load the encourage data
        // and the first sp page.
        if (actionFrom == 1 || actionFrom == 3) {
            requestStoreList();
            loadRewardStores();
        }
        else {
            loadEncourageData();
            loadSpPage();
        }
    }

    /**
     * Sub-adapters in on-screen order; setupAdapters clears and refills it.
     */
    private final LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    protected RecyclerView.RecycledViewPool recycledViewPool;
    protected DelegateAdapter delegateAdapter;
    private final ArrayList<SpItem> spItems = new ArrayList<>();
    /**
     * Holds the RxJava subscriptions started here so onDestroy can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().unregister(this);
        // Unregisters from EventCenter and cancels pending subscriptions before the base teardown.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The check on searchInput guards against a call before setupView; searchEditText is
        // assigned together with it.
        if (searchInput != null) {
            Editable ea = searchEditText.getText();
            // Keeps the cursor at the end of the text after returning from the web view.
            Selection.setSelection(ea, ea.length());
        }
    }

    @Override
    protected void showError(Message msg) {
        super.showError(msg);

        // An error is followed by message 7, which falls back to the results or history view.
        mHandler.sendEmptyMessage(7);
    }

    @Override
    public void onResult(Object requestData, Object requestObj) {
        super.onResult(requestData, requestObj);

        // A reply routed here is also followed by message 7.
        mHandler.sendEmptyMessage(7);
    }

    /**
     * Does nothing; the AlertDialog closes itself when its button is pressed, and the user stays
     * on this page.
     */
    private static void onDialogConfirm(DialogInterface dialog1, int which) {

    }

    private static void dismissActionDialog(ActionCallback dialog, View v) {
        dialog.dismiss();
    }

    private void onHotTagSelected(TagCloudLinkView cloudView, TagModel tag, int position) {
        applyTagSelection(tag);
    }

    private void onGoldTagSelected(TagCloudLinkView cloudView, TagModel tag, int position) {
        applyTagSelection(tag);
    }

    /**
     * Returns false so the RecyclerView still receives the touch and scrolls.
     */
    private boolean onListTouch(View view, MotionEvent motionEvent) {
        KeyboardUtils.hideKeyboardForActivity(AddGoodsActivity.this);
        return false;
    }

    /**
     * Returns false, so the keyboard's own handling of the action still runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                handleSearchInput();
                break;
            default:
                break;
        }
        return false;
    }

    private void loadEncourageData() {
        PribeNexDataManager dataManager = new PribeNexDataManager();
        // Observed with this activity as lifecycle owner. A failure shows the error text as a
        // toast when there is one; a success binds the config to the sp header, which exists only
        // in the sp modes that call this.
        dataManager.getEncourageData("sp")
                .observe(this, new RequestCallbackWrapperForJava<>(null, null,
                                                                   new RequestCallback<CoinConfig>() {
                    @Override
                    public boolean onFailed(int code, String errorMsg) {
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showBottomCustomToast(errorMsg);
                        }
                        return true;
                    }

                    @Override
                    public void onSuccess(CoinConfig coinConfig) {
                        spTagHeader.bind(coinConfig);
                    }
                }));
    }
}
