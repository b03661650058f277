/*
 * Binds one message thread to a RecyclerView and picks one of four row kinds for each message from
 * its sender and content. setMessageList replaces the whole MessageList. getItemViewType and
 * onCreateViewHolder map the four kinds onto two layouts. onBindViewHolder fills in the avatar,
 * the text or first image, the timestamp and the send state, then asks for more data near the end.
 * Clicks, resends and image taps go to MessageOperateListener. Images load through
 * ImageLoadListener, which sizes each ImageView to the image's aspect ratio within imageSize
 * before setting the drawable.
 */
package com.draleren.expressnews.officialmessage

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.belvonor.android.databinding.ItemMineMessageBinding
import com.belvonor.android.databinding.ItemOfficialMessageBinding
import com.draleren.expressnews.officialmessage.model.MessageInfo
import com.draleren.expressnews.officialmessage.model.MessageList
import image.ImageLoader

class OfficialMessageAdapter(private val context: Context,
                             private val officialUserId: String,
                             private val messageOperateListener: MessageOperateListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Codes returned by getItemViewType; a message with neither text nor images gets 0, which no
     * constant names.
     */
    companion object {
        const val TYPE_OFFICIAL_TEXT = 1
        const val TYPE_OFFICIAL_IMAGE = 2
        const val TYPE_MINE_TEXT = 3
        const val TYPE_MINE_IMAGE = 4
    }

    private val inflater = LayoutInflater.from(context)
    /**
     * Sole source for item count, positions and both avatars; null means no rows.
     */
    private var messageList: MessageList? = null
    /**
     * Pixel size of dp220. ImageLoadListener uses it as the longest side of every message image.
     */
    private val imageSize: Int = context.resources.getDimensionPixelSize(R.dimen.dp220)

    /**
     * Avatars show account_avatar while loading and on error, and are cropped to a circle.
     */
    private val avatarOptions = RequestOptions()
        .placeholder(R.drawable.account_avatar) //图片加载出来前，显示的图片
        .error(R.drawable.account_avatar) //图片加载失败后，显示的图片
        .fitCenter() //设置缩放方式
        .transform(CircleCrop())

    private val imageOptions: RequestOptions = RequestOptions()
        .placeholder(R.drawable.image_default_header) //图片加载出来前，显示的图片
        .error(R.drawable.image_default_header) //图片加载失败后，显示的图片
        .fitCenter() //设置缩放方式

    fun getImageSize(): Int {
        return imageSize
    }

    /**
     * Replaces the whole list and rebinds every row; null leaves zero rows.
     */
    fun setMessageList(messageList: MessageList?) {
        this.messageList = messageList
        notifyDataSetChanged()
    }

    override fun getItemCount() = messageList?.messages?.size ?: 0

    /**
     * The sender decides official or mine. On each side, non-empty text wins over images, so a
     * message with both shows only its text. For example, senderId equal to officialUserId with
     * empty text and one image gives TYPE_OFFICIAL_IMAGE.
     */
    override fun getItemViewType(position: Int): Int {
        var type = 0
        val message = messageList?.messages?.get(position)
        if (message?.senderId == officialUserId) {
            if(message.message?.isNotEmpty() == true) {
                type = TYPE_OFFICIAL_TEXT
            } else if(!message.images.isNullOrEmpty()) {
                type = TYPE_OFFICIAL_IMAGE
            }
        } else {
            if(message?.message?.isNotEmpty() == true) {
                type = TYPE_MINE_TEXT
            } else if(!message?.images.isNullOrEmpty()) {
                type = TYPE_MINE_IMAGE
            }
        }
        return type
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messageList?.messages?.get(position)
        // The row at position + 1 is the one compared against; the last row has none, and the
        // guard avoids reading past the end.
        val previousMessage = if(position == itemCount - 1) null else messageList?.messages?.get(position + 1)
        // Empty when there is no neighbour, so the last row shows its time unless the formatter
        // itself returns an empty string.
        val previousTime = if(previousMessage==null) "" else MessageTimeFormatter.format(previousMessage.createTime)
        val currentTime = if(message==null) "" else MessageTimeFormatter.format(message.createTime)
        // The is checks smart-cast the holder to reach its binding; type 0 rows bind nothing.
        if (getItemViewType(position) == TYPE_OFFICIAL_TEXT) {
            if (holder is OfficialMessageViewHolder) {
                messageList?.officialUser?.avatar?.let {
                    ImageLoader.load(context, holder.binding.avatar, it, avatarOptions)
                }
                holder.binding.officialMessageLayout.visibility = View.VISIBLE
                holder.binding.messageImage.visibility = View.GONE
                holder.binding.officialMessageContent.setFormatText(message?.message)
                // If rows 4 and 5 format to the same string, row 4 hides its time while row 5
                // still compares itself with row 6.
                if(previousTime == currentTime) {
                    holder.binding.messageTime.visibility = View.GONE
                } else {
                    holder.binding.messageTime.visibility = View.VISIBLE
                    holder.binding.messageTime.text = currentTime
                }
                holder.binding.root.setOnClickListener { onOfficialItemClick(it) }
            }
        } else if (getItemViewType(position) == TYPE_OFFICIAL_IMAGE) {
            if (holder is OfficialMessageViewHolder) {
                messageList?.officialUser?.avatar?.let {
                    ImageLoader.load(context, holder.binding.avatar, it, avatarOptions)
                }
                holder.binding.officialMessageLayout.visibility = View.GONE
                holder.binding.messageImage.visibility = View.VISIBLE
                // Only the first image is shown; this row type guarantees that the list is not
                // empty.
                message?.images?.get(0)?.let { image ->
                    loadImage(holder.binding.messageImage, image.url)
                }
                holder.binding.messageImage.setOnClickListener { onOfficialImageClick(position, it) }
                if(previousTime == currentTime) {
                    holder.binding.messageTime.visibility = View.GONE
                } else {
                    holder.binding.messageTime.visibility = View.VISIBLE
                    holder.binding.messageTime.text = currentTime
                }
                holder.binding.root.setOnClickListener { onOfficialRootClick(it) }
            }
        } else if (getItemViewType(position) == TYPE_MINE_TEXT) {
            if (holder is MineMessageViewHolder) {
                messageList?.user?.avatar?.let {
                    ImageLoader.load(context, holder.binding.avatar, it, avatarOptions)
                }
                holder.binding.mineMessageLayout.visibility = View.VISIBLE
                holder.binding.messageImageLayout.visibility = View.GONE
                holder.binding.mineMessageContent.setFormatText(message?.message)
                if(previousTime == currentTime) {
                    holder.binding.messageTime.visibility = View.GONE
                } else {
                    holder.binding.messageTime.visibility = View.VISIBLE
                    holder.binding.messageTime.text = currentTime
                }
                // State 1 shows the progress bar, and state 2 shows the failure view with a resend
                // listener. Any other value, or a null message, hides both. Each branch sets both
                // views because holders are recycled.
                when (message?.state) {
                    1 -> {
                        holder.binding.sendMessageProgressBar.visibility = View.VISIBLE
                        holder.binding.sendMessageFailed.visibility = View.GONE
                    }
                    2 -> {
                        holder.binding.sendMessageProgressBar.visibility = View.GONE
                        holder.binding.sendMessageFailed.visibility = View.VISIBLE
                        holder.binding.sendMessageFailed.setOnClickListener { onMineResendClick(message, position, it)  }
                    }
                    else -> {
                        holder.binding.sendMessageProgressBar.visibility = View.GONE
                        holder.binding.sendMessageFailed.visibility = View.GONE
                    }
                }
                holder.binding.root.setOnClickListener { onMineRootClick(it) }
            }
        } else if (getItemViewType(position) == TYPE_MINE_IMAGE) {
            if (holder is MineMessageViewHolder) {
                // The time is passed only when it differs from the neighbour's; null makes
                // bindMineMessage hide the label.
                bindMineMessage(message, currentTime.takeIf { currentTime != previousTime }, position, holder)
                when (message?.state) {
                    1 -> {
                        holder.binding.sendMessageProgressBar.visibility = View.VISIBLE
                        holder.binding.sendMessageFailed.visibility = View.GONE
                    }
                    2 -> {
                        holder.binding.sendMessageProgressBar.visibility = View.GONE
                        holder.binding.sendMessageFailed.visibility = View.VISIBLE
                        holder.binding.sendMessageFailed.setOnClickListener { onResendClick(message, position, it) }
                    }
                    else -> {
                        holder.binding.sendMessageProgressBar.visibility = View.GONE
                        holder.binding.sendMessageFailed.visibility = View.GONE
                    }
                }
                holder.binding.root.setOnClickListener { onMineItemClick(it) }
            }
        }
        // Fires on exact equality: with 30 rows, binding position 20 triggers it, and it fires
        // again each time that row is rebound. With fewer than 10 rows the target is negative, so
        // it never fires.
        if(position == itemCount - 10) {
            messageOperateListener.onLoadMore()
        }
    }

    /**
     * A null message returns before calling the listener or refreshing. Otherwise the row is
     * rebound so that its state views are redrawn.
     */
    private fun onMineResendClick(message: MessageInfo?, position: Int, v: View) {
        messageOperateListener.onResend(message ?: return)
        notifyItemChanged(position)
    }

    private fun onMineRootClick(v: View) {
        messageOperateListener.onItemClick()
    }

    /**
     * The image-row counterpart of onMineResendClick, with the same null handling.
     */
    private fun onResendClick(message: MessageInfo?, position: Int, v: View) {
        messageOperateListener.onResend(message ?: return)
        notifyItemChanged(position)
    }

    private fun onOfficialRootClick(v: View) {
        messageOperateListener.onItemClick()
    }

    /**
     * All four row-level click handlers ignore their view and call onItemClick with no arguments.
     */
    private fun onOfficialItemClick(it: View) {
        messageOperateListener.onItemClick()
    }

    private fun onMineItemClick(it: View) {
        messageOperateListener.onItemClick()
    }

    private fun onOfficialImageClick(position: Int, it: View) {
        messageOperateListener.onImageClick(position)
    }

    /**
     * Binds a mine image row: it shows the image layout, hides the text layout, and draws the
     * upload progress and time label. A null or empty date hides the label.
     */
    @SuppressLint("SetTextI18n")
    private fun bindMineMessage(message: MessageInfo?, date: String?, position: Int, holder: MineMessageViewHolder) {

        messageList?.user?.avatar?.let {
            ImageLoader.load(context, holder.binding.avatar, it, avatarOptions)
        }

        holder.binding.mineMessageLayout.visibility = View.GONE
        holder.binding.messageImageLayout.visibility = View.VISIBLE

        message?.images?.get(0)?.let { image ->
            loadImage(holder.binding.messageImage, image.url)
            // Progress below 100 shows the bar with the current value; 100 or more hides the bar.
            if(image.imageUploadProgress < 100f) {
                holder.binding.imageUploadProgressBar.visibility = View.VISIBLE
                holder.binding.imageUploadProgressBar.setProgress(image.imageUploadProgress)
            } else {
                holder.binding.imageUploadProgressBar.visibility = View.GONE
            }
        }
        holder.binding.messageImage.setOnClickListener { onImageClick(position, it) }

        if(date.isNullOrEmpty()) {
            holder.binding.messageTime.visibility = View.GONE
        } else {
            holder.binding.messageTime.visibility = View.VISIBLE
            holder.binding.messageTime.text = date
        }
    }

    private fun onImageClick(position: Int, it: View) {
        messageOperateListener.onImageClick(position)
    }

    /**
     * Each load gets a new ImageLoadListener bound to this view, so the sizing follows the image
     * that actually loaded.
     */
    private fun loadImage(view: ImageView, url: String?) {
        ImageLoader.loadWithListener(context, view, url, imageOptions, ImageLoadListener(view, this))
    }

    /**
     * Official types and any unknown type, including 0, use the official layout. Both mine types
     * share the mine layout, and binding toggles which part of it is visible.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_OFFICIAL_TEXT || viewType == TYPE_OFFICIAL_IMAGE) {
            val binding = ItemOfficialMessageBinding.inflate(inflater, parent, false)
            holder = OfficialMessageViewHolder(binding)
        } else if (viewType == TYPE_MINE_TEXT || viewType == TYPE_MINE_IMAGE) {
            val binding = ItemMineMessageBinding.inflate(inflater, parent, false)
            holder = MineMessageViewHolder(binding)
        } else {
            val binding = ItemOfficialMessageBinding.inflate(inflater, parent, false)
            holder = OfficialMessageViewHolder(binding)
        }

        return holder
    }

    /**
     * A nested class, not an inner one, so it reaches imageSize through the adapter reference it
     * is given.
     */
    class ImageLoadListener(private val view: ImageView, private val adapter: OfficialMessageAdapter) :
        RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
        ): Boolean {
            // Returning true marks the failure as handled here, so Glide does not pass it on to
            // the target.
            return true
        }

        override fun onResourceReady(
            resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean
        ): Boolean {
            // Returning true keeps Glide from setting the drawable on the target, so
            // applyDrawableSize sets it itself.
            return applyDrawableSize(resource, model, target, dataSource, isFirstResource)
        }

        private fun applyDrawableSize(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // A null drawable leaves the view untouched, but the event is still reported as
            // handled.
            if (resource != null) {
                // With S = imageSize, anything wider than 2:1 becomes S by S/2. Halving uses
                // integer division: 900x300 qualifies and 600x300 does not. A drawable that
                // reports -1 for both sizes also lands here.
                if (resource.intrinsicWidth / 2 > resource.intrinsicHeight) {
                    val params = view.layoutParams
                    params.width = adapter.getImageSize()
                    params.height = adapter.getImageSize() / 2
                    view.scaleType = ImageView.ScaleType.CENTER_CROP
                } else if (resource.intrinsicHeight / 2 > resource.intrinsicWidth) {
                    val params = view.layoutParams
                    params.height = adapter.getImageSize()
                    params.width = adapter.getImageSize() / 2
                    view.scaleType = ImageView.ScaleType.CENTER_CROP
                } else if (resource.intrinsicWidth > resource.intrinsicHeight) {
                    val params = view.layoutParams
                    params.width = adapter.getImageSize()
                    params.height = (adapter.getImageSize().toFloat() * resource.intrinsicHeight / resource.intrinsicWidth).toInt()
                    view.scaleType = ImageView.ScaleType.CENTER_CROP
                } else {
                    val params = view.layoutParams
                    params.height = adapter.getImageSize()
                    params.width = (adapter.getImageSize().toFloat() * resource.intrinsicWidth / resource.intrinsicHeight).toInt()
                    view.scaleType = ImageView.ScaleType.CENTER_CROP
                }
                view.setImageDrawable(resource)
            }
            return true
        }
    }
}
