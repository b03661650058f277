/*
 * A horizontal LinearLayout that, when its content is too wide, narrows one target child so every
 * other visible child keeps its full measured width. The target id comes from the wrapParent
 * styleable, and the view is looked up after inflation. onMeasure runs the normal LinearLayout
 * pass and then measures the other children again to total their widths. It then measures only the
 * target again with what is left, at least 10 dp.
 */
package com.mb.library.ui.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import au.com.belvonor.android.R
import com.belvonor.android.R.styleable
import com.mb.library.app.App

/**
 * 自定属性格式较为固定，1、根ViewGroup包裹R.styleable.wrapParent 属性，子View不需要
 * 2、1中所属的属性为 wrap_view，未设置时默认为 R.id.user_name
 * 宽度不足时，wrap_view 指定的子View被压缩（至少保留 10dp），其余可见子View完整显示。
 */
open class WrapParentLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    companion object

    /**
     * If no view with this id is found, targetView stays null and onMeasure keeps the plain
     * LinearLayout result.
     */
    private var targetViewId: Int = R.id.user_name
    private var targetView: View? = null

    init {
        if (attrs != null) {
            val typedArray =
                getContext().obtainStyledAttributes(attrs, styleable.wrapParent)

            targetViewId = typedArray.getResourceId(0, R.id.user_name)
            typedArray.recycle()
        }

        // Horizontal is forced, overriding any XML orientation, because the width arithmetic below
        // assumes the children sit side by side.
        orientation = HORIZONTAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        targetView = findViewById<View>(targetViewId)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (targetView == null) return

        // Starts as the inner width; each other visible child's width and side margins are
        // subtracted, while calculateHeight tracks the tallest of them including vertical margins.
        var availableWidth = measuredWidth - paddingLeft - paddingRight
        var calculateHeight = -1

        val childSize = childCount
        // With one child or none there is nothing to share width with, so the first-pass result
        // stands.
        if (childSize > 1) {
            //  计算所有子View所需要的宽度
            for (index in 0 until childSize) {
                val childAt = getChildAt(index)
                val layoutParams = childAt.layoutParams as MarginLayoutParams

                if (targetView != childAt && childAt.visibility != View.GONE) {
                    measureChild(childAt, widthMeasureSpec, heightMeasureSpec)
                    availableWidth -= childAt.measuredWidth + layoutParams.rightMargin + layoutParams.leftMargin
                    var childHeight = childAt.measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin
                    if (calculateHeight < childHeight) calculateHeight = childHeight
                }
            }

            val targetLayoutParams = targetView!!.layoutParams as MarginLayoutParams
            var targetWidth = targetView!!.measuredWidth + targetLayoutParams.rightMargin + targetLayoutParams.leftMargin

            // 宽度不足，测量尺寸调整
            if (availableWidth < targetWidth) {
                // 扣除外边距，至少保留 10dp
                availableWidth -= targetLayoutParams.rightMargin + targetLayoutParams.leftMargin
                // Example: density 2, 50 px left, and a target of 120 px plus 4 px margins on each
                // side. Since 50 < 128, the width becomes 42, which is above the 20 px floor, so
                // the target is measured at exactly 42.
                availableWidth = if (availableWidth < App.density * 10) Math.round(App.density * 10) else availableWidth
                // Only the target's measured size changes; the layout's own measured width stays
                // as the first pass set it.
                measureChild(
                    targetView,
                    MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY),
                    heightMeasureSpec
                )
                val measureHeight = measuredHeight

                // targetWidth is reused here to hold the target's height plus vertical margins,
                // which may raise calculateHeight.
                targetWidth = targetView!!.measuredHeight + targetLayoutParams.topMargin + targetLayoutParams.bottomMargin
                if (calculateHeight < targetWidth) calculateHeight = targetWidth
                // The layout grows to fit a taller child only under an UNSPECIFIED height spec;
                // under AT_MOST or EXACTLY the first-pass height is kept.
                if (measureHeight < calculateHeight && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    setMeasuredDimension(measuredWidth, calculateHeight)
                }
            }
        }
    }
}
