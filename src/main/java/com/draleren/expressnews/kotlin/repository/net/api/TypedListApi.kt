package com.draleren.expressnews.kotlin.repository.net.api

import com.renvatec.api.BaseBeanV2
import com.renvatec.model.guide.GuideItem
import model.ArticleDirectory
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/** The post and article search of the search pages: its filters and its pages of results. */
interface TypedListApi {

    /** contentType, searchText, hotWords and the place as JSON: the kinds, tags and hot words found, with the count. */
    @POST("/api/ugc/v1/oc/search/filter")
    suspend fun postSearch(@Body body: RequestBody): BaseBeanV2<ArticleDirectory>

    /** contentType, searchText, sort, hotWords, page, size and the place: one page of the posts and articles found. */
    @GET("/api/ugc/v1/oc/search/list")
    suspend fun getUgcList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseBeanV2<List<GuideItem>>
}
