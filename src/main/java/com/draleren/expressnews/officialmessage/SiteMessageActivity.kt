/*
 * Shows a chat thread between the signed-in user and one official account, merging messages cached
 * in a local database (pending or failed sends) with pages fetched from the server. Everything is
 * shown newest first in a reversed list. Text sends are cached through the view model and then
 * posted to the server. Image sends first upload the picked file while updating a progress value
 * on the message, then post the uploaded image info. messageList holds server pages plus
 * successful sends, displayedMessageList is the merged list given to the adapter, and imageList
 * and imageIndexMap are rebuilt from it for the image previewer. Paging is gated by loadState, and
 * the unsent draft is kept per official account between onStop and onStart.
 */
package com.draleren.expressnews.officialmessage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.belvonor.android.R
import callback.RequestCallback
import com.belvonor.android.databinding.ActivitySiteMessageBinding
import com.mb.library.app.App
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.ActivityUtils
import app.util.StringUtils
import com.draleren.expressnews.more.set.SharedSettings
import com.draleren.expressnews.officialmessage.model.MessageInfo
import com.draleren.expressnews.officialmessage.model.MessageList
import com.draleren.expressnews.officialmessage.model.MessageUserInfo
import com.draleren.expressnews.officialmessage.widget.InputView
import com.draleren.expressnews.photo.BelvonorImagePreviewAct
import com.draleren.expressnews.user.UserSession
import app.router.DeepLinkRouter
import kotlinx.coroutines.launch
import com.draleren.expressnews.dataengine.ugc.model.ImageInfo
import app.callback.ProgressListener as ImageUploadListener
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.ImageUploader

class SiteMessageActivity : BaseKtActivity() {

    private lateinit var mBinding: ActivitySiteMessageBinding
    /**
     * Local cached messages converted to MessageInfo; cleared and refilled on every emission of
     * the local message flow.
     */
    private var messages = mutableListOf<MessageInfo>()
    /**
     * Server-side thread: the first page response, later pages appended to it, and successfully
     * sent items inserted at its front. It is built locally with an empty message list if the
     * local flow emits before the server answers.
     */
    private var messageList: MessageList? = null
    /**
     * Merged list handed to the adapter; failure handlers read the user and official user info
     * from it when re-caching a message.
     */
    private var displayedMessageList: MessageList? = null
    private lateinit var mAdapter: OfficialMessageAdapter
    val localDao: MessageRepository by lazy { MessageRepository(App.siteMessageLocalDao()) }
    private val viewModel: SiteMessageViewModel by viewModels {
        SiteMessageViewModelFactory(localDao)
    }

    /**
     * Falls back to "0" when the intent carries no official_user_id; both the local query and the
     * server requests use this value.
     */
    private var officialUserId: String = "0"
    private var officialUserName: String? = null
    private var userId: String = UserSession.getUserId()
    private var userName: String = UserSession.getUserName()
    private var userAvatar: String = UserSession.getUserAvatar()

    /**
     * loadMoreMessages only starts a request in states 0 and 3, so 1 and 2 block duplicate
     * requests and 4 stops paging for the life of the activity.
     */
    private var loadState = 0  //0未加载  1正在第一次加载 2正在非第一次加载  3加载出错 4数据全部加载完
    /**
     * Advanced only after a successful load, so a failed page is requested again with the same
     * number.
     */
    private var page = 1   //正加载的页面号

    private var imageList = ArrayList<ImageInfo>()
    private var imageIndexMap = mutableMapOf<Int, Int>()  // Map from message position to its image's index in imageList before reversal

    /**
     * Collects the first image of each displayed message, records its index by list position, then
     * reverses the list. Example: images at positions 0 and 3 give the map {0:0, 3:1} and, after
     * reversal, imageList [image of 3, image of 0].
     */
    private fun rebuildImageList() {
        imageList.clear()
        imageIndexMap.clear()
        var index = 0
        // Positions are indices into displayedMessageList.messages, which is ordered newest first.
        displayedMessageList?.messages?.forEachIndexed { position, messageInfo ->
            messageInfo.images?.let {
                if (it.isNotEmpty()) {
                    imageList.add(it[0])
                    imageIndexMap[position] = index
                    index++
                }
            }
        }
        // After reversal imageList runs oldest to newest, so onImageClick has to mirror the stored
        // index.
        imageList.reverse()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = ActivitySiteMessageBinding.inflate(layoutInflater, container, false)
        return mBinding.root
    }

    /**
     * initData's collector uses mAdapter and officialUserId, which initView sets; each emission
     * re-merges the cached messages with messageList and replaces the adapter's list.
     */
    override fun initData() {
        // Observe local messages
        lifecycleScope.launch {
            viewModel.observeMessages(userId, officialUserId).collect { localMessages ->
                messages.clear()
                localMessages.forEach { localMessage ->
                    val messageInfo = MessageInfo(
                        id = localMessage.id,
                        message = localMessage.message,
                        createTime = localMessage.createTime ?: System.currentTimeMillis(),
                        senderId = localMessage.senderId,
                        state = localMessage.state
                    )
                    // Only one image URL is stored per cached row, so it is restored as a single
                    // ImageInfo.
                    if (StringUtils.isNotEmpty(localMessage.imageUrl)) {
                        messageInfo.images = listOf(ImageInfo().apply { url = localMessage.imageUrl })
                    }
                    messages.add(messageInfo)
                }
                
                val allMessages = mutableListOf<MessageInfo>()
                allMessages.addAll(messages)
                // A placeholder thread with the session user, the intent's official user and an
                // empty message list lets the merge below run before the first server page
                // arrives.
                if (messageList == null) {
                    messageList = MessageList(
                        user = MessageUserInfo(
                            id = userId,
                            name = userName,
                            avatar = userAvatar
                        ),
                        officialUser = MessageUserInfo(
                            id = officialUserId,
                            name = officialUserName
                        ),
                        messages = ArrayList()
                    )
                }
                messageList?.let { list ->
                    list.messages?.let { allMessages.addAll(it) }
                    // Sorts by descending createTime, so index 0 is the newest message.
                    if (allMessages.size > 1) {
                        allMessages.sortWith(Comparator { message1, message2 -> message2.createTime.compareTo(message1.createTime) })
                    }
                    // A new MessageList wraps the merged copy, leaving messageList's own message
                    // list unsorted and untouched.
                    displayedMessageList = MessageList(list.user, list.officialUser, allMessages)
                    mAdapter.setMessageList(displayedMessageList)
                }
                rebuildImageList()
            }
        }
        
        // Load messages from server
        loadMoreMessages()
    }

    override fun initView(savedInstanceState: Bundle?) {
        officialUserId = intent.getStringExtra("official_user_id") ?: "0"
        officialUserName = intent.getStringExtra("official_user_name")
        // With an immersive status bar, the title bar is made taller by the status bar height and
        // padded down by the same amount so its content stays below the status bar.
        if (ActivityUtils.supportsImmersiveStatusBar(this)) {
            setImmersiveStatusBar(true)
            mBinding.titleBar.layoutParams.height =
                getStatusBarHeight() + resources.getDimensionPixelSize(R.dimen.title_bar_height)
            mBinding.titleBar.setPadding(0, getStatusBarHeight(), 0, 0)
        }

        mBinding.title.paint.isFakeBoldText = true
        mBinding.title.text = officialUserName

        mBinding.btnBack.setOnClickListener {
            finish()
        }

        val layoutManager = LinearLayoutManager(this)
        // Reversed layout puts item 0 at the bottom, so the newest message sits next to the input,
        // and scrolling to position 0 shows the latest message.
        layoutManager.reverseLayout = true
        mBinding.messageRecyclerView.layoutManager = layoutManager

        mAdapter = OfficialMessageAdapter(this, officialUserId, object : MessageOperateListener {
            override fun onImageClick(position: Int) {
                val intent = Intent(this@SiteMessageActivity, BelvonorImagePreviewAct::class.java)
                // Mirrors the index taken before imageList was reversed. Example: with two images,
                // position 3 mapped to index 1 opens preview index 2 - 1 - 1 = 0. A position with
                // no map entry is treated as index 0.
                intent.putExtra("position", imageList.size - (imageIndexMap[position] ?: 0) - 1)
                intent.putExtra("datas", imageList)
                intent.putExtra("type", "common")
                startActivity(intent)
                mBinding.inputLayout.hideKeyboard()
            }

            override fun onContentClick() {
                mBinding.inputLayout.hideKeyboard()
            }

            override fun onResend(messageInfo: MessageInfo) {
                // State 1 marks a message as sending; the request handlers later set 0 on success
                // or 2 on failure.
                messageInfo.state = 1
                // Image messages are uploaded again from the image's stored URL; text messages go
                // straight to the send request.
                if (!messageInfo.images.isNullOrEmpty()) {
                    // 重新发送图片消息
                    uploadMessageImages(messageInfo)
                } else {
                    resendMessage(messageInfo)
                }

            }

            override fun onLoadMore() {
                loadMoreMessages()
            }
        })

        mBinding.messageRecyclerView.adapter = mAdapter

        mBinding.inputLayout.mActionListener = object : InputView.ActionListener {
            override fun onFocusGained() {
                mBinding.messageRecyclerView.smoothScrollToPosition(0)
            }

            override fun onMoreClick() {
                DeepLinkRouter.launchPhotoPickerFromAction(mBinding.inputLayout.context, 9, "sitMessage", 10001)
            }

            override fun onSend(text: String) {
                // Local id is milliseconds times 1000 plus the microsecond part of nanoTime (0 to
                // 999). Example: 5 ms and nanoTime 123456789 give 5000 + 456 = 5456.
                val item = MessageInfo(
                    id = System.currentTimeMillis() * 1000 + (System.nanoTime() / 1000 % 1000),
                    message = text,
                    createTime = System.currentTimeMillis(),
                    senderId = userId,
                    state = 1
                )
                // The message is cached locally in the sending state before the network request,
                // so it appears in the thread at once through the local flow.
                item.senderId?.let { senderId ->
                    viewModel.sendMessage(
                        item,
                        senderId,
                        messageList?.user?.name,
                        messageList?.user?.avatar,
                        officialUserId,
                        messageList?.officialUser?.name,
                        messageList?.officialUser?.avatar
                    )
                }
                resendMessage(item)
                mBinding.inputLayout.clearText()
            }
        }

        mBinding.inputLayout.softInputListener = (object : InputView.SoftInputListener {
            override fun onKeyboardHidden() {
                setSoftInputHidden(true)
            }

            override fun onKeyboardShown() {
                setSoftInputHidden(false)
            }
        })

        mBinding.root.setOnClickListener {
            mBinding.inputLayout.hideKeyboard()
        }

        viewModel.changeMessageState(0)
        // Messages still left in the sending state (1) are marked failed (2) and cached again
        viewModel.getLocalMessages(userId, officialUserId, 1).forEach {
            it.state = 2
            viewModel.cacheMessage(it)
        }
    }

    /**
     * Sends the item's own text and images as they are, without uploading anything.
     */
    private fun resendMessage(item: MessageInfo) {
        sendMessageRequest(item, item.message, item.images)
    }

    /**
     * Resend path for image messages: re-uploads the first image's URL, then posts the uploaded
     * image info, mirroring sendImageMessage without creating or caching a new message.
     */
    private fun uploadMessageImages(item: MessageInfo) {
        if(item.images !=null && item.images!!.isNotEmpty()) {
            val imageInfo = item.images!![0]
            // If the first image has no URL, the method returns and no upload starts.
            val imageUrl = imageInfo.url ?: return
            viewModel.uploadImages(imageUrl, object : ImageUploadListener {
                override fun onProgress(percent: Int) {
                    runOnUiThread {
                    item.images?.let {
                        if (it.isNotEmpty()) {
                            val image = it[0]
                            // Upload progress is scaled to at most 90; the send success handler
                            // sets 100. Example: 50 percent uploaded shows 45.
                            image.imageUploadProgress = 0.9f*percent
                            // 进度变化时更新视图
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                    }
                }
            }).observe(this, RequestCallbackWrapperForJava<ImageInfo?>(callback = object : RequestCallback<ImageInfo?> {
                override fun onPostSuccess(imgInfo: ImageInfo?) {
                    // finishUpload is called for this URL in both the success and the failure
                    // handler.
                    ImageUploader.finishUpload(imageUrl)
                    if (imgInfo != null) {
                        sendMessageRequest(item, null, listOf(imgInfo))
                    }
                }

                // On upload failure the message is marked failed (2) and cached again with that
                // state, so it stays in the thread and can be resent.
                override fun onBizFail(errCode: Int, message: String): Boolean {
                    item.state = 2
                    mAdapter.notifyDataSetChanged()
                    displayedMessageList?.user?.id?.let { senderId ->
                        viewModel.sendMessage(
                            item,
                            senderId,
                            displayedMessageList?.user?.name,
                            displayedMessageList?.user?.avatar,
                            officialUserId,
                            displayedMessageList?.officialUser?.name,
                            displayedMessageList?.officialUser?.avatar
                        )
                    }
                    ImageUploader.finishUpload(imageUrl)
                    return true
                }
            }))
        }
    }

    private fun sendMessageRequest(item: MessageInfo, message: String?, images: List<ImageInfo>?) {
        // The message's local id is sent as a string alongside the text or the uploaded images.
        viewModel.sendMessageWithImages(officialUserId, item.id.toString(), message, images).observe(this, RequestCallbackWrapperForJava<MessageInfo>(callback = object : RequestCallback<MessageInfo> {
            override fun onPostSuccess(serverItem: MessageInfo?) {
                // Delete from local DB after successful send
                viewModel.deleteMessage(item.id)
                
                mBinding.messageRecyclerView.smoothScrollToPosition(0)
                // Marks the message sent and sets the first image's progress to 100.
                item.state = 0
                item.images?.get(0)?.imageUploadProgress = 100f
                // The server's id and creation time replace the locally generated ones.
                serverItem?.let {
                    item.id = it.id
                    item.createTime = it.createTime
                }
                // The item is inserted at the front of messageList, matching its newest-first
                // order, so it remains after its local row is deleted.
                messageList?.let { list ->
                    if (list.messages == null) {
                        list.messages = mutableListOf(item)
                    } else {
                        list.messages!!.add(0, item)
                    }
                }
            }

            override fun onBizFail(errCode: Int, message: String): Boolean {
                // Request failure marks the message failed (2), refreshes the list, and re-caches
                // the message with that state.
                item.state = 2
                mAdapter.notifyDataSetChanged()
                displayedMessageList?.user?.id?.let { userId ->
                    viewModel.sendMessage(
                        item,
                        userId,
                        displayedMessageList?.user?.name,
                        displayedMessageList?.user?.avatar,
                        officialUserId,
                        displayedMessageList?.officialUser?.name,
                        displayedMessageList?.officialUser?.avatar
                    )
                }
                return true
            }

        }))
    }

    /**
     * Handles one picked image: creates a sending message with 0 progress, caches it, uploads the
     * file, then posts the uploaded image info through sendMessageRequest.
     */
    private fun sendImageMessage(imageUrl: String) {
        val imageInfo = ImageInfo().apply {
            url = imageUrl
            imageUploadProgress = 0f
        }

        val item = MessageInfo(
            id = System.currentTimeMillis() * 1000 + (System.nanoTime() / 1000 % 1000),
            images = listOf(imageInfo),
            createTime = System.currentTimeMillis(),
            senderId = userId,
            state = 1
        )
        // The message is cached locally only once displayedMessageList exists, that is, after the
        // local flow or the first server page has produced it.
        displayedMessageList?.let {
            item.senderId?.let { senderId ->
                viewModel.sendMessage(
                    item,
                    senderId,
                    displayedMessageList?.user?.name,
                    displayedMessageList?.user?.avatar,
                    officialUserId,
                    displayedMessageList?.officialUser?.name,
                    displayedMessageList?.officialUser?.avatar
                )
            }
        }

        viewModel.uploadImages(imageUrl, object : ImageUploadListener {
            override fun onProgress(percent: Int) {
                runOnUiThread {
                    item.images?.let {
                        if (it.isNotEmpty()) {
                            it[0].imageUploadProgress = 0.9f*percent
                            mAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }).observe(this, RequestCallbackWrapperForJava<ImageInfo?>(callback = object : RequestCallback<ImageInfo?> {
            override fun onPostSuccess(imgInfo: ImageInfo?) {
                ImageUploader.finishUpload(imageUrl)
                if (imgInfo != null) {
                    sendMessageRequest(item, null, listOf(imgInfo))
                }
            }

            override fun onBizFail(errCode: Int, message: String): Boolean {
                item.state = 2
                mAdapter.notifyDataSetChanged()
                displayedMessageList?.user?.id?.let { userId ->
                    viewModel.sendMessage(
                        item,
                        userId,
                        displayedMessageList?.user?.name,
                        displayedMessageList?.user?.avatar,
                        officialUserId,
                        displayedMessageList?.officialUser?.name,
                        displayedMessageList?.officialUser?.avatar
                    )
                }
                ImageUploader.finishUpload(imageUrl)
                return true
            }
        }))
    }

    private fun loadMoreMessages() {
        // Only the idle (0) and error (3) states start a request; 1 is set for the first page and
        // 2 for later pages.
        if(loadState==0 || loadState==3) {
            loadState = if (page == 1) 1 else 2
            // Load a page from the server
            viewModel.loadMessages(officialUserId, page).observe(this, RequestCallbackWrapperForJava<MessageList?>(callback = object : RequestCallback<MessageList?> {
                override fun onPostSuccess(loadList: MessageList?) {
                    // A null body is treated like a failure, so the next onLoadMore retries the
                    // same page.
                    if (loadList == null) {
                        loadState = 3
                        return
                    }
                    // Later pages hold older messages and are appended to the end of both lists
                    // without re-sorting.
                    if (page != 1 && messageList != null) {
                        val list = loadList.messages
                        if (list != null && list.isNotEmpty()) {
                            // Start index of the inserted range. Example: 20 messages shown and 15
                            // received notifies an insertion at 20 to 34.
                            val receivedCount = displayedMessageList?.messages?.size ?: 0
                            messageList?.messages?.addAll(list)
                            displayedMessageList?.messages?.addAll(list)
                            mAdapter.notifyItemRangeInserted(receivedCount, list.size)
                            rebuildImageList()
                            page++
                            loadState = 0
                        } else {
                            // An empty later page means the history is exhausted, and paging
                            // stops.
                            loadState = 4
                        }
                    } else {
                        // The first page replaces messageList, including any placeholder built by
                        // the local collector, and is merged and sorted with the cached messages
                        // the same way initData does.
                        messageList = loadList
                        val allMessages = mutableListOf<MessageInfo>()
                        allMessages.addAll(messages)
                        loadList.messages?.let { allMessages.addAll(it) }
                        if (allMessages.size > 1) {
                            allMessages.sortWith(Comparator { message1, message2 -> message2.createTime.compareTo(message1.createTime) })
                        }
                        // Update display with the merged list
                        displayedMessageList = MessageList(loadList.user, loadList.officialUser, allMessages)
                        mAdapter.setMessageList(displayedMessageList)
                        page++
                        loadState = 0
                        rebuildImageList()
                    }
                }

                override fun onBizFail(errCode: Int, message: String): Boolean {
                    // Error state lets the next onLoadMore retry the same page number.
                    loadState = 3
                    Toast.makeText(this@SiteMessageActivity, this@SiteMessageActivity.getString(R.string.tips_awful_network), Toast.LENGTH_SHORT).show()
                    return true
                }
            }))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10001 matches the request code passed to openImagePicker in onMoreClick.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            // Scrolls to the newest message before the picked images are added.
            mBinding.messageRecyclerView.smoothScrollToPosition(0)
            // The picker result may carry an "imagepath" string list or a single "imagepath"
            // string; each path becomes a separate image message.
            val paths = data?.getStringArrayListExtra("imagepath")
            if (paths != null && paths.isNotEmpty()) {
                for (path in paths) {
                    sendImageMessage(path)
                }
            } else {
                val singlePath = data?.getStringExtra("imagepath")
                if (singlePath != null) {
                    sendImageMessage(singlePath)
                }
            }
        }
    }

    /**
     * The saved draft is restored only into an empty input, then cleared from settings so it is
     * used only once.
     */
    override fun onStart() {
        super.onStart()
        val inputText = mBinding.inputLayout.getText()
        if (inputText.isNullOrEmpty()) {
            mBinding.inputLayout.setText(SharedSettings.getSiteMessageInputCache(this, officialUserId))
        }
        SharedSettings.setSiteMessageInputCache(this, officialUserId, "")
    }

    override fun onStop() {
        // The current input text, even if empty, is saved as the draft for this official account;
        // a null text leaves the cleared value written in onStart.
        val textToSave = mBinding.inputLayout.getText()
        textToSave?.let {
            SharedSettings.setSiteMessageInputCache(this, officialUserId, it)
        }
        super.onStop()
    }
}
