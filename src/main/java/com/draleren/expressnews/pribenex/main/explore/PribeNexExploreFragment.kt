/*
 * Shows a two-column staggered feed under two single-row headers, one for activity entrances and
 * one for categories. It places natively loaded Google ads into that feed at positions the server
 * gives, opens other screens for header taps, and sends analytics for taps. Loading goes through
 * startLoading, which a loading flag guards: it fetches both headers on page 1 and then the feed
 * page, and loadData also requests the ad list on page 1. Feed results build up in items and ad
 * slots in advertisements, and updateDataList merges the two into dataList, then hands a copy to
 * the adapter and the impression tracker. currentPage and previousPage let a failed request roll
 * back paging, and a stored refresh time triggers an automatic refresh once the feed is over 20
 * minutes old.
 */
package com.draleren.expressnews.pribenex.main.explore

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2
import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexFeedItem
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.app.App
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.dataengine.ugc.UgcApi2
import com.draleren.expressnews.home.CategoryActionListener
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity.EvaluationReportIndexActivity
import com.draleren.expressnews.kotlin.utils.logInfoWithTag
import com.draleren.expressnews.local.detail.SingleViewSubAdapter
import com.draleren.expressnews.pribenex.main.PribeNexCategoryActivity
import com.draleren.expressnews.pribenex.main.PribeNexTabActivity
import com.draleren.expressnews.pribenex.tagdetail.BrandAffiliateTabActivity
import com.draleren.expressnews.pribenex.topic.TopicListActivity
import com.draleren.expressnews.push.getui.PushUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import app.ad.model.AdItem
import app.model2.GoogleAdsConfig
import ugcdata.CategoryListResponse
import app.category.CategoryGroup
import app.norvalix.PribeNexListResponse
import activity.ActivityListResponse
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.ActivityInfo2
import app.util2.PribeNexUtils
import app.util2.RecyclerUtils
import util.ResourceUtils
import app.toast.ToastUtils
import app.router.DeepLinkRouter
import app.router.DealAutoPrefs
import app.download.NetworkUtils2
import com.draleren.expressnews.pribenex.main.explore.PribeNexExploreImpression as ImpressionTracker
import apilog.EventTracker
import cache.CategoryCache
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import com.alibaba.fastjson.JSON
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Also acts as a CategoryActionListener, whose onConfirm and onCancel decide when the feed
 * refreshes without a pull.
 */
class PribeNexExploreFragment :
    BaseKtFragment(),
    CategoryActionListener {

    private lateinit var binding: PtrToRefreshRecycler5Binding
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var categoryAdapter: SingleViewSubAdapter
    private lateinit var activityAdapter: SingleViewSubAdapter
    private lateinit var staggeredAdapter: PribeNexStaggeredGridAdapter
    /**
     * Attached in setupRecyclerView and kept in step with dataList, the header count, the ab test
     * and whether the page is in front.
     */
    private var impression: ImpressionTracker? = null
    /**
     * Set by startLoading and cleared when a feed request ends, fails or is dropped with the view,
     * or when a pull refresh or reload resets it; while it is set, further startLoading calls do
     * nothing.
     */
    private var loading = false
    private lateinit var categoryHeader: ExploreCategoryLayout
    private lateinit var entranceLayout: ExploreEntranceLayout
    /**
     * Number of header rows that have content (0 to 2) ahead of the feed, recomputed by
     * updateHeaderCount.
     */
    private var headerItemCount = 0
    /**
     * Ab test config from the last successful feed response, attached to click events.
     */
    private var abTest: ExperimentConfig? = null

    /**
     * Page to fall back to when a request fails; it is set equal to currentPage after each handled
     * response.
     */
    private var previousPage = 1
    /**
     * Next feed page to request, starting at 1; it moves on only when a page returns items.
     */
    private var currentPage = 1
    /**
     * Feed items from all loaded pages, in order; a page 1 that brings items replaces them.
     */
    private val items = ArrayList<Article>()
    /**
     * Ad slots from the last ad list, sorted by their 1-based position in the merged feed.
     */
    private val advertisements = ArrayList<AdItem>()
    /**
     * What the grid shows: items with the loaded ads inserted; item click positions index into
     * this list.
     */
    private val dataList = ArrayList<Article>()
    /**
     * Holds every request and ad subscription so onDestroyView can drop them all at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Created on first use, so context is read when the first event is sent rather than when the
     * fragment is built.
     */
    private val tracker by lazy { EventTracker(context) }

    companion object {
        fun newInstance() = PribeNexExploreFragment()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.ptr_to_refresh_recycler5, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setContext(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initialize(savedInstanceState: Bundle?) {
        initViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the like state of items in step with like events, keyed by this fragment's hash
        // code; it reads the lateinit staggeredAdapter, so the views must already be set up.
        disposables.add(PribeNexUtils.subscribeLikeEvents(this.hashCode(), items, staggeredAdapter, "explore"))
    }

    override fun loadData() {
        // The ad list is requested on page 1 even when startLoading skipped its work because a
        // load was already running.
        startLoading()
        if (currentPage == 1) {
            loadFindData()
        }
    }

    fun reload() {
        // Goes back to page 1 and clears the guard so the request runs even while one is pending;
        // unlike loadData it does not fetch the ad list again.
        currentPage = 1
        loading = false
        startLoading()
    }

    /**
     * All request and ad loading subscriptions are released with the view, so their callbacks do
     * not touch views that are gone; the loading guard is cleared too, as a cancelled request never
     * clears it.
     */
    override fun onDestroyView() {
        disposables.clear()
        loading = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Native ads hold resources, so each one is destroyed and its row is taken out of
        // dataList.
        releaseAds()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Impressions count only while the page is in front; onResume turns them back on.
        impression?.setUserVisible(false)
    }

    override fun onResume() {
        super.onResume()
        impression?.setUserVisible(true)
    }

    private fun initViews() {
        binding.refreshLayout.smartRefreshLayout.apply {
            setOnRefreshListener { row -> onPullRefresh(this@PribeNexExploreFragment, row) }
            setOnLoadMoreListener { row -> onPullLoadMore(this@PribeNexExploreFragment, row) }
            // Load more stays off until the first feed response, when onFeedGot turns it on.
            setEnableLoadMore(false)
            setBackgroundResource(R.drawable.background_for_all)
        }.also { refreshLayout = it }
        recyclerView = binding.refreshLayout.recyclerView.apply {
            binding.refreshLayout.root.setBackgroundResource(R.drawable.background_for_all)
        }
        // recyclerView must be assigned before this, as the adapters, decoration and impression
        // tracker are attached to it.
        setupRecyclerView()
        initLoadingBar()
    }

    fun initLoadingBar() {
        binding.customLoadingBar.apply {
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyButtonVisibility(View.VISIBLE)
            setEmptyTextViewText(R.string.no_data_tip_explore)
            setEmptyButtonText(R.string.no_data_btn_retry)
            // Both the empty and the retry button show the loading view and reload after 1500 ms.
            setEmptyButtonListener { view -> onEmptyButtonClick(this, this@PribeNexExploreFragment, view) }
            setRetryButtonListener { onRetryClicked(this, this@PribeNexExploreFragment) }
            // Starts in the loading state until showLoadingState sets the result of the first feed
            // response or error.
            showLoading()
        }.also { loadingBar = it }
    }

    private fun setupRecyclerView() {
        recyclerView.apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            val concatAdapter = ConcatAdapter()
            // Adapters are added in display order: entrances, categories, then the feed. The
            // activity adapter must exist first, because addCategoryAdapter counts headers through
            // it.
            addActivityAdapter(concatAdapter)
            addCategoryAdapter(concatAdapter)
            addStaggeredAdapter(concatAdapter)
            adapter = concatAdapter
            // The decoration gets headerItemCount as it is now, counted from the cached
            // categories; an Int is passed by value, so later changes to the field do not reach
            // it.
            addItemDecoration(StaggerGridItemDecoration(headerItemCount))
            impression = ImpressionTracker().apply {
                attachRecyclerView(this@PribeNexExploreFragment.recyclerView)
            }
            // With no item animator, resubmitting the list after each ad load does not animate
            // rows.
            itemAnimator = null
        }
    }

    private fun addStaggeredAdapter(concatAdapter: ConcatAdapter) {
        staggeredAdapter = PribeNexStaggeredGridAdapter("explore").apply {
            setOnItemClickListener { position, _ ->
                val item = dataList[position]
                if (item.isPostOrArticle()) {
                    // One tap sends three events: a UGC event, a click event with the ad-free
                    // position, and an analytics event for the home feed.
                    trackUgcClick("ugc_click", item.contentType, item.id, "")
                    trackItemClick(position, item)

                    AnalyticsEvent().apply {
                        platform = "dm"
                        channel = "ugc"
                        if (item.category != null) {
                            category = item.category.category_id
                        }
                        contentId = item.id
                        title = item.title
                        contentType = item.contentType
                        if (item.author != null) {
                            author = "${item.author.id}-${item.author.name}"
                        }
                        if (item.ugcFixPosition != null) {
                            this.position = item.ugcFixPosition.toString()
                        }
                    }.also {
                        AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-home-feed",
                            AnalyticsKeyBuilder.buildPageKey("ugchome"), it)
                    }
                }
            }
        }
        concatAdapter.addAdapter(staggeredAdapter)
    }

    private fun trackUgcClick(action: String, ugcType: String, resourceId: String, recommendSource: String) {
        // Every UGC event from here carries the discover_list source, and the last two values are
        // always null.
        tracker.trackUgcEvent(
            action,
            ugcType,
            resourceId,
            "discover_list",
            recommendSource,
            null,
            null
        )
    }

    private fun trackItemClick(position: Int, item: Article) {
        val props = HashMap<String, Any>()
        props["id"] = item.id
        props["page"] = "moon_show|find"
        props["module"] = item.fixedPositionType
        props["type"] = item.contentType
        // Reports the 1-based position among feed items, leaving out ads before it: a tap at index
        // 5 with one ad at index 2 gives adjustedPosition(6) = 6 - 1 = 5.
        props["position"] = adjustedPosition(position + 1)
        abTest?.let {
            // If the ab test cannot be turned into JSON, the exception is printed and the event
            // goes out without the extra field.
            try {
                val extra = JSONObject()
                extra.put("abtest", EventTracker.toJsonObject(it))
                props["extra"] = extra
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        tracker.trackClickEvent(props, null)
    }

    private fun loadFindData() {
        // Errors from the ad list are only printed, so the feed still shows, just without ads.
        UgcApi2.getInstance().getAdList("find")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onAdsGot(it)
            }, {
                it.printStackTrace()
            }).also {
                disposables.add(it)
            }
    }

    private fun loadHeaderData() {
        // Headers load only with the first page; their requests run alongside the feed request,
        // and each header updates when its own response arrives.
        if (currentPage == 1) {
            UgcApi2.getInstance().getCategoryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onCategoryListGot(it)
                }, { obj -> obj.printStackTrace() }).also {
                    disposables.add(it)
                }

            UgcApi2.getInstance().getActivityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onActivityListGot(it)
                }, { obj -> obj.printStackTrace() }).also {
                    disposables.add(it)
                }
        }
        // The feed page is requested on every call, whatever the page.
        loadFeed()
    }

    private fun loadFeed() {
        // Asks for 20 items per page.
        UgcApi2.getInstance().getFeedList("moon_show_find", currentPage, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onFollowListGot(it)
            }, {
                // On a request error the page rolls back, the guard clears, and both refresh
                // indicators stop with a failure, while items stay as they were.
                currentPage = previousPage
                loading = false
                // Passing false means a toast when items are shown, and a state that depends on
                // the connection when there are none.
                showLoadingState(items.size, false)
                refreshLayout.finishRefresh(false)
                refreshLayout.finishLoadMore(false)
            }).also {
                disposables.add(it)
            }
    }

    private fun saveRefreshTime() {
        // Stored under the explore key and read back by shouldRefreshFeed.
        DealAutoPrefs.saveLong("explore", activity, System.currentTimeMillis())
    }

    private fun shouldRefreshFeed(): Boolean {
        val lastUpdatedTime = DealAutoPrefs.loadLong("explore", activity)
        // True only when more than 1,200,000 ms (20 minutes) have passed since the last successful
        // feed and items are already shown.
        return System.currentTimeMillis() - lastUpdatedTime > 1200000 && items.size > 0
    }

    private fun onCategoryListGot(categoryListResponse: CategoryListResponse) {
        // A failed response leaves the header as it was, whether it came from the cache or an
        // earlier call.
        if (categoryListResponse.isSuccess) {
            val categoryList = categoryListResponse.data?.apply {
                // Cache the category list off the main thread
                CoroutineScope(Dispatchers.Main).launch {
                    withContext(Dispatchers.IO) {
                        CategoryCache.saveCategories(baseContext, JSON.toJSONString(this@apply))
                    }
                }
            }
            // A null data list takes the empty branch of updateCategories.
            updateCategories(categoryList)
        }
    }

    private fun onAdsGot(resp: ApiResponse2<GoogleAdsConfig>?) {
        // Each ad list starts fresh: old native ads are destroyed and their rows leave dataList
        // before the new slots are added.
        releaseAds()
        if (context != null && resp != null && resp.data != null) {
            if (resp.data!!.googleAdList != null && resp.data!!.googleAdList.size > 0) {
                advertisements.addAll(resp.data!!.googleAdList.toList())
                // Sorted so updateDataList can insert in ascending order and stop at the first
                // slot past the end. The zip below pairs the nth tick with the nth google_ad slot
                // that has a unit id, so these load at 0, 500 and 1000 ms, and other slot types
                // never load.
                advertisements.sortWith { o1, o2 ->
                    o1.position.compareTo(o2.position)
                }
                // Load one ad slot every 500 ms
                Observable.zip(
                    Observable.interval(0, 500, TimeUnit.MILLISECONDS),
                    Observable.fromIterable(advertisements).filter { advertisement ->
                        TextUtils.equals(advertisement.adSlotType, "google_ad")
                                && !TextUtils.isEmpty(advertisement.unitId)
                    },
                    { _, advertisement -> advertisement }
                ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ ad ->
                        loadAd(ad)
                    }, {
                        it.printStackTrace()
                    })
                    .also { disposables.add(it) }
            }
        }
        // The list, now without ads, shows at once; ads come back one at a time as onAdLoaded
        // fires.
        staggeredAdapter.submitList(ArrayList(dataList))
        impression?.submitData(dataList)
    }

    private fun releaseAds() {
        for (ad in advertisements) {
            ad.nativeAd?.destroy()
        }
        advertisements.clear()
        // Ad rows are removed from dataList in place through the iterator; items is not touched,
        // so only ads leave the feed.
        val iterator = dataList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next() as? PribeNexFeedItem
            item?.advertisement?.apply {
                nativeAd?.destroy()
                iterator.remove()
            }
        }
    }

    private fun loadAd(ad: AdItem) {
        // A slot without a unit id is never requested.
        if (TextUtils.isEmpty(ad.unitId)) {
            return
        }

        // Without a context, nothing is loaded.
        context?.apply {
            AdLoader.Builder(this, ad.unitId).apply {
                forNativeAd { unifiedNativeAd ->
                    onAdLoaded(ad, unifiedNativeAd)
                }
                // The big image type picks one media aspect ratio, and every other type picks the
                // other.
                val adConfig: NativeAdOptions = if (TextUtils.equals("big", ad.showImgType)) {
                    NativeAdOptions.Builder().setMediaAspectRatio(2).build()
                } else {
                    NativeAdOptions.Builder().setMediaAspectRatio(4).build()
                }
                withNativeAdOptions(adConfig)
                // A failed load is only logged; the slot keeps no native ad, so updateDataList
                // leaves it out.
                withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        logInfoWithTag(
                            "FeedApp---- PribeNex refreshAd -- onAdFailedToLoad: " + adError.message,
                            "FeedApp"
                        )
                    }
                })
            }.build()
                .loadAd(AdRequest.Builder().build())
        }
    }

    fun onAdLoaded(ad: AdItem?, nativeAd: NativeAd?) {
        ad ?: return
        nativeAd ?: return
        // Slots are matched by position, not by identity, and the first slot with that position
        // gets the ad.
        for (i in 0 until advertisements.size) {
            val item = advertisements[i]
            if (ad.position == item.position) {
                item.nativeAd = nativeAd
                break
            }
        }
        // The whole merged list is rebuilt and resubmitted for each ad that loads.
        updateDataList()
    }

    private fun updateDataList() {
        // Rebuilt from scratch each time, with positions 1-based in the merged list: with 10 items
        // and loaded ads at 3 and 7, the first goes to index 2 (size becomes 11) and the second to
        // index 6. A slot past the current size ends the loop, since later slots sort higher,
        // while a slot with no native ad is skipped without ending it.
        dataList.clear()
        // With no items, no ads are shown either.
        if (items.isNotEmpty()) {
            dataList.addAll(items)
            for (ad in advertisements) {
                if (ad.position <= dataList.size) {
                    if (ad.nativeAd != null) {
                        PribeNexFeedItem().apply {
                            this.contentType = "google_advertisement"
                            this.advertisement = ad
                        }.also {
                            dataList.add(ad.position - 1, it)
                        }
                    }
                } else {
                    break
                }
            }
        }
        // When the feed adapter is not set up yet, only dataList changes.
        if (::staggeredAdapter.isInitialized) {
            staggeredAdapter.submitList(ArrayList(dataList))
            impression?.submitData(dataList)
        }
    }

    private fun addCategoryAdapter(adapter: ConcatAdapter) {
        categoryAdapter = SingleViewSubAdapter(baseContext, null, 7)
        categoryHeader = ExploreCategoryLayout(baseContext).apply {
            setTrackListener { _, data ->
                val category = data as CategoryGroup?
                if (category != null && category.type != null) {
                    processSelection(category)
                }
            }
        }
        categoryAdapter.setSingleView(categoryHeader)
        // The header starts hidden, and updateCategories fills it from the cached list, so it can
        // show before the network answers.
        categoryAdapter.hide()
        // The cached text is parsed as a JSON array of CategoryGroup.
        updateCategories(JSON.parseArray(CategoryCache.readCategoriesFromFile(baseContext), CategoryGroup::class.java))
        adapter.addAdapter(categoryAdapter)
    }

    private fun processSelection(data: CategoryGroup) {
        var intent: Intent? = null
        var event: String? = null
        val analyticsEvent: AnalyticsEvent = AnalyticsEvent()
        analyticsEvent.channel = "ugc"
        analyticsEvent.platform = "dm"
        if (data.type != null) {
            // Types with their own screen build an intent. HOT_RECOMMEND, UGC_CATEGORY and unknown
            // types leave it null, so the category screen opens with the tapped group.
            when (data.type) {
                "NEW_ORIGIN" -> {
                    event = "click-dm-ugc-home-newpost"
                    intent = Intent(baseContext, PribeNexTabActivity::class.java)
                    intent.putExtra("type", "new")
                }
                "HOT_REPORT" -> {
                    // HOT_REPORT sets no event, so this tap sends no analytics.
                    intent = Intent(baseContext, EvaluationReportIndexActivity::class.java)
                }
                "HOUR_HOT" -> {
                    event = "click-dm-ugc-home-24hot"
                    intent = Intent(baseContext, PribeNexTabActivity::class.java)
                    intent.putExtra("type", "hot")
                }
                "HOT_RECOMMEND" -> {
                    event = "click-dm-ugc-home-recommend"
                }
                "GUIDE_CHANNEL" -> {
                    event = "click-dm-ugc-home-guide"
                    intent = DeepLinkRouter.buildShoppingGuideIntent(baseContext, null)
                }
                "BRAND_AFFILIATE" -> {
                    event = "click-dm-ugc-home-brandstore"
                    intent = Intent(baseContext, BrandAffiliateTabActivity::class.java)
                }
                "UGC_CATEGORY" -> {
                    event = "click-dm-ugc-home-category"
                    analyticsEvent.category = data.name
                }
                else -> {
                    event = "click-dm-ugc-home-category"
                    analyticsEvent.category = data.name
                }
            }
        }
        // The event goes out only when the type set one.
        if (!TextUtils.isEmpty(event)) {
            AnalyticsTracker.trackEvent("dm-ugc-click", event!!,
                AnalyticsKeyBuilder.buildPageKey("ugchome"), analyticsEvent)
        }
        if (intent != null) {
            baseContext.startActivity(intent)
        } else {
            PribeNexCategoryActivity.start(baseContext, data)
        }
    }

    private fun updateCategories(categories: List<CategoryGroup>?) {
        // Both branches recount headers after the change, because updateHeaderCount reads the
        // category adapter's item count.
        if (categories == null || categories.isEmpty()) {
            categoryAdapter.setHidden(false, true)
            updateHeaderCount()
        } else {
            // The groups are copied into a new list typed as Category2 for the header.
            categoryHeader.setCategoryList(ArrayList<app.category.Category2>(categories))
            categoryAdapter.setHidden(true, true)
            updateHeaderCount()
        }
    }

    /**
     * Subtracts one for each ad row among the first adapterPosition entries of dataList. The
     * caller passes the 1-based position, so the tapped row itself is included; it already passed
     * the post or article check.
     */
    private fun adjustedPosition(adapterPosition: Int): Int {
        var adjustedPosition = adapterPosition
        for (i in 0 until adapterPosition) {
            val currentItem = dataList[i]
            if (currentItem is PribeNexFeedItem && currentItem.advertisement != null) {
                adjustedPosition--
            }
        }
        return adjustedPosition
    }

    private fun updateHeaderCount() {
        // One row is counted for each header adapter that has items, and the total goes to the
        // impression tracker so it knows how many rows come before the feed.
        headerItemCount = if (activityAdapter.itemCount > 0) 1 else 0
        if (categoryAdapter.itemCount > 0) {
            headerItemCount += 1
        }
        impression?.setHeaderCount(headerItemCount)
    }

    private fun addActivityAdapter(adapter: ConcatAdapter) {
        activityAdapter = SingleViewSubAdapter(baseContext, null, 50)
        entranceLayout = ExploreEntranceLayout(baseContext).apply {
            setBackgroundColor(Color.WHITE)
            setTrackListener { _, data ->
                val activity = data as ActivityInfo2
                if (activity.scheme != null) {
                    AnalyticsEvent().apply {
                        channel = "ugc"
                        platform = "dm"
                        this.title = activity.keyword
                    }.also {
                        AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-home-topic-${activity.tagSequence}",
                            AnalyticsKeyBuilder.buildPageKey("ugchome"), it)
                    }
                    DeepLinkRouter.routeSchemeDefault(baseContext, activity.scheme)
                } else if ("HOT_ACTIVITY" == activity.type || "MORE_ACTIVITY" == activity.type) {
                    if ("HOT_ACTIVITY" == activity.type) {
                        AnalyticsEvent().apply {
                            channel = "ugc"
                            platform = "dm"
                        }.also {
                            AnalyticsTracker.trackEvent("dm-ugc-click", "click-dm-ugc-home-hotevent",
                                AnalyticsKeyBuilder.buildPageKey("ugchome"), it)
                        }
                    }
                    // Both types open the topic list with type 1, and only HOT_ACTIVITY is
                    // tracked.
                    baseContext.startActivity(Intent(baseContext, TopicListActivity::class.java).apply {
                        putExtra("type", 1)
                    })
                }
            }
        }
        activityAdapter.setSingleView(entranceLayout)
        adapter.addAdapter(activityAdapter)
    }

    private fun onActivityListGot(beanActivityList: ActivityListResponse) {
        if (beanActivityList.isSuccess) {
            // The response list is changed in place: a MORE_ACTIVITY entry is added at its end
            // before the header gets it.
            beanActivityList.data?.apply {
                this.add(ActivityInfo2().apply {
                    this.type = "MORE_ACTIVITY"
                    this.keyword = "更多"
                    this.images = listOf(ResourceUtils.getDrawableUri(baseContext, R.drawable.ic_more_topic))
                })
                entranceLayout.setData(this)
                // The header view changed, so the adapter is told and the header count is taken
                // again.
                activityAdapter.notifyDataSetChanged()
                updateHeaderCount()
                // Goes back to the top once the entrance header is filled.
                RecyclerUtils.scrollToPosition(recyclerView, 0)
            }
        }
    }

    private fun onFollowListGot(beanFollowList: PribeNexListResponse) {
        // A failed response rolls the page back and is handled as null, which showLoadingState
        // reports as a failure.
        val success = beanFollowList.isSuccess
        if (success) {
            onFeedGot(beanFollowList.getData()?.toList())
            // Only successful responses reset the 20-minute clock.
            saveRefreshTime()
            val newAbtest = beanFollowList.abtest
            this.abTest = newAbtest
            impression?.setAbTest(newAbtest)
        } else {
            currentPage = previousPage
            onFeedGot(null)
        }
    }

    private fun onFeedGot(itemList: List<PribeNexFeedItem>?) {
        // Null and empty lists both count as no data.
        val isDataValid = !itemList.isNullOrEmpty()
        // Items are replaced only when page 1 brings something, so a failed or empty refresh keeps
        // the old list.
        if (currentPage == 1 && isDataValid) {
            items.clear()
        }
        refreshLayout.setEnableLoadMore(true)
        if (isDataValid) {
            items.addAll(itemList!!)
        }
        updateDataList()
        if (currentPage == 1) {
            // On page 1, the visible rows are checked for impressions 500 ms later.
            recyclerView.postDelayed({ trackVisibleItems() }, 500)
        }
        // The page moves on only when items came back: after page 1 with items, currentPage is 2.
        // An empty page leaves it unchanged, so load more asks for the same page again.
        currentPage += if (isDataValid) 1 else 0
        previousPage = currentPage
        loading = false
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // An empty but non-null list counts as success and gives the empty state when no items are
        // held; null counts as failure.
        showLoadingState(items.size, itemList != null)
    }

    private fun trackVisibleItems() {
        impression?.checkVisibleItems(recyclerView)
    }

    /*
     *  刷新事件
     */
    private fun onPullRefresh(thiz: PribeNexExploreFragment, event: RefreshLayout) {
        // Clearing the guard lets the pull run even while another load is pending.
        thiz.currentPage = 1
        thiz.loading = false
        thiz.loadData()
    }

    private fun onPullLoadMore(thiz: PribeNexExploreFragment, event: RefreshLayout) {
        // On later pages only the feed is fetched, and startLoading ignores the call while a load
        // is running.
        thiz.loadData()
    }

    override fun onConfirm() {
        if (::loadingBar.isInitialized) {
            // Nothing happens while the loading bar is up; otherwise the list scrolls to the top
            // and a pull refresh starts.
            if (!loadingBar.isShowing()) {
                if (items.isNotEmpty()) {
                    RecyclerUtils.scrollToPosition(recyclerView, 0)
                }
                refreshLayout.autoRefresh()
            }
        }
    }

    override fun onCancel() {
        // Refreshes on its own only when no load is running and the feed is over 20 minutes old.
        if (!loading && shouldRefreshFeed()) {
            rootView?.postDelayed({
                autoRefresh()
            }, 200)
        }
    }

    private fun autoRefresh() {
        // Checked again after the 200 ms delay, since a load or a user refresh may have started in
        // the meantime.
        if (!loading && refreshLayout.getState() == RefreshState.None) {
            if (shouldRefreshFeed()) {
                if (items.isNotEmpty()) {
                    RecyclerUtils.scrollToPosition(recyclerView, 0)
                }
                refreshLayout.autoRefresh()
            }
        }
    }

    /*
     * 加载点击刷新
     */
    private fun onRetryClicked(thiz: CustomLoadingBar, thisJ: PribeNexExploreFragment) {
        // Shows the loading view at once, then reloads after 1500 ms.
        thiz.showLoading()
        thiz.postDelayed(Runnable({ onRetryClickedDelayed(thisJ) }), 1500)
    }

    private fun onRetryClickedDelayed(thiz: PribeNexExploreFragment) {
        thiz.reload()
    }

    /*
     * 空视图点击刷新
     */
    private fun onEmptyButtonClick(thiz: CustomLoadingBar, thisJ: PribeNexExploreFragment, view: View) {
        thiz.showLoading()
        thiz.postDelayed(Runnable({ onEmptyRetry(thisJ) }), 1500)
    }

    private fun onEmptyRetry(thiz: PribeNexExploreFragment) {
        thiz.reload()
    }

    fun startLoading() {
        if (!loading) {
            // Headers and feed are requested together; the push guide check runs only for a
            // first-page load.
            loading = true
            loadHeaderData()
            if (currentPage == 1) {
                PushUtils.checkPushGuide(this)
            }
        }
    }

    fun showLoadingState(dataSize: Int, isSuccess: Boolean, msg: String? = null) {
        // After a successful response the bar shows content when items exist, and otherwise a
        // state that depends on the connection.
        if (isSuccess) {
            if (dataSize > 0) { //有数据
                loadingBar.setLoadingState(8)
            } else { //没有数据
                loadingBar.setLoadingState(if (!NetworkUtils2.isConnected(context)) 3 else 2)
            }
        } else { //网络请求失败
            // A given message is shown as a toast; with no message and with items shown, a toast
            // that depends on the connection appears instead.
            val b = !TextUtils.isEmpty(msg)
            if (b) {
                ToastUtils.showBottomCustomToast(msg)
            }

            if (dataSize > 0) { //有数据
                if (!b) {
                    context?.also { ctx ->
                        ToastUtils.showBottomCustomToast(if (NetworkUtils2.isConnected(
                                ctx
                            )
                        ) ctx.resources.getString(R.string.tip_get_data_fail) else ctx.resources.getString(
                            R.string.tip_connect_fail
                        ))
                    }
                }
                // With items already shown, the bar hides so the list stays in view.
                loadingBar.hide()
            } else {
                loadingBar.setLoadingState(if (!NetworkUtils2.isConnected(context)) 3 else 2)
            }
        }
    }
}
