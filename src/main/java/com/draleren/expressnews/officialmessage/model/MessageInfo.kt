/*
 * Data class holding one message with its images, sender and time, and a send state that defaults
 * to successful.
 */
package com.draleren.expressnews.officialmessage.model

import androidx.annotation.Keep
import com.draleren.expressnews.dataengine.ugc.model.ImageInfo

@Keep
data class MessageInfo(
    var id: Long = 0L,
    var message: String? = null,
    var images: List<ImageInfo>? = null,
    var createTime: Long = 0L,
    var senderId: String?,
    var state: Int? = STATE_SENT_SUCCESSFUL,
) {
    /**
     * Codes stored in `state`: 0 means sent, 1 means sending and 2 means failed.
     */
    companion object {
        const val STATE_SENT_SUCCESSFUL = 0
        const val STATE_SENDING = 1
        const val STATE_SENT_FAILED = 2
    }
}
