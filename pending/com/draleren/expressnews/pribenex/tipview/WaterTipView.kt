/*
 * Shows a watermark tip: it sizes the view, makes it visible, and sets its text to the dm_at
 * string followed by the current user name.
 */
package com.draleren.expressnews.pribenex.tipview

import android.content.Context
import android.view.View
import android.widget.TextView
import au.com.belvonor.android.R
import com.draleren.expressnews.user.UserSession

class WaterTipView(context: Context) : TipView(context) {

    override fun getLayoutRes(): Int = R.layout.layout_tip_watermark

    override fun showTip() {
        // initView runs only while inflated is false.
        if (!inflated) {
            initView()
        }
        updateSize()
        visibility = View.VISIBLE

        //设置内容
        textView.text = context.getString(R.string.dm_at) + UserSession.currentUserName()
    }
}
