package com.renvatec.api.sku

import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.StringUtils
import com.draleren.expressnews.singleproduct.entry.TagRecommend
import com.renvatec.model.sku.SPDetailSpsBean
import ra.ResponseConverter
import re.FilterCache
import re.SpAggregation
import re.SpDiscount
import sa.PageResult

/**
 * Optional filters are only sent when set, so an empty keyword, category or id list adds no key at
 * all.
 */
suspend fun searchSpPageRequest(filterCache: FilterCache, page: Int, size: Int, keyword: String?):PageResult {
    val params = mutableMapOf<String, Any?>()
    params["needValid"] = filterCache.needValid
    params["page"] = page
    params["size"] = size
    if (StringUtils.isNotEmpty(keyword)) {
        // The !! holds because isNotEmpty has just passed for this value; the same applies to the
        // other optional parameters below.
        params["keyword"] = keyword!!
    }
    if (StringUtils.isNotEmpty(filterCache.category1)) {
        params["category1"] = filterCache.category1
    }
    if (StringUtils.isNotEmpty(filterCache.category2)) {
        params["category2"] = filterCache.category2
    }
    if (filterCache.spTagIds.size > 0) {
        params["spTagIds"] = filterCache.spTagIds[0] // only the first tag id is sent
    }
    if (filterCache.storeIds.isNotEmpty()) {
        // List toString with brackets stripped gives "a, b", so ids are joined by a comma and a
        // space.
        params["storeIds"] = filterCache.storeIds.toString().replace("[", "").replace("]", "")
    }
    if (filterCache.spSubjectIds.isNotEmpty()) {
        // The clone keeps the added "1111" out of filterCache, so the shared filter state is not
        // changed by building a request.
        val ids = filterCache.spSubjectIds.clone() as ArrayList<String>
        // subjects "2" and "1" also request subject "1111"
        if (ids.contains("2") || (ids.contains("1") && !ids.contains("1111"))) {
            ids.add("1111")
        }
        params["spSubjectIds"] = ids.toString().replace("[", "").replace("]", "")
    }
    val result = apiService.searchSp(params)
    return ResponseConverter.convert(result, 2)
}

suspend fun fetchSpAggregation(type: String, page: Int): SpAggregation {
    val params = mutableMapOf<String, Any?>()
    params["type"] = type
    params["page"] = page
    // Aggregation pages are always fetched ten at a time, whatever the caller wants.
    params["size"] = 10
    val result = apiService.fetchAggregation(params)
    if (result.success()) {
        return result.result()
    }
    throw ApiException(result.code(), result.message())
}

/**
 * Returns the converted page with the response's abtest value, which the caller gets back
 * unchanged.
 */
suspend fun fetchSpByCategory(page: Int, size: Int, ids: String?, categoryId: String?, resId: String?, abScene: String): Pair<PageResult, Any?> {
    val params = mutableMapOf<String, Any?>()
    params["page"] = page
    params["size"] = size
    if (StringUtils.isNotEmpty(ids)) {
        params["ids"] = ids!!
    }
    if (StringUtils.isNotEmpty(categoryId)) {
        params["categoryId"] = categoryId!!
    }
    if (StringUtils.isNotEmpty(resId)) {
        params["resId"] = resId!!
    }
    val v2Result = apiService.listSpByCategory(abScene, params)
    val pageResult = ResponseConverter.convert(v2Result, 2)
    return Pair(pageResult, v2Result.abtest)
}

suspend fun fetchSpTagRecommends(size: Int): ArrayList<TagRecommend>? {
    val params = mutableMapOf<String, Any?>()
    params["size"] = size
    val result = apiService.fetchTagRecommends(params)
    if (result.success()) {
        return result.result()
    }
    throw ApiException(result.code(), result.message())
}

suspend fun listSpItems(page: Int, listType: String?, sortType: String?, spId: String): Pair<PageResult, Any?> {
    val params = mutableMapOf<String, Any?>()
    params["page"] = page
    // Item lists use a fixed page size of 20, like listSpFeed.
    params["size"] = 20
    if (StringUtils.isNotEmpty(listType)) {
        params["listType"] = listType!!
    }
    if (StringUtils.isNotEmpty(sortType)) {
        params["sortType"] = sortType!!
    }
    val v2Result = apiService.listSpItems(spId, params)
    val pageResult = ResponseConverter.convert(v2Result, 2)
    return Pair(pageResult, v2Result.abtest)
}

suspend fun listSpFeed(page: Int): Pair<PageResult, Any?> {
    val params = mutableMapOf<String, Any?>()
    params["page"] = page
    params["size"] = 20
    val v2Result = apiService.listSpFeed(params)
    val pageResult = ResponseConverter.convert(v2Result, 2)
    return Pair(pageResult, v2Result.abtest)
}

/**
 * A failed response raises ApiException carrying the server code and message rather than returning
 * an empty discount.
 */
suspend fun fetchSpDiscount(spDiscountId: String?, spId: String): SpDiscount {
    // When spDiscountId is empty the request goes out with no query parameters.
    val params = linkedMapOf<String, Any?>()
    if (StringUtils.isNotEmpty(spDiscountId)) {
        params["spDiscountId"] = spDiscountId!!
    }
    val result = apiService.fetchSpDiscount(spId, params)
    if (result.success()) {
        return result.result()
    } else {
        throw ApiException(result.code(), result.message())
    }
}

suspend fun fetchSpDetailSps(spDiscountId: String?, spId: String): SPDetailSpsBean {
    val params = linkedMapOf<String, Any?>()
    if (StringUtils.isNotEmpty(spDiscountId)) {
        params["spDiscountId"] = spDiscountId!!
    }
    val result = apiService.fetchSpDetailSps(spId, params)
    if (result.success()) {
        return result.result()
    } else {
        throw ApiException(result.code(), result.message())
    }
}
