/*
 * Turns the shared tag-recommend item layout into a centred card 140dp wide that shows only the
 * first image at 80dp.
 */
package com.draleren.expressnews.home.viewholder

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemTagRecommendBinding
import com.draleren.expressnews.kotlin.utils.dp

/**
 * 标签推荐-列表item的ViewHolder
 */
class HomeListTagRecommendItemViewHolder(val binding: ItemTagRecommendBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.gravity = Gravity.CENTER_HORIZONTAL
        binding.root.layoutParams.width = binding.root.dp(140)
        binding.imageLayout.gravity = Gravity.CENTER_HORIZONTAL
        binding.secondImage.visibility = View.GONE
        (binding.firstImage.layoutParams as LinearLayout.LayoutParams).apply {
            width = binding.firstImage.dp(80)
            height = binding.firstImage.dp(80)
            marginEnd = 0
            weight = 0f
        }
    }
}
