/*
 * Retrofit endpoints for the local home feed, home modules and city contents, each a suspend GET
 * whose map entries become query parameters and whose body is parsed into a BaseBeanV2 wrapper.
 */
package com.draleren.expressnews.dataengine.local

import com.renvatec.api.BaseBeanV2
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomePageData
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalModel
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import retrofit2.http.GET
import retrofit2.http.QueryMap

// Kotlin's Map<String, Any> parameters are Map<String, ?> to Java, which Retrofit refuses.
@JvmSuppressWildcards
interface LocalApi2 {
    @GET("/api/local/v1/home/feed/new")
    suspend fun getFeedList(@QueryMap params: Map<String, Any>): BaseBeanV2<ArrayList<LocalModel>>

    @GET("/api/local/v1/home/modules/new")
    suspend fun getHomeModules(@QueryMap params: Map<String, Any>): BaseBeanV2<HomePageData>

    /**
     * With no leading slash this path is resolved against the base URL's path, while the two paths
     * above resolve from the host root.
     */
    @GET("api/local/v1/home/feed/city/contents")
    suspend fun getLocalCityContent(@QueryMap params: Map<String, Any>): BaseBeanV2<ArrayList<Article>>

}
