/*
 * Looks up one subject's detail by id or, failing that, by name. It returns the SubjectInfoDetail,
 * or throws ApiException when the response is not successful.
 */
package com.renvatec.api.sku

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import app.util.StringUtils
import com.renvatec.model.sku.SubjectInfoDetail

internal class SubjectInfoDetailCall(
    private val id: Int,
    private val name: String?,
    private val manager: ApiSpDataManagerKt
) {
    suspend operator fun invoke(): SubjectInfoDetail {
        val params: LinkedHashMap<String, Any> = linkedMapOf()
        // 优先按 id 查询，没有 id 时按名称查询
        if (id > 0) params["id"] = id else if (StringUtils.isNotEmpty(name)) params["name"] = name!!
        // If id is 0 or less and name is null or empty, params stays empty and the request carries
        // no lookup key. For example, id = 0 with name = "" sends an empty map.
        val apiResp = manager.getSpApi().getSubjectInfoDetail(params = params)
        return if (apiResp.success()) apiResp.result() else throw ApiException(apiResp.code(), apiResp.message())
    }
}
