/*
 * A full-screen dialog that lets the user pick one hot level and one rank threshold from two fixed
 * lists. It reports both ids and a summary label when it closes. The init block builds both option
 * lists once through loadRankOptions and binds them to two RecyclerViews, each with its own
 * RuleHotAdapter. showWithSelection opens the dialog and pushes preselected ids into the adapters.
 * Each way of closing it (outside touch, back, top gap, close icon) ends in the dismiss listener,
 * which builds the label and calls mOnDismissDataListener.
 */
package com.draleren.expressnews.push.rule

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.belvonor.android.R.id as ViewId
import com.CalleTo.CalleTo.ProtocalProcess.Model.push.RuleHotRank
import com.belvonor.android.databinding.DialogSelectHotRankBinding
import com.mb.library.ui.widget.dmdialog.FullScreenDialog
import com.draleren.expressnews.kotlin.utils.setOnSingleClickListener as setOnSafeClickListener

class SelectHotRankDialog(context: Context) : FullScreenDialog(context) {

    interface OnHotRankSelectedListener {
        fun onSelected(hotLevel: String?, rankLevel: String?, displayName: String?)
    }

    /**
     * Set by the caller before the dialog closes; while it is null, the selection is dropped on
     * dismiss.
     */
    var mOnDismissDataListener: OnHotRankSelectedListener? = null

    /**
     * Inflated lazily on its first access, which is the setContentView call in init.
     */
    private val binding by lazy { DialogSelectHotRankBinding.inflate(LayoutInflater.from(context)) }
    private val hotAdapter by lazy { RuleHotAdapter() }
    /**
     * Kept as a separate instance from hotAdapter so the two selections are tracked independently.
     */
    private val rankAdapter by lazy { RuleHotAdapter() }

    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // The result is delivered only on dismissal, never per row tap. Example: hot "A++" with
        // rank empty gives the label "A++"; both set gives the hot name and the rank name joined
        // by the separator text.
        setOnDismissListener {
            // Summary text for the chosen hot level and rank filters
            val displayName = if (hotAdapter.selectedId.isNullOrEmpty() && rankAdapter.selectedId.isNullOrEmpty()) {
                "全部"
            } else if (hotAdapter.selectedId.isNullOrEmpty()) {
                rankAdapter.selectedName
            } else if (rankAdapter.selectedId.isNullOrEmpty()) {
                hotAdapter.selectedName
            } else {
                "${hotAdapter.selectedName} 或 ${rankAdapter.selectedName}"
            }
            // The raw ids are passed as they are, so an empty or null id reaches the listener
            // unchanged.
            mOnDismissDataListener?.onSelected(hotAdapter.selectedId, rankAdapter.selectedId, displayName)
        }

        // Makes the design_bottom_sheet container transparent so the inflated layout's own
        // background shows; the safe calls skip this if the window or view is absent.
        getWindow()?.findViewById<View>(ViewId.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        binding.topGap.setOnSafeClickListener { dismiss() }
        binding.imgClose.setOnSafeClickListener { dismiss() }

        binding.recycleHot.layoutManager = LinearLayoutManager(context)
        binding.recycleHot.adapter = hotAdapter
        binding.recycleRank.layoutManager = LinearLayoutManager(context)
        binding.recycleRank.adapter = rankAdapter

        // Runs during construction, so both adapters already hold data before the first show call.
        loadRankOptions()
    }

    private fun loadRankOptions() {
        // The first entry of each list has id "", which the dismiss listener treats as no
        // selection because isNullOrEmpty is true for it.
        val hotList = ArrayList<RuleHotRank>()
        val rankList = ArrayList<RuleHotRank>()
        hotList.add(RuleHotRank().apply {
            this.id = ""
            this.name = "全部"
            this.type = "hot"
        })
        hotList.add(RuleHotRank().apply {
            this.id = "A+++"
            this.name = "A+++"
            this.type = "hot"
        })
        hotList.add(RuleHotRank().apply {
            this.id = "A++"
            this.name = "A++"
            this.type = "hot"
        })
        hotList.add(RuleHotRank().apply {
            this.id = "A+"
            this.name = "A+"
            this.type = "hot"
        })
        hotAdapter.replaceData(hotList)

        rankList.add(RuleHotRank().apply {
            this.id = ""
            this.name = "全部"
            this.type = "rank"
        })
        rankList.add(RuleHotRank().apply {
            this.id = "10"
            this.name = "排行榜前10"
            this.type = "rank"
        })
        rankList.add(RuleHotRank().apply {
            this.id = "20"
            this.name = "排行榜前20"
            this.type = "rank"
        })
        rankList.add(RuleHotRank().apply {
            this.id = "50"
            this.name = "排行榜前50"
            this.type = "rank"
        })
        rankAdapter.replaceData(rankList)
    }

    /**
     * The dialog is shown first, then the selection is set. Both adapters are refreshed so their
     * rows redraw for the preselected ids.
     */
    fun showWithSelection(hotId: String, rankId: String) {
        super.show()
        hotAdapter.selectedId = hotId
        rankAdapter.selectedId = rankId
        hotAdapter.notifyDataSetChanged()
        rankAdapter.notifyDataSetChanged()
    }
}
