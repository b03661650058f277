/*
 * Fetches ranking data from the typed-list API through requestLiveData: the ranked items for a
 * type, and single pages of ranked content filtered by category.
 */
package com.draleren.expressnews.kotlin.business.rank.vm

import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.api.ApiManager
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import converter.ResponseConverter

class RankViewModel : BaseViewModel() {

    /** 榜单条目列表 */
    fun loadRankItems(type: String) = requestLiveData<List<SimpleItemMode>?> {
        val resp = ApiManager.typedListApi().getRankItems(type)
        // A failed response is thrown as an ApiException with its code and message.
        if (resp.success()) resp.result() else throw ApiException(resp.code(), resp.message())
    }

    /** 榜单内容列表(单页) */
    fun loadRankPage(type: String, page: Int, categoryId: String = "0") = requestLiveData {
        // Each page asks for 20 entries, and categoryId defaults to "0" when not given.
        val params = mapOf("categoryId" to categoryId, "type" to type, "page" to page, "size" to 20)
        val resp = ApiManager.typedListApi().getRankPage(params)
        // No success check is made here; the whole response goes to ResponseConverter.convert
        // along with 1 and the page, and its return value becomes the LiveData value.
        ResponseConverter.convert(resp, 1, page)
    }

}
