package com.draleren.expressnews.officialmessage

import kotlinx.coroutines.flow.Flow
import messagecache.MessageEntity
import messagecache.SiteMessageDao

/** The site messages kept on the device (sending or failed) for SiteMessageViewModel. */
class MessageRepository(private val dao: SiteMessageDao) {

    fun getLocalMessages(userId: String, officialUserId: String, state: Int): List<MessageEntity> =
        dao.getMessages(userId, officialUserId, state)

    fun observeMessages(userId: String, officialUserId: String): Flow<List<MessageEntity>> =
        dao.observeMessages(userId, officialUserId)

    fun cacheMessage(message: MessageEntity) = dao.insert(message)

    /** Cached rows stored without a state take this one. */
    fun changeMessageState(state: Int) = dao.setStateWhereUnset(state)

    fun deleteMessage(id: Long) = dao.delete(id)
}
