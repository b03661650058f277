/*
 * Turns the like and favorite endpoints of ArticleService into LiveData results through
 * BaseViewModel's load. Each method awaits the suspend call and throws ApiException with the
 * response code and message when success() is false. Otherwise it hands result() back to load.
 */
package com.draleren.expressnews.dataengine.ugc

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.BelvonorRetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

class ArticleKtDataManager : BaseViewModel() {
    /**
     * Built on first use from the provider's Retrofit instance, then shared by all four methods.
     */
    private val mArticleService: ArticleService by lazy {
        BelvonorRetrofitProvider
            .getRetrofit()
            .create(ArticleService::class.java)
    }

    /** 添加喜欢  */
    fun addLike(id: String): LiveData<NetResult<Any?>> = load {
        // with makes the response the receiver, so success, code, message and result are read from
        // it.
        with(mArticleService.addLike(id)) {
            if (!success()) throw ApiException(code(), message())
            result()
        }
    }

    /** 删除喜欢  */
    fun deleteLike(id: String): LiveData<NetResult<Any?>> = load {
        with(mArticleService.deleteLike(id)) {
            if (!success()) throw ApiException(code(), message())
            result()
        }
    }

    /** 添加收藏  */
    fun addFavorite(id: String): LiveData<NetResult<Any?>> = load {
        with(mArticleService.addFavorite(id)) {
            if (!success()) throw ApiException(code(), message())
            result()
        }
    }

    /** 删除收藏  */
    fun deleteFavorite(id: String): LiveData<NetResult<Any?>> = load {
        with(mArticleService.deleteFavorite(id)) {
            if (!success()) throw ApiException(code(), message())
            result()
        }
    }
}
