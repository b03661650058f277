/*
 * Shows up to three UGC pictures as thumbnails. Each loads a resized image and reports a click
 * with its position and ImageInfo to an optional listener. The property's setter is private, so
 * the listener is set through setOnItemClickListener.
 */
package com.draleren.expressnews.singleproduct.adapter

import au.com.belvonor.android.R
import listener.ItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.ItemSpDetailUgcPicBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import image.ImageLoader
import image.ImageUrlBuilder
import com.draleren.expressnews.dataengine.ugc.model.ImageInfo

class SpDetailUgcPicAdapter(dataList: List<ImageInfo>? = null) : BaseQuickAdapter<ImageInfo, DataBindingViewHolder>(R.layout.item_sp_detail_ugc_pic, dataList){
    var itemClickListener: ItemClickListener? = null
        private set

    /**
     * The click lambda reads bindingAdapterPosition and itemClickListener when clicked. It
     * therefore reports the current position, and a listener set after binding still takes effect.
     */
    override fun convert(holder: DataBindingViewHolder, item: ImageInfo?) {
        if(item==null) return
        (holder.binding as ItemSpDetailUgcPicBinding?)?.let {
            ViewClickUtils.setClick(it.root){
                itemClickListener?.onItemClick(holder.bindingAdapterPosition, item)
            }
            // The image URL is built for a size of 4 * 120 = 480.
            val url = ImageUrlBuilder.buildUrl(item.url, 4 * 120, 3)
            ImageLoader.load(mContext, R.drawable.deal_placeholder, it.image, url)
        }
    }

    // At most three pictures are shown
    override fun getItemCount(): Int {
        // With five pictures only the first three rows exist; the data list itself stays whole.
        return if(data.size > 3) 3 else data.size
    }

    fun setOnItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }
}
