package com.draleren.expressnews.singleproduct

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.model4.ProductDetail2
import app.router.DeepLinkRouter
import bus.EventBus
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.singleproduct.adapter.SingleProductListAdapter
import com.mb.library.ui.adapter.BaseSubAdapter
import com.renvatec.api.sku.ApiSpDataManagerKt
import com.renvatec.model.sku.FilterCache
import event.SpCountEvent
import event.SpResultCountEvent
import paging.PageResult

/**
 * The product list of a single-product result screen (category results, tag pages): the products
 * that match the screen's [FilterCache] in the chosen sort, two to a row, loaded page by page as the
 * list nears its end. After each first page it posts [SpCountEvent] with the total, which the screen
 * shows on its "done" buttons. A tap opens the product.
 */
class SPListFragment : Fragment() {

    private var categoryId: String? = null
    private var spId: String? = null
    private var ids: String? = null
    private var listType: String? = null
    private var eventId = 0
    private var categoryName: String? = null
    private var layoutType = 0
    private var showExtra = true

    private var sortType = "hot"
    private var sortValue = ""
    private var source: String? = null
    private var sourceTag: String? = null
    private var pageSource: String? = null
    private var filter = FilterCache()

    private val apiManager by lazy { ApiSpDataManagerKt() }
    private var adapter: SingleProductListAdapter? = null
    private val products = ArrayList<ProductDetail2>()
    private var page = 1
    private var hasMore = true
    private var loading = false
    private var lastLoad = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            categoryId = it.getString(ARG_ID)
            categoryName = it.getString(ARG_NAME)
            layoutType = it.getInt(ARG_TYPE)
            showExtra = it.getBoolean(ARG_SHOW_EXTRA, true)
            spId = it.getString(ARG_SP_ID)
            ids = it.getString(ARG_IDS)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val recyclerView = RecyclerView(context)
        val layoutManager = VirtualLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        val delegateAdapter = DelegateAdapter(layoutManager, false)
        val listAdapter = SingleProductListAdapter(context, products, GridLayoutHelper(2))
        listAdapter.showExtra = showExtra
        listAdapter.sortOrder = sortType
        listAdapter.setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener { position, _ ->
            products.getOrNull(position)?.let { DeepLinkRouter.openSpDetail(context, it.spId.ifEmpty { it.id }, null) }
        })
        delegateAdapter.addAdapter(listAdapter)
        recyclerView.adapter = delegateAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && hasMore && !loading && layoutManager.findLastVisibleItemPosition() >= products.size - 4) {
                    load(page + 1)
                }
            }
        })
        adapter = listAdapter
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load(1)
    }

    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }

    fun setSortType(sortType: String) {
        this.sortType = sortType
        adapter?.sortOrder = sortType
    }

    fun setSortValue(sortValue: String) {
        this.sortValue = sortValue
    }

    fun setSource(source: String?) {
        this.source = source
    }

    fun setSourceTag(sourceTag: String?) {
        this.sourceTag = sourceTag
    }

    fun setPageSource(pageSource: String?) {
        this.pageSource = pageSource
    }

    fun setFilter(filter: FilterCache) {
        this.filter = filter
    }

    fun setFilterCache(filter: FilterCache) = setFilter(filter)

    /** The price direction of a price sort ("asc"/"desc"); the same as setSortValue. */
    fun setSortOrder(sortOrder: String) = setSortValue(sortOrder)

    /** The list the server picks from ("list", "Same", "Seen"...). */
    fun setListType(listType: String?) {
        this.listType = listType
    }

    /** Count events also go out as SpResultCountEvent with this id, for the screen that set it. */
    fun setEventId(eventId: Int) {
        this.eventId = eventId
    }

    fun reload() = refresh()

    /** Reloads from the first page with the current sort and filter. */
    fun refresh() {
        // Before the view exists there is nothing to reload: creating it loads the first page.
        if (view == null) return
        load(1)
    }

    private fun load(pageToLoad: Int) {
        if (view == null) return
        loading = true
        val thisLoad = ++lastLoad
        // Price sorts send their direction ("price,asc"), the others their id.
        val sort = if (sortValue.isEmpty()) sortType else "$sortType,$sortValue"
        @Suppress("UNCHECKED_CAST")
        val live = apiManager.buildSpFilterRequest(pageToLoad, filter, listType, sort, ids) as LiveData<Any?>
        live.observe(viewLifecycleOwner) { result ->
            // An answer to a load that a newer one has replaced (another filter, sort or page) is dropped.
            if (thisLoad != lastLoad) return@observe
            when (result) {
                is NetResult.Success<*> -> {
                    loading = false
                    val data = result.data
                    val pageResult = (if (data is Pair<*, *>) data.first else data) as? PageResult<*>
                    onPageLoaded(pageToLoad, pageResult)
                }
                is NetResult.Error -> {
                    loading = false
                    if (pageToLoad == 1) {
                        postCount(products.size)
                    }
                }
                else -> {}
            }
        }
    }

    private fun onPageLoaded(pageLoaded: Int, result: PageResult<*>?) {
        val items = result?.items?.filterIsInstance<ProductDetail2>() ?: emptyList()
        if (pageLoaded == 1) {
            products.clear()
        }
        products.addAll(items)
        page = pageLoaded
        hasMore = result?.hasMore ?: false
        adapter?.refreshValues(products)
        adapter?.notifyDataSetChanged()
        if (pageLoaded == 1) {
            postCount(result?.total ?: products.size)
        }
    }

    private fun postCount(count: Int) {
        EventBus.getInstance().post(SpCountEvent(count))
        if (eventId != 0) {
            EventBus.getInstance().post(SpResultCountEvent(eventId, count))
        }
    }

    companion object {
        private const val ARG_ID = "id"
        private const val ARG_NAME = "name"
        private const val ARG_TYPE = "type"
        private const val ARG_SHOW_EXTRA = "showExtra"
        private const val ARG_SP_ID = "spId"
        private const val ARG_IDS = "ids"

        /** A list of the category [id] (null or empty for all), in card style [type]. */
        @JvmStatic
        fun newInstance(id: String?, name: String?, type: Int, showExtra: Boolean): SPListFragment {
            return SPListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ID, id)
                    putString(ARG_NAME, name)
                    putInt(ARG_TYPE, type)
                    putBoolean(ARG_SHOW_EXTRA, showExtra)
                }
            }
        }

        /** A tag page's list: [id] is the page's category (e.g. "Same" for the products like [spId]), [ids] its tag ids. */
        @JvmStatic
        fun newInstance(id: String?, name: String?, type: Int, spId: String?, ids: String?, showExtra: Boolean): SPListFragment {
            return newInstance(id, name, type, showExtra).apply {
                arguments?.putString(ARG_SP_ID, spId)
                arguments?.putString(ARG_IDS, ids)
            }
        }
    }
}
