/*
 * Renders a single "more" row for one aggregate group held in a GradGoods, choosing content or tag
 * data by the group's type string. setGradGood stores the group and refreshes the adapter.
 * onBindViewHolder reads the type and routes to bindContentItem or bindTagItem. Each of those sets
 * the label, which is plain "more" when the count is 0 and otherwise includes the count. It also
 * attaches a click that logs an analytics event, notifies onClickEventListener, and opens a list
 * activity for the group. The view holder hides the top, title and content sections so only the
 * more layout shows.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ItemSpRecycleAndMoreBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import com.draleren.expressnews.singleproduct.BrandStoreCategoryListActivity
import com.draleren.expressnews.singleproduct.SPContentListActivity
import com.renvatec.model.sku.GradGoods
import layout.DefaultItemStore

class SPHomeAggMoreAdapter(context: Context) : BaseSubAdapter<GradGoods>(context, DefaultItemStore()) {
    /**
     * Assigned only through setGradGood; because it is lateinit, any bind before that call throws,
     * so setGradGood must come first.
     */
    private lateinit var mGradGood: GradGoods
    /**
     * Optional; when null, a click still logs analytics and opens the activity.
     */
    var onClickEventListener: ClickEventListener ?= null

    /**
     * 1. 【内容点击】打开 SPContentListActivity
     */
    private fun bindContentItem(holder: SPAggMoreViewHolder, type: String, pos: Int) {
        val binding = holder.binding.layoutMore
        // Any type other than "contentPostAgg" reads contentAgg; a null field skips binding,
        // leaving the row's previous label and click in place.
        val item = if (type == "contentPostAgg") mGradGood.contentPostAgg else mGradGood.contentAgg
        item?.let {
            // A count of 0 shows plain "more"; for example, spCount 12 formats txt_more_num with
            // 12.
            if (it.spCount == 0) {
                binding.moreText.text = context.resources.getString(R.string.more)
            } else {
                binding.moreText.text = context.resources.getString(R.string.txt_more_num, it.spCount)
            }
            ViewClickUtils.onClick(binding.root) {
                sendClickEvent("click-dm-sphome-today-aggregatesp-more")
                // pos is the 0-based adapter position reported as 1-based; with a single row this
                // is always 1.
                onClickEventListener?.onClickEvent("", "more", item.title, pos+1)
                val intent = Intent(context, SPContentListActivity::class.java).apply {
                    // The id is passed as-is here, while the tag path converts it to a String.
                    putExtra("aggId", item.id)
                }
                context.startActivity(intent)
            }
        }
    }


    /**
     * 2. 【普通标签点击】打开 BrandStoreCategoryListActivity
     */
    private fun bindTagItem(holder: SPAggMoreViewHolder, type: String, pos: Int) {
        val binding = holder.binding
        // "tagAgg" falls to the else branch and reads tagAgg.
        val item = when (type) {
            "hotStore" -> mGradGood.hotStore
            "hotBrand" -> mGradGood.hotBrand
            "hotCategory" -> mGradGood.hotCategory
            else -> mGradGood.tagAgg
        }
        item?.let {
            val binding = binding.layoutMore
            if (it.tagTotal == 0) {
                binding.moreText.text = context.resources.getString(R.string.more)
            } else {
                binding.moreText.text = context.resources.getString(R.string.txt_more_num, it.tagTotal)
            }
            ViewClickUtils.onClick(binding.root) {
                sendClickEvent("click-dm-sphome-today-hashtag-more")
                onClickEventListener?.onClickEvent("", "more", item.title, pos+1)
                val intent = Intent(context, BrandStoreCategoryListActivity::class.java).apply {
                    // The id is sent as a String, along with the title, subtitle and the type key
                    // that selected this item.
                    putExtra("aggId", item.id.toString())
                    putExtra("title", item.title)
                    putExtra("subTitle", item.subTitle)
                    putExtra("type", type)
                }
                context.startActivity(intent)
            }
        }
    }

    private fun sendClickEvent(eventName: String) {
        Analytics.Tracker.trackEvent("dm-sp-click", eventName, "sphome")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SPAggMoreViewHolder(ItemSpRecycleAndMoreBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // A null type binds nothing, and a type outside the six listed values also falls through
        // with no binding.
        val type = mGradGood.type ?: return
        when (type) {
            "contentPostAgg", "contentAgg" -> bindContentItem(holder as SPAggMoreViewHolder, type, pos)
            "tagAgg", "hotStore", "hotBrand", "hotCategory" -> bindTagItem(holder as SPAggMoreViewHolder, type, pos)
        }
    }

    /**
     * Always exactly one row, whatever the data.
     */
    override fun getItemCount() = 1

    override fun getItemViewType(position: Int): Int {
        return 517
    }

    /**
     * Hides the top, title and content sections once at creation; no bind path shows them again.
     */
    inner class SPAggMoreViewHolder(val binding: ItemSpRecycleAndMoreBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            val bindingTitle = binding.topView
            bindingTitle.visibility = View.GONE
            binding.layoutTitle.root.visibility = View.GONE
            binding.contentView.visibility = View.GONE
        }
    }

    /**
     * Replaces the group and calls notifyDataSetChanged so the single row rebinds with the new
     * type.
     */
    fun setGradGood(gradGood: GradGoods) {
        this.mGradGood = gradGood
        notifyDataSetChanged()
    }
}
