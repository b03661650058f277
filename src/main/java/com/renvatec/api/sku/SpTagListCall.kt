/*
 * Requests tag data for the given key list and size, passing the list itself as a parameter. It
 * throws ApiException with the server's code and message on failure.
 */
package com.renvatec.api.sku

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import ad.TagData
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

suspend fun ApiSpDataManagerKt.SpTagListCall(tagKey: ArrayList<String>, size: Int): List<TagData> {
    val params = mutableMapOf("tagKey" to tagKey, "size" to size)
    return getApiService().tagList(params).apply {
        if (!success()) {
            throw ApiException(code(), message())
        }
    }.result()
}
