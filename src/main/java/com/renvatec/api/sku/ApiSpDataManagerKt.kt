/*
 * Wraps the SP endpoints of one lazily created SpApi service in a view model. Most methods run one
 * call inside request, which hands the block to the view model's load and gives back LiveData.
 * Those blocks throw ApiException when success() is false, so a failed call never produces a
 * result value. The search-style methods build a parameter map from a FilterCache, putting in only
 * non-empty values. They pass it to requestSpPage or one of the ByParams methods, and those
 * convert the raw response with toResult(2) instead of checking it. The suspend functions at the
 * end call the service directly for callers already in a coroutine, then return the converted
 * result or throw.
 */
package com.renvatec.api.sku

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import app.util.StringUtils
import com.renvatec.model.sku.FilterCache
import converter.toResult
import com.draleren.expressnews.singleproduct.entry.TagRecommend
import com.renvatec.model.sku.SPDetailSpsBean
import converter.ResponseConverter
import com.renvatec.model.sku.SpAggregation
import com.renvatec.model.sku.SpDiscount
import paging.PageResult

/**
 * SP 数据管理器
 */
class ApiSpDataManagerKt : BaseViewModel() {
    /**
     * The service is built on first access through ApiHostProvider.create, and every method of
     * this manager then shares that one instance.
     */
    private val spApiService by lazy { com.renvatec.api.http.ApiHostProvider.create(SpApi::class.java) }

    /**
     * Returns the same lazily created service as getApiService, so the two getters are
     * interchangeable.
     */
    fun getSpApi(): SpApi = spApiService

    fun getApiService(): SpApi = spApiService

    /** A request of this manager: the view model's load, with its 30 s limit. */
    private fun <T> request(block: suspend () -> T): LiveData<NetResult<T>> = load(block = block)

    /**
     * The keyword defaults to an empty string, so callers that only filter by type and tag ids may
     * omit it.
     */
    fun searchSpTags(type: Int, spTagIds: String, keyword: String = "") = request {
        val response = getSpApi().searchSpTags(type, spTagIds, keyword)
        // This check recurs in most blocks below: a response that is not success() becomes an
        // ApiException carrying its code and message, and result() is read only after the check
        // passes.
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    /** The filter options (hot tags, brands, stores) of a list; see SpFilterConditionsCall2. */
    fun getFilterConditions(listType: Int, subjectId: String) = request {
        // SpFilterConditionsCall2 is called with an empty string as its third argument, and its
        // return value is the block's result.
        SpFilterConditionsCall2(listType, subjectId, "")
    }

    fun loadAggregation(aggId: String) = request {
        val response = getSpApi().getAggregation(aggId)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun requestSpPageByParams(params: Map<String, Any>) = request {
        val response = getSpApi().getSpPageByParams(params)
        // Skips the success() check and hands the whole response to toResult(2), pairing the
        // converted page with the response's abtest value.
        Pair(response.toResult(2), response.abtest)
    }

    fun loadSpBySearchFilters(
        aggId: String?,
        spFromTags: String?,
        dealPrefixTags: String?,
        minDeal: String?,
        maxDeal: String?,
        spTagIds: String?,
        storeIds: String?,
        brandIds: String?,
        minPrice: String?,
        maxPrice: String?,
        keyword: String?,
        needValid: Boolean
    ) = request {
        // The arguments are positional, and storeIds is passed ahead of spTagIds, unlike this
        // method's parameter order, so a change to either order must be matched in the other.
        val response = getSpApi().getSpBySearchFilters(
            aggId, spFromTags, dealPrefixTags, minDeal, maxDeal,
            storeIds, spTagIds, brandIds, minPrice, maxPrice,
            keyword, needValid
        )
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun loadRecommendTags() = request {
        val response = getSpApi().getRecommendTags()
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun loadSpDetail(spId: String, page: Int, size: Int) = request {
        val response = getSpApi().getSpDetail(spId, page, size)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun loadSpFeed(page: Int) = request {
        val response = getSpApi().getSpFeed(page)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun searchSpByKeyword(keyword: String?, mFilterCache: FilterCache, page: Int, size: Int) = request {
        // The filter cache goes first and the keyword last, the reverse of this method's own
        // parameter order.
        val response = getSpApi().searchSpByKeyword(mFilterCache, page, size, keyword)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    /**
     * With the default size of 1, only one entry is requested for the given tag keys.
     */
    fun loadSpByTagKey(tagKey: ArrayList<String>, size: Int = 1) = request {
        val response = getSpApi().getSpByTagKey(tagKey, size)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    /** The category tree, which is kept in SpCategoryCache for the screens that resolve category paths. */
    fun loadSpCategories() = request {
        val response = getSpApi().getSpCategories()
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        // The categories are saved to SpCategoryCache only after the success check, so a failed
        // call leaves the cache untouched, and the same list is still returned.
        response.result().also { spdata.SpCategoryCache.saveSpCategories(it) }
    }

    /**
     * A null category1 is passed through as is, and the service decides what an unset top-level
     * category means.
     */
    fun loadSpByCategory(page: Int, category1: String? = null) = request {
        val response = getSpApi().getSpByCategory(page, category1)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun searchSpKeywordFilter(keyword: String?, mFilterCache: FilterCache, page: Int, size: Int) = request {
        val response = getSpApi().searchSpKeywordFilter(mFilterCache, page, size, keyword)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun loadSpByType(type: String, page: Int) = request {
        val response = getSpApi().getSpByType(type, page)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun loadSpByIds(
        page: Int,
        ids: String? = null,
        abScene: String,
        size: Int = 20,
        categoryId: String? = null,
        resId: String? = null
    ) = request {
        // The service takes size right after page, and abScene comes last, although abScene is
        // declared third here.
        val response = getSpApi().getSpByIds(page, size, ids, categoryId, resId, abScene)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun loadTopSps(size: Int) = request {
        val response = getSpApi().getTopSps(size)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun fetchSpTabs() = request {
        val response = getSpApi().getSpTabs()
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun searchSpPage(
        page: Int,
        aggId: String?,
        mFilterCache: FilterCache,
        listType: String?,
        sortType: String?
    ): LiveData<*> {
        // Builds a page of 10 for requestSpPage; each optional filter is added only when it has
        // content, so the server never receives empty keys.
        val params = mutableMapOf<String, Any>()
        params["page"] = page
        params["size"] = 10
        // The !! is safe only because isNotEmpty passed, as with the other nullable strings below;
        // for example, an aggId of "" or null leaves the aggId key out.
        if (StringUtils.isNotEmpty(aggId)) params["aggId"] = aggId!!
        // A single category is still sent as a one-element list, for example "12" becomes ["12"].
        if (StringUtils.isNotEmpty(mFilterCache.category1)) params["category1"] = arrayListOf(mFilterCache.category1)
        if (StringUtils.isNotEmpty(mFilterCache.category2)) params["category2"] = arrayListOf(mFilterCache.category2)
        // The cache's tag, store and brand lists are put into the map directly, not copied.
        if (mFilterCache.spTagIds.size > 0) params["spTagIds"] = mFilterCache.spTagIds
        if (mFilterCache.storeIds.size > 0) params["storeIds"] = mFilterCache.storeIds
        if (mFilterCache.brandIds.size > 0) params["brandIds"] = mFilterCache.brandIds
        if (StringUtils.isNotEmpty(mFilterCache.minPrice)) params["minPrice"] = mFilterCache.minPrice!!
        if (StringUtils.isNotEmpty(mFilterCache.maxPrice)) params["maxPrice"] = mFilterCache.maxPrice!!
        if (StringUtils.isNotEmpty(listType)) params["listType"] = listType!!
        if (StringUtils.isNotEmpty(sortType)) params["sortType"] = sortType!!
        
        // The result goes through requestSpPage, so no success() check is made and there is no
        // abtest value.
        return requestSpPage(params)
    }

    fun loadSpDiscount(spId: String, spDiscountId: String?) = request {
        val response = getSpApi().getSpDiscount(spId, spDiscountId)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun searchSpPageWide(
        page: Int,
        aggId: String?,
        mFilterCache: FilterCache,
        listType: String?,
        sortType: String?
    ): LiveData<*> {
        val params = mutableMapOf<String, Any>()
        params["page"] = page
        // Builds the same filters as searchSpPage, but with a page size of 20 and sent to the wide
        // endpoint, whose result also carries abtest.
        params["size"] = 20
        if (StringUtils.isNotEmpty(aggId)) params["aggId"] = aggId!!
        if (StringUtils.isNotEmpty(mFilterCache.category1)) params["category1"] = arrayListOf(mFilterCache.category1)
        if (StringUtils.isNotEmpty(mFilterCache.category2)) params["category2"] = arrayListOf(mFilterCache.category2)
        if (mFilterCache.spTagIds.size > 0) params["spTagIds"] = mFilterCache.spTagIds
        if (mFilterCache.storeIds.size > 0) params["storeIds"] = mFilterCache.storeIds
        if (mFilterCache.brandIds.size > 0) params["brandIds"] = mFilterCache.brandIds
        if (StringUtils.isNotEmpty(mFilterCache.minPrice)) params["minPrice"] = mFilterCache.minPrice!!
        if (StringUtils.isNotEmpty(mFilterCache.maxPrice)) params["maxPrice"] = mFilterCache.maxPrice!!
        if (StringUtils.isNotEmpty(listType)) params["listType"] = listType!!
        if (StringUtils.isNotEmpty(sortType)) params["sortType"] = sortType!!
        
        return requestSpPageWideByParams(params)
    }

    fun requestSpPageWideByParams(params: Map<String, Any>) = request {
        val response = getSpApi().getSpPageWide(params)
        Pair(response.toResult(2), response.abtest)
    }

    fun loadSpDiscountDetail(spId: String, spDiscountId: String?) = request {
        val response = getSpApi().getSpDiscountDetail(spId, spDiscountId)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun loadSpPageSimple(page: Int) = request {
        val response = getSpApi().getSpPageSimple(page)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun loadSpListSorted(
        page: Int,
        listType: String?,
        sortType: String?
    ): LiveData<*> {
        // Only paging and the two sort options are sent, with no filter values, and the map goes
        // through requestSpPageByParams, so the abtest value comes back too.
        val params = mutableMapOf<String, Any>()
        params["page"] = page
        params["size"] = 20
        if (StringUtils.isNotEmpty(listType)) params["listType"] = listType!!
        if (StringUtils.isNotEmpty(sortType)) params["sortType"] = sortType!!
        
        return requestSpPageByParams(params)
    }

    fun buildSpFilterRequest(
        page: Int,
        mFilterCache: FilterCache,
        listType: String?,
        sortType: String?,
        ids: String? = null
    ): LiveData<*> {
        val params = mutableMapOf<String, Any>()
        // needValid is always sent, even when false, unlike the optional keys below.
        params["needValid"] = mFilterCache.needValid
        params["page"] = page
        params["size"] = 20
        if (StringUtils.isNotEmpty(mFilterCache.category1)) params["category1"] = arrayListOf(mFilterCache.category1)
        if (StringUtils.isNotEmpty(mFilterCache.category2)) params["category2"] = arrayListOf(mFilterCache.category2)
        if (!mFilterCache.recommendationTags.isEmpty()) params["recommendationTags"] = mFilterCache.recommendationTags
        if (!mFilterCache.topSpIds.isEmpty()) params["topSpIds"] = mFilterCache.topSpIds
        
        // The ids argument is used only when the cache holds no tag ids; tags chosen in the cache
        // take precedence over ids.
        if (StringUtils.isNotEmpty(ids) && mFilterCache.spTagIds.isEmpty()) {
            // For example, "3,7" becomes ["3", "7"]; split keeps empty pieces, so "3," gives ["3",
            // ""].
            val idArray = ids!!.split(",")
            params["spTagIds"] = ArrayList<String>(idArray)
        } else if (!mFilterCache.spTagIds.isEmpty()) {
            params["spTagIds"] = mFilterCache.spTagIds
        }
        
        if (!mFilterCache.storeIds.isEmpty()) params["storeIds"] = mFilterCache.storeIds
        if (!mFilterCache.brandIds.isEmpty()) params["brandIds"] = mFilterCache.brandIds
        if (StringUtils.isNotEmpty(mFilterCache.keyword)) params["keyword"] = mFilterCache.keyword!!
        if (StringUtils.isNotEmpty(mFilterCache.minPrice)) params["minPrice"] = mFilterCache.minPrice!!
        if (StringUtils.isNotEmpty(mFilterCache.maxPrice)) params["maxPrice"] = mFilterCache.maxPrice!!
        if (StringUtils.isNotEmpty(listType)) params["listType"] = listType!!
        if (StringUtils.isNotEmpty(sortType)) params["sortType"] = sortType!!
        
        if (!mFilterCache.spSubjectIds.isEmpty()) {
            // The subject list is cloned so that adding "1111" does not change the cache's own
            // list; for example, ["1"] becomes ["1", "1111"], and ["1", "1111"] stays as it is.
            val subjectIds = mFilterCache.spSubjectIds.clone() as ArrayList<String>
            // Subject "2", or subject "1" without "1111", also requests subject "1111"
            if (subjectIds.contains("2") || (subjectIds.contains("1") && !subjectIds.contains("1111"))) {
                subjectIds.add("1111")
            }
            params["spSubjectIds"] = subjectIds
        }
        
        // Although this method builds filter requests, it uses requestSpPageByParams, so the
        // caller receives the converted page together with abtest.
        return requestSpPageByParams(params)
    }

    fun fetchPrefixTags(aggId: String) = request {
        val response = getSpApi().getPrefixTags(aggId)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun loadSpItemList(page: Int, spId: String, listType: String?, sortType: String?) = request {
        val response = getSpApi().getSpItemList(spId, page, listType, sortType)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun loadSpPage(id: Int, name: String?) = request {
        val response = getSpApi().getSubjectInfoDetail(id, name)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun loadSpPageByCount(page: Int, size: Int = 5) = request {
        val response = getSpApi().getSubjectItems(page, size)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun loadSpsWithRecommendations(spIds: ArrayList<*>, recommendationTags: ArrayList<*>, page: Int) = request {
        val response = getSpApi().getSpsWithRecommendations(spIds, recommendationTags, page)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun loadAggPage(aggId: String, page: Int) = request {
        val response = getSpApi().getAggPage(aggId, page)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    /**
     * Like the other params-based requests, it converts the response with toResult(2) without a
     * success() check, and it returns only the page with no abtest.
     */
    fun requestSpPage(params: Map<String, Any>) = request {
        val response = getSpApi().getSpPage(params)
        val converted = response.toResult(2)
        converted
    }

    fun loadSpPreferences(preferences: List<SpPreferencesEntry>) = request {
        val response = getSpApi().saveSpPreferences(preferences)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun toggleSpFavorite(spId: String, addFav: Boolean) = request {
        // One block serves both directions: addFav picks addFavorite or removeFavorite, and both
        // go through the same success check.
        val response = if (addFav) getSpApi().addFavorite(spId) else getSpApi().removeFavorite(spId)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun loadSpList(page: Int, listType: String?, sortType: String?) = request {
        val response = getSpApi().getSpList(page, listType, sortType)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun fetchAbTestByScene(abScene: String) = request {
        val response = getSpApi().getAbTestByScene(abScene)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        // The result is paired with the response's abtest value, so the caller gets both the
        // payload and the experiment data.
        Pair(response.result(), response.abtest)
    }

    companion object {}

    /**
     * Runs outside request, so the caller must already be in a coroutine. The map is sent to
     * searchSp, and the raw response is converted with ResponseConverter.convert(result, 2)
     * without a success() check.
     */
    suspend fun searchSpPageRequest(filterCache: FilterCache, page: Int, size: Int, keyword: String?):PageResult<*> {
        val params = mutableMapOf<String, Any?>()
        params["needValid"] = filterCache.needValid
        params["page"] = page
        params["size"] = size
        if (StringUtils.isNotEmpty(keyword)) {
            params["keyword"] = keyword!!
        }
        if (StringUtils.isNotEmpty(filterCache.category1)) {
            // Here the category is sent as a plain string, unlike the one-element lists that
            // searchSpPage and buildSpFilterRequest send.
            params["category1"] = filterCache.category1
        }
        if (StringUtils.isNotEmpty(filterCache.category2)) {
            params["category2"] = filterCache.category2
        }
        if (filterCache.spTagIds.size > 0) {
            params["spTagIds"] = filterCache.spTagIds[0] // only the first tag id is sent
        }
        if (filterCache.storeIds.isNotEmpty()) {
            // The list is flattened through toString, so ["5", "9"] becomes "5, 9", keeping the
            // space after each comma.
            params["storeIds"] = filterCache.storeIds.toString().replace("[", "").replace("]", "")
        }
        if (filterCache.spSubjectIds.isNotEmpty()) {
            val ids = filterCache.spSubjectIds.clone() as ArrayList<String>
            // subjects "2" and "1" also request subject "1111"
            if (ids.contains("2") || (ids.contains("1") && !ids.contains("1111"))) {
                ids.add("1111")
            }
            // After the same "1111" rule as buildSpFilterRequest, the cloned list is flattened the
            // same way, so ["1"] is sent as "1, 1111".
            params["spSubjectIds"] = ids.toString().replace("[", "").replace("]", "")
        }
        val result = spApiService.searchSp(params)
        return ResponseConverter.convert(result, 2)
    }

    suspend fun fetchSpAggregation(type: String, page: Int): SpAggregation {
        val params = mutableMapOf<String, Any?>()
        params["type"] = type
        params["page"] = page
        // The page size is fixed at 10. Unlike searchSpPageRequest, this method checks success()
        // and returns result() directly.
        params["size"] = 10
        val result = spApiService.fetchAggregation(params)
        if (result.success()) {
            return result.result()
        }
        throw ApiException(result.code(), result.message())
    }

    suspend fun fetchSpByCategory(page: Int, size: Int, ids: String?, categoryId: String?, resId: String?, abScene: String): Pair<PageResult<*>, Any?> {
        val params = mutableMapOf<String, Any?>()
        params["page"] = page
        params["size"] = size
        if (StringUtils.isNotEmpty(ids)) {
            params["ids"] = ids!!
        }
        if (StringUtils.isNotEmpty(categoryId)) {
            params["categoryId"] = categoryId!!
        }
        if (StringUtils.isNotEmpty(resId)) {
            params["resId"] = resId!!
        }
        // abScene is passed to the service beside the map, not inside it, and the optional ids,
        // categoryId and resId keys are added only when non-empty.
        val v2Result = spApiService.listSpByCategory(abScene, params)
        val pageResult = ResponseConverter.convert(v2Result, 2)
        return Pair(pageResult, v2Result.abtest)
    }

    suspend fun fetchSpTagRecommends(size: Int): ArrayList<TagRecommend>? {
        val params = mutableMapOf<String, Any?>()
        params["size"] = size
        val result = spApiService.fetchTagRecommends(params)
        if (result.success()) {
            return result.result()
        }
        throw ApiException(result.code(), result.message())
    }

    suspend fun listSpItems(page: Int, listType: String?, sortType: String?, spId: String): Pair<PageResult<*>, Any?> {
        val params = mutableMapOf<String, Any?>()
        params["page"] = page
        // The page size is fixed at 20. spId goes to the service as its own argument, while the
        // list and sort options travel in the map.
        params["size"] = 20
        if (StringUtils.isNotEmpty(listType)) {
            params["listType"] = listType!!
        }
        if (StringUtils.isNotEmpty(sortType)) {
            params["sortType"] = sortType!!
        }
        val v2Result = spApiService.listSpItems(spId, params)
        val pageResult = ResponseConverter.convert(v2Result, 2)
        return Pair(pageResult, v2Result.abtest)
    }

    suspend fun listSpFeed(page: Int): Pair<PageResult<*>, Any?> {
        val params = mutableMapOf<String, Any?>()
        params["page"] = page
        params["size"] = 20
        // Only page and a fixed size of 20 are sent; the converted page is paired with the
        // response's abtest value.
        val v2Result = spApiService.listSpFeed(params)
        val pageResult = ResponseConverter.convert(v2Result, 2)
        return Pair(pageResult, v2Result.abtest)
    }

    suspend fun fetchSpDiscount(spDiscountId: String?, spId: String): SpDiscount {
        // The map stays empty unless spDiscountId has content, so a null or "" id sends no
        // discount key at all.
        val params = linkedMapOf<String, Any?>()
        if (StringUtils.isNotEmpty(spDiscountId)) {
            params["spDiscountId"] = spDiscountId!!
        }
        val result = spApiService.fetchSpDiscount(spId, params)
        if (result.success()) {
            return result.result()
        } else {
            throw ApiException(result.code(), result.message())
        }
    }

    suspend fun fetchSpDetailSps(spDiscountId: String?, spId: String): SPDetailSpsBean {
        val params = linkedMapOf<String, Any?>()
        if (StringUtils.isNotEmpty(spDiscountId)) {
            params["spDiscountId"] = spDiscountId!!
        }
        // Built the same way as fetchSpDiscount, but it calls the detail endpoint and returns its
        // bean, or throws ApiException when success() is false.
        val result = spApiService.fetchSpDetailSps(spId, params)
        if (result.success()) {
            return result.result()
        } else {
            throw ApiException(result.code(), result.message())
        }
    }
}
