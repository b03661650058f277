/*
 * Fetches one page of recommended product details for a set of ids and recommendation tags. On a
 * successful response invoke returns the product list, and otherwise it throws ApiException with
 * the response's code and message.
 */
package com.renvatec.api.sku

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import app.model4.ProductDetail2

internal class SpRecommendationCall(
    private val spIds: ArrayList<String>,
    private val recommendationTags: ArrayList<String>,
    private val page: Int,
    private val manager: ApiSpDataManagerKt,
) {

    suspend operator fun invoke(): List<ProductDetail2> {
        // Both lists go into the map as whole list values, not joined into strings. The page size
        // is fixed at 20, matching SpListCall.
        val params = mutableMapOf<String, Any>(
            "spIds" to spIds,
            "recommendationTags" to recommendationTags,
            "page" to page,
            "size" to 20
        )
        val apiResp = manager.getSpApi().getSpRecommendations(params = params)
        if (!apiResp.success()) throw ApiException(apiResp.code(), apiResp.message())
        return apiResp.result()
    }
}
