/*
 * Runs a combined tag search screen and returns the chosen tag to its host activity. All sections
 * live as sub-adapters inside one vlayout DelegateAdapter: SP tags, history, custom tag,
 * recommended addresses, price, user, brand and address. Each section is shown or hidden rather
 * than added or removed. With an empty key, it shows saved history and the default address list.
 * With a key, doInBackground starts two requests in parallel. One is a location search through
 * PribeNexTagLoader, whose results arrive in onTagsLoaded. The other is a SearchResult LiveData of
 * prices, brands and users, handled in loadSearchData. Setup must run in order: onAttach, then
 * onCreateView, then a single onViewCreated pass that reads the arguments, builds the list and
 * runs the first search.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import au.com.belvonor.android.R
import model.BrandTag
import callback.RequestCallback
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.activity.BaseActivity
import com.mb.library.ui.activity.BaseSimpleFragment
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.local.detail.SingleViewSubAdapter
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.BrandTagSubAdapter
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.CustomTagSubAdapter
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HistoryTagsAdapter
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.LineSubAdapter
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.MoreSubAdapter
import com.draleren.expressnews.pribenex.compose.post.PribeNexTagLoader
import com.draleren.expressnews.pribenex.compose.post.geoAddress.SearchAddressAdapter
import com.draleren.expressnews.search.SearchCallback
import com.draleren.expressnews.search.SearchKeywordSaver
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.alibaba.android.vlayout.layout.LinearLayoutHelper as LinearHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper as SingleHelper
import app.ad.model.MenuItem
import app.ad.model.PriceUnit
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import loading.CompositeLoading
import loading.SmartRefreshLoading
import model.CustomTag
import model.SimpleTag
import model.SearchResult
import app.tag.AddSpTagListView
import app.tag.PriceTagView
import app.tag.TagHistoryView
import app.tag.UserTagView
import app.toast.ToastUtils
import app.auth.UserProfile
import app.util2.PribeNexUtils
import app.util2.PermissionUtil
import app.util2.RecyclerUtils
import java.util.LinkedList

class SearchTipOfAllFragment : BaseSimpleFragment(),
    BaseSubAdapter.OnSubItemClickListener,
    BaseSubAdapter.OnItemClick2Listener,
    PribeNexTagLoader.TagsCallback {


    /**
     * Factory and constants; the argument keys written here are the same keys onBuildView reads
     * back.
     */
    companion object {

        /**
         * Request code shared by the location-settings screen and both permission-request paths in
         * requestLocationPermission.
         */
        private const val REQUEST_CODE_PERMISSION_LOCATION = 23000

        /**
         * Builds the fragment with its arguments. Any of the values may be null, and onBuildView
         * falls back to an empty search key when search_key is null.
         */
        @JvmStatic
        fun newInstance(
            fromPage: String?,
            searchKey: String?,
            nearbyLocation: Coordinates?,
            spIds: ArrayList<String>?
        ): SearchTipOfAllFragment {

            val args: Bundle = Bundle().apply {

                putString("from_page", fromPage)
                putString("search_key", searchKey)
                putParcelable("extra_nearby_location", nearbyLocation)
                // spIds is stored only when present, so onBuildView reads null for it when the
                // caller passed none.
                if (spIds != null) {
                    putStringArrayList("spIds", spIds)
                }

            }

            val instance: SearchTipOfAllFragment = SearchTipOfAllFragment()
            instance.arguments = args
            return instance

        }


    }

    /**
     * Inflated once in onCreateView and kept after onDestroyView, so a recreated view reuses the
     * same binding and sections.
     */
    private var _binding: PtrToRefreshRecycler5Binding? = null
    /**
     * Throws if read before onCreateView has run.
     */
    private val binding: PtrToRefreshRecycler5Binding
        get() = _binding!!

    /**
     * Both are set in onAttach, and activity is a plain cast, so the host context must be a
     * BaseActivity.
     */
    private lateinit var context: Context
    private lateinit var activity: BaseActivity

    private val dataManager by lazy { PribeNexDataManager() }
    /**
     * Lazy because it needs the context field, which is only set in onAttach.
     */
    private val presenter: PribeNexTagLoader by lazy { PribeNexTagLoader(context) }
    /**
     * The LiveData currently observed for the SearchResult request, kept so the next search can
     * detach it first.
     */
    private var liveData: LiveData<NetResult<SearchResult?>>? = null

    private lateinit var refreshLayout: SmartRefreshLayout
    private var recyclerView: RecyclerView? = null
    /**
     * The same list instance is handed to historyLayout, so clearing or filling it changes what
     * the history section holds.
     */
    private val historyTags = ArrayList<TagItem>()

    private lateinit var historyLayout: TagHistoryView<TagItem>
    private var searchKey: String = ""
    private var searchCallback: SearchCallback? = null

    /**
     * The most recent SearchResult, or null before any result, after a failure or when the key is
     * cleared. onTagsLoaded and updateAddressTags read it to decide on empty-state handling.
     */
    private var tipResult: SearchResult? = null

    private lateinit var spTagAdapter: SingleViewSubAdapter

    private lateinit var priceTagAdapter: SingleViewSubAdapter
    private lateinit var priceTagLayout: PriceTagView

    private lateinit var brandTagAdapter: BrandTagSubAdapter
    private lateinit var lineSubAdapter1: LineSubAdapter//线分隔
    private lateinit var userTagAdapter: SingleViewSubAdapter
    private lateinit var userTagLayout: UserTagView
    /**
     * Holds at most six addresses; updateAddressTags clears and refills it on every location
     * result.
     */
    private val searchAddressList: ArrayList<LocationRelation> = ArrayList()
    private lateinit var searchAddressAdapter: SearchAddressAdapter
    private lateinit var addressMoreAdapter: MoreSubAdapter
    private lateinit var lineSubAdapter2: LineSubAdapter

    private lateinit var customTagAdapter: CustomTagSubAdapter
    /**
     * Holds at most one entry, the raw search key, shown when nothing else matched.
     */
    private val customTags: ArrayList<CustomTag> = ArrayList()

    private lateinit var historyAdapter: SingleViewSubAdapter//历史记录
    private lateinit var defaultAddressAdapter: SearchAddressAdapter
    /**
     * Nearby addresses from the untagged location request, restored whenever the search key is
     * cleared.
     */
    private var defaultAddresses: ArrayList<LocationRelation> = ArrayList()
    private var fromPage: String? = ""
    private var nearbyLocation: Coordinates? = null
    private var spIds: ArrayList<String>? = null
    /**
     * Decides whether the location search runs at all; when false, loadSearchData finishes the
     * address step itself.
     */
    private var loadEnabled = true
    /**
     * Used as a request counter as well as a page: it is incremented before each location search
     * and passed along with it.
     */
    private var pageNumber = 0
    /**
     * True when location permission is granted. In that case the recommended-address section hides
     * its row that asks for permission.
     */
    private var isCompact = false

    /**
     * Highest location-request number whose result has been applied. Results with a number not
     * above it are dropped.
     */
    private var requestSeq = 0
    private var pageStart = 1

    /**
     * Called from onBuildView after the arguments are read. It wires pull-to-refresh, builds the
     * sections and sets up the loading bar.
     */
    override fun initData() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout
        // Only pull-to-refresh is used; both listener callbacks simply rerun the current search.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageStart = 1
                doInBackground(0)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                doInBackground(0)
            }
        })
        setupRecyclerView()
        onAfterInit()
    }

    /**
     * The order of the add calls below sets the top-to-bottom order of the sections in the list.
     */
    private fun setupRecyclerView() {
        recyclerView = binding.refreshLayout.recyclerView
        // Any scroll state change reports index 0 to the host's SearchCallback, if the host
        // implements it.
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                searchCallback?.onIndexChanged(0)
            }
        })
        val layoutManager = VirtualLayoutManager(context)
        recyclerView!!.layoutManager = layoutManager
        val clazzName = recyclerView!!.javaClass.simpleName
        // The delegate adapter combines every sub-adapter in the list into one RecyclerView
        // adapter.
        val delegateAdapter = DmDelegateAdapter(layoutManager, false, clazzName)
        val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
        addSpTagSection(adapters)
        // recently used
        addHistorySection(adapters)
        //自定义的tag
        addCustomTagSection(adapters)

        addRecommendAddressSection(adapters)
        //price
        addPriceTagSection(adapters)
        //user
        addUserTagSection(adapters)
        //brand->line
        addBrandSection(adapters)
        //-->line
        addAddressSection(adapters)

        // At this point historyTags is still empty; onViewCreated calls setData again after
        // loadLocalHistory fills it.
        historyLayout.setData(historyTags)
        delegateAdapter.setAdapters(adapters)
        recyclerView!!.adapter = delegateAdapter
    }

    /**
     * Adds the entry row for SP tags. Clicking it logs analytics and opens AddGoodsActivity.
     */
    private fun addSpTagSection(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val spTipView = AddSpTagListView(activity, recyclerView!!)
        spTipView.setOnItemClickListener { pos, item ->
            val event = AnalyticsEvent()
            event.appName = "dm"
            event.moduleName = "ugc"
            // The action name defaults to the content-page variant and switches to the picture
            // variant when the screen was opened from an image page.
            var eventAction: String? = "click-dm-ugccompose-content-search-product"
            if ("page_type_img" == fromPage) {
                eventAction = "click-dm-ugccompose-pic-search-product"
            }
            Analytics.trackEvent(
                "dm-ugc-click",
                eventAction, AnalyticsKeyBuilder.buildPageKey("ugccompose"), event
            )
            val intent: Intent = Intent(context, AddGoodsActivity::class.java)
            intent.putExtra("actionFrom", 2)
            if (spIds != null) {
                intent.putStringArrayListExtra("spIds", spIds)
            }
            // The call is started from the activity, so request code 1's result goes to the host
            // activity's onActivityResult, not to this fragment.
            this.activity.startActivityForResult(
                intent, 1
            )
        }
        spTagAdapter = spTipView.getSubAdapter(0)
        spTagAdapter.setHidden(true, true)
        adapters.add(spTagAdapter)
    }

    /**
     * Builds the recently used section around a TagHistoryView and records both the view and its
     * sub-adapter for later show and hide calls.
     */
    private fun addHistorySection(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val subAdapter = SingleViewSubAdapter(
            context, SingleHelper(), 1
        )
        val tagsAdapter = HistoryTagsAdapter(
            context
        )
        val histotyTv: TagHistoryView<TagItem> =
            TagHistoryView<TagItem>(context, tagsAdapter)
        val view = histotyTv.createView(recyclerView!!)
        subAdapter.setSingleView(view)
        val item = MenuItem()
        item.resId = 0
        item.text = "最近使用"
        histotyTv.bind(item)
        // A type of -1 means clear all: the saved keywords and in-memory tags are dropped and the
        // section is turned off. Any other type with data is handled like a tag pick.
        histotyTv.setOnItemClick2Listener { type, data, _ ->
            if (type == -1) {
                SearchKeywordSaver.clearKeywords(activity, 10)
                historyTags.clear()
                historyAdapter.setHidden(false, true)
            } else if (data != null) {
                onItemClick6(type, data)
            }
        }
        historyLayout = histotyTv
        adapters.add(subAdapter)
        historyAdapter = subAdapter
    }

    /**
     * Fills historyTags from up to 10 saved JSON keywords, so it must run after historyLayout
     * exists and before showInitialSections.
     */
    private fun loadLocalHistory() {

        val dataList = SearchKeywordSaver.loadKeywords(
            activity, 10
        )
        if (dataList != null && dataList.size > 0) {
            for (json in dataList) {
                try {
                    // An entry that fails to parse is skipped silently, and the other entries
                    // still load.
                    val item: TagItem = JSON.parseObject(json, TagItem::class.java)
                    // Image pages keep every saved type; other pages keep only brand and location
                    // entries. For example, a saved user tag appears only on the image page.
                    if (TextUtils.equals(
                            "page_type_img", fromPage
                        )
                    ) {
                        historyTags.add(item)
                    } else {
                        if (TextUtils.equals(
                                item.type,
                                "brand"
                            ) || TextUtils.equals(
                                item.type,
                                "location"
                            )
                        ) {
                            historyTags.add(item)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Builds the recommended-address section, which shows defaultAddresses and acts as the default
     * view when there is no search key.
     */
    private fun addRecommendAddressSection(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val subAdapter = SearchAddressAdapter(
            activity, LinearHelper(), true
        )
        subAdapter.setHideOpenRow(isCompact)
        val menuItem = MenuItem()
        menuItem.text = "推荐位置"
        subAdapter.setHeaderItem(menuItem)
        subAdapter.setOnItemClickListener(this)
        subAdapter.setCheckable(true)
        // The open row starts the location permission flow; onResume then re-reads the permission
        // state and refreshes this row.
        subAdapter.setOpenClickListener { requestLocationPermission() }
        adapters.add(subAdapter)
        defaultAddressAdapter = subAdapter
    }

    /**
     * The price section wraps a PriceTagView, and this fragment handles both of its click
     * listeners.
     */
    private fun addPriceTagSection(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val subAdapter = SingleViewSubAdapter(
            context, SingleHelper(), 3
        )
        val priceTagLayout = PriceTagView(context)
        priceTagLayout.setOnItemClickListener(this)
        priceTagLayout.setOnItemClick2Listener(this)
        this.priceTagLayout = priceTagLayout
        subAdapter.setSingleView(priceTagLayout.createView(recyclerView!!))
        adapters.add(subAdapter)
        priceTagAdapter = subAdapter
    }

    /**
     * Builds the brand list, which shows at most six brands and has a more link, followed by the
     * first divider. refreshResultSections switches the divider on with the brand list.
     */
    private fun addBrandSection(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val subAdapter = BrandTagSubAdapter(activity, LinearHelper())
        val item = MenuItem()
        item.text = "品牌"
        subAdapter.setHeaderTag(item)
        subAdapter.setOnItemClickListener(this)
        subAdapter.setOnItemClick2Listener(this)
        subAdapter.setOnMoreClickListener { onBrandMoreClick() }
        adapters.add(subAdapter)
        brandTagAdapter = subAdapter
        val lineAdapter = LineSubAdapter(activity, LinearHelper())
        lineSubAdapter1 = lineAdapter
        adapters.add(lineAdapter)
    }

    /**
     * Builds the searched-address list, then its more row, then the second divider.
     */
    private fun addAddressSection(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val searchAddressAdapter = SearchAddressAdapter(
            context, LinearHelper(), true
        )
        val item = MenuItem()
        item.text = "位置"
        searchAddressAdapter.setHeaderItem(item)
        searchAddressAdapter.setOnItemClickListener(this)
        searchAddressAdapter.setCheckable(true)
        adapters.add(searchAddressAdapter)
        this.searchAddressAdapter = searchAddressAdapter
        addMoreAddressAdapter(adapters)
        val lineSubAdapter2 = LineSubAdapter(context, LinearHelper())
        this.lineSubAdapter2 = lineSubAdapter2
        adapters.add(lineSubAdapter2)
    }

    private fun addMoreAddressAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val subAdapter = MoreSubAdapter(context, LinearHelper())
        subAdapter.setOnMoreClickListener { onAddressMoreClick() }
        adapters.add(subAdapter)
        addressMoreAdapter = subAdapter
    }

    /**
     * The more link only switches tabs when the host is a PribeNexSearchTipActivity; otherwise it
     * does nothing.
     */
    private fun onBrandMoreClick() {
        if (activity is PribeNexSearchTipActivity) {
            (activity as PribeNexSearchTipActivity).selectTab("brand")
        }
    }

    private fun onAddressMoreClick() {
        if (activity is PribeNexSearchTipActivity) {
            (activity as PribeNexSearchTipActivity).selectTab("location")
        }
    }

    /**
     * The user section wraps a UserTagView; updateUserTags fills it, and only on image pages.
     */
    private fun addUserTagSection(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val userAdapter = SingleViewSubAdapter(
            context, SingleHelper(), 2
        )
        userTagLayout = UserTagView(context)
        userTagLayout.setOnItemClickListener(this)
        userTagLayout.setOnItemClick2Listener(this)
        userAdapter.setSingleView(userTagLayout.createView(recyclerView!!))
        adapters.add(userAdapter)
        userTagAdapter = userAdapter
    }

    /**
     * Holds the fallback tag built from the raw search key in showSearchKeyTag.
     */
    private fun addCustomTagSection(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val customAdapter = CustomTagSubAdapter(
            context, LinearHelper()
        )
        customAdapter.setOnItemClickListener(this)
        customAdapter.setOnItemClick2Listener(this)
        adapters.add(customAdapter)
        customTagAdapter = customAdapter
    }

    /**
     * Used once a search key exists, so the history, default addresses, more row and dividers give
     * way to search results.
     */
    private fun hideNonTagParts() {
        historyAdapter.setHidden(false, true)
        defaultAddressAdapter.setVisible(false, true)
        addressMoreAdapter.setVisible(false, true)
        lineSubAdapter1.setVisible(false, true)
        lineSubAdapter2.setVisible(false, true)
    }

    /**
     * Used by showDefaultParts to clear every search-result section before the empty-key view is
     * shown.
     */
    private fun hideTagParts() {
        priceTagAdapter.setHidden(false, true)
        brandTagAdapter.setVisible(false, true)
        lineSubAdapter1.setVisible(false, true)
        searchAddressAdapter.setVisible(false, true)
        userTagAdapter.setHidden(false, true)
        addressMoreAdapter.setVisible(false, true)
        lineSubAdapter2.setVisible(false, true)
        customTagAdapter.setVisible(false, true)
    }

    /**
     * Offers the typed text itself as a tag with an empty id. For example, the key "cafe" becomes
     * one custom tag titled "cafe".
     */
    private fun showSearchKeyTag() {
        customTags.clear()
        val customTag = CustomTag()
        customTag.id = ""
        customTag.title = searchKey
        customTags.add(customTag)
        customTagAdapter.setData(customTags as List<SimpleTag>)
        customTagAdapter.setVisible(true, true)
    }

    /**
     * Starts the price, brand and user search for searchKey and routes its outcome into the
     * sections.
     */
    private fun loadSearchData() {
        // Detaching the previous LiveData first keeps an older search from updating the sections
        // after a newer one starts.
        liveData?.removeObservers(viewLifecycleOwner)
        val data = dataManager.searchAllTag(searchKey)
        val compositeLoading = CompositeLoading(SmartRefreshLoading(refreshLayout))
        val callback: RequestCallback<SearchResult?> = object : RequestCallback<SearchResult?> {

            // On failure the toast appears only when there is a message; tipResult is reset so
            // later empty-state checks treat it as no data.
            override fun onFailed(errorCode: Int, errorMsg: String): Boolean {
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showBottomCustomToast(errorMsg)
                }
                tipResult = null
                loadingBar.hide()
                return true
            }

            override fun onSuccess(data: SearchResult?) {
                val tipResult = data
                if (tipResult != null) {
                    // The loading bar is hidden once there is data to show. Users count only on
                    // image pages, since other pages never show the user section.
                    if (tipResult.prices != null
                        || tipResult.brands != null
                        || (tipResult.users != null
                                && "page_type_text" != fromPage
                                && "page_type_article" != fromPage)
                    ) {
                        loadingBar.hide()
                    }
                    // Price and user sections are filled only for image pages and switched off on
                    // every other page; brands are updated for all pages.
                    if ("page_type_img" == fromPage) {
                        updatePriceTags(tipResult.prices)
                        updateUserTags(tipResult.users)
                    } else {
                        priceTagAdapter.setHidden(false, true)
                        userTagAdapter.setHidden(false, true)
                    }
                    updateBrandTags(tipResult.brands)
                    refreshResultSections()
                }
                // Stored even when null, so tipResult always reflects the latest response.
                this@SearchTipOfAllFragment.tipResult = tipResult
                // Without the location search, no onTagsLoaded call will arrive, so the address
                // and empty-state step runs here with no locations.
                if (!loadEnabled) {
                    updateAddressTags(null)
                }
            }
        }
        data.observe(viewLifecycleOwner, RequestCallbackWrapperForJava(compositeLoading, null, callback))
        liveData = data
    }

    /**
     * Turns dividers on after results arrive. The first follows the brand list; the second needs
     * both the user and address sections showing.
     */
    private fun refreshResultSections() {
        if (!brandTagAdapter.isHidden()) {
            lineSubAdapter1.setVisible(true, true)
        }
        if (!userTagAdapter.isHidden()
                && !searchAddressAdapter.isHidden()
        ) {
            lineSubAdapter2.setVisible(true, true)
        }
    }

    /**
     * Caps the list at six with a more link. For example, 9 brands show the first 6 plus the link,
     * and an empty or null list hides the section.
     */
    private fun updateBrandTags(brands: ArrayList<BrandTag>?) {
        val empty = brands == null || brands.isEmpty()
        if (!empty) {
            val max = 6
            if (brands!!.size > max) {
                brandTagAdapter.setData(brands.subList(0, max))
                brandTagAdapter.setShowMore(true)
            } else {
                brandTagAdapter.setData(brands)
                brandTagAdapter.setShowMore(false)
            }
            brandTagAdapter.show()
        } else {
            brandTagAdapter.setData(null)
            brandTagAdapter.hide()
        }
        brandTagAdapter.notifyDataSetChanged()
    }

    /**
     * Caps the list at ten and changes the single-select mode by size. For example, 12 users show
     * the first 10 with single select on, 4 users show all with it off.
     */
    private fun updateUserTags(users: ArrayList<UserProfile>?) {
        val empty = users == null || users.isEmpty()
        if (!empty) {
            val max = 10
            if (users!!.size > max) {
                userTagLayout.setSingleSelect(true)
                userTagLayout.setData(users.subList(0, max))
            } else {
                userTagLayout.setSingleSelect(false)
                userTagLayout.setData(users)
            }
            userTagAdapter.show()
        } else {
            userTagLayout.setData(null)
            userTagAdapter.hide()
        }
        userTagAdapter.notifyDataSetChanged()
    }

    /**
     * The first setHidden argument is true exactly when there are prices. This matches
     * showDefaultParts, which passes true only when history exists.
     */
    private fun updatePriceTags(prices: ArrayList<PriceUnit>?) {
        priceTagLayout.setData(prices)
        priceTagAdapter.setHidden(!(prices == null || prices.isEmpty()), true)
    }

    /**
     * Applies a location search result to the address section and decides the empty state of the
     * whole search.
     */
    private fun updateAddressTags(locations: List<LocationRelation>?) {
        searchAddressList.clear()
        val empty = locations == null || locations.isEmpty()
        if (!empty) {
            // For example, 8 locations show the first 6 and the more row, 6 show all with no more
            // row, and none hide both.
            val max = 6
            if (locations!!.size > max) {
                searchAddressList.addAll(locations.subList(0, max))
                addressMoreAdapter.show()
            } else {
                searchAddressList.addAll(locations)
                addressMoreAdapter.hide()
            }
            searchAddressAdapter.setData(searchAddressList)
            searchAddressAdapter.show()
        } else {
            searchAddressAdapter.setData(searchAddressList)
            searchAddressAdapter.hide()
            addressMoreAdapter.hide()
        }
        addressMoreAdapter.notifyDataSetChanged()
        searchAddressAdapter.notifyDataSetChanged()
        // This runs only when no address came back and there were no prices and no brands, either
        // because tipResult is null or because both lists are empty.
        if (searchAddressList.isEmpty()
                && (null == tipResult
                        || tipResult!!.prices.isNullOrEmpty()
                        && tipResult!!.brands.isNullOrEmpty())
        ) {
            // Text and article pages show the no-data message instead of offering the raw key as a
            // tag.
            if (TextUtils.equals(fromPage, "page_type_text")
                    || TextUtils.equals(fromPage, "page_type_article")
            ) {
                loadingBar.setEmptyTextViewText(resources.getString(R.string.no_data_tip_search_tag))
                loadingBar.handleLoadResultDefault(1, true)
                return
            }
            // On other pages the typed key becomes a custom tag when there is no result or no
            // matching users.
            if (null == tipResult || tipResult!!.users.isEmpty()) {
                showSearchKeyTag()
            }
            return
        }
        // Any real result replaces the fallback custom tag.
        customTagAdapter.setVisible(false, true)
    }

    /**
     * The empty-key view: default addresses are shown, and history is on only when historyTags has
     * entries.
     */
    private fun showDefaultParts() {
        hideTagParts()
        defaultAddressAdapter.setVisible(true, true)
        historyAdapter.setHidden(!historyTags.isEmpty(), true)
        val defaultAddressCount = defaultAddressAdapter.itemCount
        val hasDefaultAddress = !searchAddressList.isEmpty()
        loadingBar.handleLoadResultDefault(1, true)
    }

    /**
     * Picks the initial layout from the starting key; it runs after history loads so the history
     * section reflects the saved entries.
     */
    private fun showInitialSections() {
        if (TextUtils.isEmpty(searchKey)) {
            searchAddressList.clear()
            showDefaultParts()
        } else {
            hideNonTagParts()
        }
    }

    /**
     * Sets up the loading bar's empty state and starts its indicator; loadingBar must be set here
     * before any search hides it.
     */
    override fun onAfterInit() {
        val loadingBar = binding.customLoadingBar
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyImageViewResource(0)
        loadingBar.setEmptyTextViewText(loadingBar.resources.getString(R.string.no_data_tip_search_tag))
        loadingBar.setEmptyAlignParentTop(loadingBar.resources.getDimensionPixelOffset(R.dimen.pad30))
        loadingBar.showLoadingIndicator()
        this.loadingBar = loadingBar
    }

    /**
     * The id argument is not used. refresh, load-more and searchKeyword all call this with 0.
     */
    override fun doInBackground(id: Int) {
        if (searchKey.length > 0) {
            // Each location search gets the next pageNumber. onTagsLoaded compares that number
            // with requestSeq to drop late responses.
            if (loadEnabled) {
                pageNumber++
                presenter.searchTags(searchKey, false, pageNumber, this)
            }
            // The price, brand and user search runs whether or not the location search is enabled.
            loadSearchData()
        } else {
            // With no key there is nothing to load, so the refresh animation ends after 100 ms and
            // the indicator is hidden.
            refreshLayout.finishRefresh(100)
            loadingBar.hide()
        }
    }

    private fun finishLoading() {
        loadingBar.hide()
        refreshLayout.finishRefresh(100)
    }

    /**
     * Shows at most 20 default addresses and passes the selected position; -1 is passed when
     * nothing should be preselected.
     */
    private fun updateDefaultAddresses(locations: ArrayList<LocationRelation>, selectedPos: Int) {
        if (locations.size > 20) {
            defaultAddressAdapter.setData(
                locations.subList(
                    0, 20
                )
            )
        } else {
            defaultAddressAdapter.setData(locations)
        }
        defaultAddressAdapter.setSelectedPosition(selectedPos)
    }

    private fun requestLocationPermission() {
        // Location services turned off come first: the user is sent to the settings screen instead
        // of being asked for a permission.
        if (!PermissionUtil.isLocationEnabled(activity)) {
            PermissionUtil.openLocationSettings(activity, REQUEST_CODE_PERMISSION_LOCATION)
        } else {
            // When the system says a rationale is due, fine and coarse location are requested
            // directly; otherwise PermissionUtil handles the prompt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    REQUEST_CODE_PERMISSION_LOCATION
                )
                return
            }
            PermissionUtil.promptAppLocationPermission(null, this, REQUEST_CODE_PERMISSION_LOCATION)
        }
    }

    /**
     * Handles a tag pick from any section. It returns the tag to the caller as RESULT_OK and
     * closes the activity.
     */
    override fun onItemClick6(pos: Int, item: Any) {
        // The tag_user_more item switches to the user tab. This cast requires the host to be a
        // PribeNexSearchTipActivity.
        if (TextUtils.equals("tag_user_more", item.toString())) {
            (activity as PribeNexSearchTipActivity)
                .selectTab("user")
        } else {
            TagConverter.launchTagInSearch(item, activity)
            val intent = Intent()
            var tag: Any = item
            // History entries are TagItem objects and are converted to the tag model before being
            // turned into a label link view.
            if (tag is TagItem) {
                tag = TagConverter.toTagModel(tag)
            }
            intent.putExtra("extra_moon_show_tip", TagConverter.toLabelLinkView(tag))
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    /**
     * Only logs the click; item data and view are not used.
     */
    override fun onItemClick2(type: Int, itemData: Any, view: View) {
        Analytics.trackEvent("dm-ugc-click", "click-dm-ugc-tagsearchresult")
    }

    /**
     * Public entry point for a new keyword: it trims the keyword and scrolls to the top. A
     * non-empty keyword searches; an empty one restores the default view.
     */
    fun searchKeyword(keyword: String) {
        pageStart = 1
        searchKey = keyword.trim()
        RecyclerUtils.scrollToPosition(recyclerView!!, 0)
        if (searchKey.length > 0) {
            loadingBar.showLoadingIndicator()
            doInBackground(0)
            hideNonTagParts()
        } else {
            defaultAddresses.isEmpty()
            // Raising requestSeq to the new pageNumber marks every location request still in
            // flight as stale. For example, after searches 1 and 2, clearing sets both to 3, so
            // late results for 1 or 2 are ignored.
            pageNumber++
            requestSeq = pageNumber
            tipResult = null
            // Restores the cached nearby addresses with no preselected position.
            updateDefaultAddresses(defaultAddresses, -1)
            showDefaultParts()
            loadingBar.hide()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is kept only when the host implements SearchCallback; otherwise scroll
        // changes are not reported.
        searchCallback = if (context is SearchCallback) context else null
        // Read here before the recommended-address section is built, since that section's open row
        // depends on it.
        isCompact = PermissionUtil.hasLocationPermission(context)
        this.context = context
        this.activity = context as BaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only once, so a recreated view gets the same root and sections back.
        if (_binding == null) {
            _binding = PtrToRefreshRecycler5Binding.inflate(layoutInflater, container, false)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is disposed while the binding is kept; onViewCreated skips setup on later
        // views.
        presenter.dispose()
    }

    /**
     * Keeps onViewCreated from rebuilding sections and rerunning the first search when the view is
     * recreated.
     */
    private var hasInitialized = false

    override fun onResume() {
        super.onResume()
        // Re-read on every resume so that granting permission from settings or a dialog hides the
        // open row right away.
        isCompact = PermissionUtil.hasLocationPermission(activity)
        if (!defaultAddressAdapter.isHidden()) {
            defaultAddressAdapter.setHideOpenRow(isCompact)
            defaultAddressAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Arguments must be read before initData so fromPage and spIds are set when the sections and
     * click handlers use them.
     */
    private fun onBuildView(savedInstanceState: Bundle?) {
        val args = arguments
        if (args != null) {
            fromPage = args.getString("from_page")
            searchKey = args.getString("search_key") ?: ""
            nearbyLocation = args.getParcelable<Coordinates>("extra_nearby_location")
            spIds = args.getStringArrayList("spIds")
        }
        // The result decides whether doInBackground runs the location search.
        loadEnabled = PribeNexUtils.isBelvonorApp(activity, true)
        initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (hasInitialized) return
        hasInitialized = true
        onBuildView(savedInstanceState)
        // Runs the first search with the key from the arguments; an empty key goes to the default
        // view.
        searchKeyword(searchKey)
        loadLocalHistory()
        // Sets the history again now that loadLocalHistory has filled the list.
        historyLayout.setData(historyTags)
        // Runs after the first search so the layout follows the loaded history and the starting
        // key.
        showInitialSections()
    }

    /**
     * Receives location results: untagged ones fill the default address list, and numbered ones
     * fill the searched addresses.
     */
    override fun onTagsLoaded(list: List<LocationRelation>?, tag: Any) {
        // Results that arrive after the fragment has left its activity are ignored.
        if (!isDetached && isAdded) {
            finishLoading()
            // a non-integer tag marks the default (nearby) address request
            val index = if (tag is Int) tag else Int.MAX_VALUE
            if (index == Int.MAX_VALUE) {
                // An empty default list leaves defaultAddresses unchanged and goes to the
                // empty-state branch.
                if (!(list == null || list.isEmpty())) {
                    defaultAddresses.clear()
                    defaultAddresses.addAll(list)
                    updateDefaultAddresses(defaultAddresses, -1)
                    defaultAddressAdapter.notifyDataSetChanged()
                } else {
                    // When all three lists of the current result are present, the empty state is
                    // skipped so that result stays visible.
                    val result = tipResult
                    if (result != null
                        && result.prices != null
                        && result.brands != null
                        && result.users != null
                    ) {
                        return
                    }
                    // Without permission and with history showing, the empty message moves further
                    // down, to pad50, so it clears the history.
                    if (!isCompact) {
                        if (!historyAdapter.isHidden()) {
                            loadingBar.setEmptyAlignParentTop(resources.getDimensionPixelOffset(R.dimen.pad50))
                        } else {
                            loadingBar.setEmptyAlignParentTop(resources.getDimensionPixelOffset(R.dimen.pad30))
                        }
                    } else {
                        loadingBar.setEmptyAlignParentTop(resources.getDimensionPixelOffset(R.dimen.pad30))
                    }
                    // The empty view shows no message here because the key is empty or no nearby
                    // address exists.
                    loadingBar.setEmptyTextViewText("")
                    loadingBar.handleLoadResultDefault(1, true)
                }
            } else if (index > requestSeq) {
                requestSeq = index
                updateAddressTags(list)
                refreshResultSections()
            }
        }
    }

    /**
     * Only resets tipResult so later empty-state checks treat the search as having no data;
     * neither argument is used.
     */
    fun onSearchError(obj: Any, extra: Any) {
        tipResult = null
    }

}
