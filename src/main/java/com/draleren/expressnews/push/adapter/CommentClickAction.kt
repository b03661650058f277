package com.draleren.expressnews.push.adapter

import android.view.View
import app.message2.Message2
import app.router.DeepLinkRouter
import com.belvonor.android.databinding.MessageItemCommentBinding
import com.belvonor.android.databinding.MessageItemFollowedBinding
import com.belvonor.android.databinding.MessageItemLikeBinding

/**
 * The taps on DmMessageAdapter's message rows: each marks its message as read (the adapter then
 * draws the row without its tint and dot) and opens what the message points to, by its scheme.
 */
private fun openMessage(view: View, msg: Message2, adapter: DmMessageAdapter, position: Int) {
    adapter.markSeen(msg.id, position)
    val scheme = msg.scheme ?: return
    DeepLinkRouter.routeSchemeDefault(view.context, scheme)
}

/** A comment or mention row (its message type kept for the row's kind). */
class CommentClickAction(
    private val msg: Message2,
    private val adapter: DmMessageAdapter,
    val binding: MessageItemCommentBinding,
    private val position: Int,
    val type: Int
) : (View) -> Unit {
    override fun invoke(view: View) = openMessage(view, msg, adapter, position)
}

/** A row of likes on the user's content. */
class LikeClickAction(
    private val msg: Message2,
    private val adapter: DmMessageAdapter,
    val binding: MessageItemLikeBinding,
    private val position: Int
) : (View) -> Unit {
    override fun invoke(view: View) = openMessage(view, msg, adapter, position)
}

/** A row of new followers. */
class FollowedClickAction(
    private val msg: Message2,
    private val adapter: DmMessageAdapter,
    val binding: MessageItemFollowedBinding,
    private val position: Int
) : (View) -> Unit {
    override fun invoke(view: View) = openMessage(view, msg, adapter, position)
}

/** A plain notice row; it has no unread state of its own, so only its link opens. */
class NormalClickAction(
    private val msg: Message2,
    private val adapter: DmMessageAdapter
) : (View) -> Unit {
    override fun invoke(view: View) {
        val scheme = msg.scheme ?: return
        DeepLinkRouter.routeSchemeDefault(view.context, scheme)
    }
}
