package com.draleren.expressnews.kotlin.repository.net.api

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationModel
import evaluation.filter.EvaluationGoodsFilterModel
import evaluation.filter.EvaluationLocalFilterModel
import mm.a_2
import mm.f_2
import mm.o_2
import mm.u_2

interface ReportApi {

    @f_2("/api/public-test/v1/report/channel/main")
    suspend fun fetchMainChannel(): ApiResponse2<EvaluationModel>

    /**
     * The map entries are added to the request; an empty map sends no extra parameters.
     */
    @f_2("/api/ugc/v1/reports/channel/local/select")
    suspend fun fetchLocalChannel(@u_2 map: Map<String, Any>): ApiResponse2<EvaluationLocalFilterModel>

    @f_2("/api/ugc/v1/reports/channel/goods/select")
    suspend fun fetchGoodsChannel(
        @u_2 map: Map<String, Any>,
    ): ApiResponse2<EvaluationGoodsFilterModel>

    /**
     * Unlike the select calls, this one sends its map with a different annotation than the
     * query-map ones above.
     */
    @o_2("/api/ugc/v1/reports/channel/search")
    suspend fun searchChannel(
        @a_2 map: Map<String, Any>,
    ): ApiResponse2<MutableList<Article>>

}
