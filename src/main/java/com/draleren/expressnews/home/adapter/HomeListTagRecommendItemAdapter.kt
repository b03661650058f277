/*
 * Binds a nullable list of TagRecommend into inflated item bindings, showing the tag name, its
 * count of discounted products and one image. Tapping a row passes the bound position and item to
 * onItemClickListener.
 */
package com.draleren.expressnews.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import listener.ItemClickListener
import com.belvonor.android.databinding.ItemTagRecommendBinding
import com.draleren.expressnews.home.viewholder.HomeListTagRecommendItemViewHolder
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import com.draleren.expressnews.singleproduct.entry.TagRecommend
import image.ImageLoader
import image.ImageUrlBuilder

class HomeListTagRecommendItemAdapter(private val context: Context) : RecyclerView.Adapter<HomeListTagRecommendItemViewHolder>() {
    /**
     * Assigning a new list does not notify the adapter, so the caller must trigger a refresh.
     */
    var recommendations: List<TagRecommend?>? = null
    var onItemClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeListTagRecommendItemViewHolder {
        return HomeListTagRecommendItemViewHolder(
            ItemTagRecommendBinding.inflate(
                LayoutInflater.from(context),
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: HomeListTagRecommendItemViewHolder, position: Int) {
        // A null entry binds nothing, leaving the holder's views and click handler as they were.
        recommendations?.get(position)?.let { item ->
            holder.binding.apply {
                ViewClickUtils.setOnSingleClick(root, onSingleClick = {
                    onItemClickListener?.onItemClick(position, item)
                })
                nameText.text = item.recommendationTagShow
                // spNums is inserted into fixed text.
                spNumText.text = "${item.spNums}个商品正在打折"
                // Only the first image URL is loaded, resized through ImageUrlBuilder. With no
                // URLs the placeholder is shown.
                if (item.imgUrls.isNotEmpty()) {
                    val imgUrl = ImageUrlBuilder.resizeUrl(item.imgUrls[0], 200, 2)
                    ImageLoader.loadImage(context, R.drawable.deal_placeholder, firstImage, imgUrl)
                } else {
                    ImageLoader.loadImage(context, R.drawable.deal_placeholder, firstImage, null)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero items.
        return recommendations?.size ?: 0
    }
}
