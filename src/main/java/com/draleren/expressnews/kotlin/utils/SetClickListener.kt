package com.draleren.expressnews.kotlin.utils

import android.view.View

/** The click handler of a view, as a lambda that gets the clicked view. */
fun View.setClickListener(onClick: (View) -> Unit) {
    setOnClickListener { onClick(it) }
}
