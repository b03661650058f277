package com.draleren.expressnews.kotlin.utils

import android.util.Log
import nm.DebugLogger

private fun plantLogTree() {
    DebugLogger.plant(object : DebugLogger.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Verbose and debug entries are never forwarded.
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return
            }

            LogConfig.log(priority, tag, message)

            // A throwable is reported only for WARN or ERROR.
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
    plantLogTree()
}

fun logDebug(obj: String) {
    DebugLogger.debug(obj)
}

fun logDebugWithTag(obj: String, tag: String?) {
    // A null or empty tag logs untagged.
    if (tag.isNullOrEmpty()) {
        DebugLogger.debug(obj)
    } else {
        DebugLogger.tag(tag).debug(obj)
    }
}

fun logInfo(obj: String?) {
    DebugLogger.info(obj ?: "")
}

fun logInfoWithTag(obj: String?, tag: String?) {
    if (tag.isNullOrEmpty()) {
        DebugLogger.info(obj ?: "")
    } else {
        DebugLogger.tag(tag).info(obj ?: "")
    }
}

fun logWarn(obj: String) {
    DebugLogger.warn(obj)
}
