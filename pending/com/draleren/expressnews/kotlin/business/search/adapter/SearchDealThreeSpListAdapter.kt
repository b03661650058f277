/*
 * Lays out search results as a two-column grid of product cards, with an optional bold heading
 * above them that names the keyword, as a sub-adapter of a virtual layout. The keyword, the
 * impression tracker and the list are all set from outside. setData also forwards every item to
 * the tracker, so setImpression has to be called first for the tracker to receive the list. While
 * the heading is shown, adapter positions are one ahead of list indexes. Each card's width,
 * margins and discount-line visibility come from its list index, so the two cards in a row stay
 * aligned.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.alibaba.android.vlayout.LayoutHelper
import com.blankj.utilcode.util.ScreenUtils
import com.belvonor.android.databinding.SingleproductRecyclerItemBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.dealdetail.adapter.TypeValuePair
import com.draleren.expressnews.kotlin.utils.DimenUtils
import app.util.StringUtils
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import com.draleren.expressnews.kotlin.utils.ViewUtils
import com.draleren.expressnews.more.set.SharedSettings
import com.draleren.expressnews.singleproduct.adapter.ProductAwardsUtils
import com.draleren.expressnews.singleproduct.adapter.SingleProductListViewHolderkt
import com.draleren.expressnews.viewholder.other.Title3ViewHolder
import format.DateUtils
import image.ImageLoader
import image.ImageUrlBuilder
import impression.SearchTabState
import app.model4.ProductDetail2

class SearchDealThreeSpListAdapter(
    context: Context,
    layoutHelper: LayoutHelper
) : BaseSubAdapter<ProductDetail2>(context, layoutHelper) {

    /**
     * A non-empty value adds one heading row, both in getItemCount and, through showTitle, in
     * getItemViewType.
     */
    private var keyword: String? = null
    private var impression: SearchTabState? = null
    private var viewThreshold = 0

    init {
        // Read once at construction. A card shows its view count only when the count is strictly
        // above this value, so a threshold of 100 hides a count of 100 and shows 101.
        viewThreshold = SharedSettings.getInterestNumShowThreshold(context)
    }


    /**
     * A hidden adapter reports no rows at all, so the heading appears only when the adapter is
     * visible and a keyword is set.
     */
    fun showTitle(): Boolean = !mHidden && StringUtils.isNotEmpty(keyword)

    fun setImpression(impression: SearchTabState) {
        this.impression = impression
    }

    override fun setData(data: MutableList<ProductDetail2>) {
        super.setData(data)
        // Each item is paired with the same view type the cards use before it goes to the tracker.
        // If no tracker has been set yet, nothing is forwarded.
        val values = data.map { TypeValuePair(75, it) }
        impression?.setDataList(values)
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun getItemCount(): Int {
        if (mHidden) return 0
        val size = mList?.size ?: 0
        // The heading adds one row: four items with a keyword give five rows, and four items
        // without one give four.
        return (if (StringUtils.isNotEmpty(keyword)) 1 else 0) + size
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 can be the heading; every other position is a product card.
        return if (position == 0 && showTitle()) 24 else 75
    }

    /**
     * Collapses the card's optional decorations so that a recycled view keeps none of them from
     * the item it showed before.
     */
    private fun hideOptionalViews(binding: SingleproductRecyclerItemBinding) {
        binding.itemCornerTag.visibility = View.GONE
        binding.itemViewNum.visibility = View.GONE
        binding.itemSubLabel.visibility = View.GONE
        binding.itemExtraLabel.visibility = View.GONE
        binding.itemTagLayout.visibility = View.GONE
        binding.itemBadgeLayout.badge.visibility = View.GONE
    }

    // Shows or hides the discount line so that both items of a row stay aligned
    private fun updateDiscountVisibility(view: TextView, index: Int, text: String) {
        view.text = text
        // For an even index (left column) with a right-hand sibling, the line stays visible if
        // either item of the pair has discount text. The right item checks the same pair itself,
        // as items may be bound in any order.
        if (index % 2 == 0 && mList.size > index + 1) {
            val sibling = mList[index + 1]
            if (!(StringUtils.isNotEmpty(text) || StringUtils.isNotEmpty(sibling.discountDescCn))) {
                view.visibility = View.GONE
                return
            }
            view.visibility = View.VISIBLE
            return
        }
        // A right-column item, or a last left item with no sibling, compares against the item
        // before it. For index 0 with no sibling, the item's own text decides.
        if (index - 1 >= 0) {
            val sibling = mList[index - 1]
            if (!(StringUtils.isNotEmpty(text) || StringUtils.isNotEmpty(sibling.discountDescCn))) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
            }
            return
        }
        view.visibility = if (StringUtils.isNotEmpty(text)) View.VISIBLE else View.GONE
    }

    private fun bindProductDetails(
        binding: SingleproductRecyclerItemBinding,
        index: Int,
        item: ProductDetail2
    ) {
        binding.itemDiscountDesc.visibility = View.GONE

        updateDiscountVisibility(binding.itemDiscountDesc, index, item.discountDescCn)

        binding.itemStoreName.visibility = View.VISIBLE

        if (item.viewNum > viewThreshold) {
            binding.itemViewNum.visibility = View.VISIBLE
            binding.itemViewNum.text = "${DateUtils.formatCount(item.viewNum)}人感兴趣"
        } else {
            binding.itemViewNum.visibility = View.GONE
        }

        // This check reads the badge visibility that hideOptionalViews set just before this method
        // is called from onBindViewHolder.
        if (binding.itemBadgeLayout.badge.visibility == View.GONE) {
            ProductAwardsUtils.showAwards(binding.itemAwards, item.awards)
        } else {
            binding.itemAwards.visibility = View.GONE
        }

        binding.itemBottomInfo.visibility = View.GONE
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        originalPosition: Int
    ) {
        when (getItemViewType(originalPosition)) {
            24 -> {
                val titleHolder = holder as Title3ViewHolder
                ViewUtils.gone(titleHolder.mItemLine)
                val typeface = Typeface.DEFAULT_BOLD
                titleHolder.mItemTitle.typeface = typeface
                titleHolder.mItemTitle.text = "匹配 $keyword 的打折商品"
                val params = titleHolder.mItemTitle.layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    params.topMargin = DimenUtils.dpToPxByContext(mContext, 14)
                    params.bottomMargin = DimenUtils.dpToPxByContext(mContext, 14)
                    params.leftMargin = DimenUtils.dpToPxByContext(mContext, 15)
                }
            }
            75 -> {
                // With the heading shown, adapter position 1 maps to list index 0.
                val index = if (showTitle()) originalPosition - 1 else originalPosition
                val viewHolder = holder as SingleProductListViewHolderkt
                val binding = viewHolder.binding
                val root = binding.itemCard
                val params = root.layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    val screenWidth = ScreenUtils.getScreenWidth()
                    // Two cards plus their side margins (10 + 5 dp each) fill the screen. On a
                    // 1080 px screen at density 3, 30 dp is 90 px, so each card is 495 px wide and
                    // 2 × 495 + 90 = 1080.
                    params.width =
                        (screenWidth - DimenUtils.dpToPx(root, 30)) / 2
                    // Even indexes form the left column and get the wider margin on the outer
                    // edge; odd indexes mirror this.
                    if (index % 2 == 0) {
                        params.leftMargin = DimenUtils.dpToPx(root, 10)
                        params.rightMargin = DimenUtils.dpToPx(root, 5)
                    } else {
                        params.leftMargin = DimenUtils.dpToPx(root, 5)
                        params.rightMargin = DimenUtils.dpToPx(root, 10)
                    }
                    // index / 2 is the row number, and the first row gets no top margin.
                    if (index / 2 == 0) {
                        params.topMargin = DimenUtils.dpToPx(root, 0)
                    } else {
                        params.topMargin = DimenUtils.dpToPx(root, 10)
                    }
                    // The last row gets no bottom margin. With five items the last row is 2, so
                    // index 4 gets 0 while index 3, in row 1, gets 10 dp.
                    if (index / 2 == (mList.size - 1) / 2) {
                        params.bottomMargin = DimenUtils.dpToPx(root, 0)
                    } else {
                        params.bottomMargin = DimenUtils.dpToPx(root, 10)
                    }
                }
                val item: ProductDetail2 = mList[index]
                // The listener captures this bind's list index and item, so it reports the
                // position in the list rather than the adapter position.
                ViewClickUtils.setClickListener(binding.root) {
                    mListener?.onItemClick(index, item)
                }

                binding.itemMask.visibility = View.GONE

                ImageLoader.loadImage(
                    mContext,
                    R.drawable.dealmoonshow_d,
                    binding.itemImage,
                    ImageUrlBuilder.buildUrl(item.imgUrl, 480, 2)
                )

                val oPrice = item.originalPrice
                val dPrice = item.discountPrice
                // Without a discount price, the original price moves into the main price slot. If
                // both prices are missing, the slot stays INVISIBLE, so it still takes up its
                // space.
                if (dPrice == null || dPrice.isEmpty()) {
                    binding.itemOriginalPrice.visibility = View.GONE
                    val zPrice = binding.itemPrice
                    if (StringUtils.isNotEmpty(oPrice)) {
                        zPrice.visibility = View.VISIBLE
                        zPrice.text = item.originalCurrencyType + oPrice
                    } else {
                        zPrice.visibility = View.INVISIBLE
                    }
                } else {
                    // With a discount price, the original price is shown as well, with
                    // strike-through added to its paint flags.
                    binding.itemPrice.visibility = View.VISIBLE
                    binding.itemPrice.text = item.discountCurrencyType + dPrice
                    val dOgPrice = binding.itemOriginalPrice
                    if (StringUtils.isNotEmpty(oPrice)) {
                        dOgPrice.visibility = View.VISIBLE
                        dOgPrice.text = item.originalCurrencyType + oPrice
                        dOgPrice.paintFlags = dOgPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        dOgPrice.visibility = View.INVISIBLE
                    }
                }

                binding.itemStoreName.text = item.storeName

                binding.itemTitle.text = item.getDisplayTitle()
                binding.itemTitle.textSize = 16f

                // Decorations are cleared first; bindProductDetails then shows again only what
                // this item calls for.
                hideOptionalViews(binding)
                bindProductDetails(binding, index, item)
            }
            else -> { }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // View type 24 gets the shared title holder and 75 gets an inflated product card; any
        // other type is left to the base adapter.
        return when (viewType) {
            24 -> {
                Title3ViewHolder(mContext, parent)
            }
            75 -> {
                val bind = SingleproductRecyclerItemBinding.inflate(
                    LayoutInflater.from(mContext),
                    parent,
                    false
                )
                SingleProductListViewHolderkt(bind, false)
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }
}
