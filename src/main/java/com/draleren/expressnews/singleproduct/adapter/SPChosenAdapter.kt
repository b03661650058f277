/*
 * Shows the featured categories as single-text rows. A tap opens the category's scheme through
 * DeepLinkRouter and then logs an analytics click. prePage is fixed at construction and is passed
 * along as the "rip" extra, while sourceTag can be changed at any time and is read when the tap
 * happens.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSpChosenBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsEventBuilder
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import com.renvatec.model.sku.SingleProductCategory
import app.router.DeepLinkRouter
import layout.DefaultItemStore

class SPChosenAdapter(context: Context, private val prePage: String?) : BaseSubAdapter<SingleProductCategory>(context, DefaultItemStore()) {

    private var sourceTag: String? = null

    fun getSourceTag(): String? {
        return sourceTag
    }

    fun setSourceTag(sourceTag: String?) {
        this.sourceTag = sourceTag
    }

    fun getPrePage(): String? {
        return prePage
    }

    inner class SPChosenViewHolder(val binding: ItemSpChosenBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpChosenBinding.inflate(LayoutInflater.from(context), parent, false)
        return SPChosenViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null entry returns before binding, so the view holder keeps whatever it showed before.
        val category = data[position] ?: return
        val binding = (holder as SPChosenViewHolder).binding

        binding.chosenText.text = category.name
        ViewClickUtils.setOnSingleClickListener(binding.root) {
            // Open the category's scheme, passing the previous page
            val pageValue = Bundle().apply { putString("rip", prePage) }
            DeepLinkRouter.routeSchemeString(context, category.scheme, pageValue)

            // Track category click
            val params = AnalyticsParams().apply {
                platform = "dm"
                module = "sp"
            }
            // The label is "dealdealfeed" followed by sourceTag as read at tap time, so tag "x"
            // gives "dealdealfeedx"; the Kotlin string template writes a null tag as the text
            // "null".
            Analytics.logEvent(
                "dm-sp-click",
                "click-dm-dealfeed-featuredproducts-tab",
                AnalyticsEventBuilder.createLabel("dealdealfeed$sourceTag"),
                params
            )
        }
    }
}
