package com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription

import app.message2.FeedItem
import app.message3.PushMessage
import app.message3.PushRule
import app.message3.RuleItem
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Suggest
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleCfg
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleStore
import mm.a_2
import mm.b
import mm.f_2
import mm.n_2
import mm.o_2
import mm.t_2
import mm.u_2

/**
 * 订阅模块 API 接口
 */
interface SubscriptionApi {

    // ==================== 消息页 ====================

    @f_2("/dmsdk/api/push/v1/activity/list")
    suspend fun getActivityList(
        @u_2 params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<ArrayList<FeedItem>>

    // ==================== 订阅管理 ====================

    @f_2("/dmsdk/api/push/v2/subscribe/list")
    suspend fun getSubscribeList(
        @u_2 params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<ArrayList<PushMessage>>

    /**
     * Reads, creates, updates and deletes share this one path and differ only by annotation: list
     * takes no arguments, delete needs subCondId.
     */
    @f_2("/dmsdk/api/push/v1/subscribe/user/subCond")
    suspend fun getSubCondList(): ApiResponse2<ArrayList<RuleItem>>

    /**
     * requestSource is sent as a query value, so the server can return a different filter list for
     * each caller.
     */
    @f_2("/dmsdk/api/push/v1/subscribe/user/subCond/filter")
    suspend fun getSubCondFilter(
        @t_2("requestSource") requestSource: String
    ): ApiResponse2<ArrayList<PushRule>>

    /**
     * The params map becomes the request body; null values are allowed by the declared map type.
     */
    @o_2("/dmsdk/api/push/v1/subscribe/user/subCond")
    suspend fun createSubCond(
        @a_2 params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<Any>

    /**
     * Delete sends only subCondId as a query value, with no body.
     */
    @b("/dmsdk/api/push/v1/subscribe/user/subCond")
    suspend fun deleteSubCond(
        @t_2("subCondId") subCondId: String
    ): ApiResponse2<Any>

    @n_2("/dmsdk/api/push/v1/subscribe/user/subCond")
    suspend fun updateSubCond(
        @a_2 params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<Any>

    // ==================== 搜索 / 商店 ====================

    @f_2("/dmsdk/api/search/v1/mobile/suggestion/deal")
    suspend fun searchSuggestions(
        @t_2("keyword") keyword: String
    ): ApiResponse2<ArrayList<Suggest>>

    /**
     * Store subscriptions and random configs take no arguments and return lists directly.
     */
    @f_2("/dmsdk/api/store/v1/store/subscription")
    suspend fun getStoreSubscriptions(): ApiResponse2<ArrayList<RuleStore>>

    @f_2("/dmsdk/api/push/v1/subscribe/user/subCond/cfg/random")
    suspend fun getRandomCfg(): ApiResponse2<ArrayList<RuleCfg>>

    /**
     * This one lives under the ucenter path, not dmsdk, and is selected by cfgGroup.
     */
    @f_2("/api/ucenter/v1/userSubCond/cfg")
    suspend fun getSubCondCfg(@t_2("cfgGroup") cfgGroup: String): ApiResponse2<ArrayList<RuleCfg>>
}
