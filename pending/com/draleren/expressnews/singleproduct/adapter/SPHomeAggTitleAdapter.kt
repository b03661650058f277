/*
 * Renders a single title row for one aggregate group from a GradGoods, showing the group title,
 * plus the subtitle for tag groups. onBindViewHolder routes by type to bindContentItem or
 * bindTagItem. Each sets the title and attaches a click that logs analytics, notifies the
 * listener, and opens SPContentListActivity or BrandStoreCategoryListActivity. The holder records
 * the title's inflated text size, shrinks the top view to 1 px and hides the other sections.
 * setGradGood only stores the group without notifying, so it must be set before the first bind or
 * be followed by a refresh.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSpRecycleAndMoreBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import com.draleren.expressnews.singleproduct.BrandStoreCategoryListActivity
import com.draleren.expressnews.singleproduct.SPContentListActivity
import com.renvatec.model.sku.GradGoods
import layout.DefaultItemStore

class SPHomeAggTitleAdapter(context: Context) : BaseSubAdapter<GradGoods>(context, DefaultItemStore()) {
    /**
     * lateinit; setGradGood must run before the first bind, or reading it throws.
     */
    private lateinit var mGradGood: GradGoods
    var onClickEventListener: ClickEventListener ?= null


    /**
     * 1. 【内容点击】打开 SPContentListActivity
     */
    private fun bindContentItem(holder: SPAggTitleViewHolder, type: String, pos: Int) {
        val binding = holder.binding.layoutTitle
        // Any type other than "contentPostAgg" reads contentAgg; a null field skips binding.
        val item = if (type == "contentPostAgg") mGradGood.contentPostAgg else mGradGood.contentAgg
        item?.let {
            // Content titles use a fixed 18 in the setter's default sp unit, and the subtitle is
            // always hidden.
            binding.titleText.textSize = 18f
            binding.titleText.text = it.title
            binding.subTitleText.visibility = View.GONE
            ViewClickUtils.onClick(binding.root) {
                sendClickEvent("click-dm-sphome-today-aggregatesptitle")
                // The adapter position is reported 1-based, so it is always 1 for this single row.
                onClickEventListener?.onClickEvent("", "title", item.title, pos+1)

                val intent = Intent(context, SPContentListActivity::class.java).apply {
                    putExtra("aggId", item.id)
                }
                context.startActivity(intent)
            }
        }
    }


    /**
     * 2. 【普通标签点击】打开 BrandStoreCategoryListActivity
     */

    private fun bindTagItem(holder: SPAggTitleViewHolder, type: String, pos: Int) {
        val binding = holder.binding
        // The else branch covers "tagAgg".
        val item = when (type) {
            "hotStore" -> mGradGood.hotStore
            "hotBrand" -> mGradGood.hotBrand
            "hotCategory" -> mGradGood.hotCategory
            else -> mGradGood.tagAgg
        }
        item?.let {
            // Restores the inflated size in pixels, undoing an 18sp size set by bindContentItem if
            // this holder earlier bound a content type.
            binding.layoutTitle.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.layoutTitleTextSize)
            binding.layoutTitle.titleText.text = it.title
            // The subtitle is hidden first so a reused holder with an empty subtitle drops the old
            // text; it is shown only when non-empty.
            binding.layoutTitle.subTitleText.visibility = View.GONE
            if (!it.subTitle.isNullOrEmpty()) {
                binding.layoutTitle.subTitleText.visibility = View.VISIBLE
                binding.layoutTitle.subTitleText.text = it.subTitle
            }
            ViewClickUtils.onClick(binding.layoutTitle.root) {
                sendClickEvent("click-dm-sphome-today-hashtagtopic")
                onClickEventListener?.onClickEvent("", "title", item.title, pos+1)
                val intent = Intent(context, BrandStoreCategoryListActivity::class.java).apply {
                    // The id is sent as a String, together with the title, subtitle and the type
                    // key that selected the item.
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
        return SPAggTitleViewHolder(ItemSpRecycleAndMoreBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // A null type binds nothing, and so does any type outside the six listed values.
        val type = mGradGood.type ?: return
        when (type) {
            "contentPostAgg", "contentAgg" -> bindContentItem(holder as SPAggTitleViewHolder, type, pos)
            "tagAgg", "hotStore", "hotBrand", "hotCategory" -> bindTagItem(holder as SPAggTitleViewHolder, type, pos)
        }
    }

    override fun getItemCount() = 1

    override fun getItemViewType(position: Int): Int {
        return 516
    }

    inner class SPAggTitleViewHolder(val binding: ItemSpRecycleAndMoreBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Read at construction, before any bind changes it, so it holds the layout's original size
         * in pixels, as textSize returns.
         */
        val layoutTitleTextSize: Float = binding.layoutTitle.titleText.textSize

        init {
            // The cast requires topView's parent to be a LinearLayout; the view is shrunk to a 1
            // px height rather than hidden.
            val layoutParams = binding.topView.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = 1
            binding.layoutTitle.endView.visibility = View.GONE
            binding.contentView.visibility = View.GONE
            binding.layoutMore.root.visibility = View.GONE
        }
    }

    /**
     * No notifyDataSetChanged here, so a new group appears only on the next bind the caller
     * triggers.
     */
    fun setGradGood(gradGood: GradGoods) {
        this.mGradGood = gradGood
    }
}
