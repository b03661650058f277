package com.draleren.expressnews.kotlin.utils

import androidx.fragment.app.Fragment

/**
 * True when a late answer must not touch the fragment any more: it is no longer added, it has no
 * view, or its activity is gone or finishing.
 */
fun isFragmentInvalid(fragment: Fragment?): Boolean {
    if (fragment == null || !fragment.isAdded || fragment.isDetached || fragment.view == null) {
        return true
    }
    val activity = fragment.activity
    return activity == null || activity.isFinishing || activity.isDestroyed
}
