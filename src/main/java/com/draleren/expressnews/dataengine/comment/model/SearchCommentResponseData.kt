/*
 * Holds a comment search result: the total, optional tag aliases, and a list of comments whose
 * entries may be null, reached through an explicit getter and setter.
 */
package com.draleren.expressnews.dataengine.comment.model

import androidx.annotation.Keep
import com.draleren.expressnews.comment.CommentData

@Keep
class SearchCommentResponseData(
        var total: Int,
        var tagNameAlias: List<String>?,
        private var commentList: List<CommentData?>?
) {

    fun getCommentList(): List<CommentData?>? {
        return commentList
    }

    fun setCommentList(commentList: List<CommentData?>?) {
        this.commentList = commentList
    }
}
