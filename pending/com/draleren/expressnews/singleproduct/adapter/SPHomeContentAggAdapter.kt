/*
 * Shows one `GradGoods` aggregate as a single row holding a two-column product grid. `setGradGood`
 * stores the aggregate and rebinds. Each bind then picks `contentPostAgg` or `contentAgg` by the
 * aggregate's type and installs a new inner adapter on the row's recycler view. Clicks are
 * reported to `Analytics` under "dm-sp-click". For the `SPListAdapter` branch, item clicks also
 * route to the product detail page with the aggregate's title and info. Grid layout, spacing and
 * impression tracking are set once per view holder, not on every bind.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSpRecycleAndMoreBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.kotlin.utils.DimenUtils
import com.renvatec.model.sku.GradGoods
import com.renvatec.model.sku.PrefixTags
import app.feed.impression.ImpressionTracker2
import app.router.DeepLinkRouter
import app.model4.ProductDetail2
import layout.DefaultItemStore

class SPHomeContentAggAdapter(context: Context, val impression: ImpressionTracker2) :
    BaseSubAdapter<GradGoods>(context, DefaultItemStore()) {

    /**
     * Holds the aggregate shown by the one row. The row is always counted, so `setGradGood` must
     * run before the recycler view first binds; reading it earlier throws.
     */
    private lateinit var mGradGood: GradGoods

    private fun trackClick(act: String) {
        Analytics.Tracker.trackEvent("dm-sp-click", act, "sphome")
    }

    private fun bindContent(holder: SPAggContentViewHolder) {
        val binding = holder.binding
        val type = mGradGood.type
        // A type of "contentPostAgg" reads `contentPostAgg`, and any other type, including null,
        // reads `contentAgg`. If the chosen field is null, binding stops and the row keeps
        // whatever inner adapter it already had.
        val prefixTags = when (type) {
            "contentPostAgg" -> mGradGood.contentPostAgg
            else -> mGradGood.contentAgg
        } ?: return

        if (type == "contentPostAgg"){
            // A new inner adapter is built on every bind and replaces the previous one, so no
            // state carries over between aggregates.
            val adapter = PribeNexSpItemAdapter()
            binding.recyclerView.adapter = adapter
            adapter.setRipName("sphome")
            adapter.setRipValue(prefixTags.title)
            adapter.setFromPage("sphome")
            adapter.replaceData(prefixTags.spList)
            adapter.setTrackerListener {
                trackClick("click-dm-sphome-today-aggregatesp")
            }
        } else {
            val adapter = SPListAdapter(mContext, null)
            binding.recyclerView.adapter = adapter

            adapter.setItemStyle(2)

            adapter.setAggregateInfo(prefixTags.aggregateInfo)
            // The list is wrapped in a new `ArrayList` before it is handed to `SPListAdapter`.
            adapter.setSpList(ArrayList(prefixTags.spList), true)
            adapter.setTrackerListener {
                trackClick("click-dm-sphome-today-aggregatesp")
            }
            // The item click casts obj to ProductDetail2. This relies on SPListAdapter handing back
            // its list elements.
            adapter.setOnItemClickListener { position, obj ->
                openDetail(obj as ProductDetail2, position, prefixTags)
            }
        }
    }

    /**
     * `rip_position` is 1-based: the first grid item, position 0, is sent as "1".
     */
    private fun openDetail(product: ProductDetail2, position: Int, prefixTags: PrefixTags) {
        val bundle = Bundle()
        bundle.putString("rip", "sphome")
        bundle.putString("rip_value", prefixTags.title)
        bundle.putString("fromPage", "sphome")
        bundle.putString("aggInfo", prefixTags.aggregateInfo)
        bundle.putString("rip_position", (position + 1).toString())
        DeepLinkRouter.openSpDetail(mContext, product.spId, bundle)
    }

    fun setGradGood(gradGood: GradGoods) {
        this.mGradGood = gradGood
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindContent(holder as SPAggContentViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpRecycleAndMoreBinding.inflate(
            LayoutInflater.from(mContext),
            parent,
            false
        )
        return SPAggContentViewHolder(binding)
    }

    /**
     * Always one row; the whole aggregate lives inside that row's nested grid.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return 503
    }

    inner class SPAggContentViewHolder(val binding: ItemSpRecycleAndMoreBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.titleView.visibility = View.GONE
            binding.headerLayout.root.visibility = View.GONE
            // Set in `init` so a recycled holder does not stack another spacing decoration or
            // attach the tracker again on each bind.
            binding.recyclerView.layoutManager = GridLayoutManager(mContext, 2)
            val spacing: Int = DimenUtils.dp2px(mContext, 10)
            val decoration = GridSpacingItemDecoration(2, spacing, true)
            decoration.setIncludeVerticalEdge(true)
            binding.recyclerView.addItemDecoration(decoration)
            impression.attachRecyclerView(binding.recyclerView)

            binding.moreLayout.root.visibility = View.GONE
        }
    }
}
