/*
 * A title bar that inflates its binding into itself and, when XML attributes are present,
 * configures the title, the left icon and text, two right icons and a right text label.
 * Configuration reads the styled attributes by fixed index and finishes with recycle. The lazy
 * properties expose the bound children and read mDataBinding, which init assigns, so they are
 * usable once construction completes. Without attrs, none of the configuration or back-click
 * wiring runs.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.belvonor.android.R
import com.belvonor.android.databinding.ViewTitleBarSimpleBinding
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.kotlin.utils.tintDrawable

class SimpleTitleBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Assigned in init before any lazy property can be read.
     */
    lateinit var mDataBinding : ViewTitleBarSimpleBinding

    /**
     * Resolved on first access; it returns the same view as mDataBinding.tvNavTitle.
     */
    val tvTitle : TextView by lazy {
        mDataBinding.tvNavTitle
    }

    val ivLeft : ImageView by lazy {
        mDataBinding.ivNavLeft
    }

    val tvLeft : TextView by lazy {
        mDataBinding.tvNavLeft
    }

    val ivRight : ImageView by lazy {
        mDataBinding.ivNavRight
    }

    val ivRight2 : ImageView by lazy {
        mDataBinding.ivNavRight2
    }

    val tvRight3 : TextView by lazy {
        mDataBinding.tvNavRightText
    }

    init {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout.
        mDataBinding = ViewTitleBarSimpleBinding.inflate(LayoutInflater.from(context), this, true)

        // attrs is non-null only when the view is inflated from XML; a view built in code skips
        // all of this.
        if(attrs != null) {
            // attribute indices within R.styleable.SimpleTitleBarLayout
            context.obtainStyledAttributes(
                attrs,
                R.styleable.SimpleTitleBarLayout
            ).apply {
                mDataBinding.tvNavTitle.setTextColor(
                    getColor(18,
                        Color.BLACK))
                // TypedArray.getString returns null when the attribute is absent, which leaves the
                // title with no text.
                mDataBinding.tvNavTitle.text = getString(17)

                // The left icon is visible by default. Its drawable is replaced only when one is
                // supplied, and any tint then applies to whatever drawable the ImageView holds.
                if(getBoolean(2, true)) {
                    mDataBinding.ivNavLeft.show()
                    getDrawable(0)?.let {
                        mDataBinding.ivNavLeft.setImageDrawable(it)
                    }
                    getColorStateList(1)?.let {colorStateList ->
                        mDataBinding.ivNavLeft.drawable.tintDrawable(colorStateList)
                    }
                } else {
                    mDataBinding.ivNavLeft.hide()
                }

                // The back action casts context to Activity at click time, so this bar requires an
                // Activity context.
                mDataBinding.ivNavLeft.clickWithDelay {
                    (context as Activity).onBackPressed()
                }

                mDataBinding.tvNavLeft.apply {
                    // The left text label is visible unless its boolean attribute is set to false.
                    visibility = if(getBoolean(16, true))
                        VISIBLE
                    else
                        GONE
                    text = getString(15)
                    setTextColor(getColor(13, Color.parseColor("#666666")))
                    // The integer is a Typeface style such as Typeface.BOLD; NORMAL is used when
                    // the attribute is absent.
                    setTypeface(Typeface.defaultFromStyle(getInteger(14, Typeface.NORMAL)))

                    clickWithDelay {
                        (context as Activity).onBackPressed()
                    }
                }

                // Unlike the left icon, the second right icon is hidden unless its boolean
                // attribute is true.
                if(getBoolean(6, false)) {
                    mDataBinding.ivNavRight2.show()
                    getDrawable(4)?.let {
                        mDataBinding.ivNavRight2.setImageDrawable(it)
                    }
                    getColorStateList(5)?.let {colorStateList ->
                        mDataBinding.ivNavRight2.drawable.tintDrawable(colorStateList)
                    }
                } else {
                    mDataBinding.ivNavRight2.hide()
                }

                if(getBoolean(12, false)) {
                    mDataBinding.ivNavRight.show()
                    getDrawable(3)?.let {
                        mDataBinding.ivNavRight.setImageDrawable(it)
                    }
                    getColorStateList(11)?.let {colorStateList ->
                        mDataBinding.ivNavRight.drawable.tintDrawable(colorStateList)
                    }
                } else {
                    mDataBinding.ivNavRight.hide()
                }

                // The right text is hidden by default, and no click handler is set here; callers
                // reach it through tvRight3.
                if(getBoolean(10, false)) {
                    mDataBinding.tvNavRightText.show()
                    mDataBinding.tvNavRightText.text = getString(9)
                    mDataBinding.tvNavRightText.setTextColor(getColor(7, Color.parseColor("#666666")))
                    mDataBinding.tvNavRightText.setTypeface(Typeface.defaultFromStyle(getInteger(8, Typeface.NORMAL)))
                } else {
                    mDataBinding.tvNavRightText.hide()
                }

                // The TypedArray is returned to its pool after the last read and must not be used
                // afterwards.
                recycle()
            }
        }
    }
}
