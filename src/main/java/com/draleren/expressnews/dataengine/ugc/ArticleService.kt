/*
 * Retrofit suspend endpoints where POST adds and DELETE removes a like or favorite on the same
 * path, with id substituted into it: id "42" gives /api/article/v1/42/like.
 */
package com.draleren.expressnews.dataengine.ugc

import com.renvatec.api.BaseBeanV2
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

interface ArticleService {
    /** 添加喜欢  */
    @POST("/api/article/v1/{id}/like")
    suspend fun addLike(@Path("id") id: String): BaseBeanV2<Any>

    /** 删除喜欢  */
    @DELETE("/api/article/v1/{id}/like")
    suspend fun deleteLike(@Path("id") id: String): BaseBeanV2<Any>

    /** 添加收藏  */
    @POST("/api/article/v1/{id}/favorite")
    suspend fun addFavorite(@Path("id") id: String): BaseBeanV2<Any>

    /** 删除收藏  */
    @DELETE("/api/article/v1/{id}/favorite")
    suspend fun deleteFavorite(@Path("id") id: String): BaseBeanV2<Any>
}
