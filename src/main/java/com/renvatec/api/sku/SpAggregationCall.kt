/*
 * Fetches one page of an aggregation by aggId. invoke builds the query map and sends it through
 * the manager's SpApi. It returns the SpAggregation, or throws ApiException with the response's
 * code and message.
 */
package com.renvatec.api.sku

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.model.sku.SpAggregation

internal class SpAggregationCall(
    private val aggId: String,
    private val page: Int,
    private val manager: ApiSpDataManagerKt
) {
    suspend operator fun invoke(): SpAggregation {
        // The page size is fixed at 10 here, while the list and recommendation calls ask for 20.
        val params = mutableMapOf<String, Any>("aggId" to aggId, "page" to page, "size" to 10)
        val apiResp = manager.getSpApi().getSpAggregation(params = params)
        if (!apiResp.success()) throw ApiException(apiResp.code(), apiResp.message())
        return apiResp.result()
    }
}
