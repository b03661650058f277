package com.draleren.expressnews.kotlin.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher

/** Shows the view when condition holds, else hides it (GONE). */
fun View.showIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/**
 * A click listener (one click at a time, like setOnSingleClickListener) whose view turns
 * translucent to pressedAlpha while it is held down.
 */
fun View.setOnPressAlphaClickListener(pressedAlpha: Float, onClick: (view: View) -> Unit) {
    setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.alpha = pressedAlpha
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
        }
        false
    }
    setOnSingleClickListener(onClick)
}

/** Opens the app's page of the system settings (its permissions); the launcher hears when the user is back. */
fun openAppSettings(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
    launcher.launch(intent)
}

/** Opens the system's location settings (to switch the location service on); the launcher hears when the user is back. */
fun openLocationSettings(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
    launcher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
}

/** Hides the view (GONE). */
fun hideView(view: View) { view.visibility = View.GONE }

/** Shows the view (VISIBLE). */
fun showView(view: View) { view.visibility = View.VISIBLE }
