/*
 * Holds one post with its author and the string ids tying it to a product, group and subject;
 * every field starts null.
 */
package com.renvatec.model.sku

import androidx.annotation.Keep

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo

@Keep
class SubjectPost {
    var author: UserInfo? = null
    var id: String? = null
    var spId: String? = null
    var spGroupId: String? = null
    var spSubjectId: String? = null
    var title: String? = null
    var description: String? = null
    var postId: String? = null
    var postImagesStr: String? = null
    var showPostImage: String? = null
}
