/*
 * Pairs an optional reward with an optional comment view, both null by default.
 */
package com.renvatec.model.comment

import androidx.annotation.Keep
import discussion.CommentView
import reward.Reward

@Keep
class BeanComment(var reward: Reward? = null,
                  var comment: CommentView? = null
)
