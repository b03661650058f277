/*
 * Holds a comment tag: its id, name, a comment count that defaults to 0, and optional aliases.
 */
package com.draleren.expressnews.dataengine.comment.model

import androidx.annotation.Keep

@Keep
class CommentTag(
    var id: Int,
    var tagName: String,
    var commentTotal: Int = 0,
    var tagNameAlias: List<String>? = null
)
