/*
 * Shows a single header row above a product list in one of two modes. With guessLikeMode it shows
 * a fixed title that can open a guess-like tag page; otherwise it shows a recommended-goods title
 * with a sort control. A preference button next to it changes its text and icon depending on
 * whether preferenceValue holds anything. Taps on sort and preference are passed to the
 * SortViewClickListener given through setSortViewOnClickListener. setSortType and
 * setPreferenceValue store their value and then rebind the row.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvonor.android.databinding.ItemSingleProductTitleBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.kotlin.utils.onClick
import com.draleren.expressnews.singleproduct.SPTagActivity
import com.renvatec.model.sku.SingleProductCategory
import layout.DefaultItemStore

class SPHomeSPTitleAdapter(context: Context, private val showPreference: Boolean = true) : BaseSubAdapter<SingleProductCategory>(context, DefaultItemStore()) {
    var sortClickListener: SortViewClickListener? = null
        private set
    private var sortType: String = "推荐"
    /**
     * Only checked for null or empty; the buffer's content is never read here.
     */
    private var preferenceValue: StringBuffer? = null
    /**
     * Has no custom setter, so a change appears only at the next bind, such as one caused by
     * setSortType or setPreferenceValue.
     */
    var guessLikeMode: Boolean = true

    override fun getItemViewType(position: Int): Int {
        return 510
    }

    override fun getItemCount(): Int {
        // The row count is at most one; the hidden flag inherited from BaseSubAdapter drops it to
        // zero.
        return if (hidden) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(mContext)
        val binding: ItemSingleProductTitleBinding = ItemSingleProductTitleBinding.inflate(inflater, parent, false)
        return RecommendTitleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as RecommendTitleViewHolder
        bindTitle(viewHolder)
    }

    fun setSortViewOnClickListener(sortClickListener: SortViewClickListener?) {
        this.sortClickListener = sortClickListener
    }

    fun setPreferenceValue(preferenceValue: StringBuffer?) {
        this.preferenceValue = preferenceValue
        notifyDataSetChanged()
    }

    fun setSortType(sortType: String) {
        this.sortType = sortType
        notifyDataSetChanged()
    }

    private fun bindTitle(holder: RecommendTitleViewHolder) {
        val binding = holder.binding
        val bindings: TextView = binding.tvFilterCategory
        // "v" is passed unchanged to onFilterClick when the preference button is tapped.
        bindPreferenceView(bindings, "v")

        binding.tvTitle.textSize = if (showPreference) 18F else 16F

        if (guessLikeMode) {
            binding.tvTitle.apply {
                text = "您可能喜欢的商品"
                // The end drawable and the click action apply only with showPreference. Without it
                // the listener is still set but does nothing.
                if (showPreference) {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 2131231794, 0)
                }
                onClick {
                    if (showPreference) {
                        openGuessLikeActivity()
                    }
                }
            }
            binding.tvSort.visibility = View.GONE
        } else {
            binding.tvTitle.apply {
                text = "推荐好货"
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
            // Shown only with showPreference. Each tap just calls onSortClick; the caller is
            // expected to report the new order back through setSortType.
            binding.tvSort.apply {
                visibility = if (showPreference) View.VISIBLE else View.GONE
                // Price sorting shows a direction indicator on the right.
                when (sortType) {
                    "价格升序" -> {
                        setCompoundDrawablesWithIntrinsicBounds(2131232142, 0, 2131232020, 0)
                        text = "价格"
                    }
                    "价格降序" -> {
                        setCompoundDrawablesWithIntrinsicBounds(2131232142, 0, 2131232021, 0)
                        text = "价格"
                    }
                    else -> {
                        // Any value other than the two price orders, including the default "推荐",
                        // is shown as its own text with no direction drawable.
                        setCompoundDrawablesWithIntrinsicBounds(2131232142, 0, 0, 0)
                        text = sortType
                    }
                }

                onClick {
                    sortClickListener?.onSortClick()
                }
            }
        }
    }

    private fun bindPreferenceView(bindings: TextView, listScanStatue: String) {
        bindings.apply {
            visibility = if (showPreference) View.VISIBLE else View.GONE
            // Null and empty buffers both count as unset, which gives "偏好设置" and the first icon;
            // any content gives "修改偏好" and the second icon.
            text = if (preferenceValue.isNullOrEmpty()) {
                "偏好设置"
            } else {
                "修改偏好"
            }
            setCompoundDrawablesRelativeWithIntrinsicBounds(if (preferenceValue.isNullOrEmpty()) 2131231951 else 2131231952, 0, 0, 0)
            onClick {
                sortClickListener?.onFilterClick(listScanStatue)
            }
        }
    }

    private fun openGuessLikeActivity() {
        // Opens SPTagActivity with the category id "GuessLike" and the same title text the header
        // shows.
        val intent = Intent(mContext, SPTagActivity::class.java)
        intent.putExtra("mCategoryId", "GuessLike")
        intent.putExtra("name", "您可能喜欢的商品")
        mContext.startActivity(intent)
    }

    inner class RecommendTitleViewHolder(val binding: ItemSingleProductTitleBinding) : RecyclerView.ViewHolder(binding.root)
}
