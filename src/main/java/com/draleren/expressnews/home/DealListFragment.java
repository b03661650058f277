/*
 * Shows a paged, pull-to-refresh deal feed for one channel category, with banners, open store
 * banners, feed ads and a sticky horizontal subcategory bar. A cached first page is shown through
 * loadHomeData while doInBackground starts network loads: loadDeals fetches pages of deals and
 * loadAds fetches ads, drops deals that ads already show, then loads native ads one at a time.
 * Every result ends in adapter.setData on the main thread. Scroll callbacks time each list item
 * between entering and leaving view and post exposure batches on EventBus, holding them while the
 * fragment is not resumed. onViewCreated must run initData before onAfterInit.
 */
package com.draleren.expressnews.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.ad.model.AdInfo;
import app.ad.model.AdItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import app.ad.model.FeedItem;
import app.ad.model.RankModel;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import apilog.EventTracker;

import bus.EventBus;

import app.category.ChannelCategory;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.TypedName;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.belvonor.android.databinding.DealListFragmentBinding;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.home.DealListAdapter.ListItem;
import com.draleren.expressnews.more.set.SharedSettings;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.glide.VariantDetector;

import deal.DealHomeData;
import deal.HomeAdData;

import app.response.ItemResult;
import events.ResultEvent;
import app.response.TimedListResult;

import deals.DislikeReporter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import schedulers.IoSchedulers;

import app.pool.DebugLog;

import mainthread.MainSchedulers;

import org.json.JSONArray;

import io.reactivex.rxjava3.core.Observable;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import repository.DealRepository;

import app.util.TextWidthUtils;

import update.NewDealsEvent;

import app.util2.ChannelUtils;
import app.util2.RecyclerUtils;
import app.util2.ScreenUtil;

import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Relies on the inherited loadingBar and resumed members. category is the parent channel and
 * selectedSubcategory the channel whose deals are listed; every request and exposure is tagged
 * with selectedSubcategory's id.
 */
public class DealListFragment extends BaseSimpleFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DealListAdapter adapter;
    private ChannelCategory category; // 父频道分类
    private ChannelCategory selectedSubcategory; // 当前选中的子频道分类, 可以与父分类相同
    /**
     * Indexes into adapter.getListItems(), with header rows already subtracted, of the completely
     * visible edge items that onListScrolled last saw; a change marks a new item at that edge.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    private boolean subcategoriesVisible = false;
    /**
     * Position in the subcategory bar. 0 is the parent category, and n > 0 is
     * category.getSubcategories().get(n - 1).
     */
    private int selectedSubcategoryIndex = 0;

    /**
     * Next page to request. 1 makes onDealsLoaded replace the list; onDealsLoaded increments it
     * only when a page returns deals, so an empty page is requested again on the next load-more.
     */
    private int page = 1;
    /**
     * Number of adapter header rows (banner, store banner, category, promo). Adapter positions
     * minus this give indexes into adapter.getListItems(); countHeaderItems recomputes it on each
     * scroll.
     */
    private int headerItemCount = 0;
    /**
     * Most recent banner exposure, built by recordBannerExposure. It is posted when the next
     * banner is selected if it stayed at least 1000 ms, or posted at once by onListScrolled when
     * the list is at its top.
     */
    private DealImpLogBean pendingExposure = null;
    /**
     * Exposures seen while the fragment was not resumed, deduplicated by the id list below;
     * flushPendingExposures posts them once the fragment resumes or the list scrolls.
     */
    private final List<DealImpLogBean> pendingExposures = new ArrayList<>();
    private final List<String> pendingExposureIds = new ArrayList<>();
    /**
     * Batch of exposures ready to send; flushExposures posts it as one TimedListResult and then
     * empties it.
     */
    private final List<DealImpLogBean> exposureQueue = new ArrayList<>();
    /**
     * Exposures keyed by id, timestamped when their item reached a completely visible edge during
     * a scroll. onItemHidden and onItemVisible read them to decide whether the item stayed long
     * enough, and the map is emptied whenever scrolling stops.
     */
    private final HashMap<String, DealImpLogBean> exposureMap = new HashMap<>();
    /**
     * Ids already queued since they last became visible, so the scroll-stop pass does not queue
     * the same item twice; onItemHidden removes an id so a returning item is counted again.
     */
    private final List<String> exposedIds = new ArrayList<>();
    /**
     * Banners taken from deal responses; banner positions reported by the adapter index into this
     * list.
     */
    private final ArrayList<AdInfo> banners = new ArrayList<>();
    /**
     * Only banners whose status is "open" are kept (see isOpenStore); onHomeDataLoaded refills it
     * on every ad response.
     */
    private final ArrayList<Banner> shopBanners = new ArrayList<>();
    /**
     * Not final because onHomeDataLoaded swaps in a new list without excluded deals; code must not
     * keep references to an older instance.
     */
    private ArrayList<DealSummary> deals = new ArrayList<>();
    /**
     * Owns the NativeAd objects attached by attachNativeAd; they are destroyed before the list is
     * replaced and in onDestroy.
     */
    private final ArrayList<AdItem> feedAds = new ArrayList<>();
    /**
     * One map instance shared by every deal exposure built by buildExposure, so the "abtest" entry
     * written in onDealsLoaded shows up on deals logged later as well.
     */
    private final HashMap<String, Object> extraParams = new HashMap<>();
    private final HashSet<String> excludedDealIds = new HashSet<>();
    /**
     * Emptied with clear() in onDestroyView, not disposed, so it still accepts new subscriptions
     * if the view is created again.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Raw adapter position with headers included; 0 means the first row is fully on screen, which
     * is what banner exposures require.
     */
    private int firstCompletelyVisiblePosition;
    /**
     * 0-based index of the banner last reported by the adapter; exposures log it as bannerPosition
     * + 1.
     */
    private int bannerPosition = 0;
    /**
     * Header-adjusted index of the last visible item from the previous upward scroll; a change
     * triggers onItemHidden.
     */
    private int lastVisibleIndex;
    /**
     * Header-adjusted index of the first visible item from the previous downward scroll; a change
     * triggers onItemHidden.
     */
    private int prevFirstVisible;
    /**
     * Code of the last ResultEvent; while it is 0, onResume and incoming events call
     * requestCategoryLoad.
     */
    private int pendingRefreshType = 0;
    private View subcategoriesHeader;
    private RecyclerView subcategoriesRecyclerView;
    private DealListFragmentBinding binding;
    private RecyclerView.OnScrollListener subcategoriesScrollListener;
    private DislikeReporter dislikeReporter;
    /**
     * Kept apart from compositeDisposable so each loadDeals call can cancel the page request still
     * in flight before it starts another.
     */
    private Disposable dealLoadDisposable;
    private EventTracker categoryLoader;
    /**
     * EventBus subscription created in onCreate; it lives as long as the fragment rather than its
     * view and is disposed in onDestroy.
     */
    private Disposable eventDisposable;

    // 记录广告中已出现的deal, 列表中将其排除
    private void collectExcludedDeal(AdItem adItem) throws Throwable {
        if (adItem == null) {
            return;
        }
        // A deal ad excludes its own dealId.
        if (TextUtils.equals(adItem.getType(), "deal") && (!(adItem.getDeal() == null))) {
            excludedDealIds.add(adItem.getDeal().dealId);
            return;
        }
        // A promotion ad excludes the schemeValue only when its banner scheme points at a deal;
        // every other ad type adds nothing.
        if (TextUtils.equals("promotion", adItem.getType()) && (!(adItem.getBanner() == null))
                && (!(adItem.getBanner().scheme == null))
                && TextUtils.equals(adItem.getBanner().scheme.schemeResType, "deal")) {
            excludedDealIds.add(adItem.getBanner().scheme.schemeValue);
        }
    }

    /**
     * Feed ads that scheduleAdChecks hands to loadAd: type "google_ad_android" with a non-empty
     * unit id.
     */
    private static boolean isGoogleAd(AdItem adItem) throws Throwable {
        return TextUtils.equals("google_ad_android", adItem.getType())
                && (!TextUtils.isEmpty(adItem.getUnitId()));
    }

    /**
     * Error path for loadDeals. It stops both refresh animations as failed and clears the
     * adapter's loading row so the user can try again.
     */
    private void onLoadError(Throwable error) throws Throwable {
        if (loadingBar != null) {
            loadingBar.hide();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        adapter.setLoading(false);
        // When the first page fails, the cached home data is shown instead; onFirstPageLoaded
        // fills the lists only when they are still empty.
        if (page == 1) {
            loadHomeData();
        }
        if (getContext() != null) {
            Toast toast = Toast.makeText(getContext(), getString(R.string.tips_awful_network), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Load-more callback. It requests the next page of the selected channel, with the cursor built
     * from the last loaded deal.
     */
    private void onLoadMore(RefreshLayout refreshEvent) {
        if (selectedSubcategory != null) {
            loadDeals(selectedSubcategory.getCategory_id());
        }
    }

    /**
     * Called when a subcategory is picked in the adapter's own row. It stops the fling before
     * resetList so no stale scroll positions feed the exposure logic, then mirrors the choice in
     * the sticky header bar.
     */
    private void onCategoryChanged(int position, ChannelCategory channelCategory) {
        recyclerView.stopScroll();
        selectedSubcategoryIndex = position;
        selectedSubcategory = channelCategory;
        resetList();
        if (subcategoriesRecyclerView != null && subcategoriesRecyclerView.getAdapter() instanceof SubcategoriesAdapter) {
            ((SubcategoriesAdapter) subcategoriesRecyclerView.getAdapter()).setSelectedCategory(selectedSubcategory);
        }
    }

    /**
     * The sticky bar's listener forwards its scrolls to adapter.scrollByOffset. Removing it for
     * this call keeps a scroll that came from the adapter from being forwarded back to the
     * adapter.
     */
    private void scrollSubcategoriesBy(int dx, int dy) {
        subcategoriesRecyclerView.removeOnScrollListener(subcategoriesScrollListener);
        subcategoriesRecyclerView.scrollBy(dx, dy);
        subcategoriesRecyclerView.addOnScrollListener(subcategoriesScrollListener);
    }

    /**
     * Adapter callback when a banner is shown. The position is saved even when nothing is logged,
     * so a later top-of-list scroll logs the right banner.
     */
    private void onBannerExposed(int position, AdInfo adInfo) {
        bannerPosition = position;
        // Logs only while resumed, with at least one banner, and with the first row fully visible;
        // a banner that cycles off screen or in a hidden fragment is not logged.
        if (banners.size() < 1 || !resumed || firstCompletelyVisiblePosition != 0) {
            return;
        }
        if (getContext() == null || !ChannelUtils.isTrackingEnabled(getContext())) {
            return;
        }
        // The previous banner is posted only if it was shown for 1000 ms or more. Example: created
        // at 2000 and replaced at 2600, it ran 600 ms and is dropped.
        if (pendingExposure != null) {
            long lastShowTimeByName = System.currentTimeMillis() - pendingExposure.getCreateTime();
            if (lastShowTimeByName >= 1000) {
                EventBus.getDefault().post(new ItemResult(pendingExposure));
            }
            pendingExposure = null;
        }
        recordBannerExposure(adInfo);
    }

    /**
     * Handles a tap on a dislike reason: tagIndex selects the reason text, position is the deal's
     * index in the list and in the tracking strings.
     */
    private void onDislikeReasonSelected(ArrayList tags, int position, DealSummary deal, PopupWindow popupWindow, int tagIndex) {
        ArrayList<String> reasons = new ArrayList<>();
        reasons.add(((TypedName) tags.get(tagIndex)).name);
        if (category != null) {
            this.trackClick(String.format(Locale.getDefault(), "click-dm-%s-uninterested-%d-popup-%d", category.getCategory_id(), position, tagIndex));
        }

        if (dislikeReporter == null) {
            dislikeReporter = new DislikeReporter(getActivity());
        }

        JSONArray reasonArray = null;

        // Converts the one-element list to JSON text and parses it into an org.json array; if this
        // throws, the report is still sent with a null reasons array.
        try {
            reasonArray = new JSONArray(JSON.toJSONString(reasons, new SerializerFeature[]{SerializerFeature.DisableCircularReferenceDetect}));
        } catch (Exception e) {
            e.printStackTrace();
        }

        dislikeReporter.dislike("deal", deal.dealId, reasonArray, this, null);
        popupWindow.dismiss();
        // Removes the deal locally without waiting for the server; the bounds check skips removal
        // when position is not a valid index into deals.
        if (position < deals.size()) {
            deals.remove(position);
            adapter.setDeals(deals);
        }
    }

    /**
     * Reads the cached home response for the selected channel, or the parent when nothing is
     * selected, on the io scheduler and delivers it to onFirstPageLoaded on the main thread.
     * Errors are only printed.
     */
    private void loadHomeData() {
        if (getContext() == null) {
            return;
        }

        String categoryId = null;
        if (selectedSubcategory != null) {
            categoryId = selectedSubcategory.getCategory_id();
        } else if (category != null) {
            categoryId = category.getCategory_id();
        }
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        Disposable disposable = DealRepository.getInstance(this.getContext()).getCachedHome(categoryId)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe((response) -> {
                    onFirstPageLoaded(response);
                }, (throwable) -> {
                    throwable.printStackTrace();
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Posts a non-empty list as one TimedListResult and then clears it, so the caller's list
     * (exposureQueue or pendingExposures) is ready for the next batch; null or empty lists post
     * nothing.
     */
    @SuppressLint("EnqueueWork")
    private void flushExposures(List<DealImpLogBean> exposures) {
        if (exposures == null || exposures.size() == 0) {
            return;
        }

        EventBus.getDefault().post(new TimedListResult(exposures));
        exposures.clear();
    }

    /**
     * The category goes into the arguments so onCreate can read it back after the system recreates
     * the fragment.
     */
    public static DealListFragment newInstance(ChannelCategory channelCategory) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", channelCategory);
        DealListFragment fragment = new DealListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Applies an ad response on the main thread. Every list it rebuilds is filled by synchronous
     * Rx chains without a scheduler, so they are complete before setData runs.
     */
    private void onHomeDataLoaded(ApiResponse2<HomeAdData> apiResponse2) {
        if (apiResponse2.isSuccess() && apiResponse2.getData() != null) {
            HomeAdData data = apiResponse2.getData();
            ExperimentConfig abtest = apiResponse2.getAbtest();
            if (abtest != null) {
                adapter.setAbTest(abtest);
            }

            shopBanners.clear();

            // Old native ads are destroyed before feedAds is cleared; afterwards nothing would
            // hold them to release them.
            Iterator<AdItem> iterator = feedAds.iterator();
            while (iterator.hasNext()) {
                AdItem feedAd = iterator.next();
                if (feedAd.getNativeAd() != null) {
                    feedAd.getNativeAd().destroy();
                }
            }

            feedAds.clear();

            ArrayList<Banner> bannerList = data.getBanners();
            ArrayList<AdItem> advertisements = data.getAdvertisements();

            // Null entries are removed first because the filter reads banner.status.
            if (bannerList != null && bannerList.size() > 0) {
                bannerList.removeAll(Collections.singleton(null));
                compositeDisposable.add(Observable.fromIterable(bannerList)
                        .filter(DealListFragment::isOpenStore)
                        .subscribe((banner) -> {
                            shopBanners.add(banner);
                        }, (throwable) -> {
                            throwable.printStackTrace();
                        }));
            }

            if (advertisements != null && advertisements.size() > 0) {
                advertisements.removeAll(Collections.singleton(null));

                if (getContext() != null) {
                    // Valid ads are kept, and each ad's deal is recorded in excludedDealIds before
                    // the deal list is rebuilt below.
                    compositeDisposable.add(Observable.fromIterable(advertisements)
                            .filter((candidate) -> {
                                return this.isAdValid(candidate);
                            })
                            .doOnNext((validAd) -> {
                                collectExcludedDeal(validAd);
                            })
                            .subscribe((adItem) -> {
                                feedAds.add(adItem);
                            }, (throwable) -> {
                                throwable.printStackTrace();
                            }));
                }

                // The deal list is rebuilt into a new instance without excluded deals. Example: ad
                // deal "42" in excludedDealIds and deals [41, 42, 43] gives [41, 43]. This runs
                // only when the response has advertisements.
                if (deals != null && deals.size() > 0) {
                    ArrayList<DealSummary> previousDeals = deals;
                    deals = new ArrayList<>();
                    previousDeals.removeAll(Collections.singleton(null));
                    compositeDisposable.add(Observable.fromIterable(previousDeals)
                            .filter(this::keepDealForFeed)
                            .subscribe(this::addFeedDeal, (throwable) -> {
                                throwable.printStackTrace();
                            }));
                }
            }

            (adapter).setData(banners, shopBanners, deals, feedAds, (selectedSubcategory).getCategory_id(), true, true);
            // Native ads start loading only after the adapter holds the new feedAds, so
            // attachNativeAd can find the matching ad by position.
            scheduleAdChecks();
        }
    }

    /**
     * Ends the timing of an item that left view: a record cached at least 1000 ms earlier is
     * queued, and shorter ones are discarded. The id is always freed so the item can be logged
     * again.
     */
    private void onItemHidden(ListItem adapter) {
        if (adapter == null) {
            return;
        }

        String key = itemKey(adapter);
        long now = System.currentTimeMillis();

        DealImpLogBean exposureRecord = exposureMap.get(key);
        if (exposureRecord != null) {
            long duration = now - exposureRecord.getCreateTime();
            // Example: cached at 5000, hidden at 5800, so 800 ms have passed and nothing is
            // queued; hidden at 6200 would queue it.
            if (duration >= 1000) {
                exposureQueue.add(exposureRecord);
            }
            exposureMap.remove(key);
        }

        exposedIds.remove(key);
    }

    /**
     * Runs for each completely visible item when scrolling stops; it logs the item's inner entries
     * and queues its own exposure at most once per visible period.
     */
    private void onItemVisible(int position, ListItem adapter) {
        if (adapter == null) {
            return;
        }

        recordInnerItemExposure(adapter);
        // Exposure positions are 1-based: list index 0 is logged as 1.
        DealImpLogBean exposure = buildExposure(position + 1, adapter);
        String id = exposure.getId();
        DealImpLogBean exposureRecord = exposureMap.get(id);
        // No record was cached during the scroll, so the item is stamped now and queued unless
        // already exposed.
        if (exposureRecord == null) {
            if (!exposedIds.contains(id)) {
                exposure.setCreateTime(System.currentTimeMillis());
                exposureQueue.add(exposure);
                exposedIds.add(id);
            }
            return;
        }

        // A record cached while scrolling keeps its earlier timestamp; it is queued unless the id
        // was already exposed, and is removed from the map in both cases.
        if (!exposedIds.contains(id)) {
            exposureQueue.add(exposureRecord);
            exposedIds.add(id);
        }
        exposureMap.remove(id);
    }

    /**
     * Requests one native ad for the item's unit id; the loaded ad reaches attachNativeAd, and
     * failures are only written to the debug log.
     */
    private void loadAd(AdItem adItem) {
        if (getContext() == null) {
            return;
        }

        if (!TextUtils.isEmpty(adItem.getUnitId())) {
            // The "big" image type passes 2 to setMediaAspectRatio; any other type passes 4.
            NativeAdOptions adConfig = TextUtils.equals("big", adItem.getShowImgType()) ? new NativeAdOptions.Builder()
                    .setMediaAspectRatio(2).build() : new NativeAdOptions.Builder().setMediaAspectRatio(4).build();
            AdLoader adLoader = new AdLoader.Builder(getContext(), adItem.getUnitId())
                    .forNativeAd((nativeAd) -> {
                        onNativeAdLoaded(adItem, nativeAd);
                    }).withNativeAdOptions(adConfig).withAdListener(
                            new AdListener() {
                                @Override
                                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                    super.onAdFailedToLoad(adError);
                                    DebugLog.log("FeedApp---- DealListFragment refreshAd -- onAdFailedToLoad: " + adError.getMessage() + " \r\n");
                                }
                            }
                    ).build();

            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
        }
    }

    /**
     * The zip pairs each interval tick with the next eligible ad, so the first ad loads at once
     * and the next after 500 ms and so on; the stream ends after the last ad and is cancelled with
     * compositeDisposable.
     */
    private void scheduleAdChecks() {
        if (getContext() == null || feedAds.size() <= 0) {
            return;
        }

        // 每隔500毫秒加载一个Google原生广告
        compositeDisposable.add(Observable.zip(Observable.interval(0, 500, TimeUnit.MILLISECONDS),
                Observable.fromIterable(feedAds)
                        .filter(DealListFragment::isGoogleAd),
                DealListFragment::pairAd).observeOn(MainSchedulers.mainThread()).subscribe((adItem) -> {
            loadAd(adItem);
        }, (throwable) -> {
            throwable.printStackTrace();
        }));
    }

    /**
     * Builds a banner exposure and holds it in pendingExposure; the callers decide when it is
     * posted.
     */
    private void recordBannerExposure(AdInfo adInfo) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("banner_id", adInfo.id);
        String schemeValue = adInfo.schemeValue;
        // A non-numeric scheme value logs "0" as the id while the raw value still goes into the
        // scheme field. Example: bannerPosition 2 logs position 3 and "3".
        if (!TextWidthUtils.isNumeric(schemeValue)) {
            schemeValue = "0";
        }

        DealImpLogBean exposure = new DealImpLogBean(schemeValue, adInfo.schemeResType,
                (selectedSubcategory).getCategory_id(),
                null,
                "home_banner",
                bannerPosition + 1,
                String.valueOf(bannerPosition + 1),
                adInfo.isAdvertiser, "home_list", adInfo.schemeType, adInfo.schemeValue, "banners", extra);

        exposure.setCreateTime(System.currentTimeMillis());
        pendingExposure = exposure;
    }

    /**
     * Fetches the channel's ads on the io scheduler and hands them to onHomeDataLoaded on the main
     * thread.
     */
    private void loadAds(String categoryId) {
        if (getContext() == null) {
            return;
        }

        DealRepository repository = DealRepository.getInstance(this.getContext());
        Context context = this.getContext();
        // The cache key uses the parent category even when a subcategory is selected; with no
        // parent it is null.
        String cacheKey = category == null ? null : "ad_list_" + category.getCategory_id();

        compositeDisposable.add(repository.getHomeAds(context, categoryId, cacheKey)
                .subscribeOn(IoSchedulers.io())
                .doOnNext((response) -> {
                    onAdResponse(response);
                })
                .observeOn(MainSchedulers.mainThread())
                .subscribe((response) -> {
                    onHomeDataLoaded(response);
                }, (throwable) -> {
                    throwable.printStackTrace();
                }));
    }

    /**
     * scrollState is the vertical scroll delta from onScrolled, or 0 from onDelayedScrollCheck: 0
     * logs everything now visible, positive deltas cache the bottom edge, negative deltas cache
     * the top edge.
     */
    private void onListScrolled(RecyclerView listView, int scrollState) {
        if (getActivity() == null || !ChannelUtils.isTrackingEnabled(getActivity())) {
            return;
        }

        if (!(listView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        // All positions below are converted to indexes into adapter.getListItems(). Example: 2
        // header rows and adapter position 5 give index 3.
        countHeaderItems();
        LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
        firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int firstCompletelyVisible = firstCompletelyVisiblePosition - headerItemCount;
        int lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition() - headerItemCount;
        int firstVisible = layoutManager.findFirstVisibleItemPosition() - headerItemCount;
        int lastVisible = layoutManager.findLastVisibleItemPosition() - headerItemCount;

        // A negative value means no list item is completely visible, either because only headers
        // show or because the layout manager returned NO_POSITION.
        if (lastCompletelyVisible < 0) {
            return;
        }

        // At the top of the list the current banner is logged and posted at once, without waiting
        // for the 1000 ms rule in onBannerExposed.
        if (firstCompletelyVisiblePosition == 0 && banners.size() > bannerPosition) {
            recordBannerExposure(banners.get(bannerPosition));
            EventBus.getDefault().post(new ItemResult(pendingExposure));
            pendingExposure = null;
        }

        // Full pass used after the first pages load: every item from index 0 up to the last
        // completely visible one is logged with the current time.
        if (scrollState == 0) {
            firstVisiblePosition = 0;
            // Clamped to the list size. Example: last completely visible index 7 with 5 items logs
            // indexes 0 to 4.
            lastVisiblePosition = Math.min(lastCompletelyVisible, adapter.getListItems().size() - 1);

            int position = firstVisiblePosition;
            while (position <= lastVisiblePosition) {
                recordInnerItemExposure(adapter.getListItems().get(position));
                DealImpLogBean logBean = buildExposure(position + 1, adapter.getListItems().get(position));
                logBean.setCreateTime(System.currentTimeMillis());

                // In a hidden fragment the exposures wait in pendingExposures and are deduplicated
                // by id until flushPendingExposures runs.
                if (!resumed) {
                    if (!pendingExposureIds.contains(logBean.getId())) {
                        pendingExposureIds.add(logBean.getId());
                        pendingExposures.add(logBean);
                    }
                } else {
                    exposureQueue.add(logBean);
                    exposedIds.add(logBean.getId());
                }

                ++position;
            }

            flushExposures(exposureQueue);
            return;
        }

        // Scrolling down: a new item completing at the bottom edge is timestamped in exposureMap,
        // and a change of the first visible item is handed to onItemHidden.
        if (scrollState > 0) {
            flushPendingExposures();
            // The bounds check allows lastCompletelyVisible to be 0 up to size - 1 before it is
            // used as an index.
            if (lastVisiblePosition != lastCompletelyVisible) {
                lastVisiblePosition = lastCompletelyVisible;
                if (lastCompletelyVisible < adapter.getListItems().size()) {
                    cacheExposure(lastVisiblePosition + 1, (adapter.getListItems().get(lastVisiblePosition)));
                }
            }

            // prevFirstVisible is updated before the bounds check, so an index that is out of
            // range is remembered but not passed to onItemHidden.
            if (prevFirstVisible != firstVisible) {
                prevFirstVisible = firstVisible;
                if (firstVisible >= 0 && firstVisible < adapter.getListItems().size()) {
                    onItemHidden(adapter.getListItems().get(prevFirstVisible));
                }
            }

            return;
        }

        // Scrolling up: the mirror image, caching the item that completes at the top edge and
        // checking the last visible item.
        flushPendingExposures();
        if (firstVisiblePosition != firstCompletelyVisible) {
            firstVisiblePosition = firstCompletelyVisible;
            if (firstCompletelyVisible >= 0 && firstCompletelyVisible < adapter.getListItems().size()) {
                cacheExposure(firstVisiblePosition + 1, adapter.getListItems().get(firstVisiblePosition));
            }
        }

        if (lastVisibleIndex != lastVisible) {
            lastVisibleIndex = lastVisible;
            if (lastVisible >= 0 && lastVisible < adapter.getListItems().size()) {
                onItemHidden(adapter.getListItems().get(lastVisibleIndex));
            }
        }
    }

    /**
     * Starts a page request for the given channel id. The previous request is cancelled first, so
     * only the latest page reaches onDealsLoaded.
     */
    private void loadDeals(String category) {
        if (getContext() == null) {
            return;
        }

        String cursor = "";
        // Later pages pass the last deal's time minus one as the cursor. Example: last time "500"
        // sends "499"; an unparseable time keeps the empty cursor.
        if (page != 1 && !deals.isEmpty()) {
            try {
                cursor = String.valueOf(Long.parseLong(deals.get(deals.size() - 1).time) - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The first published time of the last deal is sent only for pages after the first and is
        // 0 otherwise.
        long publishedTime = 0;
        if (page > 1 && deals.size() > 0) {
            publishedTime = deals.get(deals.size() - 1).getFirstPublishedTime();
        }

        if (dealLoadDisposable != null && !dealLoadDisposable.isDisposed()) {
            dealLoadDisposable.dispose();
        }

        // Arguments: the third is true only for the "New" channel, and the cache key uses the
        // parent category as in loadAds.
        this.dealLoadDisposable = DealRepository.getInstance(this.getContext())
                .getDeals(category, cursor, "New".equals(category), false,
                        this.category == null ? null : "deal_list_" + this.category.getCategory_id(), publishedTime,
                        page, 0)
                .observeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(this::onDealsLoaded,
                        (throwable) -> {
                            onLoadError(throwable);
                        });
    }

    /**
     * Reports a home list view for the selected channel through categoryLoader; it does nothing
     * before a channel is selected.
     */
    private void requestCategoryLoad() {
        if (selectedSubcategory == null) {
            return;
        }
        categoryLoader.trackHomeListView((selectedSubcategory).getCategory_id());
    }

    /**
     * Starts over for a newly selected channel: the list is emptied with a loading row, page is
     * set to 1, and the first page is requested.
     */
    private void resetList() {
        page = 1;
        deals.clear();
        adapter.setData(banners, shopBanners, deals, feedAds, selectedSubcategory.getCategory_id());

        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }

        adapter.setLoading(true);

        // With banners the list jumps to position 1 only if it had scrolled past the first row,
        // leaving the banner just above the viewport; without banners it jumps to the top.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (banners.size() > 0) {
                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                    layoutManager.scrollToPositionWithOffset(1, 0);
                }
            } else {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }

        requestCategoryLoad();
        loadDeals(selectedSubcategory.getCategory_id());
        trackPageView();
    }

    /**
     * Marks every pending exposure as already exposed before posting, so the scroll-stop pass does
     * not queue the same items again, then empties both pending lists.
     */
    private void flushPendingExposures() {
        if (pendingExposures.size() > 0) {
            Iterator<DealImpLogBean> itemIterator = pendingExposures.iterator();
            while (itemIterator.hasNext()) {
                exposedIds.add(itemIterator.next().getId());
            }
            flushExposures(pendingExposures);
            pendingExposureIds.clear();
        }
    }

    private void postNewDealsEvent() {
        EventBus.getDefault().post(new NewDealsEvent());
    }

    /**
     * Logs a click under "dm-deal-<parent id>-click"; nothing is logged without a parent category.
     */
    private void trackClick(String event) {
        if (category != null) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.module = "deal";
            analyticsEvent.source = "dm";
            AnalyticsTracker.instance.logClick(String.format("dm-deal-%s-click", category.getCategory_id()), event, AnalyticsKeyBuilder.build(String.format("%s", category.getCategory_id())), analyticsEvent);
        }
    }

    private void onAdResponse(ApiResponse2<HomeAdData> response) {
        if (response == null) {
            return;
        }

        HomeAdData homeAdData = response.getData();
        if (homeAdData == null) {
            return;
        }

        if (category != null) {
            List<Banner> banners = homeAdData.getBanners();
            List<AdItem> advertisements = homeAdData.getAdvertisements();

            if (banners != null) {
                banners.size();
            }

            if (advertisements != null) {
                advertisements.size();
            }
        }
    }

    /**
     * Places the dislike popup below the anchor when anchor top plus popup height stays under the
     * screen's long side, otherwise above it with the other background. Example: anchor top 1500,
     * anchor height 100, popup 300, screen 1920 gives 1800 < 1920, so y is 1600.
     */
    private int computePopupY(View anchor, View popupView) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorHeight = anchor.getHeight();
        int screenHeight = App.screenLongSide;
        // Measuring with 0 specs (unspecified) gives the popup's natural height before it is
        // shown.
        popupView.measure(0, 0);
        int popupHeight = popupView.getMeasuredHeight();
        int y;
        if (location[1] + popupHeight < screenHeight) {
            popupView.setBackgroundResource(R.drawable.popup_bg);
            y = location[1] + anchorHeight;
        } else {
            popupView.setBackgroundResource(R.drawable.popdown_bg);
            y = location[1] - popupHeight;
        }

        return y;
    }

    /**
     * Fills the popup's vertical list with the deal's recommendation tags; a tag tap goes to
     * onDislikeReasonSelected with the same deal, list position and popup.
     */
    private void bindDislikeTags(PopupWindow popupWindow, int position, View popupView, DealSummary deal) {
        ArrayList<TypedName> tags = deal.recInfo.tags;
        RecyclerView tagList = (RecyclerView) popupView.findViewById(R.id.recycle_tag);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());

        manager.setOrientation(LinearLayoutManager.VERTICAL);
        tagList.setLayoutManager(manager);
        DealPersonalizedTagAdapter tagAdapter = new DealPersonalizedTagAdapter(getActivity(), tags);
        tagAdapter.setOnDmItemClickListener((tagIndex) -> {
            onDislikeReasonSelected(tags, position, deal, popupWindow, tagIndex);
        });

        tagList.setAdapter((RecyclerView.Adapter) tagAdapter);
    }

    /**
     * Opens the dislike popup for a deal and dims the activity window until the popup is
     * dismissed.
     */
    private void showDislikePopup(View anchor, int position, final DealSummary deal) {
        if (category != null) {
            trackClick(String.format(Locale.getDefault(), "click-dm-%s-uninterested-%d", category.getCategory_id(), position));
        }

        final View popupView = getLayoutInflater().inflate(R.layout.layout_pop_dislike, recyclerView, false);
        final int margin = this.getResources().getDimensionPixelOffset(R.dimen.pad15);
        final int width = App.screenShortSide - margin * 2;
        // Width is the short screen side minus a margin on each side, and -2 is WRAP_CONTENT for
        // the height; the final true makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(popupView, width, -2, true);

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        bindDislikeTags(popupWindow, position, popupView, deal);
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, margin, computePopupY(anchor, popupView));
        setWindowAlpha(0.6F);
        popupWindow.setOnDismissListener(this::restoreWindowAlpha);
    }

    /**
     * Shows the sticky subcategory bar over the list.
     */
    private void showSubcategoryHeader() {
        subcategoriesHeader.setVisibility(View.VISIBLE);
        if (!subcategoriesVisible) {
            // On first show the bar is removed and added again so it becomes the last child of the
            // root; later calls only change visibility.
            binding.getRoot().removeView(subcategoriesHeader);
            binding.getRoot().addView(subcategoriesHeader);
            subcategoriesVisible = true;
        }
        subcategoriesHeader.requestLayout();
    }

    /**
     * Logs a page view once a variant is configured: the "New" channel logs as the homepage, other
     * channels as a deal feed named after the selected subcategory when it differs from the
     * parent.
     */
    private void trackPageView() {
        if (category != null && VariantDetector.isConfigured()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.source = "dm";
            String tracker = "";
            if (TextUtils.equals(category.getCategory_id(), "New")) {
                event.module = "home";
                tracker = "dm-homepage";
            } else {
                tracker = "dm-deal-dealfeed-" + category.getCategory_id();
                event.module = "deal";
                event.entity = "deal-" + category.getCategory_id();
                if (selectedSubcategory != null && !TextUtils.equals(selectedSubcategory.getCategory_id(), category.getCategory_id())) {
                    event.target = "deal-" + selectedSubcategory.getCategory_id();
                    tracker = "dm-deal-dealfeed-" + selectedSubcategory.getCategory_id();
                }
            }
            AnalyticsTracker.instance.logPageView(tracker, event);
        }
    }

    /**
     * Logs impressions of entries nested inside ad items through the adapter. Each handled branch
     * adds the first one or two entries with 1-based positions and then flushes them.
     */
    private void recordInnerItemExposure(ListItem adapterItem) {
        if (adapterItem.type == 19 || adapterItem.type == 28) {
            AdItem adItem = (AdItem) adapterItem.data;
            ArrayList<FeedItem> list = adItem.getObjList();
            if (list != null && list.size() > 0) {
                if (TextUtils.equals("two_line", adItem.getAdStyleType())) {
                    int index;

                    // Two-line style logs up to two pairs. Example: 3 entries runs i = 0 for
                    // indexes 0 and 1, then i = 1 for index 2, since index 3 is out of range.
                    for (int i = 0; i <= (list.size() > 1 ? 1 : 0); ++i) {
                        index = i * 2;
                        if (i * 2 < list.size() && list.get(i * 2).spEntity != null) {
                            adapter.addImpression(index + 1, list.get(index).spEntity.spId, "sp", adItem);
                        }

                        ++index;
                        if (index < list.size() && list.get(index).spEntity != null) {
                            adapter.addImpression(index + 1, list.get(index).spEntity.spId, "sp", adItem);
                        }
                    }

                    adapter.flushPendingImpressions();
                } else {
                    // Other styles log only entries 0 and 1, and only entry 0 when the list has a
                    // single element.
                    for (int i = 0; i <= (list.size() > 1 ? 1 : 0); ++i) {
                        if (list.get(i).spEntity != null) {
                            adapter.addImpression(i + 1, list.get(i).spEntity.spId, "sp", adItem);
                        }
                    }
                    adapter.flushPendingImpressions();
                }
            }
        } else if (adapterItem.type == 20) {
            AdItem adItem = (AdItem) adapterItem.data;
            ArrayList<FeedItem> objList = adItem.getObjList();
            if (objList != null && objList.size() > 0) {
                // A guide takes precedence over a post; an entry with neither is still logged with
                // an empty id and type.
                for (int i = 0; i <= (objList.size() > 1 ? 1 : 0); ++i) {
                    FeedItem feedItem = objList.get(i);
                    if (feedItem != null) {
                        String id = "";
                        String dataType;
                        if (feedItem.guide != null) {
                            id = feedItem.guide.getId();
                            dataType = "guide";
                        } else if (feedItem.post != null) {
                            id = feedItem.post.getId();
                            dataType = "post";
                        } else {
                            dataType = "";
                        }
                        adapter.addImpression(i + 1, id, dataType, adItem);
                    }
                }
                adapter.flushPendingImpressions();
            }
        } else if (adapterItem.type == 27) {
            AdItem adItem = (AdItem) adapterItem.data;
            ArrayList<FeedItem> objList = adItem.getObjList();
            if (objList != null && objList.size() > 0) {
                for (int i = 0; i <= (objList.size() > 1 ? 1 : 0); ++i) {
                    DealSummary dealSummary = objList.get(i).deal;
                    if (dealSummary != null) {
                        adapter.addImpression(i + 1, dealSummary.dealId, dealSummary.type, adItem);
                    }
                }
                adapter.flushPendingImpressions();
            }
        } else if (adapterItem.type == 25) {
            // Only the first rank entry is logged, at position 1.
            AdItem adItem = (AdItem) adapterItem.data;
            ArrayList<RankModel> clickRankAdVoList = adItem.getClickRankAdVoList();
            if (clickRankAdVoList != null && clickRankAdVoList.size() > 0) {
                RankModel rankModel = clickRankAdVoList.get(0);
                if (rankModel != null) {
                    adapter.addImpression(1, rankModel.getId(), rankModel.getClickRankType(), adItem);
                }
                adapter.flushPendingImpressions();
            }
        }
    }

    /**
     * Builds the exposure record for one list item. Type 3 items carry a DealSummary; every other
     * type is treated as an AdItem.
     */
    private DealImpLogBean buildExposure(int position, ListItem adapterItem) {
        DealImpLogBean dealImpLogBean;
        // Deal records share extraParams rather than a fresh map, so they also carry any "abtest"
        // value stored in onDealsLoaded.
        if (adapterItem.type == 3) {
            DealSummary deal = (DealSummary) adapterItem.data;
            dealImpLogBean = new DealImpLogBean(deal.dealId, "deal", (selectedSubcategory).getCategory_id(), "", "home_list", position, String.valueOf(position), false, "feed_list");
            extraParams.put("position_type", "v");
            dealImpLogBean.setExtra(extraParams);
        } else {
            HashMap<String, Object> extra = new HashMap<>();
            AdItem ad = (AdItem) adapterItem.data;
            // Local slots use getResData as the id and may add getFromData as the sub model.
            if (TextUtils.equals(ad.getAdSlotType(), "local")) {
                dealImpLogBean = new DealImpLogBean(ad.getResData(), ad.getType(),
                        (selectedSubcategory).getCategory_id(),
                        ad.getAdSlotType(),
                        "home_list",
                        position,
                        String.valueOf(ad.getAdSlotNum()),
                        ad.isAdvertiser(),
                        "home_list", null, null, "feed_list");

                if (!TextUtils.isEmpty(ad.getFromData())) {
                    dealImpLogBean.setSub_model(ad.getFromData());
                }
            } else if (ad.getScheme() != null) {
                String schemeValue = ad.getScheme().schemeValue;
                // A numeric scheme value is the id; an empty or non-numeric one falls back to the
                // scheme type.
                String schemeId = TextUtils.isEmpty(schemeValue) || !TextWidthUtils.isNumeric(schemeValue)
                        ? ad.getScheme().schemeType : schemeValue;

                dealImpLogBean = new DealImpLogBean(schemeId,
                        ad.getScheme().schemeResType,
                        (selectedSubcategory).getCategory_id(),
                        ad.getAdSlotType(), "home_list", position, String.valueOf(ad.getAdSlotNum()),
                        ad.isAdvertiser(), "home_list", ad.getScheme().schemeType, ad.getScheme().schemeValue, "feed_list");
            } else {
                dealImpLogBean = new DealImpLogBean(ad.getId(), ad.getType(),
                        (selectedSubcategory).getCategory_id(), ad.getAdSlotType(),
                        "home_list", position, String.valueOf(ad.getAdSlotNum()), ad.isAdvertiser(), "home_list", null, null, "feed_list");
            }

            // Every ad record gets its own extra map with the resource id and type, the adapter's
            // A/B config, and the city when one is set.
            if (ad.getLocalCity() != null) {
                extra.put("city_id", ad.getLocalCity().getId());
            }
            extra.put("position_type", "v");
            extra.put("res_id", ad.getId());
            extra.put("res_type", ad.getType());
            extra.put("abtest", adapter.getAbTest());
            dealImpLogBean.setExtra(extra);
        }

        return dealImpLogBean;
    }

    /**
     * Counts the header rows in front of the list items. Example: banners and subcategories only
     * give 2.
     */
    private void countHeaderItems() {
        headerItemCount = 0;
        if (adapter.hasBanners()) {
            headerItemCount++;
        }
        if (adapter.hasQuickEntrances()) {
            headerItemCount++;
        }
        if (adapter.hasSubcategories()) {
            headerItemCount++;
        }
        if (adapter.isFinanceCategory()) {
            headerItemCount++;
        }
    }

    /**
     * Key used by onItemHidden to find a record in exposureMap. It picks values in the same order
     * as the first argument in buildExposure, but checks the scheme value with Integer.parseInt.
     */
    private String itemKey(ListItem adapterItem) {
        if (adapterItem.type == 3) {
            return ((DealSummary) adapterItem.data).dealId;
        }

        AdItem adItem = (AdItem) adapterItem.data;
        if (TextUtils.equals("local", adItem.getAdSlotType())) {
            return adItem.getResData();
        }
        if (adItem.getScheme() != null) {
            String schemeValue = adItem.getScheme().schemeValue;
            try {
                Integer.parseInt(schemeValue);
            } catch (Exception e) {
                schemeValue = adItem.getScheme().schemeType;
            }
            return schemeValue;
        }
        return adItem.getId();
    }

    /**
     * Stores the newest deal time of a "New" channel page as the app timeline and the unread time.
     */
    private void saveLatestTime(ArrayList<DealSummary> deals) {
        if (deals != null && deals.size() > 0) {
            long latestTime = 0;

            DealSummary deal;
            long currentTime;
            // The update clause runs after each body, so currentTime is set before Math.max.
            // Example: "100", "x", "250" gives 100, 100, 250; an unparseable entry keeps the
            // running maximum.
            for (Iterator iterator = deals.iterator(); iterator.hasNext(); latestTime = Math.max(latestTime, currentTime)) {
                deal = (DealSummary) iterator.next();

                try {
                    currentTime = Long.parseLong(deal.time);
                } catch (NumberFormatException e) {
                    currentTime = latestTime;
                }
            }

            if (this.getActivity() != null) {
                ((App) this.getActivity().getApplication()).setTimeLine(String.valueOf(latestTime));
                SharedSettings.setUnreadTime(String.valueOf(latestTime));
            }

        }
    }

    /**
     * Hides the bar only if it was shown before.
     */
    private void hideSubcategoryHeader() {
        if (subcategoriesVisible) {
            subcategoriesHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the sticky horizontal subcategory bar. Taps go to onSubcategoryClicked, and the bar's
     * scrolls are mirrored into the adapter's in-list row.
     */
    private void initSubcategories() {
        subcategoriesHeader = binding.getRoot().findViewById(R.id.header_subcategories);
        subcategoriesRecyclerView = (RecyclerView) this.subcategoriesHeader.findViewById(R.id.subcategories_recycler_view);
        subcategoriesVisible = false;
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        final SubcategoriesAdapter subcategoriesAdapter = new SubcategoriesAdapter(getActivity(), category);
        subcategoriesRecyclerView.setLayoutManager(manager);
        subcategoriesRecyclerView.addItemDecoration(new SubcategoryCustomItemDecoration(getActivity()));
        subcategoriesRecyclerView.setAdapter(subcategoriesAdapter);
        subcategoriesAdapter.setOnItemClickListener((position) -> {
            onSubcategoryClicked(manager, subcategoriesAdapter, position);
        });
        // Kept in a field so scrollSubcategoriesBy can detach it while scrolling programmatically.
        subcategoriesScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (adapter != null) {
                    adapter.scrollByOffset(dx, dy);
                }

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        subcategoriesRecyclerView.addOnScrollListener(subcategoriesScrollListener);
        // Posted so the reset to position 0 runs after the bar's first layout pass.
        subcategoriesRecyclerView.post(this::scrollSubcategoriesToStart);
    }

    /**
     * Timestamps an item that reached a visible edge during a scroll; a later stop or hide
     * compares against this time.
     */
    private void cacheExposure(int position, ListItem adapterItem) {
        if (adapterItem == null) {
            return;
        }
        DealImpLogBean logBean = buildExposure(position, adapterItem);
        logBean.setCreateTime(System.currentTimeMillis());
        exposureMap.put(logBean.getId(), logBean);
    }

    /**
     * Retry button handler: shows the spinner, then reloads deals and ads after 1500 ms.
     */
    private void retryLoad() {
        loadingBar.showLoadingIndicator();
        loadingBar.postDelayed(this::reloadFirstPage, 1500L);
    }

    /**
     * Handles a tap in the sticky bar. Index 0 is the parent category and index n is subcategory n
     * - 1; the list is reset for the resulting channel.
     */
    private void onSubcategoryClicked(LinearLayoutManager linearLayoutManager, SubcategoriesAdapter subcategoriesAdapter, int position) {
        if (adapter != null) {
            // Tapping the selected subcategory again returns to the parent, and -10000 pushes the
            // adapter's row back to its start.
            if (position == selectedSubcategoryIndex && position > 0) {
                RecyclerUtils.scrollToPosition(subcategoriesRecyclerView, 0);
                adapter.scrollByOffset(-10000, 0);
                position = 0;
            }

            selectedSubcategoryIndex = position;
            if (position == 0) {
                selectedSubcategory = category;
            } else if (category != null && category.getSubcategories() != null) {
                // A tap on the subcategory that is already listed also falls back to the parent
                // and scrolls both bars to their start.
                if (selectedSubcategory != null && TextUtils.equals(selectedSubcategory.getCategory_id(), category.getSubcategories().get(position - 1).getCategory_id())) {
                    selectedSubcategory = category;
                    if (subcategoriesRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) subcategoriesRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    }

                    adapter.scrollByOffset(-10000, 0);
                } else {
                    selectedSubcategory = category.getSubcategories().get(position - 1);
                }
            }

            // Centres the tapped chip. Example: left 600 and right 800 give centre 700; on a
            // 1080-wide screen the half is 540, so the bar scrolls 160 px.
            View itemView = linearLayoutManager.findViewByPosition(position);
            if (itemView != null && getContext() != null) {
                int left = itemView.getLeft();
                int right = itemView.getRight();
                int center = (right + left) / 2;
                int halfScreen = ScreenUtil.getScreenWidth(getContext()) / 2;
                int offset = center - halfScreen;
                subcategoriesRecyclerView.scrollBy(offset, 0);
            }

            subcategoriesAdapter.setSelectedCategory(selectedSubcategory);
            adapter.setSelectedCategory(position, selectedSubcategory);
            recyclerView.stopScroll();
            resetList();
        }
    }

    /**
     * Applies cached home data only while the first page is showing, and only to lists that are
     * still empty, so a network result that arrived earlier is not overwritten.
     */
    private void onFirstPageLoaded(ApiResponse2<DealHomeData> response) throws Throwable {
        DealHomeData dealHomeData = response.getData();
        if (dealHomeData == null) {
            return;
        }

        if (page == 1) {
            ArrayList<AdInfo> banners;
            ArrayList<DealSummary> deals;
            if (this.banners.isEmpty()) {
                banners = (ArrayList) dealHomeData.getBanners();
                if (banners != null && banners.size() > 0) {
                    banners.removeAll(Collections.singleton(null));
                    this.banners.addAll(banners);
                }
            }

            if (this.deals.isEmpty()) {
                deals = (ArrayList) dealHomeData.getDeals();
                if (TextUtils.equals(getCategoryId(), "New")) {
                    this.saveLatestTime(deals);
                }

                if (deals != null && deals.size() > 0) {
                    deals.removeAll(Collections.singleton(null));
                    this.deals.addAll(deals);
                }
            }

            adapter.setData(this.banners, this.shopBanners, this.deals, feedAds, (selectedSubcategory).getCategory_id());
        }

    }

    /**
     * Stores each ResultEvent code; a code of 0 in a resumed fragment triggers requestCategoryLoad
     * at once, and otherwise onResume decides.
     */
    private void onEventReceived(Object event) throws Throwable {
        if (event instanceof ResultEvent) {
            pendingRefreshType = ((ResultEvent) event).getCode();
            if (pendingRefreshType == 0 && resumed) {
                requestCategoryLoad();
            }
        }
    }

    /**
     * Configures the empty and retry states of the inherited loadingBar; it runs after initData,
     * so loads started there meet a null bar in the callbacks' null checks.
     */
    @Override
    protected void onAfterInit() {
        loadingBar = binding.customLoadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText(this.getResources().getString(R.string.no_data_tip_deal_list));
        loadingBar.setRetryButtonListener(this::retryLoad);
    }

    /**
     * Applies one page of deals. Page 1 replaces banners and deals, caches the response and
     * scrolls to the top; later pages append. The empty-page case marks no more data.
     */
    public void onDealsLoaded(ApiResponse2<DealHomeData> response) {
        if (loadingBar != null) {
            loadingBar.hide();
        }

        // A view that is already gone (refreshLayout is null) stops processing here, so late
        // responses do not touch views.
        if (refreshLayout == null) {
            return;
        }

        // The A/B config goes both to the adapter and into extraParams for deal exposures.
        ExperimentConfig abtest = response.getAbtest();
        if (abtest != null) {
            extraParams.put("abtest", abtest);
            adapter.setDealAbTest(abtest);
        }

        DealHomeData dealHomeData = response.getData();
        if (dealHomeData != null) {
            int position = 0;
            if (page == 1) {
                position = 1;

                ArrayList<AdInfo> banners = (ArrayList) dealHomeData.getBanners();
                if (category != null && category.getSubcategories() != null && category.getSubcategories().size() > 0) {
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager && banners != null) {
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // With subcategories, the list is repositioned only if it has more than
                        // one child and either had no banners or was scrolled past the first row;
                        // it then lands on 1 when the new response has banners, otherwise on 0.
                        if (recyclerView.getChildCount() > 1 && (this.banners.size() == 0 || mLayoutManager.findFirstVisibleItemPosition() > 0)) {
                            if (banners.size() > 0) {
                                mLayoutManager.scrollToPositionWithOffset(1, 0);
                            } else {
                                mLayoutManager.scrollToPositionWithOffset(0, 0);
                            }
                        }
                    }
                }

                // Both lists are cleared before the response refills them, so a first-page reload
                // replaces old content.
                this.banners.clear();
                deals.clear();

                if (banners != null) {
                    banners.removeAll(Collections.singleton(null));
                    this.banners.addAll(banners);
                }
                refreshLayout.finishRefresh(100);
                refreshLayout.setEnableLoadMore(true);

                if (getContext() != null) {
                    String categoryId = null;
                    if (selectedSubcategory != null) {
                        categoryId = selectedSubcategory.getCategory_id();
                    } else if (category != null) {
                        categoryId = category.getCategory_id();
                    }
                    if (!TextUtils.isEmpty(categoryId)) {
                        // The response is cached under the selected channel's id, the same key
                        // loadHomeData reads.
                        DealRepository.getInstance(getContext()).cacheDeals(selectedSubcategory.getCategory_id(), response);
                    }
                }
            }

            ArrayList<DealSummary> deals = (ArrayList) dealHomeData.getDeals();
            // Only the first page of the "New" channel updates the latest time and posts
            // NewDealsEvent.
            if (TextUtils.equals(getCategoryId(), "New") && page == 1) {
                saveLatestTime(deals);
                postNewDealsEvent();
            }

            // Excluded deals are filtered synchronously before setData runs; finishLoadMore's last
            // argument true marks no more data when a page is empty.
            if (deals != null && deals.size() > 0) {
                deals.removeAll(Collections.singleton(null));
                compositeDisposable.add(Observable.fromIterable(deals)
                        .filter(this::keepDealForRefresh)
                        .subscribe(this::addRefreshedDeal, (throwable) -> {
                            throwable.printStackTrace();
                        }));
                refreshLayout.finishLoadMore(100, true, false);
                ++page;
            } else {
                refreshLayout.finishLoadMore(100, true, true);
            }

            adapter.setData(banners, shopBanners, this.deals, feedAds, (selectedSubcategory).getCategory_id());
            // position is 1 only on the first page, so only a first page scrolls the list to the
            // top.
            if (position != 0) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(0, 0);
                }
            }

            // After the first page page is 2, or 1 if it was empty; 500 ms later
            // onDelayedScrollCheck logs the items visible at that point.
            if (page == 1 || page == 2) {
                recyclerView.postDelayed(this::onDelayedScrollCheck, 500L);
            }
        } else {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
            adapter.setLoading(false);
        }

    }

    /**
     * flag is a bit set: bit 1 loads deals and bit 2 loads ads, so 3 loads both. Nothing runs
     * before a channel is selected.
     */
    @Override
    protected void doInBackground(int flag) {
        if (selectedSubcategory == null) {
            return;
        }

        String categoryId = (selectedSubcategory).getCategory_id();
        if ((flag & 1) == 1) {
            loadDeals(categoryId);
        }
        if ((flag & 2) == 2) {
            loadAds(categoryId);
        }
    }

    /**
     * Sets the activity window's alpha and adds FLAG_DIM_BEHIND; restoreWindowAlpha passes 1.0
     * when the popup closes.
     */
    public void setWindowAlpha(float alpha) {
        if (getActivity() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = alpha;
            getActivity().getWindow().setAttributes(lp);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Builds the refresh layout, adapter and scroll listeners, then shows the retained deals or
     * starts the first load.
     */
    @Override
    protected void initData() {
        refreshLayout = binding.refreshLayoutBinding.smartRefreshLayout;
        refreshLayout.setOnRefreshListener(this::onRefreshTriggered);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        JClassicsHeader header = binding.refreshLayoutBinding.header;
        if (selectedSubcategory != null && TextUtils.equals("personalized", selectedSubcategory.getCategory_id())) {
            header.setTipText(0, "根据您近期浏览习惯推荐的折扣");
        }

        initSubcategories();
        recyclerView = binding.refreshLayoutBinding.recyclerView;
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // The adapter's two callbacks connect its in-list subcategory row to onCategoryChanged and
        // to the sticky bar's scroll position.
        adapter = (new DealListAdapter(this.getContext(), category, (position, channelCategory) -> {
            onCategoryChanged(position, channelCategory);
        }, (dx, dy) -> {
            scrollSubcategoriesBy(dx, dy);
        }));
        adapter.setDealClickListener((v, position, dealSummary) -> {
            showDislikePopup(v, position, dealSummary);
        });
        adapter.setBannerSelectListener((position, adInfo) -> {
            onBannerExposed(position, adInfo);
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // onScrollStateChanged logs exposures when scrolling stops; onScrolled drives edge timing
        // and the sticky bar's visibility.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                if (newState == 0 && DealListFragment.this.getActivity() != null && ChannelUtils.isTrackingEnabled(DealListFragment.this.getActivity())) {
                    if (!(view.getLayoutManager() instanceof LinearLayoutManager)) {
                        return;
                    }

                    LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                    // Converts to list indexes and clamps. Example: 1 header row and completely
                    // visible rows 0 to 4 give indexes 0 to 3.
                    int first = Math.max(0, layoutManager.findFirstCompletelyVisibleItemPosition() - headerItemCount);
                    int last = Math.min(layoutManager.findLastCompletelyVisibleItemPosition() - headerItemCount, adapter.getListItems().size() - 1);

                    for (int position = first; position <= last; ++position) {
                        onItemVisible(position, adapter.getListItems().get(position));
                    }

                    // Records not consumed by this pass are dropped, so the next scroll starts
                    // timing from scratch.
                    exposureMap.clear();
                    flushExposures(exposureQueue);
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Horizontal-only scrolls skip exposure tracking.
                if (dy != 0) {
                    onListScrolled(view, dy);
                }

                if (category != null && category.getSubcategories() != null && category.getSubcategories().size() > 0) {
                    if (DealListFragment.this.subcategoriesHeader != null) {
                        int firstVisible = -1;
                        if (view.getLayoutManager() instanceof LinearLayoutManager) {
                            firstVisible = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
                        }

                        // With banners the bar appears once the banner row has scrolled off;
                        // without banners it depends on how much of the first child is still
                        // visible.
                        if (banners.size() > 0 && firstVisible >= 1) {
                            showSubcategoryHeader();
                        } else if (banners.size() == 0 && recyclerView.getChildCount() > 1) {
                            if (firstVisible == 0) {
                                Rect rect = new Rect();
                                View firstChild = view.getChildAt(0);
                                firstChild.getLocalVisibleRect(rect);
                                // Example: first child 300 px high with its top 120 px scrolled
                                // off gives a rect from 120 to 300; this shows the bar while dy is
                                // non-zero, and a fully visible child (0 to 300) hides it.
                                if (rect.top > 0 && dy != 0 || rect.top == 0 && rect.bottom < firstChild.getHeight() || rect.top < 0) {
                                    showSubcategoryHeader();
                                } else {
                                    hideSubcategoryHeader();
                                }
                            } else {
                                showSubcategoryHeader();
                            }
                        } else {
                            hideSubcategoryHeader();
                        }
                    }
                } else if (subcategoriesHeader != null) {
                    hideSubcategoryHeader();
                }

            }
        });
        // A view recreated with deals still in the field reuses them; otherwise load-more stays
        // off until the first page arrives, and autoRefresh fires onRefreshTriggered, which loads
        // deals and ads.
        if (deals != null && deals.size() != 0) {
            if (selectedSubcategory != null) {
                adapter.setData(banners, shopBanners, deals, feedAds, selectedSubcategory.getCategory_id());
                scheduleAdChecks();
            }
        } else {
            refreshLayout.setEnableLoadMore(false);
            loadHomeData();
            refreshLayout.autoRefresh();
        }

    }

    /**
     * Gives the loaded ad to the first feed ad with the same position and refreshes the adapter;
     * ads whose position is no longer in feedAds are not stored.
     */
    public void attachNativeAd(AdItem adItem, NativeAd nativeAd) {
        if (adItem == null || nativeAd == null) {
            return;
        }

        for (int i = 0; i < feedAds.size(); ++i) {
            AdItem adItem1 = feedAds.get(i);
            if (adItem1 != null && adItem.getPosition() == adItem1.getPosition()) {
                adItem1.setNativeAd(nativeAd);
                break;
            }
        }

        adapter.setData(banners, shopBanners, deals, feedAds, selectedSubcategory.getCategory_id());
    }

    /**
     * Reloads ads only when open store banners are shown; otherwise it does nothing.
     */
    public void refreshAds() {
        if (shopBanners.size() > 0) {
            doInBackground(2);
            return;
        }
    }

    /**
     * Resets paging and loads both deals and ads.
     */
    public void reloadFirstPage() {
        page = 1;
        doInBackground(3);
    }

    /**
     * Jumps to the top and starts a pull refresh, which reloads the first page.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Restores the parent channel, the selected channel and the page from saved state, or takes
     * the parent from the arguments on first creation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            category = (ChannelCategory) savedInstanceState.getSerializable("category");
            selectedSubcategory = (ChannelCategory) savedInstanceState.getSerializable("selected_subcategory");
            page = savedInstanceState.getInt("page", page);
        } else if (getArguments() != null) {
            category = (ChannelCategory) getArguments().getSerializable("category");
            selectedSubcategory = category;
            page = 1;
        }

        // 子分类缺失或不属于当前父分类时, 重置为父分类
        if (selectedSubcategory == null || !belongsToCategory(selectedSubcategory)) {
            // Deals that belonged to the dropped subcategory are discarded with it.
            selectedSubcategory = category;
            if (deals != null) {
                deals.clear();
            }
        }

        // The EventBus subscription starts here, before the view exists, so events handled before
        // onCreateView must not touch views.
        categoryLoader = new EventTracker(getActivity());
        eventDisposable = EventBus.getDefault().toObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe((event) -> {
                    onEventReceived(event);
                }, (throwable) -> {
                    throwable.printStackTrace();
                });
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DealListFragmentBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    /**
     * Destroys native ads before disposing the EventBus subscription and before the superclass
     * teardown.
     */
    @Override
    public void onDestroy() {
        for (AdItem adItem : feedAds) {
            if (adItem.getNativeAd() != null) {
                adItem.getNativeAd().destroy();
                adItem.setNativeAd(null);
            }
        }

        if (eventDisposable != null) {
            eventDisposable.dispose();
        }

        super.onDestroy();
    }

    /**
     * Cancels the page request and every other subscription tied to the view, and drops the
     * binding.
     */
    @Override
    public void onDestroyView() {
        if (dealLoadDisposable != null) {
            dealLoadDisposable.dispose();
        }

        compositeDisposable.clear();

        if (binding != null) {
            binding = null;
        }

        super.onDestroyView();
    }

    /**
     * Logs the page view and posts exposures held while hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        trackPageView();

        if (pendingRefreshType == 0) {
            requestCategoryLoad();
        }

        flushPendingExposures();
    }

    /**
     * Saves what onCreate reads back; lists and ads are not saved and are reloaded.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable("category", category);
        outState.putSerializable("selected_subcategory", selectedSubcategory);
        outState.putInt("page", page);
        super.onSaveInstanceState(outState);
    }

    /**
     * initData must run before onAfterInit.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initData();
        this.onAfterInit();
    }

    /**
     * Besides the superclass handling, stops both refresh animations as failed.
     */
    @Override
    protected void dispatchFailure(Object result, Object extra) {
        super.dispatchFailure(result, extra);
        clearRefreshing();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
    }

    /**
     * Filter for the deals rebuilt in onHomeDataLoaded: drops deals already shown by an ad.
     */
    private boolean keepDealForFeed(final DealSummary deal) throws Throwable {
        return !isExcluded(deal);
    }

    private void addFeedDeal(final DealSummary deal) throws Throwable {
        deals.add(deal);
    }

    /**
     * Same exclusion for deals arriving in onDealsLoaded.
     */
    private boolean keepDealForRefresh(final DealSummary deal) throws Throwable {
        return !isExcluded(deal);
    }

    private void addRefreshedDeal(final DealSummary deal) throws Throwable {
        deals.add(deal);
    }

    /**
     * Runs the full visible-items pass that onListScrolled performs for a scroll state of 0.
     */
    private void onDelayedScrollCheck() {
        onListScrolled(recyclerView, 0);
    }

    private void onNativeAdLoaded(final AdItem adItem, final NativeAd nativeAd) {
        attachNativeAd(adItem, nativeAd);
    }

    /**
     * Zip combiner for scheduleAdChecks; the interval tick only sets the timing and is discarded.
     */
    private static AdItem pairAd(final Long time, final AdItem adItem) throws Throwable {
        return adItem;
    }

    private void onRefreshTriggered(final RefreshLayout refreshEvent) {
        reloadFirstPage();
    }

    private void restoreWindowAlpha() {
        setWindowAlpha(1.0F);
    }

    /**
     * A null deal is never excluded.
     */
    private boolean isExcluded(final DealSummary deal) {
        return deal != null && excludedDealIds.contains(deal.dealId);
    }

    private void scrollSubcategoriesToStart() {
        subcategoriesRecyclerView.scrollToPosition(0);
    }

    private static boolean isOpenStore(final Banner banner) throws Throwable {
        return TextUtils.equals("open", banner.status);
    }

    /**
     * True when there is no parent, when the id equals the parent's, or when it matches one of the
     * parent's subcategories; null children are skipped.
     */
    private boolean belongsToCategory(final ChannelCategory subcategory) {
        if (category == null || TextUtils.equals(category.getCategory_id(), subcategory.getCategory_id())) {
            return true;
        }
        if (category.getSubcategories() != null) {
            for (ChannelCategory child : category.getSubcategories()) {
                if (child != null && TextUtils.equals(child.getCategory_id(), subcategory.getCategory_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes false to isValid for restricted channels and true for all others.
     */
    private boolean isAdValid(final AdItem adItem) throws Throwable {
        return adItem.isValid(!ChannelUtils.isRestrictedChannel(getContext()));
    }

    /**
     * Returns the parent channel's id, not the selected subcategory's, or an empty string with no
     * parent; the "New" checks compare against this value.
     */
    public String getCategoryId() {
        if (category != null) {
            return category.getCategory_id();
        } else {
            return "";
        }
    }

    public ChannelCategory getSelectedSubcategory() {
        return selectedSubcategory;
    }
}
