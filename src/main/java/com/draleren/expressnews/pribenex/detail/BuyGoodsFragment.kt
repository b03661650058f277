/*
 * Shows a two-column, paged grid of products tied to a post or guide, loads it from UgcApi2, and
 * routes each tap to a detail page, a URL or a coupon view. newInstance stores the arguments, and
 * initialize reads them back before it sets up the loading bar, the refresh layout, the adapter's
 * tap handler, impression tracking and the optional category header. loadData requests the current
 * page for the product type derived from columnType. Page 1 replaces the list, later pages are
 * appended, and errors copy nextPage back into page. setPribeNex must be called before taps if the
 * UGC and related-product analytics are to be sent.
 */
package com.draleren.expressnews.pribenex.detail

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.PribenexMentionListFragmentBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.more.set.SharedSettings
import com.draleren.expressnews.dataengine.ugc.UgcApi2
import com.draleren.expressnews.shoppingguide.detail.BuyGoodsRecyclerAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.disposables.Disposable
import wb.BuyGoodsImpression
import schedulers.IoSchedulers
import mainthread.MainSchedulers
import apilog.EventTracker
import app.util2.ErrorMessages
import app.util2.RecyclerUtils
import app.toast.ToastUtils
import app.router.DeepLinkRouter
import app.net.UrlParamUtils
import app.glide.VariantDetector
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class BuyGoodsFragment : BaseKtFragment() {

    /**
     * Holds the in-flight list request; loadData disposes it before starting another, so only the
     * newest response updates the list, and onDestroyView disposes it too.
     */
    private var disposable: Disposable? = null
    private lateinit var listHeader: MentionListHeaderLayout
    /**
     * Chooses the empty-state text, the product type sent to the API (2 sends "4", 3 sends "2",
     * anything else sends null), the category name and which click analytics run.
     */
    private var columnType = 0
    /**
     * Parsed from the "column_resId" string argument and left at 0 when that argument is absent.
     */
    private var resId = 0
    private var rip: String? = null
    private var pageType: String? = null
    private var showFilter = false

    private lateinit var binding: PribenexMentionListFragmentBinding
    private lateinit var refreshLayout: SmartRefreshLayout
    private var impressionHelper: BuyGoodsImpression? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BuyGoodsRecyclerAdapter
    private val products = ArrayList<SimpleProduct>()

    /**
     * page is the page that the next request asks for. nextPage is set equal to page after each
     * success and copied back into page on error; resetPage sets both to 1.
     */
    private var page = 1
    private var nextPage = 1
    private lateinit var loadingBar: CustomLoadingBar

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PribenexMentionListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initialize(savedInstanceState: Bundle?) {
        arguments?.let {
            pageType = it.getString("type")
            columnType = it.getInt("column-type")
            rip = it.getString("column_rip")
            // toInt throws NumberFormatException if the argument is not a whole number.
            it.getString("column_resId")?.let { resIdText -> resId = resIdText.toInt() }
            showFilter = it.getBoolean("show_filter", false)
        }
        setupLoadingBar()
        setupRefreshAndList()
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    private fun setupLoadingBar() {
        val loadingBar = binding.loadingBar
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        when (columnType) {
            1 -> loadingBar.setEmptyTextViewText("没有数据")
            2 -> loadingBar.setEmptyTextViewText("哎呀，没有相关商品")
            3 -> loadingBar.setEmptyTextViewText("哎呀，没有相关折扣")
            else -> loadingBar.setEmptyTextViewText("没有数据")
        }
        // Retry restarts from page 1 and shows the loading indicator again.
        loadingBar.setRetryButtonListener { reloadData() }
        loadingBar.showLoadingIndicator()
        this.loadingBar = loadingBar
    }

    private fun setupRefreshAndList() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout.apply {
            // Pull-to-refresh stays disabled until loadData receives a first page, which turns it
            // on.
            setEnableRefresh(false)
            // Pull-to-refresh restarts at page 1 without the loading indicator, unlike reloadData.
            setOnRefreshListener { resetPage() }
            setOnLoadMoreListener { loadData() }
        }

        recyclerView = binding.refreshLayout.recyclerView
        // Two columns with dip8 spacing, including the outer edges and the top row.
        val spacing = GridSpacingItemDecoration(2, recyclerView.resources.getDimensionPixelSize(R.dimen.dip8), true).also {
            it.setIncludeTop(true)
        }
        recyclerView.addItemDecoration(spacing)
        val lm: RecyclerView.LayoutManager = GridLayoutManager(baseContext, 2)
        recyclerView.layoutManager = lm
        adapter = BuyGoodsRecyclerAdapter(baseActivity, products).apply {
            setTrackerListener { position ->
                if (position < 0 || position >= products.size) return@setTrackerListener
                val item = products[position]
                // The exposure event is sent for every valid tap, before any analytics that depend
                // on the column or the item type.
                trackProductExposure(item, position)

                // When a variant is configured, the analytics are chosen as follows. With
                // columnType 1, item type "2" sends UGC events and item type "4" sends the
                // related-product event. Column 2 always sends the related-product event. Column 3
                // sends the UGC event plus a deal event that carries the title and id.
                if (VariantDetector.isConfigured()) {
                    if (columnType == 1) {

                        if ("2" == item.type) {
                            trackUgcProductClick(item)

                            val ugcGoodsParams = AnalyticsEvent().apply {
                                if (!TextUtils.isEmpty(item.title)) {
                                    extend1 = item.title
                                }
                            }

                            AnalyticsTracker
                                .trackEvent("dm-ugc-click", "click-dm-ugcpicdetail-all", null, ugcGoodsParams)
                            AnalyticsTracker
                                .trackScreen("dm-ugc-picdetail-all")
                        } else if ("4" == item.type) {
                            //UGC图集详情-所有商品-相关sp GA
                            trackRelatedProductClick(item)
                        }
                    } else if (columnType == 2) {
                        // UGC图集详情-相关sp GA
                        trackRelatedProductClick(item)

                    } else if (columnType == 3) {
                        // UGC图集详情-相关折扣GA
                        trackUgcProductClick(item)

                        val ugcGoodsParams = AnalyticsEvent().apply {
                            if (!TextUtils.isEmpty(item.title)) {
                                extend1 = item.title
                            }
                            if (!TextUtils.isEmpty(item.id)) {
                                id = item.id
                            }
                        }

                        AnalyticsTracker
                            .trackEvent("dm-ugc-click", "click-dm-ugcpicdetail-deal", null, ugcGoodsParams)

                    }
                }

                val buyUrl: String?
                val params: HashMap<String, String>
                val dealSummary: String?
                if ("4" == item.type) {
                    if (item.isWareHouseSp) {
                        val spBundle = buildBuyBundle(position + 1, "post_detail")
                        DeepLinkRouter.openSpDetail(baseActivity, item.spId, spBundle)
                        return@setTrackerListener
                    }
                    buyUrl = item.buyUrl
                    params = buildBuyExtraParams()
                    dealSummary = UrlParamUtils.addQueryParams(buyUrl, params)
                    DeepLinkRouter.routeUriDefault(dealSummary, baseActivity)
                    return@setTrackerListener
                }

                // For other item types, routeUriWithBundle is tried first. A true result means the
                // URL was handled, and only otherwise does the coupon view below open.
                val clickBundle = buildBuyBundle(position + 1, "")
                if (DeepLinkRouter.routeUriWithBundle(item.buyUrl, baseActivity, clickBundle)) {
                    return@setTrackerListener
                }

                buyUrl = item.buyUrl
                var shareUrl = buyUrl
                val uri = Uri.parse(buyUrl)
                if (uri != null && uri.path != null) {
                    val path = uri.path!!
                    // When the URL path contains "exec", the share URL gets click_page and a
                    // non-empty rip. For example, pageType "post" with rip "abc" adds
                    // click_page=post_buy_list and rip=abc.
                    if (path.contains("exec")) {
                        params = HashMap()
                        if ("post" == pageType) {
                            params["click_page"] = "post_buy_list"
                        } else {
                            params["click_page"] = "guide_buy_list"
                        }
                        if (!TextUtils.isEmpty(rip)) {
                            params["rip"] = rip!!
                        }
                        shareUrl = UrlParamUtils.addQueryParams(buyUrl, params)
                    }
                }
                // The title is the app name for the current channel, followed by " - " and the
                // item title when one exists. Item title "X" gives "<app name> - X", and an empty
                // title gives only the app name.
                val title: String = if (SharedSettings.isChannelCh(baseActivity)) {
                    baseActivity!!.resources.getString(R.string.app_name_CN) + (if (!TextUtils.isEmpty(
                            item.title,
                        )
                    ) " - " else "") + (item.title ?: "")
                } else {
                    baseActivity!!.resources.getString(R.string.app_name_EN) + (if (!TextUtils.isEmpty(
                            item.title,
                        )
                    ) " - " else "") + (item.title ?: "")
                }
                dealSummary = item.dealSummary
                DeepLinkRouter.openCouponDefault(dealSummary, title, shareUrl, baseActivity)
            }

            // The adapter's own load-more callback also calls loadData, in addition to the refresh
            // layout's load-more listener.
            setLoadMoreCallback(object : app.ui.ActionCallback {
                override fun onLoadMore() {
                    loadData()
                }
            })
        }
        recyclerView.adapter = adapter

        // The impression helper starts with the category name for the initial columnType and
        // watches the recycler for visible items.
        val helper = BuyGoodsImpression(getCategoryName()).apply {
            attachRecyclerView(recyclerView)
        }
        impressionHelper = helper

        listHeader = binding.mentionListHeader
        // Header positions 0, 1 and 2 map to columnType 1, 3 and 2. The initial selection is
        // indexOfValue(columnType); because the keys are 0 to 2, columnType 3 selects position 1,
        // and a columnType that is not in the map gives -1.
        if (showFilter) {
            val names: MutableList<String> = ArrayList(3)
            names.add("全部")
            categoryTypes.put(0, 1)
            names.add("折扣")
            categoryTypes.put(1, 3)
            names.add("商品")
            categoryTypes.put(2, 2)

            listHeader.setCategories(names, categoryTypes.indexOfValue(columnType))
            listHeader.setCategoryClickListener { position, _ ->
                columnType = categoryTypes.get(position)
                impressionHelper?.setCategory(names.get(position))
                reloadData()
            }
        }
        listHeader.setShowCategory(showFilter)
    }

    override fun onResume() {
        super.onResume()
        // Impressions are logged immediately only while the fragment is resumed; onPause turns
        // this off again.
        if (impressionHelper != null) {
            impressionHelper!!.setImmediateLog(true)
        }

        // A screen view is sent on every resume, not only the first.
        val analyticsEvent = AnalyticsEvent()
        analyticsEvent.source = "dm"
        analyticsEvent.channel = "ugc"
        AnalyticsTracker.trackScreenView("dm-ugc-ugcpicdetail-product", analyticsEvent)
    }

    override fun onPause() {
        super.onPause()
        if (impressionHelper != null) {
            impressionHelper!!.setImmediateLog(false)
        }
    }

    private fun resetPage() {
        page = 1
        nextPage = 1
        loadData()
    }

    fun reloadData() {
        loadingBar.showLoadingIndicator()
        resetPage()
    }

    override fun loadData() {
        // Columns 2 and 3 filter by product type; any other column sends no type and so asks for
        // all items.
        val productType = if (columnType == 2) {
            "4"
        } else if (columnType == 3) {
            "2"
        } else {
            null
        }
        disposable?.dispose()
        disposable = UgcApi2.getInstance()
            .listProducts(resId, pageType, productType, page).subscribeOn(IoSchedulers.io())
            .observeOn(MainSchedulers.mainThread()).subscribe({ response ->
                val data = response.data
                // A null or empty page counts as no data, and setNoMoreData below then stops
                // further load-more.
                val hasData = data != null && !data.isEmpty()
                // A first page clears the old items, enables pull-to-refresh and scrolls to the
                // top before the new items are added.
                if (page == 1) {
                    products.clear()
                    refreshLayout.setEnableRefresh(true)
                    RecyclerUtils.scrollToPosition(recyclerView, 0)
                }
                refreshLayout.setNoMoreData(!hasData)
                if (page == 1) {
                    refreshLayout.finishRefresh()
                }
                refreshLayout.finishLoadMore()
                // Each success moves page forward by one and keeps nextPage equal to it. For
                // example, loading page 1 leaves both at 2.
                nextPage = ++page
                if (data != null) {
                    products.addAll(data)
                }
                adapter.notifyDataSetChanged()
                impressionHelper?.setItems(products)
                // Shows the empty state when products is still empty after adding the response.
                loadingBar.handleLoadResultDefault(products.size, true)
                // After the increment, page equals 2 just after the first page has loaded. In that
                // case the visible items are tracked after a 200 ms delay.
                if (page == 1 || page == 2) {
                    recyclerView.postDelayed({
                        impressionHelper?.trackVisibleItems(
                            recyclerView,
                        )
                    }, 200)
                }
            }) {
                // On error, refresh and load-more finish after 100 ms, and load-more is marked as
                // failed. If the list is still empty on page 1, the loading bar shows its error
                // state; otherwise a toast is shown.
                refreshLayout.finishRefresh(100)
                refreshLayout.finishLoadMore(100, false, false)
                if (page == 1 && products.isEmpty()) {
                    loadingBar.handleLoadResultDefault(products.size, false)
                } else {
                    ToastUtils.showBottomCustomToast(ErrorMessages.getErrorMessage(2))
                }
                page = nextPage
            }
    }

    /**
     * Filled only when showFilter is true, by setupRefreshAndList; it maps header positions to
     * columnType values.
     */
    private val categoryTypes = SparseIntArray()
    /**
     * Supplies the category label used by the impression helper and the exposure event.
     */
    private fun getCategoryName(): String {
        return when (columnType) {
            2 -> "商品"
            3 -> "折扣"
            else -> "全部"
        }
    }

    /**
     * Sends a click event with the impression helper's id and type for the product and a 1-based
     * position.
     */
    private fun trackProductExposure(product: SimpleProduct, position: Int) {
        val param: HashMap<String, Any?> = HashMap()
        param.put("id", impressionHelper?.getItemId(product))
        param.put("page", "post_detail")
        param.put("module","goods_revelant_page")
        param.put("category_value",getCategoryName())
        param.put("type", impressionHelper?.getTypeValue(product.type))
        param.put("position", position + 1)
        getTracker().trackClickEvent(param, null)
    }

    /**
     * This event is sent only for post pages with a PribeNex set and a configured variant; the
     * author and category path are added when present.
     */
    private fun trackUgcProductClick(product: SimpleProduct) {
        if ("post" != pageType) return
        if (pribeNex == null) return
        if (!VariantDetector.isConfigured()) return
        val ga = AnalyticsEvent()
        ga.source = "dm"
        ga.channel = "ugc"
        // The item is recorded as "id-title", and the author below as "id-name".
        ga.item = product.id + "-" + product.title
        ga.store = product.storeName
        pribeNex?.let { pribeNex ->
            ga.postId = pribeNex.id
            pribeNex.author?.let { author ->
                ga.author = author.id + "-" + author.name
            }
            pribeNex.googleAnalyticsInfo?.let { googleAnalyticsInfo ->
                if (googleAnalyticsInfo.categoryPath.isNotEmpty()) {
                    ga.categoryPath = googleAnalyticsInfo.categoryPath
                }
            }
        }
        AnalyticsTracker.trackEvent(
            "dm-ugcpic-click",
            "click-dm-ugcpicdetail-deal",
            null,
            ga
        )
    }

    private fun trackRelatedProductClick(product: SimpleProduct) {
        // Uses the same three early-return conditions as trackUgcProductClick.
        if ("post" != pageType || pribeNex == null || !VariantDetector.isConfigured()) return
        AnalyticsTracker.trackEvent(
            "dm-sp-click",
            "click-dm-ugcpicdetailallrelatedsp-spdetail",
            AnalyticsKeyBuilder.pageKeyFor("ugcpicdetailallrelatedsp"),
        )
    }

    /**
     * Callers pass a position that is already 1-based. An empty clickPage leaves out the
     * click_page key.
     */
    private fun buildBuyBundle(position: Int, clickPage: String): Bundle {
        return Bundle().apply {
            putString("fromPage", "post_detail")
            putString("rip", "post_detail")
            putString("rip_position", position.toString() + "")
            putString("rip_value", "goods_revelant_page")
            putString("res_id", "" + resId)
            putString("res_type", "post")
            if (!TextUtils.isEmpty(clickPage)) {
                putString("click_page", clickPage)
            }
        }
    }

    /**
     * dm_data is the JSON of a one-entry map, URL-encoded. With resId 12 it is {"res_id":"12"},
     * which encodes to %7B%22res_id%22%3A%2212%22%7D. If the encoding throws, dm_data is left out
     * and the fixed keys below are still returned.
     */
    private fun buildBuyExtraParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        try {
            val dmDataMap = HashMap<String, String>()
            dmDataMap["res_id"] = resId.toString()
            val dmDataJson = JSON.toJSONString(dmDataMap)
            params["dm_data"] = URLEncoder.encode(dmDataJson, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        params["rip"] = "post_detail"
        params["rip_value"] = "goods_revelant_page"
        params["type"] = "sp"
        params["click_page"] = "post_detail"
        return params
    }

    /**
     * pribeNex must be set before clicks for the UGC and related-product events to be sent,
     * because both return early when it is null.
     */
    fun setPribeNex(pribeNex: PribeNex?) {
        this.pribeNex = pribeNex
    }

    /**
     * The tracker is created on first use with the fragment's context at that moment.
     */
    private val tracker: Lazy<EventTracker> = lazy {
        EventTracker(context)
    }

    private fun getTracker(): EventTracker {
        return tracker.value
    }

    companion object {
        /**
         * Stores the values as arguments that initialize reads back; resId stays a string until
         * initialize parses it.
         */
        fun newInstance(columnType: Int, type: String?, resId: String?, rip: String?, showFilter: Boolean): BuyGoodsFragment {
            return BuyGoodsFragment().apply {
                arguments = Bundle().apply {
                    putInt("column-type", columnType)
                    putString("type", type)
                    putString("column_resId", resId)
                    putString("column_rip", rip)
                    putBoolean("show_filter", showFilter)
                }
            }
        }
    }

    /**
     * Stays null until setPribeNex is called, which keeps both UGC click trackers silent.
     */
    private var pribeNex: PribeNex? = null
}
