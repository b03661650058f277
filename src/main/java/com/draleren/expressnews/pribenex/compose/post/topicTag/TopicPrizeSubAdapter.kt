/*
 * Binds up to ten user profiles from BaseSubAdapter's data into compact prize rows with avatar,
 * name, level and prize name. Hiding the section reports zero items. A tap opens the user's
 * profile through DeepLinkRouter, then passes the position and the row binding, not the profile,
 * to any item listener.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import app.auth.UserProfile
import app.router.DeepLinkRouter
import com.belvonor.android.databinding.ItemTopicPrizeBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder

class TopicPrizeSubAdapter(context: Context, lh: LayoutHelper?) : BaseSubAdapter<UserProfile>(context, lh) {


    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {

        (viewHolder as ViewBindingViewHolder<ItemTopicPrizeBinding>).let {
            // The data list must be non-null here, because it is force-unwrapped.
            val item = data!![position]
            val binding = it.binding
            binding.root.setOnClickListener {
                DeepLinkRouter.openUserProfileById(
                    context,
                    item.id
                )
                // The payload is the row's view binding, unlike PrizeListSubAdapter, which passes
                // the profile.
                onItemClickListener?.onItemClick(
                    position,
                    binding
                )
            }

            it.binding.userIcon.setUser(item)
            it.binding.userInfo.nameText.text = item.name
            it.binding.userInfo.levelText.text = item.level
            // A null prize leaves the text empty.
            it.binding.txtUserPrize.text = item.prize?.name

        }
    }

    override fun getItemCount(): Int {
        // When hidden, the section reports no rows whatever data it holds.
        if (isHidden) {
            return 0
        }
        // The count is capped at ten: 25 profiles show 10, 4 show 4, and null data shows 0.
        return kotlin.math.min(data?.size ?: 0, 10)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ViewBindingViewHolder(ItemTopicPrizeBinding.inflate(LayoutInflater.from(context),parent,false))
    }

    override fun getItemViewType(i: Int): Int {
        // Every row returns the same view type, 61.
        return 61
    }




}
