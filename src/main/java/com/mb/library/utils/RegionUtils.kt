package com.mb.library.utils

import android.content.Context
import android.location.LocationManager

/** What the device's region and hardware allow. */
object RegionUtils {

    /** Whether the device can search near where it is: it has a GPS or network location provider. */
    @JvmStatic
    fun isLocationSupported(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return manager.allProviders.any { it == LocationManager.GPS_PROVIDER || it == LocationManager.NETWORK_PROVIDER }
    }
}
