/*
 * Reports whether the device runs API level 21, Lollipop, or newer.
 */
package com.draleren.expressnews.kotlin.utils

import android.os.Build

fun isAndroidLollipopOrLater(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}
