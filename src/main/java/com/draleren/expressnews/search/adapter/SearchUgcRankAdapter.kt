/*
 * Renders one ranked article row, with a different image slot for posts and for other articles, a
 * 1-based rank badge, a cleaned title and the author. createRankViewHolder wraps a
 * SearchUgcRankItemBinding in a ViewBindingViewHolder, and bindRankItem casts back through it.
 * isShowPositionChange switches the row between showing the view count and showing the like
 * control.
 */
package com.draleren.expressnews.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.SearchUgcRankItemBinding
import com.draleren.expressnews.kotlin.utils.loadImage
import app.crypto.CountFormatter
import app.image2.ImageUrlUtils
import app.util2.PribeNexUtils

class SearchUgcRankAdapter(context: Context, layoutHelper: LayoutHelper) :
    BaseSearchRankAdapter<Article>(context, layoutHelper) {

    override fun createRankViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewBindingViewHolder(
            SearchUgcRankItemBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    override fun bindRankItem(
        holder: RecyclerView.ViewHolder, articleInfo: Article,
        position: Int
    ) {
        val binding = (holder as ViewBindingViewHolder<*>).binding as SearchUgcRankItemBinding
        var imgUrl: String? = null
        // Posts use the first entry of their image list; other articles use their single image;
        // either path can yield null.
        imgUrl = if (articleInfo.isPost) {
            val images = articleInfo.images
            if (images != null && images.isNotEmpty()) {
                // The element is cast to a nullable PribeNexImage, so a null first entry gives a
                // null URL rather than a crash.
                val img = articleInfo.images[0] as PribeNexImage?
                img?.url
            } else {
                null
            }
        } else {
            val image = articleInfo.image
            image?.url
        }
        // Whatever URL was chosen, including null, is passed through ImageUrlUtils before loading.
        imgUrl = ImageUrlUtils.buildUrlWithQuality(
            imgUrl,
            480,
            0,
            3
        )
        // Exactly one of the two image views is visible, and the other is set to GONE so a
        // recycled row does not show both.
        if (articleInfo.isPost) {
            binding.postIcon.loadImage(imgUrl)
            binding.postIcon.visibility = View.VISIBLE
            binding.guideIcon.visibility = View.GONE
        } else {
            binding.guideIcon.loadImage(imgUrl)
            binding.guideIcon.visibility = View.VISIBLE
            binding.postIcon.visibility = View.GONE
        }
        val rankView = binding.rankInfo.root
        rankView.visibility = View.VISIBLE
        // Same rank rule as the product rows: positions 0 to 2 use ic_sort_a, and position 3 shows
        // "4" on ic_sort_b.
        rankView.setBackgroundResource(if (position > 2) R.drawable.ic_sort_b else R.drawable.ic_sort_a)
        rankView.text = (position + 1).toString()
        binding.title.text =
            PribeNexUtils.cleanText(articleInfo.title, articleInfo.description)
        // The view count and the like control replace each other, so only one of them takes space
        // in the row.
        if (isShowPositionChange) {
            binding.viewNum.text = CountFormatter.formatCount(articleInfo.viewNum)
            binding.viewNum.visibility = View.VISIBLE
            binding.pribenexLike.visibility = View.GONE
        } else {
            binding.viewNum.visibility = View.GONE
            binding.pribenexLike.visibility = View.VISIBLE
            binding.pribenexLike.isChecked = articleInfo.isLike
            binding.pribenexLike.text = articleInfo.likeNum.toString()
        }
        binding.userIcon.setUser(articleInfo.author)
        // A null author leaves the name empty, because the safe call yields null.
        binding.userName.text = articleInfo.author?.name
    }

}
