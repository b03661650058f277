/*
 * Keeps two cached Retrofit instances, one for the main server and one for impressions.
 * getRetrofit picks one by isImpression. Each private getter compares the cached instance's base
 * URL with the current setting, ignoring trailing slashes, and builds a new one through
 * RetrofitFactory with a CoordinatesInterceptor when they differ. Both getters lock on this
 * object, so a build of one waits for a build of the other.
 */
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

    /**
     * Null until the first main call, then replaced whenever the configured main URL changes.
     */
    private var belvonorRetrofit: Retrofit? = null
    /**
     * Same rule as belvonorRetrofit, but keyed on the impression URL.
     */
    private var impressionRetrofit: Retrofit? = null

    private fun getBelvonorRetrofit(
        converterFactory: Converter.Factory,
        coordinates: Coordinates?,
    ): Retrofit {
        // Built again only when the app's server setting (UrlDef's environment or custom address)
        // names another host than the cached instance's.
        val url = ApiConfig.getBelvonorUrl(true)
        // Checked once without the lock and again inside it, so two threads that both miss build
        // only one instance; trimming makes a base URL ending in '/' equal to the same setting
        // without it.
        return belvonorRetrofit?.takeIf { it.baseUrl().toString().trimEnd('/') == url.trimEnd('/') } ?: synchronized(this) {
            // Built once per server: later calls get this same instance, so their converter
            // factory and coordinates are ignored.
            belvonorRetrofit?.takeIf { it.baseUrl().toString().trimEnd('/') == url.trimEnd('/') } ?: RetrofitFactory.createRetrofit(
                url, converterFactory,
                CoordinatesInterceptor(coordinates)
            ).also { belvonorRetrofit = it }
        }
    }

    private fun getImpressionRetrofit(
        converterFactory: Converter.Factory,
        coordinates: Coordinates?,
    ): Retrofit {
        // The impression URL takes no argument and is re-read on every call, so a changed setting
        // rebuilds on the next request.
        val url = ApiConfig.getBelvonorImpressionUrl()
        return impressionRetrofit?.takeIf { it.baseUrl().toString().trimEnd('/') == url.trimEnd('/') } ?: synchronized(this) {
            impressionRetrofit?.takeIf { it.baseUrl().toString().trimEnd('/') == url.trimEnd('/') } ?: RetrofitFactory.createRetrofit(
                url, converterFactory,
                CoordinatesInterceptor(coordinates)
            ).also { impressionRetrofit = it }
        }
    }

    /**
     * The default Gson writes null fields as JSON null, and the default coordinates are read on
     * every call but only used when an instance is actually built.
     */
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
