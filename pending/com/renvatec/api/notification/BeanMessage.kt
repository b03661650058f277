/*
 * Holds a list of messages and a list of group previews; both lists start empty.
 */
package com.renvatec.api.notification

import androidx.annotation.Keep
import com.renvatec.model.push.DmMessage
import app.message2.MessageGroupPreview

@Keep
class BeanMessageKt {
        var messages:ArrayList<DmMessage> = ArrayList()
        var messageGroupPreviews:ArrayList<MessageGroupPreview> = ArrayList()

}
