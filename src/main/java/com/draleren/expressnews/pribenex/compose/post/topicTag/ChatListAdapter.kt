/*
 * Binds guide items into rows showing view and comment counts, a cleaned title, the author and an
 * optional hot comment. Rows whose item is neither a post nor an article are hidden with GONE
 * rather than removed, so positions still match dataList. Tapping a row notifies the optional
 * listener and then opens the item through DeepLinkRouter. Tapping the hot comment builds a scheme
 * URL that opens the item and passes the comment list scheme as a parameter.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import au.com.belvonor.android.R

import com.belvonor.android.databinding.ChatListItemBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import app.util2.PribeNexUtils
import app.util.StringUtils
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import com.renvatec.model.guide.GuideItem

import java.net.URLEncoder

import app.ad.model.SchemeInfo

import app.router.DeepLinkRouter

import format.LikeCountFormatter

class ChatListAdapter(
    private val dataList: List<GuideItem>
) : RecyclerView.Adapter<ViewBindingViewHolder<ChatListItemBinding>>() {

    private var itemClickListener: BaseSubAdapter.OnItemClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewBindingViewHolder<ChatListItemBinding> {
        return ViewBindingViewHolder(
            ChatListItemBinding.inflate(
                LayoutInflater.from(parent.context)
                , parent
                , false
            )
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(
        holder: ViewBindingViewHolder<ChatListItemBinding>,
        position: Int
    ) {
        val articleInfo = dataList[position]
        if (!articleInfo.isPostOrArticle) {
            holder.itemView.setVisibility(View.GONE)
            return
        }
        val binding = holder.binding
        holder.itemView.setVisibility(View.VISIBLE)
        // Negative view counts are clamped to 0 before formatting.
        binding.viewCount.setText(LikeCountFormatter.format(articleInfo.viewNum.coerceAtLeast(0)))
        binding.commentCount.setText(articleInfo.commentNum.toString())
        binding.titleText.setText(PribeNexUtils.cleanText(articleInfo.title, articleInfo.description))
        val builder = SpannableStringBuilder()
        // The reply prefix is added only when the hot comment answers another comment whose author
        // has a non-empty name. It is made of the reply-with-at string, the name, a colon string
        // and a blank string, and the message follows it.
        if (articleInfo.hotComment?.replyComment != null) {
            val replyName = articleInfo.hotComment.replyComment.author?.name
            if (StringUtils.isNotEmpty(replyName)) {
                builder.append(binding.hotCommentText.context.getString(R.string.dm_reply_with_at) + replyName)
                    .append(binding.hotCommentText.context.getString(R.string.dm_colon))
                    .append(binding.hotCommentText.context.getString(R.string.dm_blank_place))
            }
        }
        val msg = articleInfo.hotComment?.msg
        if (StringUtils.isNotEmpty(msg)) {
            // Leading and trailing spaces and control characters (anything at or below ' ') are
            // trimmed before URLs are linked in text_color_66; the !! relies on the non-empty
            // check above.
            builder.append(
                PribeNexUtils.linkifyUrls(
                    binding.hotCommentText.context,
                    msg!!.trim { it <= ' ' },
                    binding.hotCommentText.context.resources.getColor(R.color.text_color_66)
                )
            )
        }
        binding.hotCommentText.setFormatText(builder)
        // The hot comment area is shown whenever a hot comment exists, even if both prefix and
        // message are empty.
        binding.hotCommentLayout.setVisibility(if (articleInfo.hotComment != null) View.VISIBLE else View.GONE)
        binding.authorAvatar.setUserInfo(articleInfo.author)
        binding.authorName.setText(articleInfo.author?.name)
        holder.itemView.setOnClickListener {
            // The listener gets the position captured at bind time; routing happens whether or not
            // a listener is set.
            itemClickListener?.onItemClick(position, articleInfo)
            DeepLinkRouter.openPribeNex(
                holder.itemView.context,
                articleInfo,
                null,
                null
            )
        }

        binding.hotCommentLayout.setOnClickListener {
            val context = it.context
            val scheme = SchemeInfo()
            val host = if (articleInfo.isPost) {
                "belvonor://pribenex/post/show"
            } else {
                "belvonor://guide/show"
            }
            scheme.scheme = host

            scheme.scheme =
                host + "?id=" + articleInfo.id + "&scheme=" + URLEncoder.encode(
                    "belvonor://comment/list/show"
                    , "utf-8"
                )
            DeepLinkRouter.routeSchemeWithBundle(context, scheme, Bundle())
        }
    }

    override fun getItemId(position: Int): Long {
        return dataList[position].id.toLong()
    }

    fun setOnItemClickListener(listener: BaseSubAdapter.OnItemClickListener?) {
        itemClickListener = listener
    }
}
