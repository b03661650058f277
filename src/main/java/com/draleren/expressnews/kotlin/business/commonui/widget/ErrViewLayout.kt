/*
 * A LinearLayout that stores a retry callback handed in through the RetryAware interface. A click
 * handler can then read mRetryListener later, and it does nothing while the value is null.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import statusview.StatusViewImpl

class ErrViewLayout: LinearLayout, StatusViewImpl.RetryAware {
    var mRetryListener: (() -> Unit)? = null

    /**
     * Both shorter constructors delegate to the three-argument one, passing null attributes and
     * defStyleAttr 0.
     */
    constructor(context: Context): this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?): this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int): super(context, attributeSet, defStyleAttr)

    override fun setRetryListener(listener: (() -> Unit)?) {
        mRetryListener = listener
    }
}
