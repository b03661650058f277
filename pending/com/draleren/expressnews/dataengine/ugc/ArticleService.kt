package com.draleren.expressnews.dataengine.ugc

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2
import mm.b
import mm.o_2
import mm.s_2

/**
 * Each add/delete pair shares one path and differs only in its method annotation, so a path change
 * must be made in both.
 */
interface ArticleService {
    /** 添加喜欢  */
    @o_2("/api/article/v1/{id}/like")
    suspend fun addLike(@s_2("id") id: String): ApiResponse2<Any>

    /** 删除喜欢  */
    @b("/api/article/v1/{id}/like")
    suspend fun deleteLike(@s_2("id") id: String): ApiResponse2<Any>

    /** 添加收藏  */
    @o_2("/api/article/v1/{id}/favorite")
    suspend fun addFavorite(@s_2("id") id: String): ApiResponse2<Any>

    /** 删除收藏  */
    @b("/api/article/v1/{id}/favorite")
    suspend fun deleteFavorite(@s_2("id") id: String): ApiResponse2<Any>
}
