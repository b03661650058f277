package com.draleren.expressnews.kotlin.repository.net

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates
import com.google.gson.GsonBuilder
import com.mb.library.app.App
import com.draleren.expressnews.more.set.SharedSettings
import config.ApiConfig
import interceptor.CoordinatesInterceptor
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Converter
import retrofit2.Retrofit

internal object BelvonorRetrofitProvider {

    private var belvonorRetrofit: Retrofit? = null
    private var impressionRetrofit: Retrofit? = null
    private var belvonorUrl: String? = null
    private var impressionUrl: String? = null

    private fun getBelvonorRetrofit(
        converterFactory: Converter.Factory,
        coordinates: Coordinates?,
    ): Retrofit {
        val url = ApiConfig.getBelvonorUrl(true)
        return belvonorRetrofit?.takeIf { belvonorUrl == url } ?: synchronized(this) {
            // Built once per server address: later calls get this same instance, so their converter
            // factory and coordinates are ignored; a changed server setting (ServerManagerActivity,
            // the tests' backend stand-in) builds it again.
            belvonorRetrofit?.takeIf { belvonorUrl == url } ?: RetrofitFactory.createRetrofit(
                url, converterFactory,
                CoordinatesInterceptor(coordinates)
            ).also { belvonorRetrofit = it; belvonorUrl = url }
        }
    }

    private fun getImpressionRetrofit(
        converterFactory: Converter.Factory,
        coordinates: Coordinates?,
    ): Retrofit {
        // The impression host is cached apart from the main one, each under the same
        // double-checked lock on this object.
        val url = ApiConfig.getBelvonorImpressionUrl()
        return impressionRetrofit?.takeIf { impressionUrl == url } ?: synchronized(this) {
            impressionRetrofit?.takeIf { impressionUrl == url } ?: RetrofitFactory.createRetrofit(
                url, converterFactory,
                CoordinatesInterceptor(coordinates)
            ).also { impressionRetrofit = it; impressionUrl = url }
        }
    }

    fun getRetrofit(
        isImpression: Boolean = false,
        converterFactory: Converter.Factory = GsonConverterFactory.create(
            GsonBuilder().serializeNulls()
                .create()
        ),
        coordinates: Coordinates? = SharedSettings.getCachedCoordinates(App.getInstance())
    ): Retrofit {
        return if (isImpression) {
            getImpressionRetrofit(converterFactory, coordinates)
        } else {
            getBelvonorRetrofit(converterFactory, coordinates)
        }
    }
}
