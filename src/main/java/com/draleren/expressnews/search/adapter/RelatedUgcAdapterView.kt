/*
 * Wraps a horizontal list of related community articles inside a detail holder. setupView wires
 * the inner adapter, spacing and title once. updateItems then feeds data and toggles the header.
 * Clicks on inner items are forwarded to the listener given through setOnItemClickListener.
 * bindImpression hooks impression counting to the inner RecyclerView. The create factory wraps the
 * holder's view in a RecyclerView.ViewHolder that keeps a reference back to this object.
 */
package com.draleren.expressnews.search.adapter

import com.draleren.expressnews.kotlin.impression.base.CountedImpression
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.media.R.id as ViewIdRes
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.home.UgcRecommendedAdAdapter
import com.draleren.expressnews.home.viewholder.OnDealSpClickListener
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.pribenex.detail.BaseDetailHolder

class RelatedUgcAdapterView(context: Context, parent: ViewGroup?) :
    BaseDetailHolder<ArrayList<Article>>(context, parent) {

    private var ugcAdapter: UgcRecommendedAdAdapter<Article>? = null
    private var ugcRecyclerView: RecyclerView? = null
    private var titleTextView: TextView? = null
    private var topLineView: View? = null
    private var impressionDelegate: CountedImpression<*>? = null
    private var onDmItemClickListener: BaseSubAdapter.OnSubItemClickListener? = null

    init {
        // The base class inflates the layout in its constructor; the views are set up once this
        // class's fields exist.
        setupView(itemView)
    }

    /**
     * Left empty because the view setup is done from the init block instead.
     */
    override fun onViewInflated(itemView: View) {
    }

    fun setupView(rootView: View) {
        ugcAdapter = UgcRecommendedAdAdapter<Article>(context).apply {
            setHighlighted(true)
            setOnDmItemClickListener(object : OnDealSpClickListener {
                override fun onSpClick(position: Int, bean: Any?) {
                    // The listener field is read at click time, so setOnItemClickListener can be
                    // called after setup.
                    this@RelatedUgcAdapterView.onDmItemClickListener?.onItemClick(position, bean)
                }

                override fun onSearchSpClick() {

                }
            })
            setShowMoreEnabled(false)
        }

        // Every lookup is null-safe. A missing view leaves its field null, and later calls then
        // skip it.
        topLineView = rootView.findViewById<View?>(R.id.view)

        ugcRecyclerView = rootView.findViewById<RecyclerView>(R.id.ugc_recycler_view)?.apply {
            val lm = LinearLayoutManager(this@RelatedUgcAdapterView.context)
            lm.setOrientation(RecyclerView.HORIZONTAL)
            setLayoutManager(lm)
            setAdapter(ugcAdapter)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                private val spacing = context.resources.getDimensionPixelSize(R.dimen.dip15)

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // A single item gets no offsets at all.
                    ugcAdapter?.takeIf { it.itemCount == 1 }?.let {
                        return
                    }

                    // The first item gets the left spacing and every item gets right spacing. With
                    // three items, the gaps read: spacing, item, spacing, item, spacing, item,
                    // spacing.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.left = spacing
                    }
                    outRect.right = spacing
                }
            })
        }

        titleTextView = rootView.findViewById<TextView>(ViewIdRes.title)?.apply {
            // Fixed heading text, with any compound drawables from the shared layout removed.
            text = "相关晒晒圈"
            setCompoundDrawables(null, null, null, null)
        }
    }

    override fun getLayoutResId(): Int = R.layout.item_ad_ugc_layout

    fun updateItems(items: ArrayList<Article>?) {
        // A single article hides the header line and title. Null, empty or longer lists show them.
        if (items?.size == 1) {
            topLineView?.hide()
            titleTextView?.hide()
        } else {
            topLineView?.show()
            titleTextView?.show()
        }

        ugcAdapter?.setItems(items)
        // An empty but non-null list still counts as visible.
        setVisible(items != null)

        subAdapter?.let {
            // Posting delays the outer notify until the current message finishes. That keeps it
            // out of any layout or bind pass that may have called this method.
            itemView.post {
                it.notifyDataSetChanged()
            }
        }
    }

    fun bindImpression(impressionDelegate: CountedImpression<*>?) {
        this.impressionDelegate = impressionDelegate

        // Exposes the items already on screen right away instead of waiting for the next scroll.
        impressionDelegate?.attachRecyclerView(ugcRecyclerView)
        ugcRecyclerView?.let { impressionDelegate?.exposeVisibleItems(it, true) }
    }

    fun setOnItemClickListener(listener: BaseSubAdapter.OnSubItemClickListener) {
        this.onDmItemClickListener = listener
    }

    /**
     * Keeps adapterView so the outer adapter can reach updateItems and the other setters from the
     * holder it receives.
     */
    class UgcViewHolder(itemView: View, val adapterView: RelatedUgcAdapterView?) :
        RecyclerView.ViewHolder(itemView) {
        private val rootView: View = itemView
    }

    companion object {
        @JvmStatic
        fun create(context: Context, parent: ViewGroup?) = RelatedUgcAdapterView(context, parent).let {
            UgcViewHolder(it.itemView, it)
        }
    }
}
