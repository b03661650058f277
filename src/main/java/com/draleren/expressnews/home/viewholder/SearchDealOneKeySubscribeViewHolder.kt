/*
 * Keeps direct references to the one-key subscribe cell's views, read from the data binding once
 * when the holder is built; the binding itself is not stored, only these six view fields.
 */
package com.draleren.expressnews.home.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.ItemSearchOnekeySubscribeLayoutBinding

/**
 * 搜索-一键订阅cell
 */
class SearchDealOneKeySubscribeViewHolder(dataBinding: ItemSearchOnekeySubscribeLayoutBinding): RecyclerView.ViewHolder(dataBinding.root) {

    val subscribeLayout: View = dataBinding.llSubscribeLayout
    val hasSubscribeIcon: ImageView = dataBinding.ivHasSubscribeIcon
    val subscribeStartView: TextView = dataBinding.tvSubscribeStart
    val subscribeKeywordView: TextView = dataBinding.tvSubscribeKeyword
    val subscribeEndView: TextView = dataBinding.tvSubscribeEnd
    val subscribeCancelView: TextView = dataBinding.tvSubscribeCancel

}
