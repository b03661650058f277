/*
 * Tracks which RecyclerView items have been shown and posts them as DealImpLogBean lists in a
 * TimedListResult on EventDispatcher. addImpression and commitImpression move beans between
 * exposingLogs, pendingLogs and reportedIds, so an id is queued once until it is committed.
 * trackVisibleItems logs exposed positions at once or, with immediate logging off, parks them
 * until onBeforeExpose flushes them. Registered child impressions are exposed with each item and
 * reset with this tracker.
 */
package com.draleren.expressnews.kotlin.impression.base

import android.text.TextUtils
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import bus.EventDispatcher
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean
import com.draleren.expressnews.kotlin.utils.logDebugWithTag
import app.response.TimedListResult

abstract class ImpressionTracker<T>(
    spanCount: Int = 1,
    fullExpose: Boolean = true
) : BaseImpression<T>(spanCount, fullExpose) {

    /**
     * When true, trackVisibleItems sends its beans in the same call; otherwise they wait in
     * pendingLogBeans for onBeforeExpose.
     */
    private var immediateLog: Boolean = false

    private val pendingLogBeans: ArrayList<DealImpLogBean> = ArrayList()
    /**
     * Ids already waiting in pendingLogBeans, so repeated trackVisibleItems calls queue an item
     * once until the flush clears this list.
     */
    private val pendingIds: ArrayList<String> = ArrayList()

    private var key: String = ""

    //region Impression
    private val impressionsByType = SparseArrayCompat<CountedImpression<*>>()

    private fun exposeItem(item: T, reset: Boolean) {
        // createImpression returns null by default, so nothing extra happens unless a subclass
        // maps the item to a child impression, which then exposes visible items when a
        // RecyclerView is attached.
        createImpression(item)?.run {
            recyclerView?.let {
                exposeVisibleItems(it, reset)
            }
        }
    }

    open fun createImpression(item: T): CountedImpression<*>? {
        return null
    }
    //endregion

    //region Preset
    override fun addImpression(position: Int) {
        val item = items[position]
        exposeItem(item, false)
        val id = getItemKey(item)
        // Logged positions are one-based: adapter position 0 is logged as 1. A null bean skips
        // logging, though the child impression was already exposed.
        val logBean = createLogBean(position + 1, item) ?: return
        val exposingBean = exposingLogs[id]
        // A bean already waiting in exposingLogs keeps its earlier createTime and is queued
        // instead of the new one; either way the id enters reportedIds, so it is queued once until
        // commitImpression removes it.
        if (exposingBean == null) {
            if (!reportedIds.contains(id)) {
                logBean.createTime = System.currentTimeMillis()
                pendingLogs.add(logBean)
                reportedIds.add(id)
            }

        } else {
            if (!reportedIds.contains(id)) {
                pendingLogs.add(exposingBean)
                reportedIds.add(id)
            }

            //移除等待
            exposingLogs.remove(id)
        }
    }

    override fun commitImpression(id: String) {
        if (TextUtils.isEmpty(id)) return
        val now = System.currentTimeMillis()
        val logBean = exposingLogs[id]
        if (logBean != null) {
            // only log items that stayed visible long enough
            if (now - logBean.createTime >= exposeDelay) {
                pendingLogs.add(logBean)
            }

            exposingLogs.remove(id)
        }

        // Removing the id lets the item be logged again the next time it is exposed.
        reportedIds.remove(id)
    }

    override fun resetHistory(isRefresh: Boolean) {
        super.resetHistory(isRefresh)
        // registered child impressions are reset with their default argument
        val size = impressionsByType.size()
        if (size > 0) {
            var i = 0
            do {
                impressionsByType.keyAt(i)
                val impression = impressionsByType.valueAt(i)
                impression.resetHistory()
                i++
            } while (i < size)
        }
    }
    //endregion

    //region Logger
    /**
     *  直接上报日志 或 上报一组数据.
     */
    open fun trackVisibleItems(rv: RecyclerView) {
        // History is cleared first, so every currently exposed position counts as new.
        resetHistory(true)
        val allItems = items

        val exposedPositions = getExposedPositions(rv)
        exposedPositions?.run {
            this.forEach { pos ->
                val item = allItems[pos]
                val logBean = createLogBean(pos + 1, item)
                if (logBean != null) {
                    logBean.createTime = System.currentTimeMillis()

                    val id = getItemKey(item)
                    if (immediateLog) {
                        pendingLogs.add(logBean)
                        reportedIds.add(id)

                    } else if (!pendingIds.contains(id)) {
                        //看到过的不再看
                        pendingIds.add(id)
                        pendingLogBeans.add(logBean)
                        reportedIds.add(id)
                    }
                }

                exposeItem(item, true)
            }
        }

        logImpression(pendingLogs)
    }

    override fun onBeforeExpose() {
        if (pendingLogBeans.size > 0) {
            logImpression(pendingLogBeans)
            pendingIds.clear()
        }
    }

    override fun logImpression(logBeans: ArrayList<DealImpLogBean>) {
        if (logBeans.isEmpty()) return
        val sb = StringBuilder("logImpression start---")
        logBeans.forEach {
            sb.append(" pos:${it.position} ")
        }
        sb.append("logImpression end---")
        logDebugWithTag("logImpression: $sb", tag)

        EventDispatcher.getInstance().post(TimedListResult(logBeans))
        // The passed list is emptied after posting, so pendingLogs and pendingLogBeans start over
        // after each flush.
        logBeans.clear()
    }
    //endregion

    //region  Api

    fun registerImpression(type: Int, impression: CountedImpression<*>) {
        impressionsByType.append(type, impression)
    }

    fun getImpression(type: Int): CountedImpression<*>? {
        return impressionsByType.get(type)
    }

    fun getKey(): String {
        return key
    }

    fun setKey(value: String) {
        key = value
    }

    fun setImmediateLog(value: Boolean) {
        immediateLog = value
    }

    //endregion
}
