/*
 * Limits a flexbox layout to maxLines rows and cuts the adapter's data so it holds only the items
 * shown in those rows. No mode bypasses the limit, and any error from trimming the data propagates
 * to the caller of getFlexLinesInternal.
 */
package com.draleren.expressnews.kotlin.business.commonui

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexLine
import com.google.android.flexbox.FlexboxLayoutManager
import com.draleren.expressnews.kotlin.utils.AppLogger

class MaxLinesFlexboxLayoutManager(
    context: Context,
    private val recyclerView: RecyclerView,
    private val maxLines: Int
) : FlexboxLayoutManager(context) {


    /**
     * 按保留行中的item数截断adapter的数据.
     */
    private fun updateRealDataCount3(data: List<FlexLine>) {

        if (recyclerView.adapter is BaseQuickAdapter<*, *>) {
            // Sums the item counts of the kept lines. For example, lines of 5 and 2 items give 7,
            // so a 10-item list loses its last 3.
            var count = 0
            for (each in data) {
                count += each.itemCount
            }
            val adapter = recyclerView.adapter as BaseQuickAdapter<*, *>
            val list = adapter.data
            AppLogger.log("max lines flex layout: updateRealDataCount(): before data.size = " + list.size)
            if (count < list.size) {
                list.subList(count, list.size).clear()
            }
            AppLogger.log("max lines flex layout: updateRealDataCount(): after data.size = " + list.size)
        }
    }

    override fun getFlexLinesInternal(): List<FlexLine> {
        val flexLines = super.getFlexLinesInternal()
        val originalLineSize = flexLines.size
        // Trims only when the layout produced more lines than maxLines, and a maxLines below 1
        // never trims.
        if (maxLines in 1..(originalLineSize - 1)) {
            flexLines.subList(maxLines, originalLineSize).clear()
            updateRealDataCount3(flexLines)
        }

        AppLogger.log("max lines flex layout: getFlexLinesInternal(): 实际显示行数 flexLines.size = ${flexLines.size}")
        return flexLines
    }
}
