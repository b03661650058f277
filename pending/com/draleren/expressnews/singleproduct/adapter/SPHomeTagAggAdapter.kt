/*
 * Shows a single row holding a two-column grid of tags taken from the current GradGoods, and opens
 * a tag's deep link when it is tapped. updateGradGoods stores the goods and refreshes the row. The
 * view holder builds the inner grid and attaches impression tracking once, when it is created.
 * Each bind picks a tag group by the goods' type and pushes its tags into the inner
 * BrandStoreTagAdapter. A tap sends an analytics event, informs the optional ClickEventListener
 * and then routes the tag's scheme.
 */
package com.draleren.expressnews.singleproduct.adapter

import re.SpAggregation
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
import app.router.DeepLinkRouter
import com.draleren.expressnews.kotlin.impression.base.ImpressionTracker
import layout.DefaultItemStore

class SPHomeTagAggAdapter(context: Context, val impression: ImpressionTracker) :
    BaseSubAdapter<GradGoods>(context, DefaultItemStore()) {
    private var clickListener: ClickEventListener? = null
    /**
     * Must be set through updateGradGoods before the row is bound, because reading an unset
     * lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var mGradGood: GradGoods


    /**
     * The row is always counted, even before any goods are set, so a bind can run before
     * updateGradGoods.
     */
    override fun getItemCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return 502
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpRecycleAndMoreBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return SPAggContentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SPAggContentViewHolder
        bindContent(viewHolder)
    }

    private fun bindContent(holder: SPAggContentViewHolder) {
        val binding = holder.binding
        // "hotBrand", "hotStore" and "hotCategory" pick their own group, and any other type falls
        // back to tagAgg. If the chosen group is null, the bind returns and the grid keeps the
        // tags it showed before.
        val brandStoreTag = (when (mGradGood.type) {
            "hotBrand" -> mGradGood.hotBrand
            "hotStore" -> mGradGood.hotStore
            "hotCategory" -> mGradGood.hotCategory
            else -> mGradGood.tagAgg
        }) ?: return
        // The cast holds because every SPAggContentViewHolder installs a BrandStoreTagAdapter in
        // its init block.
        val adapter = binding.recyclerView.adapter as BrandStoreTagAdapter
        adapter.replaceData(brandStoreTag.tags)
        // The listener is replaced on each bind, so it always captures the current group's title.
        adapter.setItemClickListener { position, customData ->
            trackClick("click-dm-sphome-today-hashtag")
            val tag = customData as SpAggregation.Tag
            // Converts the zero-based index to one-based, so the first tag is reported as 1.
            clickListener?.onTagClick(tag.resId, tag.resType, brandStoreTag.title, position + 1)
            val params = Bundle()
            params.putString("rip", "dm-sp-home")
            DeepLinkRouter.routeSchemeWithBundle(mContext, tag.scheme, params)
        }
    }


    fun updateGradGoods(gradGood: GradGoods) {
        this.mGradGood = gradGood
        notifyDataSetChanged()
    }

    fun setOnClickEventListener(clickListener: ClickEventListener?) {
        this.clickListener = clickListener
    }

    inner class SPAggContentViewHolder(val binding: ItemSpRecycleAndMoreBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * This runs once per holder rather than on every bind, so the layout manager, the spacing
         * decoration and the impression attachment are not added again when the row is rebound.
         */
        init {
            binding.titleText.visibility = View.GONE
            binding.titleLayout.root.visibility = View.GONE
            val recyclerView = binding.recyclerView
            recyclerView.layoutManager = GridLayoutManager(mContext, 2)
            // The span count of 2 matches the grid's two columns.
            val itemDecoration = GridSpacingItemDecoration(2, DimenUtils.dpToPx(mContext, 10), true)
            itemDecoration.setIncludeVerticalEdge(true)
            recyclerView.addItemDecoration(itemDecoration)
            recyclerView.adapter = BrandStoreTagAdapter()
            impression.attachRecyclerView(recyclerView)
            val moreLayout = binding.moreLayout.root
            moreLayout.visibility = View.GONE
        }
    }

    private fun trackClick(name: String) {
        Analytics.Tracker.track("dm-sp-click", name, "sphome")
    }
}
