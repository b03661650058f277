/*
 * A centred pager title that switches between black when selected and grey otherwise, at 16
 * converted to pixels by DimenUtils. Bold is faked on the paint when the indicator reports the
 * title entering and cleared when it leaves. The content-right edge comes from measured text
 * bounds rather than the view's own bounds.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget.indicator

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.Gravity
import com.draleren.expressnews.kotlin.utils.DimenUtils
import app.util.StringUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class CustomCenterTitleView(context: Context) :
    ColorTransitionPagerTitleView(context) {

    init {
        selectedColor = StringUtils.parseColor("#000000")
        normalColor = StringUtils.parseColor("#999999")
        gravity = Gravity.CENTER
        // The size is given in px units so the already-converted value is not scaled a second
        // time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.toPx(context, 16).toFloat())
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        // Bold switches at once on enter rather than fading with the colour transition.
        paint.isFakeBoldText = true
    }

    override fun onLeave(index: Int, totalCount: Int, leftPercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leftPercent, leftToRight)
        paint.isFakeBoldText = false
    }

    /**
     * Returns the right edge of the centred measured text: a width of 200 px with 80 px of text
     * gives left + 140.
     */
    override fun getContentRight(): Int {
        val rect = Rect()
        val s = text.toString()
        // getTextBounds measures the text's drawn bounds, which can be slightly narrower than its
        // advance width.
        paint.getTextBounds(s, 0, s.length, rect)
        val textWidth = rect.width()
        return left + width / 2 + textWidth / 2
    }
}
