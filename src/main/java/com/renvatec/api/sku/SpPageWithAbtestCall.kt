/*
 * Requests one page with a fixed size of 20 and returns the converted page paired with the
 * response's abtest field.
 */
package com.renvatec.api.sku

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import converter.ResponseConverter
import paging.PageResult

suspend fun ApiSpDataManagerKt.SpPageWithAbtestCall(page: Int): Pair<PageResult<*>, Any?> {
    val params = mutableMapOf("page" to page, "size" to 20)
    return getApiService().pageWithAbtest(params).let {
        Pair(ResponseConverter.convert(it, 2), it.abtest)
    }
}
