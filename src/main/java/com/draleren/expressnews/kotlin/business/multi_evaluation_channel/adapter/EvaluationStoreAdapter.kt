/*
 * Shows each store's logo, and opens EvaluationGoodsActivity for that store when tapped. The
 * category adapter sends the same activity an id under "i_key_id". This adapter instead serializes
 * the whole Store to JSON under "i_key_bean". Null entries in the list are skipped during binding.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter

import android.content.Intent
import app.image2.ImageUrlUtils
import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ViewEvaluationStoreChildItemBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity.EvaluationGoodsActivity
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.toJson
import store.Store

class EvaluationStoreAdapter(dataList: List<Store?>? = null) : BaseQuickAdapter<Store?, DataBindingViewHolder>(
    R.layout.view_evaluation_store_child_item, dataList
) {

    override fun convert(dbvh: DataBindingViewHolder, bean: Store?) {
        val binding = dbvh.binding as ViewEvaluationStoreChildItemBinding?
        if (binding != null && bean != null) {
            // The logo URL goes through buildUrlWithQuality with the same arguments as the article
            // cover. A white placeholder drawable is also passed to loadImage.
            binding.ivStoreLogo.loadImage(
                ImageUrlUtils.buildUrlWithQuality(bean.logoUrl, 640, 0, 3),
                R.drawable.image_placeholder_ffffff
            )

            binding.root.clickWithDelay {
                mContext.apply {
                    // toJson runs at tap time, so the JSON reflects the store's fields when the
                    // row is clicked, not when it was bound.
                    startActivity(
                        Intent(
                            this,
                            EvaluationGoodsActivity::class.java
                        ).putExtra("i_key_bean", bean.toJson())
                    )
                    // The event records the store name under i, alongside the fixed d and c values
                    // used by the other report adapters.
                    AnalyticsTracker.trackEvent(
                        "dm-zhongce-click",
                        "click-dm-zhongce-report-store",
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
