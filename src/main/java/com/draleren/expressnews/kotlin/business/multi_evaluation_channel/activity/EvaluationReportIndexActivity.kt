/*
 * Shows a report screen as a vertical list, with a horizontal category tab strip that appears once
 * the list reaches its store section. loadData4 requests the data through the view model while a
 * composite of a dialog, the status view and pull-to-refresh shows progress. On success it fills
 * the adapter, stores the category names and the wrapper model, and rebuilds the tabs. A scroll
 * listener, active only after a finger touch, shows or hides the strip by comparing the first
 * visible row with storeOffsetIndex, then selects the tab for the row under a fixed probe point.
 * Tapping a tab does the reverse: it scrolls the list to that category's row.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import callback.RequestCallback
import com.belvonor.android.databinding.ActivityEvaluationReportLayoutBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.commonui.statusview.StatusBRVAdapterView
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.EvaluationReportAdapter
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.vm.EvaluationReportViewModel
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationWrapDataModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.dpIntToPx
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.setTextSizeSp
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.more.set.SharedSettings
import kotlin.math.abs
import loading.CompositeLoading
import loading.LoadingDialog
import loading.SmartRefreshLoading
import loading.StatusViewLoading
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import app.router.DeepLinkRouter
import statusview.StatusViewCreator

/**
 * 报告首页
 */
class EvaluationReportIndexActivity : BaseKtActivity() {

    /**
     * Inflated against the content frame with attachToRoot false, so layout params resolve from
     * that parent; the view is attached only when createContentView returns binding.root.
     */
    private val binding by lazy {
        DataBindingUtil.inflate<ActivityEvaluationReportLayoutBinding>(
            layoutInflater,
            R.layout.activity_evaluation_report_layout,
            findViewById<ViewGroup>(android.R.id.content), false
        )
    }

    private val viewModel by viewModels<EvaluationReportViewModel>()

    private val adapter by lazy {
        EvaluationReportAdapter()
    }

    private val layoutManager by lazy {
        LinearLayoutManager(hostContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }

    /**
     * Wraps the list adapter in a status view whose retry action calls loadData4 again; being
     * lazy, it is built on first use inside loadData4.
     */
    private val statusAdapter by lazy {
        StatusBRVAdapterView.Builder(
            hostContext, adapter, StatusViewCreator()
        ) {
            loadData4()
        }.build()
    }

    /**
     * Assigned only in the success callback; the cooperation click guards it with isInitialized,
     * while the scroll listener reads it directly.
     */
    private lateinit var evaluationWrapData: EvaluationWrapDataModel

    /**
     * Read by the tab navigator for both count and titles, so every replacement must be followed
     * by notifyDataSetChanged on the navigator.
     */
    private var storeCategoryList: ArrayList<String> = arrayListOf()

    //是否是用户手指触摸列表的滚动
    private var userTouched = false

    /**
     * Sets userTouched on down and move so that only finger-driven scrolls resync the tabs; tab
     * taps clear it again. Returning false lets the RecyclerView still handle the touch itself,
     * and performClick on up keeps the click contract for accessibility.
     */
    private fun onListTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                userTouched = true
            }
            MotionEvent.ACTION_MOVE -> {
                userTouched = true
            }
            MotionEvent.ACTION_UP -> {
                v.performClick()
            }
        }
        return false
    }

    /**
     * Shared entry point for the first load, pull-to-refresh and the status view's retry, so each
     * path shows the same loading states.
     */
    private fun loadData4() {
        //请求数据
        viewModel.requestEvaluationReportData().observe(this,
            RequestCallbackWrapperForJava(
                CompositeLoading(
                    LoadingDialog(hostContext),
                    StatusViewLoading(statusAdapter),
                    SmartRefreshLoading(binding.refreshLayout)
                ), null, object : RequestCallback<EvaluationWrapDataModel> {
                    override fun onSuccess(
                        t: EvaluationWrapDataModel?
                    ) {
                        adapter.setNewData(t!!.dataList as List<Pair<Int, Any>>)
                        // The category names are swapped in before the navigator is notified, so
                        // the rebuilt tabs use the new list and its new size.
                        storeCategoryList = t.storeCategoryList
                        binding.magicIndicator.navigator.notifyDataSetChanged()
                        evaluationWrapData = t
                    }
                }
            ))
    }

    //==============顶栏的静态指示器===========================
    private fun moveIndicator(index: Int) {
        // No ViewPager drives the indicator, so it is fed a selection plus a zero-offset scroll to
        // jump the line straight to the tab without a partial animation.
        val indicator = binding.magicIndicator
        indicator.onPageSelected(index)
        indicator.onPageScrolled(index, 0f, 0)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun loadData() {
        loadData4()
    }

    override fun initialize(savedInstanceState: Bundle?) {
        binding.apply {
            titleBar.tvRight3.clickWithDelay {
                // Before the first successful load the tap does nothing, because there is no
                // coopUrl to read yet.
                if (::evaluationWrapData.isInitialized) {
                    // With no coopUrl from the server, fall back to the business cooperation page
                    // from SharedSettings.
                    if (evaluationWrapData.coopUrl.isNullOrEmpty()) {
                        DeepLinkRouter.openWapStoreDefault(
                            "",
                            SharedSettings.getBusinessCooperationUrl(hostContext),
                            hostContext
                        )
                    } else {
                        DeepLinkRouter.routeSchemeStringDefault(hostContext, evaluationWrapData.coopUrl)
                    }
                    //埋点
                    val event = AnalyticsEvent()
                    event.platform = "dm"
                    event.category = "zhongce"
                    AnalyticsTracker.sendEvent(
                        "dm-zhongce-click",
                        "click-dm-zhongce-report-businesscooperation",
                        AnalyticsKeyBuilder.buildPageKey("zhongcereport"), event
                    )
                }
            }
            //============多功能刷新================================
            refreshLayout.setEnableLoadMore(false)
            refreshLayout.setOnRefreshListener {
                loadData4()
            }
            //============内容列表================================
            recyclerView.apply {
                layoutManager = this@EvaluationReportIndexActivity.layoutManager
                adapter = this@EvaluationReportIndexActivity.adapter
                setOnTouchListener(this@EvaluationReportIndexActivity::onListTouch)
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Skips programmatic scrolls, such as the ones triggered by tab taps, so
                        // they don't fight the tab that was just selected.
                        if (userTouched) {
                            val firstVisibleItemPosition =
                                this@EvaluationReportIndexActivity.layoutManager.findFirstVisibleItemPosition()
                            val firstVisibleView =
                                this@EvaluationReportIndexActivity.layoutManager.findViewByPosition(firstVisibleItemPosition)!!
                            //获取当前可见条目的高度
                            val position_itemHeight = firstVisibleView.height
                            //获取分割条目的位置
                            val splitItemPosition = evaluationWrapData.storeOffsetIndex
                            val indicator = binding.magicIndicator
                            // Example with storeOffsetIndex 5: a first row of 5 or more shows the
                            // strip, and rows 0 to 3 hide it. For row 4 with a height of 300px and
                            // y of -280, 20px of it remains. That puts the split row's top 20px
                            // below the list top, which is within 41dp, so the strip shows.
                            when {
                                //已经显示到分割条目
                                firstVisibleItemPosition >= splitItemPosition -> {
                                    indicator.show()
                                }
                                //第一条是分割条目之前的条目
                                firstVisibleItemPosition == splitItemPosition - 1 -> {
                                    //获取当前分割条目的顶部可见高度
                                    val splitItemVisibleHeight =
                                        position_itemHeight - abs(firstVisibleView.y.toInt())
                                    if (splitItemVisibleHeight <= dpIntToPx(41)) {
                                        indicator.show()
                                    } else {
                                        indicator.hide()
                                    }
                                }
                                else -> {
                                    indicator.hide()
                                }
                            }
                            // The probe sits at x 16dp and y 41dp in list coordinates: the first
                            // argument is the horizontal position. The row under it is mapped to a
                            // tab by subtracting the store offset. For example, row 7 with offset
                            // 5 selects tab 2.
                            if (binding.magicIndicator.visibility == View.VISIBLE) {
                                //标题指示器的悬浮索引
                                val titleHoverPositionXy = dpIntToPx(16)
                                val titleHoverPositionXx = dpIntToPx(41).toFloat()
                                val hoverView = findChildViewUnder(
                                    titleHoverPositionXy.toFloat(),
                                    titleHoverPositionXx
                                )
                                hoverView?.let {
                                    val position = this@EvaluationReportIndexActivity.layoutManager.getPosition(it)
                                    moveIndicator(position - evaluationWrapData.storeOffsetIndex)
                                }
                            }
                        }

                    }
                })
            }
            //=========设置标题栏==========================
            val magicIndicator = this.magicIndicator
            val navigator = CommonNavigator(hostContext).apply {
                // With adjust mode off, tabs keep their own width and the strip scrolls
                // horizontally instead of dividing the width evenly.
                setAdjustMode(false)
                adapter = object : CommonNavigatorAdapter() {
                    // The count is read from storeCategoryList on each rebuild, so it is zero
                    // until data arrives.
                    override fun getCount(): Int = storeCategoryList.size

                    override fun getIndicator(context: Context): IPagerIndicator {
                        // Draws a 2dp line as wide as the tab text, raised 5dp from the bottom, in
                        // the same colour as the selected title.
                        val linePagerIndicator = LinePagerIndicator(context).apply {
                            setColors(Color.parseColor("#FF265A"))
                            mode = LinePagerIndicator.MODE_WRAP_CONTENT
                            lineHeight = dpToPx(2f).toFloat()
                            setYOffset(dpIntToPx(5).toFloat())
                        }
                        return linePagerIndicator
                    }

                    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                        return object : SimplePagerTitleView(context) {
                            override fun onDeselected(index: Int, totalCount: Int) {
                                super.onDeselected(index, totalCount)
                            }

                            override fun onSelected(index: Int, totalCount: Int) {
                                super.onSelected(index, totalCount)
                            }
                        }.apply {
                            setTextSizeSp(14f)
                            //设置边距
                            when (index) {
                                0 -> {
                                    setPadding(dpIntToPx(15), 0, dpIntToPx(12), 0)
                                }
                                storeCategoryList.lastIndex -> {
                                    setPadding(dpIntToPx(12), 0, dpIntToPx(15), 0)
                                }
                                else -> {
                                    setPadding(dpIntToPx(12), 0, dpIntToPx(12), 0)
                                }
                            }
                            selectedColor = Color.parseColor("#FF265A")
                            normalColor = Color.parseColor("#333333")
                            text = storeCategoryList[index]
                            // Clears userTouched so the coming scroll doesn't recompute the tab,
                            // moves the line at once, then scrolls the list. For example, index 2
                            // with offset 5 puts row 7 at 40dp from the top, just above the 41dp
                            // probe, so a later finger scroll keeps that tab selected.
                            clickWithDelay {
                                //跳到相对于ItemView顶部40dp的位置
                                userTouched = false
                                moveIndicator(index)
                                val manager =
                                    binding.recyclerView.layoutManager as LinearLayoutManager
                                manager.scrollToPositionWithOffset(
                                    index + evaluationWrapData.storeOffsetIndex,
                                    dpIntToPx(40)
                                )
                            }
                        }
                    }
                }
            }
            // The navigator is attached with zero tabs and is refreshed by the success callback's
            // notifyDataSetChanged.
            magicIndicator.navigator = navigator
            // A screen view is recorded once per initialize, independent of whether the data load
            // succeeds.
            val event = AnalyticsEvent()
            event.category = "zhongce"
            AnalyticsTracker.trackScreenView("dm-zhongce-report", event)
        }
    }
}
