package com.draleren.expressnews.kotlin.repository.net.api

import com.draleren.expressnews.kotlin.repository.net.BelvonorRetrofitProvider
import com.renvatec.api.BaseBeanV2

/**
 * The search index and the deal filters as protocol requests (an ApiRequest's JSON, command
 * "search/index" or "search/filters"), posted to the app's server address.
 */
interface SearchIndexApi {
    @retrofit2.http.POST(".")
    suspend fun searchIndex(@retrofit2.http.Body body: okhttp3.RequestBody):
        BaseBeanV2<app.search.api.RecommendKeyResponse.RecommendKeyData>

    @retrofit2.http.POST(".")
    suspend fun searchFilters(@retrofit2.http.Body body: okhttp3.RequestBody):
        BaseBeanV2<com.renvatec.api.search.BeanSearch.SearchFilters>
}

/** The search index and deal filter service (waits with com.renvatec.api.search.BeanSearch). */
fun ApiManager.getSearchApi(): SearchIndexApi = BelvonorRetrofitProvider.getRetrofit().create(SearchIndexApi::class.java)
