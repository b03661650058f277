/*
 * Holds the inflated item binding so SingleProductListAdapter can reach card views directly.
 */
package com.draleren.expressnews.singleproduct.adapter

import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.SingleproductRecyclerItemBinding

class SingleProductListViewHolderkt(val binding: SingleproductRecyclerItemBinding) :
    RecyclerView.ViewHolder(binding.root)
