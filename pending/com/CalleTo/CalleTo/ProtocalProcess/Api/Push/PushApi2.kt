package com.CalleTo.CalleTo.ProtocalProcess.Api.Push

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.UserResponse
import mm.a_2
import mm.b
import mm.f_2
import mm.n_2
import mm.o_2
import mm.t_2

/**
 * Calls are suspend functions, so each must run inside a coroutine; results arrive wrapped in
 * ApiResponse2.
 */
interface PushApi2 {

    // ==================== 服务配置 ====================

    @f_2("/api/ucenter/v1/user/service/cfg")
    suspend fun fetchServiceCfg(@t_2("type") type: String): ApiResponse2<UserResponse>

    /**
     * Reads and writes share one path; the fetch passes type as a query value, while the save
     * sends the params map as the body.
     */
    @o_2("/api/ucenter/v1/user/service/cfg")
    suspend fun saveServiceCfg(@a_2 params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<Any>

    // ==================== 热卖推送订阅 ====================

    @n_2("/dmsdk/api/push/v1/subscribe/client/subscribeHotDealPushState")
    suspend fun updateHotDealPushState(@a_2 params: Map<String, @JvmSuppressWildcards Any?>): ApiResponse2<Any>

    // ==================== 取消全部订阅 ====================

    @b("/dmsdk/api/push/v1/subscribe/all")
    suspend fun unsubscribeAll(): ApiResponse2<Any>
}
