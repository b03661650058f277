/*
 * Builds a row of an optional left icon, a title and an optional right icon from an inflated
 * binding, and styles it from XML attributes. The constructor inflates the layout before anything
 * reads the lazily resolved child views. Every setter afterwards writes straight into those
 * children.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.belvonor.android.R
import com.belvonor.android.databinding.ViewDrawableCenterTextViewLayoutBinding
import com.draleren.expressnews.kotlin.utils.hide as gone
import com.draleren.expressnews.kotlin.utils.DimenUtils
import com.draleren.expressnews.kotlin.utils.tintDrawable
import com.draleren.expressnews.kotlin.utils.show as visible

class DrawableCenterTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Resolved on first use from binding, so it must not be read before initAttributes has
     * inflated the layout.
     */
    private val tvTitle: TextView by lazy {
        binding.tvTitle
    }
    private val ivIconLeft: ImageView by lazy {
        binding.ivLeft
    }
    private val ivIconRight: ImageView by lazy {
        binding.ivRight
    }
    private var text = ""


    /**
     * Runs after the property initializers above; binding is lateinit with no initializer, so its
     * later declaration does not reset the value assigned here.
     */
    init {
        initAttributes(attrs)
    }


    private fun initAttributes(attrs: AttributeSet?) {
        // Inflates with this as the parent and attaches the result, so the three child views exist
        // even when no attributes are given.
        binding = ViewDrawableCenterTextViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        attrs?.apply {
            val ta = context.obtainStyledAttributes(this, R.styleable.DrawableCenterTextView)
            val content = ta.getString(8) ?: ""
            setText(content)
            // The default is 13 sp, converted to pixels by DimenUtils; passing the pixel unit
            // keeps the resolved size from being scaled a second time.
            setTextSizeWithUnit(
                TypedValue.COMPLEX_UNIT_PX,
                ta.getDimensionPixelSize(10, DimenUtils.sp2px(context, 13))
                    .toFloat()
            )
            ta.getColorStateList(9)?.let {
                setTextColor(it)
            }
            // A missing drawable hides the icon with gone, so it takes no space in the row; a
            // present drawable is set and shown.
            var iconLeft = ta.getDrawable(6)
            iconLeft?.apply {
                ivIconLeft.setImageDrawable(this)
                ivIconLeft.visible()
            } ?: run {
                iconLeft = null
            }
            if (iconLeft == null) {
                ivIconLeft.gone()
            }
            var iconRight = ta.getDrawable(7)
            iconRight?.apply {
                ivIconRight.setImageDrawable(this)
                ivIconRight.visible()
            } ?: run {
                iconRight = null
            }
            if (iconRight == null) {
                ivIconRight.gone()
            }
            // The tint is applied only here, so images set later through setDrawableLeft or
            // setDrawableRight are not tinted by this class.
            ta.getColorStateList(1)?.apply color@{
                // either icon may be absent, so only tint the ones that are set
                ivIconLeft.drawable?.let { it.tintDrawable(this) }
                ivIconRight.drawable?.let { it.tintDrawable(this) }
            }

            val iconLeftWidth = ta.getDimension(3, 0f)
            val iconLeftHeight = ta.getDimension(2, 0f)
            val iconLeftLp = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
            // Only a positive size overrides wrap content, and the float is truncated, so 24.7px
            // becomes 24.
            if (iconLeftWidth > 0) {iconLeftLp.width = iconLeftWidth.toInt()}
            if (iconLeftHeight > 0) {iconLeftLp.height = iconLeftHeight.toInt()}
            ivIconLeft.layoutParams = iconLeftLp

            val iconRightWidth = ta.getDimension(5, 0f)
            val iconRightHeight = ta.getDimension(4, 0f)
            val iconRightLp = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
            if (iconRightWidth > 0) {iconRightLp.width = iconRightWidth.toInt()}
            if (iconRightHeight > 0) {iconRightLp.height = iconRightHeight.toInt()}
            ivIconRight.layoutParams = iconRightLp

            // This runs after both icons have received LinearLayout params, which extend
            // MarginLayoutParams, so the casts in setDrawablePadding hold.
            val padding = ta.getDimension(0, 0f)
            setDrawablePadding(padding.toInt())
            ta.recycle()
        }
    }

    /**
     * The single-argument setter takes the size in scaled pixels (sp), unlike setTextSizeWithUnit.
     */
    fun setTextSize(size: Float) {
        tvTitle.textSize = size
    }

    fun setTextSizeWithUnit(unit:Int, textSize:Float) {
        tvTitle.setTextSize(unit, textSize)
    }


    fun getText(): String {
        return tvTitle.text.toString()
    }
    
    fun setText(text: String) {
        this.text = text
        tvTitle.text = text
    }
    
    fun setTextColor(textColor:Int) {
        tvTitle.setTextColor(textColor)
    }
    
    fun setTextColor(colors: ColorStateList) {
        tvTitle.setTextColor(colors)
    }

    fun setDrawableLeft(@DrawableRes id:Int) {
        ivIconLeft.setImageResource(id)
        if (id == 0) {
            ivIconLeft.gone()
        } else {
            ivIconLeft.visible()
        }
    }

    /**
     * Sets only the inner margins, the right margin of the left icon and the left margin of the
     * right icon, and both views must already have margin-capable params.
     */
    fun setDrawablePadding(padding:Int) {
        val lpLeft = ivIconLeft.layoutParams as ViewGroup.MarginLayoutParams
        lpLeft.rightMargin = padding

        val lpRight = ivIconRight.layoutParams as ViewGroup.MarginLayoutParams
        lpRight.leftMargin = padding
    }

    fun setDrawableRight(@DrawableRes id:Int) {
        ivIconRight.setImageResource(id)
        if (id == 0) {
            ivIconRight.gone()
        } else {
            ivIconRight.visible()
        }
    }

    /**
     * Pushes the state into each child first, so their selector drawables and color lists switch
     * together with the container.
     */
    override fun setSelected(selected:Boolean) {
        tvTitle.isSelected = selected
        ivIconLeft.isSelected = selected
        ivIconRight.isSelected = selected
        super.setSelected(selected)
    }

    private lateinit var binding: ViewDrawableCenterTextViewLayoutBinding
}
