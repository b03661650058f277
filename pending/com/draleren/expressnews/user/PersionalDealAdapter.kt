/*
 * Binds a nullable list of deals into list-board rows, each showing a cover, title, a subtitle
 * picked from the extra title or the price, favourite and comment counts, store, and a throttled
 * click. setData swaps the whole list and redraws every row; until it is first called getItemCount
 * reports zero. A click opens the deal detail with a bundle of source values and then sends two
 * analytics events, one through AnalyticsTracker and one through Analytics.trackEvent.
 */
package com.draleren.expressnews.user

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.belvonor.android.databinding.LayoutPersonalDealListBoardItemBinding
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsEventBuilder
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import com.draleren.expressnews.utils.TextViewUtils
import com.renvatec.model.deal.Deal
import image.ImageLoader
import image.ImageUrlBuilder
import app.router.DeepLinkRouter
import com.draleren.expressnews.analytics.AnalyticsTracker

class PersionalDealAdapter(private val context: Context) : RecyclerView.Adapter<PersionalDealAdapter.PersionalDealViewHolder>() {

    inner class PersionalDealViewHolder(val binding: LayoutPersonalDealListBoardItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Stays null until setData runs; null entries are allowed and are skipped when binding.
     */
    private var dataList: List<Deal?>? = null

    fun getContext(): Context {
        return context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersionalDealViewHolder {
        val binding = LayoutPersonalDealListBoardItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return PersionalDealViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PersionalDealViewHolder, position: Int) {
        // With no list or a null deal the row is left as it is and gets no new click handler.
        if (dataList ==null) return
        val binding = holder.binding
        val deal = dataList!!.get(position)
        if (deal == null) return
        // The cover is requested 300 px wide, with 2 passed through to ImageUrlBuilder.cover
        // unchanged.
        val widthPx = 300
        val imgUrl = ImageUrlBuilder.cover(deal.imgUrl, widthPx, 2)
        ImageLoader.showPlaceholder(context, R.drawable.image_placeholder_f6f5f4, binding.dealCover, imgUrl)
        TextViewUtils.setText(binding.dealTitle, deal.title)


        // Subtitle priority: titleEx wins and always hides the list price; otherwise price is
        // shown, with listPrice beside it only if present. Example: titleEx empty, price "$10",
        // listPrice "" gives subtitle "$10" and no original price.
        if (!TextUtils.isEmpty(deal.titleEx)) {
            binding.dealSubTitle.visibility = View.VISIBLE
            binding.dealSubTitle.text = deal.titleEx
            binding.originalPrice.visibility = View.GONE
        } else if (!TextUtils.isEmpty(deal.price)) {
            binding.dealSubTitle.visibility = View.VISIBLE
            binding.dealSubTitle.text = deal.price
            if (!TextUtils.isEmpty(deal.listPrice)) {
                binding.originalPrice.visibility = View.VISIBLE
                binding.originalPrice.text = deal.listPrice
            } else {
                binding.originalPrice.visibility = View.GONE
            }
        } else {
            // INVISIBLE keeps the subtitle's space in the layout, whereas GONE on the original
            // price collapses it.
            binding.dealSubTitle.visibility = View.INVISIBLE
            binding.originalPrice.visibility = View.GONE
        }
        binding.dealFavorite.text = deal.favNums
        binding.dealComment.text = deal.nComment
        binding.dealStore.text = deal.store

        // The handler captures this bind's deal and position; positions are sent 1-based, so row 0
        // is reported as "1".
        ViewClickUtils.setThrottledClick(binding.root) { v ->
            val extra = Bundle().apply {
                putString("rip", "my")
                putString("rip_position", (position+1).toString())
                putString("rip_value", "deal_list")
            }

            DeepLinkRouter.openDealDetailDefault(context, deal, extra)
            trackDealClick(deal.dealId, (position+1).toString())
            trackUserClick("click-dm-user-home-personalitycontent")
        }
    }

    /**
     * Replaces the list reference, not a copy, and rebinds every row, so click positions come from
     * the new list.
     */
    fun setData(data: List<Deal?>) {
        dataList = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList?.size?:0
    }

    /**
     * Sends the deal click as a field map of id, type, page, module and position, plus a refer map
     * holding only the deal id.
     */
    private  fun trackDealClick(id:String,position:String){
        val builder = HashMap<String,String>().apply {
            this["id"]=id
            this["type"]="deal"
            this["page"]="my"
            this["module"]="deal_list"
            this["position"]=position
        }

        val referMap = HashMap<String,String>().apply {
            this["dealId"]=id
        }

        AnalyticsTracker(context).track(builder,referMap)

    }

    /**
     * Sends a user-home click under the given event id, with fixed source "dm" and source type
     * "user".
     */
    private fun trackUserClick(id:String){
        val params = AnalyticsParams().apply {
            this.source = "dm"
            this.sourceType = "user"
        }
        Analytics.trackEvent(
            "dm-user-click",
            id,
            AnalyticsEventBuilder.build("userhome"),
            params
        )
    }
}
