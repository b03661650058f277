/*
 * Inflates a data-binding layout with the fragment's layout inflater and returns the typed binding
 * each time it is invoked.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

class BindingInflater<T : ViewDataBinding>(
    private val fragment: Fragment,
    private val resId: Int
) : () -> T {
    override fun invoke(): T {
        // With a null parent and attachToParent false, the root view stays detached and must be
        // added to a container by the caller.
        return DataBindingUtil.inflate<T>(
            fragment.layoutInflater,
            resId,
            null,
            false
        )
    }
}
