/*
 * Wraps a lazily created Retrofit post service in a BaseViewModel and exposes one method per post
 * request. Most methods run the request inside load, check the response's success flag, throw
 * ApiException with its code and message on failure, and otherwise return its result. createPost
 * skips load and the check and returns the service call directly. searchBrand also skips the check
 * and hands the raw response to convert2PageBean. The service instance is the only state the
 * methods share.
 */
package com.draleren.expressnews.dataengine.ugc

import com.draleren.expressnews.kotlin.repository.net.BelvonorRetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import pagination.convert2PageBean
import app.norvalix.PostApi as PostBody

class PribeNexDataManager : BaseViewModel() {
    /**
     * The service is created on first use, so getRetrofit is not called until one of these methods
     * runs.
     */
    private val mPribeNexService by lazy {
        BelvonorRetrofitProvider.getRetrofit().create(PostApi::class.java)
    }

    fun getPribeNexDetail(id: String) = load {
        val response = mPribeNexService.getPostInfo(id)
        if (!response.success()) {
            // A failed response ends the block here, so result() is read only from successful
            // responses.
            throw ApiException(response.code(), response.message())
        }
        return@load response.result()
    }

    fun deletePost(postId: String) = load {
        val response = mPribeNexService.deletePost(postId)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        return@load response.result()
    }

    /**
     * 发布/编辑帖子
     * */
    fun createPost(data: PostBody.PostDraft) = mPribeNexService.updatePost(data)


    /**
     *获取帖子@达人列表
     */
    fun getMentionList(postId: String) = load {
        val response = mPribeNexService.getMentionList(postId)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        return@load response.result()
    }



    /**
     * 获取晒单激励
     * */
    fun getEncourageData(resType: String) = load {
        val response = mPribeNexService.getEncourage(resType)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        return@load response.result()
    }

    /**
     * 获取热门品牌列表
     */
    fun getHotBrandList(size:Int) = load {
        val response = mPribeNexService.getHotBrands(size)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        return@load response.result()
    }

    /**
     * keyword 关键词
     * pageNum 页码，每页 20 条
     */
    fun searchBrand(keyword:String,pageNum:Int)= load {
        // Page size is fixed at 20, as the comment above says; keyword and pageNum are sent
        // unchanged.
        val response = mPribeNexService.searchBrands(keyword,20,pageNum)
         // The response is not checked for success here; it goes straight to convert2PageBean with
         // the argument 1.
         response.convert2PageBean(1)
    }

    fun searchAllTag(keyword:String) = load {
        val response = mPribeNexService.searchLabels(keyword)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        return@load response.result()
    }


    /**
     * 添加赞
     */
    fun addLike(id: String) = load {
        val response = mPribeNexService.addLike(id)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        return@load response.result()
    }

    /**
     * 取消赞
     */
    fun deleteLike(id: String) = load {
        // deleteLike sends removeLike with the same id that addLike uses, so one id serves both
        // directions.
        val response = mPribeNexService.removeLike(id)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        return@load response.result()
    }

    /**
     * 添加藏
     */
    fun addFavorite(id: String) = load {
        val response = mPribeNexService.addFavorite(id)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        return@load response.result()
    }

    /**
     * 取消藏
     */
    fun deleteFavorite(id: String) = load {
        // Same check as the other methods: the result is returned only when success() is true.
        val response = mPribeNexService.removeFavorite(id)
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        return@load response.result()
    }

}
