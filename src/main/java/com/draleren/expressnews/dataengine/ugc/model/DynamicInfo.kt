/*
 * Holds a post's engagement counts, its author, its comment permissions and the viewer's like and
 * favorite state as mutable fields. @Keep stops shrinking from renaming or removing these members,
 * so they can be set by name.
 */
package com.draleren.expressnews.dataengine.ugc.model

import androidx.annotation.Keep
import app.auth.UserProfile

@Keep
class DynamicInfo {

    /**
     * 阅读数量
     */
    var viewNum = 0

    /**
     * 收藏数量
     */
    var favoriteNum = 0

    /**
     * 点赞数量
     */
    var likeNum = 0

    /**
     * 评论数量
     */
    var commentNum = 0

    /**
     * 分享数量
     */
    var shareNum = 0

    /**
     * 被分享的人数
     */
    var shareUserCount = 0

    /**
     * 帖子作者
     */
    var author: UserProfile? = null

    /**
     * hideComment is an Int, not a Boolean like commentDisabled. Like the counts above, it
     * defaults to 0 until set.
     */
    var hideComment = 0

    /**
     * 评论权限控制对象
     */
    var commentAuthority: CommentAuthority? = null

    /**
     * 收藏状态
     */
    var isFavorite = false

    var commentDisabled = false

    /**
     * isLike, like isFavorite, records the viewer's own state and starts as false.
     */
    var isLike = false

    /**
     * 评论权限
     */
    @Keep
    data class CommentAuthority(
        /**
         * 禁止看评论
         */
        val disableRead: Boolean,
        /**
         * 禁止发评论
         */
        val disableWrite: Boolean,
    )
}
