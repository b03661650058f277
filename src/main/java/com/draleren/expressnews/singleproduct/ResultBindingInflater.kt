/*
 * Inflates a data binding for the given layout with the activity's inflater, with no parent and
 * not attached, so the caller places the root view.
 */
package com.draleren.expressnews.singleproduct

import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

class ResultBindingInflater(
    private val activity: ComponentActivity,
    private val resId: Int
) : Function0<ViewDataBinding> {
    override fun invoke(): ViewDataBinding {
        return DataBindingUtil.inflate(
            activity.layoutInflater,
            resId,
            null,
            false
        )
    }
}
