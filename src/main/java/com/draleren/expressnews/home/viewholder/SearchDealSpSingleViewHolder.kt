/*
 * Wraps one inflated search-result item binding and exposes its image and text views as properties
 * for an adapter to bind. Each view is looked up from the binding lazily on first access, then
 * cached for later binds.
 */
package com.draleren.expressnews.home.viewholder

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvonor.android.databinding.ItemSearchSpSingleItemLayoutBinding

class SearchDealSpSingleViewHolder(dataBinding: ItemSearchSpSingleItemLayoutBinding) :
        RecyclerView.ViewHolder(dataBinding.root) {
    /**
     * Kept public so callers can reach views not exposed below.
     */
    val binding = dataBinding
    val icon : ImageView by lazy {
        binding.itemIcon
    }

    val name : TextView by lazy {
        binding.itemName
    }

    val price : TextView by lazy {
        binding.itemPrice
    }

    val listPrice : TextView by lazy {
        binding.itemListPrice
    }

    val discountDesc : TextView by lazy {
        binding.tvDiscountDesc
    }

    val goodNum: TextView by lazy {
        binding.itemGoodNum
    }

    val commentNum : TextView by lazy {
        binding.itemCommentNum
    }

    val storeName : TextView by lazy {
        binding.tvStoreName
    }

}
