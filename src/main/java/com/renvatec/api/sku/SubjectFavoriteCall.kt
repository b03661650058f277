/*
 * Adds or removes a favorite for one item, depending on addFav. A failed response throws
 * ApiException, and a successful one returns the untyped result.
 */
package com.renvatec.api.sku

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

internal class SubjectFavoriteCall(
    private val addFav: Boolean,
    private val manager: ApiSpDataManagerKt,
    private val spId: String
) {
    /**
     * 甄选收藏/取消收藏
     */
    suspend operator fun invoke(): Any? {
        // Only addFav goes in the map. spId is passed to toggleSubjectFavorite as its own
        // argument, separate from params.
        val params = mutableMapOf<String, Any>("addFav" to addFav)
        val apiResp = manager.getSpApi().toggleSubjectFavorite(
            spId = spId,
            params = params
        )
        if (!apiResp.success()) throw ApiException(apiResp.code(), apiResp.message())
        return apiResp.result()
    }
}
