/*
 * Fetches one fixed-size page of category listings and pairs the converted page with the
 * response's abtest field.
 */
package com.renvatec.api.sku

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import app.util.StringUtils
import converter.ResponseConverter
import paging.PageResult

suspend fun ApiSpDataManagerKt.SpCategoryPageCall(page: Int, category1 : String?): Pair<PageResult<*>, Any?> {
    val params = mutableMapOf<String, Any?>().also { param ->
        param["page"] = page
        param["size"] = 20
        // A null or empty category1 is left out, so the request then carries only page and size.
        if (StringUtils.isNotEmpty(category1)) {
            param["category1"] = category1
        }
    }

    return getApiService().categoryPage(params).let {
        Pair(ResponseConverter.convert(it, 2), it.abtest)
    }
}
