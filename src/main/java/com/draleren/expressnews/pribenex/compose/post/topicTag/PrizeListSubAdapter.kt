/*
 * Binds user profiles from BaseSubAdapter's data list into prize rows showing avatar, name, level,
 * a count line and prize name. A tap opens that user's profile through DeepLinkRouter and then
 * tells any item listener about the position and profile.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import app.auth.UserProfile
import app.crypto.CountFormatter
import app.router.DeepLinkRouter
import com.belvonor.android.databinding.ItemPrizeBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder

class PrizeListSubAdapter(context: Context, lh: LayoutHelper?) :
    BaseSubAdapter<UserProfile>(context, lh) {

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (viewHolder as ViewBindingViewHolder<ItemPrizeBinding>).let {

            val item = it.binding
            // The data list must be set before binding, because it is force-unwrapped here.
            val userProfile = data!![position]

            item.root.setOnClickListener {
                DeepLinkRouter.openUserProfileById(context, userProfile.id)
                onItemClickListener?.onItemClick(
                    position,
                    userProfile
                )
            }

            it.binding.userIcon.setUser(userProfile)
            it.binding.userInfo.nameText.text = userProfile.name
            it.binding.userInfo.levelText.text = userProfile.level
            // The count line reads as "N original posts - M fans", where N adds postNum and
            // guideNum. For example, 3 posts and 2 guides give formatCount(5).
            it.binding.numberText.text = "%s篇原创 - %s个粉丝".format(
                CountFormatter.formatCount(userProfile.postNum + userProfile.guideNum),
                CountFormatter.formatCount(userProfile.fansNum)
            )
            // A null prize leaves the text empty.
            it.binding.prizeText.text = userProfile.prize?.name
            // Hides the divider only under the last row, so a list of 5 shows dividers on rows 0
            // through 3.
            it.binding.lineView.visibility =
                if (position == data!!.size - 1) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ViewBindingViewHolder(ItemPrizeBinding.inflate(LayoutInflater.from(context),parent,false))
    }

    override fun getItemCount(): Int {
        // Null data shows no rows.
        return data?.size ?: 0
    }


    /**
     * Every row returns the same view type, 61.
     */
    override fun getItemViewType(i: Int): Int {
        return 61
    }


}
