/*
 * The view model links a message screen to a local message cache and a remote message API. Cache
 * reads go straight to the repository. Cache writes launch in viewModelScope, switch to
 * Dispatchers.IO and return the Job. Network calls wrap their work in requestLiveData and signal a
 * failed response by throwing ApiException. Server messages are split into one image or text entry
 * each when loaded, and an outgoing message is cached as a text row plus one row per image.
 */
package com.draleren.expressnews.officialmessage

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.draleren.expressnews.dataengine.common.FileUploadManager
import com.draleren.expressnews.kotlin.repository.net.ApiServiceFactory
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import app.util.StringUtils
import com.draleren.expressnews.officialmessage.model.MessageInfo
import com.draleren.expressnews.officialmessage.model.MessageList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import com.draleren.expressnews.dataengine.ugc.model.ImageInfo
import messagecache.MessageEntity
import app.callback.ProgressListener
import app.message.MessageApi
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.mb.library.app.App

class SiteMessageViewModel(private val repository: MessageRepository) : BaseViewModel() {
    /**
     * Built on first access from the App instance, so nothing touches the API until a request is
     * made.
     */
    val messageApi: MessageApi by lazy {
        MessageApi(App.getInstance())
    }

    private val uploadManager by lazy {
        FileUploadManager()
    }

    /**
     * Unlike the write methods, this does not switch dispatcher, so the repository query runs on
     * the caller's thread.
     */
    fun getLocalMessages(userId: String, officialUserId: String, state: Int): List<MessageEntity> {
        return repository.getLocalMessages(userId, officialUserId, state)
    }

    fun observeMessages(userId: String, officialUserId: String): Flow<List<MessageEntity>> {
        return repository.observeMessages(userId, officialUserId)
    }

    /**
     * The returned Job lets callers wait for or cancel the write, and it is also cancelled when
     * viewModelScope ends.
     */
    fun cacheMessage(message: MessageEntity): Job {
        return viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.cacheMessage(message)
            }
        }
    }

    /**
     * Only the state value is passed, so the repository decides which rows it changes.
     */
    fun changeMessageState(state: Int): Job {
        return viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.changeMessageState(state)
            }
        }
    }

    fun deleteMessage(id: Long): Job {
        return viewModelScope.launch {
            withContext(Dispatchers.IO) {
                repository.deleteMessage(id)
            }
        }
    }

    fun loadMessages(
        officialUserId: String,
        page: Int,
        size: Int = 20
    ): LiveData<NetResult<MessageList?>> {
        // The page size defaults to 20 when callers leave it out.
        val params = mapOf("officialUserId" to officialUserId, "page" to page, "size" to size)
        return requestLiveData {
            val bean = messageApi.getMessages(params)
            if (!bean.success()) {
                throw ApiException(bean.code(), bean.message())
            }
            // A null result skips the split, and the LiveData then carries a null MessageList.
            bean.result()?.apply {
                // Split each message into one entry per image followed by one entry for its text
                val newMessages = mutableListOf<MessageInfo>()
                // For example, a message with two images and the text "hi" becomes three entries
                // with the same id: image one, image two, then the text. A message with no images
                // and empty text is dropped.
                messages?.forEach {
                    it.images?.forEach { image ->
                        val imageMessage = MessageInfo(it.id, null, listOf(image), it.createTime, it.senderId)
                        newMessages.add(imageMessage)
                    }
                    if (StringUtils.isNotEmpty(it.message)) {
                        val textMessage = MessageInfo(it.id, it.message, null, it.createTime, it.senderId)
                        newMessages.add(textMessage)
                    }
                }
                // The flattened list replaces messages on the same result object that the block
                // returns.
                messages = newMessages
            }
        }
    }

    fun sendMessage(message: MessageInfo, userId: String, userName: String?, userAvatar: String?, officialUserId: String, officialUserName: String?, officialUserAvatar: String?): Job {
        return viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The text row is stored with a null image url, and it is written before the image
                // rows, the reverse of the order loadMessages produces.
                if(StringUtils.isNotEmpty(message.message)) {
                    val messageEntity = MessageEntity(message.id,
                        message.message,
                        null,
                        message.createTime,
                        message.senderId,
                        message.state,
                        userId,
                        userName,
                        userAvatar,
                        officialUserId,
                        officialUserName,
                        officialUserAvatar)
                    repository.cacheMessage(messageEntity)
                }
                // Each image row also copies message.message, so all rows from one send share the
                // id and the text.
                message.images?.forEach { image ->
                    val imageMessage = MessageEntity(message.id,
                        message.message,
                        image.url,
                        message.createTime,
                        message.senderId,
                        message.state,
                        userId,
                        userName,
                        userAvatar,
                        officialUserId,
                        officialUserName,
                        officialUserAvatar)
                    repository.cacheMessage(imageMessage)
                }
            }
        }
    }

    fun sendMessageWithImages(
        officialUserId: String,
        clientGeneratedId: String?,
        message: String?,
        images: List<ImageInfo>?
    ): LiveData<NetResult<MessageInfo>> {
        val newParams = mutableMapOf<String, Any>("officialUserId" to officialUserId)
        newParams.apply {
            // Optional fields are added only when non-null, so the request leaves those keys out
            // rather than sending nulls.
            clientGeneratedId?.let { put("clientGeneratedId", it) }
            message?.let { put("message", it) }
            images?.let { put("images", it) }
        }
        return requestLiveData {
            val bean = messageApi.sendMessage(newParams)
            if (!bean.success()) {
                throw ApiException(bean.code(), bean.message())
            }
            // A successful response without data is still treated as a failure, with code -99.
            bean.result() ?: throw ApiException(-99, "data is null.")
        }
    }

    /**
     * Delegates to the lazily created FileUploadManager and returns whatever it returns.
     */
    fun uploadImages(imagesPath: String, progressListener: ProgressListener) = uploadManager.uploadFileWithListener(imagesPath, progressListener)

    companion object
}
