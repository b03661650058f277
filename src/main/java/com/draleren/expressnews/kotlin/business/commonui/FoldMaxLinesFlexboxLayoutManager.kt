/*
 * Caps a flexbox layout at maxLines rows and trims the RecyclerView adapter's data to the items in
 * the kept rows. getFlexLinesInternal drops the extra lines unless the adapter implements
 * IEditableMode and reports edit mode or unfolded. After dropping lines, updateRealDataCount2 cuts
 * the adapter's list down to the summed item count of the remaining lines.
 */
package com.draleren.expressnews.kotlin.business.commonui

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexLine
import com.google.android.flexbox.FlexboxLayoutManager
import com.draleren.expressnews.kotlin.business.search.adapter.IEditableMode
import com.draleren.expressnews.kotlin.utils.AppLogger

class FoldMaxLinesFlexboxLayoutManager(
        context: Context,
        private val recyclerView: RecyclerView,
        maxLines: Int
) : FlexboxLayoutManager(context) {
    
    // 最大显示行数，小于1时不限制
    var maxLines: Int = maxLines
        private set


    private fun updateRealDataCount2(data: List<FlexLine>) {
        try {
            if (recyclerView.adapter is BaseQuickAdapter<*, *>) {
                val adapter = recyclerView.adapter as BaseQuickAdapter<*, *>
                var count = 0
                for (each in data) {
                    count += each.itemCount
                }
                // This is an unchecked cast, and any failure here or in clear() is caught and
                // logged instead of thrown.
                val list = adapter.data as MutableList<Pair<Int, Any>>
                AppLogger.log("updateRealDataCount(): before data.size = " + list.size)

                // For example, kept lines with 4 and 3 items give a count of 7, so a 12-item list
                // is cut to its first 7.
                if (count < list.size) {

                    list.subList(count, list.size).clear()
                }
                AppLogger.log("updateRealDataCount(): after data.size = " + list.size)
            }
        } catch (e: Exception) {
            AppLogger.log("updateRealDataCount(): error = ${e.message}")
        }

    }


    override fun getFlexLinesInternal(): List<FlexLine> {
        if (recyclerView.adapter is IEditableMode) {
            val editableMode = recyclerView.adapter as IEditableMode
            if (editableMode.isEditMode() || editableMode.isUnfolded()) {
                return super.getFlexLinesInternal()
            }
        }
        val flexLines = super.getFlexLinesInternal()
        val originalLineSize = flexLines.size
        // This is true only when the layout produced more lines than maxLines, so a maxLines below
        // 1, or one at or above the line count, keeps every line and all the data.
        if (maxLines in 1..(originalLineSize - 1)) { 
            flexLines.subList(maxLines, originalLineSize).clear()
            updateRealDataCount2(flexLines)
        }

        AppLogger.log("getFlexLinesInternal(): 实际显示行数 flexLines.size = ${flexLines.size}")
        return flexLines
    }
}
