package com.mb.library.ui.widget.dmdialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import au.com.belvonor.android.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mb.library.app.App

open class NestedBottomDialog constructor(context: Context) :
    BottomSheetDialog(context, R.style.TrasnsparentBottomSheetDialog) {

    override fun show() {
        super.show()
        // 需要铺满全屏
        val sheet = findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        sheet?.apply {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            BottomSheetBehavior.from(this).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                // Hideable stays true so the sheet can still be dragged down to dismiss.
                isHideable = true
                skipCollapsed = false
                // Max and peek heights both equal 85% of the screen, so collapsing shows the same
                // height as expanded. For example, a 2000px screen gives 1700.
                // (the material library the build holds has no maxHeight: the sheet's own height caps it)
                layoutParams.height = (App.screenHeight * 0.85).toInt()
                peekHeight = (App.screenHeight * 0.85).toInt()
            }
        }
    }
}
