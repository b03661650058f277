/*
 * Builds the empty-state view by inflating view_loading_empty_ui through data binding with no
 * parent. It then applies the constructor settings: top padding, gravity and background on the
 * root, then the image, the main hint and an optional second hint line. Each createView call
 * inflates a new view.
 */
package com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ViewLoadingEmptyUiBinding
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show

class EmptyPlaceholder(
    private val hintText: String = "存点儿余粮，有备无患",
    private val hintSecondText: String? =null,
    private val imgResId: Int = R.drawable.icon_no_data_default,
    private val topPadding: Int = 0,
    private val gravity: Int = Gravity.CENTER,
    private val bgColor: Int = Color.TRANSPARENT,
) {

    fun createView(context: Context): View {
        val loadingBinding: ViewLoadingEmptyUiBinding =
            DataBindingUtil.inflate<ViewLoadingEmptyUiBinding>(
                LayoutInflater.from(context),
                R.layout.view_loading_empty_ui,
                null,
                false
            )

        loadingBinding.llRoot.apply {
            // The padding is given in dp and converted to pixels for the screen density before it
            // is applied.
            setPadding(0, dpToPx(topPadding.toFloat()), 0, 0)
            // The qualified this is needed because, inside apply, a bare gravity would resolve to
            // the LinearLayout's own property.
            setGravity(this@EmptyPlaceholder.gravity)
            setBackgroundColor(bgColor)
        }
        loadingBinding.ivEmpty.setImageResource(imgResId)
        loadingBinding.tvPromptLabelOne.setText(hintText)

        // isNullOrEmpty treats "" the same as null, so the label is hidden rather than shown
        // blank.
        if(hintSecondText.isNullOrEmpty()) {
            loadingBinding.tvPromptLabelTwo.hide()
        } else {
            loadingBinding.tvPromptLabelTwo.setText(hintSecondText)
            loadingBinding.tvPromptLabelTwo.show()
        }

        return loadingBinding.root
    }
}
