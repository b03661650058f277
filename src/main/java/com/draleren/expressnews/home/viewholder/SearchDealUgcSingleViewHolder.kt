/*
 * Wraps one inflated search item binding, exposing its icon, name, user name and count text views
 * for an adapter to fill; each is fetched lazily from the binding on first access and then reused.
 */
package com.draleren.expressnews.home.viewholder

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvonor.android.databinding.ItemSearchUgcSingleItemLayoutBinding

class SearchDealUgcSingleViewHolder(dataBinding: ItemSearchUgcSingleItemLayoutBinding) :
        RecyclerView.ViewHolder(dataBinding.root) {
    val binding = dataBinding
    val icon : ImageView by lazy {
        binding.itemIcon
    }

    val name : TextView by lazy {
        binding.itemName
    }

    val userName : TextView by lazy {
        binding.tvUserName
    }

    val goodNum: TextView by lazy {
        binding.itemGoodNum
    }

    val commentNum : TextView by lazy {
        binding.itemCommentNum
    }
}
