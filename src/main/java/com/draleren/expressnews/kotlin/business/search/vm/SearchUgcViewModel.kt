/*
 * Sends UGC search requests through ApiManager.getTypedListApi() in two forms. postUgcSearch
 * builds a JSON body, adding contentType, hotWords and coordinates only when present. It posts
 * that body, throws ApiException on an unsuccessful response and returns the result. fetchUgcList
 * builds a query map in which every text field is always set, with a fixed size of 20 and lat/lon
 * when coordinates exist. It returns the getUgcList response as it comes, with no success check.
 */
package com.draleren.expressnews.kotlin.business.search.vm

import android.text.TextUtils
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.api.ApiManager
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SearchUgcViewModel : BaseViewModel() {
    fun postUgcSearch(contentType: String, searchText: String, hotWords: Set<String>, coordinates: Coordinates?) =
        load {
            val paramJSONObject = JSONObject()
            try {
                if (!TextUtils.isEmpty(contentType)) {
                    paramJSONObject.put("contentType", contentType)
                }
                // searchText is always put, even when empty, unlike contentType.
                paramJSONObject.put("searchText", searchText)
                if (!hotWords.isEmpty()) {
                    // The set becomes a JSON array of its strings; an empty set leaves the key
                    // out.
                    paramJSONObject.put("hotWords", JSONArray(hotWords))
                }
                coordinates?.let {
                    paramJSONObject.put("lat", it.lat)
                    paramJSONObject.put("lon", it.lon)
                }
            } catch (e: JSONException) {
            }
            val bodyString = paramJSONObject.toString()
            // The body is sent as UTF-8 JSON text.
            val requestBody = bodyString.toRequestBody("application/json; charset=utf-8".toMediaType())
            val iResponse = ApiManager.getTypedListApi().postSearch(requestBody)
            if (!iResponse.success()) {
                throw ApiException(
                    iResponse.code(),
                    iResponse.message()
                )
            }
            iResponse.result()
        }

    fun fetchUgcList(contentType: String, searchText: String, sort: String, hotWords: List<String>?, pageNum: Int, coordinates: Coordinates?) =
        load {
            val map = mutableMapOf<String, Any>().apply {
                // contentType, searchText and sort go in even when empty, unlike in postUgcSearch.
                this["contentType"] = contentType
                this["searchText"] = searchText
                this["sort"] = sort
                // The key is always put; a query carries the words comma-separated (none: empty).
                this["hotWords"] = hotWords?.joinToString(",") ?: ""
                this["page"] = pageNum
                this["size"] = 20
                coordinates?.let {
                    this["lat"] = it.lat
                    this["lon"] = it.lon
                }
            }

            // This response is returned without a check, so a failed call does not throw
            // ApiException here.
            ApiManager.getTypedListApi().getUgcList(map)
        }

}
