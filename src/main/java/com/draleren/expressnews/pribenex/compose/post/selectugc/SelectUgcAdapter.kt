/*
 * Shows a list of articles as selectable rows and keeps track of which ones the user has picked.
 * Each row shows a cover image, image count, title, optional author and relative time. Tapping a
 * row toggles its selection, up to a cap of 10 picks. Selected articles sit in a map keyed by
 * content type and id, which the host reads through getSelectedItems and getSelectedCount. Every
 * successful add or remove is reported to the listener passed to
 * setOnDataSelectStateChangeListener.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.alibaba.android.vlayout.LayoutHelper
import com.belvonor.android.databinding.ItemSelectUgcBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.kotlin.utils.loadImage
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter
import app.format.DateFormatter
import app.image2.ImageUrlUtils
import app.toast.ToastUtils

class SelectUgcAdapter(
    context: Context?,
    layoutHelper: LayoutHelper?,
    private val showUser: Boolean
) : BaseSubAdapter<Article>(context, layoutHelper) {

    private var selectStateListener: UserCollectionBaseAdapter.OnItemActionListener? = null
    /**
     * Keyed by keyOf, so a row's selection survives rebinds and reloads that return the same
     * content type and id. Selecting the same key twice only overwrites the entry, so the count
     * does not grow.
     */
    private val selectedItems = HashMap<String, Article>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewBindingViewHolder(
            ItemSelectUgcBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This unchecked cast holds only because onCreateViewHolder always returns a
        // ViewBindingViewHolder wrapping ItemSelectUgcBinding.
        val holder = holder as ViewBindingViewHolder<ItemSelectUgcBinding>
        val info = getData()[position]

        // A null entry keeps its position but is hidden with GONE. Every bind sets visibility
        // again, so a recycled row never stays hidden.
        if (info == null) {
            holder.itemView.visibility = View.GONE
            return
        } else {
            holder.itemView.visibility = View.VISIBLE
        }

        val binding = holder.binding
        binding.contentType.text = if (info.isPost) "晒货" else "文章"

        // The cover prefers image.url and falls back to the first entry of images. For example,
        // image null and images [a, b] shows the count "2" and loads a's url. The url is passed to
        // buildUrlWithSize even when it is still null.
        var imageUrl = info.image?.url
        val images = info.images
        if (!images.isNullOrEmpty()) {
            binding.itemImageCount.visibility = View.VISIBLE
            binding.itemImageCount.text = info.images.size.toString()
            if (TextUtils.isEmpty(imageUrl) && info.images[0] != null) {
                imageUrl = info.images[0].url
            }
        } else {
            binding.itemImageCount.visibility = View.GONE
        }
        imageUrl = ImageUrlUtils.buildUrlWithSize(
            imageUrl, 480,
            3
        )
        binding.itemImage.loadImage(
            imageUrl,
            R.drawable.image_placeholder_f6f5f4
        )

        // Only posts fall back to description when the title is null or empty; other articles keep
        // the empty title.
        var title = info.title
        if ((title.isNullOrEmpty()) && info.isPost) {
            title = info.description
        }

        // Strips leading and trailing characters up to and including the space character
        binding.itemTitle.text = title?.trim { it <= ' ' }
        // bindUser runs only when showUser is true, so a hidden icon is never rebound.
        binding.userName.visibility = if (this.showUser) View.VISIBLE else View.GONE
        binding.userName.text = info.author?.name
        binding.userIcon.visibility = if (this.showUser) View.VISIBLE else View.GONE
        if (showUser)
            binding.userIcon.bindUser(info.author)
        binding.time.text = DateFormatter.formatRelative(info.publishedTime, true)

        // The indicator state comes from the map rather than the recycled view, so a reused row
        // cannot show another item's selection.
        val isSelected = this.isSelected(info)
        binding.selectIndicator.isSelected = isSelected
        // The click reads the indicator's current state, not the map. Example: with 10 already
        // selected, tapping an unselected row shows the toast and changes nothing, while tapping a
        // selected row still deselects it.
        holder.itemView.setOnClickListener { view ->
            val select = !binding.selectIndicator.isSelected
            if (select) {
                if (getSelectedCount() >= 10) {
                    ToastUtils.showBottomCustomToast("最多仅能选择10篇")
                    return@setOnClickListener
                } else {
                    select(info)
                }
            } else {
                deselect(info)
            }
            binding.selectIndicator.setSelected(select)
        }
    }

    private fun isSelected(info: Article): Boolean {
        return selectedItems.containsKey(keyOf(info))
    }

    fun getSelectedCount(): Int {
        return selectedItems.size
    }

    fun setOnDataSelectStateChangeListener(listener: UserCollectionBaseAdapter.OnItemActionListener?) {
        this.selectStateListener = listener
    }

    /**
     * A content type of "post" and id 12 give the key "post_12". Items of different types that
     * share an id therefore do not collide.
     */
    private fun keyOf(info: Article): String {
        return info.contentType + "_" + info.id
    }

    private fun select(info: Article) {
        selectedItems.put(keyOf(info), info)
        // The listener is called with null rather than a CollectionKey; it is told only that the
        // selection changed.
        selectStateListener?.onItemAdded(null)
    }

    private fun deselect(info: Article) {
        // The listener is notified only when a key was actually removed.
        if (selectedItems.remove(keyOf(info)) != null) {
            selectStateListener?.onItemRemoved(null)
        }
    }

    /**
     * Returns null, not an empty list, when nothing is selected. Results follow the order of the
     * current data, and selected keys with no matching item in the data are left out.
     */
    fun getSelectedItems(): List<Article>? {
        return if (selectedItems.isNotEmpty())
            data.toMutableList().filter { isSelected(it) }
        else null
    }

    /**
     * No listener call is made here. notifyDataSetChanged rebinds every row so all indicators turn
     * off.
     */
    fun clearSelection() {
        selectedItems.clear()
        notifyDataSetChanged()
    }
}
