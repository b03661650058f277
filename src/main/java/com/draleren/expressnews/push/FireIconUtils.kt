package com.draleren.expressnews.push

import android.content.Context
import android.graphics.PorterDuff
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import au.com.belvonor.android.R

/**
 * A deal's heat shown as fire icons: its rate "A+" to "A+++" gives one to three fires (the number
 * of '+'), anything else none.
 */
object FireIconUtils {

    fun parseRate(rate: String?): Int {
        if (rate.isNullOrEmpty() || !rate.startsWith("A")) {
            return 0
        }
        return rate.count { it == '+' }
    }

    /** Fills the container with count fire icons in the given colour. */
    fun showFire(context: Context, container: ViewGroup, count: Int, colorRes: Int) {
        container.removeAllViews()
        val size = (12 * context.resources.displayMetrics.density).toInt()
        val color = ContextCompat.getColor(context, colorRes)
        for (i in 0 until count) {
            val icon = ImageView(context)
            icon.setImageResource(R.drawable.icon_hot)
            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            container.addView(icon, LinearLayout.LayoutParams(size, size))
        }
    }
}
