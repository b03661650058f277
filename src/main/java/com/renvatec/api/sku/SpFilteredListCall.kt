/*
 * Turns optional filter strings into a request map, skipping null or empty ones, and asks the
 * server for a filtered list. It returns the Int result, or throws ApiException when the call
 * fails.
 */
package com.renvatec.api.sku

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import android.text.TextUtils
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

suspend fun ApiSpDataManagerKt.SpFilteredListCall(
    aggId: String?,
    spFromTags: String?,
    dealPrefixTags: String?,
    minDeal: String?,
    maxDeal: String?,
    storeIds: String?,
    spTagIds: String?,
    brandIds: String?,
    minPrice: String?,
    maxPrice: String?,
    keyword: String?,
    needValid: Boolean
): Int {
    val params = hashMapOf<String, Any?>()
    if (!TextUtils.isEmpty(aggId)) params["aggId"] = aggId
    if (!TextUtils.isEmpty(spFromTags)) params["spFromTags"] = spFromTags
    if (!TextUtils.isEmpty(dealPrefixTags)) params["dealPrefixTags"] = dealPrefixTags
    // The deal bounds are sent under minDepositRate and maxDepositRate, not under their parameter
    // names.
    if (!TextUtils.isEmpty(minDeal)) params["minDepositRate"] = minDeal
    if (!TextUtils.isEmpty(maxDeal)) params["maxDepositRate"] = maxDeal
    if (!TextUtils.isEmpty(storeIds)) params["storeIds"] = storeIds
    if (!TextUtils.isEmpty(spTagIds)) {
        // "hot" and "new" go out as listType instead of spTagIds, so "hot" gives listType=hot and
        // no spTagIds.
        if ("hot" != spTagIds && "new" != spTagIds) {
            params["spTagIds"] = spTagIds
        } else {
            params["listType"] = spTagIds
        }
    }
    if (!TextUtils.isEmpty(brandIds)) params["brandIds"] = brandIds
    if (!TextUtils.isEmpty(minPrice)) params["minPrice"] = minPrice
    if (!TextUtils.isEmpty(maxPrice)) params["maxPrice"] = maxPrice
    if (!TextUtils.isEmpty(keyword)) params["keyword"] = keyword
    // needValid is always present, so a call with every other value empty still sends one
    // parameter.
    params["needValid"] = needValid
    return getApiService().filteredList(params).apply {
        if (!success()) {
            throw ApiException(code(), message())
        }
    }.result()
}
