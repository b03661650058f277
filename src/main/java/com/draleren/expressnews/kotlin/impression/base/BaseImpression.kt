/*
 * Tracks which RecyclerView items are seen and turns them into DealImpLogBean records for upload.
 * A scroll listener added in attachRecyclerView sends each scroll delta to handleScrollForward or
 * handleScrollBackward. Those compare freshly computed edge positions with the arrays saved on the
 * previous pass, open a timed record through recordImpression for items entering the screen, and
 * pass the item keys at the trailing edge to commitImpression. When scrolling goes idle,
 * getExposedPositions lists the on-screen positions, each goes to addImpression, and logImpression
 * sends pendingLogs. Subclasses decide keys, record contents and when a record moves into
 * pendingLogs, and reportLogs serializes and uploads a batch.
 */
package com.draleren.expressnews.kotlin.impression.base

import android.graphics.Rect
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import apilog.LogUploader
import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SerializerFeature
import com.draleren.expressnews.kotlin.utils.logDebugWithTag
import org.json.JSONArray

/**
 * 根据RecyclerView的滚动状态来进行位置判断，统计曝光
 * mFullExpose 如果是true，则只有item完全曝光时才判定为曝光，否则，则item超过80%即为曝光
 */
abstract class BaseImpression<T>(
    private val mSpan: Int = 1,
    private val mFullExpose: Boolean = true
) {
    /**
     * First record of the last batch reportLogs serialized; a later batch whose first record has
     * the same position, createTime and id is not uploaded.
     */
    private var lastLogBean: DealImpLogBean? = null
    /**
     * Runtime simple name of the concrete subclass, used as the debug log tag.
     */
    val tag: String = this::class.java.simpleName
    // 曝光完成的时间，用来跟创建时间对比
    val exposeDelay = 1 * 1000

    // 曝光比例，在不需要完整曝光的时候使用
    private val visibleRatio = if (mFullExpose) 1.0F else 0.8F
    /**
     * Data behind the list; positions handed to recordImpression, commitImpression and
     * addImpression index into it after positionOffset has been subtracted, and setItems replaces
     * its contents.
     */
    val items: MutableList<T> = mutableListOf()
    /**
     * Assigned only through attachRecyclerView.
     */
    var recyclerView: RecyclerView? = null
        private set

    // 待上报的曝光记录
    protected val pendingLogs = arrayListOf<DealImpLogBean>()

    // 记录最后一次执行完毕的start和end位置，避免重复统计
    private val backwardStartPositions = IntArray(mSpan)
    /**
     * Each of the four edge arrays holds mSpan positions; resetPositions fills them with -1 so
     * that a pass finding valid positions differs from them and is processed.
     */
    private val forwardEndPositions = IntArray(mSpan)
    private val backwardEndPositions = IntArray(mSpan)
    private val forwardStartPositions = IntArray(mSpan)


    // 曝光中的item
    protected val exposingLogs = hashMapOf<String, DealImpLogBean>()

    // 已经曝光过的ID
    protected val reportedIds = arrayListOf<String>()

    // 某些部分是不需要统计在内的，所以要减掉差值
    var positionOffset = 0

    /**
     * On-screen bounds of the RecyclerView, filled by getExposedPositions only while still empty
     * and reused afterwards; isPositionVisible measures items against it.
     */
    private val visibleRect = Rect()

    var apiService: ExperimentConfig? = null

    /**
     * 处理曝光位置之前调用，子类可按需覆盖
     */
    open fun onBeforeExpose() {

    }

    /**
     * Builds the record for an item; callers pass the position 1-based (pos + 1), and a null
     * return means nothing is kept for that item.
     */
    abstract fun createLogBean(position: Int, item: T): DealImpLogBean?

    open fun getItemKey(item: T) = getItemId(item)

    /**
     * Default source for getItemKey, whose value keys exposingLogs and is checked against
     * reportedIds.
     */
    abstract fun getItemId(item: T): String

    /**
     * Opens an exposure record only when none exists under the item's key, stamping createTime
     * now; an existing record is left alone so its start time survives repeated scroll callbacks
     * and a later commit measures time from first entry.
     */
    private fun recordImpression(pos: Int) {
        // pos must lie within items; every caller filters to 0..items.size - 1 first.
        val item = items[pos]
        val key = getItemKey(item)
        val impreInfo = exposingLogs[key]

        if (impreInfo == null) {
            val logInfo = createLogBean(pos + 1, item)
            logInfo?.let {
                it.createTime = System.currentTimeMillis()
                exposingLogs[key] = it
            }
        }

        logDebugWithTag("inputImpreLogData,pos:$pos", tag)
    }

    // 按照给定的可见比例，来判定pos对应的item是否曝光
    private fun isPositionVisible(pos: Int, layoutManager: RecyclerView.LayoutManager): Boolean {
        var visible = false
        val rect = Rect()
        // findViewByPosition yields null for a position with no laid-out view, and the result then
        // stays false.
        val itemView = layoutManager.findViewByPosition(pos)
        itemView?.let {
            val height = it.height
            it.getGlobalVisibleRect(rect)
            // Only one edge is treated as clipped. An item whose bottom reaches the list's bottom
            // counts from its top down to that bottom, and any other item counts from the list's
            // top to its own bottom. visibleRect is filled only in getExposedPositions, so until
            // then it is an empty Rect.
            val realVisibleHeight = if (rect.bottom >= visibleRect.bottom) {
                (visibleRect.bottom - rect.top).toFloat()
            } else {
                (rect.bottom - visibleRect.top).toFloat()
            }
            // Example: visibleRect spans 0..1000 and an item of height 300 has a visible rect with
            // top 900 and bottom 1000; the bottom reaches the list's bottom, so 100 px count,
            // ratio 0.33, below both 0.8 and 1.0, so the item is not visible.
            val ratio = realVisibleHeight / height
            visible = ratio >= visibleRatio
        }
        return visible
    }

    // 当滚动停止时，需要把当前曝光的位置统计一遍
    private fun handleScrollStateChanged(view: RecyclerView, newState: Int) {
        // Without a layout manager nothing is counted.
        view.layoutManager ?: return

        // Only the idle state runs the full pass: every on-screen position goes to addImpression
        // and the accumulated pendingLogs are sent in a single logImpression call.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val posList = getExposedPositions(view)
            logDebugWithTag("idle pos list $posList", tag)
            // posList is null when the layout manager is neither linear nor staggered, and then
            // nothing is added.
            posList?.forEach {
                addImpression(it)
            }

            logImpression(pendingLogs)
        }
    }

    // 判定滚动方向，更新位置
    private fun handleScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = view.layoutManager ?: return
        // A horizontal LinearLayoutManager uses dx; every other layout, including a horizontal
        // staggered grid, uses dy.
        val scrolled = when {
            (layoutManager is LinearLayoutManager && layoutManager.orientation == RecyclerView.HORIZONTAL) -> dx
            else -> dy
        }
        // Positive means moving toward later positions and negative toward earlier ones; a zero
        // delta, such as the callback RecyclerView makes after a layout, goes to onScrollStill.
        if (scrolled > 0) {
            handleScrollForward(layoutManager)
        } else if (scrolled < 0) {
            handleScrollBackward(layoutManager)
        } else {
            onScrollStill(layoutManager)
        }
    }

    /**
     * Clears all four edge arrays so the next scroll pass does not compare against positions from
     * an earlier list or view.
     */
    private fun resetPositions() {
        resetArray(backwardStartPositions)
        resetArray(forwardEndPositions)
        resetArray(forwardStartPositions)
        resetArray(backwardEndPositions)
    }

    private fun resetArray(positions: IntArray) {
        for ((i, _) in positions.withIndex()) {
            positions[i] = -1
        }
    }

    /**
     * Scrolling toward earlier positions: items newly at the top edge get an open record, and the
     * bottom-edge positions from computeExposedPositions are committed. Each half runs only when
     * its edge differs from the last backward pass, so repeated callbacks over the same rows do
     * nothing.
     */
    open fun handleScrollBackward(layoutManager: RecyclerView.LayoutManager) {
        val lastViewPositions = computeLastExposedPositions(layoutManager)
        // When no last position is valid, for example with an empty list where the layout manager
        // reports -1, the pass ends before onBeforeExpose.
        if (!hasValidPosition(lastViewPositions)) return
        onBeforeExpose()

        // 处理当从下往上滑动时，新进来的
        val firstViewPositions = computeFirstExposedPositions(layoutManager)
        // Example with mSpan 2: first positions [4,5] against a saved [6,7] differ, are copied,
        // and items 4 and 5 get recordImpression.
        if (!firstViewPositions.contentEquals(backwardStartPositions)) {
            copyPositions(firstViewPositions, backwardStartPositions)
            // 负数需要被过滤掉
            val maxPos = items.size - 1
            // Positions below zero (none found, or inside positionOffset) or past the last item
            // are dropped.
            val posList =
                backwardStartPositions.filter { pos ->
                    pos > -1 && pos <= maxPos
                }
            posList.forEach {
                recordImpression(it)
            }
        }

        // 处理当从下往上滑动时，开始时看到的最后一个item
        val lastPositions = computeExposedPositions(layoutManager, false)
        if (!lastPositions.contentEquals(backwardEndPositions)) {
            copyPositions(lastPositions, backwardEndPositions)
            // 负数需要被过滤掉
            val maxPos = items.size - 1
            val posList =
                backwardEndPositions.filter { pos ->
                    pos > -1 && pos <= maxPos
                }
            posList.forEach {
                logDebugWithTag("putRemoveImpreLogData,id:$it", tag)
                // commitImpression receives the item key, not the position.
                commitImpression(getItemKey(items[it]))
            }
        }
    }

    // 判断position数组内是否含有有效的position，-1是无效的
    private fun  hasValidPosition(posList: IntArray): Boolean {
        return posList.any { it > -1 }
    }

    /**
     * Mirror of handleScrollBackward for moving toward later positions: new last positions get
     * open records and the first-edge positions from computeExposedPositions are committed, each
     * half only when changed since the last forward pass.
     */
    open fun handleScrollForward(layoutManager: RecyclerView.LayoutManager) {
        val lastViewPositions = computeLastExposedPositions(layoutManager)
        if (!hasValidPosition(lastViewPositions)) return
        onBeforeExpose()

        // 处理当从上往下滑动时，新进来的
        if (!lastViewPositions.contentEquals(forwardEndPositions)) {
            // Saved before filtering, so the next comparison uses the offset-adjusted positions
            // including any negatives.
            copyPositions(lastViewPositions, forwardEndPositions)
            // 负数需要被过滤掉
            val maxPos = items.size - 1
            val posList =
                forwardEndPositions.filter { pos ->
                    pos > -1 && pos <= maxPos
                }
            posList.forEach {
                recordImpression(it)
            }
        }

        // 处理当从上往下滑动时，开始时看到的第一个item
        val firstPositions = computeExposedPositions(layoutManager, true)
        if (!firstPositions.contentEquals(forwardStartPositions)) {
            copyPositions(firstPositions, forwardStartPositions)
            // 负数需要被过滤掉
            val maxPos = items.size - 1
            val posList =
                forwardStartPositions.filter { pos ->
                    pos > -1 && pos <= maxPos
                }
            posList.forEach {
                logDebugWithTag("putRemoveImpreLogData,id:$it", tag)
                commitImpression(getItemKey(items[it]))
            }
        }
    }

    // 滚动距离为0时会调用，子类可按需处理
    open fun onScrollStill(layoutManager: RecyclerView.LayoutManager) {

    }

    /**
     * 当调用这个方法表示一次完整的曝光统计完成了，当前的item已经不再列表中了，但是曝光时间很短，
     * 没有来得及统计，可以丢弃了
     */
    abstract fun commitImpression(id: String)

    /**
     * 发送数据，子类实现具体的发给谁
     */
    abstract fun logImpression(impLogBeans: ArrayList<DealImpLogBean> = pendingLogs)

    abstract fun addImpression(position: Int)

    // 完整拷贝位置，需要大小一致才行
    private fun copyPositions(srcPositions: IntArray, destPositions: IntArray) {
        if (srcPositions.size != destPositions.size) return
        repeat(srcPositions.size) {
            destPositions[it] = srcPositions[it]
        }
    }

    /**
     * Returns mSpan first positions that count as exposed, with positionOffset subtracted. For a
     * LinearLayoutManager only the first is queried and the others are assumed consecutive, e.g.
     * mSpan 3 and first 10 give [10,11,12].
     */
    private fun computeFirstExposedPositions(layoutManager: RecyclerView.LayoutManager): IntArray {
        var firstViewPositions = IntArray(mSpan)
        when (layoutManager) {
            is LinearLayoutManager -> {
                if (mFullExpose) {
                    // 起始位置，选项中第一个完全可见的
                    firstViewPositions[0] =
                        layoutManager.findFirstCompletelyVisibleItemPosition()
                } else {
                    // 起始位置，第一个可见项达到可见比例即为可见，否则取第一个完全可见的
                    var start = layoutManager.findFirstVisibleItemPosition()
                    // In partial mode the first partly shown item is kept when it reaches
                    // visibleRatio; otherwise the first completely visible one is used.
                    if (!isPositionVisible(start, layoutManager)) {
                        start = layoutManager.findFirstCompletelyVisibleItemPosition()
                    }
                    firstViewPositions[0] = start
                }

                repeat(mSpan) { i ->
                    if (i < mSpan - 1) {
                        firstViewPositions[i + 1] = firstViewPositions[i] + 1
                    }
                }
            }
            is StaggeredGridLayoutManager -> {
                if (mFullExpose) {
                    // Passing null makes the layout manager allocate an array sized to its own
                    // span count, which replaces the mSpan-sized array.
                    firstViewPositions =
                        layoutManager.findFirstCompletelyVisibleItemPositions(null)
                } else {
                    firstViewPositions =
                        layoutManager.findFirstVisibleItemPositions(null)
                    // 根据比例过滤
                    val lastVisibleArray =
                        layoutManager.findFirstCompletelyVisibleItemPositions(null)
                    // For each span the first visible position replaces the completely visible
                    // entry only when it reaches visibleRatio; otherwise the completely visible
                    // one stays.
                    var i = 0
                    // 遍历可见的
                    for (pos in firstViewPositions) {
                        if (isPositionVisible(pos, layoutManager)) {
                            // 达到可见比例的位置写入结果数组
                            lastVisibleArray[i] = pos
                        }
                        i++
                    }
                    firstViewPositions = lastVisibleArray
                }
                // Sorting drops the span-to-position pairing but makes the result comparable with
                // contentEquals and puts the smallest position at index 0.
                firstViewPositions.sort()
            }
        }
        // subtractOffset changes the array in place and returns it.
        return subtractOffset(firstViewPositions)
    }

    /**
     * Raw first visible positions with no ratio check and no offset; for a staggered grid the
     * array passed in must be at least as long as the grid's span count.
     */
    private fun findFirstVisibleItemPositions(layoutManager: RecyclerView.LayoutManager): IntArray {
        val list = IntArray(mSpan)
        when (layoutManager) {
            is LinearLayoutManager -> {
                // 起始位置
                list[0] =
                    layoutManager.findFirstVisibleItemPosition()
                repeat(mSpan) { i ->
                    if (i < mSpan - 1) {
                        list[i + 1] = list[i] + 1
                    }
                }
            }
            is StaggeredGridLayoutManager -> {
                layoutManager.findFirstVisibleItemPositions(list)
            }
        }
        return list
    }

    /**
     * Trailing-edge counterpart of computeFirstExposedPositions, with the same ratio handling,
     * sorting and offset subtraction.
     */
    private fun computeLastExposedPositions(layoutManager: RecyclerView.LayoutManager): IntArray {
        var lastViewPositions = IntArray(mSpan)
        when (layoutManager) {
            is LinearLayoutManager -> {
                if (mFullExpose) {
                    // 结束位置
                    lastViewPositions[mSpan - 1] =
                        layoutManager.findLastCompletelyVisibleItemPosition()
                } else {
                    // 结束位置
                    var lastPos = layoutManager.findLastVisibleItemPosition()
                    lastViewPositions[mSpan - 1] = lastPos
                    // In partial mode the last partly shown item is kept when it reaches
                    // visibleRatio; otherwise the last completely visible one is used.
                    if (!isPositionVisible(
                            lastViewPositions[mSpan - 1],
                            layoutManager
                        )
                    ) {
                        lastPos =
                            layoutManager.findLastCompletelyVisibleItemPosition()
                    }
                    lastViewPositions[mSpan - 1] = lastPos
                }

                // Earlier slots are filled backward from the last position and clamp at 0, e.g.
                // mSpan 3 and last 1 give [0,0,1].
                repeat(mSpan - 1) { i ->
                    val index = mSpan - 2 - i
                    val nextPos = lastViewPositions[index + 1]
                    lastViewPositions[index] = if (nextPos > 0) {
                        nextPos - 1
                    } else {
                        0
                    }
                }
            }
            is StaggeredGridLayoutManager -> {
                if (mFullExpose) {
                    lastViewPositions =
                        layoutManager.findLastCompletelyVisibleItemPositions(null)
                } else {
                    lastViewPositions =
                        layoutManager.findLastVisibleItemPositions(null)
                    // 根据比例过滤
                    val lastVisibleArray =
                        layoutManager.findLastCompletelyVisibleItemPositions(null)
                    // For each span the last visible position replaces the completely visible
                    // entry only when it reaches visibleRatio.
                    var i = 0
                    // 遍历可见的
                    for (pos in lastViewPositions) {
                        if (isPositionVisible(pos, layoutManager)) {
                            // 达到可见比例的位置写入结果数组
                            lastVisibleArray[i] = pos
                        }
                        i++
                    }
                    lastViewPositions = lastVisibleArray
                }
                lastViewPositions.sort()
            }
        }
        return subtractOffset(lastViewPositions)
    }

    /**
     * Unlike the clamped fill in computeLastExposedPositions, earlier slots are only decremented,
     * so last 1 with mSpan 3 gives [-1,0,1].
     */
    private fun findLastVisibleItemPositions(layoutManager: RecyclerView.LayoutManager): IntArray {
        val list = IntArray(mSpan)
        when (layoutManager) {
            is LinearLayoutManager -> {
                // 结束位置
                list[mSpan - 1] =
                    layoutManager.findLastVisibleItemPosition()
                repeat(mSpan - 1) { i ->
                    val index = mSpan - 2 - i
                    list[index] = list[index + 1] - 1
                }
            }
            is StaggeredGridLayoutManager -> {
                layoutManager.findLastVisibleItemPositions(list)
            }
        }
        return list
    }

    /**
     * Positions at the chosen edge that a scroll pass commits. With mFullExpose all raw edge
     * positions are returned; otherwise each position meeting visibleRatio becomes -1 and sorting
     * moves those to the front, so after callers drop negatives only the insufficiently visible
     * positions remain.
     */
    private fun computeExposedPositions(
        layoutManager: RecyclerView.LayoutManager,
        isFirst: Boolean
    ): IntArray {
        var posList = if (isFirst) {
            findFirstVisibleItemPositions(layoutManager)
        } else {
            findLastVisibleItemPositions(layoutManager)
        }
        if (!mFullExpose) {
            posList.forEachIndexed { index, pos ->
                val isVisible = isPositionVisible(pos, layoutManager)
                if (isVisible) {
                    posList[index] = -1
                }
            }
            posList.sort()
        }
        return subtractOffset(posList)
    }

    // 对每个position都要减去这个position偏移
    private fun subtractOffset(posList: IntArray): IntArray {
        // Example: positionOffset 2 turns [3,4] into [1,2], and -1 becomes -3, which callers'
        // filters drop.
        posList.forEachIndexed { index, pos ->
            posList[index] = pos - positionOffset
        }
        return posList
    }

    /**
     * 设置最新的数据，当可以清理历史时应该调用这个来清理旧数据
     */
    fun setItems(list: List<T>?) {
        // A null list leaves items empty; open records, reported ids and edge arrays are not
        // touched here.
        items.clear()
        list?.let {
            items.addAll(it)
        }
    }

    /**
     * 当可以清理历史时应该主动调用这个方法
     * 比如从顶部刷新了
     */
    open fun resetHistory(clearQueue: Boolean = false) {
        // reportedIds and the edge arrays are always cleared; exposingLogs and pendingLogs are
        // cleared only when clearQueue is false, the default.
        reportedIds.clear()
        resetPositions()

        if (!clearQueue) {
            exposingLogs.clear()
            pendingLogs.clear()
        }
    }

    /**
     * 清空已上报的ID、位置记录以及曝光中和待上报的数据
     */
    fun clearHistory() {
        // Uses the default clearQueue = false, so open and pending records are dropped as well.
        resetHistory()
    }

    // 绑定RecyclerView并添加滚动监听
    fun attachRecyclerView(recyclerView: RecyclerView?) {
        // Each call adds one more scroll listener; none is removed here.
        this.recyclerView = recyclerView
        addScrollListener()
        resetPositions()
    }

    fun reportLogs(impLogBeans: ArrayList<DealImpLogBean>) {
        if (impLogBeans.isEmpty()) return

        var array: JSONArray? = null
        try {
            // fastjson writes the batch without circular reference detection, so repeated
            // references are serialized in full, and the text is parsed into an org.json array for
            // LogUploader.
            array = JSONArray(
                JSON.toJSONString(
                    impLogBeans,
                    SerializerFeature.DisableCircularReferenceDetect
                )
            )

            // A batch whose first record matches the previous batch's first record by position,
            // createTime and id returns here, before the clear, so the list keeps its records.
            if (lastLogBean?.position == impLogBeans[0]?.position && lastLogBean?.createTime == impLogBeans[0]?.createTime &&
                    TextUtils.equals(lastLogBean?.id, impLogBeans[0]?.id)) {

                return
            }
            lastLogBean = impLogBeans[0]
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The caller's list is emptied, so passing pendingLogs drains it.
        impLogBeans.clear()
        LogUploader.getInstance().upload(array)
    }

    /**
     * Lists on-screen positions for the idle pass, or null without a layout manager or for one
     * that is neither linear nor staggered. The linear case takes the offset-adjusted range from
     * the first to the last exposed position and keeps those inside items, e.g. first 3, last 6
     * and items.size 5 give [3,4].
     */
    fun getExposedPositions(recyclerView: RecyclerView): List<Int>? {
        val layoutManager = recyclerView.layoutManager ?: return null

        // 可见区域为空时获取RecyclerView在屏幕上的可见区域
        if (visibleRect.isEmpty) {
            // Filled only while empty, so the bounds from the first call are kept for later ones.
            recyclerView.getGlobalVisibleRect(visibleRect)
        }

        when (layoutManager) {
            is LinearLayoutManager -> {
                val firstPositions = computeFirstExposedPositions(layoutManager)
                val lastPositions = computeLastExposedPositions(layoutManager)

                val posList = (firstPositions[0]..lastPositions[mSpan - 1])
                    .filter { pos ->
                        pos >= 0 && pos < items.size
                    }
                logDebugWithTag("get exposed list:$posList", tag)

                return posList
            }
            is StaggeredGridLayoutManager -> {
                val firstPositions = findFirstVisibleItemPositions(layoutManager)
                firstPositions.sort()
                val lastPositions = findLastVisibleItemPositions(layoutManager)
                lastPositions.sort()
                // The staggered case starts from raw visible positions, keeps those inside the
                // offset window that reach visibleRatio, and subtracts positionOffset only
                // afterwards. Example: offset 1, items.size 4 and range 0..5 keep 1..4 when all
                // are visible and return [0,1,2,3].
                val posList =
                    (firstPositions[0]..lastPositions[mSpan - 1])
                        .filter { pos ->
                            pos < items.size + positionOffset && pos >= positionOffset &&
                                    isPositionVisible(pos, layoutManager)
                        }
                        .map {
                            it - positionOffset
                        }
                logDebugWithTag("get exposed list:$posList", tag)

                return posList
            }
            else -> return null
        }
    }

    private fun addScrollListener() {
        // The listener forwards state changes and deltas to the private handlers, which read the
        // view passed with each callback.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                handleScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                handleScrolled(recyclerView, dx, dy)
            }
        })
    }
}
