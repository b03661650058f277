/*
 * Composite view that inflates a title between two optional icons and sets them up from XML
 * attributes in its init block. Callers can then change the text, icons, text size and color, and
 * the padding between icons and title. All child access goes through lazily resolved binding
 * views, so the binding must be inflated before any setter runs, and the init block does that.
 * Each icon is shown only when it has a drawable, and the selected state is pushed down to all
 * three children.
 */
package com.draleren.expressnews.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.belvonor.android.R
import com.belvonor.android.databinding.ViewDrawableCenterTextViewLayoutBinding
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.kotlin.utils.tintDrawable

class DrawableCenterTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Assigned in initFromAttributes; the lazy view properties below read it on first use, so
     * touching them before that throws.
     */
    private lateinit var mViewBinding: ViewDrawableCenterTextViewLayoutBinding
    private val titleView by lazy { mViewBinding.tvTitle }
    private val leftIconView by lazy { mViewBinding.ivIconLeft }
    private val rightIconView by lazy { mViewBinding.ivIconRight }

    private var text = ""

    init {
        initFromAttributes(attributeSet)
    }

    private fun initFromAttributes(attributeSet: AttributeSet?) {
        // Inflates with attachToRoot true, so the title and icons become children of this
        // LinearLayout and get LinearLayout.LayoutParams.
        mViewBinding = ViewDrawableCenterTextViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)

        // With no attribute set, as for a view built in code, nothing below runs, so no icon
        // visibility, size or padding is applied.
        val a = attributeSet?.let { context.obtainStyledAttributes(it, R.styleable.DrawableCenterTextView) }
        if (a != null) {
            setText(a.getString(R.styleable.DrawableCenterTextView_dct_text).orEmpty())
            // attribute index 8: text size
            a.getDimension(8, 13f).let {
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension because it
                // already returns pixels; the 13f default is therefore 13 raw pixels.
                setTextSizeWithUnit(0, it)
            }
            // attribute index 7: text color
            val stateList = a.getColorStateList(7)
            stateList?.let {
                setTextColor(it)
            }

            // attribute index 4: left drawable
            val drawableLeft = a.getDrawable(4)
            drawableLeft?.let {
                leftIconView.setImageDrawable(it)
                leftIconView.show()
            }
            // An icon attribute that is missing leaves that icon hidden.
            if (drawableLeft == null) {
                leftIconView.hide()
            }

            // attribute index 5: right drawable
            val drawableRight = a.getDrawable(5)
            drawableRight?.let {
                rightIconView.setImageDrawable(it)
                rightIconView.show()
            }
            if (drawableRight == null) {
                rightIconView.hide()
            }

            // attribute index 1: tint colors for both drawables
            a.getColorStateList(1)?.let { stateList ->
                leftIconView.drawable.tintDrawable(stateList)
                rightIconView.drawable.tintDrawable(stateList)
            }
            // attribute index 3: drawable size
            a.getDimension(3, 0f).let { size ->
                if (size > 0) {
                    // The size is truncated to whole pixels, so 24.6px gives each icon a 24x24
                    // box.
                    val layoutParams = LayoutParams(size.toInt(), size.toInt())
                    leftIconView.layoutParams = layoutParams
                    rightIconView.layoutParams = LayoutParams(size.toInt(), size.toInt())
                } else {
                    // -2 is LayoutParams.WRAP_CONTENT, so the icons fall back to their drawable's
                    // own size.
                    val layoutParams = LayoutParams(-2, -2)
                    leftIconView.layoutParams = layoutParams
                    rightIconView.layoutParams = LayoutParams(-2, -2)
                }
            }
            // attribute index 0: drawable padding
            setDrawablePadding(a.getDimension(0, 0f).toInt())
            a.recycle()
        }
    }

    /**
     * Id 0 clears the image and hides the view, and any other id shows it; for example,
     * setDrawableLeft(0) takes the left icon out of view.
     */
    fun setDrawableLeft(@DrawableRes id: Int) {
        leftIconView.setImageResource(id)
        if (id == 0) {
            leftIconView.hide()
        } else {
            leftIconView.show()
        }
    }

    /**
     * Needs the icons to already hold margin-capable layout params. In init this runs after the
     * size step has replaced those params; called before it, the new params would drop these
     * margins.
     */
    fun setDrawablePadding(drawablePadding: Int) {
        (leftIconView.layoutParams as MarginLayoutParams).rightMargin = drawablePadding
        (rightIconView.layoutParams as MarginLayoutParams).leftMargin = drawablePadding
    }

    fun setDrawableRight(@DrawableRes id: Int) {
        rightIconView.setImageResource(id)
        if (id == 0) {
            rightIconView.hide()
        } else {
            rightIconView.show()
        }
    }

    /**
     * Mirrors the flag onto the title and both icons, so selector drawables and color state lists
     * on them switch together with this layout.
     */
    override fun setSelected(selected: Boolean) {
        titleView.isSelected = selected
        leftIconView.isSelected = selected
        rightIconView.isSelected = selected
        super.setSelected(selected)
    }

    fun setText(text: String) {
        this.text = text
        titleView.text = text
    }

    /**
     * Reads back from the TextView, so it returns whatever was last shown there.
     */
    fun getText(): String = titleView.text.toString()

    fun setTextSize(size: Float) {
        titleView.setTextSize(size)
    }

    fun setTextColor(color: Int) {
        titleView.setTextColor(color)
    }

    fun setTextColor(colors: ColorStateList) {
        titleView.setTextColor(colors)
    }

    /**
     * unit is a TypedValue complex unit, as taken by TextView.setTextSize(int, float).
     */
    fun setTextSizeWithUnit(unit: Int, size: Float) {
        titleView.setTextSize(unit, size)
    }
}
