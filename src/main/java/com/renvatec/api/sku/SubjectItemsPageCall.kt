/*
 * Fetches one page of subject items with a page size the caller chooses. A failed response throws
 * ApiException, and a successful one returns the item list.
 */
package com.renvatec.api.sku

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.model.sku.SubjectInfoItem

internal class SubjectItemsPageCall(
    private val page: Int,
    private val size: Int,
    private val manager: ApiSpDataManagerKt
) {
    suspend operator fun invoke(): ArrayList<SubjectInfoItem> {
        // Unlike the other paged calls, size comes from the caller here. Neither page nor size is
        // range-checked before it is sent.
        val params = mutableMapOf<String, Any>("page" to page, "size" to size)
        val apiResp = manager.getSpApi().getSubjectItems(params = params)
        if (!apiResp.success()) throw ApiException(apiResp.code(), apiResp.message())
        return apiResp.result()
    }
}
