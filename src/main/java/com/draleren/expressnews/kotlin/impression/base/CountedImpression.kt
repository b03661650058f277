/*
 * Reports each item key at most once, as tracked in reportedIds: idle passes and
 * exposeVisibleItems put records straight into pendingLogs, while records opened during scrolling
 * move there only if they stayed open for at least exposeDelay milliseconds. logImpression hands a
 * batch to reportLogs.
 */
package com.draleren.expressnews.kotlin.impression.base

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean
import kotlin.ranges.coerceAtMost

/**
 * 可直接曝光前hVisibleItems个item的曝光统计
 */
abstract class CountedImpression<T>(
    private val hVisibleItems: Int = 2,

) : BaseImpression<T>() {

    /**
     * 已上报的ID不会重复上报
     */
    override fun addImpression(position: Int) {
        val item = items[position]
        val id = getItemKey(item)
        // Empty keys and keys already reported are skipped; a key is marked reported only when
        // createLogBean returns a record.
        if (TextUtils.isEmpty(id) || reportedIds.contains(id)) return

        val logInfo =
            createLogBean(position + 1, item)
        logInfo?.let {
            it.createTime = System.currentTimeMillis()
            pendingLogs.add(it)
            reportedIds.add(id)
        }
    }

    override fun commitImpression(id: String) {
        if (TextUtils.isEmpty(id) || reportedIds.contains(id)) return

        val now = System.currentTimeMillis()
        val impreInfo = exposingLogs[id]
        impreInfo?.let {
            val diff = now - it.createTime
            // Example: opened at 1000 ms and committed at 1800 ms, diff 800 is below 1000, so the
            // record is discarded; in both cases it leaves exposingLogs.
            if (diff >= exposeDelay) {
                pendingLogs.add(it)
                reportedIds.add(id)
            }
            exposingLogs.remove(id)
        }

    }

    /**
     * 直接曝光前hVisibleItems个item并上报
     */
    fun exposeVisibleItems(
        recyclerView: RecyclerView,
        clear: Boolean
    ) {
        if (clear) {
            resetHistory()
        }

        // Counts the first hVisibleItems positions regardless of scroll state, capped at
        // items.size so a short list is never indexed past its end.
        repeat(hVisibleItems.coerceAtMost(items.size)) {
            addImpression(it)
        }

        logImpression()
    }

    override fun logImpression(impLogBeans: ArrayList<DealImpLogBean>) {
        reportLogs(impLogBeans)
    }
}
