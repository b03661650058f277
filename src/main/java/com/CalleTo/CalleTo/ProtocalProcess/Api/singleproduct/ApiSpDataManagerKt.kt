/*
 * Wraps SingleProductApi calls in load blocks and exposes each result as LiveData of NetResult.
 * Each block calls an endpoint, returns the result when the response reports success, and
 * otherwise throws ApiException with the response's code and message. The class also hands out a
 * lazily built SpApi through two getters.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import androidx.lifecycle.LiveData
import app.model4.PreferenceOption
import app.model4.SubjectDetail
import app.model4.SubjectInfo
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmpty

class ApiSpDataManagerKt : BaseViewModel() {

    /**
     * Built on first access, so one manager keeps one proxy for all its calls.
     */
    val api by lazy { ApiProvider.invoke() }

    /** The single-product service of the older data calls (com.renvatec.api.sku's *Call). */
    private val skuApi by lazy { com.renvatec.api.sku.SpDataApiProvider() }

    /**
     * This getter and getSpApi return the same lazily created skuApi instance.
     */
    fun getApiService(): com.renvatec.api.sku.SpApi = skuApi

    fun getSpApi(): com.renvatec.api.sku.SpApi = skuApi

    // ==================== Gender Preferences ====================

    fun getGenderPreference(): LiveData<NetResult<ArrayList<PreferenceOption>>> =
        load {
            val response = api.getPreferences()
            // return@load leaves only the lambda with the result; a failed response falls through
            // to the throw.
            if (response.success()) return@load response.result()
            throw ApiException(response.code(), response.message())
        }

    fun setGenderPreference(preferences: List<PreferenceOption>): LiveData<NetResult<Any>> =
        load {
            // The preference list goes in the body under the single key "data".
            val params = mapOf("data" to preferences)
            val response = api.savePreferences(params)
            if (response.success()) return@load response.result()
            throw ApiException(response.code(), response.message())
        }

    // ==================== Subject Info ====================

    fun getSubjectInfo(
        id: Int,
        name: String?
    ): LiveData<NetResult<SubjectDetail>> = load {
        val params = mutableMapOf<String, Any>()
        // id takes priority over name: id 3 with name "shoes" sends only id=3, and a non-positive
        // id falls back to name.
        when {
            id > 0 -> params["id"] = id
            name.isNotEmpty() -> params["name"] = name!!
        }
        val response = api.getSubjectInfoSps(params)
        if (response.success()) return@load response.result()
        throw ApiException(response.code(), response.message())
    }

    // ==================== Subject List ====================

    fun getSubjectList(
        page: Int,
        size: Int = 5
    ): LiveData<NetResult<ArrayList<SubjectInfo>>> = load {
        // size defaults to 5, so getSubjectList(1) asks for page 1 with five subjects.
        val params = mapOf("page" to page, "size" to size)
        val response = api.getAllSubjectSps(params)
        if (response.success()) return@load response.result()
        throw ApiException(response.code(), response.message())
    }
}
