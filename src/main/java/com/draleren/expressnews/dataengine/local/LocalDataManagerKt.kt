/*
 * Builds query maps for three local endpoints, calls them through one lazily created API object
 * and unwraps each BaseBeanV2: success yields its result, otherwise an ApiException carrying the
 * server code and message is thrown. Each call runs inside BaseViewModel's load, whose return
 * value the method hands back.
 */
package com.draleren.expressnews.dataengine.local

import androidx.lifecycle.LiveData
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.mb.library.app.App
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.BelvonorRetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.more.set.SharedSettings

class LocalDataManagerKt : BaseViewModel() {
    /**
     * Coordinates are read once, on first access, and passed to getRetrofit; later calls reuse
     * that same API object.
     */
    private val localApiLazy = lazy {
        BelvonorRetrofitProvider.getRetrofit(coordinates = loadCoordinates()).create(LocalApi2::class.java)
    }

    private fun loadCoordinates() = SharedSettings.getCachedCoordinates(App.getInstance())


    // 使用懒加载
    private fun getLocalApi() = localApiLazy.value


    fun getFeedList(
        cityId: String,
        feedId: String,
        sourceId: String?,
        sourceType: String?,
        adId: String?,
        page: Int
    ) =
        load {
            val hashMap = mutableMapOf<String, Any>().apply {
                put("cityId", cityId)
                put("feedId", feedId)
                put("page", page)
                // Page size is fixed at 20 items here and in getLocalCityContent.
                put("size", 20)
                // For "post" or "guide" none of sourceType, adId or sourceId is sent, since
                // getHomeModules forwards exactly those two types; e.g. sourceType "video" with
                // adId "7" adds both keys, "post" adds neither.
                if ("post" != sourceType && "guide" != sourceType) {
                    if (isNotEmpty(sourceType)) {
                        put("sourceType", sourceType!!)
                    }
                    if (isNotEmpty(adId)) {
                        put("adId", adId!!)
                    }
                    if (isNotEmpty(sourceId)) {
                        put("sourceId", sourceId!!)
                    }
                }
            }
            val wrapResult = getLocalApi().getFeedList(hashMap)
            // 这里把Api中的结果解析成业务抛出的异常
            if (wrapResult.success()) {
                wrapResult.result()
            } else {
                // 抛出业务异常
                throw ApiException(wrapResult.code(), wrapResult.message())
            }
        }

    fun getHomeModules(cityId: String, sourceId: String?, sourceType: String?) = load {
        val hashMap = mutableMapOf<String, Any>().apply {
            put("cityId", cityId)
            // Only "post" or "guide" is forwarded, and sourceId only with one of them; any other
            // sourceType leaves cityId alone.
            if ("post" == sourceType || "guide" == sourceType) {
                put("sourceType", sourceType!!)
                if (isNotEmpty(sourceId)) {
                    put("sourceId", sourceId!!)
                }
            }
        }

        val wrapResult = getLocalApi().getHomeModules(hashMap)
        if (wrapResult.success()) {
            wrapResult.result()
        } else {
            throw ApiException(wrapResult.code(), wrapResult.message())
        }
    }

    fun getLocalCityContent(cityId: String, page: Int): LiveData<NetResult<ArrayList<Article>>> = load {
        val hashMap = mutableMapOf<String, Any>().apply {
            put("cityId", cityId)
            put("page", page)
            put("size", 20)
        }
        getLocalApi().getLocalCityContent(hashMap).run {
            // Unlike the other two methods, a successful wrapper with a null result throws a
            // NullPointerException here instead of returning null.
            if (this.success()) this.result()!! else throw ApiException(this.code(), this.message())
        }
    }

    companion object
}
