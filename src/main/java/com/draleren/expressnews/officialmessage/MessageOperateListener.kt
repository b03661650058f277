package com.draleren.expressnews.officialmessage

import com.draleren.expressnews.officialmessage.model.MessageInfo

/** What OfficialMessageAdapter's rows ask of their screen. */
interface MessageOperateListener {
    fun onImageClick(position: Int)

    /** A tap on a row outside its image. */
    fun onContentClick()

    /** The retry button of a message that failed to send. */
    fun onResend(messageInfo: MessageInfo)

    /** The rows near the oldest one are shown: the next page is wanted. */
    fun onLoadMore()

    /** onContentClick under the adapter's name for it. */
    fun onItemClick() = onContentClick()
}
