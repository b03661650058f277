package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import au.com.belvonor.android.R
import com.bumptech.glide.Glide

/**
 * Fills a chart row of the search page's charts (item_search_rank_row): the place in the chart
 * (1-based), the picture, the title and a second line; an empty picture hides the image.
 */
internal object RankRowBinder {

    fun bind(row: View, position: Int, imageUrl: String?, title: String?, subTitle: String?) {
        row.findViewById<TextView>(R.id.search_rank_no)!!.text = (position + 1).toString()
        val image = row.findViewById<ImageView>(R.id.search_rank_image)!!
        if (imageUrl.isNullOrEmpty()) {
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            Glide.with(row).load(imageUrl).into(image)
        }
        row.findViewById<TextView>(R.id.search_rank_title)!!.text = title ?: ""
        val sub = row.findViewById<TextView>(R.id.search_rank_sub)!!
        sub.text = subTitle ?: ""
        sub.visibility = if (subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
