/*
 * A FrameLayout that settles touch conflicts between its first child and the nearest ViewPager2
 * ancestor by setting the parent's requestDisallowInterceptTouchEvent flag. It leaves the result
 * of onInterceptTouchEvent alone. On each intercepted event it first checks whether the child can
 * scroll along the pager's axis at all. On ACTION_DOWN it records the touch point and blocks
 * interception. On a move past the touch slop it either hands the gesture to the pager or keeps it
 * for the child, depending on direction and on whether the child can still scroll.
 */
package com.mb.library.ui.slideback

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * 该方案不做检测选择，存在viewpager2嵌套滑动冲突。子中有RecyclerView
 */
open class NestedScrollableHost : FrameLayout {
    /**
     * The touch slop in pixels, set by every constructor, which the weighted move distances must
     * exceed before any decision is made.
     */
    private var touchSlop = 0
    /**
     * The ACTION_DOWN position in this view's coordinates; move deltas are measured from here, not
     * from the previous event.
     */
    private var downX = 0f
    private var downY = 0f

    constructor(context: Context) : super(context) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?, definedStyle: Int)
            : super(context, attrs, definedStyle) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun getChild(): View? =
        if (childCount > 0) getChildAt(0) else null

    private fun canScrollInDirection(orientation: Int, direction: Float): Boolean {
        return when (orientation) {
            ViewPager2.ORIENTATION_VERTICAL -> {
                // The drag delta is negated so that a finger moving right or down (a positive
                // delta) asks whether the child can scroll back toward its start.
                getChild()?.canScrollVertically(-direction.sign.toInt()) == true
            }
            ViewPager2.ORIENTATION_HORIZONTAL -> {
                getChild()?.canScrollHorizontally(-direction.sign.toInt()) == true
            }
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Walks up the parent chain and returns the nearest ancestor that is a ViewPager2, or null, in
     * which case touches pass through untouched.
     */
    private fun getParentViewPager(): ViewPager2? =
        generateSequence(parent as? View) {
            it.parent as? View
        }.firstOrNull {
            it is ViewPager2
        } as? ViewPager2

    private fun handleParentIntercept(ev: MotionEvent) {
        getParentViewPager()?.let { parentViewPager ->
            if (!canScrollInDirection(parentViewPager.orientation, -1F) &&
                !canScrollInDirection(parentViewPager.orientation, 1F)
            ) {
                // If the child can't scroll either way along the pager's axis, the flag is never
                // set, so the pager handles the gesture normally.
                return
            }

            if (ev.action == MotionEvent.ACTION_DOWN) {
                downX = ev.x
                downY = ev.y
                // Blocking at down keeps the pager from taking the gesture before its direction is
                // known.
                parent.requestDisallowInterceptTouchEvent(true)
            } else if (ev.action == MotionEvent.ACTION_MOVE) {
                val dx = ev.x - downX
                val dy = ev.y - downY
                val isVpHorizontal =
                    parentViewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL
                val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
                val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f

                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    // Movement along the pager's axis is weighted by 0.5. For a horizontal pager,
                    // dx=30 and dy=20 give 15 and 20, so the gesture counts as cross-axis and the
                    // pager may intercept again.
                    if (isVpHorizontal == (scaledDy > scaledDx)) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // The gesture runs along the pager's axis, so the child keeps it only
                        // while it can still scroll that way.
                        if (canScrollInDirection(
                                parentViewPager.orientation, if (isVpHorizontal) dx else dy
                            )
                        ) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleParentIntercept(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
