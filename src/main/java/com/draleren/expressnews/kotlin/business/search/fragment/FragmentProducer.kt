/*
 * Wraps an existing fragment as a zero-argument function that always returns that same instance.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import androidx.fragment.app.Fragment

class FragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
