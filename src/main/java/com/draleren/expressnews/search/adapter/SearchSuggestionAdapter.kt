/*
 * Shows search suggestions, each with an icon that marks history entries and text in which the
 * current keyword is highlighted. Every position reports view type 17, so onCreateViewHolder
 * always builds a SearchOnWordsViewHolder and onBindViewHolder always takes its branch. setKeyword
 * only stores the keyword; rows pick it up the next time they are bound.
 */
package com.draleren.expressnews.search.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.alibaba.android.vlayout.LayoutHelper
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.utils.text.TextHighLightUtils
import com.draleren.expressnews.dataengine.search.model.SuggestionModel
import com.draleren.expressnews.viewholder.search.SearchOnWordsViewHolder

class SearchSuggestionAdapter(context: Context, layoutHelper: LayoutHelper) :
    BaseSubAdapter<SuggestionModel>(context, layoutHelper) {

    /**
     * Read at bind time by highlightKeyword; null until setKeyword is called.
     */
    private var keyword: String? = null

    override fun getItemViewType(position: Int): Int {
        // Single view type for every position; the other branches below depend on this value.
        return 17
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 17) {
            SearchOnWordsViewHolder(context, parent)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 17) {
            val holder = viewHolder as SearchOnWordsViewHolder
            val model = data[position]
            // Only the exact type "history" gets the history icon; any other or null type gets the
            // search icon.
            if ("history" == model.type) {
                holder.prefixIcon.setImageResource(R.drawable.suggestion_prefix_history_icon)
            } else {
                holder.prefixIcon.setImageResource(R.drawable.suggestion_prefix_search_icon)
            }
            // Highlight the typed keyword inside the suggestion text
            val showText = TextHighLightUtils.highlightKeyword(model.keyword, keyword, ContextCompat.getColor(context, R.color.text_color_33), true)
            holder.itemName.text = showText
            // The click handler captures the position and model from this bind, so it reports the
            // item as it was when bound.
            holder.itemView.setOnClickListener { itemView: View? ->
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick6(position, model)
                }
            }
        }
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }
}
