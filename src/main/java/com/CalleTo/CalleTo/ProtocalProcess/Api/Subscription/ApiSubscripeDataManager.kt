/*
 * Builds request parameters and calls a Retrofit-created SubscriptionApi for push messages,
 * subscription conditions and their configuration, search suggestions, activities and store
 * subscriptions. Each public method runs its request inside the inherited load block. A
 * non-success response is turned into an ApiException carrying the response's code and message;
 * otherwise the block yields result(). The only state shared between methods is the lazily created
 * API proxy, and no call order is required.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription

import androidx.lifecycle.LiveData
import com.draleren.expressnews.push.bean.PushMessage
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Suggest
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleCfg
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleStore
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.BelvonorRetrofitProvider as RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmpty

class ApiSubscripeDataManager : BaseViewModel() {

    /**
     * Created on first access, so the Retrofit provider is only consulted when the first request
     * runs; every later call reuses this same proxy.
     */
    private val subscribeApi by lazy {
        RetrofitProvider.getRetrofit().create(SubscriptionApi::class.java)
    }


    fun getSubscribe(
        pushType: String?,
        page: Int,
        hiddenExpired: Boolean,
        subCondId: String?,
        isExcluded: Boolean
    ): LiveData<NetResult<java.util.ArrayList<PushMessage>>> {
        return load {
            // Page size is fixed at 20, and only page and hiddenExpired are always sent; the
            // optional keys below are added only when isNotEmpty accepts them, which is what the
            // following !! assertions rely on.
            val map = mutableMapOf<String, Any>(
                "page" to page,
                "size" to 20,
                "hiddenExpired" to hiddenExpired
            )
            if (isNotEmpty(pushType)) {
                map["pushType"] = pushType!!
            }
            // isExcluded only picks which key carries subCondId: for subCondId "7", true sends
            // subCondIdExcluded=7 and no subCondId, while false sends subCondId=7. If subCondId
            // fails isNotEmpty, neither key is sent, whatever isExcluded is.
            if (isExcluded) {
                if (isNotEmpty(subCondId)) {
                    map["subCondIdExcluded"] = subCondId!!
                }
            } else {
                if (isNotEmpty(subCondId)) {
                    map["subCondId"] = subCondId!!
                }
            }

            val result = subscribeApi.getSubscribeList(map)
            // On success the list from result() becomes the block's value; on failure the thrown
            // ApiException is left to load to handle.
            if (result.success()) {
                result.result()
            } else {
                throw ApiException(result.code(), result.message())
            }
        }
    }
    /**
     * The id is passed through unchecked, unlike the map-building methods, which filter their
     * optional values.
     */
    fun loadPushRuleDetail(subCondId: String) = load {
        val result = subscribeApi.getPushRuleDetail(subCondId)
        if (result.success()) result.result() else throw ApiException(result.code(), result.message())
    }

    /**
     * 搜索建议
     */
    fun getSuggest(keyword: String) = load {
        val result = subscribeApi.searchSuggestions(keyword)
        if (result.success()) {
            result.result()
        } else {
            throw ApiException(result.code(),result.message())
        }
    }
    
    /**
     * 添加订阅
     */
    fun addSubCond(keyword: String, storeId: String, categoryIds: List<String>) = load {
        // All three values are sent unconditionally; categoryIds goes in as a list value inside
        // the map.
        val map = mutableMapOf<String, Any>(
            "keyword" to keyword,
            "storeId" to storeId,
            "categoryIds" to categoryIds
        )
        val result = subscribeApi.createSubCond(map)
        if (result.success()) {
            result.result()
        } else {
            throw ApiException(result.code(), result.message())
        }
    }

    fun updateSubCond(subCondId: String, keyword: String?, storeId: String?, categoryIds: ArrayList<String>) = load {
        // subCondId and categoryIds are always sent, even when the list is empty, while keyword
        // and storeId are left out of the map entirely when isNotEmpty rejects them.
        val map = mutableMapOf<String, Any>(
            "subCondId" to subCondId,
            "categoryIds" to categoryIds
        )
        if (isNotEmpty(keyword)) {
            map["keyword"] = keyword!!
        }
        if (isNotEmpty(storeId)) {
            map["storeId"] = storeId!!
        }
        val result = subscribeApi.updateSubCond(map)
        if (result.success()) {
            result.result()
        } else {
            throw ApiException(result.code(), result.message())
        }
    }

    /**
     * 删除订阅条件
     */
    fun deleteSubCond(subCondId: String) = load {
        val result = subscribeApi.deleteSubCond(subCondId)
        if (result.success()) {
            result.result()
        } else {
            throw ApiException(result.code(), result.message())
        }
    }

    /**
     * 获取推送条件 配置
     */
    fun getSubCondCfgRandom() = load {
        val result = subscribeApi.getRandomCfg()
        if (result.success()) {
            result.result()
        } else {
            throw ApiException(result.code(), result.message())
        }
    }


    /**
     * 获取推送条件 配置
     */
    fun getUserSubCondCfg(cfgGroup: String) = load {
        val result = subscribeApi.getSubCondCfg(cfgGroup)
        if (result.success()) {
            result.result()
        } else {
            throw ApiException(result.code(), result.message())
        }
    }

    /**
     * 获取活动列表
     */
    fun getActivityList(page: Int) = load {
        // With no explicit type arguments the map is inferred as String to Int, since both values
        // are Ints, unlike the String-to-Any maps above.
        val map = mutableMapOf(
            "page" to page,
            "size" to 20
        )
        val result = subscribeApi.getActivityList(map)
        if (result.success()) {
            result.result()
        } else {
            throw ApiException(result.code(), result.message())
        }
    }

    /**
     * 获取推送条件
     */
    fun getUserSubCondFilter(requestSource: String?) = load {
        // requestSource may be null and is handed to the API as is, with no emptiness check.
        val result = subscribeApi.getSubCondFilter(requestSource)
        if (result.success()) {
            result.result()
        } else {
            throw ApiException(result.code(), result.message())
        }
    }

    fun getUserSubCond() = load {
        val result = subscribeApi.getSubCondList()
        if (result.success()) {
            result.result()
        } else {
            throw ApiException(result.code(), result.message())
        }
    }

    fun getStoreSubscription() = load {
        val result = subscribeApi.getStoreSubscriptions()
        if (result.success()) {
            result.result()
        } else {
            // Named arguments here build the same exception as the positional calls in the other
            // methods.
            throw ApiException(code = result.code(), message = result.message())
        }
    }


    companion object
}
