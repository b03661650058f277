/*
 * Declares the Retrofit suspend endpoints behind the subscription screens: the message-page
 * activity feed, the subscription list, subscription conditions, keyword suggestions, store
 * subscriptions and rule configuration groups. Conditions are listed, created, deleted and updated
 * on one path, told apart only by the HTTP method. Create and update take free-form body maps,
 * while delete and detail name the condition by a subCondId query value. Every call returns an
 * ApiResponse2 envelope with no checking here.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription

import app.message2.FeedItem
import com.draleren.expressnews.push.bean.PushMessage
import app.message3.PushRule
import app.message3.RuleItem
import com.draleren.expressnews.push.bean.PushRuleDetail
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Suggest
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleCfg
import com.CalleTo.CalleTo.ProtocalProcess.Model.Store.RuleStore
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 订阅模块 API 接口
 */
interface SubscriptionApi {

    // ==================== 消息页 ====================

    @GET("/dmsdk/api/push/v1/activity/list")
    suspend fun getActivityList(
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<ArrayList<FeedItem>>

    // ==================== 订阅管理 ====================

    @GET("/dmsdk/api/push/v2/subscribe/list")
    suspend fun getSubscribeList(
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<ArrayList<PushMessage>>

    /**
     * Uses the same path as create, delete and update; the GET method alone selects the list.
     */
    @GET("/dmsdk/api/push/v1/subscribe/user/subCond")
    suspend fun getSubCondList(): ApiResponse2<ArrayList<RuleItem>>

    /** One rule with the deals it matched in the last 7 days. */
    @GET("/dmsdk/api/push/v1/subscribe/user/subCond/detail")
    suspend fun getPushRuleDetail(@Query("subCondId") subCondId: String): ApiResponse2<PushRuleDetail>

    @GET("/dmsdk/api/push/v1/subscribe/user/subCond/filter")
    suspend fun getSubCondFilter(
        @Query("requestSource") requestSource: String?
    ): ApiResponse2<ArrayList<PushRule>>

    /**
     * Creation sends every field in the body map, so the keys must match what the server expects;
     * nothing here validates them.
     */
    @POST("/dmsdk/api/push/v1/subscribe/user/subCond")
    suspend fun createSubCond(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<Any>

    /**
     * The condition is named in the query string rather than a body, matching how
     * getPushRuleDetail identifies one condition.
     */
    @DELETE("/dmsdk/api/push/v1/subscribe/user/subCond")
    suspend fun deleteSubCond(
        @Query("subCondId") subCondId: String
    ): ApiResponse2<Any>

    /**
     * Update shares the create path and differs only by the PATCH method, so the body map must
     * carry whatever identifies the condition.
     */
    @PATCH("/dmsdk/api/push/v1/subscribe/user/subCond")
    suspend fun updateSubCond(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<Any>

    // ==================== 搜索 / 商店 ====================

    @GET("/dmsdk/api/search/v1/mobile/suggestion/deal")
    suspend fun searchSuggestions(
        @Query("keyword") keyword: String
    ): ApiResponse2<ArrayList<Suggest>>

    /**
     * Takes no parameters, so the store list depends only on the session the shared client sends.
     */
    @GET("/dmsdk/api/store/v1/store/subscription")
    suspend fun getStoreSubscriptions(): ApiResponse2<ArrayList<RuleStore>>

    @GET("/dmsdk/api/push/v1/subscribe/user/subCond/cfg/random")
    suspend fun getRandomCfg(): ApiResponse2<ArrayList<RuleCfg>>

    /**
     * Sits under the ucenter prefix, unlike the other configuration call, which is under dmsdk;
     * cfgGroup is a required query value.
     */
    @GET("/api/ucenter/v1/userSubCond/cfg")
    suspend fun getSubCondCfg(@Query("cfgGroup") cfgGroup: String): ApiResponse2<ArrayList<RuleCfg>>
}
