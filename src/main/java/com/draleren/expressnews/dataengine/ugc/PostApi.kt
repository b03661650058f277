/*
 * Declares the Retrofit endpoints for posts: updating, deleting and reading a post, toggling its
 * like and favorite, and looking up labels, mentions, hot or searched brands and an encourage
 * config. Each suspend call returns its payload inside a BaseBeanV2 wrapper.
 */
package com.draleren.expressnews.dataengine.ugc

import model.BrandTag
import com.renvatec.api.BaseBeanV2
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex
import app.model2.CoinConfig
import app.model2.HomeData
import model.SearchResult
import app.norvalix.PostApi.PostDraft
import app.norvalix.RewardInfo
import app.norvalix.ShoppingGuideResponse
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PostApi {

    /**
     * Only this call returns an Observable and is not suspend, so callers subscribe to it rather
     * than awaiting it inside a coroutine.
     */
    @POST("/api/post/v1/update")
    fun updatePost(@Body data: PostDraft): Observable<ShoppingGuideResponse>

    @DELETE("/api/post/v1/app/delete/{id}")
    suspend fun deletePost(@Path("id") id: String): BaseBeanV2<RewardInfo>

    /**
     * 获取post详情
     */
    @GET("/api/post/v1/app/info/{id}")
    suspend fun getPostInfo(@Path("id") id: String): BaseBeanV2<PribeNex>

    /**
     * POST on this path adds the like and DELETE on the same path (removeLike) removes it, so the
     * pair differs only in HTTP method; the id fills {id} in the path.
     */
    @POST("/api/post/v1/{id}/like")
    suspend fun addLike(@Path("id") id: String): BaseBeanV2<Any>

    @DELETE("/api/post/v1/{id}/like")
    suspend fun removeLike(@Path("id") id: String): BaseBeanV2<Any>

    /**
     * Favorite follows the same pattern as like: POST here adds it and DELETE on the same path
     * removes it.
     */
    @POST("/api/post/v1/{id}/favorite")
    suspend fun addFavorite(@Path("id") id: String): BaseBeanV2<Any>

    @DELETE("/api/post/v1/{id}/favorite")
    suspend fun removeFavorite(@Path("id") id: String): BaseBeanV2<Any>

    @GET("/api/post/v1/converge/label/search")
    suspend fun searchLabels(@Query("searchText") searchText: String): BaseBeanV2<SearchResult>

    @GET("/api/post/v1/app/mention/list")
    suspend fun getMentionList(@Query("postId") postId: String): BaseBeanV2<HomeData>

    /**
     * size is sent as the size query parameter; the list comes back as BrandTag items, the same
     * type searchBrands returns.
     */
    @GET("/api/post/v1/publish/post/hot/brand")
    suspend fun getHotBrands(@Query("size") size: Int): BaseBeanV2<List<BrandTag>>

    /**
     * The keyword argument is sent as searchText; the parameters are declared in the order
     * keyword, size, page, so positional callers must pass size before page.
     */
    @GET("/api/post/v1/publish/post/brand/search")
    suspend fun searchBrands(
        @Query("searchText") keyword: String,
        @Query("size") size: Int,
        @Query("page") page: Int,
    ): BaseBeanV2<List<BrandTag>>

    @GET("/api/post/v1/add/encourage")
    suspend fun getEncourage(@Query("resType") resType: String): BaseBeanV2<CoinConfig>
}
