/*
 * Small Kotlin extensions for strings, drawables, contexts and JSON. getActivity walks
 * ContextWrapper base contexts until it reaches an Activity, and isActivityGone builds on it to
 * report a finishing or destroyed screen. The parse helpers return a default instead of throwing.
 */
@file:JvmName("CommonExtKt")

package com.draleren.expressnews.kotlin.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat
import com.blankj.utilcode.util.GsonUtils
import com.mb.library.ui.activity.BaseActivity
import java.text.SimpleDateFormat
import java.util.Locale

private val dateFormat = lazy { SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA) }

fun String.joinWithSeparator(strList: Collection<String>?): String {
    // The receiver is the separator: ", ".joinWithSeparator(listOf("a", "b")) gives "a, b", and a
    // null list gives "".
    return strList?.joinToString(this) { it } ?: ""
}

fun Drawable.tintDrawable(colorStateList: ColorStateList): Drawable {
    val drawable = DrawableCompat.wrap(this)
    DrawableCompat.setTintList(drawable, colorStateList)
    return drawable
}

/**
 * Recurses through baseContext; a context that is neither an Activity nor a ContextWrapper returns
 * null.
 */
fun Context.getActivity(): Activity? {
    if (this is BaseActivity) {
        return this
    }

    var context = this
    if (context is ContextWrapper) {
        return if (context is Activity) {
            context
        } else {
            context.baseContext.getActivity()
        }
    }

    return null
}

/**
 * Calls getActivity twice; a context with no Activity counts as not gone.
 */
val Context.isActivityGone: Boolean
    get() = (getActivity()?.isFinishing == true || getActivity()?.isDestroyed == true)

/**
 * Also accepts null: both null and "" give false.
 */
fun String?.isNotEmpty(): Boolean {
    return !(this == null || this.isEmpty())
}

/**
 * Color.parseColor throws on unknown formats; "#FF0000" parses, while "red?" returns normal, which
 * defaults to 0.
 */
fun String.parseColorOrDefault(normal: Int = 0): Int {
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        normal
    }
}

fun Any.toJson(): String = GsonUtils.toJson(this)

/**
 * toBoolean gives true only for "true", ignoring case, so any other text becomes false.
 */
fun String.toBooleanOrNull(): Boolean? = try {
    toBoolean()
} catch (e: Exception) {
    null
}
