/*
 * Fetches search data for the old search screen and hands each result back as LiveData built by
 * the inherited requestLiveData. Each load method fills a JSONObject, and postRequest wraps it
 * with a command string into a JSON request body. The matching search API method is then called,
 * and an unsuccessful response is thrown as ApiException rather than returned. The block's value
 * is the response's result, which may be null.
 */
package com.draleren.expressnews.kotlin.business.search.vm

import androidx.lifecycle.LiveData
import com.mb.library.app.App
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.api.ApiManager
import com.draleren.expressnews.kotlin.repository.net.api.getSearchApi
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.api.search.BeanSearch
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.search.api.RecommendKeyResponse.RecommendKeyData as KeywordInfoResult
import com.draleren.expressnews.kotlin.repository.net.NetResult
import app.download.ApiRequest

class OldSearchViewModel : BaseViewModel() {

    /**
     * Load default page
     */
    fun loadDefaultPage(): LiveData<NetResult<KeywordInfoResult?>> {
        // Relies on loadPage's default, so the default page asks for 20 items.
        return loadPage()
    }

    /**
     * Load result page
     */
    fun loadPage(pageSize: Int = 20): LiveData<NetResult<KeywordInfoResult?>> {
        return requestLiveData block@{
            val jsonObject = JSONObject()
            // If a put throws JSONException, the trace is printed and the request is still sent
            // without that field.
            try {
                jsonObject.put("pageSize", pageSize)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The command string passed to postRequest has to match the endpoint being called.
            val response = ApiManager.getSearchApi().searchIndex(postRequest("search/index", jsonObject))
            if (!response.success()) {
                throw ApiException(response.code(), response.message())
            }
            return@block response.result()
        }
    }

    /**
     * Load filter data
     *
     * @param expired True contains expired data, otherwise not
     */
    fun loadFilters(type: String, keyword: String, expired: Boolean, categoryIds: Set<String>, storeIds: Set<String>): LiveData<NetResult<BeanSearch.SearchFilters?>> {
        return requestLiveData block@{
            val jsonObject = JSONObject()
            try {
                jsonObject.put("type", type)
                jsonObject.put("keyword", keyword)
                jsonObject.put("expired", expired)
                // The current time is sent in whole seconds, so 12,345 ms becomes 12.
                jsonObject.put("searchTime", System.currentTimeMillis() / 1000)

                // Optional
                if (categoryIds.isNotEmpty()) {
                    jsonObject.put("categoryIds", JSONArray(categoryIds))
                }
                if (storeIds.isNotEmpty()) {
                    jsonObject.put("storeIds", JSONArray(storeIds))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val response = ApiManager.getSearchApi().searchFilters(postRequest("search/filters", jsonObject))
            if (!response.success()) {
                throw ApiException(response.code(), response.message())
            }
            return@block response.result()
        }
    }

    /**
     * Every request in this class builds its body here, so all of them share the same envelope
     * format and media type.
     */
    private fun postRequest(command: String, jsonObject: JSONObject): RequestBody {
        val request = ApiRequest(App.getAppContext(), command, jsonObject, "").sendData
        // Kotlin's String(ByteArray) decodes the bytes as UTF-8, which matches the charset
        // declared in the media type.
        return String(request).toRequestBody("application/json;charset=utf-8".toMediaType())
    }
}
