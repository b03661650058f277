/*
 * Shows a horizontal row of comment tag chips. Position 0 is an extra "全部" chip that stands for no
 * tag, and every later position maps to tag index position − 1. A click on a chip updates
 * selectedPosition and selectedTag, scrolls the row, reports the position and tag (null for the
 * first chip) to the listener set with setOnClickListener, and then asks TagAdapter to
 * re-highlight. setData replaces the tags but keeps the current selection if a tag with the same
 * id is still in the new list; otherwise it falls back to the first chip. The view and the adapter
 * each hold their own copy of the selected tag, and both are kept in step by calling
 * setSelectedTag.
 */
package com.draleren.expressnews.comment

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ItemSubcategoryBinding
import com.mb.library.app.App
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.slideback.NestedScrollableHost
import com.mb.library.utils.RecyclerViewUtils
import com.draleren.expressnews.dataengine.comment.model.CommentTag
import com.draleren.expressnews.pribenex.detail.BaseDetailView
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import display.DpUtils

class CommentTagAdapterView(
    context: Context,
    group: ViewGroup?
) : BaseDetailView<List<CommentTag>>(context, group) {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: TagAdapter

    /**
     * selectedPosition uses adapter positions, so 0 always pairs with a null selectedTag.
     */
    private var selectedPosition: Int = 0
    private var selectedTag: CommentTag? = null
    /**
     * This is the outside listener; TagAdapter's own listener is the click handler installed in
     * setupView.
     */
    private var itemClickListener: BaseSubAdapter.OnItemClickListener? = null;

    override fun getLayoutId(): Int = R.layout.comment_taglist_layout

    override fun getView(): View = mRootView

    override fun setupView(rootView: View) {
        recyclerView = rootView.findViewById(R.id.recycler_view)

        // 设置每个 item 之间的间距
        val offset = DpUtils.dp2px(12f)
        // With 3 tags there are 4 items. Position 0 gets a 15dp left inset, positions 1 to 3 get
        // 12dp, and position 3 also gets a 15dp right inset.
        val edgeOffset = DpUtils.dp2px(15f)
        val topOffset = DpUtils.dp2px(12f)
        val bottomOffset = DpUtils.dp2px(12f)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                if (position == 0) {
                    outRect.left = edgeOffset
                } else {
                    outRect.left = offset // 设置其余元素的左侧偏移量
                }
                outRect.right = 0
                outRect.top = topOffset
                outRect.bottom = bottomOffset

                // 如果是最后一项，则设置右侧偏移量
                if (position == (parent.adapter?.itemCount ?: 0) - 1) {
                    outRect.right = edgeOffset
                }
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(
            mContext,
            RecyclerView.HORIZONTAL,
            false
        )

        adapter = TagAdapter(mContext)
        // Tapping the selected chip again when it is not the first one resets the row to "全部" and
        // scrolls back to the start. Any other tap centres the tapped chip instead.
        adapter.setOnItemClickListener { position, item ->
            val lastPosition = selectedPosition
            var curPosition = position
            // The curPosition > 0 check makes a repeated tap on the first chip go through the
            // centring branch.
            if (curPosition == lastPosition && curPosition > 0) {
                RecyclerViewUtils.scrollToPosition(recyclerView, 0)
                curPosition = 0;
            } else {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // findViewByPosition returns null for a chip that is not laid out, and in that
                // case no scroll happens.
                val view = layoutManager.findViewByPosition(curPosition)
                view?.run {
                    // This is the chip's centre minus half the screen width. Example: left 900,
                    // right 1100 and screen 1080 give (2000 − 1080) / 2 = 460, which moves the
                    // centre from 1000 to 540.
                    val distance = (getRight() + getLeft() - App.screenWidth) / 2

                    recyclerView.scrollBy(distance, 0)
                }
            }

            selectedPosition = curPosition
            // If data is not the tag list passed to setData, this cast fails.
            selectedTag = if (curPosition == 0) null else (data as List<CommentTag>)[curPosition - 1]
            // The outside listener is told before the adapter redraws the highlight.
            itemClickListener?.onItemClick(curPosition, selectedTag)
            adapter.setSelectedTag(selectedTag)
        }
        recyclerView.adapter = adapter

        // Scroll consumption is set only when the root view is a NestedScrollableHost.
        rootView.let {
            if (it is NestedScrollableHost) {
                it.setConsumeAllScroll(true)
            }
        }
    }

    /**
     * Returns false when data is null, is not a List, or is empty.
     */
    fun hasData(): Boolean {
        val list = data as? List<*>
        return list != null && list.isNotEmpty()
    }

    override fun setData(tags: List<CommentTag>?) {
        // data is stored first so that the click handler's lookup uses the same list the adapter
        // shows.
        data = tags
        adapter.setData(tags)

        val selectedTag = this.selectedTag
        if (selectedTag != null) {
            // Example: if the selected tag's id is now at index 2, selectedPosition becomes 3. If
            // the id is missing, or tags is null, the index is −1, so the tag is cleared and the
            // position becomes 0.
            val index = tags?.indexOfFirst { it.id == selectedTag.id } ?: -1
            if (index < 0) {
                this.selectedTag = null
            }
            selectedPosition = index + 1
        }
        // setSelectedTag only notifies when the id changes, so the explicit notify below makes
        // sure the new list is drawn.
        adapter.setSelectedTag(this.selectedTag)
        adapter.notifyDataSetChanged()

    }

    fun setOnClickListener(listener: BaseSubAdapter.OnItemClickListener) {
        this.itemClickListener = listener;
    }

    private class TagAdapter(
        context: Context,
        layoutHelper: LayoutHelper? = null
    ) : BaseSubAdapter(context, layoutHelper) {
        private var selectedTag: CommentTag? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingViewHolder<ItemSubcategoryBinding> {
            val binding = ItemSubcategoryBinding.inflate(
                LayoutInflater.from(mContext),
                parent,
                false
            )
            return ViewBindingViewHolder<ItemSubcategoryBinding>(binding)
        }

        /**
         * Tags are compared by id, so two nulls, or two tags with the same id, count as no change.
         */
        fun setSelectedTag(tag: CommentTag?) {
            if (selectedTag?.id != tag?.id) {
                selectedTag = tag
                notifyDataSetChanged()
            }
        }

        /**
         * Example: null or empty data gives 0 items, and 3 tags give 4. Exactly one item is never
         * reported.
         */
        override fun getItemCount(): Int {
            var count = data?.count() ?: 0
            return if (count < 1) 0 else count + 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            (holder as? ViewBindingViewHolder<ItemSubcategoryBinding>)?.binding?.let { binding ->
                val item = if (i == 0) null else data[i - 1] as CommentTag

                binding.textView.text = if (item == null) "全部" else "${item.tagName} ${item.commentTotal}"
                // For the first chip both sides are null when nothing is selected, so "全部" is
                // highlighted.
                binding.textView.isSelected = selectedTag?.id == item?.id

                // The handler captures the position i from bind time.
                binding.root.setOnClickListener {
                    onItemClick(i, item)
                }
            }
        }

        private fun onItemClick(position: Int, item: CommentTag?) {
            onItemClickListener?.onItemClick(position, item)
        }

    }
}
