/*
 * Loads the filter conditions for one aggregation id. invoke sends aggId as its only parameter
 * through the manager's SpApi. It returns the SPFilterConditionsBean, or throws ApiException with
 * the server's code and message on a failed response.
 */
package com.renvatec.api.sku

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.model.sku.SPFilterConditionsBean

internal class SpFilterConditionsCall(
    private val aggId: String,
    private val manager: ApiSpDataManagerKt
) {
    /**
     * 筛选 - 获取筛选条件
     */
    suspend operator fun invoke(): SPFilterConditionsBean {
        val params = mutableMapOf<String, Any>("aggId" to aggId)
        val apiResp = manager.getSpApi().getFilterConditions(params = params)
        if (!apiResp.success()) throw ApiException(apiResp.code(), apiResp.message())
        return apiResp.result()
    }
}
