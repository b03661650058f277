/*
 * Backs a search screen with LiveData requests for categories, hot searches, post or guide lists,
 * suggestions and paged deal searches. Each request runs inside BaseViewModel's requestLiveData,
 * calls one ApiManager endpoint and throws ApiException with the response's code and message when
 * it reports failure. The list loaders turn results into (view type, item) pairs; suggestions and
 * deal searches return their result paired with the response's abtest value. Deal searches share
 * lastSearchTime across calls, so page 1 has to be requested before later pages. The screen sets
 * resultState and searching itself through updateState and finishLoading.
 */
package com.draleren.expressnews.kotlin.business.search.vm

import adapter.toViewTypeItems
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.api.ApiManager
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isValid
import app.toast.ToastUtils

class SearchViewModel : BaseViewModel() {

    /** The deal search's state: how many rows its result shows, and whether the request succeeded. */
    val resultState = MutableLiveData<Pair<Int, Boolean>>()

    /** Whether a deal search is running. */
    val searching = MutableLiveData<Boolean>()

    fun finishLoading() {
        searching.value = false
    }

    /**
     * Both values go out in one Pair, so observers get count and success from a single update;
     * LiveData.setValue must be called on the main thread.
     */
    fun updateState(count: Int, success: Boolean) {
        resultState.value = Pair(count, success)
    }


    /**
     * 第一页搜索时记录的时间，翻页时沿用
     */
    private var lastSearchTime: Long = 0


    /**
     * 分类列表数据
     */
    fun loadCategories(): LiveData<NetResult<List<Pair<Int, Any>>?>> =
        requestLiveData {
            // 发起网络请求
            ApiManager.categoryApi().getCategories(
                mapOf(
                    "cate" to "all",
                    "page" to 1,
                    "size" to 20
                )
            ).let {
                // 请求失败
                if (!it.success()) {
                    // A failed response ends the block here, so toViewTypeItems only ever sees a
                    // successful result.
                    throw ApiException(it.code(), it.message())
                }
                // 拼接数据返回
                it.result()?.toViewTypeItems(10108) { it.add(Pair(10111, "")) }
            }
        }

    /**
     * 搜索
     */
    fun searchDeals(
        keyword: String, correctWord: String?, pageNum: Int, pageSize: Int,
        searchType: String, expired: Boolean, expiredClick: Boolean,
        categoryIds: Set<String>, storeIds: Set<String>
    ) =
        requestLiveData {
            // 参数
            val params = hashMapOf<String, Any?>(
                "type" to "deal",
                "keyword" to keyword,
                "pageNum" to pageNum,
                "pageSize" to pageSize,
                "searchType" to searchType,
                "expired" to expired,
                "expiredClick" to expiredClick,
                "relatedTagCount" to 10
            )
            // 当前页码为第一页，重置上次请求时间为当前时间
            if (pageNum == 1) {
                // Only page 1 refreshes the timestamp, so pages 2, 3 and later send the same
                // searchTime as their first page. If page 2 is requested before any page 1, the
                // initial 0 or the previous search's time is sent.
                lastSearchTime = System.currentTimeMillis()
            }
            // 带上搜索时间
            params["searchTime"] = lastSearchTime
            // 纠错单词
            if (correctWord.isNullOrEmpty().not()) {
                // The key is added only for a non-empty correction; the !! depends on the check
                // above.
                params["correctWord"] = correctWord!!
            }
            // 搜索过滤 分类
            val cates = categoryIds.joinToString(",")
            // The ids are joined with a plain comma, so {"3","7"} becomes "3,7". An empty set
            // yields "" and the key is omitted, meaning no category filter.
            if (cates.isNotEmpty()) {
                params["categoryIds"] = cates
            }
            // 搜索过滤 商家
            val shops = storeIds.joinToString(",")
            // As with categories, an empty storeIds set leaves out the storeIds key entirely.
            if (shops.isNotEmpty()) {
                params["storeIds"] = shops
            }
            // 发起网络请求
            ApiManager.searchApi2().search(params).let {
                if (!it.success()) {
                    // On success the block yields a pair of the result and the abtest value rather
                    // than the result alone.
                    throw ApiException(it.code(), it.message())
                }
                // 返回结果和abtest
                it.result() to it.abtest
            }
        }

    /**
     * 搜索建议
     */
    fun loadSuggestions(keyword: String?, historyWords: List<String>?) = requestLiveData {
        ((historyWords ?: arrayListOf()).filter {
            // Blank-invalid words and any containing "http" are dropped, and the rest are joined
            // with the default ", " separator, so ["a","b"] becomes "a, b" and a null list sends
            // "". A null keyword is sent as "".
            it.isValid() && !it.trim().contains("http")
        }.joinToString()).let { words ->
            ApiManager.searchApi2().suggest(keyword ?: "", words).let {
                if (!it.success()) {
                    throw ApiException(it.code(), it.message())
                }
                // Items whose type is "user" are tagged 10112 and all others 10119; a null result
                // gives a null list.
                it.result()?.map { Pair(if (it.type == "user") 10112 else 10119, it) } to it.abtest
            }
        }
    }

    /**
     * 热搜
     */
    fun loadHotSearches(): LiveData<NetResult<List<Pair<Int, Any>>?>> =
        requestLiveData {
            ApiManager.hotListApi().getHotList(
                mapOf(
                    "listType" to "hot",
                    "page" to 1,
                    "size" to 20
                )
            ).let {
                if (!it.success()) {
                    throw ApiException(it.code(), it.message())
                }
                // Both the result and its data field may be null, and either one yields a null
                // list.
                it.result()?.data?.toViewTypeItems(10109) { it.add(Pair(10111, "")) }
            }
        }

    /**
     * 帖子/攻略列表，type 只能是 post 或 guide
     */
    fun loadTypedList(type: String): LiveData<NetResult<List<Pair<Int, Any>>?>> =
        requestLiveData {
            if (type != "post" && type != "guide") {
                // For any type other than post or guide, a toast is shown and an empty list is
                // returned without calling the API.
                ToastUtils.showToast("参数错误")
                return@requestLiveData arrayListOf()
            }
            ApiManager.typedListApi().getTypedList(
                mapOf(
                    "type" to type,
                    "page" to 1,
                    "size" to 20
                )
            ).let {
                if (!it.success()) {
                    throw ApiException(it.code(), it.message())
                }
                // As in loadCategories, a (10111, "") pair is passed to the add lambda for
                // toViewTypeItems.
                it.result()?.toViewTypeItems(10110) { it.add(Pair(10111, "")) }
            }
        }
}
