/*
 * Feeds a mixed list of report sections to registered item providers. Each element is a Pair whose
 * first value is the view type and whose second is that section's data. getViewType returns the
 * first value, and the adapter uses it to pick the provider that binds the row.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter

import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider.EvaluationCategoryItemProvider
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider.EvaluationCityItemProvider
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider.EvaluationHotItemProvider
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider.EvaluationStoreItemProvider
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider.EvaluationTitleItemProvider

class EvaluationReportAdapter(private val dataList: MutableList<Pair<Int, Any>>? = null) : MultipleItemRvAdapter<Pair<Int, Any>, DataBindingViewHolder>(dataList) {

    /**
     * finishInitialize runs registerItemProvider and sets up the provider delegate. It must run
     * during construction, before any row binds.
     */
    init {
        finishInitialize()
    }

    /**
     * Each provider declares its own view type. A Pair whose first value matches none of these
     * five has no provider to render it.
     */
    override fun registerItemProvider() {
        mProviderDelegate.apply {
            registerProvider(EvaluationTitleItemProvider())
            registerProvider(EvaluationHotItemProvider())
            registerProvider(EvaluationCategoryItemProvider())
            registerProvider(EvaluationCityItemProvider())
            registerProvider(EvaluationStoreItemProvider())
        }
    }

    override fun getViewType(bean: Pair<Int, Any>): Int {
        return bean.first
    }

}
