/*
 * Runs a tabbed search screen: a ViewPager of result pages (deals, single products, then optional
 * UGC, guide and user pages) beside a right-hand filter drawer whose tag clouds each tab fills in
 * turn. A keyword from the search box or the intent reaches dispatchSearch, which routes it to the
 * current page and asks for that tab's filter data; answers come back through the request-tag
 * callbacks onSuccess and onResult, or through an Rx stream for UGC, and fill the drawer. Each tab
 * keeps its own selection lists and last keyword, and a changed keyword clears that tab's filters.
 * onCreate must build the views and pages before it reads the intent, because reading the intent
 * starts the first search.
 */
package com.draleren.expressnews.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.FilterConditionsResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ProductCountResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SpApi;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.SharedSettings;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import model.ArticleDirectory;
import model.CategoryItem;

import app.response.TextResponse;
import app.toast.ToastUtils;
import app.search.api.FilterData;
import filter.FilterItem;
import app.search.api.FilterResponse;
import app.search.api.KeywordInfo;
import app.search.api.SearchApi;
import app.model4.Category;
import app.model4.DealFilter;
import app.model4.FilterOption;
import app.model4.HotSummary;
import app.model4.SearchFilter;
import app.model4.SearchFilter2;
import app.model4.SearchSession;
import app.util2.FileUriHelper;
import app.util2.IndicatorHelper;
import util.PendingRequestHolder;
import app.util2.ScreenUtil;
import app.glide.FeatureFlags;
import apilog.EventTracker;
import tag.TagModel;
import pending.PendingRequest;
import bus.EventBus;
import mainthread.MainSchedulers;
import schedulers.IoSchedulers;
import display.DensityUtil;
import ui.callback.ActionListener;
import ui.callback.ToggleTextListener;
import event.FilterEvent;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Besides hosting the pages, the activity is the callback target for SearchApi and SpApi requests:
 * onSuccess and onResult tell the answers apart only by the request tag each call was given.
 */
public class SearchMultiActivity extends SlideBackAppCompatActivity {

    /**
     * Maps a tab id, as carried in the intent's "SearchIndex" extra, to a pager position;
     * getCurrentTabId runs the reverse lookup. SparseIntArray.get returns 0 for a missing key, so
     * an unknown tab id lands on the first page.
     */
    private final SparseIntArray pageIndexMap = SearchTabConfig.INSTANCE.getTabIndexes();

    private TextView searchInput;

    /**
     * Price range inputs; they are shown only while the single-product tab fills the drawer, and
     * both feed priceWatcher.
     */
    private EditText minPriceInput, maxPriceInput;
    private LinearLayout spPriceLayout;

    /**
     * categoryTagView and sellerTagView are shared by all tabs: they show deal categories and
     * stores, product categories and stores, or UGC types and hot words, depending on which show*
     * method ran last. brandTagView and dealTagView are used by the product tab only.
     */
    private TagCloudLinkView dealTagView, categoryTagView, brandTagView;
    private ImageButton categoryExpandButton;
    private RelativeLayout brandFilterLayout;
    private TextView categoryCountText;

    private ProgressBar loadingBar;

    private TagCloudLinkView sellerTagView;
    private RelativeLayout sellerFilterLayout;
    private ImageButton sellerExpandButton;
    private TextView sellerCountText;

    private TextView confirmButton;
    private TextView resetButton;
    private DrawerLayout drawerLayout;
    private ViewPager viewPager;

    private SearchApi searchHelper;
    /**
     * Set to hashCode() in onCreate and compared with TextResponse codes from the event bus, so a
     * bus event switches pages only in the instance it names.
     */
    private int instanceId;
    private SpApi productRequester;

    private ImageView clearButton;
    private RelativeLayout categoryFilterLayout;
    private TextView categoryTitle;
    private TextView sellerTitle;
    /**
     * Replaced with a timestamped value on each deal filter request; onSuccess and onResult act
     * only on a tag equal to the latest one, so an answer to an older request is dropped.
     */
    private String dealRequestTag = "request_search_deal_filter";
    /**
     * Same scheme as dealRequestTag, for product count requests made by requestSpCount.
     */
    private String spRequestTag = "search_pro_count";

    /**
     * Deal tab state: tags shown in the drawer plus the selected ids. Seller ids and seller tags
     * are kept as parallel lists and are added and removed together.
     */
    private final ArrayList<TagModel> dealCategoryTags = new ArrayList<>();
    private final ArrayList<TagModel> dealSellerTags = new ArrayList<>();
    private final ArrayList<String> selectedDealCategoryIds = new ArrayList<>();
    private final ArrayList<String> selectedDealSellerIds = new ArrayList<>();
    private final ArrayList<TagModel> selectedDealSellerTags = new ArrayList<>();

    /**
     * UGC tab state. Types allow one selection and hot words allow one selection; the selection
     * survives while the keyword stays the same.
     */
    private final ArrayList<TagModel> ugcTypeTags = new ArrayList<>();
    private final ArrayList<TagModel> ugcHotTags = new ArrayList<>();
    private final ArrayList<String> selectedUgcTypeIds = new ArrayList<>();
    private final ArrayList<String> selectedUgcKeywordIds = new ArrayList<>();
    private final ArrayList<TagModel> selectedUgcKeywordTags = new ArrayList<>();

    /**
     * One-shot flag read by priceWatcher: the next afterTextChanged resets it instead of
     * searching, so a price field can be cleared without starting a request.
     */
    private boolean suppressTextWatch = false;
    /**
     * Discount range of the product tab, filled by updateDealFilterFromType. buildSpFilter hands
     * this same object out by reference, so later edits show through any filter built earlier.
     */
    private final DealFilter spFilter = new DealFilter();
    private final ArrayList<String> selectedSpDealTypes = new ArrayList<>();
    private final ArrayList<String> selectedSpCategoryIds = new ArrayList<>();
    private final ArrayList<String> selectedSpStoreIds = new ArrayList<>();
    private final ArrayList<String> selectedSpBrandIds = new ArrayList<>();
    private final ArrayList<TagModel> spDealTypeTags = new ArrayList<>();
    private final ArrayList<TagModel> spCategoryTags = new ArrayList<>();
    private final ArrayList<TagModel> spStoreTags = new ArrayList<>();
    private final ArrayList<TagModel> spBrandTags = new ArrayList<>();

    /**
     * Last keyword each tab searched with; dispatchSearch compares against it to decide whether
     * that tab's filters must be cleared. readIntentExtras resets all of them to "".
     */
    private String lastUgcKeyword;
    /**
     * While true, a UGC load only updates the confirm button count and leaves the type and
     * hot-word tags as they are; it is set when a hot word is picked and cleared by type picks,
     * resets, keyword changes and page switches with no hot word selected.
     */
    private boolean ugcKeywordMode = false;

    protected String[] tabTitles;
    private Disposable subscription;

    private String lastDealKeyword;
    private String keyword;
    protected String searchHint = "";
    /**
     * Set by onPageSelected and cleared at the end of dispatchSearch, so only the first search
     * after a swipe logs a scroll_tab event.
     */
    private boolean pageChanged = false;
    /**
     * Keyword of the latest deal filter request. searchWithKeyword prefers it over its argument;
     * the search box watcher clears it whenever the user edits the text.
     */
    private String pendingKeyword;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ArrayList<Fragment> fragments;
    private String lastSpKeyword;

    /**
     * Taken from PendingRequestHolder once in onCreate and passed with product searches;
     * refreshSpResult replaces it with a new one on each refresh search.
     */
    private PendingRequest pendingRequest = null;

    /**
     * Launched by launchSearchActivity; when the search entry screen returns RESULT_OK, its intent
     * is applied the same way as a new intent, which selects the tab and sets the keyword.
     */
    private ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                LogKt.logDebug("onActivityResult: resultCode = " + result.getResultCode());
                if (result.getResultCode() == Activity.RESULT_OK) {
                    onNewSearchIntent(result.getData());
                }
            });

    /**
     * Passes the live selection lists, not copies, so the UGC fragment sees later selection
     * changes made here.
     */
    private SearchSession buildSearchParams(String keyword, boolean keywordChanged) {
        SearchSession params = new SearchSession();
        params.setKeyword(keyword);
        params.setSelectedTypeIds(selectedUgcTypeIds);
        params.setSelectedKeyWordIds(selectedUgcKeywordIds);
        params.setChangeKeyword(keywordChanged);
        return params;
    }

    /**
     * Must run after dealTagView is looked up, because it ends by filling the discount tags;
     * setupView calls it in that order.
     */
    private void initPriceFilter() {
        spPriceLayout = findViewById(R.id.ll_filter_sp_price);

        minPriceInput = findViewById(R.id.sp_filter_minprice);
        minPriceInput.setHint("最低价");
        minPriceInput.addTextChangedListener(priceWatcher);

        maxPriceInput = findViewById(R.id.sp_filter_maxprice);
        maxPriceInput.setHint("最高价");
        maxPriceInput.addTextChangedListener(priceWatcher);

        findViewById(R.id.sp_filter_unlimit).setOnClickListener(this::onPriceUnlimitClick);

        initDealTags();
    }

    /**
     * Any price edit reruns the product count and search through requestSearch, unless
     * suppressTextWatch was raised for this one change. onPriceUnlimitClick raises it before each
     * of its two clears, so neither clear searches and it issues one requestSearch itself.
     */
    final TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (suppressTextWatch) {
                suppressTextWatch = false;
            } else {
                requestSearch();
            }
        }
    };


    /**
     * Needs tabTitles from loadTabTitles and the pager from setupView. With zero or one title the
     * indicator is hidden and never bound to the pager.
     */
    private void initTabIndicator() {
        MagicIndicator indicator = findViewById(R.id.magic_indicator);
        if (tabTitles.length <= 1) {
            indicator.setVisibility(View.GONE);
            return;
        }
        indicator.setVisibility(View.VISIBLE);
        IndicatorHelper.bindPaddedTabs(indicator, viewPager, tabTitles, true, DensityUtil.dp2px(5.0F), 0, null);
    }

    /**
     * The ids "1" to "4" are the dealType values handled by updateDealFilterFromType. This appends
     * to the list, so a second call would show each tag twice.
     */
    private void initDealTags() {
        spDealTypeTags.add(new TagModel("1", "3折以下"));
        spDealTypeTags.add(new TagModel("2", "3-5折"));
        spDealTypeTags.add(new TagModel("3", "5-8折"));
        spDealTypeTags.add(new TagModel("4", "8折以上"));
        dealTagView.setTags(spDealTypeTags);
        dealTagView.drawTags();
    }

    /**
     * The array always has the list's size, but titles are copied only when there are at least
     * two; with one title the array holds a null, which initTabIndicator never reads because it
     * hides the indicator.
     */
    private void loadTabTitles() {
        ArrayList<String> tabTitleList = SearchTabConfig.INSTANCE.getTabTitles();
        tabTitles = new String[tabTitleList.size()];
        if (tabTitles.length > 1) {
            tabTitleList.toArray(tabTitles);
        }
    }

    /**
     * Clears both price limits and searches once; the flag is raised before each setText because
     * priceWatcher resets it after every change it sees.
     */
    private void onPriceUnlimitClick(View view) {
        suppressTextWatch = true;
        minPriceInput.setText("");
        suppressTextWatch = true;
        maxPriceInput.setText("");
        requestSearch();
    }

    /**
     * Bus events arrive on the main thread. A FilterEvent opens the drawer; a TextResponse whose
     * code matches this instance's id switches to the page mapped for tab id 1.
     */
    private void onBusEvent(Object event) throws Throwable {
        if (event instanceof FilterEvent) {
            if (drawerLayout != null) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        } else if (event instanceof TextResponse) {
            TextResponse textEvent = (TextResponse) event;
            if (textEvent.getCode() == instanceId)
                viewPager.setCurrentItem(pageIndexMap.get(1));
        }
    }

    /**
     * Callback handed to the deal fragment; the flag it receives is not used. It refreshes the
     * reset button and asks for deal filter data again, preferring the pending keyword through
     * searchWithKeyword.
     */
    private void refreshAfterLoad(boolean includeExpired) {
        updateDealResetEnabled();
        searchWithKeyword(keyword);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Success subscriber for requestUgcSearch. It does nothing once the activity is destroyed or
     * finishing, or the current page is being removed or detached, since the drawer views and
     * fragment may no longer be usable.
     */
    private void onProductLoaded(ApiResponse2 response) throws Throwable {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());

        if (FileUriHelper.isActivityDestroyed(this)) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        if (fragment == null || fragment.isRemoving() || fragment.isDetached()) {
            return;
        }

        loadingBar.setVisibility(View.GONE);
        if (fragment instanceof SearchUgcFragment) {
            ArticleDirectory result = (ArticleDirectory)response.getData();
            if (response.isSuccess() && result != null) {
                // In keyword mode the hot-word list the user is choosing from is kept and only the
                // result count is shown; otherwise the fragment's hot keys and the drawer's type
                // and hot-word tags are refilled from the response.
                if (ugcKeywordMode) {
                    confirmButton.setText(formatConfirmLabel(result.getTotalNum()));
                } else {
                    ((SearchUgcFragment) fragment).setHotKeys(result.getTags(), result.getHotKeyWords());
                    showUgcFilterData(result.getTypes(), result.getHotKeyWords(), result.getTotalNum());
                }
            } else {
                ((SearchUgcFragment) fragment).setHotKeys(null, null);
                showUgcFilterData(null, null, 0);
            }
        }
    }

    /**
     * Error subscriber for requestUgcSearch, with the same lifecycle guards as onProductLoaded; on
     * the UGC page it shows empty hot keys and a zero count.
     */
    private void onProductError(Throwable throwable) throws Throwable {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());

        if (FileUriHelper.isActivityDestroyed(this)) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        if (fragment == null || fragment.isRemoving() || fragment.isDetached()) {
            return;
        }

        loadingBar.setVisibility(View.GONE);
        if (fragment instanceof SearchUgcFragment) {
            ((SearchUgcFragment) fragment).setHotKeys(null, null);
            showUgcFilterData(null, null, 0);
        }
    }

    /**
     * Clears the current tab's selections. The product tab reruns its count and search through
     * requestSearch; the deal and UGC tabs redraw the shared tag clouds and dispatch the unchanged
     * keyword, which keeps the tag lists and only re-requests results. The reset button is
     * disabled at the end in every case.
     */
    private void onResetClick(View view) {
        Fragment current = fragments.get(viewPager.getCurrentItem());
        if (current instanceof SearchSingleProResultFragment) {
            clearSpFilters();
            // 清除原有选中状态
            for (TagModel tag : spCategoryTags) {
                tag.setSelected(false);
            }
            for (TagModel tag : spStoreTags) {
                tag.setSelected(false);
            }
            for (TagModel tag : spBrandTags) {
                tag.setSelected(false);
            }
            categoryTagView.drawTags();
            sellerTagView.drawTags();
            brandTagView.drawTags();
            requestSearch();
        } else {
            if (current instanceof SearchDealV2Fragment) {
                selectedDealCategoryIds.clear();
                selectedDealSellerIds.clear();
                selectedDealSellerTags.clear();
                for (TagModel tag : dealCategoryTags) {
                    tag.setSelected(false);
                }
                for (TagModel tag : dealSellerTags) {
                    tag.setSelected(false);
                }
                ((SearchDealV2Fragment) current).onFilterChanged();
            } else if (current instanceof SearchUgcFragment) {
                ugcKeywordMode = false;
                selectedUgcTypeIds.clear();
                selectedUgcKeywordIds.clear();
                selectedUgcKeywordTags.clear();
                for (TagModel tag : ugcTypeTags) {
                    tag.setSelected(false);
                }
                for (TagModel tag : ugcHotTags) {
                    tag.setSelected(false);
                }
            }

            categoryTagView.drawTags();
            if (categoryExpandButton != null) {
                // The expand button stays visible when the cloud hides some tags or is already
                // expanded, so it can be collapsed again; for example 20 tags with 12 shown makes
                // it visible.
                if (categoryTagView.getTags() != null && (categoryTagView.getShowTagCount() < categoryTagView.getTags().size() || categoryExpandButton.isSelected())) {
                    categoryExpandButton.setVisibility(View.VISIBLE);
                } else {
                    categoryExpandButton.setVisibility(View.GONE);
                }
            }

            sellerTagView.drawTags();
            if (sellerExpandButton != null) {
                if (sellerTagView.getTags() != null && (sellerTagView.getShowTagCount() < sellerTagView.getTags().size() || sellerExpandButton.isSelected())) {
                    sellerExpandButton.setVisibility(View.VISIBLE);
                } else {
                    sellerExpandButton.setVisibility(View.GONE);
                }
            }

            loadingBar.setVisibility(View.VISIBLE);
            dispatchSearch(keyword);
        }
        resetButton.setEnabled(false);
    }

    /**
     * Only the product tab acts. At most one discount range can be selected: the id list is
     * emptied before the tapped tag toggles, and every tag's state is then recomputed from that
     * list. Tapping "2" gives dealType 2 and a range of 0.3 to 0.5; tapping it again gives
     * dealType 0 and empty range strings.
     */
    private void onDealTagSelected(TagCloudLinkView tagView, TagModel tag, int position) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchSingleProResultFragment) {
            // 清除旧的选中ID
            selectedSpDealTypes.clear();

            // 更新当前标签的选中状态
            tag.setSelected(!tag.isSelected());

            // 更新SP标签的选中状态
            if (tag.isSelected()) {
                selectedSpDealTypes.add(tag.getId());
            }
            for (TagModel spDealTag : spDealTypeTags) {
                spDealTag.setSelected(selectedSpDealTypes.contains(spDealTag.getId()));
            }
            dealTagView.setTags(spDealTypeTags);
            dealTagView.drawTags();

            // 更新过滤条件
            if (!selectedSpDealTypes.isEmpty()) {
                // The ids are the numeric strings set in initDealTags, so parseInt gets "1" to
                // "4".
                spFilter.dealType = Integer.parseInt(selectedSpDealTypes.get(0));
            } else {
                spFilter.dealType = 0;
            }

            updateDealFilterFromType();

            // 重新搜索
            requestSearch();
        }
    }

    /**
     * Product tab: up to five categories, checked before the toggle so a selected tag can still be
     * cleared at the limit; it searches and returns early. Deal tab: a single category, and
     * picking one drops any seller selection. UGC tab: a single type, which clears the hot-word
     * selection and leaves keyword mode.
     */
    private void onCategoryTagSelected(TagCloudLinkView tagView, TagModel tag, int position) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchSingleProResultFragment) {
            // 检查选择数量限制
            if (!tag.isSelected() && selectedSpCategoryIds.size() >= 5) {
                ToastUtils.showBottomCustomToast(getString(R.string.deal_search_filter_category_count_limit));
                return;
            }

            // 更新当前标签的选中状态
            tag.setSelected(!tag.isSelected());

            // 更新SP标签的选中状态
            for (TagModel spCategoryTag : spCategoryTags) {
                if (spCategoryTag.getId().equals(tag.getId())) {
                    spCategoryTag.setSelected(tag.isSelected());
                    break;
                }
            }

            // 更新选择ID列表
            if (tag.isSelected() && !selectedSpCategoryIds.contains(tag.getId())) {
                selectedSpCategoryIds.add(tag.getId());
            } else {
                selectedSpCategoryIds.remove(tag.getId());
            }

            // 更新UI
            categoryTagView.setTags(spCategoryTags);
            categoryTagView.drawTags();

            // 重新搜索
            requestSearch();
            return;
        } else if (fragment instanceof SearchDealV2Fragment) {
            selectedDealCategoryIds.clear();
            selectedDealSellerIds.clear();
            selectedDealSellerTags.clear();
            tag.setSelected(!tag.isSelected());
            if (tag.isSelected()) {
                selectedDealCategoryIds.add(tag.getId());
            }
            updateDealResetEnabled();
            ((SearchDealV2Fragment) fragment).onFilterChanged();
        } else if (fragment instanceof SearchUgcFragment) {
            ugcKeywordMode = false;
            selectedUgcTypeIds.clear();
            selectedUgcKeywordIds.clear();
            selectedUgcKeywordTags.clear();
            tag.setSelected(!tag.isSelected());
            // getTags is cast through a raw list to iterate it as TagModel items.
            for (TagModel item : (ArrayList<TagModel>) (ArrayList) categoryTagView.getTags()) {
                // Other tags are cleared only when the tapped tag became selected; deselecting it
                // leaves nothing selected.
                if (item != tag && tag.isSelected()) {
                    item.setSelected(false);
                }
            }
            if (tag.isSelected()) {
                selectedUgcTypeIds.add(tag.getId());
            }
        }

        categoryTagView.drawTags();
        if (categoryExpandButton != null) {
            if (categoryTagView.getTags() != null && (categoryTagView.getShowTagCount() < categoryTagView.getTags().size() || categoryExpandButton.isSelected())) {
                categoryExpandButton.setVisibility(View.VISIBLE);
            } else {
                categoryExpandButton.setVisibility(View.GONE);
            }
        }

        // Shared tail for the deal and UGC tabs. The keyword is unchanged, so dispatchSearch keeps
        // the selection and reloads filters and results with it.
        loadingBar.setVisibility(View.VISIBLE);
        dispatchSearch(keyword);
    }

    /**
     * Product tab: up to five stores, then a search and an early return. Deal tab: up to five
     * stores, kept in the parallel id and tag lists, and categories stay selected. UGC tab: a
     * single hot word, which turns on keyword mode and tells the fragment which hot key is
     * selected.
     */
    private void onSellerTagSelected(TagCloudLinkView tagView, TagModel tag, int position) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchSingleProResultFragment) {
            // 检查选择数量限制
            if (!tag.isSelected() && selectedSpStoreIds.size() >= 5) {
                ToastUtils.showBottomCustomToast(getString(R.string.deal_search_filter_store_count_limit));
                return;
            }

            // 更新当前标签的选中状态
            tag.setSelected(!tag.isSelected());

            // 更新SP标签的选中状态
            for (TagModel spStoreTag : spStoreTags) {
                if (spStoreTag.getId().equals(tag.getId())) {
                    spStoreTag.setSelected(tag.isSelected());
                    break;
                }
            }

            // 更新选择ID列表
            if (tag.isSelected() && !selectedSpStoreIds.contains(tag.getId())) {
                selectedSpStoreIds.add(tag.getId());
            } else {
                selectedSpStoreIds.remove(tag.getId());
            }

            // 更新UI
            sellerTagView.setTags(spStoreTags);
            sellerTagView.drawTags();

            // 重新搜索
            requestSearch();
            return;
        } else if (fragment instanceof SearchDealV2Fragment) {
            if (!tag.isSelected() && selectedDealSellerIds.size() >= 5) {
                ToastUtils.showBottomCustomToast(getString(R.string.deal_search_filter_store_count_limit));
                return;
            }

            tag.setSelected(!tag.isSelected());
            // Adds the tag only when it just became selected and is not already listed; otherwise
            // the id and the tag are removed together.
            if (tag.isSelected() && !selectedDealSellerTags.contains(tag)) {
                selectedDealSellerIds.add(tag.getId());
                selectedDealSellerTags.add(tag);
            } else {
                selectedDealSellerIds.remove(tag.getId());
                selectedDealSellerTags.remove(tag);
            }
            updateDealResetEnabled();
            ((SearchDealV2Fragment) fragment).onFilterChanged();
        } else if (fragment instanceof SearchUgcFragment) {
            ugcKeywordMode = true;
            tag.setSelected(!tag.isSelected());
            selectedUgcKeywordIds.clear();
            selectedUgcKeywordTags.clear();
            if (tag.isSelected()) {
                selectedUgcKeywordIds.add(tag.getId());
                selectedUgcKeywordTags.add(tag);
                ((SearchUgcFragment) fragment).setHotKeySelection(tag.getId());
            }
            // Recomputes every hot word's state from the selected id list, so at most the tapped
            // word stays selected.
            for (TagModel hotWord : ugcHotTags) {
                if (hotWord != null) {
                    hotWord.setSelected(selectedUgcKeywordIds.contains(hotWord.getId()));
                }
            }
            sellerTagView.setTags(ugcHotTags);
        }

        sellerTagView.drawTags();
        if (sellerExpandButton != null) {
            if (sellerTagView.getTags() != null && (sellerTagView.getShowTagCount() < sellerTagView.getTags().size() || sellerExpandButton.isSelected())) {
                sellerExpandButton.setVisibility(View.VISIBLE);
            } else {
                sellerExpandButton.setVisibility(View.GONE);
            }
        }

        // Unlike the category path, no loading bar is shown before this search.
        dispatchSearch(keyword);
    }

    /**
     * Brands exist only on the product tab: up to five selections, checked before the toggle,
     * followed by a count and search.
     */
    private void onBrandTagSelected(TagCloudLinkView tagView, TagModel tag, int position) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchSingleProResultFragment) {
            // 检查选择数量限制
            if (!tag.isSelected() && selectedSpBrandIds.size() >= 5) {
                ToastUtils.showBottomCustomToast(getString(R.string.deal_search_filter_brand_count_limit));
                return;
            }

            // 更新当前标签的选中状态
            tag.setSelected(!tag.isSelected());

            // 更新SP标签的选中状态
            for (TagModel spBrandTag : spBrandTags) {
                if (spBrandTag.getId().equals(tag.getId())) {
                    spBrandTag.setSelected(tag.isSelected());
                    break;
                }
            }

            // 更新选择ID列表
            if (tag.isSelected() && !selectedSpBrandIds.contains(tag.getId())) {
                selectedSpBrandIds.add(tag.getId());
            } else {
                selectedSpBrandIds.remove(tag.getId());
            }

            // 更新UI
            brandTagView.setTags(spBrandTags);
            brandTagView.drawTags();

            // 重新搜索
            requestSearch();
        }
    }

    /**
     * The button's selected state means expanded: -1 removes the line cap, and collapsing restores
     * the 7-line cap set in setupView.
     */
    private void toggleCategoryExpand(View view) {
        if (categoryExpandButton.isSelected()) {
            categoryExpandButton.setSelected(false);
            categoryTagView.setInitMaxLines(7);
        } else {
            categoryExpandButton.setSelected(true);
            categoryTagView.setInitMaxLines(-1);
        }
        categoryTagView.drawTags();
    }

    private void toggleSellerExpand(View view) {
        if (sellerExpandButton.isSelected()) {
            sellerExpandButton.setSelected(false);
            sellerTagView.setInitMaxLines(7);
        } else {
            sellerExpandButton.setSelected(true);
            sellerTagView.setInitMaxLines(-1);
        }
        sellerTagView.drawTags();
    }

    /**
     * Logs which tab the clear was tapped on (no event for the guide or user pages), then opens
     * the search entry screen for the current tab id with an empty keyword; a result comes back
     * through resultLauncher.
     */
    private void onClearClick(View view) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        String tabName = "";
        if (fragment instanceof SearchDealV2Fragment) {
            tabName = "deal";
        } else if (fragment instanceof SearchSingleProResultFragment) {
            tabName = "sp";
        } else if (fragment instanceof SearchUgcFragment) {
            tabName = "ugc";
        }

        if (!TextUtils.isEmpty(tabName)) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.platform = "dm";
            event.category = "search";
            event.tab = tabName;
            AnalyticsTracker.instance.trackActionWithDimensions(
                    "dm-search-click",
                    "click-dm-search-input-clear",
                    AnalyticsKeyBuilder.pageKeyFor("search"),
                    event
            );
        }
        launchSearchActivity(getCurrentTabId(), "");
    }

    /**
     * Applies the intent: the tab from "SearchIndex" and the keyword from "key". All last-keyword
     * fields are reset to "", so the first dispatch on each tab treats its keyword as new and
     * clears old filters. With no keyword a toast is shown and finish() is called.
     */
    private void readIntentExtras() {
        lastUgcKeyword = lastSpKeyword = lastDealKeyword = pendingKeyword = "";
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        int index = intent.getIntExtra("SearchIndex", 0);
        String keyword = intent.getStringExtra("key");

        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showBottomCustomToast("搜索参数异常");
            finish();
        }

        // A store id with tab 0 preselects that store on the deal tab, labelled with the keyword.
        // lastDealKeyword is set to the keyword so the first dispatchSearch sees no keyword change
        // and keeps this selection.
        if (index == 0 && intent.hasExtra("store_id")) {
            String storeId = intent.getStringExtra("store_id");
            if (!TextUtils.isEmpty(storeId)) {
                selectedDealSellerIds.add(storeId);
                selectedDealSellerTags.add(new TagModel(storeId, keyword));
                lastDealKeyword = keyword;
            }
        }

        // The tab is chosen first so that the search the next line starts goes to it.
        viewPager.setCurrentItem(pageIndexMap.get(index));
        // setText fires the search box watcher, which stores the keyword and runs dispatchSearch
        // for the current page.
        searchInput.setText(keyword);
    }

    /**
     * Builds the page list in a fixed order: deals at 0, single products at 1, then the UGC, guide
     * and user pages as FeatureFlags allow. Each slot first looks up a fragment the
     * FragmentManager already restored under the pager's tag for that position, so recreating the
     * activity reuses it instead of adding a second copy.
     */
    @SuppressLint("WrongConstant")
    private void setupPages() {
        fragments = new ArrayList<>();

        Fragment dealFragment = findFragmentAt(fragments.size());
        if (dealFragment == null) {
            dealFragment = SearchDealV2Fragment.newInstance(instanceId, this::refreshAfterLoad);
        }
        fragments.add(dealFragment);

        Fragment spFragment = findFragmentAt(fragments.size());
        if (spFragment == null) {
            spFragment = SearchSingleProResultFragment.newInstance(this::onSpResultRefresh);
        }
        fragments.add(spFragment);

        if (FeatureFlags.showNotifications) {
            //显示ugc
            Fragment ugcFragment = findFragmentAt(fragments.size());
            if (ugcFragment == null) {
                // The UGC fragment reports a text toggle: it clears both UGC selections, selects
                // only the type whose id is "guide" in any case when isText is true, redraws the
                // type cloud and searches again with the same keyword.
                ugcFragment = SearchUgcFragment.newInstance(new ToggleTextListener() {
                    @Override
                    public void onToggle(boolean isText) {
                        ugcKeywordMode = false;
                        selectedUgcTypeIds.clear();
                        selectedUgcKeywordIds.clear();
                        selectedUgcKeywordTags.clear();

                        for (TagModel item : ugcTypeTags) {
                            item.setSelected(false);
                            if (TextUtils.equals(item.getId().toLowerCase(), "guide")) {
                                item.setSelected(isText);
                                if (isText) {
                                    selectedUgcTypeIds.add(item.getId());
                                }
                            }
                        }

                        categoryTagView.setTags(ugcTypeTags);
                        categoryTagView.drawTags();
                        if (categoryExpandButton != null) {
                            if (categoryTagView.getTags() != null && (categoryTagView.getShowTagCount() < categoryTagView.getTags().size() || categoryExpandButton.isSelected())) {
                                categoryExpandButton.setVisibility(View.VISIBLE);
                            } else {
                                categoryExpandButton.setVisibility(View.GONE);
                            }
                        }
                        dispatchSearch(keyword);
                    }

                    @Override
                    public void onText(String value) {
                        // A keyword chosen inside the UGC fragment is handled like a hot-word pick
                        // from the drawer.
                        onUgcKeywordSelected(value);
                    }
                });
            }
            fragments.add(ugcFragment);
        }

        if (!FeatureFlags.showWishlist) {
            //显示指南
            Fragment copGuideFragment = findFragmentAt(fragments.size());
            if (copGuideFragment == null) {
                copGuideFragment = SearchGuideV2Fragment.newInstance();
            }
            fragments.add(copGuideFragment);
        }

        if (FeatureFlags.showSearch) {
            Fragment userFragment = findFragmentAt(fragments.size());
            if (userFragment == null) {
                userFragment = new SearchUserFragment();
            }
            fragments.add(userFragment);
        }

        viewPager.removeAllViews();
        // Only the visible page is resumed. getItemPosition returns POSITION_NONE so that on any
        // notify every page is treated as changed and fetched again from the fragments list.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }
        });
    }

    /**
     * Sends a page event with fixed page and category names; params and extras are passed through
     * as given.
     */
    private void logSearchEvent(String action, HashMap<String, Object> params, HashMap<String, Object> extras, String label) {
        new EventTracker(this).trackPageEvent(
                "au.search_analysis",
                "search_event",
                "search_list",
                action,
                label,
                params,
                extras,
                SearchMultiActivity.this,
                "SEARCH.EVENT.LOG");
    }

    /**
     * Turns dealType into a label and a range string pair, e.g. 3 gives 0.5 to 0.8. Any other
     * value, including 0, empties all three; an empty dealStr is what buildSpFilter reads as no
     * discount filter.
     */
    private void updateDealFilterFromType() {
        switch (spFilter.dealType) {
            case 1:
                spFilter.dealStr = "3折以下";
                spFilter.minDeal = "0";
                spFilter.maxDeal = "0.3";
                break;
            case 2:
                spFilter.dealStr = "3-5折";
                spFilter.minDeal = "0.3";
                spFilter.maxDeal = "0.5";
                break;
            case 3:
                spFilter.dealStr = "5-8折";
                spFilter.minDeal = "0.5";
                spFilter.maxDeal = "0.8";
                break;
            case 4:
                spFilter.dealStr = "8折以上";
                spFilter.minDeal = "0.8";
                spFilter.maxDeal = "1";
                break;
            default:
                spFilter.dealStr = "";
                spFilter.minDeal = "";
                spFilter.maxDeal = "";
        }
    }

    /**
     * Logs only when the page changed since the last dispatch. For the deal page it adds, as JSON,
     * a keyword info whose recommended key equals the keyword ignoring case; if several match, the
     * last one is kept.
     */
    private void logScrollTab(Fragment fragment, String keyword, String type) {
        if (pageChanged) {
            HashMap<String, Object> eventParams = new HashMap<>();
            if (!TextUtils.isEmpty(type)) {
                eventParams.put("category_value", type);
            }
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("keyword", keyword);
            if (TextUtils.equals(type, "deal")) {
                SearchDealV2Fragment dealFragment = (SearchDealV2Fragment) fragment;
                ArrayList<KeywordInfo> keywords = dealFragment.getKeywordInfos();
                if (keywords != null && keywords.size() > 0 && !TextUtils.isEmpty(keyword)) {
                    for (KeywordInfo keywordInfo : keywords) {
                        if (keyword.equalsIgnoreCase(keywordInfo.recommendKey)) {
                            extras.put("keywordInfo", JSON.toJSONString(keywordInfo));
                        }
                    }
                }
            }
            logSearchEvent("scroll_tab", eventParams, extras, null);
        }
    }

    /**
     * Fills the drawer for the deal tab and hides the product-only sections. Categories are
     * replaced only when the response has some, so a null or empty answer keeps the previous ones;
     * stores are always rebuilt and the seller section hides when there are none. Selection is
     * restored from the id lists, and the drawer unlocks only when categories arrived.
     */
    private void showDealResults(ArrayList<FilterItem> categories, ArrayList<FilterItem> stores, int totalNum) {
        spPriceLayout.setVisibility(View.GONE);
        categoryCountText.setVisibility(View.GONE);
        sellerCountText.setVisibility(View.GONE);
        brandFilterLayout.setVisibility(View.GONE);
        brandTagView.setVisibility(View.GONE);
        categoryFilterLayout.setVisibility(View.VISIBLE);
        sellerFilterLayout.setVisibility(View.VISIBLE);

        if (categories != null && categories.size() > 0) {
            dealCategoryTags.clear();
            for (FilterItem item : categories) {
                if (item == null) {
                    continue;
                }
                dealCategoryTags.add(new TagModel(item.getId(), item.getName()));
            }
        }
        for (TagModel tag : dealCategoryTags) {
            tag.setSelected(selectedDealCategoryIds.contains(tag.getId()));
        }

        categoryTagView.setTags(dealCategoryTags);
        categoryTagView.drawTags();
        if (categoryExpandButton != null) {
            if (categoryTagView.getTags() != null && (categoryTagView.getShowTagCount() < categoryTagView.getTags().size() || categoryExpandButton.isSelected())) {
                categoryExpandButton.setVisibility(View.VISIBLE);
            } else {
                categoryExpandButton.setVisibility(View.GONE);
            }
        }

        dealSellerTags.clear();
        if (stores != null && stores.size() > 0) {
            for (FilterItem item : stores) {
                if (item == null) {
                    continue;
                }
                TagModel tagModel = new TagModel(item.getId(), item.getName());
                if (selectedDealSellerIds.contains(tagModel.getId())) {
                    tagModel.setSelected(true);
                }
                dealSellerTags.add(tagModel);
            }
            sellerFilterLayout.setVisibility(View.VISIBLE);
        } else {
            sellerFilterLayout.setVisibility(View.GONE);
        }

        sellerTagView.setTags(dealSellerTags);
        sellerTagView.drawTags();
        if (sellerExpandButton != null) {
            if (sellerTagView.getTags() != null && (sellerTagView.getShowTagCount() < sellerTagView.getTags().size() || sellerExpandButton.isSelected())) {
                sellerExpandButton.setVisibility(View.VISIBLE);
            } else {
                sellerExpandButton.setVisibility(View.GONE);
            }
        }
        confirmButton.setText(formatConfirmLabel(totalNum));

        if (categories != null && categories.size() > 0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Lets every page that implements ActionListener release its work when the activity is
     * destroyed.
     */
    private void releaseFragments() {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ActionListener) {
                ((ActionListener) fragment).onAction();
            }
        }
    }

    /**
     * The reset button is enabled while any deal category or store is selected; the null check
     * covers calls made before setupView looked it up.
     */
    private void updateDealResetEnabled() {
        if (resetButton != null) {
            resetButton.setEnabled(!selectedDealCategoryIds.isEmpty() || !selectedDealSellerIds.isEmpty());
        }
    }

    /**
     * The deal and product tabs share the category and store titles; the UGC tab relabels the same
     * two sections as types and hot words. Other tab names leave the titles as they are.
     */
    private void updateTabHints(String tab) {
        switch (tab) {
            case "deal":
                categoryTitle.setText("分类");
                sellerTitle.setText("商家");
                break;
            case "sp":
                categoryTitle.setText("分类");
                sellerTitle.setText("商家");
                break;
            case "ugc":
                categoryTitle.setText("类型");
                sellerTitle.setText("热门词");
                break;
        }
    }

    /**
     * The UGC counterpart of updateDealResetEnabled: enabled while a type or hot word is selected.
     */
    private void updateUgcResetEnabled() {
        if (resetButton != null) {
            resetButton.setEnabled(!selectedUgcTypeIds.isEmpty() || !selectedUgcKeywordIds.isEmpty());
        }
    }

    /**
     * Fills the drawer for the product tab, showing price, brand and count views. Each list is cut
     * to its first 12 entries, and tags selected before are shown selected again from the id
     * lists. Expand buttons are hidden outright. Brands are replaced only when some arrive;
     * otherwise the brand section is hidden and the old brand tags stay in spBrandTags.
     */
    private void showSpFilterData(ArrayList<Category> hotCategories, ArrayList<FilterOption> hotStores, ArrayList<FilterOption> hotBrands) {
        spPriceLayout.setVisibility(View.VISIBLE);
        categoryCountText.setVisibility(View.VISIBLE);
        sellerCountText.setVisibility(View.VISIBLE);
        brandFilterLayout.setVisibility(View.VISIBLE);
        brandTagView.setVisibility(View.VISIBLE);
        categoryExpandButton.setVisibility(View.GONE);
        sellerExpandButton.setVisibility(View.GONE);
        categoryFilterLayout.setVisibility(View.VISIBLE);
        sellerFilterLayout.setVisibility(View.VISIBLE);

        spCategoryTags.clear();
        if (hotCategories != null && !hotCategories.isEmpty()) {
            int maxCategories = Math.min(hotCategories.size(), 12);
            for (int i = 0; i < maxCategories; i++) {
                Category category = hotCategories.get(i);
                TagModel tagModel = new TagModel(category.getId(), category.getName());
                // 检查是否已选中
                if (selectedSpCategoryIds.contains(category.getId())) {
                    tagModel.setSelected(true);
                }
                spCategoryTags.add(tagModel);
            }
            categoryFilterLayout.setVisibility(View.VISIBLE);
        } else {
            categoryFilterLayout.setVisibility(View.GONE);
        }

        categoryTagView.setTags(spCategoryTags);
        categoryTagView.drawTags();

        spStoreTags.clear();
        if (hotStores != null && !hotStores.isEmpty()) {
            int maxStores = Math.min(hotStores.size(), 12);
            for (int i = 0; i < maxStores; i++) {
                FilterOption store = hotStores.get(i);
                TagModel tagModel = new TagModel(store.id, store.name);
                // 检查是否已选中
                if (selectedSpStoreIds.contains(store.id)) {
                    tagModel.setSelected(true);
                }
                spStoreTags.add(tagModel);
            }
            sellerFilterLayout.setVisibility(View.VISIBLE);
        } else {
            sellerFilterLayout.setVisibility(View.GONE);
        }

        sellerTagView.setTags(spStoreTags);
        sellerTagView.drawTags();

        if (hotBrands != null && !hotBrands.isEmpty()) {
            spBrandTags.clear();
            int maxBrands = Math.min(hotBrands.size(), 12);
            for (int i = 0; i < maxBrands; i++) {
                FilterOption brand = hotBrands.get(i);
                TagModel tagModel = new TagModel(brand.id, brand.name);
                // 检查是否已选中
                if (selectedSpBrandIds.contains(brand.id)) {
                    tagModel.setSelected(true);
                }
                spBrandTags.add(tagModel);
            }
            brandTagView.setTags(spBrandTags);
            brandTagView.drawTags();
            brandTagView.setVisibility(View.VISIBLE);
        } else {
            brandFilterLayout.setVisibility(View.GONE);
            brandTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the drawer for the UGC tab. Types are built only once, while ugcTypeTags is empty,
     * using the item name as id and the Chinese name as label; later calls only resync their
     * selection. Hot words are rebuilt each time with the name as both id and label, and an empty
     * answer hides and empties them. The drawer is always unlocked.
     */
    private void showUgcFilterData(ArrayList<CategoryItem> tags, ArrayList<CategoryItem> hotKeyWords, int totalNum) {
        spPriceLayout.setVisibility(View.GONE);
        categoryCountText.setVisibility(View.GONE);
        sellerCountText.setVisibility(View.GONE);
        brandFilterLayout.setVisibility(View.GONE);
        brandTagView.setVisibility(View.GONE);
        categoryFilterLayout.setVisibility(View.VISIBLE);
        sellerFilterLayout.setVisibility(View.VISIBLE);

        if (ugcTypeTags.isEmpty() && tags != null) {
            for (CategoryItem item : tags) {
                if (item == null) {
                    continue;
                }
                TagModel tagModel = new TagModel(item.getName(), item.getNameCn());
                if (selectedUgcTypeIds.contains(tagModel.getId())) {
                    tagModel.setSelected(true);
                }
                ugcTypeTags.add(tagModel);
            }
        } else {
            for (TagModel tagModel : ugcTypeTags) {
                tagModel.setSelected(selectedUgcTypeIds.contains(tagModel.getId()));
            }
        }

        categoryTagView.setTags(ugcTypeTags);
        categoryTagView.drawTags();
        if (categoryExpandButton != null) {
            if (categoryTagView.getTags() != null && (categoryTagView.getShowTagCount() < categoryTagView.getTags().size() || categoryExpandButton.isSelected())) {
                categoryExpandButton.setVisibility(View.VISIBLE);
            } else {
                categoryExpandButton.setVisibility(View.GONE);
            }
        }

        if (hotKeyWords != null && hotKeyWords.size() > 0) {
            ugcHotTags.clear();
            for (CategoryItem item : hotKeyWords) {
                if (item == null) {
                    continue;
                }
                TagModel tagModel = new TagModel(item.getName(), item.getName());
                if (selectedUgcKeywordIds.contains(tagModel.getId())) {
                    tagModel.setSelected(true);
                }
                ugcHotTags.add(tagModel);
            }
            sellerFilterLayout.setVisibility(View.VISIBLE);
        } else {
            sellerFilterLayout.setVisibility(View.GONE);
            ugcHotTags.clear();
        }

        sellerTagView.setTags(ugcHotTags);
        sellerTagView.drawTags();
        if (sellerExpandButton != null) {
            if (sellerTagView.getTags() != null && (sellerTagView.getShowTagCount() < sellerTagView.getTags().size() || sellerExpandButton.isSelected())) {
                sellerExpandButton.setVisibility(View.VISIBLE);
            } else {
                sellerExpandButton.setVisibility(View.GONE);
            }
        }
        confirmButton.setText(formatConfirmLabel(totalNum));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Empties the deal tab's tags and selections when the keyword changes, hides both sections,
     * shows a zero count and closes and locks the drawer until showDealResults unlocks it with new
     * categories.
     */
    private void clearDealFilters() {
        if (dealCategoryTags != null) {
            dealCategoryTags.clear();
            if (categoryFilterLayout != null) {
                categoryFilterLayout.setVisibility(View.GONE);
            }
            if (categoryTagView != null) {
                categoryTagView.setTags(dealCategoryTags);
                categoryTagView.drawTags();
            }
        }
        if (dealSellerTags != null) {
            dealSellerTags.clear();
            if (sellerFilterLayout != null) {
                sellerFilterLayout.setVisibility(View.GONE);
            }
            if (sellerTagView != null) {
                sellerTagView.setTags(dealSellerTags);
                sellerTagView.drawTags();
            }
        }
        if (selectedDealCategoryIds != null) {
            selectedDealCategoryIds.clear();
        }
        if (selectedDealSellerIds != null) {
            selectedDealSellerIds.clear();
        }
        if (selectedDealSellerTags != null) {
            selectedDealSellerTags.clear();
        }
        updateDealResetEnabled();
        confirmButton.setText(formatConfirmLabel(0));
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Shows the loading bar and reruns both the product count and the product search.
     */
    private void requestSearch() {
        loadingBar.setVisibility(View.VISIBLE);
        refreshSpResult(true);
    }

    /**
     * Clears prices, all product selections and the discount range. Category, store and brand tags
     * keep their selected flag here; onResetClick clears them, and new condition data rebuilds
     * them from the now-empty id lists.
     */
    private void clearSpFilters() {

        // 清除价格输入
        suppressTextWatch = true;
        minPriceInput.setText("");
        suppressTextWatch = true;
        maxPriceInput.setText("");

        // 清除过滤条件
        selectedSpDealTypes.clear();
        selectedSpCategoryIds.clear();
        selectedSpStoreIds.clear();
        selectedSpBrandIds.clear();

        spFilter.dealType = 0;
        updateDealFilterFromType();
        for (TagModel tag : spDealTypeTags) {
            tag.setSelected(false);
        }
        dealTagView.drawTags();
    }

    /**
     * Always asks for a new product count with the current filter and enables reset only when the
     * filter is non-null. With refresh true it also reruns the product search on the product page
     * with a new PendingRequest; onSuccess and onSpResultRefresh call it with false, so only the
     * count is updated.
     */
    private void refreshSpResult(boolean refresh) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        boolean isDealOnly = false;
        if (fragment instanceof SearchSingleProResultFragment) {
            isDealOnly = ((SearchSingleProResultFragment) fragment).isDealOnly();
        }

        SearchFilter2 filter = buildSpFilter();

        resetButton.setEnabled(null != filter);
        requestSpCount(filter, isDealOnly);

        if (refresh) {
            if (fragment instanceof SearchSingleProResultFragment) {
                pendingRequest = new PendingRequest(EventTracker.box, new HashMap<>());
                ((SearchSingleProResultFragment) fragment).search(keyword, filter, pendingRequest);
            }
        }
    }

    /**
     * Like clearDealFilters but also empties ugcTypeTags, so the next UGC answer rebuilds the type
     * list.
     */
    private void clearUgcFilters() {
        if (ugcTypeTags != null) {
            ugcTypeTags.clear();
            if (categoryFilterLayout != null) {
                categoryFilterLayout.setVisibility(View.GONE);
            }
            if (categoryTagView != null) {
                categoryTagView.setTags(ugcTypeTags);
                categoryTagView.drawTags();
            }
        }
        if (ugcHotTags != null) {
            ugcHotTags.clear();
            if (sellerFilterLayout != null) {
                sellerFilterLayout.setVisibility(View.GONE);
            }
            if (sellerTagView != null) {
                sellerTagView.setTags(ugcHotTags);
                sellerTagView.drawTags();
            }
        }
        if (selectedUgcTypeIds != null) {
            selectedUgcTypeIds.clear();
        }
        if (selectedUgcKeywordIds != null) {
            selectedUgcKeywordIds.clear();
        }
        if (selectedUgcKeywordTags != null) {
            selectedUgcKeywordTags.clear();
        }
        updateUgcResetEnabled();
        confirmButton.setText(formatConfirmLabel(0));
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Routes a keyword to the current page. When it differs from that tab's last keyword, the
     * tab's filters are cleared first; the keyword is then stored and the page's search runs with
     * the current selection. For UGC, keywordChanged is true only when there was an earlier
     * non-empty keyword: "" then "shoes" gives false, "shoes" then "bags" gives true.
     */
    private void dispatchSearch(@NonNull String text) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchDealV2Fragment) {
            updateTabHints("deal");
            if (!TextUtils.equals(lastDealKeyword, text)) {
                clearDealFilters();
            }
            lastDealKeyword = text;
            requestDealSearch(text); // the drawer's categories and stores of the deals found, as requestSpCondition for products
            ((SearchDealV2Fragment) fragment).onFilterReceived(buildDealParams(text));
            logScrollTab(fragment, text, "deal");
        } else if (fragment instanceof SearchSingleProResultFragment) {
            updateTabHints("sp");
            if (!TextUtils.equals(lastSpKeyword, text)) {
                clearSpFilters();
            }
            lastSpKeyword = text;
            // Requests the product filter conditions, whose answer under the fixed tag "condition"
            // fills the drawer in onSuccess.
            requestSpCondition();
            ((SearchSingleProResultFragment) fragment).search(text, buildSpFilter(), this.pendingRequest);
            logScrollTab(fragment, text, "");
        } else if (fragment instanceof SearchUgcFragment) {
            updateTabHints("ugc");
            boolean keywordChanged = false;
            if (!TextUtils.equals(lastUgcKeyword, text)) {
                keywordChanged = !TextUtils.isEmpty(lastUgcKeyword);
                clearUgcFilters();
            } else {
                updateUgcResetEnabled();
            }
            lastUgcKeyword = text;
            ((SearchUgcFragment) fragment).setSearchParams(buildSearchParams(text, keywordChanged));
            logScrollTab(fragment, text, "ugc_content");
        } else if (fragment instanceof SearchGuideV2Fragment) {
            ((SearchGuideV2Fragment) fragment).setKeyword(text);
            logScrollTab(fragment, text, "instruction");
        } else if (fragment instanceof SearchUserFragment) {
            ((SearchUserFragment) fragment).search(text);
            logScrollTab(fragment, text, "");
        }

        // Cleared after every dispatch, so only the first search after a page change is logged as
        // a tab scroll.
        pageChanged = false;
    }

    /**
     * Selects one UGC keyword: a value equal to the literal checked here leaves none selected, and
     * any other value becomes the single selected keyword even when ugcHotTags has no tag for it.
     * The hot-word cloud is redrawn and the unchanged keyword searched again.
     */
    private void onUgcKeywordSelected(String keywordValue) {
        ugcKeywordMode = true;
        selectedUgcKeywordIds.clear();
        selectedUgcKeywordTags.clear();
        if (!TextUtils.equals(keywordValue, "全部")) {
            TagModel tagModel = new TagModel(keywordValue, keywordValue);
            tagModel.setSelected(true);
            selectedUgcKeywordIds.add(keywordValue);
            selectedUgcKeywordTags.add(tagModel);
        }
        for (TagModel hotWord : ugcHotTags) {
            if (hotWord != null) {
                hotWord.setSelected(selectedUgcKeywordIds.contains(hotWord.getId()));
            }
        }
        sellerTagView.setTags(ugcHotTags);
        sellerTagView.drawTags();
        if (sellerExpandButton != null) {
            if (sellerTagView.getTags() != null && (sellerTagView.getShowTagCount() < sellerTagView.getTags().size() || sellerExpandButton.isSelected())) {
                sellerExpandButton.setVisibility(View.VISIBLE);
            } else {
                sellerExpandButton.setVisibility(View.GONE);
            }
        }
        dispatchSearch(keyword);
    }

    /**
     * Finds a fragment the FragmentManager restored for a pager position, using the same tag
     * format FragmentPagerAdapter gives its pages.
     */
    private Fragment findFragmentAt(int index) {
        String tag = buildSwitcherTag(viewPager.getId(), index);
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Passes the live deal selection lists, so the fragment reads the current selection each time
     * it uses them.
     */
    private SearchFilter buildDealParams(String keyword) {
        SearchFilter params = new SearchFilter();
        params.setKeyword(keyword);
        params.setSelectedCategoryIds(selectedDealCategoryIds);
        params.setSelectedSellerIds(selectedDealSellerIds);
        return params;
    }

    /**
     * Returns null when no filter is active: both prices empty, no discount label and no selected
     * category, store or brand. Otherwise it also enables the reset button and returns the trimmed
     * prices with the shared spFilter and selection lists by reference.
     */
    @Nullable
    private SearchFilter2 buildSpFilter() {
        String minPrice = minPriceInput.getText().toString().trim();
        String maxPrice = maxPriceInput.getText().toString().trim();
        SearchFilter2 filter = null;

        if (!TextUtils.isEmpty(minPrice) || !TextUtils.isEmpty(maxPrice) || !TextUtils.isEmpty(spFilter.dealStr)
                || !selectedSpCategoryIds.isEmpty() || !selectedSpStoreIds.isEmpty() || !selectedSpBrandIds.isEmpty()) {
            resetButton.setEnabled(true);
            filter = new SearchFilter2();
            filter.minPrice = minPrice;
            filter.maxPrice = maxPrice;
            filter.spFilterDeal = spFilter;
            filter.mSelectedSPCIds = selectedSpCategoryIds;
            filter.mSelectedSpSIds = selectedSpStoreIds;
            filter.mSelectedSpBIds = selectedSpBrandIds;
        }
        return filter;
    }

    /**
     * Asks for the product count under a new timestamped tag, so onSuccess shows only the latest
     * answer. With a null filter all filter arguments are null; otherwise id lists become
     * comma-joined strings, e.g. [12, 34] gives "12,34".
     */
    private void requestSpCount(SearchFilter2 filter, boolean dealOnly) {
        spRequestTag = "search_pro_count" + System.currentTimeMillis();
        String minDeal = null;
        String maxDeal = null;
        String catIds = null;
        String sIds = null;
        String bIds = null;
        String minPrice = null;
        String maxPrice = null;

        if (filter != null) {
            minDeal = filter.spFilterDeal.minDeal;
            maxDeal = filter.spFilterDeal.maxDeal;
            minPrice = filter.minPrice;
            maxPrice = filter.maxPrice;

            catIds = formatIdList(filter.mSelectedSPCIds.toString());
            sIds = formatIdList(filter.mSelectedSpSIds.toString());
            bIds = formatIdList(filter.mSelectedSpBIds.toString());
        }

        // The keyword is read from the search box text rather than the keyword field.
        productRequester.loadFilteredSearch(null, null, null, minDeal, maxDeal, catIds, sIds, bIds, minPrice, maxPrice, searchInput.getText().toString(), dealOnly, this, spRequestTag);
    }

    /** The filter drawer closed: the deal results follow the selection made in it. */
    private void onFilterDrawerClosed() {
        Fragment current = fragments.get(viewPager.getCurrentItem());
        if (current instanceof SearchDealV2Fragment) {
            ((SearchDealV2Fragment) current).applyChangedFilter();
        }
    }

    /**
     * Only the deal page can report an active filter; every other page answers false.
     */
    public boolean hasActiveDealFilter() {
        Fragment current = fragments.get(viewPager.getCurrentItem());
        if (current instanceof SearchDealV2Fragment) {
            return ((SearchDealV2Fragment) current).isFilterActive();
        }
        return false;
    }

    /** Shows the keyword a search ran with in the search box, without starting another search. */
    public void showKeyword(String keyword) {
        this.keyword = keyword;
        if (searchInput != null && !TextUtils.equals(searchInput.getText(), keyword)) {
            // setText calls the watcher synchronously, so the flag is raised only for this call
            // and lowered right after it.
            keywordShowing = true;
            searchInput.setText(keyword);
            keywordShowing = false;
        }
    }

    /** Raised while showKeyword writes the search box, so its watcher starts no search. */
    private boolean keywordShowing;

    /**
     * Stores the keyword and writes it to the search box, whose watcher then dispatches the
     * search. On the UGC page keyword mode is turned off first, so the results refill the drawer
     * tags.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (fragments.get(viewPager.getCurrentItem()) instanceof SearchUgcFragment) {
            ugcKeywordMode = false;
        }
        searchInput.setText(keyword);
    }

    /**
     * Uses the keyword of the last deal filter request when there is one; the search box watcher
     * clears it on each edit, after which the given keyword is used.
     */
    public void searchWithKeyword(@NonNull String commandKeyword) {
        requestDealSearch(!TextUtils.isEmpty(this.pendingKeyword) ? this.pendingKeyword : commandKeyword);
    }

    /**
     * Replaces the activity's intent and applies it, which switches tab and searches with its
     * keyword.
     */
    public void onNewSearchIntent(Intent intent) {
        setIntent(intent);
        readIntentExtras();
    }

    /**
     * Looks up and wires all views; onCreate calls it before anything that needs the pager or
     * fragments. On a translucent status bar the search box is pushed below the bar. The drawer
     * starts locked closed and is unlocked only when filter data arrives.
     */
    @Override
    protected void setupView() {
        if (ScreenUtil.isStatusBarTranslucent(this)) {
            View searchLayout = findViewById(R.id.search_edit_layout);
            ViewGroup.LayoutParams layoutParams = searchLayout.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = getStatusBarHeight() + ScreenUtil.dip2px(this, 9.0F);
            }
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            // Closing the drawer turns slide-back on again and applies any changed deal filter;
            // opening it turns slide-back off.
            @Override
            public void onDrawerClosed(@NonNull View view) {
                setSlideBackEnabled(true);
                onFilterDrawerClosed();
            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                setSlideBackEnabled(false);
            }
        });

        loadingBar = findViewById(R.id.progress_loading);

        resetButton = findViewById(R.id.btn_reset_filter);
        resetButton.setOnClickListener(this::onResetClick);

        confirmButton = findViewById(R.id.btn_confirm_filter);
        confirmButton.setOnClickListener(this::onConfirmClick);

        categoryFilterLayout = findViewById(R.id.rl_categories_filter);
        categoryTitle = findViewById(R.id.title_category_filter);

        dealTagView = findViewById(R.id.filter_deal);
        dealTagView.setShowFirstPadding(false);
        dealTagView.setOnTagSelectListener(this::onDealTagSelected);

        categoryCountText = findViewById(R.id.txt_category_num);
        categoryTagView = findViewById(R.id.filter_category);
        categoryTagView.setShowFirstPadding(false);
        categoryTagView.setInitMaxLines(7);

        categoryTagView.setOnTagSelectListener(this::onCategoryTagSelected);

        sellerFilterLayout = findViewById(R.id.rl_sellers_filter);
        sellerTitle = findViewById(R.id.title_seller_filter);

        sellerCountText = findViewById(R.id.txt_seller_num);
        sellerTagView = findViewById(R.id.filter_seller);
        sellerTagView.setShowFirstPadding(false);
        sellerTagView.setInitMaxLines(7);

        sellerTagView.setOnTagSelectListener(this::onSellerTagSelected);

        brandFilterLayout = findViewById(R.id.rl_brand_filter);
        brandTagView = findViewById(R.id.filter_brand);
        brandTagView.setShowFirstPadding(false);
        brandTagView.setInitMaxLines(7);
        // Brand picks go to onBrandTagSelected through a lambda; the other clouds use method
        // references.
        brandTagView.setOnTagSelectListener((TagCloudLinkView view, TagModel tagModel, int position) -> {
            onBrandTagSelected(view, tagModel, position);
        });

        categoryExpandButton = findViewById(R.id.category_filter_expander);
        categoryExpandButton.setOnClickListener(this::toggleCategoryExpand);

        sellerExpandButton = findViewById(R.id.seller_filter_expander);
        sellerExpandButton.setOnClickListener(this::toggleSellerExpand);

        initPriceFilter();

        // A hint passed in the intent is used for the first page; otherwise one of two fixed hints
        // is chosen by SharedSettings.isChannelEn().
        searchHint = getIntent().getStringExtra("Search.Hint");
        searchInput = findViewById(R.id.edit_search_key_word);
        if (!TextUtils.isEmpty(searchHint)) {
            searchInput.setHint(searchHint);
        } else {
            if (SharedSettings.isChannelEn()) {
                searchInput.setHint("搜索" + getResources().getString(R.string.app_name_CN));
            } else {
                searchInput.setHint("Search on " + getResources().getString(R.string.app_name_EN));
            }
        }

        clearButton = findViewById(R.id.btn_clear);
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(this::onClearClick);

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page change locks the drawer until that tab's data unlocks it, turns off UGC
                // keyword mode when no hot word is selected, and searches the new page with the
                // current keyword when there is one.
                pageChanged = true;
                if (drawerLayout != null) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                if (selectedUgcKeywordIds.isEmpty() && selectedUgcKeywordTags.isEmpty()) {
                    ugcKeywordMode = false;
                }
                if (!TextUtils.isEmpty(keyword)) {
                    dispatchSearch(keyword);
                }

                // Position 1 is the product page, which gets its own hint; position 0 gets the
                // intent's hint when there was one, and every other case the default hint.
                if (position == 1) {
                    searchInput.setHint("搜索你想要的商品");
                } else if (position == 0 && !TextUtils.isEmpty(searchHint)) {
                    searchInput.setHint(searchHint);
                } else {
                    if (SharedSettings.isChannelEn()) {
                        searchInput.setHint("搜索" + getResources().getString(R.string.app_name_CN));
                    } else {
                        searchInput.setHint("Search on " + getResources().getString(R.string.app_name_EN));
                    }
                }

                Fragment current = fragments.get(position);
                if (current instanceof SearchGuideV2Fragment) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.category = "ugc";
                    event.platform = "dm";
                    AnalyticsTracker.instance.trackActionWithDimensions(
                            "dm-search-click",
                            "Search-TabBar-3-Pressed",
                            AnalyticsKeyBuilder.pageKeyFor("guidesearchresult"),
                            event
                    );
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Pages are built here so that the search box watcher below and readIntentExtras in
        // onCreate can index fragments.
        setupPages();
        searchInput.setOnClickListener(this::onSearchBoxClick);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes made by showKeyword are skipped, so showing a keyword starts no search.
                if (keywordShowing) return;
                // A typed keyword drops the pending deal keyword, so searchWithKeyword uses its
                // argument from now on.
                pendingKeyword = null;

                Fragment current = fragments.get(viewPager.getCurrentItem());
                if (current instanceof SearchDealV2Fragment) {
                    ((SearchDealV2Fragment) current).resetKeyword();
                }
                keyword = s.toString();
                dispatchSearch(keyword);
            }
        });
    }

    /**
     * Back first closes an open filter drawer and only otherwise leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters: the pending request is taken once and cleared from the holder, the API
     * helpers exist before setupView, titles are loaded before the indicator binds to the pager,
     * and readIntentExtras runs last because it starts the first search. The instance is
     * registered with SearchNavigator through a SoftReference and unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchNavigator.setCurrentSearchActivity(new SoftReference<>(this));
        setContentView(R.layout.activity_search);

        if (ScreenUtil.isStatusBarTranslucent(this)) {
            View filterLayout = findViewById(R.id.filter_layout);
            if (filterLayout != null) {
                ViewGroup.LayoutParams params = filterLayout.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).topMargin = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.dip22);
                }
            }
            setTransparentStatusBar(true);
        }

        this.pendingRequest = PendingRequestHolder.getInstance().takePending();
        PendingRequestHolder.getInstance().setPending(null);

        instanceId = hashCode();
        searchHelper = new SearchApi(this);
        productRequester = new SpApi(this);
        setupView();
        loadTabTitles();
        initTabIndicator();
        readIntentExtras();
        updateDealResetEnabled();
        updateUgcResetEnabled();

        setSlideBackEnabled(true);
        // Bus events are delivered on the main thread and errors are only printed; onDestroy
        // disposes this subscription.
        subscription = EventBus.getInstance()
                .toObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onBusEvent, Throwable::printStackTrace);
    }

    /**
     * Unregisters from SearchNavigator, disposes the bus subscription, clears running UGC requests
     * so their callbacks no longer reach this activity, and lets the pages release their work.
     */
    @Override
    protected void onDestroy() {
        SearchNavigator.setCurrentSearchActivity(null);
        Disposable sub = subscription;
        if (sub != null) {
            sub.dispose();
        }

        disposables.clear();
        releaseFragments();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNewSearchIntent(intent);
    }

    /**
     * After a restore the drawer is closed and locked, and stays locked until fresh filter data
     * unlocks it.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    //当前选中的分组tabId
    public int getCurrentTabId() {
        int currentItem = viewPager.getCurrentItem();
        int tabId = 0;

        // Reverse lookup in pageIndexMap: returns the first tab id mapped to the current position,
        // or 0 when none is.
        int length = pageIndexMap.size();
        for (int i = 0; i < length; i++) {
            int key = pageIndexMap.keyAt(i);
            if (pageIndexMap.get(key) == currentItem) {
                tabId = key;
                break;
            }
        }
        return tabId;
    }

    /**
     * For the latest deal filter request this falls back to showDealResults with no data, which
     * keeps the old categories, empties the stores and shows a zero count. The loading bar is
     * hidden in every case.
     */
    @Override
    public void onResult(Object data, Object request) {
        super.onResult(data, request);
        loadingBar.setVisibility(View.GONE);
        if (dealRequestTag.equals(request)) {
            showDealResults(null, null, 0);
        }
    }

    /**
     * Uses a timestamped tag so only the latest answer fills the drawer, and records the keyword
     * as pendingKeyword for searchWithKeyword.
     */
    public void requestDealSearch(@NonNull String keyword) {
        dealRequestTag = "request_search_deal_filter" + System.currentTimeMillis();
        searchHelper.requestSearchFilters("deal", keyword, hasActiveDealFilter(), selectedDealCategoryIds, selectedDealSellerIds, this, dealRequestTag);
        this.pendingKeyword = keyword;
    }

    /**
     * The scope is the selected type id, or "" when none is selected. The request runs on the IO
     * scheduler, its answer comes back on the main thread to onProductLoaded or onProductError,
     * and the disposable is tracked so onDestroy can clear it.
     */
    public void requestUgcSearch(String keyword) {
        String searchScope = selectedUgcTypeIds.isEmpty() ? "" : selectedUgcTypeIds.get(0);
        Disposable disposable = UgcApi2.getInstance().searchHotWords(searchScope, keyword, selectedUgcKeywordIds)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onProductLoaded, this::onProductError);
        disposables.add(disposable);
    }

    /**
     * Routes answers by request tag: the latest deal filter request fills the deal drawer, the
     * fixed "condition" tag fills the product drawer and then updates the count without searching,
     * and the latest product count tag updates the confirm label. Answers to older requests match
     * no tag and only hide the loading bar.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onSuccess(Object data, Object request) {
        loadingBar.setVisibility(View.GONE);
        if (dealRequestTag.equals(request) && data instanceof FilterResponse) {
            FilterData filterData = ((FilterResponse) data).getResponseData();
            if (filterData != null) {
                showDealResults(filterData.getCategory1(), filterData.getStores(), filterData.getTotalNum());
            } else {
                showDealResults(null, null, 0);
            }
        } else if ("condition".equals(request) && data instanceof FilterConditionsResult) {
            HotSummary summary = ((FilterConditionsResult) data).getData();
            showSpFilterData(summary.getHotTags(), summary.getHotStores(), summary.getHotBrands());
            refreshSpResult(false);
        } else if (spRequestTag.equals(request) && data instanceof ProductCountResult) {
            int count = ((ProductCountResult) data).getData().intValue();
            confirmButton.setText(formatConfirmLabel(count));
        }
    }

    /**
     * Asks for the product filter conditions for the search box text under the fixed tag
     * "condition", which onSuccess routes to showSpFilterData.
     */
    private void requestSpCondition() {
        productRequester.loadByType(0, "", searchInput.getText().toString(), this, "condition");
    }

    // Strips the surrounding brackets and spaces from a list's toString()
    private String formatIdList(String raw) {
        // For "[12, 34]" this keeps "12, 34" and then drops spaces, giving "12,34"; "[]" gives "".
        String trimmed = raw.substring(1, raw.length() - 1);
        return trimmed.replace(" ", "");
    }

    /**
     * Builds the confirm label with the result count, e.g. 42 gives the confirm string followed by
     * "(42)".
     */
    private String formatConfirmLabel(int count) {
        return String.format("%s(%d)", getString(R.string.confirm), count);

    }

    /**
     * Called by the product page; updates only the count, since the page runs its own search.
     */
    private void onSpResultRefresh(boolean loaded) {
        refreshSpResult(false);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Opens the search entry screen for the current tab with the current keyword; its result
     * returns through resultLauncher.
     */
    private void onSearchBoxClick(View view) {
        launchSearchActivity(getCurrentTabId(), keyword);
    }

    /**
     * Closing the drawer runs the drawer listener, which applies the deal filter.
     */
    private void onConfirmClick(View view) {
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    // Tag under which the pager adapter registers the fragment at a position
    private static String buildSwitcherTag(int viewId, long position) {
        // For a view id 100 and position 2 this gives "android:switcher:100:2".
        return "android:switcher:" + viewId + ":" + position;
    }


    /**
     * Starts the search entry screen through SearchNavigator with resultLauncher, so its result
     * reaches onNewSearchIntent.
     */
    private void launchSearchActivity(final int index, final String keyword) {
        SearchNavigator.launchSearchIndexForResult(this, index, keyword, resultLauncher);
    }

    /**
     * Returns the page at the pager's current position in the fragments list built by setupPages.
     */
    public Fragment getCurrentFragment() {
        return fragments.get(viewPager.getCurrentItem());
    }
}
