/*
 * Builds paged query maps for a hot-list endpoint and turns its responses into pair-wrapped list
 * data. Both methods run inside the inherited load block. Each puts page and a fixed size of 20,
 * adds optional filters only when they are non-empty, and calls ApiManager.getHotListApi(). When
 * success() is false it throws ApiException with the response code and message. Otherwise a null
 * result yields null, and each returned item is paired with the constant 10115 as its first value.
 */
package com.draleren.expressnews.kotlin.business.search.vm

import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.api.ApiManager
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.model.sku.SPListPairData
import com.renvatec.model.sku.SpSearchResultPairData

class SearchSpViewModel : BaseViewModel() {

    /**
     * An empty listType leaves the key out, so loadSpList(1, "") sends only page=1 and size=20.
     */
    fun loadSpList(page:Int, listType: String) = load {
        val map = mutableMapOf<String, Any>().apply {
            this["page"] = page
            this["size"] = 20
        }
        if (listType.isNotEmpty()) {
            map["listType"] = listType
        }
        val iResponse = ApiManager.getHotListApi().fetchSpList(map)
        // Throwing here stops the block before any mapping, so the code below runs only for
        // successful responses.
        if (!iResponse.success()) {
            throw ApiException(
                iResponse.code(),
                iResponse.message()
            )
        }
        val spListData = iResponse.result()
        // A successful response with no body gives null, not an empty SPListPairData.
        if (spListData == null) {
            null
        } else {
            val spListPairData = SPListPairData()
            spListPairData.total = spListData.total
            spListPairData.noDataUrl = spListData.noDataUrl
            val spList = spListData.data
            // A missing data list becomes an empty list, so data is never null in the returned
            // object; total and noDataUrl are still copied.
            if (spList == null) {
                spListPairData.data = emptyList()
            }else {
                // 10115 为列表项类型
                val list = spList.map {
                    Pair(
                        10115,
                        it
                    )
                }
                spListPairData.data = list
            }
            spListPairData
        }
    }

    /**
     * needValid, page and size are always sent. The nullable strings and sets are skipped when
     * null or empty, and the non-null strings only when empty. For example, minPrice "" with
     * maxPrice "100" sends maxPrice=100 and no minPrice.
     */
    fun searchSp(page:Int, minDeal: String?, maxDeal: String?, storeIds:Set<String>?, spTagIds: Set<String>?, brandIds: Set<String>?, minPrice: String?, maxPrice: String?, listType: String, sortType: String, keyword: String, needValid: Boolean) = load {
        val map = mutableMapOf<String, Any>().apply {
            this["needValid"] = needValid
            this["page"] = page
            this["size"] = 20
        }
        if (!minDeal.isNullOrEmpty()) {
            // minDeal and maxDeal are sent under the keys minDepositRate and maxDepositRate.
            map["minDepositRate"] = minDeal
        }
        if (!maxDeal.isNullOrEmpty()) {
            map["maxDepositRate"] = maxDeal
        }
        if (!storeIds.isNullOrEmpty()) {
            // The id sets are put into the map as sets, not joined into one string.
            map["storeIds"] = storeIds
        }
        if (!spTagIds.isNullOrEmpty()) {
            map["spTagIds"] = spTagIds
        }
        if (!brandIds.isNullOrEmpty()) {
            map["brandIds"] = brandIds
        }
        if (!minPrice.isNullOrEmpty()) {
            map["minPrice"] = minPrice
        }
        if (!maxPrice.isNullOrEmpty()) {
            map["maxPrice"] = maxPrice
        }
        if (listType.isNotEmpty()) {
            map["listType"] = listType
        }
        if (sortType.isNotEmpty()) {
            map["sortType"] = sortType
        }
        if (keyword.isNotEmpty()) {
            map["keyword"] = keyword
        }
        val iResponse = ApiManager.getHotListApi().fetchSpSearch(map)
        if (!iResponse.success()) {
            throw ApiException(
                iResponse.code(),
                iResponse.message()
            )
        }
        val spSearchResultData = iResponse.result()
        if (spSearchResultData == null) {
            null
        } else {
            val spPairData = SpSearchResultPairData()
            spPairData.total = spSearchResultData.total
            spPairData.noDataUrl = spSearchResultData.noDataUrl
            // 10115 为列表项类型
            spPairData.spList = spSearchResultData.spList?.map {
                Pair(
                    10115,
                    it
                )
            } ?: arrayListOf()
            spPairData.relatedTags = spSearchResultData.relatedTags
            spPairData.tagIndex = spSearchResultData.tagIndex
            spPairData
        }
    }
}
