package com.draleren.expressnews.kotlin.repository.net.api

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo
import com.draleren.expressnews.kotlin.repository.net.BelvonorRetrofitProvider
import com.renvatec.api.BaseBeanV2
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.renvatec.model.guide.GuideItem
import app.model4.ProductDetail2
import com.renvatec.model.sku.SPListData
import com.renvatec.model.sku.SpSearchResultData
import model.ArticleDirectory
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The user search of the search pages: users by keyword, and the KOL and official lists. */
interface UserSearchApi {

    /** keyword and page; the users whose names match. */
    @GET("/api/user/v1/search")
    suspend fun searchUser(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseBeanV2<List<UserInfo>>

    /** isOfficial (true: the official accounts, false: the top KOLs), page and size. */
    @GET("/api/user/v1/list")
    suspend fun userList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseBeanV2<List<UserInfo>>
}

/**
 * The deal charts of the search and rank pages (paths are guesses: no file names them).
 * cate "all", page and size: the deal chart over every category.
 */
interface CategoryApi {
    @GET("/api/rank/v1/deal/list")
    suspend fun getCategories(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseBeanV2<List<DealSummary>>

    /** One deal by id. */
    @GET("/api/deal/v1/detail")
    suspend fun getDeal(@Query("dealId") dealId: String): BaseBeanV2<DealSummary>
}

/** A page of a chart, its items under data. */
class HotList<T> {
    var data: List<T>? = null
}

/** The single-product chart: listType "hot", page and size (path a guess). */
interface HotListApi {
    @GET("/api/rank/v1/sp/list")
    suspend fun getHotList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseBeanV2<HotList<ProductDetail2>>

    /** page, size and listType ("hot"): one page of the listed single products (the single-product tab with no result). */
    @GET("/api/deal-sp/v2/area/search/hot-spList")
    suspend fun fetchSpList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseBeanV2<SPListData>

    /**
     * keyword, page, size, sortType, listType, needValid and the filters (price and deposit ranges,
     * store, tag and brand ids): the single products found, with the related tags and where they go.
     */
    @GET("/api/deal-sp/v2/area/search/spList")
    suspend fun fetchSpSearch(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseBeanV2<SpSearchResultData>
}

/** The post and guide charts (type "post" or "guide"), and the rank home's tabs and pages (paths guesses). */
interface TypedListApi {
    @GET("/api/rank/v1/ugc/list")
    suspend fun getTypedList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseBeanV2<List<GuideItem>>

    @GET("/api/rank/v1/{type}/tabs")
    suspend fun getRankItems(@Path("type") type: String): BaseBeanV2<List<SimpleItemMode>>

    @GET("/api/rank/v1/page")
    suspend fun getRankPage(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): ApiResponse2<List<com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article>>

    /** contentType, searchText, hotWords and the place as JSON: the kinds, tags and hot words found, with the count. */
    @POST("/api/ugc/v1/oc/search/filter")
    suspend fun postSearch(@Body body: RequestBody): BaseBeanV2<ArticleDirectory>

    /** contentType, searchText, sort, hotWords, page, size and the place: one page of the posts and articles found. */
    @GET("/api/ugc/v1/oc/search/list")
    suspend fun getUgcList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseBeanV2<List<GuideItem>>
}

/** The content search as the Kotlin search pages call it (the paths of dataengine.ugc.SearchApi). */
interface SearchApi2 {
    /** One page of the deal tab: keyword, pageNum, pageSize, searchType, filters. */
    @GET("/dmsdk/api/search/v2/mobile/search")
    suspend fun search(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): search.SearchResultEvent

    /** The words suggested for a keyword, weighed by the words searched before. */
    @GET("/dmsdk/api/search/v1/mobile/suggestion/deal")
    suspend fun suggest(@Query("keyword") keyword: String, @Query("words") words: String):
        BaseBeanV2<List<com.draleren.expressnews.dataengine.search.model.SuggestionModel>>
}

/** The Kotlin screens' Retrofit services, each made on the app's current Retrofit. */
object ApiManager {

    private val userSearchApi: UserSearchApi
        get() = BelvonorRetrofitProvider.getRetrofit().create(UserSearchApi::class.java)

    @JvmStatic
    fun getUserApi(): UserSearchApi = userSearchApi

    @JvmStatic
    fun searchApi2(): SearchApi2 = BelvonorRetrofitProvider.getRetrofit().create(SearchApi2::class.java)

    @JvmStatic
    fun categoryApi(): CategoryApi = BelvonorRetrofitProvider.getRetrofit().create(CategoryApi::class.java)

    @JvmStatic
    fun hotListApi(): HotListApi = BelvonorRetrofitProvider.getRetrofit().create(HotListApi::class.java)

    @JvmStatic
    fun typedListApi(): TypedListApi = BelvonorRetrofitProvider.getRetrofit().create(TypedListApi::class.java)

    /** The same services under the names the search tabs' view models call. */
    @JvmStatic
    fun getHotListApi(): HotListApi = hotListApi()

    @JvmStatic
    fun getTypedListApi(): TypedListApi = typedListApi()
}
