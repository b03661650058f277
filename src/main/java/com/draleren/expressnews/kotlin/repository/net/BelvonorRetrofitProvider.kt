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

    private fun getBelvonorRetrofit(
        converterFactory: Converter.Factory,
        coordinates: Coordinates?,
    ): Retrofit {
        return belvonorRetrofit ?: synchronized(this) {
            // Built once per process: later calls get this same instance, so their converter
            // factory and coordinates are ignored.
            belvonorRetrofit ?: RetrofitFactory.createRetrofit(
                ApiConfig.getBelvonorUrl(true), converterFactory,
                CoordinatesInterceptor(coordinates)
            ).also { belvonorRetrofit = it }
        }
    }

    private fun getImpressionRetrofit(
        converterFactory: Converter.Factory,
        coordinates: Coordinates?,
    ): Retrofit {
        // The impression host is cached apart from the main one, each under the same
        // double-checked lock on this object.
        return impressionRetrofit ?: synchronized(this) {
            impressionRetrofit ?: RetrofitFactory.createRetrofit(
                ApiConfig.getBelvonorImpressionUrl(), converterFactory,
                CoordinatesInterceptor(coordinates)
            ).also { impressionRetrofit = it }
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
