/*
 * Holds one inflated search-list row and exposes the binding's nested RecyclerView,
 * rvEveryoneSearch, for a caller to fill.
 */
package com.draleren.expressnews.home.viewholder

import androidx.recyclerview.widget.RecyclerView

import com.belvonor.android.databinding.ItemSearchEveryoneSearchLayoutBinding

class SearchDealEveryoneSearchViewHolder(dataBinding: ItemSearchEveryoneSearchLayoutBinding) :
        RecyclerView.ViewHolder(dataBinding.root) {

    /**
     * Taken from the binding once, when the holder is built.
     */
    val recyclerView: RecyclerView = dataBinding.rvEveryoneSearch

}
