/*
 * Renders the individual rewards of one disclosure rule as rows inside DisclosureRewardAdapter.
 * Each bind first hides the optional views, then dispatches on type. "extra" adds a deadline,
 * store tags and a store-page click. "extra_business" shows only a link to the disclosure guide.
 * Every other type, including null, gets the plain title and amount. Where an amount is shown,
 * card takes precedence over gold and is highlighted with the dm_main color.
 */
package com.draleren.expressnews.shoppingguide.disclosure

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import format.DateUtils
import com.belvonor.android.databinding.ItemRuleRewardBinding
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsEventBuilder
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import com.draleren.expressnews.more.set.SharedSettings
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.StoreWebViewActivity
import com.renvatec.model.disclosure.RuleReward
import com.ns.developer.tagview.entity.TagItem
import app.router.DeepLinkRouter
import java.util.ArrayList

class RuleRewardAdapter(val mContext: Context) : RecyclerView.Adapter<ViewBindingViewHolder<ItemRuleRewardBinding>>() {
    private var rewards: List<RuleReward?>? = null

    fun setRewards(rewards: List<RuleReward?>?) {
        this.rewards = rewards
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingViewHolder<ItemRuleRewardBinding> {
        val binding = ItemRuleRewardBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return ViewBindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewBindingViewHolder<ItemRuleRewardBinding>, position: Int) {
        if (rewards != null) {
            val reward = rewards!![position]
            if (reward != null) {
                val binding = holder.binding
                // These four views are reset on every bind because each bind method only switches
                // on the views it needs, so recycled rows would otherwise keep them visible.
                binding.txtNext.visibility = View.GONE
                binding.txtEndTime.visibility = View.GONE
                binding.tagStores.visibility = View.GONE
                binding.storesLabel.visibility = View.GONE
                if ("extra" == reward.type) {
                    bindExtraReward(binding, reward)
                } else if ("extra_business" == reward.type) {
                    bindBusinessReward(binding, reward)
                } else {
                    bindCommonReward(binding, reward)
                }
            }
        }
    }

    private fun bindCommonReward(binding: ItemRuleRewardBinding, reward: RuleReward): ItemRuleRewardBinding {
        var bonus: CharSequence = SpannableStringBuilder()
        var unit = ""
        // card is checked before gold. For example, title "Post" with card 5 shows "Post $5 礼卡",
        // with "$5" colored. With neither amount set, the text is the title followed by two
        // spaces.
        if (reward.card != null) {
            bonus = SpannableStringBuilder("$" + reward.card)
            applyRewardColor(bonus)
            unit = "礼卡"
        } else if (reward.gold != null) {
            bonus = SpannableStringBuilder(reward.gold.toString())
            applyRewardColor(bonus)
            unit = "金币"
        }
        binding.txtTitle.text = SpannableStringBuilder().append(reward.title).append(" ").append(bonus).append(" ").append(unit)
        return binding
    }

    private fun applyRewardColor(builder: SpannableStringBuilder): CharSequence {
        // The span covers the whole builder from 0 to its length. The builder is changed in place,
        // so callers ignore the return value.
        builder.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.dm_main)), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    private fun bindExtraReward(binding: ItemRuleRewardBinding, reward: RuleReward): ItemRuleRewardBinding {
        var bonus: CharSequence = SpannableStringBuilder()
        var unit = ""
        if (reward.card != null) {
            // Extra card amounts get a "+$" prefix, while gold amounts get no sign. For example,
            // card 3 gives "Bonus 额外 +$3 礼卡".
            bonus = SpannableStringBuilder("+$" + reward.card)
            applyRewardColor(bonus)
            unit = "礼卡"
        } else if (reward.gold != null) {
            bonus = SpannableStringBuilder(reward.gold.toString())
            applyRewardColor(bonus)
            unit = "金币"
        }
        binding.txtTitle.text = SpannableStringBuilder().append(reward.title).append(" 额外 ").append(bonus).append(" ").append(unit)
        val endTime = reward.endTime
        if (endTime != null) {
            binding.txtEndTime.visibility = View.VISIBLE
            // endTime is converted with toLong and formatted as month and day after the 截止 prefix.
            // The view stays hidden when endTime is null.
            binding.txtEndTime.text = "截止" + DateUtils.format(endTime.toLong(), "MM月dd日")
        }
        // The label and tags become visible only for a non-empty store list, while setTags also
        // runs for an empty one.
        if (reward.stores != null && reward.stores!!.isNotEmpty()) {
            binding.tagStores.visibility = View.VISIBLE
            binding.storesLabel.visibility = View.VISIBLE
        }
        val storeTagView = binding.tagStores
        storeTagView.setShowFirstPadding(false)
        if (reward.stores != null) {
            val tags = ArrayList<TagItem>(reward.stores!!.size)
            for (store in reward.stores!!) {
                // Each store becomes a tag keyed by id and name. The URL opened on click and the
                // domain passed as an extra are carried in url and data.
                val item = TagItem(store.id, store.name)
                item.url = store.url
                item.data = store.domain
                tags.add(item)
            }
            storeTagView.setTags(tags)
        }
        storeTagView.drawTags()
        // The listener is attached even with no stores; tag.data, the store domain, is passed as the
        // host-name extra.
        storeTagView.setOnTagSelectListener { _, tag, _ ->
            trackBaoliaoClick("click-dm" + "-baoliao" + "default" + "-bonusstore")
            val intent = Intent(mContext, StoreWebViewActivity::class.java)
            intent.putExtra("url", tag.url)
            intent.putExtra("actionFrom", 1)
            intent.putExtra("imageloaderHostnames", tag.data?.toString())
            intent.putExtra("isShowAllStore", false)
            mContext.startActivity(intent)
        }
        return binding
    }

    private fun trackBaoliaoClick(event: String) {
        val params = AnalyticsParams()
        // Every click from this adapter is tracked with category "baoliao", module "dm" and event
        // "dm-baoliao-click".
        params.category = "baoliao"
        params.module = "dm"
        Analytics.trackEvent("dm-baoliao-click", event, AnalyticsEventBuilder.build("baoliaodefault"), params)
    }

    private fun bindBusinessReward(binding: ItemRuleRewardBinding, reward: RuleReward): ItemRuleRewardBinding {
        binding.txtTitle.text = reward.title
        binding.txtNext.visibility = View.VISIBLE
        // The listener is only set here. In the other branches txtNext is hidden, so a listener
        // left from an earlier bind cannot be tapped.
        ViewClickUtils.setThrottledClickListener(binding.txtNext) {
            // Opens the guide URL from SharedSettings with the page title 爆料指南.
            DeepLinkRouter.openWapStoreDefault("爆料指南", SharedSettings.getGuideUrl(mContext), mContext)
        }
        return binding
    }

    override fun getItemCount(): Int {
        return if (rewards != null) rewards!!.size else 0
    }
}
