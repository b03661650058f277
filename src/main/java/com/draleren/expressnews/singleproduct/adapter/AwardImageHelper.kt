/*
 * Shows or hides an award badge ImageView from a list of award names. A null or empty list hides
 * the view; otherwise the first entry picks the drawable, and the view gets 4dp padding on every
 * side and a square size of 50dp or 46dp.
 */
@file:JvmName("AwardImageHelper")

package com.draleren.expressnews.singleproduct.adapter

import android.view.View
import android.widget.ImageView
import au.com.belvonor.android.R
import com.draleren.expressnews.kotlin.utils.dpIntToPx
import java.util.ArrayList

/**
 * 显示奖项图（Beauty / Tech / Fashion）
 *
 * @param imgAward 要显示奖项图的 ImageView
 * @param list 是否显示奖项图的列表
 * @param useFixedSize true 则用 50dp；false 则用 46dp
 */
fun bindAwardImage(imgAward: ImageView, list: ArrayList<String>?, useFixedSize: Boolean) {
    if (list == null || list.isEmpty()) {
        imgAward.visibility = View.GONE
    } else {
        imgAward.visibility = View.VISIBLE
        imgAward.setPadding(imgAward.dpIntToPx(4), imgAward.dpIntToPx(4), imgAward.dpIntToPx(4), imgAward.dpIntToPx(4))
        // Only the first entry is used, so a list such as ["beauty", "tech"] shows the beauty
        // icon.
        val award = list.get(0)
        imgAward.setImageResource(getAwardIconRes(award))
        if (useFixedSize) {
            imgAward.layoutParams.width = imgAward.dpIntToPx(50)
            imgAward.layoutParams.height = imgAward.dpIntToPx(50)
        } else {
            imgAward.layoutParams.width = imgAward.dpIntToPx(46)
            imgAward.layoutParams.height = imgAward.dpIntToPx(46)
        }
    }
}

private fun getAwardIconRes(award: String): Int {
    // Matching ignores case, so "Tech" maps to ic_tech; any value other than the three names
    // returns 0.
    return when (award.lowercase()) {
        "tech" -> R.drawable.ic_tech
        "beauty" -> R.drawable.ic_beauty
        "fashion" -> R.drawable.ic_fashion
        else -> 0
    }
}

/** 以 46dp 显示奖项图 */
fun setAwardImage(imgAward: ImageView, list: ArrayList<String>?) {
    bindAwardImage(imgAward, list, false)
}
