/*
 * Declares Retrofit suspend endpoints for reading and saving the user's service configuration,
 * switching hot-deal push on or off, and removing every push subscription in one call. Each call
 * returns an ApiResponse2 envelope and does no success checking, so callers must check it.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Push

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

interface PushApi2 {

    // ==================== 服务配置 ====================

    @GET("/api/ucenter/v1/user/service/cfg")
    suspend fun fetchServiceCfg(@Query("type") type: String): ApiResponse2<UserResponse>

    @POST("/api/ucenter/v1/user/service/cfg")
    suspend fun saveServiceCfg(@Body params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<Any>

    // ==================== 热卖推送订阅 ====================

    @PATCH("/dmsdk/api/push/v1/subscribe/client/subscribeHotDealPushState")
    suspend fun updateHotDealPushState(@Body params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<Any>

    // ==================== 取消全部订阅 ====================

    @DELETE("/dmsdk/api/push/v1/subscribe/all")
    suspend fun unsubscribeAll(): ApiResponse2<Any>
}
