/*
 * Groups a resource's id, type, title, image URL and scheme info with comment data; every field
 * starts as null.
 */
package com.renvatec.model.push

import androidx.annotation.Keep
import app.ad.model.SchemeInfo
import com.draleren.expressnews.comment.CommentData

@Keep
class CommentResInfo {
    var resId: String? = null
    var resType: String? = null
    var resTitle: String? = null
    var resImageUrl: String? = null
    var comment: CommentData? = null
    var resScheme: SchemeInfo? = null
}
