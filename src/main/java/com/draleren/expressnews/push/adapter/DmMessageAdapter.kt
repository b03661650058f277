package com.draleren.expressnews.push.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.belvonor.android.databinding.ItemMessageNomalBinding
import com.belvonor.android.databinding.MessageItemCommentBinding
import com.belvonor.android.databinding.MessageItemFixationBinding
import com.belvonor.android.databinding.MessageItemFollowedBinding
import com.belvonor.android.databinding.MessageItemLikeBinding
import com.belvonor.android.databinding.MessageItemNoMoreDataBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.widget.user.view.AvatarWidget
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.dpIntToPx
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.more.set.SharedSettings

import app.glide.GlideHelper
import app.image2.GlideImageUtils
import app.image2.ImageUrlUtils
import app.message2.Message2
import app.auth.UserProfile
import app.router.DeepLinkRouter

import app.format.DateFormatter

import com.alibaba.android.vlayout.layout.LinearLayoutHelper

class DmMessageAdapter(context: Context, private var list: List<Message2>?) :
    BaseSubAdapter<RecyclerView.ViewHolder>(context, LinearLayoutHelper()) {
    /**
     * Ids the user has seen locally. An id in this list overrides the server's isNew flag, so the
     * row draws as read.
     */
    private val seenIds = arrayListOf<String>()
    /**
     * Passed to the message detail screen when a summary row is opened.
     */
    var selectedIndex = 0
    /**
     * Any position at or past the list size maps to 1000, the footer type. Together with
     * getItemCount, this means the footer can only be the row right after the last message.
     */
    override fun getItemViewType(position: Int): Int {
        // 1000 is the "no more data" footer
        return if (position < list!!.size) {
            list!![position].msgType
        } else 1000
    }

    override fun getItemCount(): Int {
        // Adds one row past the data only when the last message has type 40, so the "no more data"
        // footer shows only after a type-40 row. An empty or null list gives zero rows, and
        // getItemViewType is then never called with a position.
        return if (list == null || list!!.isEmpty()) 0 else if (list!![list!!.size - 1].msgType == 40) {
            list!!.size + 1
        } else {
            list!!.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type groups here must match those in onCreateViewHolder exactly. Each bind method
        // casts the holder to its own class, so a type sent to the wrong branch throws
        // ClassCastException.
        when (val itemViewType = getItemViewType(position)) {
            // The footer has no data to bind, and its position is past the end of the list, so
            // list!![position] must not be reached here.
            1000 -> {}
            1, 2, 3, 4, 20, 21, 23, 24,
            30, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43 -> {
                bindCommentViewHolder(
                    holder,
                    list!![position],
                    itemViewType,
                    position
                )
            }

            5, 19, 44 -> {
                bindLikeViewHolder(
                    holder,
                    list!![position],
                    position
                )
            }

            6 -> {
                bindFollowedViewHolder(
                    holder,
                    list!![position],
                    position
                )
            }

            7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18,
            22, 25, 26, 27, 28, 29, 38, 39, 45 -> {
                bindNormalViewHolder(
                    holder,
                    list!![position],
                    position
                )
            }

            40 -> {
                bindFixationViewHolder(
                    holder,
                    list!![position]
                )
            }
            else -> {
                bindNormalViewHolder(
                    holder,
                    list!![position],
                    position
                )
            }
        }
    }

    /**
     * The view type is the message's msgType, except 1000, which is the footer. Unknown types fall
     * back to the normal layout, the same as the else branch in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1000 -> {
                val binding = MessageItemNoMoreDataBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
                object : RecyclerView.ViewHolder(binding.root) {}
            }
            1, 2, 3, 4, 20, 21, 23, 24,
            30, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43 -> {
                val binding = MessageItemCommentBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
                CommentViewHolder(binding)
            }
            5, 19, 44 -> {
                val binding = MessageItemLikeBinding.inflate(LayoutInflater.from(context), parent, false)
                LikeViewHolder(binding)
            }
            6 -> {
                val binding = MessageItemFollowedBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
                FollowedViewHolder(binding)
            }
            7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18,
            22, 25, 26, 27, 28, 29, 38, 39, 45 -> {
                val binding =
                    ItemMessageNomalBinding.inflate(LayoutInflater.from(context), parent, false)
                NormalMessageViewHolder(binding)
            }


            40 -> {
                val binding =
                    MessageItemFixationBinding.inflate(LayoutInflater.from(context), parent, false)
                FixationViewHolder(binding)
            }
            else -> {
                val binding =
                    ItemMessageNomalBinding.inflate(LayoutInflater.from(context), parent, false)
                NormalMessageViewHolder(binding)
            }
        }
    }



    /**
     * Binds comment, mention and reply types. The displayed text is "<nickName> <title>", with the
     * name part coloured.
     */
    private fun bindCommentViewHolder(
        holder: RecyclerView.ViewHolder,
        msg: Message2,
        type: Int,
        position: Int
    ) {
        val viewBinding = (holder as CommentViewHolder).binding

        updateItemStyle(viewBinding.containerLayout, viewBinding.imgRed, isUnread(msg.id, msg.isNew))
        var content: String? = msg.title
        val users = msg.users
        var nickName = "匿名用户"
        if (!users.isNullOrEmpty()) {
            // The cast allows a null first element. In that case the row keeps the anonymous name,
            // and the avatar and click handlers are not rebound for this row.
            val user = msg.users[0] as UserProfile?
            if (user != null) {
                nickName = user.name ?: "匿名用户"
                viewBinding.itemIcon.bindUser(user)
                viewBinding.itemIcon.clickWithDelay {
                    DeepLinkRouter.openUserProfileById(context, user.id)
                }
                when (type) {
                    // For these types the name text gets no profile click. Any listener a recycled
                    // view already has is not cleared here.
                    23, 24, 43 -> {
                    }
                    else -> {
                        viewBinding.itemName.clickWithDelay {
                            DeepLinkRouter.openUserProfileById(context, user.id)
                        }
                    }
                }
            }
        }
        when (type) {
            30, 31, 32, 33, 34, 35, 36, 37 -> {
                // the title already starts with the user's name, drop it
                if (content!!.startsWith(nickName)) {
                    content = content.substring(nickName.length)
                }

            }
        }
        val nameSpan = ForegroundColorSpan(
            context.resources.getColor(
                au.com.belvonor.android.R.color.color_message_name
            )
        )
        // A null title is interpolated as the text "null".
        val spannable = SpannableString("$nickName $content")
        spannable.setSpan(
            nameSpan,
            0,
            if (nickName.isEmpty()) 0 else nickName.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (type == 23) {
            // Only type 23 also makes the name bold. Both spans cover the same name range.
            spannable.setSpan(StyleSpan(Typeface.BOLD), 0, nickName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        viewBinding.itemName.text = spannable
        // When there is an image, the arrow is INVISIBLE rather than GONE, so it still takes space
        // in this layout. The like row uses GONE instead.
        if (msg.imageUrl.isNotEmpty()) {
            viewBinding.imgvMore.visibility = View.INVISIBLE
            viewBinding.imgvPribenexPic.visibility = View.VISIBLE
            val imgUrl = ImageUrlUtils.buildUrlWithSize(
                msg.imageUrl, 200,
                2
            )
            GlideImageUtils.displayForContext(
                context,
                au.com.belvonor.android.R.drawable.deal_placeholder,
                viewBinding.imgvPribenexPic, imgUrl
            )
        } else {
            viewBinding.imgvPribenexPic.visibility = View.GONE
            viewBinding.imgvMore.visibility = if (msg.scheme != null) View.VISIBLE else View.INVISIBLE
        }
        if (msg.content.isEmpty()) {
            viewBinding.msgContent.visibility = View.GONE

        } else {
            viewBinding.msgContent.setFormatText(msg.content)
            viewBinding.msgContent.visibility = View.VISIBLE
        }
        // publishedTime is in seconds and is scaled to milliseconds. For example, 1,000 s becomes
        // 1,000,000 ms.
        viewBinding.msgTime.text = DateFormatter.formatShortTime(
            msg.publishedTime * 1000,
            SharedSettings.isChannelCh(context)
        )
        viewBinding.containerLayout.clickWithDelay(
            onNext = CommentClickAction(
                msg,
                this@DmMessageAdapter,
                viewBinding,
                position,
                type
            )
        )
    }

    /**
     * Handles like (5), star (19) and zan (44). The first icon marks the kind of action, and the
     * avatars that follow show the other users.
     */
    private fun bindLikeViewHolder(holder: RecyclerView.ViewHolder, msg: Message2, position: Int) {
        val viewBinding = (holder as LikeViewHolder).binding
        updateItemStyle(viewBinding.rootLayout, viewBinding.imgRed, isUnread(msg.id, msg.isNew))
        // Clears the icons from an earlier bind first. Otherwise, recycled rows would pile up
        // icons on every rebind.
        viewBinding.avatarLayout.removeAllViews()
        val imageView = ImageView(context)
        imageView.setPadding(
            imageView.dpIntToPx(5),
            imageView.dpIntToPx(5),
            imageView.dpIntToPx(5),
            imageView.dpIntToPx(5)
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        when (msg.msgType) {
            5 -> {
                imageView.setImageResource(au.com.belvonor.android.R.drawable.svg_ic_heart_press)
            }
            19 -> {
                imageView.setImageResource(au.com.belvonor.android.R.drawable.svg_ic_star_press)
            }
            44 -> {
                imageView.setImageResource(au.com.belvonor.android.R.drawable.svg_ic_zan_press)
            }
            else -> {
                imageView.setImageResource(0)
            }
        }

        imageView.setBackgroundResource(au.com.belvonor.android.R.drawable.bg_like_star_collection_check)
        val imageParams = LinearLayout.LayoutParams(
            imageView.dpIntToPx(25),
            imageView.dpIntToPx(25)
        )
        viewBinding.avatarLayout.addView(imageView, imageParams)
        var nickName: String
        val users = msg.users
        if (!users.isNullOrEmpty()) {
            // This is a non-null cast, unlike in the comment binder. A null first user throws
            // here.
            val user = msg.users[0] as UserProfile
            // Kotlin types this as non-null, but user.name is not defaulted here, unlike in the
            // comment binder.
            nickName = user.name
            viewBinding.icon.bindUser(user)
            viewBinding.icon.clickWithDelay {
                DeepLinkRouter.openUserProfileById(
                    context,
                    user.id
                )
            }
            viewBinding.name.clickWithDelay {
                DeepLinkRouter.openUserProfileById(
                    context,
                    user.id
                )
            }
            // Index 0 is already shown as the main avatar. Only the users after it become small
            // avatars beside the action icon.
            if (msg.users.size > 1) {
                msg.users.forEachIndexed { index, o ->
                    if (index > 0) {

                        val image = AvatarWidget(context)
                        image.setDisplayStyle(9)
                        image.bindUser(o as UserProfile)
                        val imageParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        imageParams.leftMargin = image.dpIntToPx(5)
                        viewBinding.avatarLayout.addView(image, imageParams)
                    }
                }
            }
        } else {
            nickName = "匿名用户"
        }
        val content = msg.title
        val nameSpan = ForegroundColorSpan(
            context.resources.getColor(
                au.com.belvonor.android.R.color.color_message_name
            )
        )
        val spannable = SpannableString("$nickName $content")
        spannable.setSpan(
            nameSpan,
            0,
            if (nickName.isEmpty()) 0 else nickName.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        viewBinding.name.text = spannable
        viewBinding.time.text = DateFormatter.formatShortTime(
            msg.publishedTime * 1000,
            SharedSettings.isChannelCh(context)
        )

        viewBinding.rootLayout.clickWithDelay(
            onNext = LikeClickAction(msg, this@DmMessageAdapter, viewBinding, position)
        )

        if (msg.imageUrl.isNotEmpty()) {
            viewBinding.more.visibility = View.GONE
            viewBinding.pribenexPic.visibility = View.VISIBLE
            val imgUrl = ImageUrlUtils.buildUrlWithSize(
                msg.imageUrl, 200,
                2
            )
            GlideImageUtils.displayForContext(
                context,
                au.com.belvonor.android.R.drawable.deal_placeholder,
                viewBinding.pribenexPic, imgUrl
            )
        } else {
            viewBinding.pribenexPic.visibility = View.GONE
            viewBinding.more.visibility = if (msg.scheme != null) View.VISIBLE else View.INVISIBLE
        }
    }


    /**
     * Same layout pattern as likes, with a check icon. A missing user list hides the icon strip
     * and leaves the name empty.
     */
    private fun bindFollowedViewHolder(
        holder: RecyclerView.ViewHolder,
        msg: Message2,
        position: Int
    ) {
        val viewBinding = (holder as FollowedViewHolder).binding
        updateItemStyle(viewBinding.containerLayout, viewBinding.imgRed, isUnread(msg.id, msg.isNew))
        viewBinding.itemAvatarLayout.removeAllViews()
        val users = msg.users
        val nickName: String
        // With no users, the avatar and name click listeners are not reset, so a recycled row
        // keeps the last ones bound.
        if (users.isNullOrEmpty()) {
            viewBinding.itemAvatarLayout.visibility = View.GONE
            nickName = ""
        } else {
            viewBinding.itemAvatarLayout.visibility = View.VISIBLE
            val user = msg.users[0] as UserProfile
            nickName = user.name
            viewBinding.itemIcon.bindUser(user)
            viewBinding.itemIcon.clickWithDelay {
                DeepLinkRouter.openUserProfileById(
                    context,
                    user.id
                )
            }
            viewBinding.itemName.clickWithDelay {
                DeepLinkRouter.openUserProfileById(
                    context,
                    user.id
                )
            }
            val image = ImageView(context)
            image.setPadding(
                image.dpIntToPx(5),
                image.dpIntToPx(5),
                image.dpIntToPx(5),
                image.dpIntToPx(5)
            )
            image.setImageResource(au.com.belvonor.android.R.drawable.svg_ic_check_select)
            image.setBackgroundResource(au.com.belvonor.android.R.drawable.bg_like_star_collection_check)
            val imageParams = LinearLayout.LayoutParams(
                image.dpIntToPx(25),
                image.dpIntToPx(25)
            )
            viewBinding.itemAvatarLayout.addView(image, imageParams)
            if (msg.users.size > 1) {
                msg.users.forEachIndexed { index, o ->
                    if (index > 0) {
                        val image = AvatarWidget(context)
                        image.setDisplayStyle(9)
                        image.bindUser(o as UserProfile)
                        val imageParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        imageParams.leftMargin = image.dpIntToPx(5)
                        viewBinding.itemAvatarLayout.addView(image, imageParams)
                    }
                }
            }
        }
        val content = msg.title
        val nameSpan = ForegroundColorSpan(
            context.resources.getColor(
                au.com.belvonor.android.R.color.color_message_name
            )
        )
        val spannable = SpannableString("$nickName $content")
        spannable.setSpan(
            nameSpan,
            0,
            if (nickName.isEmpty()) 0 else nickName.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        viewBinding.itemName.text = spannable
        viewBinding.msgTime.text = DateFormatter.formatShortTime(
            msg.publishedTime * 1000,
            SharedSettings.isChannelCh(context)
        )

        viewBinding.containerLayout.clickWithDelay(
            onNext = FollowedClickAction(msg, this@DmMessageAdapter, viewBinding, position)
        )
    }

    /**
     * Binds system and notice types. It does not change read styling, so these rows never show the
     * unread tint or dot.
     */
    private fun bindNormalViewHolder(
        holder: RecyclerView.ViewHolder,
        msg: Message2,
        position: Int
    ) {
        val viewBinding = (holder as NormalMessageViewHolder).binding
        viewBinding.itemTitle.text = msg.title

        if (msg.content.isNotEmpty()) {
            viewBinding.msgContent.visibility = View.VISIBLE
            viewBinding.msgContent.setFormatText(msg.content)
        } else {
            viewBinding.msgContent.visibility = View.GONE
        }
        viewBinding.msgTime.text = DateFormatter.formatShortTime(
            msg.publishedTime * 1000,
            SharedSettings.isChannelCh(context)
        )
        //Image
        if (msg.imageUrl.isNotEmpty()) {
            viewBinding.picImage.visibility = View.VISIBLE
            val imgUrl = ImageUrlUtils.buildUrlWithSize(
                msg.imageUrl, 200,
                2
            )
            GlideImageUtils.displayForContext(
                context,
                au.com.belvonor.android.R.drawable.deal_placeholder,
                viewBinding.picImage, imgUrl
            )
        } else {
            viewBinding.picImage.visibility = View.GONE
        }
        // The arrow is hidden whenever an image shows. Without an image, it keeps its space but is
        // only visible when the message has a scheme.
        viewBinding.moreImage.visibility =
            if (msg.imageUrl.isNotEmpty()) View.GONE else {
                if (msg.scheme != null) View.VISIBLE else View.INVISIBLE
            }
        //Icon
        GlideHelper.with(context).load(msg.getResIcon(au.com.belvonor.android.R.drawable.information_notice))
            .into(viewBinding.itemIcon)
        val rootView = viewBinding.root
        // Only the row at adapter position 3 gets a 5-pixel top padding. The value is raw pixels,
        // not dp, and every other row resets to zero.
        if (position == 3) {
            rootView.setPadding(0, 5, 0, 0)
        } else {
            rootView.setPadding(0, 0, 0, 0)
        }
        rootView.clickWithDelay(
            onNext = NormalClickAction(msg, this@DmMessageAdapter)
        )
    }

    /**
     * Binds the type-40 summary row. Its badge or dot comes from server counts, not from seenIds.
     */
    private fun bindFixationViewHolder(holder: RecyclerView.ViewHolder, msg: Message2) {
        val viewBinding = (holder as FixationViewHolder).binding
        viewBinding.itemTitle.text = msg.title
        viewBinding.itemMsg.text = msg.content
        viewBinding.itemMsg.visibility = if (msg.content.isEmpty()) View.GONE else View.VISIBLE
        //Icon
        GlideHelper.with(context).load(msg.getResIcon(au.com.belvonor.android.R.drawable.information_notice))
            .into(viewBinding.itemIcon)
        // The comment_or_at summary shows a count instead of a dot. The count badge replaces the
        // arrow only when the count is above zero.
        if (msg.type == "comment_or_at") {
            viewBinding.txtNum.visibility = View.VISIBLE
            viewBinding.imgvMore.visibility = View.GONE
            viewBinding.imgRed.visibility = View.GONE
            viewBinding.txtNum.text = msg.newMessageCount.toString()
            if (msg.newMessageCount > 0) {
                viewBinding.txtNum.visibility = View.VISIBLE
                viewBinding.imgvMore.visibility = View.GONE
            } else {
                viewBinding.txtNum.visibility = View.GONE
                viewBinding.imgvMore.visibility = View.VISIBLE
            }
        } else {
            viewBinding.txtNum.visibility = View.GONE
            // Other summaries show a red dot when there are new messages, and the arrow otherwise,
            // never both.
            if (msg.isHasNewMessage) {
                viewBinding.imgvMore.visibility = View.GONE
                viewBinding.imgRed.visibility = View.VISIBLE
            } else {
                viewBinding.imgvMore.visibility = View.VISIBLE
                viewBinding.imgRed.visibility = View.GONE
            }
        }

        viewBinding.root.clickWithDelay {
            // The current selectedIndex is read at click time, not at bind time. Changing it later
            // affects rows that are already bound.
            DeepLinkRouter.openMessageDetail(context, msg.type, selectedIndex)
        }
    }

    inner class CommentViewHolder(val binding: MessageItemCommentBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class LikeViewHolder(val binding: MessageItemLikeBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class FollowedViewHolder(val binding: MessageItemFollowedBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class NormalMessageViewHolder(val binding: ItemMessageNomalBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class FixationViewHolder(val binding: MessageItemFixationBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Unread only when the server marks it new and the id is not in seenIds. A server value of
     * false always wins, whatever seenIds holds.
     */
    /** Marks a message read here (a row tap); its row is drawn again without the unread look. */
    fun markSeen(id: String?, position: Int) {
        if (id != null && !seenIds.contains(id)) {
            seenIds.add(id)
            notifyItemChanged(position)
        }
    }

    private fun isUnread(id: String, serverIsNew: Boolean): Boolean {
        return serverIsNew && !seenIds.contains(id)
    }

    /**
     * Sets both the background tint and the red dot from the same flag. Recycled rows therefore
     * never keep the state from a previous message.
     */
    private fun updateItemStyle(contentView: ViewGroup, dot: ImageView, isNew: Boolean) {
        contentView.setBackgroundColor(context.resources.getColor(if (isNew) au.com.belvonor.android.R.color.color_FAFAFA else au.com.belvonor.android.R.color.white))
        dot.visibility = if (isNew) View.VISIBLE else View.GONE
    }
}
