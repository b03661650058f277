/*
 * Holds a list of comment items with total, score and golds counts that start at zero, plus an
 * optional share URL.
 */
package com.renvatec.model.comment

import androidx.annotation.Keep
import discussion.CommentItem

@Keep
class BestComment(var total: Int=0,
                  var score: Int=0,
                  var golds: Int=0,
                  var comments: ArrayList<CommentItem>? = null,
                  var shareUrl: String? = null,)
