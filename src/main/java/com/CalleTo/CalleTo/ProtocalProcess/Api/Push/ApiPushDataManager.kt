/*
 * Runs push-setting requests inside the base view model's load blocks. Each action calls one
 * endpoint of a PushApi2 service created on first use and then reused. A response whose success
 * check fails is turned into an ApiException with that response's code and message. Otherwise the
 * block yields the response's result.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Push

import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.BelvonorRetrofitProvider as RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

class ApiPushDataManager: BaseViewModel() {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
     * service.
     */
    private val pushApiLazy = lazy {
        RetrofitProvider.getRetrofit()
            .create(PushApi2::class.java)
    }

    fun getPushApi() : PushApi2 {
        return pushApiLazy.value
    }

    fun delAllAlertAction() = load {
        val response = getPushApi().unsubscribeAll()
        // On failure the exception replaces the result, so callers never get a result from a
        // failed response.
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }

    fun hotDealPushState(state: String) =  load {
        // The given state string goes into the body unchanged, under the subscribeHotDealPushState
        // key.
        val map = mapOf("subscribeHotDealPushState" to state)
        val response = getPushApi().updateHotDealPushState(map)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }


    /**
     * 获取 "@我"回复 是否需要推送 的用户设置
     */
    fun isAtPushEnabled() = load {
            val response = getPushApi().fetchServiceCfg("acceptAtMeMsg")
            if (!response.success()) {
                throw ApiException(response.code(), response.message())
            }
            response.result()
        }

    /**
     * 设置 "@我"回复 是否需要推送
     */
    fun setAtPushEnabled(enable: Boolean) = load {
        // The map mixes Boolean and String values, so its inferred type is Map<String, Any>.
        val map = mapOf("enable" to enable, "type" to "acceptAtMeMsg")
        val response = getPushApi().saveServiceCfg(map)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }
}
