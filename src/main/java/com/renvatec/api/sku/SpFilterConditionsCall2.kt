/*
 * Chooses filter-condition parameters by listType and posts them. It returns the result, or throws
 * ApiException with the server's code and message when the call fails.
 */
package com.renvatec.api.sku

import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import app.util.StringUtils
import com.renvatec.model.sku.SPFilterConditionsBean

suspend fun ApiSpDataManagerKt.SpFilterConditionsCall2(listType: Int, subjectId: String, keyword: String): SPFilterConditionsBean {
    val params = mutableMapOf<String, Any?>().apply {
        when (listType) {
            -1 ->{
                // For -1, the values "hot" and "new" send no spTagIds, which leaves the map empty.
                if (subjectId != "hot" && subjectId != "new") {
                    this["spTagIds"] = subjectId
                }
            }
            0 -> {
                if (StringUtils.isNotEmpty(keyword)) {
                    this["keyword"] = keyword
                }
            }
            // Types 2 and 3 differ only in the type value, 1 or 2, and any other listType sends an
            // empty map.
            2 -> {
                this["spTagIds"] = subjectId
                this["type"] = 1
            }
            3 -> {
                this["spTagIds"] = subjectId
                this["type"] = 2
            }
            else -> {}
        }
    }

    return getApiService().filterConditions(params).apply {
        if (!success()) {
            throw ApiException(code(), message())
        }
    }.result()
}
