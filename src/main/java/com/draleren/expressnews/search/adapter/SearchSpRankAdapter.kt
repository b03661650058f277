/*
 * Renders one ranked product row in a search result list: product image, a 1-based rank badge,
 * title, prices, store name, an interest count and a rank-rise marker. createRankViewHolder wraps
 * the inflated SearchSpRankItemBinding in a ViewBindingViewHolder, and bindRankItem casts back
 * through that holder, so the two methods must agree on the binding type. The interest threshold
 * is read from SharedSettings once, when the adapter is built, and is then shared by every bind.
 */
package com.draleren.expressnews.search.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.SearchSpRankItemBinding
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.invisible
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.more.set.SharedSettings
import app.format.DateFormatter
import app.image2.ImageUrlUtils
import app.model4.ProductDetail2

class SearchSpRankAdapter(context: Context, layoutHelper: LayoutHelper) :
    BaseSearchRankAdapter<ProductDetail2>(context, layoutHelper) {
    /**
     * Read only once at construction, so a settings change is not seen by this adapter instance
     * until it is recreated.
     */
    private val hotViewThreshold = SharedSettings.getInterestNumShowThreshold(this.context)

    override fun createRankViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewBindingViewHolder(
            SearchSpRankItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun bindRankItem(holder: RecyclerView.ViewHolder, sp: ProductDetail2, i: Int) {
        // Throws ClassCastException if the holder did not come from createRankViewHolder above.
        val binding = (holder as ViewBindingViewHolder<*>).binding as SearchSpRankItemBinding
        val imgUrl = ImageUrlUtils.buildUrlWithSize(sp.imgUrl, 480, 2)
        binding.icon.loadImage(imgUrl)
        val rankView = binding.rankInfo.root
        rankView.visibility = View.VISIBLE
        // Positions 0, 1 and 2 get ic_sort_a; for example i = 3 shows "4" on ic_sort_b.
        rankView.setBackgroundResource(if (i > 2) R.drawable.ic_sort_b else R.drawable.ic_sort_a)
        rankView.text = (i + 1).toString()
        binding.title.text = sp.displayTitle
        val originalPrice = sp.originalPrice
        val discountPrice = sp.discountPrice
        // Neither price is non-empty by the project's isNotEmpty helper, so the row falls back to
        // the discount description text.
        if (!originalPrice.isNotEmpty() && !discountPrice.isNotEmpty()) {
            if (!sp.discountDescCn.isNullOrEmpty()) {
                binding.listPrice.hide()
                binding.price.show()
                binding.price.text = sp.discountDescCn
            } else {
                binding.listPrice.hide()
                binding.price.invisible()
                // The text is cleared as well, so a recycled row does not keep the previous item's
                // price.
                binding.price.text = ""
            }
        } else {
            // Without a discount price, the original price becomes the main price and listPrice
            // stays hidden.
            if (TextUtils.isEmpty(discountPrice)) {
                binding.listPrice.hide()
                if (!TextUtils.isEmpty(originalPrice)) {
                    binding.price.show()
                    binding.price.text = sp.originalCurrencyType + originalPrice
                } else {
                    binding.price.invisible()
                }
            } else {
                // With a discount, the currency type is prefixed directly, e.g. "$" and "9.99"
                // give "$9.99", and any original price moves to listPrice.
                binding.price.show()
                binding.price.text = sp.discountCurrencyType + discountPrice
                if (!TextUtils.isEmpty(originalPrice)) {
                    binding.listPrice.show()
                    binding.listPrice.text = sp.originalCurrencyType + originalPrice
                } else {
                    binding.listPrice.invisible()
                }
            }
        }
        binding.storeName.text = sp.storeName
        // Strictly greater: a count equal to the threshold hides the label.
        if (sp.viewNum > hotViewThreshold) {
            binding.viewNum.show()
            binding.viewNum.text = DateFormatter.formatCountDecimal(sp.viewNum) + "人感兴趣"
        } else {
            binding.viewNum.hide()
        }
        // Only an actual rise is shown; zero or a negative value hides both the icon and the
        // value.
        if (isShowPositionChange && sp.positionUpValue > 0) {
            binding.upIcon.show()
            binding.upValue.show()
            binding.upValue.text = "${sp.positionUpValue}名"
        } else {
            binding.upIcon.hide()
            binding.upValue.hide()
        }
    }

}
