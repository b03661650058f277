/*
 * Declares the suspend Retrofit endpoints for the report channels: a main read with no parameters,
 * local and goods selects driven by query maps, and a search that posts its map as the body. Each
 * reply comes wrapped in BaseBeanV2.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import com.renvatec.api.BaseBeanV2
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationModel
import evaluation.filter.EvaluationGoodsFilterModel
import evaluation.filter.EvaluationLocalFilterModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

// Kotlin's Map<String, Any> parameters are Map<String, ?> to Java, which Retrofit refuses.
@JvmSuppressWildcards
interface ReportApi {

    /**
     * A path starting with "/" resolves from the host root, so any path segment in the base URL is
     * dropped.
     */
    @GET("/api/public-test/v1/report/channel/main")
    suspend fun fetchMainChannel(): BaseBeanV2<EvaluationModel>

    /**
     * Each map entry is sent as a name=value query parameter built from the value's toString().
     */
    @GET("/api/ugc/v1/reports/channel/local/select")
    suspend fun fetchLocalChannel(@QueryMap map: Map<String, Any>): BaseBeanV2<EvaluationLocalFilterModel>

    @GET("/api/ugc/v1/reports/channel/goods/select")
    suspend fun fetchGoodsChannel(
        @QueryMap map: Map<String, Any>,
    ): BaseBeanV2<EvaluationGoodsFilterModel>

    /**
     * The map is written as a JSON object by the converter factory of the Retrofit instance that
     * created this API.
     */
    @POST("/api/ugc/v1/reports/channel/search")
    suspend fun searchChannel(
        @Body map: Map<String, Any>,
    ): BaseBeanV2<List<ArticleInfo>>

}
