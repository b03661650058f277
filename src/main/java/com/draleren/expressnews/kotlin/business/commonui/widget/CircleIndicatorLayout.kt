/*
 * Draws a row of eight circular dots that follows a ViewPager, showing a small sliding window of
 * positions rather than one dot per page. The constructor builds the dots once, sized from the
 * ends inward as zero, small, medium and large, so the two large middle slots (children 3 and 4)
 * hold the selection. onPageSelected turns each page change into selectNext or selectPrevious.
 * Those methods move the selection between the middle slots, or start a 180 ms animation that
 * shifts every dot's size one slot and then moves the hidden end dot to the other end. The
 * isAnimating and initialized flags gate those calls, and the child order is the shared state
 * every step reads by index.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import au.com.belvonor.android.R

import com.belvonor.android.R.styleable

import androidx.viewpager.widget.ViewPager

import kotlin.math.max

/**
 * Acts as its own ViewPager.OnPageChangeListener, and only onPageSelected reacts to pager events.
 */
class CircleIndicatorLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), ViewPager.OnPageChangeListener {

    /**
     * Holds the last page index passed to onPageSelected. It is -1 before the first call, so the
     * first selection is never dropped as a repeat, and page 0 on that first call counts as a
     * forward step.
     */
    private var currentPage = -1
    /**
     * Set when a shifting animation starts and cleared in its end listener. While it is true,
     * selectNext and selectPrevious return at once.
     */
    private var isAnimating = false
    /**
     * Becomes true only after initDots has added the eight children, so the select methods never
     * index children that are not there yet.
     */
    private var initialized = false

    /**
     * Resolves to the layout itself. The dots are its direct children, and every method relies on
     * their order.
     */
    private val rootLayout by lazy { this }

    /**
     * Dot sizes and the gap, in pixels. The defaults set in init are replaced in readAttributes
     * when XML supplies values.
     */
    private var smallDotSize: Int
    private var mediumDotSize: Int
    private var largeDotSize: Int
    private var circleSpace: Int

    private var circleBackgroundRes: Int

    /**
     * Order matters here: defaults first, then attributes, then initDots, so the dots are built
     * with the final sizes and background.
     */
    init {
        smallDotSize = dpToPx(3f)
        mediumDotSize = dpToPx(4f)
        largeDotSize = dpToPx(5f)
        circleSpace = dpToPx(6f)

        circleBackgroundRes = R.drawable.custom_indicator_circle_bg_selector
        readAttributes(attributeSet)
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        initDots()
    }

    /**
     * Returns the tallest dot plus vertical padding. At density 2.0 the default large dot is 10
     * px, so 4 px of padding on each side gives 18 px.
     */
    private fun measureHeight(): Int {
        return paddingTop + paddingBottom + max(
            smallDotSize,
            max(mediumDotSize, largeDotSize)
        )
    }

    /**
     * Matches the resting layout: each visible size appears twice, the end dots are zero wide, and
     * only children 2 to 6 carry a gap. At density 2.0 with defaults this is 5 * 12 + 2 * (6 + 8 +
     * 10) = 108 px plus padding.
     */
    private fun measureWidth(): Int {
        //5 * space + 2 * (small + medium + large)
        return paddingLeft + paddingRight + circleSpace * 5 + 2 * smallDotSize + 2 * mediumDotSize + 2 * largeDotSize
    }

    /**
     * Lets LinearLayout measure the children, then replaces the result with the fixed size and
     * ignores the parent's specs, so the view keeps its size while dots resize during an
     * animation.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measureWidth(), measureHeight())
    }

    /**
     * Sizes dot number index so the row mirrors around the centre: 0 and 7 are zero-size spares, 1
     * and 6 small, 2 and 5 medium, 3 and 4 large. Only index 3 starts selected. An index outside 0
     * to 7 matches no branch and keeps a 0 by 0 size.
     */
    private fun createDot(index: Int): ImageView {
        val imageView = ImageView(context)
        imageView.setBackgroundResource(circleBackgroundRes)
        imageView.isSelected = index == 3

        val layoutParams = MarginLayoutParams(0, 0)
        when (index) {
            0, 7 -> {
                layoutParams.width = 0
                layoutParams.height = 0
            }
            1, 6 -> {
                layoutParams.width = smallDotSize
                layoutParams.height = smallDotSize
            }
            2, 5 -> {
                layoutParams.width = mediumDotSize
                layoutParams.height = mediumDotSize
            }
            3, 4 -> {
                layoutParams.width = largeDotSize
                layoutParams.height = largeDotSize
            }
        }
        //前2个，2边最耳朵之间，没有间距
        if (index != 0 && index != 1 && index != 7) {
            // Only indices 2 to 6 get the gap, which makes five gaps, as measureWidth assumes.
            layoutParams.marginStart = circleSpace
        }
        // LinearLayout converts these into its own LayoutParams, a MarginLayoutParams subclass,
        // when the view is added. That is why the animations can cast the children's params back
        // to MarginLayoutParams.
        imageView.layoutParams = layoutParams
        return imageView
    }

    /**
     * Uses the system display metrics rather than this view's resources and truncates the result:
     * 3 dp at density 1.5 gives 4.5, which becomes 4 px.
     */
    private fun dpToPx(dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics
        ).toInt()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        if (currentPage == position) return

        when {
            // Reaching page 0 from anywhere but page 1 counts as a forward step. This covers a
            // jump from the last page and the first call, when currentPage is -1.
            position == 0 && currentPage != 1 -> {
                selectNext()
            }
            // Leaving page 0 for any page except 1, such as a jump to the last page, counts as a
            // backward step.
            currentPage == 0 && position != 1 -> {
                selectPrevious()
            }
            position > currentPage -> {
                selectNext()
            }
            else -> {
                selectPrevious()
            }
        }

        // Updated even when the select call returned early because an animation was running, so
        // that page change moves no dot.
        currentPage = position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    fun onReset() {
    }

    fun onRefresh() {
    }

    fun onRelease() {
    }

    /**
     * Shifts the row one slot toward the start over 180 ms. Each of children 1 to 7 changes
     * linearly from its own width to the width its left neighbour had at the start, so the newly
     * selected child 5 ends at large size.
     */
    private fun animateForward() {
        val zeroV = rootLayout.getChildAt(0)

        val firstV = rootLayout.getChildAt(1)
        val secondV = rootLayout.getChildAt(2)
        val thirdV = rootLayout.getChildAt(3)
        val fourthV = rootLayout.getChildAt(4)
        val fifthV = rootLayout.getChildAt(5)
        val sixthV = rootLayout.getChildAt(6)

        val senventhV = rootLayout.getChildAt(7)

        // Widths are read once from the last layout pass, so each frame interpolates between fixed
        // start and end values instead of compounding.
        val zeroVWidth = zeroV.width
        val firstVWidth = firstV.width
        val secondVWidth = secondV.width
        val thirdVWidth = thirdV.width
        val fourthVWidth = fourthV.width
        val fifthVWidth = fifthV.width
        val sixthVWidth = sixthV.width
        val senventhVWidth = senventhV.width
        // Gap used for the animated margins and for the moved end dot. It is 6 dp whatever
        // circleSpace holds.
        val margin = dpToPx(6F)

        val animator1 = ValueAnimator.ofFloat(0F, 1F).apply {
            interpolator = LinearInterpolator()
            duration = 180L
            repeatCount = 0
            repeatMode = ValueAnimator.RESTART

            addUpdateListener {
                val multi = it.animatedValue as Float

                firstV.alpha = 1 - multi

                senventhV.alpha = multi

                val layoutParamsFirst =
                    firstV.layoutParams as MarginLayoutParams
                // At density 2.0, child 1 shrinks from 6 px toward child 0's 0 px, so at multi 0.5
                // its width is 6 - 3 = 3 px.
                val w1 = firstVWidth - ((firstVWidth - zeroVWidth) * multi).toInt()
                layoutParamsFirst.width = w1
                layoutParamsFirst.height = layoutParamsFirst.width
                firstV.layoutParams = layoutParamsFirst

                val layoutParamsSecond =
                    secondV.layoutParams as MarginLayoutParams
                val w2 = secondVWidth - ((secondVWidth - firstVWidth) * multi).toInt()
                layoutParamsSecond.width = w2
                layoutParamsSecond.height = layoutParamsSecond.width
                // Child 2 becomes the new small edge dot, and edge dots carry no gap, so its
                // margin falls from 6 dp to 0.
                layoutParamsSecond.marginStart = (margin * (1 - multi)).toInt()
                secondV.layoutParams = layoutParamsSecond

                val layoutParamsThird =
                    thirdV.layoutParams as MarginLayoutParams
                val w3 = thirdVWidth - ((thirdVWidth - secondVWidth) * multi).toInt()
                layoutParamsThird.width = w3
                layoutParamsThird.height = layoutParamsThird.width
                thirdV.layoutParams = layoutParamsThird

                val layoutParamsFourth =
                    fourthV.layoutParams as MarginLayoutParams
                val w4 = fourthVWidth - ((fourthVWidth - thirdVWidth) * multi).toInt()
                layoutParamsFourth.width = w4
                layoutParamsFourth.height = layoutParamsFourth.width
                fourthV.layoutParams = layoutParamsFourth

                val layoutParamsFifth =
                    fifthV.layoutParams as MarginLayoutParams
                val w5 = fifthVWidth - ((fifthVWidth - fourthVWidth) * multi).toInt()
                layoutParamsFifth.width = w5
                layoutParamsFifth.height = layoutParamsFifth.width
                fifthV.layoutParams = layoutParamsFifth

                val layoutParamsSixth =
                    sixthV.layoutParams as MarginLayoutParams
                val w6 = sixthVWidth - ((sixthVWidth - fifthVWidth) * multi).toInt()
                layoutParamsSixth.width = w6
                layoutParamsSixth.height = layoutParamsSixth.width
                sixthV.layoutParams = layoutParamsSixth

                val layoutParamsSenventh =
                    senventhV.layoutParams as MarginLayoutParams
                val w7 = senventhVWidth - ((senventhVWidth - sixthVWidth) * multi).toInt()
                layoutParamsSenventh.width = w7
                layoutParamsSenventh.height = layoutParamsSenventh.width
                // Child 7 takes over child 6's role, so it gains the gap while growing from 0 to
                // the small size.
                layoutParamsSenventh.marginStart = (margin * multi).toInt()
                senventhV.layoutParams = layoutParamsSenventh
            }
        }

        val animatorSet = AnimatorSet().apply {
            playTogether(animator1)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The zero-width child 0 was never animated. Re-adding it at the end leaves
                    // eight children again, with the faded, zero-wide old child 1 now first.
                    // isAnimating is cleared only after this reorder.
                    rootLayout.removeView(zeroV)
                    rootLayout.addView(zeroV, MarginLayoutParams(0, 0).apply {
                        marginStart = margin
                    })
                    isAnimating = false
                }
            })
        }
        animatorSet.start()
    }

    /**
     * Mirrors animateForward. Each of children 0 to 6 moves toward the start width of its right
     * neighbour: child 0 fades in to small size and child 6 fades out to zero. The zero-width
     * child 7 then moves to index 0, so the dot selected at index 2 lands in slot 3.
     */
    private fun animateBackward() {
        val zeroV = rootLayout.getChildAt(0)

        val firstV = rootLayout.getChildAt(1)
        val secondV = rootLayout.getChildAt(2)
        val thirdV = rootLayout.getChildAt(3)
        val fourthV = rootLayout.getChildAt(4)
        val fifthV = rootLayout.getChildAt(5)
        val sixthV = rootLayout.getChildAt(6)

        val senventhV = rootLayout.getChildAt(7)

        val zeroVWidth = zeroV.width
        val firstVWidth = firstV.width
        val secondVWidth = secondV.width
        val thirdVWidth = thirdV.width
        val fourthVWidth = fourthV.width
        val fifthVWidth = fifthV.width
        val sixthVWidth = sixthV.width
        val senventhVWidth = senventhV.width
        val margin = dpToPx(6F)

        val animator1 = ValueAnimator.ofFloat(0F, 1F).apply {
            interpolator = LinearInterpolator()
            duration = 180L
            repeatCount = 0
            repeatMode = ValueAnimator.RESTART

            addUpdateListener {
                val multi = it.animatedValue as Float

                val layoutParamsZerp =
                    zeroV.layoutParams as MarginLayoutParams
                // For example, child 0 grows from 0 px toward child 1's 6 px and reaches 3 px at
                // multi 0.5.
                val wZero = ((firstVWidth - zeroVWidth) * multi).toInt() + zeroVWidth
                layoutParamsZerp.width = wZero
                layoutParamsZerp.height = layoutParamsZerp.width
                zeroV.layoutParams = layoutParamsZerp

                val layoutParamsFirst =
                    firstV.layoutParams as MarginLayoutParams
                val w1 = ((secondVWidth - firstVWidth) * multi).toInt() + firstVWidth
                layoutParamsFirst.width = w1
                layoutParamsFirst.height = layoutParamsFirst.width
                // Child 1 becomes a medium inner dot, so it gains the gap. Child 6 loses its gap
                // below as it becomes the zero-width end slot.
                layoutParamsFirst.marginStart = (margin * multi).toInt()
                firstV.layoutParams = layoutParamsFirst

                val layoutParamsSecond =
                    secondV.layoutParams as MarginLayoutParams
                val w2 = secondVWidth + ((thirdVWidth - secondVWidth) * multi).toInt()
                layoutParamsSecond.width = w2
                layoutParamsSecond.height = layoutParamsSecond.width
                secondV.layoutParams = layoutParamsSecond

                val layoutParamsThird =
                    thirdV.layoutParams as MarginLayoutParams
                val w3 = thirdVWidth + ((fourthVWidth - thirdVWidth) * multi).toInt()
                layoutParamsThird.width = w3
                layoutParamsThird.height = layoutParamsThird.width
                thirdV.layoutParams = layoutParamsThird

                val layoutParamsFourth =
                    fourthV.layoutParams as MarginLayoutParams
                val w4 = fourthVWidth + ((fifthVWidth - fourthVWidth) * multi).toInt()
                layoutParamsFourth.width = w4
                layoutParamsFourth.height = layoutParamsFourth.width
                fourthV.layoutParams = layoutParamsFourth

                val layoutParamsFifth =
                    fifthV.layoutParams as MarginLayoutParams
                val w5 = fifthVWidth + ((sixthVWidth - fifthVWidth) * multi).toInt()
                layoutParamsFifth.width = w5
                layoutParamsFifth.height = layoutParamsFifth.width
                fifthV.layoutParams = layoutParamsFifth

                val layoutParamsSixth =
                    sixthV.layoutParams as MarginLayoutParams
                val w6 = sixthVWidth + ((senventhVWidth - sixthVWidth) * multi).toInt()
                layoutParamsSixth.width = w6
                layoutParamsSixth.height = layoutParamsSixth.width
                layoutParamsSixth.marginStart = (margin * (1 - multi)).toInt()
                sixthV.layoutParams = layoutParamsSixth

                sixthV.alpha = 1 - multi

                zeroV.alpha = multi
            }
        }

        val animatorSet = AnimatorSet().apply {
            playTogether(animator1)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    rootLayout.removeView(senventhV)
                    // Inserted at index 0 with no margin, matching the spare dot that createDot
                    // builds at index 0.
                    rootLayout.addView(senventhV, 0, MarginLayoutParams(0, 0))
                    isAnimating = false
                }
            })
        }
        animatorSet.start()
    }

    /**
     * The selection first moves within the large middle slots. If child 4 is not selected, it
     * simply becomes selected with no animation. Only when child 4 already holds the selection
     * does child 5 take it and the row shift, which brings that dot into slot 4.
     */
    fun selectNext() {
        if (!initialized || isAnimating) return
        //针对单项滚动的情况
        val fourIndex = 4
        if (!rootLayout.getChildAt(fourIndex).isSelected) {
            for (i in 0 until 8) {
                rootLayout.getChildAt(i).isSelected = i == fourIndex
            }
        } else {
            // Set before the shift starts, so a page change arriving during the 180 ms is ignored
            // and cannot start a second animation on a half-moved row.
            isAnimating = true
            val newSelectedIndex = 5
            for (i in 0 until 8) {
                rootLayout.getChildAt(i).isSelected = i == newSelectedIndex
            }
            animateForward()
        }
    }

    /**
     * Works like selectNext in reverse: it selects child 3 if that is not already selected;
     * otherwise it selects child 2 and shifts the row so that dot lands in slot 3.
     */
    fun selectPrevious() {
        if (!initialized || isAnimating) return
        //针对单项滚动的情况
        val threeIndex = 3
        if (!rootLayout.getChildAt(threeIndex).isSelected) {
            for (i in 0 until 8) {
                rootLayout.getChildAt(i).isSelected = i == threeIndex
            }
        } else {
            isAnimating = true
            val newSelectedIndex = 2
            for (i in 0 until 8) {
                rootLayout.getChildAt(i).isSelected = i == newSelectedIndex
            }
            animateBackward()
        }
    }

    /**
     * With no attribute set, the init defaults stay. Each missing attribute falls back to the same
     * default as init. The numeric indexes are read directly, so they must match the order of the
     * styleable array.
     */
    private fun readAttributes(attributeSet: AttributeSet?) {
        attributeSet?.let {
            val typedArray =
                context.obtainStyledAttributes(it, styleable.CircleIndicatorLayout)
            // styleable indexes: 4 small, 3 medium, 2 large, 1 space, 0 background
            smallDotSize = typedArray.getDimensionPixelSize(
                4, dpToPx(3f)
            )
            mediumDotSize = typedArray.getDimensionPixelSize(
                3, dpToPx(4f)
            )
            largeDotSize = typedArray.getDimensionPixelSize(
                2, dpToPx(5f)
            )
            circleSpace = typedArray.getDimensionPixelSize(
                1, dpToPx(6f)
            )
            circleBackgroundRes = typedArray.getResourceId(
                0,
                R.drawable.custom_indicator_circle_bg_selector
            )
            typedArray.recycle()
        }
    }

    /**
     * Takes dp and stores px. Existing dots keep their margins, because dots are built only in
     * init. Only measureWidth picks up the new value, and this method does not request a new
     * layout.
     */
    fun setCircleSpace(space: Float) {
        circleSpace = dpToPx(space)
    }

    /**
     * Affects only dots created afterwards. The dots already added keep the background that
     * createDot gave them.
     */
    fun setCircleBackgroundRes(res: Int) {
        circleBackgroundRes = res
    }

    /**
     * Runs once from init. Every getChildAt call from 0 to 7 elsewhere assumes these eight
     * children exist.
     */
    private fun initDots() {
        for (i in 0 until 8) {
            val imageView = createDot(i)
            rootLayout.addView(imageView)
        }
        initialized = true
    }

    companion object

}
