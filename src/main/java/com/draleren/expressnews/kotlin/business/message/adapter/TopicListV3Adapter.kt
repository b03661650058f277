/*
 * Shows a mixed feed of FeedItem rows and hands each row to an item provider chosen by the item's
 * content type. The item's type is mapped to a ContentType, whose ordinal serves as the view type.
 * Each provider registered below answers for one ordinal through its viewType, so that value must
 * match the ContentType it renders. Rows are bound through DataBindingViewHolder so providers can
 * fetch their generated binding. After a provider fills a row, convert sets its top margin.
 */
package com.draleren.expressnews.kotlin.business.message.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.message.adapter.provider.ActivityTopicItemProvider
import com.draleren.expressnews.kotlin.business.message.adapter.provider.PostAndGuideTopicItemProvider
import com.draleren.expressnews.kotlin.business.message.adapter.provider.PublicTestProvider
import com.draleren.expressnews.kotlin.business.message.adapter.provider.RewardProductProvider
import com.draleren.expressnews.kotlin.business.message.adapter.provider.SpSubjectDetailProvider
import com.draleren.expressnews.kotlin.business.message.adapter.provider.TopicHotSpItemProvider
import com.draleren.expressnews.kotlin.business.message.adapter.provider.TopicAlviDorItemProvider
import com.draleren.expressnews.kotlin.business.message.adapter.provider.TopicPostItemProvider
import com.draleren.expressnews.kotlin.utils.dpIntToPx
import app.message2.ContentType
import app.message2.FeedItem

class TopicListV3Adapter @JvmOverloads constructor(private val dataList: List<FeedItem>? = null)
    : MultipleItemRvAdapter<FeedItem, DataBindingViewHolder>(dataList) {

    init {
        // Sets up the provider delegate, which calls registerItemProvider. Rows cannot be bound
        // before this has run.
        finishInitialize()
    }

    override fun convert(dbvh: DataBindingViewHolder, item: FeedItem) {
        super.convert(dbvh, item)
        (dbvh.itemView.layoutParams as ViewGroup.MarginLayoutParams).also {
            // Holders are recycled across positions, so the margin is rewritten on every bind.
            // Position 0 gets 14 dp and every other position gets 0 dp.
            it.topMargin = if (dbvh.absoluteAdapterPosition == 0 && dbvh.itemView.layoutParams is ViewGroup.MarginLayoutParams)
                mContext.dpIntToPx(14)
            else
                mContext.dpIntToPx(0)
        }
    }

    override fun registerItemProvider() {
        mProviderDelegate.also { providerDelegate ->
            providerDelegate.registerProvider(TopicAlviDorItemProvider())
            providerDelegate.registerProvider(TopicPostItemProvider())
            providerDelegate.registerProvider(PostAndGuideTopicItemProvider())
            providerDelegate.registerProvider(ActivityTopicItemProvider())
            providerDelegate.registerProvider(PublicTestProvider())
            providerDelegate.registerProvider(SpSubjectDetailProvider())
            providerDelegate.registerProvider(TopicHotSpItemProvider())
            providerDelegate.registerProvider(RewardProductProvider())
        }
    }

    override fun getViewType(item: FeedItem): Int {
        // Example: an item whose type maps to ContentType.TYPE_GUIDE gets that ordinal, which is
        // the value PostAndGuideTopicItemProvider returns from viewType.
        return ContentType.fromType(item.type).ordinal
    }

}
