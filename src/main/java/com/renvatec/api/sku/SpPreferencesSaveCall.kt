/*
 * Saves the user's chosen filter tags. invoke puts the whole preferences list under the single key
 * data and sends it through the manager's SpApi. It returns the untyped result, or throws
 * ApiException on a failed response.
 */
package com.renvatec.api.sku

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import spmodel.FilterTag

internal class SpPreferencesSaveCall(
    private val preferences: List<FilterTag>,
    private val manager: ApiSpDataManagerKt
) {
    /**
     * 筛选 - 保存用户筛选偏好
     */
    suspend operator fun invoke(): Any? {
        val params = mutableMapOf<String, Any>("data" to preferences)
        val apiResp = manager.getSpApi().savePreferences(params = params)
        if (!apiResp.success()) throw ApiException(apiResp.code(), apiResp.message())
        return apiResp.result()
    }
}
