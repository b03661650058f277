/*
 * A tab header view that inflates its binding into itself and shows a title between two icons.
 * Construction reads the styled attributes, keeps a fallback title, then passes the bound text
 * through setText. setText picks the right arrow drawable and the title colour depending on
 * whether that text is empty. setSelected pushes the selected state down to the title and both
 * icons so their selectors follow this view.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import au.com.belvonor.android.R
import com.belvonor.android.R.styleable
import com.belvonor.android.databinding.ViewCenterTabLayoutBinding

class CenterTabViewLayout @JvmOverloads constructor(context: Context,
                                                    attributeSet: AttributeSet? = null,
                                                    defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr) {
    private lateinit var mViewBinding: ViewCenterTabLayoutBinding
    /**
     * These lazy views read mViewBinding on first access, so nothing may touch them before
     * bindAttributes has inflated the binding; init runs it first.
     */
    private val mTvTitle: TextView by lazy { mViewBinding.tvTitle }
    private val mIvIconLeft: ImageView by lazy { mViewBinding.ivIconLeft }
    private val mIvIconRight: ImageView by lazy { mViewBinding.ivIconRight }

    private var defaultText = ""
    /**
     * Keeps the full text from setText, before any shortening.
     */
    private var currentText = ""

    init {
        bindAttributes(attributeSet)
    }

    private fun bindAttributes(set: AttributeSet?) {
        mViewBinding = ViewCenterTabLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        if (set != null) {
            // The TypedArray is recycled once its values are read.
            val t = context.obtainStyledAttributes(set, styleable.CenterTabViewLayout)
            // index 0: default text, index 2: bound text, index 1: right icon
            defaultText = t.getString(0) ?: ""
            val text = t.getString(2) ?: ""
            setText(text)
            t.getDrawable(1)?.let {
                mIvIconRight.setImageDrawable(it)
            }
            t.recycle()
        }
    }

    private fun setDrawableRight(@DrawableRes res: Int) {
        mIvIconRight.setImageResource(res)

    }

    /**
     * Returns what is displayed, which may be defaultText or a shortened label rather than the
     * text that was set.
     */
    val text: String
        get() {
            return mTvTitle.text.toString()
        }

    override fun setSelected(selected: Boolean) {
        mTvTitle.isSelected = selected
        mIvIconLeft.isSelected = selected
        mIvIconRight.isSelected = selected
        super.setSelected(selected)
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    fun setText(text: String) {
        currentText = text
        // Empty text shows defaultText with the gray arrow; other text gets the red arrow and is
        // cut to four characters plus "...", so "Melbourne" shows "Melb...".
        mTvTitle.text = if (text.isEmpty()) {
            setDrawableRight(R.drawable.tab_local_arrow_gray_selector)
            mTvTitle.setTextColor(context.resources.getColorStateList(R.color.common_checkable_text_color))
            defaultText
        } else {
            setDrawableRight(R.drawable.tab_local_arrow_red_selector)
            mTvTitle.setTextColor(context.resources.getColorStateList(R.color.dm_main))
            if (text.length > 4) {
                text.substring(0, 4) + "..."
            } else {
                text
            }
        }
    }
}
