/*
 * Shows each SimpleItemMode as a row with a category name. Tapping a row opens
 * EvaluationGoodsActivity with the item's id under "i_key_id". It then records an analytics click
 * event carrying the item's name. Both steps go through the adapter's context.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter

import android.content.Intent
import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ViewEvaluationCategoryChildItemBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity.EvaluationGoodsActivity
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.utils.clickWithDelay

class EvaluationCategoryAdapter(dataList: List<SimpleItemMode>? = null) : BaseQuickAdapter<SimpleItemMode, DataBindingViewHolder>(
    R.layout.view_evaluation_category_child_item, dataList
) {

    override fun convert(dbvh: DataBindingViewHolder, bean: SimpleItemMode) {
        val binding = dbvh.binding as ViewEvaluationCategoryChildItemBinding?
        if (binding != null) {
            binding.nameText.text = bean.name

            // The listener captures this bean. Each rebind of a recycled row replaces the listener
            // with one for the row's current item.
            binding.root.clickWithDelay {
                // apply makes the context the receiver, so this in the Intent below is the same
                // context that starts the activity.
                mContext.apply {
                    startActivity(
                        Intent(
                            this,
                            EvaluationGoodsActivity::class.java
                        ).putExtra("i_key_id", bean.id)
                    )
                    // Tracking runs only after startActivity returns. The event's d and c fields
                    // are fixed, and i holds the category name.
                    AnalyticsTracker.trackEvent(
                        "dm-zhongce-click",
                        "click-dm-zhongce-report-category",
                        AnalyticsKeyBuilder.buildDimensions("zhongcereport"),
                        AnalyticsEvent().apply {
                            d = "dm"
                            c = "zhongce"
                            i = bean.name
                        }
                    )
                }
            }
        }
    }

}
