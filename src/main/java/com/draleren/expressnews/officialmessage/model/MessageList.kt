/*
 * Pairs the user and the official user with an optional mutable list of their messages.
 */
package com.draleren.expressnews.officialmessage.model

import androidx.annotation.Keep

@Keep
data class MessageList(
    var user: MessageUserInfo,
    var officialUser: MessageUserInfo,
    var messages: MutableList<MessageInfo>? = null
)
