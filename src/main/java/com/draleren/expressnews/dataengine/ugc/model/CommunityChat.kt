/*
 * Holds a chat topic with a nullable list of guide items.
 */
package com.draleren.expressnews.dataengine.ugc.model

import androidx.annotation.Keep
import com.renvatec.model.guide.GuideItem
import chat.ChatTopic

@Keep
data class CommunityChat(
    val topic: ChatTopic,
    val list: List<GuideItem>?
)
