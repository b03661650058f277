/*
 * Requests one page of product details, 20 per page, optionally narrowed by list type and sort
 * type. A failed response becomes an ApiException instead of a result.
 */
package com.renvatec.api.sku

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import app.util.StringUtils
import app.model4.ProductDetail2

internal class SpListCall(
    private val page: Int,
    private val listType: String?,
    private val sortType: String?,
    private val manager: ApiSpDataManagerKt
) {
    suspend operator fun invoke(): List<ProductDetail2> {
        val params = mutableMapOf<String, Any>("page" to page, "size" to 20)
        // A null or empty listType or sortType is left out of the map, not sent blank. The !!
        // relies on the isNotEmpty check having already excluded null, and sortType is handled the
        // same way on the next line.
        if (StringUtils.isNotEmpty(listType)) params["listType"] = listType!!
        if (StringUtils.isNotEmpty(sortType)) params["sortType"] = sortType!!
        val apiResp = manager.getSpApi().getSpList(params = params)
        if (!apiResp.success()) throw ApiException(apiResp.code(), apiResp.message())
        return apiResp.result()
    }
}
