/*
 * Declares the Retrofit endpoints of the single-product backend, plus extensions that build filter
 * queries and reshape answers. Many paths are declared more than once: one form takes typed query
 * parameters, and another takes a QueryMap that the caller builds. FilterCache.toSearchQuery turns
 * a filter into such a map. searchSpByKeyword and searchSpKeywordFilter send that map to the brand
 * and store searches, and asPage wraps the returned list in a PageResult. getSpPageByParams
 * unwraps the conditions list's data object into a plain list answer.
 */
package com.renvatec.api.sku

import app.model4.ProductDetail2
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2
import com.draleren.expressnews.singleproduct.entry.SPTagBrandStore
import com.draleren.expressnews.singleproduct.entry.TagRecommend
import com.renvatec.model.sku.FilterCache
import com.renvatec.model.sku.PrefixTags
import com.renvatec.model.sku.SPDetailSpsBean
import com.renvatec.model.sku.SPFilterConditionsBean
import com.renvatec.model.sku.SpAggregation
import com.renvatec.model.sku.SpDiscount
import com.renvatec.model.sku.SubjectInfoDetail
import com.renvatec.model.sku.SubjectInfoItem
import paging.PageResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The single-product (SP) area of the backend, as the SP data manager (ApiSpDataManagerKt) calls
 * it. Every call is a suspend function answering ApiResponse2; optional (nullable) query values
 * are left out of the URL when null. Lists of ids go out as repeated query values.
 */
interface SpApi {

    // ==================== Lists ====================

    /** A product page ({data, total}), the shape ProductApiService.getConditionsSpList reads on the same path. */
    @GET("/api/deal-sp/v2/area/conditions-spList")
    suspend fun getConditionsSpPage(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse2<app.model4.ProductListResult>

    /**
     * The map's values are typed non-null, unlike most maps below. The answer is the product list
     * itself, not the data wrapper that getConditionsSpPage returns.
     */
    @GET("/api/deal-sp/v2/area/spList")
    suspend fun getSpPage(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse2<List<ProductDetail2>>

    /**
     * Same map and answer as getSpPage, but on the v3 path.
     */
    @GET("/api/deal-sp/v3/area/spList")
    suspend fun getSpPageWide(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse2<List<ProductDetail2>>

    /**
     * Typed form of the v2 spList path. When a Kotlin caller leaves size out it is 20, so the
     * request always carries a size.
     */
    @GET("/api/deal-sp/v2/area/spList")
    suspend fun getSpList(
        @Query("page") page: Int,
        @Query("listType") listType: String?,
        @Query("sortType") sortType: String?,
        @Query("size") size: Int = 20
    ): ApiResponse2<List<ProductDetail2>>

    /**
     * Paged like getSpFeed, with size 20 unless given.
     */
    @GET("/api/deal-sp/v2/area/simple-spList")
    suspend fun getSpPageSimple(@Query("page") page: Int, @Query("size") size: Int = 20): ApiResponse2<List<ProductDetail2>>

    @GET("/api/deal-sp/v2/area/feed")
    suspend fun getSpFeed(@Query("page") page: Int, @Query("size") size: Int = 20): ApiResponse2<List<ProductDetail2>>

    /**
     * Same path as getSpFeed, for callers that put page, size and any other keys in the map.
     */
    @GET("/api/deal-sp/v2/area/feed")
    suspend fun listSpFeed(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<List<ProductDetail2>>

    /**
     * Sends no size, only the required type and the page.
     */
    @GET("/api/deal-sp/v2/area/type/spList")
    suspend fun getSpByType(@Query("type") type: String, @Query("page") page: Int): ApiResponse2<List<ProductDetail2>>

    /** The single-product category tree (first level, with their second and third levels). */
    @GET("/api/deal-sp/v2/area/category/list")
    suspend fun getSpCategories(): ApiResponse2<List<com.renvatec.model.sku.SingleProductCategory>>

    /**
     * A null category1 leaves the key out, so only page is sent.
     */
    @GET("/api/deal-sp/v2/area/category/spList")
    suspend fun getSpByCategory(@Query("page") page: Int, @Query("category1") category1: String?): ApiResponse2<List<ProductDetail2>>

    /**
     * Each tagKey element becomes its own query value; for example ["a","b"] gives
     * tagKey=a&tagKey=b.
     */
    @GET("/api/deal-sp/v2/area/tag-key/spList")
    suspend fun getSpByTagKey(@Query("tagKey") tagKey: ArrayList<String>, @Query("size") size: Int): ApiResponse2<List<ProductDetail2>>

    @GET("/api/deal-sp/v2/area/top-spList")
    suspend fun getTopSps(@Query("size") size: Int): ApiResponse2<List<ProductDetail2>>

    /** The recommended list of a resource; the A/B scene goes as the x-dm-ab-scene header. */
    @GET("/api/deal-sp/v2/area/recommend-list")
    suspend fun getSpByIds(
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("ids") ids: String?,
        @Query("categoryId") categoryId: String?,
        @Query("resId") resId: String?,
        @Header("x-dm-ab-scene") abScene: String
    ): ApiResponse2<List<ProductDetail2>>

    /**
     * Same recommend-list path as getSpByIds, with the A/B header still required but the query
     * given as a map.
     */
    @GET("/api/deal-sp/v2/area/recommend-list")
    suspend fun listSpByCategory(
        @Header("x-dm-ab-scene") abScene: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<List<ProductDetail2>>

    /**
     * Both lists go out as repeated query values, one per element, each in its string form.
     */
    @GET("/api/deal-sp/v2/area/recommendation-spList")
    suspend fun getSpsWithRecommendations(
        @Query("spIds") spIds: ArrayList<*>,
        @Query("recommendationTags") recommendationTags: ArrayList<*>,
        @Query("page") page: Int
    ): ApiResponse2<List<ProductDetail2>>

    /**
     * The filter parts arrive as strings the caller has already joined. needValid is not nullable,
     * so it is always sent. Unlike toSearchQuery, this form has no category or subject ids.
     */
    @GET("/api/deal-sp/v2/area/filter/spList")
    suspend fun getSpBySearchFilters(
        @Query("aggId") aggId: String?,
        @Query("spFromTags") spFromTags: String?,
        @Query("dealPrefixTags") dealPrefixTags: String?,
        @Query("minDeal") minDeal: String?,
        @Query("maxDeal") maxDeal: String?,
        @Query("storeIds") storeIds: String?,
        @Query("spTagIds") spTagIds: String?,
        @Query("brandIds") brandIds: String?,
        @Query("minPrice") minPrice: String?,
        @Query("maxPrice") maxPrice: String?,
        @Query("keyword") keyword: String?,
        @Query("needValid") needValid: Boolean
    ): ApiResponse2<List<ProductDetail2>>

    @GET("/api/deal-sp/v2/area/search")
    suspend fun searchSp(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<List<ProductDetail2>>

    // ==================== One product ====================

    @GET("/api/deal-sp/v2/area/{spId}/details-sps")
    suspend fun getSpDetail(@Path("spId") spId: String, @Query("page") page: Int, @Query("size") size: Int): ApiResponse2<SPDetailSpsBean>

    /**
     * Same details-sps path as getSpDetail, but narrowed to one discount instead of paged. A null
     * spDiscountId sends no query at all.
     */
    @GET("/api/deal-sp/v2/area/{spId}/details-sps")
    suspend fun getSpDiscountDetail(@Path("spId") spId: String, @Query("spDiscountId") spDiscountId: String?): ApiResponse2<SPDetailSpsBean>

    /**
     * Map form of the details-sps request.
     */
    @GET("/api/deal-sp/v2/area/{spId}/details-sps")
    suspend fun fetchSpDetailSps(
        @Path("spId") spId: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<SPDetailSpsBean>

    /**
     * The details path, unlike details-sps, answers a single SpDiscount.
     */
    @GET("/api/deal-sp/v2/area/{spId}/details")
    suspend fun getSpDiscount(@Path("spId") spId: String, @Query("spDiscountId") spDiscountId: String?): ApiResponse2<SpDiscount>

    /**
     * Map form of getSpDiscount.
     */
    @GET("/api/deal-sp/v2/area/{spId}/details")
    suspend fun fetchSpDiscount(
        @Path("spId") spId: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<SpDiscount>

    /**
     * Typed item list of one product, with size 20 unless given.
     */
    @GET("/api/deal-sp/v2/area/{spId}/item-list")
    suspend fun getSpItemList(
        @Path("spId") spId: String,
        @Query("page") page: Int,
        @Query("listType") listType: String?,
        @Query("sortType") sortType: String?,
        @Query("size") size: Int = 20
    ): ApiResponse2<List<ProductDetail2>>

    /**
     * Map form of getSpItemList.
     */
    @GET("/api/deal-sp/v2/area/{spId}/item-list")
    suspend fun listSpItems(
        @Path("spId") spId: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<List<ProductDetail2>>

    /** Both favourite calls answer with the same (unread) payload. */
    @PUT("/api/deal-sp/v2/area/add-favorite/{spId}")
    suspend fun addFavorite(@Path("spId") spId: String): ApiResponse2<Any>

    /**
     * Same PUT shape as addFavorite, with only the path differing.
     */
    @PUT("/api/deal-sp/v2/area/remove-favorite/{spId}")
    suspend fun removeFavorite(@Path("spId") spId: String): ApiResponse2<Any>

    // ==================== Aggregations, tags, filters ====================

    @GET("/api/deal-sp/v2/area/{aggId}/aggInfo")
    suspend fun getAggregation(@Path("aggId") aggId: String): ApiResponse2<SpAggregation>

    /**
     * Aggregation by query map; getAggregation above puts the id in the path instead.
     */
    @GET("/api/deal-sp/v2/area/aggregation/list")
    suspend fun fetchAggregation(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<SpAggregation>

    /**
     * Products of one aggregation, with only a page sent.
     */
    @GET("/api/deal-sp/v2/area/{aggId}/spList")
    suspend fun getAggPage(@Path("aggId") aggId: String, @Query("page") page: Int): ApiResponse2<List<ProductDetail2>>

    @GET("/api/deal-sp/v2/area/{aggId}/prefix-tags")
    suspend fun getPrefixTags(@Path("aggId") aggId: String): ApiResponse2<PrefixTags>

    /**
     * All three values are non-null, so an empty keyword is sent as keyword= rather than being
     * left out.
     */
    @GET("/api/deal-sp/v2/area/tag/search")
    suspend fun searchSpTags(
        @Query("type") type: Int,
        @Query("spTagIds") spTagIds: String,
        @Query("keyword") keyword: String
    ): ApiResponse2<List<SPTagBrandStore>>

    @GET("/api/deal-sp/v2/area/tag/recommend")
    suspend fun getRecommendTags(): ApiResponse2<ArrayList<TagRecommend>>

    /**
     * Same path as getRecommendTags, with a caller-built query.
     */
    @GET("/api/deal-sp/v2/area/tag/recommend")
    suspend fun fetchTagRecommends(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<ArrayList<TagRecommend>>

    /**
     * Same request and answer as getFilterConditions below.
     */
    @GET("/api/deal-sp/v2/area/filter-conditions")
    suspend fun filterConditions(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<SPFilterConditionsBean>

    /** The brands, or the stores, that carry products under a filter (the result screen's rows). */
    @GET("/api/deal-sp/v2/area/search/brands")
    suspend fun searchBrandsPage(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<List<SPTagBrandStore>>

    /**
     * Same query as searchBrandsPage, on the store path.
     */
    @GET("/api/deal-sp/v2/area/search/stores")
    suspend fun searchStoresPage(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<List<SPTagBrandStore>>

    // ==================== Tabs, subjects, preferences, A/B ====================

    @GET("/api/deal-sp/v2/area/entrances")
    suspend fun getSpTabs(): ApiResponse2<Any>

    /**
     * id is always sent; name is left out when null.
     */
    @GET("/api/deal-sp/v1/area/subjectInfo-sps")
    suspend fun getSubjectInfoDetail(@Query("id") id: Int, @Query("name") name: String?): ApiResponse2<SubjectInfoDetail>

    @GET("/api/deal-sp/v1/area/allSubject-sps")
    suspend fun getSubjectItems(@Query("page") page: Int, @Query("size") size: Int): ApiResponse2<List<SubjectInfoItem>>

    /**
     * The whole list is the request body, one object per SpPreferencesEntry.
     */
    @POST("/api/deal-sp/v3/area/preferences")
    suspend fun saveSpPreferences(@Body preferences: List<SpPreferencesEntry>): ApiResponse2<Any>

    /**
     * The scene travels only in the header; no query is sent.
     */
    @GET("/api/deal-sp/v2/area/abtest")
    suspend fun getAbTestByScene(@Header("x-dm-ab-scene") abScene: String): ApiResponse2<Any>

    // ==================== The older SP data calls (SpListCall, SpCategoryPageCall, ...) ====================

    @GET("/api/deal-sp/v2/area/spList")
    suspend fun getSpList(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<List<ProductDetail2>>

    /**
     * Same request and answer as getSpList with a map; only the name differs.
     */
    @GET("/api/deal-sp/v2/area/spList")
    suspend fun pageWithAbtest(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<List<ProductDetail2>>

    /**
     * Map form of getSpByCategory.
     */
    @GET("/api/deal-sp/v2/area/category/spList")
    suspend fun categoryPage(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<List<ProductDetail2>>

    /**
     * Answers tag data rather than products, unlike the tag-key spList path.
     */
    @GET("/api/deal-sp/v2/area/tag-key/list")
    suspend fun tagList(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<List<ad.TagData>>

    /**
     * Same path as getSpBySearchFilters, with the filter given as a map.
     */
    @GET("/api/deal-sp/v2/area/filter/spList")
    suspend fun filterCache(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<List<ProductDetail2>>

    /** How many single products the filter leaves. */
    @GET("/api/deal-sp/v2/area/filter/count")
    suspend fun filteredList(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<Int>

    /**
     * Answers an SPListData rather than a product list.
     */
    @GET("/api/deal-sp/v2/area/list-data")
    suspend fun listData(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<com.renvatec.model.sku.SPListData>

    @GET("/api/deal-sp/v2/area/filter-conditions")
    suspend fun getFilterConditions(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<SPFilterConditionsBean>

    /**
     * Same request and answer as fetchAggregation.
     */
    @GET("/api/deal-sp/v2/area/aggregation/list")
    suspend fun getSpAggregation(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<SpAggregation>

    /**
     * Map form of getSpsWithRecommendations.
     */
    @GET("/api/deal-sp/v2/area/recommendation-spList")
    suspend fun getSpRecommendations(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<List<ProductDetail2>>

    /**
     * Same path as saveSpPreferences, but the body is a map instead of a list of entries.
     */
    @POST("/api/deal-sp/v3/area/preferences")
    suspend fun savePreferences(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiResponse2<Any>

    /**
     * The favourite state to set goes in the map; the id goes in the v1 subject path.
     */
    @PUT("/api/deal-sp/v1/area/subject/{spId}/favorite")
    suspend fun toggleSubjectFavorite(@Path("spId") spId: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse2<Any>

    /**
     * Map form of the subject detail request; its values are non-null.
     */
    @GET("/api/deal-sp/v1/area/subjectInfo-sps")
    suspend fun getSubjectInfoDetail(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse2<SubjectInfoDetail>

    /**
     * Map form of getSubjectItems, answering an ArrayList instead of a List.
     */
    @GET("/api/deal-sp/v1/area/allSubject-sps")
    suspend fun getSubjectItems(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse2<ArrayList<SubjectInfoItem>>
}

/** The query of a filtered search: the filter's non-empty parts, the page and the keyword. */
internal fun FilterCache.toSearchQuery(page: Int, size: Int, keyword: String?): Map<String, Any?> {
    // needValid, page and size are always sent, so an empty filter gives only these three keys.
    val params = mutableMapOf<String, Any?>("needValid" to needValid, "page" to page, "size" to size)
    // A null or empty keyword adds no key.
    if (!keyword.isNullOrEmpty()) params["keyword"] = keyword
    if (!category1.isNullOrEmpty()) params["category1"] = category1
    if (!category2.isNullOrEmpty()) params["category2"] = category2
    // Id lists are joined by commas; for example [3, 7] gives "3,7", and an empty list adds no
    // key.
    if (spTagIds.isNotEmpty()) params["spTagIds"] = spTagIds.joinToString(",")
    if (brandIds.isNotEmpty()) params["brandIds"] = brandIds.joinToString(",")
    if (storeIds.isNotEmpty()) params["storeIds"] = storeIds.joinToString(",")
    if (spSubjectIds.isNotEmpty()) params["spSubjectIds"] = spSubjectIds.joinToString(",")
    if (!minPrice.isNullOrEmpty()) params["minPrice"] = minPrice
    if (!maxPrice.isNullOrEmpty()) params["maxPrice"] = maxPrice
    return params
}

/** The answer's status with its list turned into a page. */
private fun <T> ApiResponse2<List<T>>.asPage(page: Int): ApiResponse2<PageResult<T>> {
    // Builds a new answer instead of changing this one, because the type changes from List<T> to
    // PageResult<T>.
    val source = this
    return ApiResponse2<PageResult<T>>().apply {
        setCode(source.code())
        setMessage(source.message())
        // A null list becomes an empty page. The page passed to PageResult is the one the caller
        // asked for, together with the answer's hasMore flag and total.
        responseData = PageResult(source.result() ?: emptyList(), page, source.isHasMore, source.total)
    }
}

/** The products of the conditions list as a list answer, with its status, paging and abtest. */
suspend fun SpApi.getSpPageByParams(params: Map<String, Any>): ApiResponse2<List<ProductDetail2>> {
    // Of the ProductListResult only its data list is kept; total, hasMore and abtest come from the
    // outer answer.
    val source = getConditionsSpPage(params)
    return ApiResponse2<List<ProductDetail2>>().apply {
        setCode(source.code())
        setMessage(source.message())
        // A null result or a null data list both become an empty list.
        responseData = source.result()?.data ?: emptyList()
        isHasMore = source.isHasMore
        total = source.total
        abtest = source.abtest
    }
}

/** The brands that carry products under the filter (and keyword), a page at a time. */
suspend fun SpApi.searchSpByKeyword(filter: FilterCache, page: Int, size: Int, keyword: String?): ApiResponse2<PageResult<SPTagBrandStore>> =
    searchBrandsPage(filter.toSearchQuery(page, size, keyword)).asPage(page)

/** The stores that carry products under the filter (and keyword), a page at a time. */
suspend fun SpApi.searchSpKeywordFilter(filter: FilterCache, page: Int, size: Int, keyword: String?): ApiResponse2<PageResult<SPTagBrandStore>> =
    searchStoresPage(filter.toSearchQuery(page, size, keyword)).asPage(page)
