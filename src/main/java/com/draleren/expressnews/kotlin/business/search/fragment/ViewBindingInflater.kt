/*
 * Inflates the given layout resource into a new data binding with the fragment's layout inflater,
 * with no parent and unattached, on every call.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

class ViewBindingInflater(
    private val fragment: Fragment,
    private val resId: Int
) : () -> ViewDataBinding {
    override fun invoke(): ViewDataBinding {
        return DataBindingUtil.inflate(fragment.layoutInflater, resId, null, false)
    }
}
