package com.renvatec.api.http

import com.draleren.expressnews.kotlin.repository.net.BelvonorRetrofitProvider

/**
 * Builds a Retrofit service for the app's backend host (the same Retrofit the other Kotlin data
 * managers use).
 */
object ApiHostProvider {
    fun <T> create(service: Class<T>): T = BelvonorRetrofitProvider.getRetrofit().create(service)
}
