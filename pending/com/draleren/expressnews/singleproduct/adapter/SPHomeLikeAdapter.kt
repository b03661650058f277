/*
 * Shows one "personalized" product block as a single row: a header title, a preference button and
 * a horizontal product list driven by `HorizontalSPsAdapter`. `setPersonalized` must run before
 * the first bind. It supplies the title and list, and it collects the product ids that are sent to
 * `SPTagActivity` when the title or "more" is tapped. `setPreference` switches the button between
 * its two labels and icons and forces a rebind. Taps go to `Analytics` under "dm-sp-click" and to
 * the optional click and sort listeners, with positions reported 1-based.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.R
import com.belvonor.android.databinding.ItemSpDetailProductEachBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.utils.RecyclerViewUtils
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.kotlin.utils.clickWithTrigger
import com.draleren.expressnews.singleproduct.SPTagActivity
import com.renvatec.model.sku.SubjectInfoItem
import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig as AbTest
import tracker.ImpressionRecorder
import app.model4.ProductDetail2
import layout.DefaultItemStore

class SPHomeLikeAdapter(
    context: Context,
    private val index: Int,
    val impression: ImpressionRecorder
) : BaseSubAdapter<ProductDetail2>(context, DefaultItemStore()) {

    /**
     * Only checked for null or empty: either case selects the first label and icon in
     * `bindPreferenceButton`.
     */
    private var preference: StringBuffer? = null
    private var exposureListener: AbTest? = null
    private lateinit var mPersonalized: SubjectInfoItem
    private var needScroll = false
    var sortViewListener: SortViewClickListener? = null
        private set
    var sPTagActivityClickEventListener: ClickEventListener? = null
        private set
    /**
     * Product ids of the current block, refilled by `setPersonalized` and joined into the "ids"
     * extra of `openTagPage`.
     */
    private val spIds: ArrayList<String> = arrayListOf()

    private fun openTagPage() {
        val intent = Intent(mContext, SPTagActivity::class.java)
        intent.putExtra("mCategoryId", "GuessLike")
        intent.putExtra("name", "您可能喜欢的商品")
        // With no ids the extra is left out. Otherwise the list text is flattened: ids ["a", "b"]
        // print as "[a, b]" and become "a,b"; any space inside an id is removed as well.
        if (spIds.isNotEmpty()) {
            val tagIdsStr = StringBuilder(spIds.toString().replace("[", "")
                .replace("]", "")
                .replace(" ", ""))
            intent.putExtra("ids", "$tagIdsStr")
        }
        mContext.startActivity(intent)
    }

    private fun trackClick(act: String) {
        Analytics.Tracker.trackEvent("dm-sp-click", act, "sphome")
    }

    private fun bindItem(holder: SpDetailItemViewHolder, position: Int) {
        val binding = holder.binding
        // Only the block at index 0 drops the top spacer.
        binding.topSpace.visibility = if (index == 0) View.GONE else View.VISIBLE
        val title = mPersonalized.title
        binding.headerLayout.txtTitle.text = title
        val tvSet: TextView = binding.headerLayout.tvFilterCategory
        // "h" is passed through unchanged to `sortViewListener.onSortViewClick` when the button is
        // tapped.
        bindPreferenceButton(tvSet, "h")
        binding.headerLayout.txtTitle.clickWithTrigger {
            //click-dm-sphome-today-personalizedsp-title
            trackClick("click-dm-sphome-today-personalizedsp-title")
            // With one row, `position` is 0, so the listener receives 1.
            sPTagActivityClickEventListener?.onClickEvent("","title",title,position + 1)
            openTagPage()
        }
        // A null `spList` yields null here, which is handed on to `setData` as is.
        val list = mPersonalized.spList?.toMutableList()
        impression.attachRecyclerView(binding.recyclerView)
        // Throws if the recycler view's adapter is not a `HorizontalSPsAdapter`, including when it
        // has none.
        val adapter = binding.recyclerView.adapter as HorizontalSPsAdapter
        adapter.setFromPage("sphome")
        adapter.setRip("sphome", "personalizedsp")
        adapter.setType("type_like")
        adapter.setData(list)
        adapter.setExposureListener(exposureListener)
        adapter.setOnItemMoreListener(object : HorizontalSPsAdapter.OnItemMoreListener {
            override fun onMoreClick(type: String) {
                trackClick("click-dm-sphome-today-personalizedsp-more")
                sPTagActivityClickEventListener?.onClickEvent("","more",title,position + 1)
                openTagPage()
            }
            override fun onItemClick(title: String, scrollType: String, indexItem: Int) {
                // Only item clicks tagged "type_like" are tracked; an `indexItem` of 0 becomes the
                // suffix "-1".
                when (title) {
                    "type_like" -> {
                        trackClick("click-dm-sphome-today-personalizedsp-${indexItem + 1}")
                    }
                }
            }
        })
        // A one-shot request: it is cleared before scrolling, so later binds keep the user's
        // scroll offset.
        if (needScroll) {
            needScroll = false
            RecyclerViewUtils.scrollToPosition(binding.recyclerView, 0)
        }
    }

    private fun bindPreferenceButton(tvSet: TextView, listScanStatue: String) {
        if (preference.isNullOrEmpty()) {
            tvSet.text = "偏好设置"
            tvSet.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.icon_recommend_preference_set,
                0,
                0,
                0
            )
        } else {
            tvSet.text = "修改偏好"
            tvSet.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.icon_recommend_preference_modify,
                0,
                0,
                0
            )
        }
        tvSet.clickWithTrigger {
            sortViewListener?.onSortViewClick(listScanStatue)
        }
    }

    fun setExposureListener(exposureListener: AbTest?) {
        this.exposureListener = exposureListener
    }

    /**
     * Unlike `setPreference`, this does not notify the adapter, so the caller must trigger the
     * rebind.
     */
    fun setPersonalized(personalized: SubjectInfoItem) {
        this.mPersonalized = personalized
        // Each call replaces the ids in spIds. Products with a null spList add nothing.
        this.spIds.clear()
        personalized.spList?.forEach {
            this.spIds.add(it.spId)
        }
    }

    fun setPreference(preference: StringBuffer?) {
        this.preference = preference
        // Rebinds the row so the button label and icon follow the new preference.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as SpDetailItemViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSpDetailProductEachBinding.inflate(
            LayoutInflater.from(mContext),
            parent,
            false
        )
        return SpDetailItemViewHolder(binding = binding, context = mContext, type = "type_like")
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return 506
    }

    //SPTagActivity 的点击事件
    fun setOnClickEventListener(listener: ClickEventListener?) {
        // Receives "title" and "more" taps from the header and the horizontal list, with the block
        // title and 1-based position.
        this.sPTagActivityClickEventListener = listener
    }

    /**
     * Called with "h" whenever the preference button is tapped.
     */
    fun setSortViewOnClickListener(listener: SortViewClickListener?) {
        this.sortViewListener = listener
    }

}
