/*
 * Shows each city's local and English names, and opens EvaluationLocalActivity when a row is
 * tapped. The list type allows null CityInfo entries, and convert skips binding for those. On tap,
 * the city's id and name are copied into a new SimpleItemMode and passed under "i_key_bean". An
 * analytics event with the city name follows.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter

import android.content.Intent
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ViewEvaluationCityChildItemBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity.EvaluationLocalActivity
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.utils.clickWithDelay

class EvaluationCityAdapter(dataList: List<CityInfo?>? = null) : BaseQuickAdapter<CityInfo?, DataBindingViewHolder>(
    R.layout.view_evaluation_city_child_item, dataList
) {

    override fun convert(dbvh: DataBindingViewHolder, bean: CityInfo?) {
        val binding = dbvh.binding as ViewEvaluationCityChildItemBinding?
        if (binding != null && bean != null) {
            binding.nameText.text = bean.name
            binding.nameEnText.text = bean.nameEn

            binding.root.clickWithDelay {
                mContext.apply {
                    // Only id and name are forwarded. nameEn and any other CityInfo fields do not
                    // reach the next screen.
                    startActivity(
                        Intent(
                            this,
                            EvaluationLocalActivity::class.java
                        ).putExtra("i_key_bean", SimpleItemMode(id = bean.id, name = bean.name))
                    )
                    // This uses the same event category and dimension key as the category and
                    // store adapters, and differs only in the action name.
                    AnalyticsTracker.trackEvent(
                        "dm-zhongce-click",
                        "click-dm-zhongce-report-localmetrocity",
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
