/*
 * Fetches one page of list data for an spId, sending spId, page and size without checks. It
 * returns the result, or throws ApiException on failure.
 */
package com.renvatec.api.sku

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.model.sku.SPListData

suspend fun ApiSpDataManagerKt.SpListDataCall(spId: String, page: Int, size: Int): SPListData {
    val params = mutableMapOf("spId" to spId, "page" to page, "size" to size)
    return getApiService().listData(params).apply {
        if (!success()) {
            throw ApiException(code(), message())
        }
    }.result()
}
