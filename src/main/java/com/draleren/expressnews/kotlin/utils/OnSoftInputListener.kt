package com.draleren.expressnews.kotlin.utils

/** Told when the soft keyboard opens or closes, with the height it takes (observeSoftInput). */
interface OnSoftInputListener {
    fun onSoftInputChanged(isOpen: Boolean, height: Int)
}
