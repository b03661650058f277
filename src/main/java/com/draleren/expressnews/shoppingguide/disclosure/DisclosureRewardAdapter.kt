/*
 * Lists the disclosure reward rules, one row per rule, showing the rule's rewardView text above a
 * nested list of its rewards. Each bind gives the nested RecyclerView a new RuleRewardAdapter. It
 * uses a one-column linear layout for type "activityRules" and a two-column grid for any other
 * type. setRewards replaces the whole list and triggers a full rebind; a null list yields zero
 * rows.
 */
package com.draleren.expressnews.shoppingguide.disclosure

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemDisclosureRewardBinding
import com.draleren.expressnews.kotlin.utils.DimenUtils
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import com.renvatec.model.disclosure.DisclosureRewardRule

class DisclosureRewardAdapter(private val mContext: Context) : RecyclerView.Adapter<ViewBindingViewHolder<ItemDisclosureRewardBinding>>() {
    private var rewards: List<DisclosureRewardRule?>? = null

    fun setRewards(rewards: List<DisclosureRewardRule?>?) {
        this.rewards = rewards
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingViewHolder<ItemDisclosureRewardBinding> {
        val binding = ItemDisclosureRewardBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ViewBindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewBindingViewHolder<ItemDisclosureRewardBinding>, position: Int) {
        if (rewards != null) {
            // Entries may be null; such rows are cleared in the else branch below.
            val rewardRule = rewards!![position]
            if (rewardRule != null) {
                val binding = holder.binding
                binding.txtTitle.text = rewardRule.rewardView
                val rewardList = binding.recycleReward
                // The decoration is added only on a row's first bind, so a recycled row keeps
                // a single 8dp top offset.
                if (rewardList.itemDecorationCount == 0) rewardList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        super.getItemOffsets(outRect, view, parent, state)
                        outRect.top = DimenUtils.dp2px(rewardList, 8)
                    }
                })
                // The layout manager and adapter are replaced on every bind, so a recycled row
                // never keeps the previous rule's rewards or column count.
                rewardList.layoutManager = if ("activityRules" == rewardRule.type) LinearLayoutManager(mContext) else GridLayoutManager(mContext, 2)
                val adapter = RuleRewardAdapter(mContext)
                adapter.setRewards(rewardRule.rewards)
                rewardList.adapter = adapter
            } else {
                // Clearing both the title and the nested adapter keeps a recycled row from showing
                // another rule's data.
                holder.binding.txtTitle.text = null
                holder.binding.recycleReward.adapter = null
            }
        }
    }

    override fun getItemCount(): Int {
        return if (rewards != null) rewards!!.size else 0
    }
}
