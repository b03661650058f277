/*
 * Shows products in a RecyclerView list, which may end with one extra "more" cell. replaceProducts
 * fills the adapter's own productList and refreshes everything. getItemCount uses listType to
 * decide whether the extra cell is added, and getItemViewType treats any position past the end of
 * the list as that cell. onCreateViewHolder inflates the matching binding. onBindViewHolder fills
 * the product details and sets click handlers that notify onItemMoreListener and open the product
 * through DeepLinkRouter. listType, the rip values and apiProcess are read during binding and when
 * a row is clicked, so they should be set before the data is shown.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig
import com.belvonor.android.databinding.ItemSubjectProductBinding
import com.belvonor.android.databinding.ItemSubjectProductMoreBinding
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.more.set.SharedSettings
import app.format.DateFormatter
import app.image2.GlideImageUtils
import app.image2.ImageUrlUtils
import app.model4.ProductDetail2
import app.router.DeepLinkRouter

class HorizontalSPsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val ITEM_VIEW_PRODUCT = 0
        private const val ITEM_VIEW_PRODUCT_MORE = 1
    }

    /**
     * Picks both the row count rule and the extra details drawn per product. "type_hot" and
     * "type_sp_trending" get their own layouts, and any other value, null included, shows only the
     * common fields.
     */
    var listType: String? = null
    var onItemMoreListener: OnItemMoreListener? = null
    /**
     * Sent to DeepLinkRouter with every product click; these defaults stay in use until
     * setRipParams replaces them.
     */
    private var rip = "zy"
    private var ripValue = "topicsp"
    /**
     * Read once when the adapter is built, so a later change to the setting does not affect this
     * instance.
     */
    private val viewNumThreshold = SharedSettings.getInterestNumShowThreshold(context)
    /**
     * Filled by replaceProducts copying the caller's elements, so later changes to the caller's
     * list do not show here without another call.
     */
    private val productList = ArrayList<ProductDetail2>()

    //埋点参数拓展
    var apiProcess: ExperimentConfig? = null

    fun setRipParams(rip: String, ripValue: String) {
        this.rip = rip
        this.ripValue = ripValue
    }

    /**
     * A null or empty input leaves the list empty. The whole list is redrawn because no finer
     * change notification is sent.
     */
    fun replaceProducts(list: ArrayList<ProductDetail2>?) {
        productList.clear()
        if (!list.isNullOrEmpty()) {
            productList.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Examples: "type_same" with 19 products gives 19 rows, and with 20 products gives 21, the
     * last being the more cell. "type_new" never adds the cell. Any other type gives 0 for an
     * empty list and 6 for five products.
     */
    override fun getItemCount(): Int {
        return when (listType) {
            "type_same" -> if (productList.size < 20) {
                productList.size
            } else {
                productList.size + 1
            }

            "type_new" -> productList.size
            else -> if (productList.isEmpty()) {
                0
            } else {
                productList.size + 1
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is derived from the position against productList.size, matching what
        // onCreateViewHolder inflated for this holder.
        val viewType = getItemViewType(position)
        when (viewType) {
            ITEM_VIEW_PRODUCT -> {
                holder as ProductViewHolder
                val productViewHolder: ProductViewHolder = holder
                val binding = productViewHolder.binding
                val product = productList[position]
                val imageUrl = ImageUrlUtils.buildUrlWithSize(product.imgUrl, 300, 2)
                GlideImageUtils.displayForContext(
                    context,
                    au.com.belvonor.android.R.drawable.image_placeholder_d7_asp178,
                    binding.singleProductCover,
                    imageUrl
                )


                //隐藏所有
                binding.rankLayout.rankText.visibility = View.GONE
                // Holders are recycled, so each optional view is reset first and only the branch
                // for the current listType turns its views back on. Price is forced visible
                // because the price logic below may have hidden it for an earlier item.
                binding.layoutTrendingInfo.visibility = View.GONE
                binding.llOther.visibility = View.GONE
                binding.imgAward.visibility = View.GONE
                binding.singleProductStatus.visibility = View.GONE
                binding.productPrice.visibility = View.VISIBLE
                when (listType) {
                    "type_hot" -> {
                        binding.rankLayout.rankText.run {
                            // Only positions 0 to 9 show a badge, reading 1 to 10. Position 10
                            // still gets the text "11" but stays hidden.
                            visibility = if (position > 9) View.GONE else View.VISIBLE
                            text = (position + 1).toString()
                        }
                        binding.llOther.visibility = View.VISIBLE
                        binding.singleproductStore.text = product.storeName
                        binding.singleproductViewNumTime.run {
                            // The interest line appears only when the view count is strictly above
                            // the threshold, so a count equal to it stays hidden.
                            visibility = if (product.viewNum > viewNumThreshold) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                            val interestString = DateFormatter.formatCount(product.viewNum)
                            text = String.format("%s人", interestString)
                        }
                    }

                    "type_sp_trending" -> {
                        binding.layoutTrendingInfo.visibility = View.VISIBLE
                        binding.tvStore.text = product.storeName
                        // A positive rise shows as, for example, "3名". Zero or a negative value
                        // hides the rise block.
                        if (product.positionUpValue > 0) {
                            binding.layoutUpInfo.visibility = View.VISIBLE
                            binding.itemUpValue.text = String.format("%d名", product.positionUpValue)
                        } else {
                            binding.layoutUpInfo.visibility = View.GONE
                        }
                    }
                }
                // Awards are drawn only where no rank badge shows. That covers the top ten of
                // "type_hot" showing ranks, while every other type and rank 11 onward get awards.
                if (binding.rankLayout.rankText.visibility == View.GONE) {
                    setAwardImage(binding.imgAward, product.awards)
                }


                // With a discount, the discount price is the main price and the original is struck
                // through beside it. The currency type is simply prefixed to each amount.
                if (product.discountPrice.isNotEmpty()) {
                    binding.productOriginalPrice.visibility = View.VISIBLE
                    val discountPrice = product.discountCurrencyType + product.discountPrice
                    val originalPrice = product.originalCurrencyType + product.originalPrice
                    binding.productPrice.text = discountPrice
                    binding.productOriginalPrice.text = originalPrice
                    binding.productOriginalPrice.paintFlags =
                        binding.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    binding.productOriginalPrice.visibility = View.GONE
                    // With neither a discount nor an original price, no price is shown at all.
                    if (product.originalPrice.isNullOrEmpty()) {
                        binding.productPrice.visibility = View.GONE
                    } else {
                        binding.productPrice.text = product.originalCurrencyType + product.originalPrice
                    }
                }

                binding.productTitle.text = product.displayTitle
                // The click captures position at bind time and passes it 1-based, as a string, to
                // the router. The listener is told before navigation starts.
                binding.root.clickWithDelay {
                    onItemMoreListener?.onProductClicked(listType, product.id, position)
                    DeepLinkRouter.openDealWithDiscount(
                        context, product.spId, "", rip, ripValue,
                        (position + 1).toString(), "", apiProcess
                    )
                }
            }

            else -> {
                holder as ProductMoreViewHolder
                val moreViewHolder: ProductMoreViewHolder = holder
                val binding = moreViewHolder.binding
                // Resource id 0 removes any background from the more cell's container.
                binding.container.setBackgroundResource(0)
                binding.root.clickWithDelay {
                    onItemMoreListener?.onMoreClicked(listType)
                }
            }
        }

    }

    /**
     * Views are inflated against parent for layout params but not attached, because RecyclerView
     * attaches them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_VIEW_PRODUCT) {
            val binding = ItemSubjectProductBinding.inflate(LayoutInflater.from(context), parent, false)
            ProductViewHolder(binding)
        } else {
            val binding = ItemSubjectProductMoreBinding.inflate(LayoutInflater.from(context), parent, false)
            ProductMoreViewHolder(binding)
        }
    }

    /**
     * Every position at or beyond the product count is a more cell, which getItemCount allows only
     * as the single last row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < productList.size) {
            ITEM_VIEW_PRODUCT
        } else {
            ITEM_VIEW_PRODUCT_MORE
        }
    }

    class ProductViewHolder(val binding: ItemSubjectProductBinding) : RecyclerView.ViewHolder(binding.root)

    class ProductMoreViewHolder(val binding: ItemSubjectProductMoreBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * onProductClicked fires just before DeepLinkRouter opens the product. onMoreClicked fires
     * when the trailing cell is tapped.
     */
    interface OnItemMoreListener {
        fun onMoreClicked(listType: String?)

        fun onProductClicked(listType: String?, productId: String, position: Int)
    }
}
