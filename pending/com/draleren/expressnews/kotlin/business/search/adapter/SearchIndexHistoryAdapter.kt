/*
 * Shows search history words as flex-wrapped tags. When folding is on, it inserts one extra fold
 * entry at the point where the tags would overflow the allowed number of lines. Each row is a pair
 * of a view type and a payload, and the two registered providers draw the tags and the fold entry.
 * setNewData keeps a copy of the list without the fold entry, and toggling folding or expansion
 * replays that copy so the fold position is worked out from scratch. The line limit comes from the
 * layout manager, so setFlexLayoutManager has to be called before data arrives for folding to take
 * effect.
 */
package com.draleren.expressnews.kotlin.business.search.adapter

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.belvonor.android.databinding.ViewSearchHistoryFlexItemLayoutBinding
import com.draleren.expressnews.kotlin.business.commonui.FoldMaxLinesFlexboxLayoutManager
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.search.adapter.provider.HistoryTagProvider
import com.draleren.expressnews.kotlin.business.search.adapter.provider.HistoryMoreProvider
import com.draleren.expressnews.kotlin.repository.net.bean.search.HistoryWordModel
import com.draleren.expressnews.kotlin.utils.DimenUtils
import com.draleren.expressnews.kotlin.utils.AppLogger
import kotlin.math.min

class SearchIndexHistoryAdapter(
    private val context: Context,
    private val recyclerView: RecyclerView
) : MultipleItemRvAdapter<Pair<Int, Any>, DataBindingViewHolder>(null),
    EditableMode {

    private var flexLayoutManager: FoldMaxLinesFlexboxLayoutManager? = null
    private var historyItems: MutableList<Pair<Int, Any>>? = null
    private var foldEnabled = false
    private var expanded = false

    init {
        // finishInitialize has to run before any data arrives; it is what leads to
        // registerItemProvider below.
        finishInitialize()
    }

	override fun getViewType(item: Pair<Int, Any>) = item.first


    fun setFoldEnabled(foldEnabled: Boolean) {
        if (this.foldEnabled == foldEnabled) {
            return
        }
        // Turning folding off also collapses the list, so turning it back on starts folded.
        if (!foldEnabled) {
            expanded = false
        }
        this.foldEnabled = foldEnabled
        setNewData(historyItems)
    }

    fun setExpanded(expanded: Boolean) {
        if (this.expanded == expanded) {
            return
        }
        this.expanded = expanded
        setNewData(historyItems)
    }

    fun setFlexLayoutManager(flexLayoutManager: FoldMaxLinesFlexboxLayoutManager?) {
        this.flexLayoutManager = flexLayoutManager
    }

    override fun isExpanded(): Boolean {
        return expanded
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(HistoryTagProvider(recyclerView))
        mProviderDelegate.registerProvider(HistoryMoreProvider())
    }

    override fun setNewData(list: MutableList<Pair<Int, Any>>?) {
        // The copy is taken before the fold entry is added. The stored list therefore never
        // contains that entry, even when historyItems itself is passed back in.
        historyItems = list?.toMutableList()
        list
            ?.takeIf { isFoldEnabled() }
            ?.let { insertFoldItem(it) }
        super.setNewData(list)
    }

    override fun isFoldEnabled(): Boolean {
        return foldEnabled
    }

    // Inserts the fold entry after the last item that still fits into the allowed number of lines
    private fun insertFoldItem(list: MutableList<Pair<Int, Any>>) {
        // An expanded list puts the fold entry at the end. A result of -1 means every tag fits and
        // no entry is added.
        val foldItemIndex = fun(): Int {
            if (isExpanded()) {
                return list.size
            }
            var availableWidth = ScreenUtils.getAppScreenWidth() -
                    recyclerView.paddingLeft - recyclerView.paddingRight
            // Without a layout manager this is 0. lineNum starts at 1 and never equals 0, so no
            // fold point is found.
            val maxLines = flexLayoutManager?.maxLines ?: 0
            var lineWidth: Float
            var lineNum: Int
            var foldedItemIndex: Int
            val inflate = LayoutInflater.from(context)
                .inflate(R.layout.view_search_history_flex_item_layout, null, false)
            val view = DataBindingUtil.bind<ViewDataBinding>(inflate)!!
            val binding = view as ViewSearchHistoryFlexItemLayoutBinding
            val foldItemWidth: Float
            val marginHorizontal = DimenUtils.dpToPx(inflate, 10)
            val paddingHorizontal =
                inflate.paddingLeft + inflate.paddingRight
            val paint = binding.historyWord.paint
            val measure = {
                    //配置好padding的TextView实测宽度
                    element: Pair<Int, Any> ->
                marginHorizontal + paddingHorizontal + paint.measureText((element.second as HistoryWordModel).word)
            }
            foldItemWidth = DimenUtils.dpToPxByContext(context, 44) + marginHorizontal.toFloat()
            lineWidth = 0f
            lineNum = 1
            foldedItemIndex = 0
            historyItems?.forEach { element: Pair<Int, Any> ->
                var itemWidth = min(availableWidth - foldItemWidth, measure.invoke(element))
                lineWidth += itemWidth
                if (lineWidth > availableWidth) {
                    // Example: width 1000, fold entry 150, one line, tags of 400 each. The third
                    // tag brings the line to 1200, and adding the fold entry makes 1350. Removing
                    // tag 2 leaves 950, so the fold entry goes in at index 2.
                    if (lineNum == maxLines) {
                        lineWidth += foldItemWidth
                        for (i in foldedItemIndex downTo 0) {
                            lineWidth -= measure.invoke(historyItems!![i])
                            if (lineWidth <= availableWidth) {
                                AppLogger.debug("insertFoldItem: lineNum = $lineNum, foldItemIndex = $i")
                                return i
                            }
                        }
                    }
                    if (lineWidth == itemWidth) {
                        itemWidth = 0f
                    }
                    lineWidth = itemWidth
                    lineNum++
                }
                foldedItemIndex++
            }
            return -1
        }()
        // The range includes list.size so that the expanded case can append at the end.
        if (foldItemIndex in 0 .. list.size) {
            // The fold entry's payload is the current expanded flag.
            list.add(foldItemIndex, Pair(10124, isExpanded()))
        }
    }

}
