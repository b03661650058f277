package com.draleren.expressnews.kotlin.utils

import android.os.Build

/** Which Android release the device runs, for code that takes another way on newer ones. */
object AndroidVersion {
    /** Android 11 (R, API 30) or later: the keyboard is seen through WindowInsets. */
    @JvmStatic
    fun isAtLeastR(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
