/*
 * Binds a row of Article cards that scroll horizontally. convert gives the nested RecyclerView a
 * horizontal LinearLayoutManager and a new ArticleHorizontalAdapter, and attaches the shared
 * spacing decoration. A tap opens the chosen article through DeepLinkRouter and then reports an
 * analytics event. Unlike the grid providers, it sets no background and puts the bottom margin on
 * the nested list rather than on the root.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ViewEvaluationChildListNormalItemBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.ArticleHorizontalAdapter
import com.draleren.expressnews.kotlin.utils.dpToPx
import app.router.DeepLinkRouter

/**
 * 横滑轮播
 */
class EvaluationHotItemProvider : BaseItemProvider<Pair<Int, List<Article>>, DataBindingViewHolder>() {

    override fun viewType(): Int = 10302

    override fun layout(): Int = R.layout.view_evaluation_child_list_normal_item

    /**
     * Built on first use and then shared by every row this provider binds, so all nested lists use
     * this one decoration instance.
     */
    private val mItemDecoration by lazy {
        object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                val layoutParams = view.layoutParams as RecyclerView.LayoutParams
                // Item 的位置，从0开始；第一个左右都留间距
                val position = layoutParams.viewLayoutPosition
                // Only the first item gets a left offset, and every item gets 15dp on the right.
                // Three items therefore lay out as 15dp, item, 15dp, item, 15dp, item, 15dp,
                // giving equal edges and gaps.
                if (position > 0) {
                    outRect.right = view.run { dpToPx(15f) }
                } else {
                    outRect.left = view.run { dpToPx(15f) }
                    outRect.right = view.run { dpToPx(15f) }
                }
            }
        }
    }

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, List<Article>>, i: Int) {
        val binding = dbvh.binding as ViewEvaluationChildListNormalItemBinding?
        binding?.run {

            rvChildList.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                this.bottomMargin = rvChildList.dpToPx(10f)
            }
            val layoutManager = LinearLayoutManager(mContext)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rvChildList.layoutManager = layoutManager
            val articleAdapter = ArticleHorizontalAdapter(pair.second)
            // The lambda captures the adapter made in this bind, so the tapped position is looked
            // up in the list of the row being shown.
            articleAdapter.setOnItemClickListener { _, _, position ->
                val article = articleAdapter.data[position]
                DeepLinkRouter.openPribeNexDefault(mContext, article, "")

                // The event is sent after navigation starts. It carries fixed platform and module
                // values and a page key built from a fixed name.
                val event = AnalyticsEvent()
                event.platform = "dm"
                event.module = "zhongce"
                AnalyticsTracker.sendEvent(
                    "dm-zhongce-click",
                    "click-dm-zhongce-report-content",
                    AnalyticsKeyBuilder.buildPageKey("zhongcereport"),
                    event
                )
            }
            rvChildList.adapter = articleAdapter
            // Checking the count keeps the shared decoration from being added twice to the same
            // RecyclerView when the holder is rebound.
            if (rvChildList.itemDecorationCount == 0)
                rvChildList.addItemDecoration(mItemDecoration)

        }
    }
}
