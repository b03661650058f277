/*
 * Draws a divider under each line of text, after the text itself is drawn. The divider drawable
 * and its thickness are read once from styled attributes. On each draw, the divider is centred in
 * the extra line spacing below every line. With no drawable set, the view draws only text.
 */
package com.mb.library.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.belvonor.android.R

class LineDividerTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val lineBounds = Rect()
    private val dividerThickness: Int
    private val divider: Drawable?

    init {
        val ta = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.LineDividerTextView, defStyleAttr, defStyleAttr
        )
        // styleable index 1: divider thickness, index 0: divider drawable
        dividerThickness = ta.getDimensionPixelSize(1, 0)
        divider = ta.getDrawable(0)
        // The typed array is recycled once both values are read.
        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // This runs over every laid-out line, so the last line also gets a divider.
        for (i in 0 until lineCount) {
            getLineBounds(i, lineBounds)
            if (divider != null) {
                // For example, with a line bottom of 100, spacing of 10 and thickness of 4, the
                // bounds are 100-5-2=93 to 100-5+2=97.
                divider.setBounds(lineBounds.left, (lineBounds.bottom - lineSpacingExtra / 2 - dividerThickness / 2.0f).toInt(),
                    lineBounds.right, (lineBounds.bottom - lineSpacingExtra / 2 + dividerThickness / 2.0f).toInt())
                divider.draw(canvas)
            }
        }
    }
}
