/*
 * Lets the user search for a tag to attach to a photo and returns the chosen one to the host
 * activity. It has two modes: with an empty search key it shows the history and hot-tag sections,
 * and with a key it shows the price and matching-tag sections. Hot tags and search results come
 * from MoonShowApi on the IO scheduler and reach the adapters on the main thread. Picking an item
 * saves it to the keyword history as JSON, puts it in the result intent both as the raw object and
 * as a PribeNexTip, and finishes the activity. The expanded flag records the current mode; the
 * tags list is shared with the tag adapter and changed in place.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.app.Activity;
import android.content.Intent;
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

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResult;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTip;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.Product;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HistoryTagsAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HotTagSubAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.PriceSubAdapter;

import scroll.RecyclerScrollUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import store.Store;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.Brand;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import callback.RefreshLoadCallback;

import history.HistoryTag;

import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.ActTag;
import model.TagInfo;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.TagItem;

import app.tag.TagHistoryView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Price;
import app.ad.model.MenuItem;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import search.TagSearchResult;

import api.MoonShowApi;

import common.PageListener;
import com.draleren.expressnews.search.SearchKeywordSaver;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;

import schedulers.IoSchedulers;
import mainthread.MainSchedulers;

import ui.popup.ToastUtil;

public class SearchTagFragment extends BaseRecycleViewFragment implements RefreshLoadCallback, PtrHandler, BaseSubAdapter.OnSubItemClickListener,
        BaseSubAdapter.OnItemClick2Listener{

    /**
     * Backing list of the tag section; tagAdapter receives this same instance, so clearing or
     * refilling it followed by a notify updates that section without calling setData again.
     */
    private final ArrayList<TagItem> tags = new ArrayList<> ();
    /**
     * Guards onRefreshBegin against starting a second search while one is running; finishRefresh
     * resets it on both success and failure.
     */
    private boolean loadingMore = false;
    private View rootView;
    private XPtrClassicFrameLayout ptrFrame;
    private Activity activity;
    private PageListener pageListener;
    private HotTagSubAdapter<TagItem> hotAdapter;
    private HotTagSubAdapter<TagItem> tagAdapter;
    private PriceSubAdapter priceAdapter;
    private SingleViewSubAdapter historyAdapter;
    public boolean enabled;
    /**
     * Stays null until loadHistoryTags first fills it; after that it is only changed in place.
     */
    private ArrayList<HistoryTag> historyTags;
    private String searchKey = "";
    /**
     * Last hot-tag list from the server, kept so a recreated view can show it without fetching
     * again.
     */
    private List<TagItem> searchResults;
    private TagSearchResult.PriceInfo price;
    private TagHistoryView<HistoryTag> historyDelegate;
    /**
     * True while the empty-key sections (history and hot tags) are shown and the search sections
     * are hidden.
     */
    private boolean expanded;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** Set by the host before a search: whether the Enter key (not the IME action) started it. */
    public boolean searchByEnterKey;


    @Override
    protected void findViews() {
        ptrFrame = rootView.findViewById(R.id.ptr_classic_frame);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(this);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        // While a pull-to-refresh is running, the list intercepts every touch, so items cannot be
        // scrolled or clicked until refreshComplete is called.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (ptrFrame.isRefreshing()) {
                    return true;
                }
                return super.onInterceptTouchEvent(rv, e);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The host is told about every scroll state change, always with 0 as the argument.
                if(SearchTagFragment.this.pageListener != null) {
                    SearchTagFragment.this.pageListener.onListScrolled(0);
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
        // A host activity that does not implement PageListener simply gets no scroll callbacks.
        if (activity instanceof PageListener) {
            this.pageListener = (PageListener) activity;
        }
    }

    @Override
    protected void onSetup() {
    }

    @Override
    protected void initLoadingView() {
        loadingView = new MLoadingView(activity, rootView);
        // The retry button of the loading view calls onReload, which repeats the tag search.
        loadingView.setRetryCallback(this);
        loadingView.setBackgroundColorRes(R.color.white);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getString("mFromPage");
            searchKey = bundle.getString("search_key");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ptr_to_refresh_recycler, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the disposables cancels requests still in flight, so their callbacks cannot
        // touch views that are being torn down.
        disposables.clear();
        super.onDestroyView();
    }

    // 0: search tags by the current key, 1: load the hot tags
    @Override
    protected void loadData(int statusCode) {
        // Status codes other than 0 and 1 do nothing.
        if (statusCode != 0) {
            if (statusCode == 1) {
                if (this.getContext() == null) {
                    return;
                }
                MoonShowApi api = MoonShowApi.with(getContext());
                Disposable d = api.getHotTags()
                        .subscribeOn(IoSchedulers.io())
                        .observeOn(MainSchedulers.mainThread())
                        .subscribe(this::onTagsSucceeded,this::onTagsFailed);
                disposables.add(d);
            }
        } else {
            // An empty key sends no search; the hot-tag and history sections shown in that mode
            // need no request.
            if (TextUtils.isEmpty(searchKey) || this.getContext() == null) {
                return;
            }
            MoonShowApi api = MoonShowApi.with(getContext());
            // Only the first result page is ever requested; the page field is reset but not passed
            // here.
            Disposable d = api.searchTags(searchKey, 1)
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(this::onSearchSucceeded, this::onSearchFailed);
            disposables.add(d);
        }

    }

    @Override
    public void onReload() {
        loadData(0);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-to-refresh is allowed only in search mode, since a refresh repeats the key search
        // and the empty-key sections have nothing to reload.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && !expanded;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh always starts again from the first page; the page is reset even when a load is
        // already running and no new request is sent.
        page = 1;
        if (!loadingMore) {
            loadingMore = true;
            loadData(0);
        }
    }

    public static SearchTagFragment newInstance(String fromPage, String searchKey) {
        Bundle args = new Bundle();
        args.putString("fromPage", fromPage);
        args.putString("search_key", searchKey);

        SearchTagFragment fragment = new SearchTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation, including after the fragment returns from the back stack
        // with its fields kept.
        page = 1;
        initViews();

        setupAdapters();

        // With an empty key loadData(0) returns at once, so this only sends a request when a key
        // came in through the arguments.
        if (tags.isEmpty()) {
            loadData(0);
        }

        // Hot tags from an earlier view are reused; otherwise they are fetched.
        if (searchResults != null) {
            setHotTags(searchResults);
        } else {
            loadData(1);
        }

        // History is read from storage only once per fragment instance, then handed to the history
        // view, which setupAdapters created just before.
        loadHistoryTags();
        historyDelegate.setData(historyTags);

        // Picks the visible sections from the current key before any response arrives.
        refreshTagViews();
        // When the key is the one loadData already used, search finds it unchanged and only
        // scrolls to the top without a second request.
        if (!TextUtils.isEmpty(searchKey)) {
            search(searchKey);
        }
    }

    /**
     * Adapters are built whenever the list view has none, including after view recreation. The
     * order in which sections are added is their order on screen.
     */
    private void setupAdapters() {
        if (recyclerView.getAdapter() != null) {
            return;
        }

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addHistorySection(adapters);
        addHotTagSection(adapters);
        addPriceSection(adapters);
        addTagSection(adapters);
        // On the first creation historyTags is still null here, because loadHistoryTags runs after
        // this method; onViewCreated passes the loaded list again.
        historyDelegate.setData(historyTags);
        delegateAdapter.setAdapters(adapters);
    }

    private void loadHistoryTags() {
        if (historyTags == null) {
            // At most 10 saved keywords are read, the same limit used when adding and clearing
            // them.
            ArrayList<String> tagStringList = SearchKeywordSaver.loadKeywords(activity, 10);
            historyTags = new ArrayList<>();
            if (tagStringList != null && tagStringList.size() > 0) {
                for (String tagString : tagStringList) {
                    try {
                        // Each saved keyword is a JSON HistoryTag written by recordHistory;
                        // entries that fail to parse are skipped and the rest still load.
                        HistoryTag tag = JSON.parseObject(tagString, HistoryTag.class);
                        historyTags.add(tag);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private void addHistorySection(LinkedList<DelegateAdapter.Adapter> adapters) {
        SingleLayoutHelper helper = new SingleLayoutHelper();
        historyDelegate = new TagHistoryView<>(activity, new HistoryTagsAdapter(getContext()));
        // The whole history block is one view inside a single-item section, built by the history
        // view.
        historyAdapter = new SingleViewSubAdapter(activity, helper, 1);
        historyAdapter.setSingleView(historyDelegate.createView(recyclerView));
        MenuItem sh = new MenuItem();
        sh.resId = R.drawable.icon_history_small;
        sh.text = "历史标签";
        historyDelegate.bind(sh);

        adapters.add(historyAdapter);
        // Clicks from the history view go through onHistoryClicked, which also handles the
        // clear-all action.
        historyDelegate.setOnItemClick2Listener((position, item, view) -> onHistoryClicked(position, item, view));
    }

    private void addHotTagSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        hotAdapter = new HotTagSubAdapter<TagItem>(activity, helper);
        MenuItem sh = new MenuItem();
        sh.resId = 2131231636;
        sh.text = "热门标签";
        hotAdapter.setHeader(sh);
        hotAdapter.setOnItemClickListener(this);
        adapters.add(hotAdapter);
    }

    private void addPriceSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        priceAdapter = new PriceSubAdapter(activity, helper);
        // Gets the price of the last search, which is null until a search result has arrived.
        priceAdapter.setPrice(price);
        MenuItem sh = new MenuItem();
        sh.text = "价格";
        priceAdapter.setHeader(sh);
        priceAdapter.setHeaderEnabled(true);
        priceAdapter.setOnItemClickListener(this);
        priceAdapter.setOnItemClick2Listener(this);
        adapters.add(priceAdapter);
    }

    private void addTagSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        tagAdapter = new HotTagSubAdapter<>(activity, helper);
        tagAdapter.setData(tags);

        MenuItem sh = new MenuItem();
        sh.text = "标签";
        tagAdapter.setHeader(sh);
        tagAdapter.setHeaderEnabled(true);
        tagAdapter.setOnItemClickListener(this);
        tagAdapter.setOnItemClick2Listener(this);
        adapters.add(tagAdapter);
    }

    /**
     * Called by the host with the text typed so far; the key is trimmed before use, so "  shoes "
     * and "shoes" count as the same key.
     */
    public void search(String searchKey) {
        page = 1;
        String key = TextUtils.isEmpty(searchKey) ? "" : searchKey.trim();
        RecyclerScrollUtil.scrollToPosition(recyclerView, 0);
        if (!TextUtils.isEmpty(key)) {
            // Repeating the current key sends no request; only a changed key shows the loading
            // view and searches again.
            if (!TextUtils.equals(this.searchKey, key)) {
                this.searchKey = key;
                loadingView.setEmptyInfo(0,"");
                loadingView.showLoading();
                loadData(0);
            }
        } else {
            // An empty key drops the old results and switches back to the history and hot-tag
            // sections.
            this.searchKey = key;
            tags.clear();
            expandSections();
        }
    }

    private void expandSections() {
        setSectionsCollapsed(false);
        hotAdapter.show();
        hotAdapter.notifyDataSetChanged();

        // The history section is shown only when there is at least one saved tag, so an empty
        // history leaves no empty header.
        if (historyTags.size() > 0) {
            historyAdapter.show();
        } else {
            historyAdapter.hide();
        }
        historyAdapter.notifyDataSetChanged();
        expanded = true;
    }

    private void collapseSections() {
        setSectionsCollapsed(true);
        hotAdapter.hide();
        hotAdapter.notifyDataSetChanged();

        if (historyTags.size() > 0) {
            historyAdapter.hide();
            historyAdapter.notifyDataSetChanged();
        }
        expanded = false;
    }

    /**
     * Hides the price and tag sections when passed false and shows them when passed true, the
     * reverse of what expandSections shows.
     */
    private void setSectionsCollapsed(boolean collapsed) {
        if (!collapsed) {
            priceAdapter.hide();
            priceAdapter.notifyDataSetChanged();
            tagAdapter.hide();
            tagAdapter.notifyDataSetChanged();
        } else {
            priceAdapter.show();
            priceAdapter.notifyDataSetChanged();
            tagAdapter.show();
            tagAdapter.notifyDataSetChanged();
        }
    }

    private void setHotTags(List<TagItem> tags) {
        // Does nothing if the hot section is not built yet; the list is also kept in searchResults
        // for the next view.
        BaseSubAdapter adapter = hotAdapter;
        if (adapter != null) {
            adapter.setData(tags);
        }
    }

    private void refreshTagViews() {
        if (TextUtils.isEmpty(this.searchKey)) {
            tags.clear();
            expandSections();
        } else {
            collapseSections();
        }
    }

    private void applyHotTags() {
        setHotTags(searchResults);
        // In the empty-key mode the hot section is already visible and only needs redrawing; in
        // search mode the hot section is kept hidden.
        if (expanded) {
            hotAdapter.notifyDataSetChanged();
        } else {
            collapseSections();
        }
    }

    @Override
    public void onItemClick6(int position, Object item) {
        // The item is saved to history before the result is built, so a choice that ends the
        // screen is still remembered next time.
        recordHistory(item);

        Intent intent = new Intent();
        // A history entry holds only an id, a type, a source id and a title, so it is first turned
        // back into the model object that other items already are.
        Object resultTag = item instanceof HistoryTag ? toResultObject((HistoryTag) item) : item;
        intent.putExtra("extra_moon_show_tag", (Serializable) resultTag);
        // The same choice is sent twice: as the raw object and wrapped in a PribeNexTip whose
        // field matches the object's type.
        intent.putExtra("extra_moon_show_tip", toTipObject(resultTag));
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    private void onHistoryClicked(int position, Object item, View v) {
        // A position of -1 is the clear-all action: the stored keywords, the in-memory list and
        // the section are all cleared.
        if (position == -1) {
            SearchKeywordSaver.clearKeywords(activity, 10);
            historyTags.clear();
            historyAdapter.hide();
            historyAdapter.notifyDataSetChanged();
        } else {
            onItemClick(position, item);
        }
    }

    private void recordHistory(Object item) {
        HistoryTag historyTag = toHistoryTag(item);
        // toHistoryTag returns history entries as the same instance, so choosing from the history
        // saves nothing new; items it cannot map, such as a Price, give null and are not saved
        // either.
        if(historyTag != null && item != historyTag) {
            //save history tag
            try {
                String tagString = JSON.toJSONString(historyTag);
                // Line breaks are turned into spaces so each stored keyword stays on a single
                // line; a failure to serialize just skips saving.
                tagString = tagString.replaceAll("[\r\n]", " ").replace('\r', ' ');
                SearchKeywordSaver.addKeyword(tagString, activity, 10);
            } catch (Exception ex) {
            }
        }
    }

    private Object toResultObject(HistoryTag historyTag) {
        // A positive source id marks a tag saved from an ActTag; TagInfo entries are saved without
        // one, so they fall through to the "hashtag" case.
        if (historyTag.getSourceId() > 0) {
            ActTag tagItem = new ActTag();
            tagItem.setId(historyTag.getId());
            tagItem.setType(historyTag.getType());
            tagItem.setSourceId(historyTag.getSourceId());
            tagItem.setTitle(historyTag.getTitle());
            return tagItem;
        }

        // An unknown type yields null, so the intent then carries a null tag and an empty tip.
        switch (historyTag.getType()) {
            case "brand":
                Brand brandItem = new Brand();
                String id = historyTag.getId();
                brandItem.setId(id);
                // The title's language is only guessed for numeric ids: id "123" with title "Nike"
                // becomes an English title, while id "abc" fails to parse, brandId stays -1 and
                // the title is stored as Chinese.
                int brandId = -1;
                try {
                    brandId = Integer.parseInt(id);
                } catch (Exception e) {
                }
                String title = historyTag.getTitle();
                if (brandId > 0) {
                    if (containsChinese(title)) {
                        brandItem.setTitleCn(title);
                    } else {
                        brandItem.setTitleEn(title);
                    }
                } else {
                    brandItem.setTitleCn(title);
                }
                return brandItem;
            case "label":
                Product productItem = new Product();
                productItem.setId(historyTag.getId());
                productItem.setName(historyTag.getTitle());
                return productItem;
            case "affiliate":
                Store affiliateItem = new Store();
                affiliateItem.setId(historyTag.getId());
                affiliateItem.setName(historyTag.getTitle());
                return affiliateItem;
            case "hashtag":
                TagInfo hashTagItem = new TagInfo();
                hashTagItem.setId(historyTag.getId());
                hashTagItem.setTitle(historyTag.getTitle());
                return hashTagItem;
        }
        return null;
    }

    private static boolean containsChinese(String str) {
        if (str == null) return false;
        for (char c : str.toCharArray()) {
            if (c >= 0x4E00 && c <= 0x9FA5) { // Unicode ranges for Chinese characters
                return true;
            }
        }
        return false;
    }

    /**
     * Flattens each selectable model type into a HistoryTag with a type string that toResultObject
     * maps back.
     */
    private HistoryTag toHistoryTag(Object item) {
        HistoryTag tag = new HistoryTag();
        if (item instanceof Brand) {
            Brand brand = (Brand) item;
            tag.setId(brand.getId());
            // The English brand title is preferred; a brand with only a Chinese title is saved
            // under that one, and on restore containsChinese sends it back to the Chinese field.
            String title = brand.getTitleEn();
            if (TextUtils.isEmpty(title)) {
                title = brand.getTitleCn();
            }
            tag.setTitle(title);
            tag.setType("brand");
        } else if (item instanceof Product){
            Product product = (Product) item;
            tag.setId(product.getId());
            tag.setTitle(product.getName());
            tag.setType("label");
        }else if (item instanceof Store){
            Store affiliate = (Store) item;
            tag.setId(affiliate.getId());
            tag.setTitle(affiliate.getName());
            tag.setType("affiliate");
        }else if (item instanceof ActTag){
            ActTag hashtag = (ActTag) item;
            tag.setId(hashtag.getId());
            tag.setTitle(hashtag.getTitle());
            tag.setType("hashtag");
            // Only this branch keeps the source id, which is what lets toResultObject rebuild an
            // ActTag rather than a TagInfo.
            tag.setSourceId(hashtag.getSourceId());
        } else if (item instanceof HistoryTag) {
            return (HistoryTag) item;
        } else if (item instanceof TagInfo){
            TagInfo hashtag = (TagInfo) item;
            tag.setId(hashtag.getId());
            tag.setTitle(hashtag.getTitle());
            tag.setType("hashtag");
        } else {
            return null;
        }
        return tag;
    }

    private PribeNexTip toTipObject(Object item) {
        PribeNexTip tip = new PribeNexTip();
        // The object is set in exactly one field by its type; an unmatched object leaves the tip
        // empty.
        if (item instanceof ActTag) {
            tip.setActTag((ActTag) item);
        } else if (item instanceof Brand) {
            tip.setBrand((Brand) item);
        } else if (item instanceof Product){
            tip.setProduct((Product) item);
        } else if (item instanceof Store){
            tip.setAffiliate((Store) item);
        } else if (item instanceof TagInfo){
            tip.setHashtag((TagInfo) item);
        } else if (item instanceof Price) {
            tip.setPrice((Price) item);
        }
        return tip;
    }

    /**
     * Only sends an analytics event; the item itself is not used.
     */
    @Override
    public void onItemClick2(int position, Object item, View v) {
        Tracker tracker = App.getInstance().getDefaultTracker();
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("dm-ugc-click")
                    .setAction("click-dm-ugc-tagsearchresult")
                    .build());
        }
    }

    private void onTagsSucceeded(ApiResult<List<TagItem>> result) throws Throwable {
        if (!result.isSuccess()) {
            if (!TextUtils.isEmpty(result.getError())) {
                ToastUtil.show(result.getError());
            }
        } else {
            // The hot-tag list is stored before it is applied so a recreated view can reuse it.
            searchResults = result.getData();
            applyHotTags();
        }
        // A server-side error still ends the refresh as a success, so the content is shown and a
        // message from the server appears as a toast.
        finishRefresh(true);
    }

    private void onTagsFailed(Throwable err) throws Throwable {
        // A transport failure does not show the content; the loading view stays as it was.
        finishRefresh(false);
    }

    private void onSearchSucceeded(ApiResult<TagSearchResult> result) throws Throwable {
        if (!result.isSuccess()) {
            if (!TextUtils.isEmpty(result.getError())) {
                ToastUtil.show(result.getError());
            }
        } else {
            applySearchResult(result.getData());
        }
        finishRefresh(true);
    }

    private void onSearchFailed(Throwable err) throws Throwable {
        finishRefresh(false);
    }

    /**
     * Must run after every response, since it is the only place that ends the pull-to-refresh and
     * clears loadingMore.
     */
    private void finishRefresh(boolean isSuccess) {
        ptrFrame.refreshComplete();
        loadingMore = false;
        onLoadFinished();
        if (isSuccess) {
            loadingView.showContent();
        }
    }

    private void applySearchResult(TagSearchResult data) {
        tags.clear();
        if (data != null && data.getTags() != null) {
            tags.addAll(data.getTags());
        }
        // A null result clears the price as well as the tags.
        price = data != null ? data.getPrice() : null;
        priceAdapter.setPrice(price);

        // The price is already set on its adapter, so in search mode a notify is enough; coming
        // from the empty-key mode the search sections must first be shown.
        if (!expanded) {
            tagAdapter.notifyDataSetChanged();
            priceAdapter.notifyDataSetChanged();

        } else {
            collapseSections();
        }

        // When the price section shows no items, the tag section drops its header; the header is
        // made again only when a later result has a price and the header is missing.
        if (priceAdapter.getItemCount() == 0) {
            tagAdapter.setHeader(null);
            tagAdapter.notifyDataSetChanged();
        } else if (tagAdapter.getHeader() == null) {
            MenuItem sh = new MenuItem();
            sh.text = "标签";
            tagAdapter.setHeader(sh);
            tagAdapter.notifyDataSetChanged();
        }
    }


}
