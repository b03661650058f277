/*
 * Builds a new Retrofit instance and its own OkHttpClient on each createRetrofit call, using the
 * RxJava3 call adapter and 30-second connect, read and write timeouts. Interceptors run in the
 * order they are added: the token header first, then the caller's interceptors, then the optional
 * body logger, so the logger sees the finished request. Caching is left to callers.
 */
package com.draleren.expressnews.kotlin.repository.net

import android.text.TextUtils
import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine
import com.mb.library.app.App
import com.draleren.expressnews.kotlin.utils.logDebug
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

internal object RetrofitFactory {

    /**
     * Read on each createRetrofit call, so only instances built while this is true get the body
     * logger.
     */
    private var loggingEnabled = false

    private fun logMessage(message: String) {
        var businessMessage = message
        if (!TextUtils.isEmpty(businessMessage)) {
            // Long messages are cut to their first 1000 characters
            if (businessMessage.length > 1000) {
                businessMessage = businessMessage.substring(0, 1000)
            }
        }
        // An empty message is still logged as the prefix alone; a 2500-character message is logged
        // as its first 1000 characters.
        logDebug("API请求:$businessMessage")
    }

    private fun createClientBuilder(): OkHttpClient.Builder {
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.connectTimeout(30L, TimeUnit.SECONDS)
        clientBuilder.readTimeout(30L, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(30L, TimeUnit.SECONDS)
        // The signed-in user's token goes with each request in a "token" header (read per request), as the
        // protocol requests carry it in their body: without it the user's own reads answer for nobody.
        clientBuilder.addInterceptor { chain ->
            val token = App.getInstance()?.let { ServiceInfoCfgEngine.getLoginToken(it) }
            // header() replaces any "token" already on the request instead of adding a second one,
            // and a null or empty token passes the request on unchanged.
            chain.proceed(if (token.isNullOrEmpty()) chain.request() else chain.request().newBuilder().header("token", token).build())
        }
        return clientBuilder
    }

    fun createRetrofit(
        baseUrl: String,
        converterFactory: Converter.Factory,
        vararg interceptors: Interceptor
    ): Retrofit {
        val clientBuilder = createClientBuilder()
        // Added in vararg order after the token interceptor; an empty vararg adds none.
        for (interceptor in interceptors) {
            clientBuilder.addInterceptor(interceptor)
        }
        if (loggingEnabled) {
            val logInterceptor = HttpLoggingInterceptor { message -> logMessage(message) }
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            clientBuilder.addInterceptor(logInterceptor)
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(clientBuilder.build())
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }

}
