package com.draleren.expressnews.kotlin.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import display.DensityUtil

/**
 * The screens' checks on their activity (still usable, or finishing and destroyed) and the status
 * bar calls: whether the screen may draw under a translucent status bar, its height, making it
 * transparent and giving it dark icons for a light page.
 */
object ActivityUtils {

    @JvmStatic
    fun isDestroyed(activity: Activity?): Boolean = activity == null || activity.isDestroyed

    @JvmStatic
    fun isFinishing(activity: Activity?): Boolean = activity == null || activity.isFinishing || activity.isDestroyed

    @JvmStatic
    fun isValid(activity: Activity?): Boolean = !isFinishing(activity)

    @JvmStatic
    fun isImmersiveSupported(context: Context): Boolean = DensityUtil.isTranslucentStatusSupported(context)

    @JvmStatic
    fun isImmersive(context: Context): Boolean = DensityUtil.isImmersive(context)

    @JvmStatic
    fun supportsImmersiveStatusBar(context: Context): Boolean = DensityUtil.supportsImmersiveStatusBar(context)

    @JvmStatic
    fun supportsTranslucentStatus(context: Context): Boolean = DensityUtil.isTranslucentStatusSupported(context)

    @JvmStatic
    fun isStatusBarTranslucent(context: Context): Boolean = DensityUtil.isImmersiveStatusBar(context)

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = DensityUtil.getStatusBarHeight(context)

    /** The page draws under a transparent status bar. */
    @JvmStatic
    fun makeStatusBarTransparent(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    @JvmStatic
    fun setStatusBarTransparent(activity: Activity) = makeStatusBarTransparent(activity)

    /** Dark status bar icons, readable over a light page (Android 6 and later). */
    @JvmStatic
    fun setStatusBarLightMode(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = activity.window.decorView
            decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    @JvmStatic
    fun setStatusBarLightIcons(activity: Activity) = setStatusBarLightMode(activity)
}
