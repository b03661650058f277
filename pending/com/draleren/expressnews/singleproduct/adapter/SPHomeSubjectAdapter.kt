/*
 * Shows one topic block built from the GradGoods in goods. Its type field chooses which
 * SubjectInfoItem to show (hot, soaring or a plain subject), along with the list type and source
 * label passed to the nested horizontal adapter. getItemCount always reports one row, so the block
 * binds even when goods is null, and in that case the content view is hidden. Binding fills in the
 * title and subtitle and shows either the product strip or a cover image. It also connects the
 * whole row and the nested more action to navigation through DeepLinkRouter, which differs by
 * type.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ItemSingleProductRecommendSubjectBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.widget.CustomItemDecoration
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsEventBuilder
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.utils.DimenUtils
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import com.renvatec.model.sku.GradGoods
import com.renvatec.model.sku.SubjectInfoItem
import image.ImageLoader
import image.ImageUrlBuilder
import qa.ImpressionRecorder
import app.router.DeepLinkRouter
import layout.DefaultItemStore

class SPHomeSubjectAdapter(
    context: Context,
    val index: Int,
    val impression: ImpressionRecorder
) : BaseSubAdapter<GradGoods?>(context, DefaultItemStore()) {

    /**
     * bindSubject reads this value, and the click callbacks read goods.type again on every tap.
     * Changing it therefore changes where an already bound row navigates, but the view only
     * redraws after the adapter is notified.
     */
    var goods: GradGoods? = null

    var onClickEventListener: ClickEventListener? = null

    private fun trackClick(action: String) {
        Analytics.Tracker.track("dm-sp-click", action, "sphome")
    }

    /**
     * Unlike trackClick, this sends its values through AnalyticsParams: source goes into title and
     * act goes into subTitle.
     */
    private fun trackTitleClick(event: String, act: String, source: String) {
        val params = AnalyticsParams()
        params.title = source
        params.subTitle = act
        Analytics.Tracker.trackEvent("dm-sp-click", event, AnalyticsEventBuilder.create("sphome"), params)
    }

    private fun bindSubject(holder: SubjectViewHolder, position: Int) {
        // For example, type "soaring" picks goods.soaring, list type type_sp_trending and source
        // "topicsp". Any other type, including a null goods, falls through to goods.subject and
        // uses its title as the source, or an empty string if the title is null.
        val subjectInfo: SubjectInfoItem?
        val goodsListType: String
        val sourceTitle: String
        if ("hotSingleProduct" == goods?.type) {
            subjectInfo = goods?.hotSingleProduct
            goodsListType = "type_hot"
            sourceTitle = "hottopicsp"
        } else if ("soaring" == goods?.type) {
            subjectInfo = goods?.soaring
            goodsListType = "type_sp_trending"
            sourceTitle = "topicsp"
        } else {
            subjectInfo = goods?.subject
            goodsListType = "type_subject_list"
            sourceTitle = subjectInfo?.title ?: ""
        }
        // Returning early hides contentView and drops the row's tap handler, so nothing from an
        // earlier bind stays visible or clickable.
        if (subjectInfo == null) {
            holder.binding.contentView.visibility = View.GONE
            holder.binding.root.setOnClickListener(null)
            return
        }
        // A null spList stays null here. The cover check below treats it like an empty list and
        // shows the cover image instead.
        val list = subjectInfo.spList?.toList()
        holder.binding.title.text = subjectInfo.title
        holder.binding.subTitle.text = subjectInfo.subTitle

        impression.attach(holder.binding.recyclerView)
        val adapter = holder.binding.recyclerView.adapter as HorizontalSPsAdapter
        adapter.setData(list)
        adapter.setSourceInfo("sphome", sourceTitle)
        adapter.setPageName("sphome")
        adapter.setListType(goodsListType)
        // These callbacks capture the subjectInfo from this bind, but they recheck goods.type on
        // each tap.
        adapter.setOnItemMoreListener(object : HorizontalSPsAdapter.OnItemMoreListener {
            override fun onMoreClick(source: String) {
                onClickEventListener?.onItemClick("", "more", subjectInfo.title, position + 1)
                if ("hotSingleProduct" == goods?.type) {
                    trackClick("click-dm-sphome-today-hottopicsp-more")
                    val bundle = Bundle()
                    bundle.putString("rip", "dm-sp-home")
                    DeepLinkRouter.routeSchemeWithBundle(mContext, subjectInfo.scheme, bundle)
                } else if ("soaring" == goods?.type) {
                    DeepLinkRouter.openSpTrending(mContext)
                } else {
                    trackClick("click-dm-sphome-today-topicsp-more")
                    DeepLinkRouter.openSubjectFromItem(mContext, subjectInfo)
                }
            }

            // This position is the tapped product's index in the nested list, and it shadows the
            // row position. Hot taps record a one-based index, for example index 2 tracks
            // "...hottopicsp-3". Soaring taps record nothing.
            override fun onItemClick(listType: String, source: String, position: Int) {
                if ("hotSingleProduct" == goods?.type) {
                    trackClick("click-dm-sphome-today-hottopicsp-${position + 1}")
                } else if ("soaring" != goods?.type) {
                    trackClick("click-dm-sphome-today-topicsp")
                }
            }
        })

        // Cover mode is used when the subject asks for it or when there are no products, so an
        // empty strip is never shown. The cover URL requests a 600 by 600 image.
        if (subjectInfo.showType == "cover" || list.isNullOrEmpty()) {
            holder.binding.recyclerView.visibility = View.GONE
            holder.binding.coverImage.visibility = View.VISIBLE
            val url = ImageUrlBuilder.buildUrl(subjectInfo.coverUrl, 600, 600, 3, true)
            ImageLoader.display(mContext, R.drawable.deal_placeholder, holder.binding.coverImage, url)
        } else {
            holder.binding.recyclerView.visibility = View.VISIBLE
            holder.binding.coverImage.visibility = View.GONE
        }

        // The whole row navigates the same way as the more action. The difference is that plain
        // subjects report through trackTitleClick with the title, and soaring rows track nothing.
        ViewClickUtils.setOnClick(holder.binding.root) {
            onClickEventListener?.onItemClick("", "title", subjectInfo.title, position + 1)
            if ("hotSingleProduct" == goods?.type) {
                trackClick("click-dm-sphome-today-hottopictitle")
                val bundle = Bundle()
                bundle.putString("rip", "dm-sp-home")
                DeepLinkRouter.routeSchemeWithBundle(mContext, subjectInfo.scheme, bundle)
            } else if ("soaring" == goods?.type) {
                DeepLinkRouter.openSpTrending(mContext)
            } else {
                trackTitleClick("click-dm-sphome-today-topictitle", "", subjectInfo.title)
                DeepLinkRouter.openSubjectFromItem(mContext, subjectInfo)
            }
        }
        // This is set last so that it undoes the GONE applied by the null path when a holder is
        // reused.
        holder.binding.contentView.visibility = View.VISIBLE
    }

    /**
     * Declared inner so it can read index and mContext. Its init runs once per holder, so the
     * divider choice and the HorizontalSPsAdapter that bindSubject casts to are fixed when the
     * holder is created.
     */
    inner class SubjectViewHolder constructor(val binding: ItemSingleProductRecommendSubjectBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Only the block at index 0 hides its top divider.
            binding.topDivider.visibility = if (index == 0) View.GONE else View.VISIBLE
            val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            binding.recyclerView.layoutManager = layoutManager
            val space = DimenUtils.dpToPx(mContext, 15)
            binding.recyclerView.addItemDecoration(CustomItemDecoration(space))
            binding.recyclerView.adapter = HorizontalSPsAdapter(mContext)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSingleProductRecommendSubjectBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return SubjectViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindSubject(holder as SubjectViewHolder, position)
    }

    /**
     * Always returns one row, even when goods is null. The null path in bindSubject is what hides
     * the content in that case.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Every position returns the same fixed view type.
     */
    override fun getItemViewType(position: Int): Int {
        return 501
    }

}
