/*
 * Shows up to three matched products side by side, each with a cover image, a price line and a
 * title whose keyword matches are colored red. updateData swaps in new products and, when a
 * keyword list is given, new highlight keywords, then redraws every row. Each tap goes to the
 * listener set by setOnItemClickListener, with the row position and the product.
 */
package com.draleren.expressnews.push.adapter

import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import app.callback.ValueSelectListener
import app.image2.GlideImageUtils
import app.image2.ImageUrlUtils
import app.model4.ProductDetail2
import au.com.belvonor.android.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemPushMessageSpBinding
import com.mb.library.app.App
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import java.util.Locale

class PushMessageSpAdapter(dataList: List<ProductDetail2>? = null) :
    BaseQuickAdapter<ProductDetail2, DataBindingViewHolder>(R.layout.item_push_message_sp, dataList) {

    var itemClickListener: ValueSelectListener? = null
        private set

    private val productList = dataList
    /**
     * Keywords to highlight in titles. They are kept from the previous updateData call when a
     * later call passes null.
     */
    private val tipKeywords = arrayListOf<String>()

    // Width of one of three items side by side
    private val itemWidth = ((App.screenShortSide - 54 * App.density) / 3).toInt()

    fun setOnItemClickListener(itemClickListener: ValueSelectListener?) {
        this.itemClickListener = itemClickListener
    }

    override fun convert(viewHolder: DataBindingViewHolder, item: ProductDetail2?) {
        val bind = viewHolder.binding as ItemPushMessageSpBinding? ?: return
        val model = item ?: return

        // The listener is dereferenced with !!, so setOnItemClickListener must run before a
        // product is tapped.
        bind.root.clickWithDelay {
            itemClickListener!!.onValueSelected(
                viewHolder.bindingAdapterPosition,
                model
            )
        }

        // Every row gets the same fixed width. For example, a 1080 px short side at density 3
        // gives (1080 - 162) / 3 = 306 px.
        bind.rootLayout.layoutParams.width = itemWidth

        val url = ImageUrlUtils.buildUrlWithSize(item.imgUrl, 300, 2)
        GlideImageUtils.displayForContext(mContext, R.drawable.image_placeholder_d7_asp178, bind.singleProductCover, url)

        // With a discount, the discounted price shows and the original price is struck through.
        // Otherwise only the original price shows, or no price at all when it is empty.
        if (isNotEmpty(model.discountPrice)) {
            val currentPrice = model.discountCurrencyType + model.discountPrice
            val newOldPrice = model.originalCurrencyType + model.originalPrice
            bind.productOriginalPrice.apply {
                visibility = View.VISIBLE
                text = newOldPrice
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            bind.productPrice.visibility = View.VISIBLE
            bind.productPrice.text = currentPrice
        } else {
            bind.productOriginalPrice.visibility = View.GONE
            if (model.originalPrice.isNullOrEmpty()) {
                bind.productPrice.visibility = View.GONE
            } else {
                bind.productPrice.apply {
                    visibility = View.VISIBLE
                    text = model.originalCurrencyType + model.originalPrice
                }
            }
        }

        val originTitle = model.displayTitle
        val span = SpannableString(originTitle)

        // Highlights the first occurrence of each keyword, ignoring case
        for (key in tipKeywords) {
            // Matching runs on lowercased copies in the default locale, and only the first index
            // is used. For the title "Red Shoes" and the key "shoes", start is 4 and end is 9, so
            // characters 4 to 8 turn red.
            if (originTitle.lowercase(Locale.getDefault()).contains(key.lowercase(Locale.getDefault()))) {
                val start = originTitle.lowercase(Locale.getDefault()).indexOf(key.lowercase(Locale.getDefault()))
                val end = start + key.length
                span.setSpan(ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        bind.productTitle.text = span
    }

    // At most three products are shown
    override fun getItemCount(): Int {
        // Returns 0 when there is no data; five products still give 3.
        return mData?.size?.coerceAtMost(3) ?: 0
    }

    fun updateData(matchedSps: ArrayList<ProductDetail2>, list: ArrayList<String>?) {
        replaceData(matchedSps)
        list?.let {
            tipKeywords.clear()
            tipKeywords.addAll(it)
        }
        // Runs after the keywords change, so rows already drawn are re-highlighted as well.
        notifyDataSetChanged()
    }
}
