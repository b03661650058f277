/*
 * Fetches the ConnectivityManager system service on every access; the hard cast throws if the
 * service is absent.
 */
package com.draleren.expressnews.kotlin.utils

import android.content.Context
import android.net.ConnectivityManager

val Context.connectivityManager: ConnectivityManager
    get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
