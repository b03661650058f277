package com.draleren.expressnews.kotlin.business.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ad.model.AdItem
import app.ad.model.SortItem
import app.model4.ProductDetail2
import app.search.api.KeywordInfo
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary
import com.bumptech.glide.Glide
import com.draleren.expressnews.dataengine.search.model.SuggestionModel

/**
 * The deal results page as one list: each non-empty section in turn, its title row first (when it
 * has a title), then its rows. A row shows a picture, a title and a second line, taken from what
 * it holds: a deal, a product, an ad, a keyword card, a word. A tap goes to [onItemClick] with the
 * row's item.
 */
class DealResultAdapter(
    private val sections: List<DealResultSection<*>>,
    private val onItemClick: (Any) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val rows = ArrayList<Any>()

    /** Lays the sections out again after their rows changed. */
    fun rebuild() {
        rows.clear()
        for (section in sections) {
            if (section.getItemCount() == 0) continue
            section.title?.let { rows.add(Title(it)) }
            rows.addAll(section.items)
        }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Any = rows[position]

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (rows[position] is Title) TYPE_TITLE else TYPE_ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == TYPE_TITLE) R.layout.item_search_deal_v3_title else R.layout.item_search_deal_v3_row
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = rows[position]
        val view = holder.itemView
        if (item is Title) {
            (view as TextView).text = item.text
            return
        }
        val (image, title, sub) = describe(item)
        val imageView = view.findViewById<ImageView>(R.id.search_deal_image)!!
        if (image.isNullOrEmpty()) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            Glide.with(view).load(image).into(imageView)
        }
        view.findViewById<TextView>(R.id.search_deal_title)!!.text = title ?: ""
        val subView = view.findViewById<TextView>(R.id.search_deal_sub)!!
        subView.text = sub ?: ""
        subView.visibility = if (sub.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.setOnClickListener { onItemClick(item) }
    }

    private class Title(val text: String)

    companion object {
        private const val TYPE_TITLE = 1
        private const val TYPE_ROW = 2

        /** The picture, title and second line of a row's item. */
        fun describe(item: Any): Triple<String?, String?, String?> = when (item) {
            is DealSummary -> Triple(item.imgUrl, item.title, item.subTitle)
            is ProductDetail2 -> Triple(item.imgUrl, item.titleCn,
                item.discountDescCn?.takeIf { it.isNotEmpty() } ?: item.storeName)
            is AdItem -> Triple(item.images.firstOrNull(), item.title, item.storeName)
            is KeywordInfo -> Triple(null, item.keyword, null)
            is SortItem -> Triple(null, item.name, null)
            is SuggestionModel -> Triple(null, item.keyword, null)
            else -> Triple(null, item.toString(), null)
        }
    }
}
