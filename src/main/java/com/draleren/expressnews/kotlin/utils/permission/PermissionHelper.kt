package com.draleren.expressnews.kotlin.utils.permission

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat
import app.util2.PermissionUtil
import com.blankj.utilcode.util.ActivityUtils
import com.mb.library.app.App
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener

/**
 * The location permission of the screens that search nearby: whether the location service is on and
 * the permission granted, and asking for it from the screen on top, with a rationale step where the
 * system wants one.
 */
object PermissionHelper {

    private const val REQUEST_LOCATION = 30101

    interface Callback {
        fun onGranted()
        fun onDenied()
        fun onDeniedForever()
    }

    /** Handed to the rationale: again(true) asks the system once more, again(false) gives up (denied). */
    fun interface ShouldRequest {
        fun again(request: Boolean)
    }

    @JvmStatic
    fun isLocationServiceEnabled(): Boolean = PermissionUtil.isLocationEnabled(App.getAppContext())

    @JvmStatic
    fun isPermissionGranted(): Boolean = PermissionUtil.hasAnyLocationPermission(App.getAppContext())

    /**
     * Asks for the location permission: granted already, callback.onGranted at once; else, where the
     * system wants a rationale and one is given, the rationale decides first. A refusal for good
     * ("don't ask again") comes to onDeniedForever, any other to onDenied.
     */
    @JvmStatic
    fun request(callback: Callback, rationale: ((Activity, ShouldRequest) -> Unit)? = null) {
        if (isPermissionGranted()) {
            callback.onGranted()
            return
        }
        val activity = ActivityUtils.getTopActivity()
        if (activity == null) {
            callback.onDenied()
            return
        }
        val ask = {
            AndPermission.with(activity).requestCode(REQUEST_LOCATION)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(object : PermissionListener {
                    override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) = callback.onGranted()

                    override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
                        if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                            callback.onDeniedForever()
                        } else {
                            callback.onDenied()
                        }
                    }
                }).start()
        }
        if (rationale != null &&
            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            rationale(activity, ShouldRequest { again -> if (again) ask() else callback.onDenied() })
        } else {
            ask()
        }
    }
}
