/*
 * Wraps Timber for the app. initLogger plants a tree, and the helpers log at debug, info or
 * warning level, applying a one-shot tag when a non-empty tag is given. The tree drops verbose and
 * debug entries, passes the rest to LogConfig, and also forwards any attached throwable for
 * warnings and errors.
 */
@file:JvmName("LogKt")

package com.draleren.expressnews.kotlin.utils

import android.util.Log
import timber.log.Timber as DebugLogger

private fun plantLogTree() {
    DebugLogger.plant(object : DebugLogger.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return
            }

            LogConfig.log(priority, tag, message)

            // Entries without a throwable stop after the message.
            t ?: return

            when (priority) {
                Log.WARN -> LogConfig.logWarning(t)
                Log.ERROR -> LogConfig.logError(t)
                else -> Unit
            }
        }
    })
}

fun initLogger() {
    // Each call plants one more tree, so calling it twice sends every entry to LogConfig twice.
    plantLogTree()
}

fun logDebug(obj: String) {
    DebugLogger.d(obj)
}

fun logDebugWithTag(obj: String, tag: String?) {
    if (tag.isNullOrEmpty()) {
        DebugLogger.d(obj)
    } else {
        // Timber's tag applies only to the next log call.
        DebugLogger.tag(tag).d(obj)
    }
}

fun logInfo(obj: String?) {
    // A null message is logged as an empty string.
    DebugLogger.i(obj ?: "")
}

fun logInfoWithTag(obj: String?, tag: String?) {
    if (tag.isNullOrEmpty()) {
        DebugLogger.i(obj ?: "")
    } else {
        DebugLogger.tag(tag).i(obj ?: "")
    }
}

fun logWarn(obj: String) {
    DebugLogger.w(obj)
}
