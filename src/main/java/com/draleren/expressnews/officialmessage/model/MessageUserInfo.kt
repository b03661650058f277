/*
 * User identity with an id that defaults to empty and an optional name and avatar.
 */
package com.draleren.expressnews.officialmessage.model

import androidx.annotation.Keep

@Keep
data class MessageUserInfo(
    var id: String = "",
    var name: String? = null,
    var avatar: String? = null
)
