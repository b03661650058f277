/*
 * Tab header view that shows a title with a right-hand arrow, whose look depends on whether a
 * value has been chosen. setText switches between a default-title state and a chosen-value state,
 * swapping the arrow drawable and text color and shortening long values. Attributes are read once
 * in init, and the default title is loaded before the first setText call so that an empty title
 * shows it.
 */
package com.draleren.expressnews.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.belvonor.android.R
import com.belvonor.android.databinding.ViewCenterTabLayoutBinding

class CenterTabViewLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    private lateinit var mViewBinding: ViewCenterTabLayoutBinding
    private val titleView by lazy { mViewBinding.tvTitle }
    private val leftIconView by lazy { mViewBinding.ivIconLeft }
    private val rightIconView by lazy { mViewBinding.ivIconRight }

    private var defaultTitle = ""
    private var currentText = ""

    /**
     * Empty text shows defaultTitle with the gray arrow. Otherwise the red arrow and main color
     * are used, and text over four characters is cut: "Melbourne" (9 chars) shows as "Melb...",
     * while "Sydn" stays as it is.
     */
    @SuppressLint("UseCompatLoadingForColorStateLists")
    fun setText(text: String) {
        currentText = text
        if (text.isEmpty()) {
            setDrawableRight(au.com.belvonor.android.R.drawable.tab_local_arrow_gray_selector)
            titleView.setTextColor(context.resources.getColorStateList(au.com.belvonor.android.R.color.common_checkable_text_color))
            titleView.text = defaultTitle
        } else {
            setDrawableRight(au.com.belvonor.android.R.drawable.tab_local_arrow_red_selector)
            titleView.setTextColor(context.resources.getColorStateList(au.com.belvonor.android.R.color.dm_main))
            val subText = if (text.length > 4) text.substring(0, 4) + "..." else text
            titleView.text = subText
        }
    }

    /**
     * Returns the displayed text, which may be the default title or a truncated value rather than
     * what was passed to setText.
     */
    fun getText(): String = titleView.text.toString()

    init {
        initFromAttributes(attributeSet)
    }

    private fun initFromAttributes(attributeSet: AttributeSet?) {
        mViewBinding = ViewCenterTabLayoutBinding.inflate(LayoutInflater.from(context), this, true)

        val a = attributeSet?.let { context.obtainStyledAttributes(it, R.styleable.CenterTabViewLayout) }
        if (a != null) {
            defaultTitle = a.getString(R.styleable.CenterTabViewLayout_ctvl_default_title).orEmpty()
            // Runs before the icon attribute below, so a right icon given in XML replaces the
            // arrow chosen here.
            setText(a.getString(R.styleable.CenterTabViewLayout_ctvl_title).orEmpty())
            // attribute index 1: right icon drawable
            a.getDrawable(1)?.let { rightIcon ->
                rightIconView.setImageDrawable(rightIcon)
            }
            a.recycle()
        }
    }

    private fun setDrawableRight(@DrawableRes id: Int) {
        rightIconView.setImageResource(id)
    }

    /**
     * Forwards selection to the children so the arrow and title selectors follow this view's
     * state.
     */
    override fun setSelected(selected: Boolean) {
        titleView.isSelected = selected
        leftIconView.isSelected = selected
        rightIconView.isSelected = selected
        super.setSelected(selected)
    }
}
