/*
 * Feeds one section of a category screen in one of two modes picked by setHeaderType. In near-scan
 * mode (514) it shows one tile per HotImage from setNearScanList. With any other value it shows
 * one row per SingleProductCategory in the base data, followed by a trailing bottom row. Each
 * category row hosts a nested SPCategoryListThirdAdapter grid fed with a synthetic "All" entry
 * followed by the subcategories, and both tiles and grid cells report taps to one
 * CategoryClickAction.
 */
package com.draleren.expressnews.singleproduct.adapter

import model.HotImage
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ItemBottomBinding
import com.belvonor.android.databinding.ItemNearScanCategoryBinding
import com.belvonor.android.databinding.ItemSpCategoryListSecondBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.draleren.expressnews.kotlin.utils.DimenUtils
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import com.renvatec.model.sku.SingleProductCategory
import image.ImageLoader
import image.ImageUrlBuilder
import com.alibaba.android.vlayout.layout.LinearLayoutHelper as DealAdapterConfig

/**
 * The base adapter gets a fresh linear layout helper and holds the category list that this class
 * reads as data.
 */
class SPCategoryListSecondAdapter(private val mContext: Context) : BaseSubAdapter<SingleProductCategory>(mContext, DealAdapterConfig()) {

    /**
     * Each SecondCategoryViewHolder copies this once when it is built, so set it before rows are
     * created; later changes do not reach existing rows.
     */
    private var secondItemClickListener: CategoryClickAction? = null
    // View types: 513 = second-level category, 514 = near scan category, 515 = bottom item
    private var headerType = 513
    /**
     * Only read in mode 514, where null and empty both count as zero items.
     */
    private var nearScanList: ArrayList<HotImage>? = null

    fun setNearScanList(nearScanList: ArrayList<HotImage>?) {
        this.nearScanList = nearScanList
    }

    fun getSecondItemClickListener(): CategoryClickAction? {
        return secondItemClickListener
    }

    fun setHeaderType(headerType: Int) {
        this.headerType = headerType
    }

    /**
     * Category mode adds the bottom slot only when there is data: 3 categories give 4 items, and
     * none gives 0.
     */
    override fun getItemCount(): Int {
        return when (headerType) {
            514 -> if (nearScanList.isNullOrEmpty()) 0 else nearScanList!!.size
            else -> {
                var count = super.getItemCount()
                if (count > 0) count++
                count
            }
        }
    }

    /**
     * Positions within the data take headerType itself as their type, so a value other than 513
     * still gets a category row from the else branch of onCreateViewHolder; the slot past the
     * data, index 3 with 3 categories, becomes 515.
     */
    override fun getItemViewType(position: Int): Int {
        return when (headerType) {
            514 -> 514
            else -> if (position < super.getItemCount()) headerType else 515
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            514 -> {
                val binding = ItemNearScanCategoryBinding.inflate(LayoutInflater.from(mContext), parent, false)
                NearScanCategoryViewHolder(binding)
            }
            515 -> {
                val binding = ItemBottomBinding.inflate(LayoutInflater.from(mContext), parent, false)
                BottomViewHolder(binding)
            }
            else -> {
                val binding = ItemSpCategoryListSecondBinding.inflate(LayoutInflater.from(mContext), parent, false)
                SecondCategoryViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            514 -> {
                bindNearScanItem((holder as NearScanCategoryViewHolder).binding, position)
            }
            515 -> {
                return
            }
            else -> {
                bindSecondCategory((holder as SecondCategoryViewHolder).binding, position)
            }
        }
    }

    private fun bindNearScanItem(binding: ItemNearScanCategoryBinding, position: Int) {
        nearScanList?.get(position)?.let { hotImage ->
            val imageUrl = hotImage.imageUrl?.firstOrNull() ?: ""
            // Only the first image URL is used, or an empty string when there is none.
            val resizedImageUrl = ImageUrlBuilder.resize(imageUrl, 200, 2)
            ImageLoader.loadImage(mContext, R.drawable.deal_placeholder, binding.imgSp, resizedImageUrl)

            // Set name text based on tag count
            binding.txtCategory.text = if (hotImage.tagKey?.contains("|") == true && hotImage.tagKey!!.split("|").size > 2) {
                // A tagKey that splits on "|" into three or more parts, such as "a|b|c", keeps the
                // plain name; "a|b", or a key without "|", gets the "All" prefix.
                hotImage.name
            } else {
                "全部${hotImage.name}"
            }

            ViewClickUtils.setOnSingleClickListener(binding.root) {
                secondItemClickListener?.onTagClick(hotImage.tagKey!!, hotImage.name!!)
            }
        }
    }

    private fun bindSecondCategory(binding: ItemSpCategoryListSecondBinding, position: Int) {
        // A null entry leaves the recycled row showing its previous content.
        val category = data[position] ?: return
        binding.txtName.text = category.name

        val subAdapter = binding.recyclerThird.adapter as SPCategoryListThirdAdapter
        val resultList = arrayListOf<SingleProductCategory>()

        // Create "All" category
        resultList.add(SingleProductCategory().apply {
            // The synthetic entry reuses the parent's id; the nested adapter tells it apart only
            // by its prefixed name.
            id = category.id
            name = "全部${category.name}"
        })

        // Add subcategories
        resultList.addAll(category.subCategories)

        // Set before replaceData so that every nested click is reported against this parent.
        subAdapter.setSelectedCategory(category)
        subAdapter.replaceData(resultList)
    }

    inner class NearScanCategoryViewHolder(val binding: ItemNearScanCategoryBinding) : RecyclerView.ViewHolder(binding.root)

    inner class SecondCategoryViewHolder(val binding: ItemSpCategoryListSecondBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            with(binding) {
                recyclerThird.apply {
                    layoutManager = GridLayoutManager(mContext, 3)
                    addItemDecoration(GridSpacingItemDecoration(3, DimenUtils.dp2px(mContext, 9), false))
                    adapter = SPCategoryListThirdAdapter().also {
                        it.setOnThirdItemClickListener(getSecondItemClickListener())
                    }
                }
            }
        }
    }

    class BottomViewHolder(private val binding: ItemBottomBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnSecondItemClickListener(l: CategoryClickAction?) {
        secondItemClickListener = l
    }
}
