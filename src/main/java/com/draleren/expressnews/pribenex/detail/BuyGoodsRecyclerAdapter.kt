/*
 * Supplies product cells plus an optional trailing "more" footer to a vlayout list built on a
 * linear layout helper. Callers fill the base adapter's data and call setHasMore to add the
 * footer; getItemCount, getItemViewType and onCreateViewHolder all branch on the footer type 14
 * versus the product type 40. Binding a product fills the image, award badge, store, title and a
 * price layout chosen by the product's type string, and for type "4" sizes the discount row
 * against the paired neighbour in data. Tapping the footer opens the category result screen and
 * logs an event whose label depends on mType.
 */
package com.draleren.expressnews.pribenex.detail

import com.alibaba.android.vlayout.layout.LinearLayoutHelper as DealAdapterConfig
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.belvonor.android.databinding.BuyGoodsListMoreBinding
import com.belvonor.android.databinding.BuyGoodsRecyclerItemBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.analytics.Analytics
import app.util.StringUtils
import com.draleren.expressnews.kotlin.utils.clickWithTrigger
import com.draleren.expressnews.singleproduct.SPCategorySelectResultActivity
import com.draleren.expressnews.singleproduct.adapter.setAwardImage
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct
import image.ImageLoader
import image.ImageUrlBuilder

/**
 * mType only picks the analytics label of the footer click: "post" gives the post-details label,
 * any other value the guide label.
 */
class BuyGoodsRecyclerAdapter(
    context: Context,
    private val mType: String
) : BaseSubAdapter<SimpleProduct>(context, DealAdapterConfig()) {

    /**
     * Off by default, so there is no footer until setHasMore(true); setHasMore does not notify the
     * list itself, so the caller has to refresh it afterward.
     */
    private var hasMore = false

    fun getType(): String = mType

    fun setHasMore(has: Boolean) {
        hasMore = has
    }

    override fun getItemCount(): Int {
        // One extra slot is appended for the "more" footer only while hasMore is set; it sits at
        // index data.size.
        return super.getItemCount() + if (hasMore) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Only the slot at index data.size is the footer, and it exists only while hasMore is set.
        // Example: 3 products with hasMore give 4 slots, and position 3 is type 14 while 0 to 2
        // are type 40.
        return if (hasMore && position == data.size) {
            14
        } else 40
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // The footer has no product, so indexing data at its position would be out of range.
        if (viewType != 14) {
            val product: SimpleProduct? = data[position]
            // The cast holds because onCreateViewHolder builds an ItemViewHolder for every type
            // other than 14.
            bindProductItem(holder as ItemViewHolder, product, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 14) {
            val binding = BuyGoodsListMoreBinding.inflate(LayoutInflater.from(context), parent, false)
            MoreViewHolder(binding)
        } else {
            val binding = BuyGoodsRecyclerItemBinding.inflate(LayoutInflater.from(context), parent, false)
            ItemViewHolder(binding)
        }
    }

    inner class ItemViewHolder(val binding: BuyGoodsRecyclerItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class MoreViewHolder(private val binding: BuyGoodsListMoreBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The click handler is attached once, when the footer holder is created, because it needs
         * no position or product.
         */
        init {

            this.binding.root.clickWithTrigger {
                val intent = Intent(context, SPCategorySelectResultActivity::class.java)
                context.startActivity(intent)
                val um = if (getType() == "post") {
                    "PribeNex-PostDetails-ProductList-More"
                } else {
                    "Guide-GuideDetails-ProductList-More"
                }
                Analytics.logEvent(
                    "UIAction",
                    um
                )
            }
        }
    }

    // The discount row visibility is decided together with the neighbouring item
    private fun updateDiscountVisibility(
        discountDescView: TextView,
        position: Int,
        currentDiscountDesc: String?
    ) {
        discountDescView.text = currentDiscountDesc
        // An even position is the left item of a pair; its row is shown when either it or the next
        // product has a discount text. The right item checks the same pair itself, as items may be
        // bound in any order. Example: positions 0 and 1 with only item 1 discounted both keep the
        // row, so the two cells stay the same height.
        if (position % 2 == 0 && super.getItemCount() > position + 1) {
            // The guard above keeps position + 1 inside data, so the footer slot is never read as
            // a sibling.
            val siblingProduct: SimpleProduct? = data[position + 1]
            if (!StringUtils.isNotEmpty(currentDiscountDesc) && !StringUtils.isNotEmpty(siblingProduct?.discountDescCn)) {
                discountDescView.visibility = View.GONE
            } else {
                discountDescView.visibility = View.VISIBLE
            }
            return
        }
        // Odd positions, and an even last item with no right neighbour, compare with the item
        // before. Example: with 3 products, position 2 fails the check above and is compared with
        // position 1. A single product at position 0 matches neither branch, so its visibility is
        // left as it was.
        if (position - 1 >= 0) {
            val siblingProduct: SimpleProduct? = data[position - 1]
            if (!StringUtils.isNotEmpty(currentDiscountDesc) && !StringUtils.isNotEmpty(siblingProduct?.discountDescCn)) {
                discountDescView.visibility = View.GONE
            } else {
                discountDescView.visibility = View.VISIBLE
            }
        }
    }

    private fun bindProductItem(
        holder: ItemViewHolder,
        product: SimpleProduct?,
        position: Int
    ) {
        // A null entry returns before any view is touched.
        if (product == null) return

        val binding = holder.binding
        // The handler is replaced on each bind and captures this bind's position and product for
        // the base adapter's item click listener.
        binding.root.clickWithTrigger {
            onItemClickListener?.onItemClick(position, product)
        }

        // Builds a sized image URL from the arguments 480 and 2; the placeholder drawable shows
        // until the image loads.
        val imgUrl = ImageUrlBuilder.getSizedUrl(product.imageUrl, 480, 2)
        ImageLoader.loadImage(context, R.drawable.deal_placeholder, binding.imgProduct, imgUrl)

        // Awards badge
        setAwardImage(binding.imgAward, product.awards)

        binding.storeName.text = product.storeName
        binding.title.text = product.title

        // Because views are recycled, each branch sets the visibility of the rows it uses: "2"
        // prefers titleEx over price, "4" shows price or falls back to originPrice, and any other
        // type hides both the price and discount rows.
        when (product.type) {
            "2" -> {
                // Both rows start hidden. A non-empty titleEx or price reopens the price layout,
                // and titleEx wins when both are set, with the origin price blanked.
                binding.discountDesc.visibility = View.GONE
                binding.priceLayout.visibility = View.GONE
                binding.price.textSize = 14f
                if (!TextUtils.isEmpty(product.titleEx)) {
                    binding.priceLayout.visibility = View.VISIBLE
                    binding.price.text = product.titleEx
                    binding.originPrice.text = ""
                } else if (!TextUtils.isEmpty(product.price)) {
                    binding.priceLayout.visibility = View.VISIBLE
                    binding.price.text = product.price
                    binding.originPrice.text = product.originPrice
                }
                // measure(0, 0) passes UNSPECIFIED specs for both sizes, measuring the price text
                // after its size and text change; the result is not read here.
                binding.price.measure(0, 0)
            }
            "4" -> {
                binding.price.textSize = 18f
                // Example: an empty price with originPrice "$20" shows "$20" in the main price
                // slot and blanks the origin slot; both empty hide the layout.
                if (TextUtils.isEmpty(product.price) && TextUtils.isEmpty(product.originPrice)) {
                    binding.priceLayout.visibility = View.GONE
                } else {
                    binding.priceLayout.visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(product.price)) {
                        binding.price.text = product.price
                        binding.originPrice.text = product.originPrice
                    } else {
                        binding.price.text = product.originPrice
                        binding.originPrice.text = ""
                    }
                }
                // Runs only for type "4".
                updateDiscountVisibility(binding.discountDesc, position, product.discountDescCn)
            }
            else -> {
                binding.priceLayout.visibility = View.GONE
                binding.discountDesc.visibility = View.GONE
            }
        }
    }
}
