/*
 * Builds filter-cache request parameters from a FilterCache plus paging and an optional keyword,
 * sends them, and converts the response into a PageResult. Optional values are added only when
 * non-empty, and list values are flattened into comma-separated strings.
 */
package com.renvatec.api.sku

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import app.util.StringUtils
import converter.ResponseConverter
import com.renvatec.model.sku.FilterCache
import paging.PageResult

suspend fun ApiSpDataManagerKt.SpFilterCacheCall(cache: FilterCache, page: Int, size: Int, keyword: String?): PageResult<*> {
    val params = mutableMapOf<String, Any?>().also { param ->
        param["needValid"] = cache.needValid
        param["page"] = page
        param["size"] = size
        if (StringUtils.isNotEmpty(keyword)) {
            param["keyword"] = keyword
        }
        if (StringUtils.isNotEmpty(cache.category1)) {
            param["category1"] = cache.category1
        }
        if (StringUtils.isNotEmpty(cache.category2)) {
            param["category2"] = cache.category2
        }
        // Only the first tag id is sent, even when several are present.
        if (cache.spTagIds.isNotEmpty()) {
            param["spTagIds"] = cache.spTagIds[0]
        }
        if (cache.brandIds.isNotEmpty()) {
            // ArrayList.toString gives "[a, b]", so stripping the brackets leaves "a, b", with a
            // space after each comma.
            param["brandIds"] = cache.brandIds.toString().replace("[", "").replace("]", "")
        }
        if (cache.spSubjectIds.isNotEmpty()) {
            // The code works on a shallow copy, so adding "1111" leaves the cache's own list
            // unchanged.
            var subjectIds = cache.spSubjectIds.clone() as ArrayList<String>
            // Either "2" or "1" in the list adds "1111" once, so ["1"] is sent as "1, 1111".
            if (subjectIds.contains("2")) {
                if (!subjectIds.contains("1111")) {
                    subjectIds.add("1111")
                }
            } else if (subjectIds.contains("1")) {
                if (!subjectIds.contains("1111")) {
                    subjectIds.add("1111")
                }
            }
            param["spSubjectIds"] = subjectIds.toString().replace("[", "").replace("]", "")
        }
    }
    return getApiService().filterCache(params).let {
        ResponseConverter.convert(it, 2)
    }
}
